/*
 * Lists teacher recordings page by page and opens practice for the tapped one once recording
 * permissions are granted. Pull-to-refresh reloads page 0 and replaces the list, and a scroll stop
 * on the last row appends the next page. Each load goes through TeacherRecPresenter, whose reply
 * lands in onTasksLoaded. The refreshing, loading and page fields carry state from the request to
 * that reply. Tapping a row stores its position, then PermissionHelper decides when startPractice
 * runs, and startPractice reads that stored position.
 */
package art.appraisal.main_tab.teacher_rec;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;

import art.appraisal.R;
import art.appraisal.abs.AbsFragment;
import art.appraisal.adapter.TeacherRecAdapter;
import art.appraisal.main_tab.teacher_rec.practice.PracticeActivity;
import art.appraisal.model.TeacherRecModel;
import art.appraisal.utils.LogUtils;
import art.appraisal.utils.ToastUtils;
import art.appraisal.utils.ViewUtils;
import art.appraisal.utils.dialog.DialogUtils;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.List;

import permissions.dispatcher.PermissionRequest;

public class TeacherRecFrag extends AbsFragment implements TeacherRecView {
    private TeacherRecPresenter presenter;
    @BindView(R.id.listview)
    ListView mListView;
    @BindView(R.id.req_progress_bar)
    ProgressBar reqProgressBar;
    private TeacherRecAdapter adapter;
    @BindView(R.id.exam_id_srl)
    SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Zero-based page index sent to the server. It is reset to 0 on pull-to-refresh,
     * incremented when scrolling stops on the last row, and decremented when that page brings no
     * rows.
     */
    private int page = 0;
    /**
     * Rows asked for per page; sent as a string with each load.
     */
    private final int pageSize = 20;
    /**
     * True after a pull-to-refresh until the next scroll-triggered load. While it is true, a
     * successful reply clears the list before appending, and an empty or failed reply keeps the
     * page index.
     */
    private boolean refreshing;
    /**
     * True from a request until its reply, so a scroll stop asks for no second page meanwhile.
     */
    private boolean loading;
    /**
     * Row tapped last. It is set before the permission flow, so startPractice opens that row even
     * when it runs later from a dialog or a permission result.
     */
    private int selectedPosition;
    private final String tag = "TeacherRecFrag";

    public TeacherRecFrag() {
        refreshing = false;
    }

    private void initPresenter() {
        presenter = new TeacherRecPresenter();
        presenter.setView(this);
        // The first load asks for page 0 with refreshing false, so its rows are appended to an
        // empty list.
        loadPage(page, pageSize);
    }

