package art.appraisal.request;

import art.appraisal.model.NextTaskBean;
import art.appraisal.network.BaseRequest;

/**
 * Asks for the exam question before, at or after the current one.
 */
public class NextTaskRequest extends BaseRequest<NextTaskBean> {

    private String taskId;
    private String currentQuestionId;
    private int direction;

    /**
     * direction defaults to 0 and the string fields to null if withParams was not called.
     */
    public NextTaskRequest load() {
        execute(api.navigateExamPaper(taskId, currentQuestionId, direction));
        return this;
    }

    public NextTaskRequest withParams(String taskId, String currentQuestionId, int direction) {
        this.taskId = taskId;
        this.currentQuestionId = currentQuestionId;
        this.direction = direction;
        return this;
    }
}
