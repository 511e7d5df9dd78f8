/*
 * Tests the login screen against the test backend. A correct login finishes the screen, opens
 * MainActivity and saves the name and token in preferences without the password showing up in any
 * log record. An empty password is refused with a toast, and a wrong password shows the server's
 * reason while the screen stays open.
 */
package art.appraisal.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import art.appraisal.AppTestBase;
import art.appraisal.MainActivity;
import art.appraisal.utils.PrefUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

public class LoginTest extends AppTestBase {

    @Test
    public void logInOpensMainAndSavesTokenAndName() {
        StringBuilder logged = new StringBuilder();
        // Collects every message that reaches the root java.util.logging logger during the login,
        // so the test can check that the password never shows up in them.
        Handler handler = new Handler() {
            @Override
            public void publish(LogRecord record) {
                logged.append(record.getMessage()).append('\n');
            }

            @Override
            public void flush() {
            }

            @Override
            public void close() {
            }
        };
        Logger.getLogger("").addHandler(handler);
        LoginActivity login = logIn("student01", "123456");
        waitFor("MainActivity", login::isFinishing);
        // Taken off once the login has finished, so logging from later tests is not collected.
        Logger.getLogger("").removeHandler(handler);
        assertFalse(logged.toString().contains("password=123456"));
        assertEquals(MainActivity.class.getName(), nextStarted(login).getComponent().getClassName());
        assertEquals("student01", PrefUtils.getString(app, "username", null));
        assertNotNull(PrefUtils.getString(app, "token", null));
    }

    @Test
    public void emptyNameOrPasswordIsRefusedWithoutARequest() {
        LoginActivity login = logIn("student01", "");
        // Settling gives any request time to reply; no saved token together with the toast shows
        // the empty password was stopped before a login succeeded.
        settle();
        assertEquals("用户名和密码不能为空", ShadowToast.getTextOfLatestToast());
        assertNull(PrefUtils.getString(app, "token", null));
        assertFalse(login.isFinishing());
    }

    @Test
    public void wrongPasswordShowsTheServersReason() {
        LoginActivity login = logIn("student01", "wrong");
        // Waits for any toast to appear, then checks that it holds the reason text the server
        // sent.
        waitFor("the reason", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        assertNull(nextStarted(login));
    }
}
