/*
 * Runs one appraisal exam screen. It fetches a question through NextTaskPresenter, records the
 * user's singing into an MP3 file named after the question while an accompaniment plays, and lets
 * the user replay, re-sing a limited number of times and submit. onCreate binds the views and asks
 * for the question named in the intent. onNextTask then fills the screen, picks the plain layout
 * or the countdown layout from the question type and tool, creates a new recorder and saves
 * progress to the local database. Button labels hold the recording state, and retryCount, which
 * each stopped take lowers, decides when re-singing is refused. Confirming a submit marks the
 * record finished and either requests the next question or, on the last one, opens UploadActivity
 * with the paper's record directory.
 */
package art.appraisal.evaluation;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import art.appraisal.R;
import art.appraisal.abs.AbsActivity;
import art.appraisal.db.DaoManager;
import art.appraisal.db.SessionInfo;
import art.appraisal.greendao.ArtAppraisalDao;
import art.appraisal.main_tab.teacher_rec.practice.FullScreenDialog;
import art.appraisal.main_tab.teacher_rec.practice.PlaybackCallback;
import art.appraisal.main_tab.teacher_rec.practice.audio.AudioPlayer;
import art.appraisal.model.ExtInfoBean;
import art.appraisal.model.NextTaskBean;
import art.appraisal.upload.UploadActivity;
import art.appraisal.utils.CountDownHelper;
import art.appraisal.utils.LogUtils;
import art.appraisal.utils.PathUtils;
import art.appraisal.utils.PrefUtils;
import art.appraisal.utils.ToastUtils;
import art.appraisal.utils.ViewUtils;
import art.appraisal.utils.dialog.DialogUtils;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.czt.mp3recorder.MP3Recorder;
import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;

/**
 * Receives presenter results through NextTaskView, AudioPlayer start and completion events through
 * PlaybackCallback, and countdown ticks and the countdown's end through CountDownListener; all of
 * them update the same button and progress views.
 */
public class ExamNewActivity extends AbsActivity implements NextTaskView, PlaybackCallback, CountDownHelper.CountDownListener {
    @BindView(R.id.req_progress_bar)
    ProgressBar reqProgressBar;//加载进度
    private static final int REC_COMPLETED = 1;
    private static final int REC_FAILED = 0;
    private static final String TAG = "ExamActivity";//日志tag
    private String accompanimentUrl;//伴奏音频地址
    private String categoryId;//页面跳转传过来的categoryId

    private String paperName;//页面跳转传过来的名称
    /**
     * The value "1" marks the last question; submitting or finishing it opens the upload screen
     * instead of requesting another question.
     */
    private String isLastOne;//是否是最后一道题目

    private String currentQuestionId;//当前任务题目的 id
    private TextView titleView;//标题
    private MP3Recorder recorder;
    /**
     * Set true by the countdown layout's sing button and false by its playback button; while it is
     * true, resetCountPlayback leaves the countdown buttons alone.
     */
    private boolean countRecording;
    /**
     * Replaced with a fresh helper for every question in onNextTask; the old one is cancelled
     * first.
     */
    private CountDownHelper countDownHelper;

    private ImageView evaluationImg;//题目图片
    private TextView evaluationTitle;//题干标题
    private NextTaskPresenter presenter;//任务presenter
    private AudioPlayer audioPlayer;//播放器
    private String answerTime;//答题时间
    /**
     * Type "7" selects the countdown layout and makes stopRecordAndPlayer leave the recorder
     * running.
     */
    private String questionType;//题目类型
    private String imageUrl;//图片url
    /**
     * Parsed from the question's extraInfo JSON: "1" hides the question image, "2" selects the
     * countdown layout and suppresses the accompaniment, and null means neither.
     */
    private String tool;//tool
    private TextView startPlay;//开始答题播放
    private TextView playback;//回放
    private TextView affirmSubmit;//确认提交

    private String retryTimes;//重唱次数
    /**
     * Starts at the parsed retryTimes and drops by one, never below zero, each time a take is
     * stopped or cut short; a re-sing label showing 0 blocks further takes.
     */
    private int retryCount;//剩余重唱次数
    private RelativeLayout playProgressRel;//拖动条进度+答题布局
    private RelativeLayout playProgressLayout;//拖动条进度+答题布局
    /**
     * Points to the same file the current MP3Recorder writes, so playback always plays the latest
     * take of this question.
     */
    private String recordPath;//播放录音的文件路径
    /**
     * SeekBar
     */
    private SeekBar seekBar;

