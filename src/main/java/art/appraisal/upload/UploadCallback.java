package art.appraisal.upload;

import art.appraisal.model.UploadTokenModel;

/**
 * The callback of the upload logic.
 */

public interface UploadCallback{
    /**
     * The presenter calls this only after the task submit succeeds.
     */
    void onSubmitSuccess();
    void onTokenReceived(UploadTokenModel token);
    /**
     * key is the topic id with ".mp3" appended, matching the local file name.
     */
    void onFileUploaded(String key);
    /**
     * The business server did not take a file's answer; the file stays on disk.
     */
    void onReportFailed();
}
