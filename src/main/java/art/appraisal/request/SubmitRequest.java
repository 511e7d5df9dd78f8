package art.appraisal.request;

import art.appraisal.network.BaseRequest;

/**
 * Submits one question's answer; the response type is Void, so there is no body to read.
 */
public class SubmitRequest extends BaseRequest<Void> {

    private String answer;
    private String questionId;
    private String taskId;

    public SubmitRequest load() {
        // The api takes taskId, questionId, answer, in that order, which differs from the field
        // order.
        execute(api.answerQuestion(taskId, questionId, answer));
        return this;
    }

    public SubmitRequest withParams(String taskId, String questionId, String answer) {
        this.answer = answer;
        this.questionId = questionId;
        this.taskId = taskId;
        return this;
    }
}
