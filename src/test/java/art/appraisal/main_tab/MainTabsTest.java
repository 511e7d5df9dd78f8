/*
 * Drives the main screen under Robolectric against the backend replacement and checks what each of
 * its three tabs shows and starts: which tab fragment is visible, how the task and recommendation
 * lists page and refresh, which screen a tapped row opens, the profile tab's account switch, and
 * the forced logout on an unknown token. Every test but the expired-token one opens the screen
 * through openMain, so logging in comes first. The list tests first wait on loadedList for the
 * 20-row first page. They then provoke paging with scrollStop, which reports a scroll coming to
 * rest as a lifted finger would.
 */
package art.appraisal.main_tab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import art.appraisal.AppTestBase;
import art.appraisal.MainActivity;
import art.appraisal.R;
import art.appraisal.db.DaoManager;
import art.appraisal.db.SessionInfo;
import art.appraisal.evaluation.ExamNewActivity;
import art.appraisal.evaluation.ExamSelectActivity;
import art.appraisal.login.LoginActivity;
import art.appraisal.main_tab.appraisal_task.AppraisalTaskFrag;
import art.appraisal.main_tab.mine.MineFrag;
import art.appraisal.main_tab.teacher_rec.TeacherRecFrag;
import art.appraisal.main_tab.teacher_rec.practice.PracticeActivity;
import art.appraisal.upload.UploadActivity;
import art.appraisal.utils.PathUtils;
import art.appraisal.utils.PrefUtils;

import backend.BackendServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

public class MainTabsTest extends AppTestBase {

    /**
     * logIn runs before the activity is created, so the requests the screen makes on start already
     * go out with a session.
     */
    private MainActivity openMain() {
        logIn();
        return Robolectric.setupActivity(MainActivity.class);
    }

