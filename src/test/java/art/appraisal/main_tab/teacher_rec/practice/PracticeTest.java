/*
 * Exercises the question-bank practice screen for category 1 against the backend replacement:
 * horizontal drags step through the category's questions, the answer-sheet dialog jumps to one, a
 * tap on the sheet opens the full-size picture, dragging past the last question only shows a
 * toast, and playback is checked in plain singing mode. Each test starts from openPractice, which
 * waits until the first question's stem is the topic. touch feeds the screen synthetic motion
 * events, so the app's own touch handling recognises the gestures.
 */
package art.appraisal.main_tab.teacher_rec.practice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DialogFragment;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import art.appraisal.AppTestBase;
import art.appraisal.R;

import com.github.chrisbanes.photoview.PhotoView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

public class PracticeTest extends AppTestBase {

    private PracticeActivity openPractice() {
        logIn();
        Intent intent = new Intent(app, PracticeActivity.class).putExtra("categoryId", "1").putExtra("name", "第2课 歌曲练习");
        PracticeActivity practice = Robolectric.buildActivity(PracticeActivity.class, intent).setup().get();
        waitForTopic(practice, "演唱《茉莉花》");
        return practice;
    }

    private static void waitForTopic(PracticeActivity practice, String topic) {
        TextView text = practice.findViewById(R.id.practice_topic);
        waitFor(topic, () -> topic.equals(text.getText().toString()));
    }

    /**
     * Sends a down at fromX, five moves 10 ms apart, each one fifth further along, and an up at 60
     * ms, all at y 300. For 400 to 50 the moves land at 330, 260, 190, 120 and 50; when fromX
     * equals toX the loop sends no moves, so the gesture is a plain tap.
     */
    private static void touch(View view, float fromX, float toX) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 300, 0));
        for (int i = 1; i <= 5 && fromX != toX; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, fromX + (toX - fromX) * i / 5, 300, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, toX, 300, 0));
        // Runs whatever the gesture posted to the main looper before the caller checks the result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void practiceSwipesPicksAndOpensTheSheet() {
        PracticeActivity practice = openPractice();
        // The picture is fetched from the backend's media folder, which holds a PNG for each
        // question that has one.
        waitFor("the question's picture", () -> ((ImageView) practice.findViewById(R.id.music_icon)).getDrawable() != null);
        View sheet = practice.findViewById(R.id.art_scrollView);
        assertTrue(shown(practice.findViewById(R.id.layout_practice_bottom_bar_sing_type)));

        // Dragging right to left moves to the next question, whose bottom bar is
        // layout_practice_bottom_bar_sight_type; the reverse drag below goes back.
        touch(sheet, 400, 50);
        waitForTopic(practice, "视唱第一条");
        assertTrue(shown(practice.findViewById(R.id.layout_practice_bottom_bar_sight_type)));
        touch(sheet, 50, 400);
        waitForTopic(practice, "演唱《茉莉花》");

        // The answer sheet lists the category's three questions; tapping the third jumps straight
        // to it and must dismiss the dialog.
        click(practice, R.id.title_right_img);
        DialogFragment picker = (DialogFragment) practice.getFragmentManager().findFragmentByTag("practice_dialog");
        RecyclerView questions = picker.getView().findViewById(R.id.practice_select_recycle);
        waitFor("the answer sheet", () -> questions.getChildCount() == 3);
        questions.findViewHolderForAdapterPosition(2).itemView.performClick();
        waitForTopic(practice, "模唱旋律");
        assertTrue(shown(practice.findViewById(R.id.layout_practice_bottom_bar_model_type)));
        assertNull(practice.getFragmentManager().findFragmentByTag("practice_dialog"));

        // A drag of zero length is a tap on the sheet, which opens the picture in the fragment
        // tagged dialog, holding a PhotoView.
        touch(sheet, 200, 200);
        DialogFragment full = (DialogFragment) practice.getFragmentManager().findFragmentByTag("dialog");
        assertTrue(full.getView().findViewById(R.id.iv_photo) instanceof PhotoView);
    }

    @Test
    public void swipingPastTheLastQuestionSaysThereIsNoMore() {
        PracticeActivity practice = openPractice();
        View sheet = practice.findViewById(R.id.art_scrollView);
        // Two forward drags reach the third and last question; the backend answers a step past the
        // end without a question, so the third drag only brings the toast and the topic stays.
        touch(sheet, 400, 50);
        waitForTopic(practice, "视唱第一条");
        touch(sheet, 400, 50);
        waitForTopic(practice, "模唱旋律");
        touch(sheet, 400, 50);
        waitFor("the end", () -> "没有更多内容了".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("模唱旋律", ((TextView) practice.findViewById(R.id.practice_topic)).getText().toString());
    }

    @Test
    public void playingBackDuringPlainSingingEndsItsCountdown() {
        PracticeActivity practice = openPractice();
        // Every source reports a 60 s duration, so the played-back sound cannot finish on its own
        // within the 31 s the looper is advanced below.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        View bar = practice.findViewById(R.id.layout_practice_bottom_bar_sing_type);
        TextView playback = bar.findViewById(R.id.playback);
        bar.findViewById(R.id.exercise_to_single).performClick();
        playback.performClick();
        assertEquals("停止", playback.getText().toString());
        // Advancing the main looper 31 s runs every timer due by then; the label still reading 停止
        // shows playback is still going at that point.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        assertEquals("停止", playback.getText().toString());
    }
}
