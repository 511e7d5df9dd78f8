/*
 * Shows an evaluation question fetched through NextTaskPresenter, along with record, playback and
 * submit buttons and a countdown label. onCreate binds the views, reads the category, task name
 * and starting question from the intent, creates the recording folder and requests the first
 * question. onNextTask stores the question's fields and converts its type and tool to integers, so
 * they can be compared with QuestionType and ReviewType codes. It then loads the picture and
 * prepares ExamRecordArgs for the task's folder with the ".mp3" suffix. handleClickEvent switches
 * the buttons' text, selection and enabled states, and the record button also picks a layout from
 * the type and subtype.
 */
package art.appraisal.evaluation;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import art.appraisal.R;
import art.appraisal.abs.AbsActivity;
import art.appraisal.constant.QuestionType;
import art.appraisal.constant.ReviewType;
import art.appraisal.main_tab.teacher_rec.practice.FullScreenDialog;
import art.appraisal.main_tab.teacher_rec.practice.PlaybackCallback;
import art.appraisal.presenter.ExamRecordArgs;
import art.appraisal.presenter.MediaPlayerPresenter;
import art.appraisal.model.ExtInfoBean;
import art.appraisal.model.NextTaskBean;
import art.appraisal.utils.PathUtils;
import art.appraisal.utils.ToastUtils;
import art.appraisal.utils.ViewUtils;
import art.appraisal.utils.view.CountDownTimerHelper;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;

import java.io.File;

/**
 * 测评页面
 */
public class ExamActivity2 extends AbsActivity implements NextTaskView, PlaybackCallback {

    /**
     * Constants for an on/off state; nothing reads either value.
     */
    private final int stateOn = 1;
    private final int stateOff = 0;
    @BindView(R.id.evaluation_title)
    TextView evaluation_title;
    @BindView(R.id.evaluation_img)
    ImageView evaluation_img;
    @BindView(R.id.req_progress_bar)
    ProgressBar reqProgressBar;
    @BindView(R.id.count_down_tv)
    TextView countDownTv;
    @BindView(R.id.start_play)
    TextView startPlay;
    @BindView(R.id.affirm_submit)
    TextView affirmSubmit;
    @BindView(R.id.playback)
    TextView playback;
    /**
     * questionType holds the question's type as a number. subType holds its tool as a number, or
     * -1 when extraInfo has no tool.
     */
    private int questionType;
    private int subType;
    private NextTaskPresenter taskPresenter;
    private MediaPlayerPresenter mediaPlayerPresenter;
    private ExamRecordArgs recordArgs;
    private CountDownTimerHelper countDownTimer;
    private FullScreenDialog fullScreenDialog;
    private String categoryId;
    private String taskName;
    private String currentQuestionId;
    private String evaluationImageUrl;
    private String accompanimentUrl;
    private TextView titleLeftTextView;
    private String answerTime;
    /**
     * 倒计时监听事件
     */
    CountDownTimerHelper.CountDownListener countDownListener = new CountDownTimerHelper.CountDownListener() {
        @Override
        public void onTick(long millisUntilFinished) {
            // The label shows whole seconds left; for example, 4500 ms remaining divided by 1000
            // shows 4.
            countDownTv.setText(String.format(getResources().getString(R.string.count_down_time), millisUntilFinished / 1000));

        }

        @Override
        public void onFinish() {
            stopCountDown();
        }
    };

    /**
     * Direction 0 asks for the starting question, the only request made here; the progress bar
     * stays visible until onNextTask hides it.
     */
    private void requestNextTask(String questionId, int direction) {
        reqProgressBar.setVisibility(View.VISIBLE);
        taskPresenter.navigate(categoryId, questionId, direction);
    }


    /**
     * 初始化title bar.
     */
    private void initTitleBar() {
        final View superView = getWindow().getDecorView();
        // Only makes the back view visible; its taps reach handleClickEvent through the R.id.back
        // binding.
        ViewUtils.getBackView(superView, View.VISIBLE);
        View titleBarView = ViewUtils.inflateTitleBar(this);
        titleLeftTextView = (TextView) titleBarView.findViewById(R.id.title_left_textview);
        ViewUtils.addTitleBar(superView, titleBarView);
    }

    /**
     * 从intent中取出参数值。
     */
    private void readIntentExtras() {
        if (getIntent() != null) {
            // Each field stays null when its extra is missing; the title and the recording folder
            // are then built from a null task name.
            categoryId = getIntent().getStringExtra("categoryId");
            taskName = getIntent().getStringExtra("name");
            currentQuestionId = getIntent().getStringExtra("currentQuestionId");
        }

        titleLeftTextView.setText(getString(R.string.title_appraisal_task, taskName));

        // Creates the task's recording folder so the files described by recordArgs have a place to
        // go.
        File storagePath = new File(PathUtils.getRecordDir(taskName));
        if (!storagePath.exists()) {
            storagePath.mkdirs();
        }

    }

    private void initState() {
    }

