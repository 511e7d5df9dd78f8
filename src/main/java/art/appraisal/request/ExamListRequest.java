package art.appraisal.request;

import art.appraisal.network.BaseRequest;

/**
 * Fetches the exam list; declared with the raw type, so no response type is given.
 */
public class ExamListRequest extends BaseRequest {

    private String token;

    /**
     * Sends the token set by withParams, which is null if withParams was not called.
     */
    public ExamListRequest load() {
        execute(api.finishTask(token));
        return this;
    }

    public ExamListRequest withParams(String token) {
        this.token = token;
        return this;
    }
}
