/*
 * Sends the three server requests of the upload flow and turns each reply into an UploadCallback
 * call or a toast. The activity calls fetchUploadToken first, reportUploadedFile after each stored
 * file, and submitTask once no file is left. Each request is passed to addRequest before loading,
 * and its callback runs later, when the reply arrives.
 */
package art.appraisal.upload;

import android.content.Context;

import art.appraisal.main_tab.appraisal_task.BasePresenter;
import art.appraisal.request.ExamListRequest;
import art.appraisal.request.SubmitRequest;
import art.appraisal.request.UploadTokenRequest;
import art.appraisal.model.UploadTokenModel;
import art.appraisal.network.ResponseCallback;
import art.appraisal.utils.LogUtils;
import art.appraisal.utils.ToastUtils;

import retrofit2.Response;

/**
 * 题目上传的UI层到业务服务器之间的连接层
 */

public class UploadPresenter extends BasePresenter {
    private final String tag = "UploadPresenter";
    /**
     * Sent as the parameter of the token request.
     */
    private final String bucketName = "art360-audiovideo";

    private Context context;
    private UploadCallback callback;

    public UploadPresenter(Context context,UploadCallback callback){
        this.context = context;
        this.callback = callback;
    }

    /***
     * 提交要上传答案的测评项目
     * @param categoryId 测评项目的id
     */
    public void submitTask(String categoryId){
        ExamListRequest request = new ExamListRequest();
        addRequest(request);
        request.withParams(categoryId).load().setCallback(new ResponseCallback(){

            @Override
            public void onResponse(Response response) {
                 // Only a successful reply reaches the callback; any other reply is dropped
                 // without a toast, so the activity reaches FINISHED only on success.
                 if (response.isSuccessful()){
                     callback.onSubmitSuccess();
                 }
            }
        });
    }

    /***
     * 上传完单个音频文件到七牛，再上传到业务服务器提交下答案结果
     * @param categoryId 测评项目Id
     * @param topicId 题目Id
     * @param fileUrl 上传到七牛后的音频文件地址
     */
    public void reportUploadedFile(String categoryId, String topicId, String fileUrl){
        LogUtils.log(tag,"即将发起 将答案上传到业务服务器 的请求");
        SubmitRequest request = new SubmitRequest();
        addRequest(request);
        request.withParams(categoryId,topicId,fileUrl).load().setCallback(new ResponseCallback<Void>() {

            @Override
            public void onResponse(Response<Void> response) {
                if (response.isSuccessful()){
                    // The key is rebuilt from the topic id, so 12 comes back as 12.mp3; the
                    // activity only logs it.
                    callback.onFileUploaded(topicId + ".mp3");
                } else {
                    // Any non-success status takes this path, so onFileUploaded and the file
                    // deletion never run for it.
                    callback.onReportFailed();
                }
            }
        });
    }

    /***
     * 接受上传指令的业务逻辑
     */
    public void fetchUploadToken(){
        UploadTokenRequest request = new UploadTokenRequest();
        addRequest(request);
       request.withParams(bucketName).load().setCallback(new ResponseCallback<UploadTokenModel>() {

           @Override
           public void onResponse(Response<UploadTokenModel> response) {
                UploadTokenModel model = response.body();
                // A code of 0 means the token is usable. Any other code shows the server's reason,
                // and no upload starts; so does a reply with no body (an HTTP error or no connection).
                if (model == null) {
                    ToastUtils.show(context,"获取上传指令失败");
                } else if (model.getCode() == 0) {
                    callback.onTokenReceived(model);
                } else {
                    ToastUtils.show(context,model.getReason());
                }
           }

       });
    }
}
