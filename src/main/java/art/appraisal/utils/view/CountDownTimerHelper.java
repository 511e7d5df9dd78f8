/*
 * A restartable countdown built on CountDownTimer. start replaces any running timer with a new
 * one, and that timer forwards each tick and its finish to the listener given at construction.
 */
package art.appraisal.utils.view;

import android.os.CountDownTimer;

/**
 * A restartable countdown that reports each tick and the end to its listener.
 */
public class CountDownTimerHelper {
    private final CountDownListener listener;
    private CountDownTimer timer;

    public interface CountDownListener {
        void onTick(long millisUntilFinished);

        void onFinish();
    }

    public CountDownTimerHelper(CountDownListener listener) {
        this.listener = listener;
    }

    public void start(long millisInFuture, long countDownInterval) {
        // Stops the earlier timer first, so only one countdown reports at a time and a restart
        // begins again from the full time.
        cancel();
        timer = new CountDownTimer(millisInFuture, countDownInterval) {
            @Override
            public void onTick(long millisUntilFinished) {
                listener.onTick(millisUntilFinished);
            }

            @Override
            public void onFinish() {
                listener.onFinish();
            }
        };
        timer.start();
    }

    public void cancel() {
        if (timer != null) {
            timer.cancel();
            // Clearing the field makes a second cancel do nothing.
            timer = null;
        }
    }
}
