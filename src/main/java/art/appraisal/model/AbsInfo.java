package art.appraisal.model;

/**
 * The result code and reason that every reply carries; code 0 is success.
 */
public class AbsInfo {
    private int code;
    /**
     * Explains a non-zero code; a failed login shows it in a toast.
     */
    private String reason;

    public int getCode() {
        return code;
    }

    public String getReason() {
        return reason;
    }
}
