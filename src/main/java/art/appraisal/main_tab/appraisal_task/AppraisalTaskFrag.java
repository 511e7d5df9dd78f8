/*
 * Shows the paged list of appraisal tasks. onCreateView binds the views, sets the listeners and
 * requests page 0. Pull to refresh reloads page 0 and replaces the list, and scrolling to the last
 * row requests the next page and appends it. Every reply comes back through onTaskLoaded, which
 * hides the progress indicators, undoes a page step that brought nothing, forces logout on code 4
 * and fills the adapter on code 0. Tapping a row saves its position and starts the
 * AppraisalTaskPermissions flow; once access is granted, openExam looks up the user's saved
 * SessionInfo to choose between starting, resuming or uploading a status-2 task.
 */
package art.appraisal.main_tab.appraisal_task;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;

import art.appraisal.R;
import art.appraisal.abs.AbsFragment;
import art.appraisal.adapter.AppraisalTaskAdapter;
import art.appraisal.db.DaoManager;
import art.appraisal.db.SessionInfo;
import art.appraisal.evaluation.ExamNewActivity;
import art.appraisal.evaluation.ExamSelectActivity;
import art.appraisal.greendao.ArtAppraisalDao;
import art.appraisal.model.AppraisalTaskModel;
import art.appraisal.upload.UploadActivity;
import art.appraisal.utils.LogUtils;
import art.appraisal.utils.PathUtils;
import art.appraisal.utils.PrefUtils;
import art.appraisal.utils.ToastUtils;
import art.appraisal.utils.ViewUtils;
import art.appraisal.utils.dialog.DialogUtils;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.List;

import permissions.dispatcher.PermissionRequest;

public class AppraisalTaskFrag extends AbsFragment implements AppraisalTaskCallback {

    /**
     * Filled by AppraisalTaskFrag_ViewBinding; null until ButterKnife.bind runs in onCreateView.
     */
    @BindView(R.id.listview)
    ListView mListView;

    @BindView(R.id.req_progress_bar) //数据加载进度条
            ProgressBar reqProgressBar;

    @BindView(R.id.practice_id_srl)
    SwipeRefreshLayout swipeRefreshLayout;

    private AppraisalTaskPresenter presenter;

    private AppraisalTaskAdapter adapter; //测评任务列表的适配器

    /**
     * Zero-based page number sent to the server. It is reset to 0 on refresh, goes up by one each
     * time the list is scrolled to its end, and back by one when that page brings no tasks.
     */
    private int page = 0;
    /**
     * Sent as the string "20" with every page request.
     */
    private final int pageSize = 20;

    /**
     * Saved on tap and read later by openExam, which may run only after the permission dialog
     * returns.
     */
    private int selectedPosition;


    private final String logTag = "AppraisalTaskFrag"; //日志用的tag

    /**
     * True for a pull-to-refresh and false for a load-more; onTaskLoaded uses it to clear the list
     * and to decide whether to undo a page step. The first load in initPresenter runs with it
     * false, so it appends to an empty adapter.
     */
    private boolean isRefreshing = false;

    /**
     * True from a request until its reply, so scrolling to the end asks for no second page
     * meanwhile.
     */
    private boolean isLoading = false;


    /**
     * Attaches the presenter before the first load, since loadTasks calls it at once.
     */
    private void initPresenter() {
        presenter = new AppraisalTaskPresenter();
        presenter.attachView(this);
        loadTasks(page, pageSize);
    }

