/*
 * Runs the exam flow on Robolectric against the test backend. It covers choosing optional
 * questions in ExamSelectActivity, starting ExamNewActivity, recording, playback, submitting,
 * countdown questions and the hand-off to UploadActivity. The helpers open screens with the extras
 * the app reads (categoryId, name, currentQuestionId), tick checkboxes once the list holds four
 * rows, confirm the latest dialog, read text views, and look up the saved progress row for a task.
 * Every test logs in first.
 */
package art.appraisal.evaluation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import art.appraisal.AppTestBase;
import art.appraisal.R;
import art.appraisal.db.DaoManager;
import art.appraisal.db.SessionInfo;
import art.appraisal.greendao.ArtAppraisalDao;
import art.appraisal.model.ExamSelectBean;
import art.appraisal.upload.UploadActivity;
import art.appraisal.utils.PathUtils;

import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

public class ExamTest extends AppTestBase {
    /**
     * Task 2's paper name; it is also the name of the recording folder, so the name extra and
     * getRecordDir must use the same string.
     */
    private static final String PLAIN_PAPER = "第2次声乐测评";

    private ExamSelectActivity openSelect(String taskId, String name) {
        logIn();
        Intent intent = new Intent(app, ExamSelectActivity.class).putExtra("categoryId", taskId).putExtra("name", name);
        return Robolectric.buildActivity(ExamSelectActivity.class, intent).setup().get();
    }

