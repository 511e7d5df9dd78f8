/*
 * Runs the login screen. The username field is filled from preferences, and the button checks both
 * fields, keeps the username and hands both values to LoginPresenter. When the reply has code 0,
 * the username, a login flag and the token go to preferences, MainActivity opens and this screen
 * closes; any other code shows the reply's reason. The presenter is attached in onCreate and its
 * requests are cancelled in onDestroy.
 */
package art.appraisal.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.Toast;

import art.appraisal.MainActivity;
import art.appraisal.R;
import art.appraisal.abs.AbsActivity;
import art.appraisal.model.LoginInfo;
import art.appraisal.utils.PrefUtils;
import art.appraisal.utils.ToastUtils;

public class LoginActivity extends AbsActivity implements LoginView {

    private EditText usernameEdit, passwordEdit;

    private LoginPresenter presenter;


    /**
     * Kept at attempt time because showLoginResult stores this value, not one taken from the
     * reply.
     */
    private String username;


    private View.OnClickListener loginClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            attemptLogin();
        }
    };

    /**
     * 尝试登录
     */
    private void attemptLogin() {
        String username = usernameEdit.getText().toString();
        String password = passwordEdit.getText().toString();

        // Only empty strings are refused; a username or password made of spaces is still sent.
        if (TextUtils.isEmpty(username) || TextUtils.isEmpty(password)) {
            ToastUtils.show(this, "用户名和密码不能为空");
            return;
        }
        // Set before the request so the callback can save the name that was actually sent.
        this.username = username;
        presenter.login(username, password);

    }


    /**
     * 初始化视图
     */
    private void initViews() {
        usernameEdit = (EditText) findViewById(R.id.login_user_edit);
        passwordEdit = (EditText) findViewById(R.id.login_pawd_edit);
        findViewById(R.id.login_button).setOnClickListener(loginClickListener);
        // Null when no login has been saved yet, which leaves the field empty.
        usernameEdit.setText(PrefUtils.getString(LoginActivity.this, "username", null));
    }

    @Override
    public void showLoginResult(LoginInfo loginInfo) {
        if (loginInfo.getCode() == 0) {
            PrefUtils.putString(LoginActivity.this, "username", username);
            PrefUtils.putBoolean(LoginActivity.this, "login", true);
            PrefUtils.putString(LoginActivity.this, "token", loginInfo.token);
            Log.d("TAG", "" + loginInfo);
            startActivity(new Intent(LoginActivity.this, MainActivity.class));
            // Finishing removes the login screen, so Back from MainActivity does not return here.
            finish();
        } else {
            Toast.makeText(this, loginInfo.getReason(), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter is attached before the views exist, so it is ready before the first click.
        presenter = new LoginPresenter();
        presenter.attachView(this);
        // Must come before setContentView; Android refuses window features requested after the
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.login_layout);
        initViews();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels, through the presenter, the login request it registered.
        presenter.cancelRequests();
    }
}
