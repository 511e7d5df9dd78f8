/*
 * Shows the screen where a student picks optional questions for a task and then starts the exam.
 * onCreate reads the task id and name from the intent, builds the adapter, title bar, views and
 * two presenters, then asks for the task's optional-question info. onOptionalInfo either switches
 * the screen to a plain start mode when no choice is needed, or fills the list. A click on the
 * single button does whatever its current label says: it starts the exam at once, or it checks the
 * number of ticked ids against optionalCount and submits them, and onSubmitSuccess then starts the
 * exam. Starting the exam stores a session row in the local database and replaces this screen with
 * the exam screen.
 */
package art.appraisal.evaluation;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import art.appraisal.R;
import art.appraisal.abs.AbsActivity;
import art.appraisal.db.DaoManager;
import art.appraisal.db.SessionInfo;
import art.appraisal.greendao.ArtAppraisalDao;
import art.appraisal.model.ExamSelectBean;
import art.appraisal.utils.PrefUtils;
import art.appraisal.utils.ToastUtils;
import art.appraisal.utils.ViewUtils;

import java.util.Set;

/**
 * 测评前的选题页面
 */
public class ExamSelectActivity extends AbsActivity implements ExamSelectAdapter.SelectionListener, SubmitListener
,ExamSelectView {

    /**
     * Task id from the intent. It is the task id for the optional-info request, the submission,
     * the saved session row and the exam screen's extras.
     */
    private String categoryId;
    private String taskName;
    private ExamSelectAdapter selectAdapter;
    /**
     * Shared by the back view and the select button, which are told apart by view id.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
           switch (v.getId()){
               case R.id.back :
                   finish();
                   break;
               case R.id.select_button:
                   //开始考试
                   if("开始测评".equals(selectButton.getText().toString())){
                       startExam();
                   }else {//确认选题
                       // Nothing to check the choice against until the optional info has arrived.
                       if (optionalCount == null) {
                           break;
                       }
                       Set<String> checkedIds = selectAdapter.getCheckedIds();
                       // The count must match exactly. With optionalCount "3" and 2 boxes ticked,
                       // a toast names both 3 and 2, and only 3 ticked ids are submitted. parseInt
                       // throws if the server's count is not a plain integer.
                       if(Integer.parseInt(optionalCount) == checkedIds.size()){
                           // toArray fills this pre-sized array in HashSet iteration order, not in
                           // list order.
                           String[] choices = new String[checkedIds.size()];
                           submitPresenter.submitChoices(categoryId,checkedIds.toArray(choices));
                       }else{
                           ToastUtils.show(ExamSelectActivity.this
                                   ,getResources().getString(R.string.exam_select_count,optionalCount,
                                           String.valueOf(checkedIds.size())));
                       }
                   }
                   break;
           }
        }
    };

    private void readIntentExtras() {
        Intent intent = getIntent();
        categoryId = intent.getStringExtra("categoryId");
        taskName = intent.getStringExtra("name");
    }

    /**
     * The session row is saved before the exam screen opens. finish() takes this screen off the
     * back stack, so going back from the exam skips it.
     */
    private void startExam() {
        saveExamProgress();
        //进入测评页面
        Intent intent = new Intent(this, ExamNewActivity.class);
        intent.putExtra("categoryId", categoryId);
        intent.putExtra("name", taskName);
        // The exam starts from question id "0", the same value stored in the session row.
        intent.putExtra("currentQuestionId", String.valueOf(0));
        startActivity(intent);
        finish();
    }

    /**
     * Each call inserts a fresh row. Nothing here looks up an earlier row for the same task.
     */
    private void saveExamProgress() {
        //保存一条测评状态信息
        ArtAppraisalDao dao = DaoManager.getInstance().getDao().getArtAppraisalDao();
        SessionInfo model = new SessionInfo();
        // Falls back to "" when no username has been saved.
        model.setUserName(PrefUtils.getString(this,"username",""));
        model.setIsLast(String.valueOf(0));
        model.setFinished(false);
        model.setCurrentQuestionId(String.valueOf(0));
        model.setTaskId(categoryId);
        dao.insert(model);
    }

    //可选的题数
    private String optionalCount;


    /**
     * Must run after setContentView, since it adds the bar to the decor view, and after
     * readIntentExtras, because the title shows taskName.
     */
    private void initTitleBar() {
        final View root = getWindow().getDecorView();
        ViewUtils.getBackView(root,View.VISIBLE).setOnClickListener(clickListener);
        View titleBar = ViewUtils.inflateTitleBar(this);
        titleTextView = (TextView) titleBar.findViewById(R.id.title_left_textview);
        ViewUtils.addTitleBar(root,titleBar);
        titleTextView.setText(getString(R.string.title_appraisal_task,taskName));
    }

    //获取可选题信息
    private void loadOptionalInfo() {
        selectPresenter.loadOptionalInfo(categoryId);
    }

    /**
     * onOptionalInfo writes into these views, so onCreate calls this before loadOptionalInfo.
     */
    private void initViews() {
        examListLayout = (LinearLayout) findViewById(R.id.exam_list_layout);
        startExamText = (TextView) findViewById(R.id.exam_start_exam);
        selectCountText = (TextView) findViewById(R.id.select_exam_count);
        selectedCountText = (TextView) findViewById(R.id.selected_exam_count);
        selectButton = (Button) findViewById(R.id.select_button);
        selectButton.setOnClickListener(clickListener);
        examRecycler = (RecyclerView) findViewById(R.id.exam_select_recycle);
        examRecycler.setLayoutManager(new LinearLayoutManager(this));
    }

    /**
     * The activity is the select presenter's view and the submit presenter's listener. Both are
     * set before any request goes out.
     */
    private void initPresenters() {
        selectPresenter = new ExamSelectPresenter();
        selectPresenter.setView(this);
        submitPresenter = new ExamSubmitPresenter();
        submitPresenter.setListener(this);
    }

    private RecyclerView examRecycler ;
    private LinearLayout examListLayout ;
    private TextView startExamText ;
    private TextView selectCountText ;
    private TextView selectedCountText ;
    private TextView titleTextView ;
    private Button selectButton ;
    private ExamSelectPresenter selectPresenter;
    private ExamSubmitPresenter submitPresenter;


    /**
     * Code 4 forces a logout with the server's reason. Code 0 with a paper applies the optional
     * count, and code 0 without a paper changes nothing. Any other code shows the reason as a
     * toast.
     */
    @Override
    public void onOptionalInfo(ExamSelectBean selectBean) {
        // A failed request brings no reply.
        if(selectBean == null) {
            return;
        }
        if(selectBean.getCode() == 4) {
            forceLogout(selectBean.getReason());
        }else if(selectBean.getCode() == 0){
            ExamSelectBean.ExamPaperBean paperBean = selectBean.examPaper;
            if(paperBean != null){
                optionalCount = paperBean.singingOptionalCount;
                // "0" hides the list and shows the start text. Any other value shows the list, its
                // total, and a selected count of 0.
                if("0".equals(optionalCount)){
                    examListLayout.setVisibility(View.GONE);
                    startExamText.setVisibility(View.VISIBLE);
                    selectButton.setText("开始测评");
                }else {
                    examListLayout.setVisibility(View.VISIBLE);
                    startExamText.setVisibility(View.GONE);
                    selectButton.setText("确   认");
                    selectedCountText.setText(getString(R.string.exam_selected_count,String.valueOf(0)));
                    selectCountText.setText(getString(R.string.exam_select_total_count,optionalCount));
                    //刷新列表
                    examRecycler.setAdapter(selectAdapter);
                    selectAdapter.setExamItems(paperBean.questionGroups);
                }
            }
        }else {
            ToastUtils.show(this,selectBean.getReason());
        }
    }

    /**
     * ExamSubmitPresenter calls this only for a successful HTTP response.
     */
    @Override
    public void onSubmitSuccess() {
        //提交已选项成功，开始测评,进入测评页面
        startExam();
    }

    /**
     * The adapter fires this on every checkbox change. The text shows the current size of the
     * checked-id set.
     */
    @Override
    public void onSelectionChanged() {
        selectedCountText.setText(getString(
              R.string.exam_selected_count,String.valueOf(selectAdapter.getCheckedIds().size())));
    }

    /**
     * Order matters: the intent extras feed the title and the request, and the adapter must exist
     * before a reply can use it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acitivty_exam_select);
        readIntentExtras();
        selectAdapter = new ExamSelectAdapter();
        selectAdapter.setSelectionListener(this);
        initTitleBar();
        initViews();
        initPresenters();
        loadOptionalInfo();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both presenters' pending requests end here, since their callbacks write into this
        // activity.
        selectPresenter.cancelRequests();
        submitPresenter.cancelRequests();
    }
}