    private void requestNextTask(String questionId, int direction) {
        // The spinner shown here is hidden again at the start of onNextTask.
        reqProgressBar.setVisibility(View.VISIBLE);
        presenter.navigate(categoryId, questionId, direction);
    }

    /**
     * @param questionId     当前题目ID
     * @param isLastOne      是否是最后一道题目
     * @param isFinishedTask 是否已确认提交
     */
    private void saveTaskRecord(String questionId, String isLastOne, boolean isFinishedTask) {
        LogUtils.log(TAG, "成功获取到下一题的数据，请更新数据库记录的信息");
        final ArtAppraisalDao dao = DaoManager.getInstance().getDao().getArtAppraisalDao();
        // Finds the local row for this user (username from preferences, empty if unset) and this
        // categoryId; when no such row exists, nothing is saved.
        SessionInfo unique = dao.queryBuilder().where(ArtAppraisalDao.Properties.username.eq(PrefUtils.getString(this, "username", "")), ArtAppraisalDao.Properties.taskId.eq(categoryId)).build().unique();
        // Only an existing row is updated; no new row is inserted here.
        if (unique != null && dao != null) {
            LogUtils.log(TAG, "获取到数据库中的信息，更新的信息分别为currentQuestionId：" + questionId + "------isLastOne：" + isLastOne);
            unique.setIsLast(isLastOne);
            unique.setFinished(isFinishedTask);
            unique.setCurrentQuestionId(questionId);
            dao.update(unique);
        }
    }


    //播放完成时重置倒计时部分按钮状态
    private void resetCountPlayback() {
        // While a countdown take is under way or was last started, these buttons keep their
        // recording state.
        if (countRecording) {
            return;
        }
        countPlayback.setText("回放");
        countPlayback.setSelected(false);
        countPlayback.setEnabled(true);

        countStartPlay.setSelected(false);
        countStartPlay.setEnabled(true);

        countAffirmSubmit.setSelected(false);
        countAffirmSubmit.setEnabled(true);
    }

    /**
     * 播放完成时重置按钮状态
     */
    private void resetNormalButtons() {
        playback.setText("回放");
        startPlay.setSelected(false);
        playback.setSelected(false);
        affirmSubmit.setSelected(false);

        startPlay.setEnabled(true);
        playback.setEnabled(true);
        affirmSubmit.setEnabled(true);
        // Type "7" questions use only the countdown layout, so only the plain buttons are reset
        // for them; a tool "2" question also resets the countdown buttons.
        if ("7".equals(questionType)) {
            return;
        }
        countPlayback.setText("回放");
        countStartPlay.setSelected(false);
        countPlayback.setSelected(false);
        countAffirmSubmit.setSelected(false);
        countStartPlay.setEnabled(true);
        countPlayback.setEnabled(true);
        countAffirmSubmit.setEnabled(true);
    }

    /**
     * 重置progressBar 回到起始点
     */
    private void resetSeekBars() {
        // Either bar may still be unbound if this runs before the views are bound.
        if (seekBar!=null){
            seekBar.setProgress(0);
        }
        if (countSeekBar!=null){
            countSeekBar.setProgress(0);
        }
    }

    /**
     * @Note 答题完成回调方法
     */
    private void finishToUpload() {
        // Called when the answer time runs out, so the take in progress is stopped and its buttons
        // are reset; through stoppedLabel, a take cut short here uses up a retry.
        recorder.stop();
        resetCountButtons();//重新放置录音部分
        if (imageDialog != null && imageDialog.isVisible()) {
            imageDialog.dismiss();//关闭图片弹框
        }
        // For any other question the screen stays open, and the user can still replay or submit.
        if ("1".equals(isLastOne)) {
            ToastUtils.show(this, "已经做完所有试题，请上传测评试题的音频文件");
            Intent uploadIntent = new Intent(this, UploadActivity.class);
            String uploadPath = PathUtils.getRecordDir(paperName);//上传录音地址
            LogUtils.log(TAG, "upLoadPath=" + uploadPath);
            uploadIntent.putExtra("uploadpath", uploadPath);
            uploadIntent.putExtra("categoryId", categoryId);
            startActivity(uploadIntent);
            finish();
        }
    }

    private void resetCountButtons() {
        //重新放置播放部分
        countStartPlay.setText(stoppedLabel(countStartPlay));
        countPlayback.setText("回放");
        countStartPlay.setSelected(false);
        countPlayback.setSelected(false);
        countAffirmSubmit.setSelected(false);
        countStartPlay.setEnabled(true); //使按钮可以继续使用
        countPlayback.setEnabled(true);
        countAffirmSubmit.setEnabled(true);
    }

