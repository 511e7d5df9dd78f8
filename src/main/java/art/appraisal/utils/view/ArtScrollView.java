/*
 * A ScrollView that also feeds every touch to a GestureDetector. A single tap reports
 * onSheetClick, and a fling that moves farther sideways than up or down reports a left or right
 * swipe, while each event still goes on to the normal scrolling.
 */
package art.appraisal.utils.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * The practice sheet: scrolls up and down; a sideways fling turns the question, a tap opens the
 * sheet.
 */
public class ArtScrollView extends ScrollView {
    /**
     * Null until setGestureDetectListener is called; while it is null, taps and flings report
     * nothing.
     */
    private GestureListener listener;
    private final GestureDetector detector;

    public interface GestureListener {
        void onSwipeLeft();

        void onSwipeRight();

        void onSheetClick();
    }

    public ArtScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                if (listener != null) {
                    listener.onSheetClick();
                }
                // The tap counts as handled even with no listener; dispatchTouchEvent does not use
                // the detector's result either way.
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // The detector can pass no down event for a fling, so there is no start point to
                // measure from.
                if (listener == null || e1 == null) {
                    return false;
                }
                float dx = e2.getX() - e1.getX();
                // Example: dx -120 with dy 40 is sideways and reports a left swipe; dx 30 with dy
                // 80 returns false and is left to the vertical scroll; equal distances also count
                // as vertical.
                if (Math.abs(dx) <= Math.abs(e2.getY() - e1.getY())) {
                    return false;
                }
                if (dx < 0) {
                    listener.onSwipeLeft();
                } else {
                    listener.onSwipeRight();
                }
                return true;
            }
        });
    }

    public void setGestureDetectListener(GestureListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        detector.onTouchEvent(ev);
        // The detector's answer is ignored, so even a fling read as a swipe still reaches the
        // ScrollView and can scroll it.
        return super.dispatchTouchEvent(ev);
    }
}
