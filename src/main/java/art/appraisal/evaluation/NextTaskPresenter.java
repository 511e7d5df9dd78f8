/*
 * Asks the server for the neighbouring exam question in a given direction and routes the reply to
 * NextTaskView. Code 5 goes to showError with the server's reason. Every other reply, including a
 * null body from a failed call, goes to onNextTask.
 */
package art.appraisal.evaluation;

import art.appraisal.main_tab.appraisal_task.BasePresenter;
import art.appraisal.model.NextTaskBean;
import art.appraisal.network.ResponseCallback;
import art.appraisal.request.NextTaskRequest;

import retrofit2.Response;

public class NextTaskPresenter extends BasePresenter {
    private NextTaskRequest navigator;
    private NextTaskView view;

    public NextTaskPresenter(NextTaskView view) {
        navigator = new NextTaskRequest();
        this.view = view;
    }

    /**
     * The int direction is passed through unchanged to the request.
     */
    public void navigate(String categoryId, String currentQuestionId, int direction) {
        addRequest(navigator);
        navigator.withParams(categoryId,currentQuestionId,direction)
                .load()
                .setCallback(new ResponseCallback<NextTaskBean>() {
                    @Override
                    public void onResponse(Response<NextTaskBean> response) {
                        NextTaskBean taskBean = response.body();
                        if(taskBean != null && taskBean.getCode() == 5){
                           view.showError(taskBean.getReason());
                        }else{
                            // May pass null, so onNextTask must handle it.
                            view.onNextTask(response.body());
                        }
                    }
                });
    }
}
