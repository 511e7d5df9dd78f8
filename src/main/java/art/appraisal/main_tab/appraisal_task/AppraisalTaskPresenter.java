/*
 * Loads one page of appraisal tasks through an AppraisalTaskRequest and passes the reply body to
 * the attached AppraisalTaskCallback. attachView must run before loadTasks, since the callback
 * calls the view. Every reply is passed on, successful or not.
 */
package art.appraisal.main_tab.appraisal_task;

import art.appraisal.model.AppraisalTaskModel;
import art.appraisal.network.ResponseCallback;
import art.appraisal.request.AppraisalTaskRequest;

import retrofit2.Response;

public class AppraisalTaskPresenter extends BasePresenter {

     /**
      * One request object serves every page and is registered again on each load.
      */
     AppraisalTaskRequest repository = new AppraisalTaskRequest();

    private AppraisalTaskCallback view;

    public void attachView(AppraisalTaskCallback view) {
        this.view = view;
    }

    /**
     * @param page     表示请求第几页
     * @param pageSize 表示每页请求多少条数据
     */
    public void loadTasks(String page, String pageSize) {
        // Registering the request lets cancelRequests reach it.
        addRequest(repository);
        repository.withParams(page, pageSize)
                .load()
                .setCallback(new ResponseCallback<AppraisalTaskModel>() {
                    @Override
                    public void onResponse(Response<AppraisalTaskModel> response) {
                        // Unlike LoginPresenter, there is no success check: Retrofit's body() is
                        // null for an unsuccessful reply, and onTaskLoaded treats null as a failed
                        // load.
                        view.onTaskLoaded(response.body());
                    }
                });
    }
}
