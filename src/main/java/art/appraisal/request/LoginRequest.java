/*
 * Login request: withParams stores the username and password, and load sends them through
 * api.login via the inherited execute; both return this for chaining.
 */
package art.appraisal.request;

import art.appraisal.model.LoginInfo;
import art.appraisal.network.BaseRequest;

public class LoginRequest extends BaseRequest<LoginInfo> {

    private String username;
    private String password;

    /**
     * If withParams was not called first, both credentials are sent as null.
     */
    public LoginRequest load() {
        execute(api.login(username, password));
        return this;
    }

    public LoginRequest withParams(String username, String password) {
        this.username = username;
        this.password = password;
        return this;
    }
}