    private void initListeners() {
        swipeRefreshLayout.setOnRefreshListener(refreshListener);
        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.color_1da2ff));
        mListView.setOnScrollListener(scrollListener);
        mListView.setOnItemClickListener(itemClickListener);
    }

    //下拉刷新监听
    private SwipeRefreshLayout.OnRefreshListener refreshListener = new SwipeRefreshLayout.OnRefreshListener() {

        @Override
        public void onRefresh() {
            isRefreshing = true;
            // Page 0 together with isRefreshing makes onTaskLoaded clear the old rows before
            // appending the reply.
            page = 0;
            loadTasks(page, pageSize);
        }
    };

    //Item项点击事件监听
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Kept in a field because the permission flow can finish in a later callback instead
            // of this call.
            selectedPosition = position;
            AppraisalTaskPermissions.requestPermissions(AppraisalTaskFrag.this); //请求权限
        }
    };

    //滚动监听事件
    private AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            switch (scrollState) {
                case AbsListView.OnScrollListener.SCROLL_STATE_IDLE: //停止滚动
                    // The last visible row is the final item, so the next page is requested. With
                    // 20 rows loaded, the next call asks for page 1. An empty list, or a request
                    // still pending, asks for nothing.
                    if (!isLoading && view.getCount() > 0 && view.getLastVisiblePosition() == view.getCount() - 1) { //滚动到最底部
                        //加载更多的网络请求逻辑
                        isRefreshing = false;
                        page++;
                        loadTasks(page, pageSize);
                    }
                    break;
                case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL: //用手滑动页面
                    break;
                case AbsListView.OnScrollListener.SCROLL_STATE_FLING: //手指快速抚摸屏幕快速滑动
                    break;
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        }
    };


    /**
     * 加载数据
     *
     * @param page     加载第几页的数据
     * @param pageSize 每页加载多少条数据
     */
    private void loadTasks(int page, int pageSize) {
        reqProgressBar.setVisibility(View.VISIBLE); //显示进度条
        isLoading = true;
        // Page and size go to the presenter as decimal strings, for example "0" and "20".
        presenter.loadTasks(String.valueOf(page), String.valueOf(pageSize)); //加载数据
    }

    /**
     * 初始化工具条
     */
    private void initToolbar(View view) {
        ViewUtils.getBackView(view, View.GONE);
        ViewUtils.setTitle(view, getString(R.string.title_tab_appraisal_task)); //设置标题
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views are bound before initListeners and initPresenter, since both use the bound list,
        // layout and progress bar.
        View view = inflater.inflate(R.layout.fragment_appraisal_task, container, false);
        ButterKnife.bind(this, view);
        initToolbar(view);
        initListeners();
        initPresenter();
        return view;
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The helper acts only on request code 0, the code it uses when it asks for permissions.
        AppraisalTaskPermissions.handlePermissionResult(this, requestCode, grantResults);
    }

    @Override
    public void onTaskLoaded(AppraisalTaskModel appraisalTaskModel) {
        // Runs for every reply, failed ones included, so neither the spinner nor the progress bar
        // is left showing.
        swipeRefreshLayout.setRefreshing(false); //取消刷新
        reqProgressBar.setVisibility(View.GONE); //加载数据时的进度条
        isLoading = false;
        // A load-more that failed or brought no tasks takes the page back, so the next scroll to
        // the end asks for the same page again.
        if (!isRefreshing && page > 0 && (appraisalTaskModel == null || appraisalTaskModel.getCode() != 0
                || appraisalTaskModel.getTasks() == null || appraisalTaskModel.getTasks().isEmpty())) {
            // Example: with page 1 loaded, a scroll asks for page 2; if that brings no tasks, page
            // drops back to 1 and the next scroll asks for page 2 again.
            page--;
        }
        // No reply reached the app (the request failed): nothing more to show.
        if (appraisalTaskModel == null) {
            // Returns before anything reads the model, so a failed request only hides the progress
            // indicators.
            return;
        }
        // Code 4 goes to forceLogout with the reason; other non-zero codes only show the reason as
        // a toast.
        if (appraisalTaskModel.getCode() == 4) {
            forceLogout(appraisalTaskModel.getReason());
            return;
        }

        if (appraisalTaskModel.getCode() == 0) { //请求成功
            List<AppraisalTaskModel.AppraisalTaskBean> tasks = appraisalTaskModel.getTasks();
            // The adapter is created on the first successful reply, so the list has none before
            // that.
            if (adapter == null) {
                adapter = new AppraisalTaskAdapter(getActivity());
                mListView.setAdapter(adapter); //设置适配器
            }

            if (isRefreshing) {
                // On refresh the old rows are cleared before the page-0 tasks are appended, so the
                // list is replaced instead of doubled.
                List<AppraisalTaskModel.AppraisalTaskBean> list = adapter.getItems();
                if (list != null && list.size() > 0) {
                    list.clear();
                }
            }
            adapter.appendItems(tasks);
        } else
            ToastUtils.show(getActivity(), appraisalTaskModel.getReason());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the task requests the presenter registered.
        presenter.cancelRequests();
    }

    /**
     * Shown when the system says a rationale is due: 开通 calls proceed, which asks the system
     * again, and 取消 calls cancel, which shows the denied notice.
     */
    void showAudioPermissionRationale(PermissionRequest callback) {
        LogUtils.log(logTag, "申请权限前的准备");
        DialogUtils.showDialog(getActivity(),
                "使用此功能需要开通录音和读写权限，否则无法录音",
                "开通",
                (dialog, which) -> {
                    callback.proceed();
                },
                "取消",
                (dialog, which) -> {
                    callback.cancel();
                },
                null);
    }

    void showPermissionDeniedNotice() {
        LogUtils.log(logTag, "权限获取失败，用户没勾选不再询问。之后不会再有录音功能");
        ToastUtils.show(getActivity(), "该功能需要开通权限才能正常使用");
    }

    /**
     * The 去设置 button opens this app's details page in system settings, where the user can grant
     * the permissions by hand.
     */
    void showPermissionSettingsDialog() {
        LogUtils.log(logTag, "权限获取失败，而且用户勾选不再询问");
        DialogUtils.showTitleDialog(getActivity(),
                "提示",
                "需要开通录音和读写权限，不开启将无法正常工作！",
                "去设置",
                (dialog, which) -> {
                    Intent intent = new Intent();
                    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    Uri uri = Uri.parse("package:" + getActivity().getPackageName());
                    intent.setData(uri);
                    // 跳到权限页面
                    intent.putExtra("cmp", "com.android.settings/.applications.InstalledAppDetails");
                    intent.addCategory(Intent.CATEGORY_DEFAULT);
                    startActivity(intent);
                    dialog.dismiss();
                },
                "取消",
                (dialog, which) -> {
                    dialog.dismiss();
                },
                null);
    }

    /**
     * Called only once both permissions are held. It reads the saved row, and only a task with
     * status 2 opens another screen; any other status does nothing.
     */
    void openExam() {
        LogUtils.log(logTag, "点击了测评条目，position为：" + selectedPosition);
        LogUtils.log(logTag, "权限获取成功，即将跳转考试界面");
        AppraisalTaskModel.AppraisalTaskBean taskBean = adapter.getItem(selectedPosition); //获取当前点击Item项对应的数据
        if (taskBean != null && taskBean.getStatus() == 2) {
            LogUtils.log(logTag, "该位置的题目状态为2，顾进入考试界面");
            //如果之前已经完成考试，则跳到上传界面
            ArtAppraisalDao sessionInfoDao = DaoManager.getInstance().getDao().getArtAppraisalDao();


            Log.d(logTag, "---1-----" + ArtAppraisalDao.Properties.id);
            Log.d(logTag, "---2-----" + taskBean.getId());
            // Matches on the saved username, or "" if none is saved, and on the task id.
            // greenDAO's unique() returns null when no row matches and throws when more than one
            // does.
            SessionInfo sessionInfo = sessionInfoDao.queryBuilder().where(ArtAppraisalDao.Properties.username.eq(PrefUtils.getString(getActivity(), "username", "")), ArtAppraisalDao.Properties.taskId.eq(taskBean.getId())).build().unique();
            // No saved session for this user and task, so the exam starts from ExamSelectActivity.
            if (sessionInfo == null) {
                Intent intent = new Intent(getActivity(), ExamSelectActivity.class);
                intent.putExtra("categoryId", String.valueOf(taskBean.getId()));
                intent.putExtra("name", taskBean.getName());
                startActivity(intent); //开启下一个activity
            } else {
                // IS_LAST equal to "1" together with IS_FINISHED sends the task straight to upload.
                if (sessionInfo.getIsLast().equals("1") && sessionInfo.isFinished()) {
                    LogUtils.log(logTag, "之前已经完成考试，此处直接上传");
                    Intent intent = new Intent(getActivity(), UploadActivity.class);
                    // The upload screen gets the record directory PathUtils derives from the task
                    // name.
                    intent.putExtra("uploadpath", PathUtils.getRecordDir(taskBean.getName()));
                    intent.putExtra("categoryId", String.valueOf(taskBean.getId()));
                    startActivity(intent); //开启下一个activity
                    return;
                }
                // Any other saved session resumes in ExamNewActivity from the stored question id.
                Intent intent = new Intent(getActivity(), ExamNewActivity.class);
                intent.putExtra("categoryId", String.valueOf(taskBean.getId()));
                intent.putExtra("name", taskBean.getName());
                intent.putExtra("currentQuestionId", sessionInfo == null ? "0" : sessionInfo.getCurrentQuestionId());
                startActivity(intent); //开启下一个activity
            }

        }
    }

}
