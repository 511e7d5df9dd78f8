/*
 * Runs an evaluation session one question at a time. Each question is fetched through
 * NextTaskPresenter and shown with its stem and picture. Its answer is recorded to an MP3 file
 * named after the question id, and its progress is saved in the local database. After a question
 * loads, a 6-second lead-in runs; when it ends, recording starts and, unless tool is "2", the
 * accompaniment plays. The question then finishes in one of three ways: when playback completes,
 * after a fixed answer window for type "7" or type "11" with tool "2", or when the answer
 * countdown ends for tool "2". Finishing either requests the next question or, after the last one,
 * opens the upload screen with the recording folder.
 */
package art.appraisal.evaluation;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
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
import art.appraisal.utils.WeakHandler;
import art.appraisal.utils.dialog.DialogUtils;
import art.appraisal.utils.view.CountDownTimerHelper;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.czt.mp3recorder.MP3Recorder;
import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;

/***
 *
 * 测评页（考试页面）
 *
 */
public class ExamActivity extends AbsActivity implements NextTaskView, PlaybackCallback, CountDownHelper.CountDownListener, CountDownTimerHelper.CountDownListener {

    /**
     * Constants for an on/off state; nothing reads either value.
     */
    private final int stateOn = 1;
    private final int stateOff = 0;
    private ImageView evaluationImg;
    private TextView evaluationTitle;
    /**
     * Holds the most recent picture dialog opened from the image, so finishCurrentQuestion can
     * dismiss it before moving on.
     */
    private FullScreenDialog fullScreenDialog;
    private String evaluationImageUrl;
    private NextTaskPresenter taskPresenter;
    /**
     * A new recorder is created for each question in onNextTask, so it is null until the first
     * question arrives; onDestroy checks for that.
     */
    private MP3Recorder recorder;
    private AudioPlayer audioPlayer;
    /**
     * isLastOne holds the server flag as text: "1" means the current question is the last one.
     * accompanimentUrl is the audio source passed to the player before answering.
     */
    private String currentQuestionId, isLastOne, accompanimentUrl;
    /**
     * leadInTimer runs the 6-second lead-in before recording, and countDownHelper runs the answer
     * window for timed question types.
     */
    private CountDownTimerHelper leadInTimer;
    private CountDownHelper countDownHelper;
    /**
     * tool comes from the question's extraInfo JSON: "1" hides the picture, and "2" skips the
     * accompaniment and lets the answer countdown finish the question.
     */
    private String categoryId, taskName, tool;
    /**
     * Carries two delayed messages: 1 finishes the current question and 2 starts the answer
     * countdown.
     */
    private ExamTimerHandler handler;
    /**
     * Both are server text; answerTime holds whole seconds and must parse as a decimal integer in
     * the timed branches, where Integer.parseInt throws otherwise.
     */
    private String questionType, answerTime;
    @BindView(R.id.req_progress_bar)
    ProgressBar reqProgressBar;
    /**
     * 标题栏左侧文字
     */
    private TextView titleLeftTextView;
    final private String tag = "ExamActivity";

    /**
     * direction is sent as-is: 0 when the first question loads, 1 after a question has been
     * answered. The progress bar stays visible until onNextTask hides it.
     */
    private void requestNextTask(String questionId, int direction) {
        reqProgressBar.setVisibility(View.VISIBLE);
        taskPresenter.navigate(categoryId, questionId, direction);
    }

