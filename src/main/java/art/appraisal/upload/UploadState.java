/*
 * Upload phases; the activity stores and compares only their int codes.
 */
package art.appraisal.upload;

public enum UploadState {
    NONE(0), UPLOADING(1), FINISHED(2);

    UploadState(int code){
        this.code = code;
    }
    int code;
}
