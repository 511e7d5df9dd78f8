package art.appraisal;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import art.appraisal.db.DaoManager;
import art.appraisal.greendao.DaoSession;
import art.appraisal.login.LoginActivity;
import art.appraisal.utils.PrefUtils;

import backend.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.util.function.BooleanSupplier;

/**
 * Each test gets a fresh backend replacement on the same loopback port, the app pointed at it by
 * its base_url setting, and the host's part of a phone: granted permissions and playable media.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    /**
     * Starts at 0; later tests pass back the port the first server got, so base_url stays the same
     * for the whole run.
     */
    private static int port;
    protected BackendServer server;
    protected App app;

    @Rule
    public TemporaryFolder bucket = new TemporaryFolder();

    @Before
    public void startApp() throws Exception {
        server = new BackendServer(port, BackendServer.DATA);
        port = server.port();
        app = (App) RuntimeEnvironment.getApplication();
        // Points the app's requests at this test's server; this must happen before any screen
        // sends a request.
        PrefUtils.putString(app, "base_url", server.baseUrl());
        // Uploads go to this test's temporary folder, which JUnit deletes afterwards.
        System.setProperty("upload.bucket.dir", bucket.getRoot().getPath());
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Any source plays as a 3000 ms file with no preparation delay, so playback works without
        // real audio.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        // The database singleton outlives Robolectric's per-test Application, as it never would on
        // a phone: open its session on this test's Application.
        DaoSession session = new DaoSession(new DaoSession.DatabaseHelper(app, "art.appraisal.db", null).getWritableDb());
        ReflectionHelpers.setField(DaoManager.getInstance(), "userDao", session.newSession());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs the main looper until done holds, as replies arrive from the network. */
    protected static void waitFor(String what, BooleanSupplier done) {
        // Each wait gets at most 10 seconds.
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            // Runs what has been posted to the main thread, such as delivered replies, then sleeps
            // briefly so network threads can progress.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Runs the main looper for a while, long enough for a reply to arrive if one was asked for. */
    protected static void settle() {
        long end = System.currentTimeMillis() + 500;
        // 500 ms is long enough for a reply from the local server.
        waitFor("time to pass", () -> System.currentTimeMillis() > end);
    }

    /** Logs in through the login screen, with the account that the backend's data holds. */
    protected LoginActivity logIn(String account, String password) {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        ((EditText) login.findViewById(R.id.login_user_edit)).setText(account);
        ((EditText) login.findViewById(R.id.login_pawd_edit)).setText(password);
        login.findViewById(R.id.login_button).performClick();
        return login;
    }

    protected void logIn() {
        LoginActivity login = logIn("student01", "123456");
        waitFor("login", login::isFinishing);
        // Drops the MainActivity start, so tests see only the activities their own steps start.
        shadowOf(app).clearNextStartedActivities();
    }

    protected static Intent nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    protected static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static boolean shown(View view) {
        return view.getVisibility() == View.VISIBLE;
    }
}
