/*
 * Shows the signed-in user's phone number and student code on the "mine" tab, and lets the user
 * switch accounts. The presenter is built in onCreate and the text views are found in
 * onViewCreated. Only after that is the user info load started, so the reply always has views to
 * fill. MinePresenter passes the reply body to onUserLoaded, and onDestroy cancels the presenter's
 * registered requests.
 */
package art.appraisal.main_tab.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import art.appraisal.R;
import art.appraisal.abs.AbsFragment;
import art.appraisal.login.LoginActivity;
import art.appraisal.model.UserBean;
import art.appraisal.utils.PrefUtils;
import art.appraisal.utils.ToastUtils;

import butterknife.ButterKnife;

public class MineFrag extends AbsFragment implements MineView {
    private MinePresenter presenter;
    private TextView telephoneView;
    private TextView studentNumberView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_mine, container, false/*是否在根节点视图上添加*/);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created here because onCreate runs before onViewCreated, which calls loadUserInfo on it.
        presenter = new MinePresenter();
        presenter.setView(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        telephoneView = view.findViewById(R.id.telephone);
        studentNumberView = view.findViewById(R.id.student_number);
        // Started after both text views are assigned, since onUserLoaded writes into them.
        presenter.loadUserInfo();
        View replaceAccountBtn = view.findViewById(R.id.replace_account);
        replaceAccountBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switching accounts opens the login screen, marks the user as logged out in
                // preferences, then closes the current activity.
                getActivity().startActivity(new Intent(getActivity(), LoginActivity.class));
                PrefUtils.putBoolean(getActivity(), "login", false);
                getActivity().finish();
            }
        });
    }

    @Override
    public void onUserLoaded(UserBean userBean) {
        // Code 0 is success, code 4 sends the user to log in again with the server's reason, and
        // any other code shows that reason as a toast. A failed request brings no reply at all.
        if (userBean == null) {
            return;
        }
        if (userBean.getCode() == 0) {
            //加载成功
            telephoneView.setText(userBean.user.mobileNumber);
            // The student code is filled into the student_code format string.
            studentNumberView.setText(getString(R.string.student_code, userBean.user.studentCode));
        } else if (userBean.getCode() == 4) {
            forceLogout(userBean.getReason());
        } else
            //加载失败
            ToastUtils.show(getActivity(), userBean.getReason());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the requests registered by loadUserInfo.
        presenter.cancelRequests();
    }
}
