/*
 * Adapts CountDownTimerHelper to the exam's listener: each tick and the finish are passed on under
 * the exam's method names. start and cancel pass straight through, so a second start drops the
 * countdown that was running.
 */
package art.appraisal.utils;

import art.appraisal.utils.view.CountDownTimerHelper;

/**
 * The exam's answer countdown: ticks while the answer is sung and tells when time is up.
 */
public class CountDownHelper {
    private final CountDownTimerHelper timer;

    public interface CountDownListener {
        void onCountdownTick(long millisUntilFinished);

        void onTaskFinished();
    }

    public CountDownHelper(final CountDownListener listener) {
        timer = new CountDownTimerHelper(new CountDownTimerHelper.CountDownListener() {
            @Override
            public void onTick(long millisUntilFinished) {
                listener.onCountdownTick(millisUntilFinished);
            }

            @Override
            public void onFinish() {
                listener.onTaskFinished();
            }
        });
    }

    /**
     * For example, 30000 and 1000 give a tick about every second and then onTaskFinished once 30
     * seconds have passed.
     */
    public void start(long millisInFuture, long countDownInterval) {
        timer.start(millisInFuture, countDownInterval);
    }

    public void cancel() {
        timer.cancel();
    }
}
