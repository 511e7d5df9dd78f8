package art.appraisal.model;

/**
 * Reply holding the token that authorises uploads to the storage bucket.
 */
public class UploadTokenModel extends AbsInfo {
    /**
     * Meaningful only when getCode() is 0, like every reply.
     */
    private String uploadToken;

    public String getUploadToken() {
        return uploadToken;
    }
}
