/*
 * Declares the HTTP endpoints as a Retrofit interface. BaseRequest builds its implementation from
 * the shared RetrofitClient, so every relative path resolves against that client's base URL and
 * Gson parses bodies into the model types. Calls typed Void ignore the body and report only
 * through the response status. @Query values go in the URL query string even on POST endpoints, so
 * login carries the account and password in the URL.
 */
package art.appraisal.network;

import art.appraisal.model.AppraisalTaskModel;
import art.appraisal.model.ExamSelectBean;
import art.appraisal.model.LoginInfo;
import art.appraisal.model.NextTaskBean;
import art.appraisal.model.PracSelectBean;
import art.appraisal.model.QuestionBankBean;
import art.appraisal.model.TeacherRecModel;
import art.appraisal.model.UploadTokenModel;
import art.appraisal.model.UserBean;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface ApiService {

    @POST("api/user/getProfile")
    Call<UserBean> getProfile();

    //测评结束
    @POST("api/evaluationTask/finish")
    Call<Void> finishTask(@Query("taskId") String taskId);

    @POST("api/user/login")
    Call<LoginInfo> login(@Query("account") String account, @Query("password") String password);

    //考试题册条件 上下页获取数据
    @GET("api/resource/examPaper/navigate")
    Call<NextTaskBean> navigateExamPaper(
            @Query("taskId") String taskId,
            @Query("currentQuestionId") String currentQuestionId,
            @Query("direction") int direction
    );

    @POST("api/resource/examPaper/answerQuestion")
    Call<Void> answerQuestion(
            @Query("evaluationTaskId") String taskId,
            @Query("questionId") String questionId,
            @Query("answer") String answer
    );

    @GET("api/resource/examPaper/chooseOptionalQuestion")
    Call<Void> chooseOptionalQuestions(@Query("taskId") String taskId, @Query("questionIds") String[] questionIds);

    //研习测评任务列表
    @GET("api/student/listEvaluation")
    Call<AppraisalTaskModel> listEvaluation (@Query("beginPage") String beginPage, @Query("pageSize") String pageSize);

    //练习条件 上下页获取数据
    @GET("api/resource/questionBank/navigate")
    Call<QuestionBankBean> navigateQuestionBank(
            @Query("categoryId") String categoryId,
            @Query("currentQuestionId") String currentQuestionId,
            @Query("direction") int direction
    );

    @GET("api/user/genUploadToken")
    Call<UploadTokenModel> genUploadToken(@Query("bucket")String bucket);

    @GET("api/resource/examPaper/getOptonalInfo")
    Call<ExamSelectBean> getOptionalInfo(@Query("taskId") String categoryId);

    //查询研习指导列表
    @GET("api/student/listRecommend")
    Call<TeacherRecModel> listRecommend(@Query("beginPage") String beginPage, @Query("pageSize") String pageSize);

    //获取题册答题卡
    @GET("api/resource/questionBank/answerSheet")
    Call<PracSelectBean> getAnswerSheet(@Query("categoryId") String categoryId);
}
