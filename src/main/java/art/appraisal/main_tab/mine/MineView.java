/*
 * Receives the user info reply, which can be null, from MinePresenter.
 */
package art.appraisal.main_tab.mine;

import art.appraisal.model.UserBean;

public interface MineView {
    void onUserLoaded(UserBean userBean);
}
