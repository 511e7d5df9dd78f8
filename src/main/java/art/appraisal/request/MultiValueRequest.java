package art.appraisal.request;

import art.appraisal.network.BaseRequest;

/**
 * Sends the chosen optional question ids in one call; raw type, so no response type is
 * given.
 */
public class MultiValueRequest extends BaseRequest {

    private String taskId;
    private String[] questionIds;

    public MultiValueRequest load() {
        execute(api.chooseOptionalQuestions(taskId, questionIds));
        return this;
    }

    /**
     * The array is stored as given, not copied.
     */
    public MultiValueRequest withParams(String taskId, String[] questionIds) {
        this.taskId = taskId;
        this.questionIds = questionIds;
        return this;
    }
}
