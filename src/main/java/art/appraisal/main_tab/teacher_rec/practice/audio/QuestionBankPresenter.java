/*
 * Loads a question-bank entry for a category, current question id and direction through
 * QuestionBankRequest and hands the reply body to the view.
 */
package art.appraisal.main_tab.teacher_rec.practice.audio;

import art.appraisal.network.ResponseCallback;
import art.appraisal.main_tab.appraisal_task.BasePresenter;
import art.appraisal.main_tab.teacher_rec.practice.QuestionBankCallback;
import art.appraisal.model.QuestionBankBean;
import art.appraisal.request.QuestionBankRequest;

import retrofit2.Response;

public class QuestionBankPresenter extends BasePresenter {

    private QuestionBankCallback view;
    private QuestionBankRequest api;

    public QuestionBankPresenter() {
        this.api = new QuestionBankRequest();
    }

    public void setView(QuestionBankCallback view) {
        this.view = view;
    }

    public void loadQuestionBank(String categoryId, String currentQuestionId, int direction) {
        // Each load reuses one request object and hands it to addRequest first.
        addRequest(this.api);

        this.api.withParams(categoryId, currentQuestionId, direction).load().setCallback(new ResponseCallback<QuestionBankBean>() {
            @Override
            public void onResponse(Response<QuestionBankBean> response) {
                // setView must have been called before the reply arrives; the body passed on is
                // null for an unsuccessful response.
                view.onQuestionBankLoaded(response.body());
            }
        });
    }
}