    private void initPresenters() {
        taskPresenter = new NextTaskPresenter(this);
        mediaPlayerPresenter = new MediaPlayerPresenter(this, this);
        // The countdown reports to countDownListener, which updates countDownTv and cancels the
        // timer when it ends.
        countDownTimer = new CountDownTimerHelper(countDownListener);

    }

    private void applyTypeLayout() {
        // Tests are made in order and the first match wins. For example, SINGTYPE with KANQING
        // gets the sight layout, while SINGTYPE with subType -1 matches no branch, so no layout
        // method runs.
        if (questionType == QuestionType.MODELTYPE.code) {
            showModelLayout();
        } else if (questionType == QuestionType.SIGHTTYPE.code) {
            showSightLayout();
        } else if (questionType == QuestionType.SINGTYPE.code && subType == ReviewType.KANBAN.code) {
            showModelLayout();
        } else if (questionType == QuestionType.SINGTYPE.code && subType == ReviewType.BANBEI.code) {
            showModelLayout();
        } else if (questionType == QuestionType.SINGTYPE.code && subType == ReviewType.KANQING.code) {
            showSightLayout();//看
        }
    }

    private void showModelLayout() {
    }


    private void showSightLayout() {
    }

    private void stopCountDown() {
        countDownTimer.cancel();

    }

    /**
     * 获取到测试题的数据，更新ui。
     */
    @Override
    public void onNextTask(NextTaskBean nextTask) {
        reqProgressBar.setVisibility(View.GONE);
        // A failed request brings no reply.
        if (isDestroyed() || nextTask == null)
            return;
        if (nextTask.getCode() == 0) {
            NextTaskBean.TaskDetail detail = nextTask.question;
            if (detail != null) {

                currentQuestionId = detail.id;
                evaluationImageUrl = detail.tp;
                answerTime = detail.answerTime;

                Gson gson = new Gson();
                ExtInfoBean extInfo = gson.fromJson(detail.extraInfo, ExtInfoBean.class);
                accompanimentUrl = detail.tm;
                // The question's type, and its tool as the review subtype (tool "1" is BANBEI, which
                // hides the picture as the other exam screens do).
                questionType = Integer.parseInt(detail.type);
                subType = extInfo == null || TextUtils.isEmpty(extInfo.tool) ? -1 : Integer.parseInt(extInfo.tool);

                // The picture is loaded for every question; only its visibility depends on the
                // type and subtype below.
                Glide.with(this).load(evaluationImageUrl).into(evaluation_img);
                evaluation_title.setText(detail.stem);

                if (!isDestroyed()) {
                    if (questionType == QuestionType.SINGTYPE.code && subType == ReviewType.BANBEI.code) {
                        evaluation_img.setVisibility(View.GONE);
                    } else {
                        evaluation_img.setVisibility(View.VISIBLE);
                    }
                }

                // A new ExamRecordArgs is made for each question, pointing at the task's recording
                // folder with the ".mp3" suffix.
                recordArgs = new ExamRecordArgs(PathUtils.getRecordDir(taskName), ".mp3");
            }
        } else if (nextTask.getCode() == 4) {
            forceLogout(nextTask.getReason());
        } else {
            ToastUtils.show(this, nextTask.getReason());
        }

    }

    @Override
    public void showError(String reason) {

    }

    @Override
    public void onPlayStart() {

    }

    @Override
    public void onPlayComplete() {

    }

    /**
     * ExamActivity2_ViewBinding attaches this method to all five views. Starting a recording
     * disables playback and submit, and playback disables recording and submit.
     */
    @OnClick({R.id.evaluation_img, R.id.start_play, R.id.affirm_submit, R.id.playback, R.id.back})
    void handleClickEvent(View view) {
        switch (view.getId()) {
            case R.id.evaluation_img:
                fullScreenDialog = FullScreenDialog.newInstance(evaluationImageUrl);
                fullScreenDialog.show(getFragmentManager(), "exam_dialog");
                break;
            case R.id.start_play:
                applyTypeLayout();

                startPlay.setText("停止录音");

                startPlay.setSelected(true);
                playback.setEnabled(false);
                affirmSubmit.setEnabled(false);
                break;
            case R.id.playback:
                playback.setText("停止");
                playback.setSelected(true);
                startPlay.setEnabled(false);
                affirmSubmit.setEnabled(false);
                break;

            case R.id.affirm_submit:
                affirmSubmit.setSelected(true);
                break;

            case R.id.back:
                showConfirmDialog("目前正在测评，是否退出？");
                break;
        }
    }

    @Override
    public void onBackPressed() {
        showConfirmDialog("目前正在测评，是否退出？");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exam);
        // Binding comes first because every later step uses bound views; initTitleBar must run
        // before readIntentExtras, which writes the title.
        ButterKnife.bind(this);
        initTitleBar();
        readIntentExtras();
        initState();
        initPresenters();
        requestNextTask(currentQuestionId, 0);
    }
}