    private static void check(ExamSelectActivity select, int... positions) {
        RecyclerView recycler = select.findViewById(R.id.exam_select_recycle);
        // Four rows is what the backend sends for task 1's optional questions. Waiting for them
        // makes sure the view holders are bound before clicking; with no positions given, the
        // method only waits.
        waitFor("the optional questions", () -> recycler.getChildCount() == 4);
        for (int position : positions) {
            recycler.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.checkbox_button).performClick();
        }
    }

    private ExamNewActivity openExam(String taskId, String name) {
        return examScreen(taskId, name).get();
    }

    private ActivityController<ExamNewActivity> examScreen(String taskId, String name) {
        Intent intent = new Intent(app, ExamNewActivity.class).putExtra("categoryId", taskId)
                .putExtra("name", name).putExtra("currentQuestionId", "0");
        // setup() runs create, start and resume, so the screen asks for its question straight
        // away; currentQuestionId is 0, the same value the select screen passes.
        return Robolectric.buildActivity(ExamNewActivity.class, intent).setup();
    }

    /**
     * Presses the positive button of the newest AlertDialog, which here is the submit
     * confirmation.
     */
    private static void confirm() {
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    private static String text(ExamNewActivity exam, int id) {
        return ((TextView) exam.findViewById(id)).getText().toString();
    }

    private static SessionInfo savedProgress(String taskId) {
        // Looks the row up by task only, so it expects at most one progress row per task in the
        // test database.
        return DaoManager.getInstance().getDao().getArtAppraisalDao().queryBuilder()
                .where(ArtAppraisalDao.Properties.taskId.eq(taskId)).build().unique();
    }

    @Test
    public void choosingTheOptionalQuestionsStartsTheExam() {
        ExamSelectActivity select = openSelect("1", "第1次声乐测评");
        check(select, 0, 2);
        assertEquals("已选：2", ((TextView) select.findViewById(R.id.selected_exam_count)).getText().toString());
        click(select, R.id.select_button);
        waitFor("the exam", select::isFinishing);
        Intent exam = nextStarted(select);
        assertEquals(ExamNewActivity.class.getName(), exam.getComponent().getClassName());
        assertEquals("0", exam.getStringExtra("currentQuestionId"));
        // Confirming the choice saves a progress row for task 1 at question 0 before the exam
        // screen opens.
        assertEquals("0", savedProgress("1").getCurrentQuestionId());

        // Builds the exam from the exact intent the select screen started, so it gets the same
        // extras the real hand-off passes.
        ExamNewActivity screen = Robolectric.buildActivity(ExamNewActivity.class, exam).setup().get();
        waitFor("the first question", () -> text(screen, R.id.evaluation_title).equals("演唱《茉莉花》"));
    }

    @Test
    public void aTaskWithNothingToChooseStartsAtOnce() {
        ExamSelectActivity select = openSelect("2", PLAIN_PAPER);
        // Task 2 has no optional questions, so once the paper arrives the button text changes and
        // the start view is shown.
        waitFor("the paper", () -> "开始测评".equals(((TextView) select.findViewById(R.id.select_button)).getText().toString()));
        assertTrue(shown(select.findViewById(R.id.exam_start_exam)));
        click(select, R.id.select_button);
        // Checked right after the click with no waitFor, so starting this exam needs no network
        // reply.
        assertEquals(ExamNewActivity.class.getName(), nextStarted(select).getComponent().getClassName());
    }

    @Test
    public void aWrongNumberOfChosenQuestionsIsRefusedWithTheCount() {
        ExamSelectActivity select = openSelect("1", "第1次声乐测评");
        // Task 1 needs two choices but only one is ticked, so the toast reports both numbers.
        check(select, 1);
        click(select, R.id.select_button);
        settle();
        assertEquals("需选2道题，已选1道", ShadowToast.getTextOfLatestToast());
        assertFalse(select.isFinishing());
        // No progress row exists, so the refusal happens before anything is stored.
        assertNull(savedProgress("1"));
    }

    @Test
    public void examRecordsPlaysBackSubmitsAndEndsAtTheUpload() {
        logIn();
        // A saved row at question 0, which the exam moves forward: to 101 when the first question
        // shows, then to 104 with isLast 1.
        DaoManager.getInstance().getDao().getArtAppraisalDao().insert(new SessionInfo(null, "student01", "2", "0", "0", false));
        ExamNewActivity exam = openExam("2", PLAIN_PAPER);
        waitFor("the first question", () -> text(exam, R.id.evaluation_title).equals("演唱《茉莉花》"));
        assertEquals("101", savedProgress("2").getCurrentQuestionId());
        waitFor("the question's picture", () -> ((ImageView) exam.findViewById(R.id.evaluation_img)).getDrawable() != null);

        // The first click starts recording into the paper's folder as 101.mp3, named after the
        // question id; the second click stops it and leaves one re-sing.
        click(exam, R.id.start_play);
        assertEquals("停止录音", text(exam, R.id.start_play));
        assertTrue(new File(PathUtils.getRecordDir(PLAIN_PAPER), "101.mp3").exists());
        click(exam, R.id.start_play);
        assertEquals("重唱（剩余1次）", text(exam, R.id.start_play));
        click(exam, R.id.playback);
        assertEquals("停止", text(exam, R.id.playback));
        click(exam, R.id.playback);
        assertEquals("回放", text(exam, R.id.playback));

        click(exam, R.id.affirm_submit);
        confirm();
        waitFor("the next question", () -> text(exam, R.id.evaluation_title).equals("清唱《小星星》"));
        assertEquals("104", savedProgress("2").getCurrentQuestionId());
        assertEquals("1", savedProgress("2").getIsLast());
        // The last question, marked by isLast 1, is a countdown question shown in
        // exam_count_layout.
        assertTrue(shown(exam.findViewById(R.id.exam_count_layout)));

        click(exam, R.id.count_start_play);
        assertTrue(shown(exam.findViewById(R.id.count_evaluation_button)));
        // Moving the looper on 31 seconds lets the answer countdown run out, which starts the
        // upload screen with the recording folder and finishes the exam.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        Intent upload = nextStarted(exam);
        assertEquals(UploadActivity.class.getName(), upload.getComponent().getClassName());
        assertEquals(PathUtils.getRecordDir(PLAIN_PAPER), upload.getStringExtra("uploadpath"));
        assertTrue(exam.isFinishing());
    }

    @Test
    public void confirmingBeforeTheQuestionsArriveDoesNothing() {
        logIn();
        // With the server stopped, the optional questions never arrive, so the confirm click must
        // neither finish the screen nor start another.
        server.stop();
        Intent intent = new Intent(app, ExamSelectActivity.class).putExtra("categoryId", "1").putExtra("name", "第1次声乐测评");
        ExamSelectActivity select = Robolectric.buildActivity(ExamSelectActivity.class, intent).setup().get();
        settle();
        click(select, R.id.select_button);
        assertFalse(select.isFinishing());
        assertNull(nextStarted(select));
    }

    @Test
    public void aLongListOfOptionalQuestionsScrollsToItsEnd() {
        ExamSelectActivity select = openSelect("1", "第1次声乐测评");
        check(select);
        StringBuilder items = new StringBuilder();
        // Builds 101 items with ids 1000 to 1100, so the last one sits at position 100, far below
        // the first screen.
        for (int i = 0; i < 101; i++) {
            items.append(i == 0 ? "" : ",").append("{\"id\":\"").append(1000 + i).append("\",\"stem\":\"第").append(i + 1).append("首\"}");
        }
        // Passes the reply straight to the screen's callback, in place of the four rows that came
        // from the backend.
        select.onOptionalInfo(new Gson().fromJson("{\"code\":0,\"examPaper\":{\"singingOptionalCount\":\"2\",\"questionGroups\":[["
                + items + "]]}}", ExamSelectBean.class));
        RecyclerView recycler = select.findViewById(R.id.exam_select_recycle);
        recycler.scrollToPosition(100);
        // Idling lets the RecyclerView lay out position 100; before that,
        // findViewHolderForAdapterPosition would return null.
        shadowOf(Looper.getMainLooper()).idle();
        recycler.findViewHolderForAdapterPosition(100).itemView.findViewById(R.id.checkbox_button).performClick();
        // Only the new tick counts, because the earlier check call ticked nothing and the list was
        // replaced.
        assertEquals("已选：1", ((TextView) select.findViewById(R.id.selected_exam_count)).getText().toString());
    }

    @Test
    public void aRecorderThatCannotStartLeavesTheQuestionUnsung() {
        logIn();
        // A folder standing where 101.mp3 would be written keeps the recorder from creating its
        // file, so starting fails.
        new File(PathUtils.getRecordDir(PLAIN_PAPER), "101.mp3").mkdirs();
        ExamNewActivity exam = openExam("2", PLAIN_PAPER);
        waitFor("the first question", () -> text(exam, R.id.evaluation_title).equals("演唱《茉莉花》"));
        click(exam, R.id.start_play);
        assertEquals("录音启动失败，请检查麦克风后重试", ShadowToast.getTextOfLatestToast());
        assertEquals("开始歌唱", text(exam, R.id.start_play));
        // The failed start must not use up a try or lock the submit button.
        assertTrue(exam.findViewById(R.id.affirm_submit).isEnabled());
    }

    @Test
    public void countdownQuestionsKeepTheirTriesAndTimersToThemselves() {
        logIn();
        ActivityController<ExamNewActivity> screen = examScreen("6", "第6次声乐测评");
        ExamNewActivity exam = screen.get();
        waitFor("the sight-singing question", () -> text(exam, R.id.evaluation_title).equals("视唱第一条"));
        click(exam, R.id.count_start_play);
        // Takes the screen through pause, stop, restart, start and resume after one start, to
        // check that the spent try is still counted afterwards.
        screen.pause().stop().restart().start().resume();
        assertEquals("重唱（剩余0次）", text(exam, R.id.count_start_play));
        click(exam, R.id.count_start_play);
        assertEquals("对不起，您没有重唱机会了！", ShadowToast.getTextOfLatestToast());

        click(exam, R.id.count_affirm_submit);
        confirm();
        waitFor("the last question", () -> text(exam, R.id.evaluation_title).equals("清唱《小星星》"));
        // Starting and then stopping on the last question uses up its tries; 31 seconds later no
        // upload screen has started, so neither this question's stopped countdown nor the earlier
        // question's countdown ends the exam.
        click(exam, R.id.count_start_play);
        click(exam, R.id.count_start_play);
        assertEquals("重唱（剩余0次）", text(exam, R.id.count_start_play));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        assertNull(nextStarted(exam));
        assertEquals("重唱（剩余0次）", text(exam, R.id.count_start_play));
    }

    @Test
    public void reSingingIsRefusedOnceNoTriesAreLeft() {
        logIn();
        ExamNewActivity exam = openExam("2", PLAIN_PAPER);
        waitFor("the first question", () -> text(exam, R.id.evaluation_title).equals("演唱《茉莉花》"));
        // Each pass starts and stops one recording, and two passes use up every re-sing.
        for (int i = 0; i < 2; i++) {
            click(exam, R.id.start_play);
            click(exam, R.id.start_play);
        }
        assertEquals("重唱（剩余0次）", text(exam, R.id.start_play));
        click(exam, R.id.start_play);
        assertEquals("对不起，您没有重唱机会了！", ShadowToast.getTextOfLatestToast());
        // The refused click leaves the count as it was.
        assertEquals("重唱（剩余0次）", text(exam, R.id.start_play));
    }
}
