package art.appraisal.request;

import art.appraisal.model.UploadTokenModel;
import art.appraisal.network.BaseRequest;

/**
 * Asks for an upload token for a storage bucket.
 */
public class UploadTokenRequest extends BaseRequest<UploadTokenModel> {

    private String bucket;

    /**
     * Call withParams first; otherwise the bucket sent is null.
     */
    public UploadTokenRequest load() {
        execute(api.genUploadToken(bucket));
        return this;
    }

    public UploadTokenRequest withParams(String bucket) {
        this.bucket = bucket;
        return this;
    }
}
