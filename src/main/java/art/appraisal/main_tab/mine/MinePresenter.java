/*
 * Loads the user's info for MineView: loadUserInfo registers the one shared request for
 * cancellation, starts it and hands the reply body to the view. setView must be called first,
 * because the callback uses the view.
 */
package art.appraisal.main_tab.mine;

import art.appraisal.main_tab.appraisal_task.BasePresenter;
import art.appraisal.model.UserBean;
import art.appraisal.network.ResponseCallback;
import art.appraisal.request.UserInfoRequest;

import retrofit2.Response;

public class MinePresenter extends BasePresenter {
    private MineView view;
    private UserInfoRequest api = new UserInfoRequest();

    public void setView(MineView view) {
        this.view = view;
    }

    public void loadUserInfo() {
        addRequest(api);
        api.load().setCallback(new ResponseCallback<UserBean>() {
            @Override
            public void onResponse(Response<UserBean> response) {
                // Retrofit gives a null body for an unsuccessful status, and onUserLoaded ignores
                // a null.
                view.onUserLoaded(response.body());
            }
        });
    }
}