    /**
     * 标题栏初始化
     */
    private void initTitleBar() {
        View decorView = getWindow().getDecorView();
        // Back button clicks go to normalClickListener, whose back case asks before leaving, the
        // same as onBackPressed.
        ViewUtils.getBackView(decorView, View.VISIBLE).setOnClickListener(normalClickListener);
        View titleBarView = ViewUtils.inflateTitleBar(this);
        titleView = (TextView) titleBarView.findViewById(R.id.title_left_textview);
        ViewUtils.addTitleBar(decorView, titleBarView);
    }

    private void readIntentExtras() {
        if (getIntent() != null) {
            categoryId = getIntent().getStringExtra("categoryId");
            paperName = getIntent().getStringExtra("name");//试卷名称
            currentQuestionId = getIntent().getStringExtra("currentQuestionId");//当前问题编号
        }
        // titleView is set only by initTitleBar, which must therefore run before this method.
        titleView.setText(getString(R.string.title_appraisal_task, paperName));
        // One directory per paper name holds every question's recording, and the upload screen
        // later receives this same path.
        File checkFolder = new File(PathUtils.getRecordDir(paperName));//录音目录
        if (!checkFolder.exists()) {//录音目录不存在则创建
            checkFolder.mkdirs();
        }
    }

    /*******************倒计时部分相关变量*****************/

    private LinearLayout countLayout;//倒计时部分布局
    private SeekBar countSeekBar;//倒计时部分进度条
    private TextView countStartPlay;//开始答题播放
    private TextView countPlayback;//回放
    private TextView countAffirmSubmit;//确认提交

    private RelativeLayout countPlayProgressLayout;//拖动条进度+答题布局
    private RelativeLayout countPlayProgressRel;//答题布局
    private Button countDownButton;//答题中显示倒计时的按钮
    private FullScreenDialog imageDialog; //图片全屏显示弹框

    /**
     * 绑定倒计时部分的View点击
     */
    private void bindCountViews() {
        countLayout = (LinearLayout) findViewById(R.id.exam_count_layout);
        countSeekBar = (SeekBar) findViewById(R.id.count_seek_bar);
        countStartPlay = (TextView) findViewById(R.id.count_start_play);
        countPlayback = (TextView) findViewById(R.id.count_playback);
        countAffirmSubmit = (TextView) findViewById(R.id.count_affirm_submit);
        countPlayProgressLayout = (RelativeLayout) findViewById(R.id.count_play_progress_layout);
        countDownButton = (Button) findViewById(R.id.count_evaluation_button);
        // Both bars share one listener, so seeking follows the allowSeek flag whichever layout is
        // shown.
        countSeekBar.setOnSeekBarChangeListener(seekBarChangeListener);
        countStartPlay.setOnClickListener(countClickListener);
        countPlayback.setOnClickListener(countClickListener);
        countAffirmSubmit.setOnClickListener(countClickListener);
    }

  /*******************普通部分相关变量*****************/


    private LinearLayout normalLayout;//常规部分布局

    /**
     * 绑定普通部分的部分View点击
     */
    private void bindNormalViews() {
        normalLayout = (LinearLayout) findViewById(R.id.exam_normal_layout);
        evaluationImg = (ImageView) findViewById(R.id.evaluation_img);
        evaluationTitle = (TextView) findViewById(R.id.evaluation_title);
        playProgressRel = (RelativeLayout) findViewById(R.id.play_progress_rel);
        playProgressLayout = (RelativeLayout) findViewById(R.id.play_progress_layout);
        // Although it belongs to the countdown layout, this view is bound here, and the countdown
        // click listener relies on this method having run.
        countPlayProgressRel = (RelativeLayout) findViewById(R.id.count_play_progress_rel);

        seekBar = (SeekBar) findViewById(R.id.seek_bar);
        startPlay = (TextView) findViewById(R.id.start_play);
        playback = (TextView) findViewById(R.id.playback);
        affirmSubmit = (TextView) findViewById(R.id.affirm_submit);
        startPlay.setOnClickListener(normalClickListener);
        playback.setOnClickListener(normalClickListener);
        affirmSubmit.setOnClickListener(normalClickListener);
        evaluationImg.setOnClickListener(normalClickListener);
        seekBar.setOnSeekBarChangeListener(seekBarChangeListener);
    }

