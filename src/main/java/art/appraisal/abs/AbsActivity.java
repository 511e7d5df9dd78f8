/*
 * Base activity for the app's screens. Each lifecycle override calls the framework and emits its
 * matching ActivityEvent into a BehaviorSubject. Two helpers sit beside this: one shows a message
 * and sends the user back to the login screen, and one asks for confirmation before closing the
 * screen.
 */
package art.appraisal.abs;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import art.appraisal.login.LoginActivity;
import art.appraisal.utils.ToastUtils;
import art.appraisal.utils.dialog.DialogUtils;

import com.trello.rxlifecycle2.android.ActivityEvent;

import io.reactivex.subjects.BehaviorSubject;

public class AbsActivity extends FragmentActivity {
    /**
     * BehaviorSubject keeps the latest emitted event, so a later subscriber first receives the
     * current lifecycle state and then each new one.
     */
    private final BehaviorSubject<ActivityEvent> lifecycleSubject = BehaviorSubject.create();

    /**
     * Shows tip, opens LoginActivity, then finishes this activity so it is removed from the back
     * stack.
     */
    public void forceLogout(String tip) {
        ToastUtils.show(this, tip);

        Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);

        finish();
    }

    /**
     * The positive button finishes the activity; the negative button only dismisses the dialog and
     * leaves the activity open.
     */
    protected void showConfirmDialog(String message) {
        DialogUtils.showDialog(this, message, "确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                finish();
            }
        }, "取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        }, null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Create, start and resume are emitted after super, while pause, stop and destroy are
        // emitted before super, so subscribers see each event while the activity is still in a
        // matching state.
        lifecycleSubject.onNext(ActivityEvent.CREATE);
    }

    @Override
    protected void onDestroy() {
        lifecycleSubject.onNext(ActivityEvent.DESTROY);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        lifecycleSubject.onNext(ActivityEvent.PAUSE);
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        lifecycleSubject.onNext(ActivityEvent.RESUME);
    }

    @Override
    protected void onStart() {
        super.onStart();
        lifecycleSubject.onNext(ActivityEvent.START);
    }

    @Override
    protected void onStop() {
        lifecycleSubject.onNext(ActivityEvent.STOP);
        super.onStop();
    }
}
