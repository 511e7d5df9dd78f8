/*
 * Fetches a task's optional-question info and passes the body to ExamSelectView. setView must come
 * before loadOptionalInfo, because the callback calls the view without a null check.
 */
package art.appraisal.evaluation;

import art.appraisal.main_tab.appraisal_task.BasePresenter;
import art.appraisal.model.ExamSelectBean;
import art.appraisal.network.ResponseCallback;
import art.appraisal.request.ExamSelectRequest;

import retrofit2.Response;

public class ExamSelectPresenter extends BasePresenter {
    private ExamSelectView view;
    ExamSelectRequest request = new ExamSelectRequest();

    public void setView(ExamSelectView view) {
        this.view = view;
    }

    public void loadOptionalInfo(String categoryId) {
        // Registered with the base presenter before loading.
        addRequest(request);
        request.withParams(categoryId).load().setCallback(new ResponseCallback<ExamSelectBean>() {
            @Override
            public void onResponse(Response<ExamSelectBean> response) {
                view.onOptionalInfo(response.body());
            }
        });
    }
}
