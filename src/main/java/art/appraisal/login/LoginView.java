/*
 * Lets LoginPresenter hand the login reply to the screen; LoginActivity implements it.
 */
package art.appraisal.login;

import art.appraisal.model.LoginInfo;

public interface LoginView {

    /**
     * 登录完成后，展示登录的结果
     * @param loginInfo
     */
    void showLoginResult(LoginInfo loginInfo);
}
