package art.appraisal.request;

import art.appraisal.network.BaseRequest;

/**
 * Submits a task; the response type is Void, so there is no body to read.
 */
public class SubmitRequest extends BaseRequest<Void> {

    private String token;
    private String userId;
    private String taskId;

    public SubmitRequest load() {
        // The api takes taskId, userId, token, in that order, which differs from the field order.
        execute(api.answerQuestion(taskId, userId, token));
        return this;
    }

    public SubmitRequest withParams(String taskId, String userId, String token) {
        this.token = token;
        this.userId = userId;
        this.taskId = taskId;
        return this;
    }
}