    /**
     * Searches the support fragment manager's fragments in order and returns the first of the
     * given class, or null when that tab has not been added yet; callers call straight into the
     * result, so an unopened tab fails with a NullPointerException rather than a failed assertion.
     */
    private static Fragment fragment(MainActivity main, Class<? extends Fragment> type) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f;
            }
        }
        return null;
    }

    /**
     * Accepts the list only once it has an adapter and exactly rows entries, so asking for 20
     * while the list already holds 25 does not pass.
     */
    private static ListView loadedList(MainActivity main, Class<? extends Fragment> tab, int rows) {
        ListView list = fragment(main, tab).getView().findViewById(R.id.listview);
        waitFor(rows + " rows", () -> list.getAdapter() != null && list.getCount() == rows);
        return list;
    }

    /** Scrolls the list to a row and lets it come to rest there. */
    private static void scrollStop(ListView list, int position) {
        // Idling the main looper lets the selection's layout pass run before the scroll stop is
        // reported, so the app sees the list already at the requested row.
        list.setSelection(position);
        shadowOf(list.getContext().getMainLooper()).idle();
        stopScrolling(list);
    }

    /**
     * reportScrollStateChange is not public, hence the reflection. AbsListView tells its scroll
     * listener only about a state that differs from the last one it reported, so going through
     * TOUCH_SCROLL first makes the following IDLE a real change that reaches the listener each
     * time.
     */
    private static void stopScrolling(ListView list) {
        ReflectionHelpers.callInstanceMethod(AbsListView.class, list, "reportScrollStateChange",
                ClassParameter.from(int.class, AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL));
        ReflectionHelpers.callInstanceMethod(AbsListView.class, list, "reportScrollStateChange",
                ClassParameter.from(int.class, AbsListView.OnScrollListener.SCROLL_STATE_IDLE));
    }

    /**
     * Loads the second page on a scroll stop; a pull to refresh at the last row, with a scroll
     * stopping there before the refreshed page arrives, leaves that page alone.
     */
    private static void pagesThenRefreshes(MainActivity main, Class<? extends Fragment> tab, int refreshId) {
        // Row 19 is the last of the 20-row first page; stopping there is what requests the second
        // page, which brings the list to 25.
        ListView list = loadedList(main, tab, 20);
        scrollStop(list, 19);
        waitFor("the second page", () -> list.getCount() == 25);

        list.setSelection(list.getCount() - 1);
        shadowOf(list.getContext().getMainLooper()).idle();
        SwipeRefreshLayout refresh = fragment(main, tab).getView().findViewById(refreshId);
        // Calls the refresh listener kept in SwipeRefreshLayout's private mListener field, the
        // listener a completed pull gesture calls, without simulating the gesture itself.
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(refresh, "mListener").onRefresh();
        // This scroll stop lands on the last row while the refreshed first page is still on its
        // way; once the refresh arrives the list must be back to 20 rows.
        stopScrolling(list);
        waitFor("the first page alone", () -> list.getCount() == 20);
        // Waiting for 20 alone could pass in the moment between the refresh and a late second
        // page, so after settle the count is checked again: a second page appended by that scroll
        // stop would make it 25.
        settle();
        assertEquals(20, list.getCount());
    }

    private static void tap(ListView list, int position) {
        // The row view is built fresh from the adapter, not the one on screen, and the position is
        // also passed as the row id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    @Test
    public void mainShowsTheTaskTabThenTheTappedTab() {
        // Only the task fragment exists at first; the other tabs' fragments are added on their
        // first tap, so fragment() would give null for them before the clicks below.
        MainActivity main = openMain();
        assertTrue(fragment(main, AppraisalTaskFrag.class).isVisible());
        assertEquals(1, main.getSupportFragmentManager().getFragments().size());

        click(main, R.id.tab_teacher_rec);
        assertTrue(fragment(main, TeacherRecFrag.class).isVisible());
        assertFalse(fragment(main, AppraisalTaskFrag.class).isVisible());

        click(main, R.id.tab_mine);
        assertTrue(fragment(main, MineFrag.class).isVisible());
        assertFalse(fragment(main, TeacherRecFrag.class).isVisible());
        assertTrue(main.findViewById(R.id.tab_mine).isSelected());
    }

    @Test
    public void taskListPagesOnScrollAndRefreshReplaces() {
        MainActivity main = openMain();
        ListView list = loadedList(main, AppraisalTaskFrag.class, 20);
        View row = list.getAdapter().getView(0, null, list);
        // The expected texts follow the first task in the backend replacement's data.
        assertEquals("第1次声乐测评", ((TextView) row.findViewById(R.id.name)).getText().toString());
        assertEquals("2026-02-02 09:00", ((TextView) row.findViewById(R.id.beginTime)).getText().toString());
        pagesThenRefreshes(main, AppraisalTaskFrag.class, R.id.practice_id_srl);
    }

    @Test
    public void aFailedPageIsAskedForAgain() throws Exception {
        MainActivity main = openMain();
        ListView list = loadedList(main, AppraisalTaskFrag.class, 20);
        View spinner = fragment(main, AppraisalTaskFrag.class).getView().findViewById(R.id.req_progress_bar);
        // The port is kept so the new server below listens where the app's base URL already
        // points.
        int port = server.port();
        server.stop();
        scrollStop(list, 19);
        waitFor("the failure", () -> !shown(spinner));

        // A new BackendServer starts with no sessions, since tokens live only in the instance's
        // memory, so the test logs in again before retrying.
        server = new BackendServer(port, BackendServer.DATA);
        logIn();
        // The same scroll stop at the last row must ask for the second page again after the failed
        // attempt.
        scrollStop(list, 19);
        waitFor("the second page", () -> list.getCount() == 25);
    }

    @Test
    public void recommendationsPageOnScrollAndARefreshReplacesThem() {
        MainActivity main = openMain();
        click(main, R.id.tab_teacher_rec);
        pagesThenRefreshes(main, TeacherRecFrag.class, R.id.exam_id_srl);
    }

    @Test
    public void tappingATaskOpensTheScreenItsSavedRecordCallsFor() {
        MainActivity main = openMain();
        ListView list = loadedList(main, AppraisalTaskFrag.class, 20);
        // Saved once the list has loaded and before any tap; which screen a tapped row starts
        // depends on these records as well as on the task.
        DaoManager.getInstance().getDao().getArtAppraisalDao().insert(new SessionInfo(null, "student01", "3", "102", "0", false));
        DaoManager.getInstance().getDao().getArtAppraisalDao().insert(new SessionInfo(null, "student01", "4", "104", "1", true));

        tap(list, 0);
        Intent select = nextStarted(main);
        assertEquals(ExamSelectActivity.class.getName(), select.getComponent().getClassName());
        assertEquals("1", select.getStringExtra("categoryId"));

        tap(list, 2);
        Intent exam = nextStarted(main);
        assertEquals(ExamNewActivity.class.getName(), exam.getComponent().getClassName());
        assertEquals("102", exam.getStringExtra("currentQuestionId"));

        tap(list, 3);
        Intent upload = nextStarted(main);
        assertEquals(UploadActivity.class.getName(), upload.getComponent().getClassName());
        assertEquals(PathUtils.getRecordDir("第4次声乐测评"), upload.getStringExtra("uploadpath"));

        tap(list, 4); // status 3: the task has ended
        assertEquals(null, nextStarted(main));
    }

    @Test
    public void tappingATaskWithoutPermissionsAsksForThem() {
        MainActivity main = openMain();
        ListView list = loadedList(main, AppraisalTaskFrag.class, 20);
        // With RECORD_AUDIO denied, the tap that opens question selection at row 0 starts the
        // system permission request instead, and the activity's shadow records which permission
        // was asked for.
        shadowOf(app).denyPermissions(android.Manifest.permission.RECORD_AUDIO);
        tap(list, 0);
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", nextStarted(main).getAction());
        assertEquals(android.Manifest.permission.RECORD_AUDIO,
                shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
    }

    @Test
    public void recommendationOpensPractice() {
        MainActivity main = openMain();
        click(main, R.id.tab_teacher_rec);
        ListView list = loadedList(main, TeacherRecFrag.class, 20);
        tap(list, 0);
        Intent practice = nextStarted(main);
        assertEquals(PracticeActivity.class.getName(), practice.getComponent().getClassName());
        assertEquals("2", practice.getStringExtra("categoryId"));
        assertEquals("第1课 歌曲练习", practice.getStringExtra("name"));
    }

    @Test
    public void profileShowsPhoneAndCodeAndSwitchesAccount() {
        MainActivity main = openMain();
        click(main, R.id.tab_mine);
        TextView phone = main.findViewById(R.id.telephone);
        waitFor("the profile", () -> phone.getText().length() > 0);
        assertEquals("13800000001", phone.getText().toString());
        assertEquals("考生号：2026010001", ((TextView) main.findViewById(R.id.student_number)).getText().toString());

        click(main, R.id.replace_account);
        assertEquals(LoginActivity.class.getName(), nextStarted(main).getComponent().getClassName());
        assertTrue(main.isFinishing());
        // getBoolean defaults to true here, so this passes only if switching account wrote login
        // as false; merely removing the key would fail it.
        assertFalse(app.getSharedPreferences("art_appraisal", 0).getBoolean("login", true));
    }

    @Test
    public void expiredTokenSendsTheUserToLogInAgain() {
        // No logIn: the backend replacement knows only tokens its own login call issued, so
        // "expired" is unknown and its calls reply code 4 with the same text the toast below must
        // show.
        PrefUtils.putString(app, "token", "expired");
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        waitFor("the forced logout", main::isFinishing);
        assertEquals(LoginActivity.class.getName(), nextStarted(main).getComponent().getClassName());
        assertEquals("登录已失效，请重新登录", ShadowToast.getTextOfLatestToast());
    }
}