    /**
     * 根据是否是最后一道题修改本地数据库的值
     */
    private void saveQuestionProgress(String questionId, String lastOne, boolean isFinished) {
        LogUtils.log(tag, "成功获取到下一题的数据，请更新数据库记录的信息");
        // Finds the row for the user name stored in preferences and for categoryId as taskId; when
        // no row matches, unique() gives null and nothing is written.
        ArtAppraisalDao dao = DaoManager.getInstance().getDao().getArtAppraisalDao();
        SessionInfo sessionInfo = dao.queryBuilder().where(ArtAppraisalDao.Properties.username.eq(PrefUtils.getString(ExamActivity.this, "username", "")),
                ArtAppraisalDao.Properties.taskId.eq(categoryId)).build().unique();
        if (sessionInfo != null && dao != null) {
            LogUtils.log(tag, "获取到数据库中的信息，更新的信息分别为" + "currentQuestionId：" + questionId
                    + "------" + "isLastOne：" + lastOne);
            sessionInfo.setIsLast(lastOne);
            sessionInfo.setFinished(isFinished);
            sessionInfo.setCurrentQuestionId(questionId);
            dao.update(sessionInfo);
        }

    }

    /**
     * 音频录制完成，保存当前的结果
     * 如果当前的题目不是最后一题，那么触发获取下一题的逻辑
     * 如果当前的题目是最后一题，跳转到上传界面
     */
    private void finishCurrentQuestion() {
        // The recording is stopped before anything else, so the file for this question is closed
        // before the next question or the upload screen starts.
        recorder.stop();
        // isFinished is saved as true here. onNextTask saves false for the same question, so the
        // stored flag tells whether the current question was completed.
        saveQuestionProgress(currentQuestionId, isLastOne, true);
        if (fullScreenDialog != null && fullScreenDialog.isVisible()) {
            fullScreenDialog.dismiss();
        }
        // A null isLastOne, for example before any question has loaded, counts as not last,
        // because "1".equals is used.
        if (!"1".equals(isLastOne)) {
            LogUtils.log(tag, "---获取下一道测评题目---");
            requestNextTask(currentQuestionId, 1);
        } else {
            ToastUtils.show(ExamActivity.this, "已经做完所有试题，请上传测评试题的音频文件");
            Intent intent = new Intent(ExamActivity.this, UploadActivity.class);
            // This is the same folder that each question's recorder writes into, so the upload
            // screen receives the directory that holds all of this task's recordings.
            String upLoadPath = PathUtils.getRecordDir(taskName);
            LogUtils.log(tag, "upLoadPath=" + upLoadPath);
            intent.putExtra("uploadpath", upLoadPath);
            intent.putExtra("categoryId", categoryId);
            startActivity(intent);
            // Closing this screen keeps Back from returning to the finished exam.
            finish();
        }
    }

    /**
     * 初始化title bar.
     */
    private void initTitleBar() {
        final View superView = getWindow().getDecorView();
        // The back view's taps go to clickListener, which asks for confirmation before leaving.
        ViewUtils.getBackView(superView, View.VISIBLE).setOnClickListener(clickListener);
        View titleBarView = ViewUtils.inflateTitleBar(this);
        // Kept for readIntentExtras, which sets the task title on it, so initTitleBar has to run
        // first.
        titleLeftTextView = (TextView) titleBarView.findViewById(R.id.title_left_textview);
        ViewUtils.addTitleBar(superView, titleBarView);
    }

    /**
     * 从intent中取出参数值。
     */
    private void readIntentExtras() {
        if (getIntent() != null) {
            // Each field stays null when its extra is missing; a null currentQuestionId is still
            // passed to the first request.
            categoryId = getIntent().getStringExtra("categoryId");
            taskName = getIntent().getStringExtra("name");
            currentQuestionId = getIntent().getStringExtra("currentQuestionId");
        }

        titleLeftTextView.setText(getString(R.string.title_appraisal_task, taskName));

        // Creates the task's recording folder up front so each question's MP3 file can be created
        // in it.
        File storagePath = new File(PathUtils.getRecordDir(taskName));
        if (!storagePath.exists()) {
            storagePath.mkdirs();
        }

    }

    private void initViews() {
        evaluationImg = (ImageView) findViewById(R.id.evaluation_img);
        evaluationTitle = (TextView) findViewById(R.id.evaluation_title);
        evaluationImg.setOnClickListener(clickListener);
        // Both timers report back to this activity: leadInTimer calls onTick and onFinish, and
        // countDownHelper ends by calling onTaskFinished.
        leadInTimer = new CountDownTimerHelper(this);
        countDownHelper = new CountDownHelper(this);
        // The handler runs on the main looper, so finishing a question and starting the countdown
        // happen on the UI thread.
        handler = new ExamTimerHandler(getMainLooper(), this);

    }

