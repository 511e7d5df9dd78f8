/*
 * Runs a singing practice screen that works through one question at a time from a question bank
 * category. onResume asks QuestionBankPresenter for a question, and onQuestionBankLoaded fills in
 * the prompt, the score image and the file paths, then shows one of three bottom bars chosen by
 * question type. Each bar button sets the shared mode field, calls resetUi to stop whatever was
 * running, then starts playback, recording or both through AudioPlayer and RecordPresenter.
 * Callbacks from the player, the countdown helper and the seek bar read mode to decide what to do.
 * Swipes load the next or previous question, and recordings are kept in a folder that onDestroy
 * deletes.
 */
package art.appraisal.main_tab.teacher_rec.practice;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import art.appraisal.R;
import art.appraisal.abs.AbsActivity;
import art.appraisal.constant.PracticeMode;
import art.appraisal.constant.QuestionType;
import art.appraisal.main_tab.teacher_rec.practice.audio.AudioPlayer;
import art.appraisal.main_tab.teacher_rec.practice.audio.QuestionBankPresenter;
import art.appraisal.main_tab.teacher_rec.practice.audio.RecordPresenter;
import art.appraisal.model.ExtInfoBean;
import art.appraisal.model.QuestionBankBean;
import art.appraisal.utils.FileUtils;
import art.appraisal.utils.LogUtils;
import art.appraisal.utils.PathUtils;
import art.appraisal.utils.ToastUtils;
import art.appraisal.utils.ViewUtils;
import art.appraisal.utils.view.ArtScrollView;
import art.appraisal.utils.view.CountDownTimerHelper;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;

import java.io.File;

/**
 * Registered with the practice picker dialog, the audio player and the question presenter, so
 * their results arrive through the callback methods further down.
 */
public class PracticeActivity extends AbsActivity implements PracticeSelectDialog.OnPracticeChosenListener, PlaybackCallback, QuestionBankCallback {

    private final String tag = "PracticeActivity";

    /**
     * Loads questions; each result comes back through onQuestionBankLoaded.
     */
    private QuestionBankPresenter questionLoader;
    private String folderName;
    private String categoryId;

    //辅助类
    private AudioPlayer player;
    /**
     * Null until the first question arrives, then replaced with a new instance for each loaded
     * question, writing that question's file.
     */
    private RecordPresenter recorder;
    private CountDownTimerHelper countDownHelper;

    //标题
    private TextView titleLeftText;

    //UI模式切换条
    private LinearLayout singTypeBar;
    private LinearLayout modelTypeBar;
    private LinearLayout sightTypeBar;
    private ImageView playIcon;

    //唱谱类型bar
    private TextView playbackText;
    private TextView sheetSingText;
    private TextView singPlayText;
    private TextView backingSingText;
    private TextView sheetAccompanyText;

    //模唱类型bar
    private TextView modelStartText;
    private TextView modelPlaybackText;

    //视唱练耳bar
    private TextView sightStartText;
    private TextView sightPlaybackText;
    private TextView demoSoundText;

    //乐普图
    private ImageView musicIcon;
    //考核题目
    private TextView topicText;
    //倒计时
    private TextView countDownText;
    //播放进度
    private RelativeLayout playProgressLayout;
    private ProgressBar progressBar;
    private ArtScrollView scrollView;
    private SeekBar progressSeekBar;

