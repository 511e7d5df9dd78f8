/*
 * Keeps a context and a PlaybackCallback, and defines a MediaPlayer completion listener that
 * reports finished playback to that callback.
 */
package art.appraisal.presenter;

import android.content.Context;
import android.media.MediaPlayer;

import art.appraisal.main_tab.teacher_rec.practice.PlaybackCallback;

public class MediaPlayerPresenter  {
    private Context context;
    private PlaybackCallback callback;

    public MediaPlayerPresenter(Context context, PlaybackCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    private MediaPlayer.OnCompletionListener completionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mediaPlayer) {
            // The callback may be null, in which case completion is ignored instead of throwing.
            if (callback != null) {
                callback.onPlayComplete();
            }

        }
    };
}
