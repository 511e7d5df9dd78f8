/*
 * Wraps one lazily created MediaPlayer to play audio from a URI or a file path, tagging each
 * playback with an int type so callers can ask whether that type is the one playing. play and
 * playFile reset the player, load the source, prepare it synchronously and start it from the
 * prepared listener, then report onPlayStart. Completion is reported through one shared listener.
 * stop and release free the player, after which the next call builds a new one.
 */
package art.appraisal.main_tab.teacher_rec.practice.audio;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;

import art.appraisal.main_tab.teacher_rec.practice.PlaybackCallback;
import art.appraisal.utils.LogUtils;

import java.io.File;
import java.io.IOException;

public class AudioPlayer {

    private Context context;
    private MediaPlayer mediaPlayer;
    private PlaybackCallback callback;
    /**
     * Set by play and playFile, compared in isPlayingType and logged on completion.
     */
    private int playType;

    // 播放完成回调
    private MediaPlayer.OnCompletionListener completionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp) {
            // Without a callback nothing happens on completion, not even the log line.
            if (callback != null) {
                callback.onPlayComplete();
                LogUtils.log("TAG", "mPlayType=" + playType);
            }
        }
    };

    public AudioPlayer(Context context, PlaybackCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    private void prepareMediaPlayer() {
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
        }
    }

    /**
     * Pauses when playing; otherwise resumes from the current position and reports onPlayStart.
     */
    public void togglePlayback() {
        prepareMediaPlayer();
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        } else {
            mediaPlayer.start();
            if (callback != null) {
                callback.onPlayStart();
            }
        }
    }

    public void play(String uri, int playType) {
        this.playType = playType;
        prepareMediaPlayer();
        // Reattached on each call because a player created after stop or release starts with no
        // completion listener.
        mediaPlayer.setOnCompletionListener(completionListener);
        try {
            Uri playUri = Uri.parse(uri);
            try {
                mediaPlayer.reset();
                mediaPlayer.setDataSource(context, playUri);
                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        mediaPlayer.start();
                    }
                });
                // An IllegalStateException here is logged and onPlayStart still fires; an
                // IOException from setDataSource or prepare skips onPlayStart.
                mediaPlayer.prepare();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
            if (callback != null) {
                callback.onPlayStart();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public boolean isPlayingType(int type) {
        return mediaPlayer != null && mediaPlayer.isPlaying() && playType == type;
    }

    /**
     * Only frees the player while it is playing; a paused player is left in place, so release is
     * the call that frees it in every state.
     */
    public void stop() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    public void seekTo(int position) {
        if (mediaPlayer != null) {
            mediaPlayer.seekTo(position);
        }
    }

    public void playFile(String path, int playType) {
        this.playType = playType;
        prepareMediaPlayer();
        mediaPlayer.setOnCompletionListener(completionListener);
        try {
            File file = new File(path);
            mediaPlayer.reset();//恢复空闲状态
            mediaPlayer.setDataSource(file.getPath());//选择要播放的文件
            //开始播放前准备
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    //准备完成
                    mediaPlayer.start();
                }
            });
            mediaPlayer.prepare();//开始准备
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Runs even after an IOException, unlike play.
        if (callback != null) {
            callback.onPlayStart();
        }
    }

    public boolean isPlaying() {
        return mediaPlayer != null && mediaPlayer.isPlaying();
    }

    /**
     * Returns 0 when no player exists, for example right after stop or release.
     */
    public int getDuration() {
        if (mediaPlayer == null) {
            return 0;
        }

        return mediaPlayer.getDuration();
    }

    public int getCurrentPosition() {
        if (mediaPlayer == null) {
            return 0;
        }
        return mediaPlayer.getCurrentPosition();
    }

    public void release() {
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }
}