    //当前模式
    private int mode;
    /**
     * Path of this question's recording: the folder plus the stem plus .mp3. For example, stem
     * Scale gives <folder>/Scale.mp3. It is the same file the recorder for this question writes,
     * so playback replays the latest take.
     */
    private String audioPath;
    private String stem;
    /**
     * Question audio, played under the recording in every record mode except plain sheet singing
     * (KANQING).
     */
    private String questionTm;
    private String questionId;
    private String extraInfo;
    /**
     * Taken from the answerm field of the question's extraInfo JSON and played by the demo buttons
     * in FANCHANG mode.
     */
    private String demoAudioUrl;
    private String imageUrl;
    /**
     * Seconds allowed for an answer; startCountDown turns them into milliseconds.
     */
    private int answerTime;
    private Handler handler = new Handler();
    /**
     * Polls the player once a second and moves the seek bar to the current position. It
     * reschedules itself only while the player is playing and the activity is alive, so the loop
     * ends on its own once playback stops.
     */
    private Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            if (!isDestroyed() && player != null && player.isPlaying()) {
                progressSeekBar.setMax(player.getDuration());
                // The animated setProgress overload exists only from Android N (API 24); older
                // versions use the plain one.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    progressSeekBar.setProgress(player.getCurrentPosition(), true);
                } else {
                    progressSeekBar.setProgress(player.getCurrentPosition());
                }
                handler.postDelayed(this, 1000);
            }
        }
    };

    //单唱类型点击事件
    private View.OnClickListener singTypeClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            // Every case first writes the new mode and then calls resetUi. A second tap on the
            // same button therefore finds its own mode still playing or recording and just stops
            // it. A tap on a different button stops the old activity and starts the new one.
            switch (v.getId()) {
                case R.id.playback:
                    mode = PracticeMode.HUIFANG.code;

                    if (player != null && player.isPlayingType(mode)) {
                        resetUi();

                    } else {
                        resetUi();

                        playIcon.setSelected(true);
                        playbackText.setText("停止");
                        playbackText.setSelected(true);
                        // Plays the local recording file at audioPath, not a network URL.
                        player.playFile(audioPath, mode);
                    }

                    break;

                case R.id.exercise_to_single:
                    mode = PracticeMode.KANQING.code;

                    if (recorder != null && recorder.isRecording(mode)) {
                        resetUi();
                    } else {
                        resetUi();

                        sheetSingText.setText("停止录音");
                        sheetSingText.setSelected(true);
                        // Plain sheet singing records with no audio, so the countdown takes the
                        // place of the progress bar, and the countdown's onFinish ends the take.
                        countDownText.setVisibility(View.VISIBLE);
                        playProgressLayout.setVisibility(View.GONE);

                        startRecordAndPlay();
                    }
                    break;

                case R.id.exercise_fan_singing:
                    mode = PracticeMode.FANCHANG.code;

                    if (player != null && player.isPlayingType(mode)) {
                        resetUi();

                    } else {
                        resetUi();

                        playIcon.setSelected(true);
                        singPlayText.setText("停止");
                        singPlayText.setSelected(true);
                        player.play(demoAudioUrl, mode);
                    }
                    break;

                case R.id.exercise_back_to_single:

                    mode = PracticeMode.BANBEI.code;

                    // The tap counts as a stop only while both playback and recording run in this
                    // mode; if either has ended, the tap resets and starts a new take.
                    if ((player != null && player.isPlayingType(mode)) && (recorder != null && recorder.isRecording(mode))) {
                        resetUi();
                    } else {
                        resetUi();

                        // Disabling the icon keeps commonClickListener from pausing the audio
                        // while the recording runs; resetPlayState enables it again.
                        playIcon.setEnabled(false);
                        playIcon.setSelected(true);
                        // The score image is hidden in this mode; resetSingTexts shows it again.
                        musicIcon.setVisibility(View.GONE);
                        backingSingText.setText("停止录音");
                        backingSingText.setSelected(true);

                        startRecordAndPlay();
                    }
                    break;

                case R.id.exercise_singing_together:

                    mode = PracticeMode.KANBAN.code;

                    if ((player != null && player.isPlayingType(mode)) && (recorder != null && recorder.isRecording(mode))) {
                        resetUi();
                    } else {
                        resetUi();

                        playIcon.setSelected(true);
                        playIcon.setEnabled(false);
                        sheetAccompanyText.setText("停止录音");
                        sheetAccompanyText.setSelected(true);

                        startRecordAndPlay();
                    }
                    break;
            }

        }
    };

    //视唱类型点击事件
    private View.OnClickListener sightTypeClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            // The ids start_practice and playback also appear in other bars, but each bar has its
            // own listener, so this switch only receives buttons from the sight bar.
            switch (v.getId()) {
                case R.id.start_practice:
                    mode = PracticeMode.SIGHTPRACTICE.code;

                    if (recorder != null && recorder.isRecording(mode)) {
                        resetUi();
                    } else {
                        resetUi();

                        sightStartText.setText("停止录音");
                        sightStartText.setSelected(true);
                        countDownText.setVisibility(View.VISIBLE);
                        playProgressLayout.setVisibility(View.GONE);

                        // Sight practice records while the question audio plays and also runs the
                        // countdown. onPlayComplete skips its reset in this mode, so the take
                        // lasts until the countdown ends.
                        startRecordAndPlay();
                    }

                    break;

                case R.id.playback:
                    mode = PracticeMode.HUIFANG.code;

                    if (player != null && player.isPlayingType(mode)) {
                        resetUi();
                    } else {
                        resetUi();

                        playIcon.setSelected(true);
                        sightPlaybackText.setSelected(true);
                        sightPlaybackText.setText("停止");
                        player.playFile(audioPath, mode);
                    }

                    break;

                case R.id.demo_sound:
                    mode = PracticeMode.FANCHANG.code;

                    if (player != null && player.isPlayingType(mode)) {
                        resetUi();
                    } else {
                        resetUi();
                        playIcon.setSelected(true);

                        demoSoundText.setText("停止");
                        demoSoundText.setSelected(true);
                        player.play(demoAudioUrl, mode);
                    }

                    break;
            }

        }
    };

    //模唱类型点击事件
    private View.OnClickListener modelTypeClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            switch (v.getId()) {

                case R.id.start_practice:
                    mode = PracticeMode.MODELPRACTICE.code;

                    if (recorder != null && recorder.isRecording(mode)) {

                        resetUi();

                    } else {
                        resetUi();

                        // Model practice records while the question audio plays, with the play
                        // icon locked, and has no countdown, so the end of the audio ends the take
                        // through onPlayComplete.
                        playIcon.setEnabled(false);
                        playIcon.setSelected(true);
                        modelStartText.setText("停止录音");
                        modelStartText.setSelected(true);

                        startRecordAndPlay();
                    }

                    break;

                case R.id.playback:

                    mode = PracticeMode.HUIFANG.code;

                    if (player != null && player.isPlayingType(mode)) {
                        resetUi();
                    } else {
                        resetUi();

                        playIcon.setSelected(true);
                        modelPlaybackText.setSelected(true);
                        modelPlaybackText.setText("停止");
                        player.playFile(audioPath, mode);
                    }

                    break;
            }

        }
    };

    private SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // Seeking is ignored in the four modes in which startRecordAndPlay records while
            // playing the question audio. It stays available for playback of the recording and for
            // the demo.
            if (player != null &&
                    mode != PracticeMode.KANBAN.code &&
                    mode != PracticeMode.BANBEI.code &&
                    mode != PracticeMode.SIGHTPRACTICE.code &&
                    mode != PracticeMode.MODELPRACTICE.code) {
                // The seek bar's maximum is the player's duration, set by progressUpdater, so the
                // progress value is a position in the units the player reports.
                player.seekTo(seekBar.getProgress());
            }
        }
    };

    //公共元素点击事件
    private View.OnClickListener commonClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.title_right_img:

                    // Keeps a fragment dialog from being shown on a destroyed activity.
                    if (!PracticeActivity.this.isDestroyed()) {

                        // The chosen practice comes back through onPracticeChosen.
                        PracticeSelectDialog dialog = PracticeSelectDialog.newInstance(categoryId);
                        dialog.setSelectListener(PracticeActivity.this);
                        dialog.show(PracticeActivity.this.getFragmentManager(), "practice_dialog");
                    }

                    break;

                case R.id.back:

                    // Same confirmation as the system back key in onBackPressed.
                    showConfirmDialog("目前正在练习，是否退出？");
                    break;

                case R.id.play_icon:
                    // Pauses or resumes whatever is playing; the icon's selected state then
                    // mirrors the player.
                    player.togglePlayback();
                    playIcon.setSelected(player.isPlaying());
                    break;
            }
        }

    };

    CountDownTimerHelper.CountDownListener countDownCallback = new CountDownTimerHelper.CountDownListener() {
        @Override
        public void onTick(long millisUntilFinished) {
            // The remaining time is shown in whole seconds, truncated: 29500 ms divided by 1000
            // shows as 29.
            countDownText.setText(String.format(getResources().getString(R.string.count_down_time), millisUntilFinished / 1000));
        }

        @Override
        public void onFinish() {

            // Time is up, so the take ends: resetUi stops recording and playback and restores the
            // labels.
            resetUi();
            stopCountDown();
        }
    };

    private ArtScrollView.GestureListener gestureListener = new ArtScrollView.GestureListener() {
        @Override
        public void onSwipeLeft() {

            LogUtils.log(tag, "左滑，获取下一道题");
            resetUi();
            // The current questionId is the reference for the step: 1 here and -1 on a right
            // swipe. onResume and the picker pass 0 instead.
            loadQuestion(categoryId, questionId, 1);
        }

        @Override
        public void onSwipeRight() {

            LogUtils.log(tag, "右滑，获取上一道题");
            resetUi();
            loadQuestion(categoryId, questionId, -1);
        }

        @Override
        public void onSheetClick() {
            LogUtils.log(tag, "点击乐谱");

            // imageUrl holds the current question's score image and is null until a question has
            // loaded.
            FullScreenDialog dialog = FullScreenDialog.newInstance(imageUrl);
            dialog.show(getFragmentManager(), "dialog");
        }
    };

    /**
     * Hides all three bars, then shows the one matching the question type; a type that matches
     * none leaves the bottom empty.
     */
    private void showBottomBarForType(QuestionBankBean.QuestionBankDetail questionBankDetail) {
        singTypeBar.setVisibility(View.GONE);
        modelTypeBar.setVisibility(View.GONE);
        sightTypeBar.setVisibility(View.GONE);

        if (questionBankDetail.type == QuestionType.MODELTYPE.code) {
            modelTypeBar.setVisibility(View.VISIBLE);
        } else if (questionBankDetail.type == QuestionType.SIGHTTYPE.code) {
            sightTypeBar.setVisibility(View.VISIBLE);
        } else if (questionBankDetail.type == QuestionType.SINGTYPE.code) {
            singTypeBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The spinner is hidden again in onQuestionBankLoaded when the presenter reports the result.
     */
    private void loadQuestion(String category, String id, int direction) {
        progressBar.setVisibility(View.VISIBLE);
        questionLoader.loadQuestionBank(category, id, direction);
    }

    /**
     * Reads the folder name and the category from the launching intent and creates the folder the
     * recordings go into.
     */
    private void initData() {
        if (getIntent() != null) {
            folderName = getIntent().getStringExtra("name");
            categoryId = getIntent().getStringExtra("categoryId");
        }

        File file = new File(PathUtils.getFolderPath(folderName));

        if (!file.exists()) {
            file.mkdirs();
        }
    }

    /**
     * Must run after initData, because the title text includes folderName.
     */
    private void initTitleBar() {
        View contentView = getWindow().getDecorView();
        View leftView = ViewUtils.getBackView(contentView, View.VISIBLE);
        leftView.setOnClickListener(commonClickListener);
        View view = ViewUtils.inflateTitleBar(this);

        titleLeftText = (TextView) view.findViewById(R.id.title_left_textview);

        ViewUtils.addTitleBar(contentView, view);
        titleLeftText.setText(getString(R.string.title_exercise, folderName));
    }

    private void initViews() {
        ImageView rightView = (ImageView) findViewById(R.id.title_right_img);
        rightView.setVisibility(View.VISIBLE);
        rightView.setOnClickListener(commonClickListener);

        //单唱类型Bar
        singTypeBar = (LinearLayout) findViewById(R.id.layout_practice_bottom_bar_sing_type);
        playbackText = (TextView) singTypeBar.findViewById(R.id.playback);
        playbackText.setOnClickListener(singTypeClickListener);
        sheetSingText = (TextView) singTypeBar.findViewById(R.id.exercise_to_single);
        sheetSingText.setOnClickListener(singTypeClickListener);
        singPlayText = (TextView) singTypeBar.findViewById(R.id.exercise_fan_singing);
        singPlayText.setOnClickListener(singTypeClickListener);
        backingSingText = (TextView) singTypeBar.findViewById(R.id.exercise_back_to_single);
        backingSingText.setOnClickListener(singTypeClickListener);
        sheetAccompanyText = (TextView) singTypeBar.findViewById(R.id.exercise_singing_together);
        sheetAccompanyText.setOnClickListener(singTypeClickListener);


        //模唱类型Bar
        modelTypeBar = (LinearLayout) findViewById(R.id.layout_practice_bottom_bar_model_type);
        modelStartText = (TextView) modelTypeBar.findViewById(R.id.start_practice);
        modelStartText.setOnClickListener(modelTypeClickListener);
        modelPlaybackText = (TextView) modelTypeBar.findViewById(R.id.playback);
        modelPlaybackText.setOnClickListener(modelTypeClickListener);

        //视唱练耳Bar
        sightTypeBar = (LinearLayout) findViewById(R.id.layout_practice_bottom_bar_sight_type);
        sightStartText = (TextView) sightTypeBar.findViewById(R.id.start_practice);
        sightStartText.setOnClickListener(sightTypeClickListener);
        sightPlaybackText = (TextView) sightTypeBar.findViewById(R.id.playback);
        sightPlaybackText.setOnClickListener(sightTypeClickListener);
        demoSoundText = (TextView) sightTypeBar.findViewById(R.id.demo_sound);
        demoSoundText.setOnClickListener(sightTypeClickListener);

        //考核题目
        topicText = (TextView) findViewById(R.id.practice_topic);

        //乐谱图
        musicIcon = (ImageView) findViewById(R.id.music_icon);
        //播放进度
        playProgressLayout = (RelativeLayout) findViewById(R.id.play_progress_rel);
        //倒计时
        countDownText = (TextView) findViewById(R.id.count_down_tv);

        progressBar = (ProgressBar) findViewById(R.id.req_progress_bar);

        scrollView = (ArtScrollView) findViewById(R.id.art_scrollView);
        // Swipes and taps on the scroll view reach gestureListener: swipes change the question and
        // a tap opens the score full screen.
        scrollView.setGestureDetectListener(gestureListener);

        progressSeekBar = (SeekBar) findViewById(R.id.seek_bar);
        progressSeekBar.setOnSeekBarChangeListener(seekBarListener);

        playIcon = (ImageView) findViewById(R.id.play_icon);
        playIcon.setOnClickListener(commonClickListener);

    }

    /**
     * Runs after initViews, because the countdown and player callbacks update views found there.
     */
    private void initHelpers() {

        questionLoader = new QuestionBankPresenter();
        questionLoader.setView(this);

        player = new AudioPlayer(this, this);

        countDownHelper = new CountDownTimerHelper(countDownCallback);
    }

    /**
     * Shows the same toast when the recorder reports it could not start and when recorder is still
     * null because no question has loaded.
     */
    private void startRecording() {
        if (recorder != null) {
            if (!recorder.startRecording(mode)) {
                ToastUtils.show(PracticeActivity.this, "暂时不能录音,请退出重试！！！");
            }
        } else {
            ToastUtils.show(PracticeActivity.this, "暂时不能录音,请退出重试！！！");
        }
    }

    /**
     * Stops every activity and restores all three bars' labels, no matter which bar is showing.
     */
    private void resetUi() {
        stopRecording();
        resetPlayState();
        stopCountDown();
        resetSingTexts();
        resetModelTexts();
        resetSightTexts();
        // Puts the seek bar back to 0. progressUpdater stops by itself once the player is no
        // longer playing.
        resetProgress();

        player.stop();
    }

    private void stopRecording() {
        if (recorder != null) {
            recorder.stopRecording();
        }
    }

    private void stopCountDown() {
        // Only plain singing and sight practice use a countdown. It is cancelled whatever the mode,
        // since a tap sets the new mode before resetting.
        if (countDownHelper != null) {
            countDownHelper.cancel();
        }
    }

    /**
     * Re-enables the play icon that the record-and-play modes disable, and swaps the countdown
     * text back for the progress bar.
     */
    private void resetPlayState() {
        playIcon.setEnabled(true);
        playIcon.setSelected(false);
        countDownText.setVisibility(View.GONE);
        playProgressLayout.setVisibility(View.VISIBLE);
    }

    private void resetSingTexts() {
        playbackText.setText("回放");
        singPlayText.setText("范唱");
        sheetSingText.setText("看谱清唱");
        backingSingText.setText("伴谱背唱");
        sheetAccompanyText.setText("看谱伴唱");
        musicIcon.setVisibility(View.VISIBLE);

        playbackText.setSelected(false);
        sheetSingText.setSelected(false);
        singPlayText.setSelected(false);
        backingSingText.setSelected(false);
        sheetAccompanyText.setSelected(false);

        playProgressLayout.setVisibility(View.VISIBLE);
    }

    private void resetSightTexts() {
        sightPlaybackText.setText("回放");
        demoSoundText.setText("示范音");
        sightStartText.setText("开始练习");

        demoSoundText.setSelected(false);
        sightPlaybackText.setSelected(false);
        sightStartText.setSelected(false);

        playProgressLayout.setVisibility(View.VISIBLE);
    }

    private void resetModelTexts() {
        modelPlaybackText.setText("回放");
        modelStartText.setText("开始练习");
        modelStartText.setSelected(false);
        modelPlaybackText.setSelected(false);
    }

    private void resetProgress() {
        if (progressSeekBar != null) {
            progressSeekBar.setProgress(0);
        }
    }

    /**
     * Recording starts first, then the countdown (only in KANQING and SIGHTPRACTICE), then the
     * question audio in every mode except KANQING.
     */
    private void startRecordAndPlay() {

        startRecording();

        startCountDown();

        if (mode != PracticeMode.KANQING.code) {
            LogUtils.log(tag, "录音且播放");
            player.play(questionTm, mode);
        }
    }

    @Override
    public void onQuestionBankLoaded(QuestionBankBean questionBankBean) {

        progressBar.setVisibility(View.GONE);
        // A failed request brings no reply.
        if (questionBankBean == null) {
            return;
        }
        final QuestionBankBean.QuestionBankDetail questionBankDetail = questionBankBean.question;

        // Stops the current take before the fields and the recorder are replaced with the new
        // question's.
        resetUi();

        // A question id of "0" is handled like no question: the previous question's fields stay
        // and a toast says there is no more content.
        if (questionBankDetail != null && !questionBankDetail.id.equals("0")) {

            questionTm = questionBankDetail.tm;
            imageUrl = questionBankDetail.tp;
            stem = questionBankDetail.stem;
            topicText.setText(stem);
            extraInfo = questionBankDetail.extraInfo;
            questionId = questionBankDetail.id;

            // The category is taken from the reply, so later swipes and picker loads use the
            // question's own category.
            categoryId = questionBankDetail.categoryId;
            answerTime = questionBankDetail.answerTime;
            audioPath = PathUtils.getFolderPath(folderName) + "/" + stem + ".mp3";

            showBottomBarForType(questionBankDetail);

            // extraInfo is JSON parsed into ExtInfoBean, and only its answerm field is used.
            ExtInfoBean infoBean = new Gson().fromJson(extraInfo, ExtInfoBean.class);
            demoAudioUrl = infoBean.answerm;

            // The reply can arrive after the activity is destroyed, and Glide is not started on a
            // destroyed activity.
            if (!isDestroyed()) {
                Glide.with(PracticeActivity.this).load(questionBankDetail.tp).into(musicIcon);
            }

            // One recorder per question, writing <folder>/<stem>.mp3, the same path as audioPath.
            recorder = new RecordPresenter(PathUtils.getFolderPath(folderName), stem + ".mp3");
        } else {
            ToastUtils.show(PracticeActivity.this, "没有更多内容了");
        }
    }

    @Override
    public void onPracticeChosen(String id) {

        // The picked id is sent with direction 0 instead of a step from the current question.
        loadQuestion(categoryId, id, 0);
    }

    @Override
    public void onPlayStart() {
        // Removing any pending run first keeps a single polling loop when playback starts again
        // while one is still scheduled.
        handler.removeCallbacks(progressUpdater);
        handler.post(progressUpdater);
    }

    @Override
    public void onPlayComplete() {

        // KANQING and SIGHTPRACTICE end on the countdown instead, so the end of the audio does not
        // reset them.
        if (mode != PracticeMode.KANQING.code &&
                mode != PracticeMode.SIGHTPRACTICE.code) {
            resetUi();
        }
    }

    public void startCountDown() {

        // Only these two modes are timed. For example, answerTime 30 gives 30000 ms with a tick
        // every 1000 ms.
        if (countDownHelper != null && (mode == PracticeMode.KANQING.code || mode == PracticeMode.SIGHTPRACTICE.code)) {

            long time = answerTime * 1000;
            countDownHelper.start(time, 1000);
        }
    }

    @Override
    public void onBackPressed() {
        showConfirmDialog("目前正在练习，是否退出？");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: initData supplies folderName to the title bar, the views exist before the
        // helpers whose callbacks use them, and the first load waits for onResume.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_practice);

        initData();

        initTitleBar();

        initViews();

        initHelpers();
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();

        if (player != null) {
            player.release();
        }

        if (recorder != null) {
            recorder.release();
        }

        // Hides the loading spinner if a load was still pending.
        if (progressBar.getVisibility() == View.VISIBLE) {
            progressBar.setVisibility(View.GONE);
        }

        questionLoader.cancelRequests();

        // The whole recording folder is deleted, so the takes are removed together with the
        // activity.
        FileUtils.delete(new File(PathUtils.getFolderPath(folderName)));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so coming back to the screen loads from id "0" with direction 0,
        // and the loaded reply resets any current take.
        loadQuestion(categoryId, "0", 0);
    }
}