    private void bindListeners() {
        swipeRefreshLayout.setOnRefreshListener(onRefreshListener);
        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.color_1da2ff));
        mListView.setOnScrollListener(onScrollListener);
        mListView.setOnItemClickListener(onItemClickListener);
    }

    private SwipeRefreshLayout.OnRefreshListener onRefreshListener =
            new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // Set before loading so onTasksLoaded clears the old rows instead of appending
                    // to them.
                    refreshing = true;
                    page = 0;
                    loadPage(page, pageSize);
                }
            };

    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            selectedPosition = position;
            PermissionHelper.requestRecordPermission(TeacherRecFrag.this);
        }
    };

    private AbsListView.OnScrollListener onScrollListener =
            new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                    switch (scrollState) {
                        /*滑动停止*/
                        case SCROLL_STATE_IDLE:
                            // Loads the next page only when scrolling stops with the last row
                            // visible. With 20 rows that is position 19, which loads page 1. An
                            // empty list, or a load still pending, loads nothing.
                            if (!loading && view.getCount() > 0 && view.getLastVisiblePosition() == (view.getCount() - 1)) {
                                // Cleared so the reply appends, and so a failed or empty page is
                                // taken back by onTasksLoaded.
                                refreshing = false;
                                page++;
                                loadPage(page, pageSize);
                            }
                            break;
                    }
                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                }
            };

    /**
     * Shows the progress bar and marks a load as pending; both are undone at the top of
     * onTasksLoaded. The parameter page shadows the field, so callers pass the field in.
     */
    private void loadPage(int page, int pageSize) {
        reqProgressBar.setVisibility(View.VISIBLE);
        loading = true;
        presenter.loadTasks(String.valueOf(page), String.valueOf(pageSize));
    }

    private void initToolbar(View rootView) {
        ViewUtils.getBackView(rootView, View.GONE);
        ViewUtils.setTitle(rootView, getString(R.string.title_tab_teacher_rec));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_teacher_rec, container, false/*是否在根节点视图上添加*/);
        ButterKnife.bind(this, rootView);
        // Order matters: views must be bound before listeners are set on them, and initPresenter's
        // first load shows the bound progress bar.
        initToolbar(rootView);
        bindListeners();
        initPresenter();
        return rootView;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the result so PermissionHelper can start practice or report the denial.
        PermissionHelper.onPermissionResult(this, requestCode, grantResults);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onTasksLoaded(TeacherRecModel teacherRecModel) {
        // Spinners are cleared and loading is reset before any check, so even a null reply ends
        // the pending state.
        swipeRefreshLayout.setRefreshing(false);
        reqProgressBar.setVisibility(View.GONE);
        loading = false;
        // A paging load that failed or brought no rows takes the page back, so the next scroll
        // stop asks for the same page again.
        if (!refreshing && page > 0 && (teacherRecModel == null || teacherRecModel.getCode() != 0
                || teacherRecModel.getTasks() == null || teacherRecModel.getTasks().isEmpty())) {
            // Example: scrolling to the end of 40 rows asks for page 2. An empty reply sets page
            // back to 1, so the next stop asks for page 2 again.
            page--;
        }
        // No reply reached the app (the request failed): nothing more to show.
        if (teacherRecModel == null) {
            return;
        }

        // Code 4 is passed to forceLogout with the server's reason.
        if (teacherRecModel.getCode() == 4) {
            forceLogout(teacherRecModel.getReason());
        } else if (teacherRecModel.getCode() == 0) {
            //加载成功
            List<TeacherRecModel.TeacherRecBean> tasks = teacherRecModel.getTasks();
            // The adapter is made on the first successful reply and reused after that, so later
            // pages append to the same list.
            if (adapter == null) {
                adapter = new TeacherRecAdapter(getActivity());
                mListView.setAdapter(adapter);
            }
            // Only a refresh drops the rows already shown; paging replies add to them.
            if (refreshing) {
                List<TeacherRecModel.TeacherRecBean> adapterTeacherRecs = adapter.getItems();
                if (adapterTeacherRecs != null &&
                        adapterTeacherRecs.size() > 0)
                    adapterTeacherRecs.clear();
            }
            adapter.appendItems(tasks);
        } else
            //加载失败
            ToastUtils.show(getActivity(), teacherRecModel.getReason());
    }

    void showRecordPermissionRationale(final PermissionRequest callback) {
        LogUtils.log(tag, "申请权限前的准备");
        // The first button goes on to the system request, and the second reports a denial through
        // the callback.
        DialogUtils.showDialog(getActivity(), "使用此功能需要开通录音和读写权限，否则无法录音", "开通", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                //点击开通
                callback.proceed();
            }
        }, "取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                //点击取消
                callback.cancel();
            }
        }, null);
    }

    void showPermissionDenied() {
        LogUtils.log(tag, "权限获取失败，用户没勾选不再询问。之后不会再有录音功能");
        // Shown when the user declined without choosing never ask again; a later tap runs the
        // whole flow again.
        ToastUtils.show(getActivity(), "该功能需要开通权限才能正常使用");
    }

    void showPermissionDeniedForever() {
        LogUtils.log(tag, "权限获取失败，而且用户勾选不再询问");
        DialogUtils.showTitleDialog(getActivity(), "提示", "需要开通录音和读写权限，不开启将无法正常工作！", "去设置",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        //打开系统应用详情界面
                        Intent intent = new Intent();
                        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        // Opens this app's own details screen in system settings, where the
                        // permissions can be granted.
                        intent.setData(Uri.parse("package:" + getActivity().getPackageName()));
                        intent.putExtra("cmp", "com.android.settings/.applications.InstalledAppDetails");
                        intent.addCategory(Intent.CATEGORY_DEFAULT);
                        startActivity(intent);
                        dialog.dismiss();
                    }
                }, "取消",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                },
                null);
    }

    void startPractice() {
        LogUtils.log(tag, "权限获取成功，即将跳转练习界面");
        // Reads the row at the position stored by the last tap; categoryId is sent as a string.
        TeacherRecModel.TeacherRecBean selectedTeacherRec = adapter.getItem(selectedPosition);
        Intent intent = new Intent(getActivity(), PracticeActivity.class);
        intent.putExtra("categoryId", String.valueOf(selectedTeacherRec.getCategoryId()));
        intent.putExtra("name", selectedTeacherRec.getName());
        startActivity(intent);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the presenter's registered page requests.
        presenter.cancelRequests();
    }
}
