/*
 * Sends a student's chosen optional-question ids for a task. The SubmitListener hears about it
 * only when the HTTP response is successful, so failures and non-2xx replies stay silent here.
 */
package art.appraisal.evaluation;

import art.appraisal.main_tab.appraisal_task.BasePresenter;
import art.appraisal.network.ResponseCallback;
import art.appraisal.request.MultiValueRequest;

import retrofit2.Response;

public class ExamSubmitPresenter extends BasePresenter {
    private SubmitListener listener;
    /**
     * Every submission by this presenter reuses this one request object.
     */
    private MultiValueRequest request = new MultiValueRequest();

    public void setListener(SubmitListener listener) {
        this.listener = listener;
    }

    /**
     * setListener must be called first, because the callback uses the listener without a null
     * check.
     */
    public void submitChoices(String categoryId, String[] choices) {
        addRequest(request);
        request.withParams(categoryId,choices)
                .load()
                .setCallback(new ResponseCallback<Void>() {
                    @Override
                    public void onResponse(Response<Void> response) {
                        // Only choices the server took start the exam.
                        if (response.isSuccessful()) {
                            listener.onSubmitSuccess();
                        }
                    }
                });
    }
}