    private void initPresenters() {
        // The activity is its own PlaybackCallback, so onPlayStart and onPlayComplete fire for
        // both the accompaniment and the replayed recording.
        audioPlayer = new AudioPlayer(this, this);
        presenter = new NextTaskPresenter(this);
    }
    /**
     * 使操作有提醒
     */
    private void confirmSubmit() {
        DialogUtils.showDialog(this, "是否确认提交", "确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The row is marked finished before navigating, so the saved state already
                // reflects the submit when the next question or the upload screen loads.
                saveTaskRecord(currentQuestionId, isLastOne, true);
                // Only a question that is not the last one requests the next task, in direction
                // 1. The last one goes straight to upload.
                if (!"1".equals(isLastOne)) {
                    LogUtils.log(TAG, "---获取下一道测评题目---");
                    requestNextTask(currentQuestionId, 1);
                } else {
                    ToastUtils.show(ExamNewActivity.this, "已经做完所有试题，请上传测评试题的音频文件");
                    Intent uploadIntent = new Intent(ExamNewActivity.this, UploadActivity.class);
                    String uploadPath = PathUtils.getRecordDir(paperName);//上传录音地址
                    LogUtils.log(TAG, "upLoadPath=" + uploadPath);
                    uploadIntent.putExtra("uploadpath", uploadPath);
                    uploadIntent.putExtra("categoryId", categoryId);
                    startActivity(uploadIntent);
                    finish();
                }
            }
        }, "取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Cancelling leaves every button and the recording as they were.
                dialog.dismiss();
            }
        }, null);
    }

    private void stopRecord() {
        // The countdown layout needs this separate stop, because stopRecordAndPlayer skips the
        // recorder for type "7" or tool "2".
        recorder.stop();
    }

    /**
     * @Note 停止录音
     */
    private void stopRecordAndPlayer() {
        // For countdown-layout questions the recorder is left running here; callers in that layout
        // stop it through stopRecord or finishToUpload.
        if ("7".equals(questionType) || "2".equals(tool)) {
        } else {
            recorder.stop();
        }
        if (audioPlayer != null) {
            audioPlayer.stop();
        }
    }

    /**
     * @Note 开始录音
     * @return false when the recorder could not start; nothing is then played
     */
    private boolean startRecording() {
        try {
            recorder.start();
        } catch (IOException e) {
            e.printStackTrace();
            ToastUtils.show(this, "录音启动失败，请检查麦克风后重试");
            return false;
        }
        //tool 为 2 时不播放伴音
        if (!("2".equals(tool))) {
            if (audioPlayer != null) {
                // When this accompaniment ends, AudioPlayer calls onPlayComplete, which ends the
                // take the same way a stop click does.
                audioPlayer.play(accompanimentUrl, 0);
            }
        }
        return true;
    }


    private void resetAllButtons() {
        //重新放置播放部分
        countStartPlay.setText(stoppedLabel(countStartPlay));
        countStartPlay.setSelected(false);
        countStartPlay.setEnabled(true);

        countPlayback.setText("回放");
        countPlayback.setSelected(false);
        countPlayback.setEnabled(true);

        affirmSubmit.setSelected(false);
        affirmSubmit.setEnabled(true);

        //重新放置播放部分
        startPlay.setText(stoppedLabel(startPlay));
        playback.setText("回放");

        startPlay.setSelected(false);
        startPlay.setEnabled(true);

        playback.setSelected(false);
        playback.setEnabled(true);
        //重新放置录音部分
        countAffirmSubmit.setSelected(false);
        countAffirmSubmit.setEnabled(true);
    }

    /**
     * The label of a sing button whose recording was cut off: a take under way uses up a retry as
     * the stop button does, and tries already used stay used.
     */
    private String stoppedLabel(TextView button) {
        // Example: retryCount 2 with the label "停止录音" gives a re-sing label showing 1; with a
        // re-sing label the count stays 2; with "开始歌唱" the label is returned unchanged and nothing
        // is counted.
        if ("开始歌唱".equals(button.getText())) {
            return "开始歌唱";
        }
        if ("停止录音".equals(button.getText())) {
            retryCount = Math.max(retryCount - 1, 0);
        }
        return getResources().getString(R.string.exam_reSing_count, String.valueOf(retryCount));
    }

    /**
     * @Description 页面不可见时停止录音和播放
     */
    private void stopAll() {
        // Null until the first question has loaded, since both are created later.
        if (recorder != null) {
            recorder.stop();
        }
        if (audioPlayer != null) {
            audioPlayer.stop();
        }
    }

    @Override
    public void onNextTask(NextTaskBean data) {
        // The spinner is hidden on every reply, including a failed or late one.
        reqProgressBar.setVisibility(View.GONE);
        // The network reply can arrive after the activity is gone, and a failed request brings
        // none. Views are not touched in those cases, although the spinner is still hidden.
        if (isDestroyed() || data == null) {
            return;
        }
        // Code 0 carries a question, code 4 forces a logout with the server's reason, and any
        // other code only shows that reason in a toast.
        if (data.getCode() == 0) {
            NextTaskBean.TaskDetail question = data.question;
            if (question != null) {
                // Each question gets a fresh countdown helper. The previous question's is cancelled
                // first, and onDestroy cancels the latest one.
                if (countDownHelper != null) {
                    countDownHelper.cancel();
                }
                countDownHelper = new CountDownHelper(this);
                isLastOne = question.isLastOne;//是最后一道题目
                currentQuestionId = question.id;//设置下一道测评题目的ID

                evaluationTitle.setText(question.stem);
                // The path is built the same way as the recorder file below, so playback and
                // recording refer to one file.
                recordPath = PathUtils.getRecordDir(paperName) + "/" + question.id + ".mp3";
                LogUtils.log(TAG, "stem=" + question.stem);

                imageUrl = question.tp;//获取图片url
                answerTime = question.answerTime;//获取答题时间
                retryTimes = question.retryTimes;

                // An empty or null retryTimes counts as 0; for example "2" gives retryCount 2,
                // which allows the first take plus one re-sing. A non-numeric value makes
                // Integer.parseInt throw NumberFormatException.
                String repeat = TextUtils.isEmpty(retryTimes) ? "0" : retryTimes;
                retryCount = Integer.parseInt(repeat);//重唱次数
                Log.d(TAG, "retrytimes=" + question.retryTimes);
                LogUtils.log(TAG, "answerTime=" + question.answerTime);
                questionType = question.type;//获取题目类型
                LogUtils.log(TAG, "type=" + question.type);

                // extraInfo is parsed on every question. If it is null or empty, bean is null and
                // the question has no tool.
                ExtInfoBean bean = new Gson().fromJson(question.extraInfo, ExtInfoBean.class);
                // A null bean leaves tool null, which selects the image and the plain layout
                // unless the type is "7".
                tool = bean == null ? null : bean.tool;
                Log.d("TAG", "tool=" + tool);

                accompanimentUrl = question.tm;//获取下一题的伴奏
                if (!isDestroyed()) {
                    // Only tool "1" hides the image; any other value, null included, loads
                    // imageUrl with Glide.
                    if (!"1".equals(tool)) {
                        evaluationImg.setVisibility(View.VISIBLE);
                        Glide.with(this).load(imageUrl).into(evaluationImg);
                    } else {
                        evaluationImg.setVisibility(View.GONE);
                    }
                    // Example: type "3" with tool null shows the plain layout, while type "7", or
                    // tool "2" with any type, shows the countdown layout with its progress area
                    // hidden.
                    if (!"7".equals(questionType) && !"2".equals(tool)) {

                        //显示常规部分，隐藏倒计时部分
                        countLayout.setVisibility(View.GONE);
                        normalLayout.setVisibility(View.VISIBLE);
                        startPlay.setText("开始歌唱");
                        playback.setText("回放");
                        startPlay.setSelected(false);
                        startPlay.setEnabled(true);
                        playback.setSelected(false);
                        playback.setEnabled(true);
                    } else {
                        countLayout.setVisibility(View.VISIBLE);
                        normalLayout.setVisibility(View.GONE);
                        //重新放置录音部分
                        countPlayProgressLayout.setVisibility(View.GONE);
                        countStartPlay.setText("开始歌唱");
                        countPlayback.setText("回放");
                        countStartPlay.setSelected(false);
                        countStartPlay.setEnabled(true);
                        countPlayback.setSelected(false);
                        countPlayback.setEnabled(true);
                    }
                }
                // A new recorder bound to this question's file is made on every question; before
                // the first reply, recorder is null.
                recorder = new MP3Recorder(new File(PathUtils.getRecordDir(paperName), question.id + ".mp3"));
                // The current question is saved as unfinished, so it is the one resumed later.
                saveTaskRecord(currentQuestionId, isLastOne, false);
            }
        } else if (data.getCode() == 4) {
            // Code 4 sends the server's reason to forceLogout instead of showing a toast.
            forceLogout(data.getReason());
        } else {
            ToastUtils.show(this, data.getReason());
        }
    }

    @Override
    public void showError(String reason) {
        // Any dismissal of this dialog closes the screen, not only the button.
        DialogUtils.show(this, reason, "知道了", new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                finish();
            }
        });
    }

    @Override
    public void onCountdownTick(long millis) {
        // Integer division truncates, so 59,400 ms remaining shows as 59.
        countDownButton.setText(getString(R.string.count_down_time, String.valueOf(millis / 1000)));
    }

    @Override
    public void onPlayStart() {
        // Removing first keeps only one progress loop running when playback restarts.
        handler.removeCallbacks(progressRunnable);//开启播放进度更新
        handler.post(progressRunnable);
    }

    private Handler handler = new Handler();
    private Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            // The loop ends by itself once playback stops or the screen is destroyed; nothing else
            // has to remove it.
            if (isDestroyed()||audioPlayer == null || !audioPlayer.isPlaying()) {
                return;
            }
            // The maximum is reset on every tick because the same bars serve both the
            // accompaniment and the recording, whose durations differ.
            seekBar.setMax(audioPlayer.getDuration());
            countSeekBar.setMax(audioPlayer.getDuration());

            //随着播放进度更新进度条
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                seekBar.setProgress(audioPlayer.getCurrentPosition(), true);
                countSeekBar.setProgress(audioPlayer.getCurrentPosition(), true);
            } else {
                seekBar.setProgress(audioPlayer.getCurrentPosition());
                countSeekBar.setProgress(audioPlayer.getCurrentPosition());
            }
            // Repeats once a second, in step with the countdown ticks.
            handler.postDelayed(this, 1000);
        }
    };

    @Override
    public void onPlayComplete() {
        // Accompaniment that ends a normal-layout recording uses up a retry, as the stop button does.
        if ("停止录音".equals(startPlay.getText())) {
            retryCount = Math.max(retryCount - 1, 0);
        }
        // The retry is counted before the buttons are reset, because resetting changes the label
        // that the check reads.
        resetCountPlayback();
        resetNormalButtons();
        resetSeekBars();
        stopRecordAndPlayer();
        // When retryTimes is "1" the label always shows 0; otherwise it shows the current
        // retryCount, for example 1 after a take ended with a count of 2.
        startPlay.setText(getResources().getString(R.string.exam_reSing_count, "1".equals(retryTimes) ? "0" : String.valueOf(retryCount)));
    }

    @Override
    public void onTaskFinished() {
        // The countdown button is hidden before finishToUpload stops the take and possibly leaves
        // the screen.
        countDownButton.setVisibility(View.GONE);
        finishToUpload();
    }

    @Override
    public void onBackPressed() {
        // Back never leaves directly; showConfirmDialog asks first.
        showConfirmDialog("目前正在测评，是否退出？");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The views must be bound and the presenter made before requestNextTask, because its reply
        // writes to those views.
        setContentView(R.layout.activity_exam);
        ButterKnife.bind(this);
        initTitleBar();
        readIntentExtras();
        bindNormalViews();
        bindCountViews();
        initPresenters();
        // Direction 0 asks for the question given by the intent. Direction 1 (on submit) asks for
        // the one after it.
        requestNextTask(currentQuestionId, 0);
    }

    @Override
    protected void onDestroy() {
        // Stops recording, playback and the countdown, and cancels pending requests, so no
        // callback reaches this destroyed screen.
        super.onDestroy();
        if (audioPlayer != null) {
            audioPlayer.stop();
        }
        if (recorder != null) {
            recorder.stop();
        }
        if (countDownHelper!=null){
            countDownHelper.cancel();
        }
        if (reqProgressBar.getVisibility() == View.VISIBLE) {
            reqProgressBar.setVisibility(View.GONE);
        }
        // The presenter is created in onCreate, so it is never null here.
        presenter.cancelRequests();

    }

    @Override
    protected void onStart() {
        super.onStart();
        Log.d("TAG", "onStart");
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Leaving the screen stops recording and playback and returns all buttons to their idle
        // state; a sing button keeps the tries already used.
        resetAllButtons();
        // Everything is stopped whenever the screen stops, so returning to it starts from idle
        // buttons and bars at zero.
        resetSeekBars();
        stopAll();
    }

    /**
     * 处理倒计时部分相关点击
     */
    private View.OnClickListener countClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Handles the countdown layout; the sing button moves between the start, stop and
            // re-sing labels, and each label runs its own branch.
            switch (v.getId()) {
                case R.id.count_start_play:
                    countRecording = true;
                    // Seeking is blocked while a take records, so the accompaniment position
                    // cannot be moved.
                    allowSeek = false;
                    if ("开始歌唱".equals(countStartPlay.getText())) {
                        if (!startRecording()) {
                            // If recording failed to start, the labels and layout stay as they
                            // were.
                            break;
                        }
                        countPlayProgressLayout.setVisibility(View.VISIBLE);
                        countPlayProgressRel.setVisibility(View.GONE);
                        countDownButton.setVisibility(View.VISIBLE);
                        // answerTime is in seconds; "60" gives a 60,000 ms countdown with a tick
                        // each second. A non-numeric value throws NumberFormatException.
                        countDownHelper.start(Integer.parseInt(answerTime) * 1000L, 1000L);//开启倒计时
                        countStartPlay.setText("停止录音");
                        countStartPlay.setSelected(true);
                        countPlayback.setEnabled(false);
                        countAffirmSubmit.setEnabled(false);
                    } else if ("停止录音".equals(countStartPlay.getText())) {
                        stopRecordAndPlayer();
                        // stopRecordAndPlayer leaves the recorder running for this layout, so it
                        // is stopped separately here.
                        stopRecord();
                        // The answer time ends with the recording, so the countdown stops too.
                        countDownHelper.cancel();
                        countPlayProgressLayout.setVisibility(View.GONE);
                        resetSeekBars();
                        // Every stop of a recording uses up one retry, down to none left. The new
                        // count is then written into the label that the re-sing branch later reads.
                        retryCount = Math.max(retryCount - 1, 0);

                        countStartPlay.setSelected(false);
                        countPlayback.setEnabled(true);
                        countAffirmSubmit.setEnabled(true);
                        countStartPlay.setText(getResources().getString(R.string.exam_reSing_count, String.valueOf(retryCount)));
                    } else if (countStartPlay.getText().toString().contains("重唱")) {
                        countStartPlay.setSelected(true);
                        countPlayback.setEnabled(true);
                        countAffirmSubmit.setEnabled(true);
                        Log.d("TAG", "text==" + startPlay.getText());
                        // Compares the whole label with the string built for 0 remaining, so a
                        // label showing any other number passes.
                        if (getResources().getString(R.string.exam_reSing_count, "0").equals(countStartPlay.getText())) {
                            countStartPlay.setSelected(false);
                            ToastUtils.show(ExamNewActivity.this, "对不起，您没有重唱机会了！");
                            return;
                        }
                        if (!startRecording()) {
                            countStartPlay.setSelected(false);
                            break;
                        }
                        countStartPlay.setText("停止录音");
                        countPlayProgressLayout.setVisibility(View.VISIBLE);
                        countPlayProgressRel.setVisibility(View.GONE);
                        countDownButton.setVisibility(View.VISIBLE);
                        // The countdown from the previous take is cancelled before a new one
                        // starts, so only one countdown runs.
                        countDownHelper.cancel();
                        countDownHelper.start(Integer.parseInt(answerTime) * 1000L, 1000L);//开启倒计时
                        countStartPlay.setSelected(true);
                        countPlayback.setEnabled(false);
                        countAffirmSubmit.setEnabled(false);
                    }
                    break;
                case R.id.count_playback:
                    countRecording = false;
                    // Seeking is allowed only while replaying the recorded file.
                    allowSeek = true;
                    if ("回放".equals(countPlayback.getText())) {
                        countPlayProgressLayout.setVisibility(View.VISIBLE);
                        countPlayProgressRel.setVisibility(View.VISIBLE);
                        countDownButton.setVisibility(View.GONE);
                        File examFile = new File(recordPath);//获取播放录音地址
                        // Without a recorded file the buttons go back to idle and the method
                        // returns before the shared selection reset below.
                        if (!examFile.exists()) {
                            countPlayback.setSelected(false);
                            countStartPlay.setEnabled(true);
                            countAffirmSubmit.setEnabled(true);
                            countPlayback.setText("回放");
                            return;
                        }
                        if (audioPlayer != null) {
                            // The replay's end also fires onPlayComplete, which resets these
                            // buttons.
                            audioPlayer.playFile(recordPath, 0);
                        }
                        countPlayback.setText("停止");
                        countPlayback.setSelected(true);
                        countStartPlay.setEnabled(false);
                        countAffirmSubmit.setEnabled(false);
                    } else {
                        if (audioPlayer != null) {
                            // A stop click halts the replay without waiting for onPlayComplete, so
                            // the bars are reset here.
                            audioPlayer.stop();
                        }
                        countPlayback.setText("回放");
                        countPlayback.setSelected(false);
                        resetSeekBars();
                        countStartPlay.setEnabled(true);
                        countAffirmSubmit.setEnabled(true);
                    }
                    countStartPlay.setSelected(false);
                    countAffirmSubmit.setSelected(false);
                    break;
                case R.id.count_affirm_submit:
                    // The record is marked finished only once the user confirms.
                    confirmSubmit();
                    break;
            }
        }
    };

    /**
     * 回放时允许拖动进度条
     */
    private boolean allowSeek = true;

    /**
     * 处理普通部分相关点击
     */
    private View.OnClickListener normalClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Handles the back button, the image and the plain layout's sing, playback and submit
            // buttons.
            switch (v.getId()) {
                case R.id.back://返回
                    showConfirmDialog("目前正在测评，是否退出？");
                    break;
                case R.id.start_play://开始录音
                    allowSeek = false;
                    if ("开始歌唱".equals(startPlay.getText())) {
                        if (!startRecording()) {
                            break;
                        }
                        startPlay.setText("停止录音");
                        startPlay.setSelected(true);
                        playback.setEnabled(false);
                        affirmSubmit.setEnabled(false);
                    } else if ("停止录音".equals(startPlay.getText())) {
                        // Unlike the countdown layout, no countdown runs here, and
                        // stopRecordAndPlayer stops the recorder itself because this layout is
                        // used only when the type is not "7" and the tool is not "2".
                        stopRecordAndPlayer();
                        retryCount = Math.max(retryCount - 1, 0);
                        resetSeekBars();
                        startPlay.setSelected(false);
                        playback.setEnabled(true);
                        affirmSubmit.setEnabled(true);
                        startPlay.setText(getResources().getString(R.string.exam_reSing_count, String.valueOf(retryCount)));
                    } else if (startPlay.getText().toString().contains("重唱")) {
                        startPlay.setSelected(true);
                        playback.setEnabled(true);
                        affirmSubmit.setEnabled(true);
                        // Playback and submit were enabled above, so the user can still replay or
                        // submit even when no re-sing is left.
                        if (getResources().getString(R.string.exam_reSing_count, "0").equals(startPlay.getText())) {
                            startPlay.setSelected(false);
                            ToastUtils.show(ExamNewActivity.this, "对不起，您没有重唱机会了！");
                            return;
                        }
                        if (!startRecording()) {
                            startPlay.setSelected(false);
                            break;
                        }
                        startPlay.setText("停止录音");
                        startPlay.setSelected(true);
                        playback.setEnabled(false);
                        affirmSubmit.setEnabled(false);
                    }
                    break;
                case R.id.affirm_submit:
                    confirmSubmit();
                    break;
                case R.id.playback://回放
                    allowSeek = true;
                    if ("回放".equals(playback.getText())) {
                        File examFile = new File(recordPath);//获取播放录音地址
                        // Nothing is played before the file exists, so a missing recording only
                        // returns the buttons to idle.
                        if (!examFile.exists()) {
                            playback.setSelected(false);
                            startPlay.setEnabled(true);
                            affirmSubmit.setEnabled(true);
                            playback.setText("回放");
                            return;
                        }
                        if (audioPlayer != null) {
                            audioPlayer.playFile(recordPath, 0);
                        }
                        playback.setText("停止");
                        playback.setSelected(true);
                        startPlay.setEnabled(false);
                        affirmSubmit.setEnabled(false);
                    } else {
                        if (audioPlayer != null) {
                            audioPlayer.stop();
                        }
                        playback.setText("回放");
                        playback.setSelected(false);
                        resetSeekBars();
                        startPlay.setEnabled(true);
                        affirmSubmit.setEnabled(true);
                    }
                    startPlay.setSelected(false);
                    affirmSubmit.setSelected(false);
                    break;
                case R.id.evaluation_img:
                    // Kept in a field so finishToUpload can dismiss it when the answer time runs
                    // out.
                    imageDialog = FullScreenDialog.newInstance(imageUrl);
                    imageDialog.show(getFragmentManager(), "exam_dialog");
                    break;
                default:
                    break;
            }

        }
    };


    /**
     * 进度条拖动监听器
     */
    private SeekBar.OnSeekBarChangeListener seekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // Only the position where the user releases the thumb is used, and only while
            // allowSeek is true, which is only during replay.
            if (allowSeek && audioPlayer != null) {
                audioPlayer.seekTo(seekBar.getProgress());
            }
        }
    };
}
