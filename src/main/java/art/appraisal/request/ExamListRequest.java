package art.appraisal.request;

import art.appraisal.network.BaseRequest;

/**
 * Finishes a task once its answers are uploaded; declared with the raw type, so no response
 * type is given.
 */
public class ExamListRequest extends BaseRequest {

    private String taskId;

    /**
     * Sends the taskId set by withParams, which is null if withParams was not called.
     */
    public ExamListRequest load() {
        execute(api.finishTask(taskId));
        return this;
    }

    public ExamListRequest withParams(String taskId) {
        this.taskId = taskId;
        return this;
    }
}
