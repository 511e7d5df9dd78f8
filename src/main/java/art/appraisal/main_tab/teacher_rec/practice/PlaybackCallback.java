/*
 * Lets an audio player tell its owner when playback starts and ends.
 */
package art.appraisal.main_tab.teacher_rec.practice;

public interface PlaybackCallback {

    /**
     * 播放开始
     */
    void onPlayStart();

    /**
     * 播放结束
     */
    void onPlayComplete();
}
