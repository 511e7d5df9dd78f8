/*
 * Uploads the files of one exam directory to cloud storage one at a time, reports each to the
 * business server, and then submits the whole task. Each resume fetches a fresh token through
 * UploadPresenter, and its arrival calls submitAnswer, as does the commit button. For each file,
 * uploadFile stores it under a random key; on success the presenter reports it, onFileUploaded
 * deletes it, re-reads the directory and starts the next, and an empty directory ends in
 * submitTask. uploadState keeps a second chain from starting, and progress is built from per-file
 * shares of 100 held in completedPercent and lastProgress.
 */
package art.appraisal.upload;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import art.appraisal.R;
import art.appraisal.abs.AbsActivity;
import art.appraisal.model.UploadTokenModel;
import art.appraisal.utils.LogUtils;
import art.appraisal.utils.ToastUtils;
import art.appraisal.utils.ViewUtils;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;

import java.io.File;
import java.util.Random;

import org.json.JSONObject;

/**
 * 题目上传的UI Activity.
 */

public class UploadActivity extends AbsActivity implements UploadCallback{
    @BindView(R.id.upload_pb) ProgressBar uploadPb;
    @BindView(R.id.upload_schedule) TextView uploadScheduleTv;
    @BindView(R.id.upload_commit) TextView uploadCommit;

    private final String tag = "UploadActivity";
    /**
     * Prefix joined with the upload key to form the file address reported to the business server.
     */
    private final String audioBaseUrl = "http://media.upload-host.example/";

    private String uploadPath;
    private File uploadDir;
    private File[] pendingFiles; //待上传的文件数组，实时从uploadDir里读取
    private UploadPresenter uploadPresenter;
    private UploadManager uploadManager;
    private String categoryId;
    private String uploadToken;
    /**
     * Holds the code of an UploadState value.
     */
    private int uploadState; //当前的上传状态
    private int fileCount; //某一考试上传文件的个数
    private double perFilePercent; //每个文件的上传进度在总进度占比
    private double completedPercent; //已上传完成的文件在总进度中的占比
    private double lastProgress; //last progress percent received


