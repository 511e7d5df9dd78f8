package art.appraisal.model;

/**
 * Login reply; token is sent with every later request.
 */
public class LoginInfo extends AbsInfo {
    /**
     * Saved as the token preference once a login succeeds.
     */
    public String token;
}
