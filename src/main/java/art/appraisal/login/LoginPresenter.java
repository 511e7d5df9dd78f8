/*
 * Sends the username and password through a LoginRequest and hands the parsed body of a successful
 * HTTP reply to the attached LoginView. attachView must run before login, since the callback calls
 * the view. An unsuccessful reply is dropped, so the view hears nothing and no message is shown.
 */
package art.appraisal.login;

import art.appraisal.main_tab.appraisal_task.BasePresenter;
import art.appraisal.model.LoginInfo;
import art.appraisal.network.ResponseCallback;
import art.appraisal.request.LoginRequest;

import retrofit2.Response;

public class LoginPresenter extends BasePresenter {

    private LoginRequest loginRepository = new LoginRequest();

    private LoginView view;

    public void attachView(LoginView view) {
        this.view = view;
    }

    public void login(String username, String password) {
        // The same request object is reused for every attempt and registered with BasePresenter,
        // so cancelRequests can reach it.
        addRequest(loginRepository);
        loginRepository.withParams(username, password)
                .load()
                .setCallback(new ResponseCallback<LoginInfo>() {
                    @Override
                    public void onResponse(Response<LoginInfo> response) {
                        // Retrofit counts only 2xx status codes as successful; other replies never
                        // reach the view.
                        if (response.isSuccessful()) {
                            view.showLoginResult(response.body());
                        }
                    }
                });
    }

}