    private View.OnClickListener backClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            UploadActivity.this.finish();
        }
    };

    /**
     * Starts one upload. The completion handler either adds this file's share and hands off to the
     * presenter, whose callback continues the chain, or resets the state so the button can retry.
     */
    private void uploadFile(final File file) {
        uploadState = UploadState.UPLOADING.code;
        lastProgress = 0; //每个文件的进度从0开始
        LogUtils.log(tag,"正在向七牛上传音频文件，路径为："+file.getAbsolutePath()+"---文件名字为---"+file.getName());
        UploadOptions options = new UploadOptions(null,null,false,new UpProgressHandler() {
            @Override
            public void progress(String key, double percent) {
                // Repeated reports of the same fraction are skipped; since lastProgress is reset
                // to 0 for each file, a first report of 0 is skipped too.
                if (lastProgress != percent){
                    updateProgress(key, percent);
                }
            }
        },null);

        //上传文件到七牛，自定义格式的名字
         String name = makeUniqueKey(file.getName());
        uploadManager.put(file, name, uploadToken, new UpCompletionHandler() {
            @Override
            public void complete(String key, ResponseInfo info, JSONObject response) {
                if (info.isOK()){
                    // Added before reporting, so the next file's progress starts from the finished
                    // total.
                    completedPercent += perFilePercent; //更新上传完成的占比
                    LogUtils.log(tag,"向七牛上传音频文件"+key+" 成功");
                    // The topic id is the file name with ".mp3" removed, so 12.mp3 gives 12; the
                    // address is the base prefix plus the random key.
                    uploadPresenter.reportUploadedFile(categoryId,file.getName().replace(".mp3",""), audioBaseUrl+key);
                } else {
                    String errorStr = "向七牛上传音频文件"+key+" 失败-----"+info.statusCode;
                    if (!TextUtils.isEmpty(info.error)){
                        errorStr += ","+"原因是："+info.error;
                    }
                    // After a failure nothing is reported and no next file starts; submitting again
                    // retries from this file.
                    uploadState = UploadState.NONE.code;
                    ToastUtils.show(UploadActivity.this,errorStr);
                }
            }
        },options);

    }

    private void updateProgress(String key, double percent) {
        lastProgress = percent;
        // percent is this file's fraction from 0 to 1, scaled to its share and added to the
        // finished shares; with 3 files, the second at 0.5 gives 16.7 + 33.3 = 50.
        int progress = (int) (100 * percent/fileCount + completedPercent);
        // Any value from 90 to 100 is shown as 100; with 3 files, the last at 0.7 gives 23.3 +
        // 66.7 = 90, shown as 100.
        if (progress >= 90 && progress <= 100){
            progress = 100;
        }
        uploadPb.setProgress(progress);
        uploadScheduleTv.setText(String.format(getString(R.string.upload_percent),progress)+"%");
        if (progress == 100){
            uploadCommit.setText("已经上传完毕");
        } else {
            uploadCommit.setText("正在上传答案");
        }
        LogUtils.log(tag,"正在上传子文件name为:"+ key+"--->上传进度为"+ String.format(getString(R.string.upload_percent),progress));
    }

    //给文件名加上随机数后缀，作为上传的key
    private String makeUniqueKey(String name) {
        // The key is the name, a dash and a number from 0 to 999999999, such as 7.mp3-4821.
        Random random = new Random();
        int n = random.nextInt(1000000000);
        LogUtils.log(tag,"随机改变的数:"+n);
        return name+"-"+n;
    }

    /**
     * Wires the back view returned by ViewUtils to finish the activity, then adds an inflated
     * title bar carrying the upload title.
     */
    private void initTitleBar(){
        View decor = getWindow().getDecorView();
        ViewUtils.getBackView(decor,View.VISIBLE).setOnClickListener(backClickListener);
        View layout = ViewUtils.inflateTitleBar(this);
        TextView titleLeft = (TextView)layout.findViewById(R.id.title_left_textview);
        titleLeft.setText(getString(R.string.title_upload));
        ViewUtils.addTitleBar(decor,layout);
    }

    /**
     * Reads the category id and directory path from the intent and lists the directory once;
     * listFiles gives null when the path is not a readable directory, which submitAnswer and
     * refreshUploadStatus treat as nothing to upload.
     */
    private void initData() {
        if (getIntent() == null) {
            return;
        }

        categoryId = getIntent().getStringExtra("categoryId");
        uploadPath = getIntent().getStringExtra("uploadpath");
        uploadDir = new File(uploadPath);
        pendingFiles = uploadDir.listFiles();
        LogUtils.log(tag,"当前任务的路径，即upLoadPath is ："+uploadPath);
        // Must exist before the token arrives from onResume, since that can start an upload at
        // once; onCreate runs first, so it does.
        uploadManager = new UploadManager();
        uploadState = UploadState.NONE.code;
    }

    private void initPresenter(){
        uploadPresenter = new UploadPresenter(this, this);
        uploadPresenter.fetchUploadToken();
    }

    /**
     * Only the NONE state with a token and at least one file starts a chain; fileCount and the
     * per-file share are fixed here and stay as they are while files are deleted during the chain.
     */
    private void submitAnswer(){
        if (uploadState == UploadState.UPLOADING.code) {
            ToastUtils.show(UploadActivity.this, "正在提交试卷，不要在催了！！！");
        } else if (uploadState == UploadState.FINISHED.code) {
            ToastUtils.show(UploadActivity.this, "您已经提交试卷，无需再次提交！！！");
        } else {
            if (!TextUtils.isEmpty(uploadToken)) {
                if (pendingFiles == null || pendingFiles.length == 0){
                    ToastUtils.show(UploadActivity.this,"您已交卷，不需要重新交卷");
                } else {
                    fileCount = pendingFiles.length;
                    // 3 files give 33.3 per file, so the shares add up to 100.
                    perFilePercent = 100.0/fileCount;
                    completedPercent = 0; //重新提交时只算剩下的文件
                    LogUtils.log(tag, "此次上传共有 " + fileCount + " 个文件");
                    uploadNextFile();
                }

            } else {
                ToastUtils.show(UploadActivity.this, "上传指令失效，请下次上传");
            }
        }
    }

    @OnClick(R.id.upload_commit)
    public void onClick(View view){
        submitAnswer();
    }

    /**
     * Always takes index 0, because onFileUploaded deletes the finished file and re-lists the
     * directory, so the head of the array is the next file; pendingFiles must be non-null here,
     * which submitAnswer checks first.
     */
    private void uploadNextFile() {
        LogUtils.log(tag,"发起一个上传文件到七牛的请求（如果有的话）");
        if (pendingFiles.length != 0) {
            File file = pendingFiles[0];
            if (file != null) {
                uploadFile(file);
            }
        }
    }

    /**
     * Sets the starting screen: 0% while files wait, otherwise 100% with a finished label, which
     * also covers a directory that could not be listed.
     */
    private void refreshUploadStatus(){
        if (pendingFiles != null && pendingFiles.length != 0){
            uploadPb.setProgress(0);
            uploadCommit.setText("请上传测评答案");
            uploadScheduleTv.setText(String.format(getString(R.string.upload_percent),0)+"%");
        } else {
            uploadPb.setProgress(100);
            uploadCommit.setText("已经考完试上传完毕");
            uploadScheduleTv.setText(String.format(getString(R.string.upload_percent),100)+"%");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload);
        ButterKnife.bind(this);
        initTitleBar();
        initData();
       refreshUploadStatus();
    }

    @Override
    public void onSubmitSuccess() {
        // Blocks further submissions; it is set only after the server accepts the whole task.
        uploadState = UploadState.FINISHED.code;
        LogUtils.log(tag,"交卷成功");
        ToastUtils.show(UploadActivity.this, "交卷成功,预祝您有一个好成绩！");
    }

    @Override
    public void onTokenReceived(UploadTokenModel token) {
        uploadToken = token.getUploadToken();
        submitAnswer();
        LogUtils.log(tag,"成功获取到上传指令，可以上传。");
    }

    @Override
    public void onFileUploaded(String key) {
        LogUtils.log(tag,"音频文件"+ key+"上传业务服务器成功");
        LogUtils.log(tag,"删除本地之前上传成功的文件"+key);
        // Deletes the head of the array, the file just reported; the key argument is only logged.
        // Deleting before re-listing keeps the same file from being uploaded again.
        boolean isSuccess = pendingFiles[0].delete();
        LogUtils.log(tag,"第1个位置--->查看待上传的音频文件个数："+pendingFiles.length);
        if (isSuccess){
            pendingFiles = uploadDir.listFiles();
            LogUtils.log(tag,"第2个位置--->查看待上传的音频文件个数："+pendingFiles.length);
            if (pendingFiles.length != 0){
                uploadNextFile();
            } else {
                LogUtils.log(tag,"已经上传所有文件,删除该测评任务的文件夹："+ uploadDir.getName());
                // Removed only after the last file is gone, and the task is submitted after it.
                uploadDir.delete();
                uploadPresenter.submitTask(categoryId);
            }
        } else {
            LogUtils.log(tag,"第3个位置--->查看待上传的音频文件个数："+pendingFiles.length);
            // The chain stops here and the file stays on disk; submitting again goes on from it.
            uploadState = UploadState.NONE.code;
            LogUtils.log(tag,"删除"+key+"文件失败，取消本次所有上传");
         }
    }

    @Override
    public void onReportFailed() {
        // Submitting again sends the same file once more.
        uploadState = UploadState.NONE.code;
        ToastUtils.show(UploadActivity.this, "提交答案失败，请重新上传");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume builds a new presenter and fetches a new token; if an upload is running when
        // it arrives, submitAnswer only shows the busy toast.
        initPresenter();
    }
}
