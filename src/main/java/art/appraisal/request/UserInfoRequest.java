/*
 * Profile request with no parameters; load passes api.getProfile() to execute and returns this.
 */
package art.appraisal.request;

import art.appraisal.model.UserBean;
import art.appraisal.network.BaseRequest;

public class UserInfoRequest extends BaseRequest<UserBean> {

    public UserInfoRequest load() {
        execute(api.getProfile());
        return this;
    }

}
