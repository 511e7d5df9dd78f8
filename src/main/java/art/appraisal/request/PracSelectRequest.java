package art.appraisal.request;

import art.appraisal.model.PracSelectBean;
import art.appraisal.network.BaseRequest;

/**
 * Fetches practice selection data for the token.
 */
public class PracSelectRequest extends BaseRequest<PracSelectBean> {

    private String token;

    /**
     * Call withParams first; otherwise the token sent is null.
     */
    public PracSelectRequest load() {
        execute(api.getAnswerSheet(token));
        return this;
    }

    public PracSelectRequest withParams(String token) {
        this.token = token;
        return this;
    }
}
