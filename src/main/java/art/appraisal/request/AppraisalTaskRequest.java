package art.appraisal.request;

import art.appraisal.model.AppraisalTaskModel;
import art.appraisal.network.BaseRequest;

/**
 * Fetches appraisal tasks for a user and status.
 */
public class AppraisalTaskRequest extends BaseRequest<AppraisalTaskModel> {

    private String userId;
    private String status;

    /**
     * Call withParams first; otherwise null values are sent.
     */
    public AppraisalTaskRequest load() {
        execute(api.listEvaluation(userId, status));
        return this;
    }

    public AppraisalTaskRequest withParams(String userId, String status) {
        this.userId = userId;
        this.status = status;
        return this;
    }
}
