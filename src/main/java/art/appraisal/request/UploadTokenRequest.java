package art.appraisal.request;

import art.appraisal.model.UploadTokenModel;
import art.appraisal.network.BaseRequest;

/**
 * Asks for an upload token, authorised by the session token.
 */
public class UploadTokenRequest extends BaseRequest<UploadTokenModel> {

    private String token;

    /**
     * Call withParams first; otherwise the token sent is null.
     */
    public UploadTokenRequest load() {
        execute(api.genUploadToken(token));
        return this;
    }

    public UploadTokenRequest withParams(String token) {
        this.token = token;
        return this;
    }
}
