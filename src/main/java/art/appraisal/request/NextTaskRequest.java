package art.appraisal.request;

import art.appraisal.model.NextTaskBean;
import art.appraisal.network.BaseRequest;

/**
 * Asks for the next task of a given type for this user.
 */
public class NextTaskRequest extends BaseRequest<NextTaskBean> {

    private String userId;
    private String token;
    private int taskType;

    /**
     * taskType defaults to 0 and the string fields to null if withParams was not called.
     */
    public NextTaskRequest load() {
        execute(api.navigateExamPaper(userId, token, taskType));
        return this;
    }

    public NextTaskRequest withParams(String userId, String token, int taskType) {
        this.userId = userId;
        this.token = token;
        this.taskType = taskType;
        return this;
    }
}
