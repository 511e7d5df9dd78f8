package art.appraisal.request;

import art.appraisal.model.ExamSelectBean;
import art.appraisal.network.BaseRequest;

/**
 * Fetches a task's optional questions.
 */
public class ExamSelectRequest extends BaseRequest<ExamSelectBean> {

    private String taskId;

    /**
     * Call withParams first; otherwise the taskId sent is null.
     */
    public ExamSelectRequest load() {
        execute(api.getOptionalInfo(taskId));
        return this;
    }

    public ExamSelectRequest withParams(String taskId) {
        this.taskId = taskId;
        return this;
    }
}