    private void initPresenters() {
        audioPlayer = new AudioPlayer(this, this);
        taskPresenter = new NextTaskPresenter(this);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exam);
        // The view binding must happen before requestNextTask, which shows reqProgressBar; views,
        // timers and the presenter must also exist before the first reply reaches onNextTask.
        ButterKnife.bind(this);
        initTitleBar();
        readIntentExtras();
        initViews();
        initPresenters();
        requestNextTask(currentQuestionId, 0);
    }

    @Override
    public void onCountdownTick(long millisUntilFinished) {
    }


    /**
     * 获取到测试题的数据，更新ui。
     */
    @Override
    public void onNextTask(NextTaskBean nextTask) {
        // The spinner is hidden even when the screen is already destroyed, so it never stays
        // visible. A failed request brings no reply.
        reqProgressBar.setVisibility(View.GONE);
        if (isDestroyed() || nextTask == null)
            return;
        // Code 0 carries a question, code 4 forces a logout with the server's reason, and any
        // other code only shows the reason as a toast.
        if (nextTask.getCode() == 0) {
            NextTaskBean.TaskDetail detail = nextTask.question;
            if (detail != null) {
                isLastOne = detail.isLastOne;
                currentQuestionId = detail.id;
                evaluationTitle.setText(detail.stem);
                LogUtils.log(tag, "stem=" + detail.stem);
                evaluationImageUrl = detail.tp;
                answerTime = detail.answerTime;
                LogUtils.log(tag, "answerTime=" + detail.answerTime);
                questionType = detail.type;
                LogUtils.log(tag, "type=" + detail.type);

                Gson gson = new Gson();
                ExtInfoBean extInfo = gson.fromJson(detail.extraInfo, ExtInfoBean.class);

                // extraInfo may be missing, which leaves extInfo and tool null; a null tool
                // matches neither "1" nor "2", so the picture is shown and the accompaniment
                // plays.
                tool = extInfo == null ? null : extInfo.tool;
                accompanimentUrl = detail.tm;
                if (!isDestroyed()) {
                    if (!"1".equals(tool)) {
                        evaluationImg.setVisibility(View.VISIBLE);
                        Glide.with(this).load(evaluationImageUrl).into(evaluationImg);
                    } else {
                        evaluationImg.setVisibility(View.GONE);
                    }
                }
                // The recording goes to "<question id>.mp3" inside the task's folder;
                // finishCurrentQuestion stops it.
                recorder = new MP3Recorder(new File(PathUtils.getRecordDir(taskName), detail.id + ".mp3"));
                // This saves the question as reached but not yet answered (isFinished false).
                saveQuestionProgress(currentQuestionId, isLastOne, false);
                // A 6000 ms lead-in with 1000 ms ticks: onTick schedules the start of the answer
                // countdown, and onFinish starts recording.
                leadInTimer.start(6000, 1000);
            }
        } else if (nextTask.getCode() == 4) {
            forceLogout(nextTask.getReason());
        } else {
            ToastUtils.show(this, nextTask.getReason());
        }

    }

    @Override
    public void onTick(final long l) {
        // Only a tick between 1000 and 1999 ms remaining gives 1. For example, 1500 / 1000 = 1
        // sends message 2 one second later, near the end of the lead-in, while 2500 gives 2 and is
        // skipped.
        if (l / 1000 == 1) {
            handler.sendEmptyMessageDelayed(2, 1000);
        }
    }


    @Override
    public void showError(String reason) {
        // The error dialog closes the exam when it is dismissed.
        DialogUtils.show(this, reason, "知道了", new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                ExamActivity.this.finish();
            }
        });
    }

    @Override
    public void onPlayStart() {
    }

    @Override
    public void onPlayComplete() {
        // Type "7", and type "11" with tool "2", use a fixed answer window. Time already spent
        // playing counts against it. Example: answerTime "30" and a 12 000 ms clip give 30 − 12 =
        // 18 s before the question finishes. A clip longer than the window finishes it at once.
        if ("7".equals(questionType) || ("11".equals(questionType) && "2".equals(tool))) {
            int remainingSeconds = Integer.parseInt(answerTime) - audioPlayer.getDuration() / 1000;
            if (remainingSeconds >= 0)
                handler.sendEmptyMessageDelayed(1, remainingSeconds * 1000L);
            else
                finishCurrentQuestion();
        } else {
            finishCurrentQuestion();
        }
    }

    @Override
    public void onTaskFinished() {

        // Only tool "2" lets the answer countdown end the question; for other tools the end of
        // playback decides, so this call does nothing for them.
        if ("2".equals(tool)) {
            finishCurrentQuestion();
        }
    }

    @Override
    public void onFinish() {
        // The lead-in can end after the screen is gone, so recording must not start then.
        if (isDestroyed())
            return;
        try {
            recorder.start();
        } catch (IOException e) {
            e.printStackTrace();
            // Without a recording the question can't be answered: the exam ends with the error.
            showError("录音启动失败，请检查麦克风后重试");
            return;
        }
        // With tool "2" only the recording runs; the answer countdown, started by message 2,
        // limits its length.
        if (!"2".equals(tool)) {
            if (!TextUtils.isEmpty(accompanimentUrl) && audioPlayer != null)
                audioPlayer.play(accompanimentUrl, 0);
        }
    }

    /**
     * 处理点击事件。
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.back:
                    showConfirmDialog("目前正在测评，是否退出？");
                    break;
                case R.id.evaluation_img:
                    // A new dialog is created on every tap and kept in fullScreenDialog so it can
                    // be dismissed when the question finishes.
                    fullScreenDialog = FullScreenDialog.newInstance(evaluationImageUrl);
                    fullScreenDialog.show(getFragmentManager(), "exam_dialog");
                    break;
            }
        }
    };

    @Override
    public void onBackPressed() {
        showConfirmDialog("目前正在测评，是否退出？");
    }

    @Override
    protected void onDestroy() {
        // Playback, recording, both timers and the handler's messages are stopped so none of their
        // callbacks act on the destroyed screen.
        super.onDestroy();
        if (audioPlayer != null) {
            audioPlayer.stop();
        }
        if (recorder != null) {
            recorder.stop();
        }
        if (leadInTimer != null)
            leadInTimer.cancel();
        if (countDownHelper != null) {
            countDownHelper.cancel();
        }
        // Queued finish and countdown messages would act on the abandoned exam.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (reqProgressBar.getVisibility() == View.VISIBLE) {
            reqProgressBar.setVisibility(View.GONE);
        }

        // Cancels the presenter's requests. onNextTask also checks isDestroyed for any reply that
        // still arrives.
        taskPresenter.cancelRequests();
    }

    /**
     * Handles the delayed messages posted by onTick and onPlayComplete for this activity, which is
     * passed in as the owner.
     */
    private class ExamTimerHandler extends WeakHandler<ExamActivity> {

        public ExamTimerHandler(Looper looper, ExamActivity owner) {
            super(looper, owner);
        }

        @Override
        protected void handleMessage(ExamActivity owner, Message msg) {
            switch (msg.what) {
                case 1:
                    // Posted by onPlayComplete once the remaining answer window has passed.
                    finishCurrentQuestion();
                    break;
                case 2:
                    // 录音时间=秒表时间
                    if ("7".equals(questionType) || ("11".equals(questionType) && "2".equals(tool))) {
                        // Seconds become milliseconds, for example "30" gives 30000. The countdown
                        // ticks every 1000 ms and ends in onTaskFinished.
                        long countdown = Integer.parseInt(answerTime) * 1000L;
                        countDownHelper.start(countdown, 1000);
                    }

                    break;
            }
        }

    }
}
