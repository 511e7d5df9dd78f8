/*
 * Loads the practice questions of one category through PracSelectRequest and passes the reply body
 * to the view set with setView.
 */
package art.appraisal.main_tab.teacher_rec.practice.audio;

import art.appraisal.network.ResponseCallback;
import art.appraisal.main_tab.appraisal_task.BasePresenter;
import art.appraisal.main_tab.teacher_rec.practice.PracSelectCallback;
import art.appraisal.model.PracSelectBean;
import art.appraisal.request.PracSelectRequest;

import retrofit2.Response;

public class PracSelectPresenter extends BasePresenter {

    private PracSelectCallback view;
    private PracSelectRequest api;

    public PracSelectPresenter() {
        this.api = new PracSelectRequest();
    }

    public void setView(PracSelectCallback view) {
        this.view = view;
    }

    public void loadPracSelect(String categoryId) {
        // The same request object is handed to addRequest on every load and reused for the call.
        addRequest(this.api);

        this.api.withParams(categoryId).load().setCallback(new ResponseCallback<PracSelectBean>() {
            @Override
            public void onResponse(Response<PracSelectBean> response) {
                if (view != null) {
                    // body() is null for an unsuccessful response, and that null is passed on.
                    view.onPracSelectLoaded(response.body());
                }
            }
        });
    }
}
