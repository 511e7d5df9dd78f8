package art.appraisal.request;

import art.appraisal.model.ExamSelectBean;
import art.appraisal.network.BaseRequest;

/**
 * Fetches exam selection data for the token.
 */
public class ExamSelectRequest extends BaseRequest<ExamSelectBean> {

    private String token;

    /**
     * Call withParams first; otherwise the token sent is null.
     */
    public ExamSelectRequest load() {
        execute(api.getOptionalInfo(token));
        return this;
    }

    public ExamSelectRequest withParams(String token) {
        this.token = token;
        return this;
    }
}
