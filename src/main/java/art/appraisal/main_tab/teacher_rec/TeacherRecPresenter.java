/*
 * Fetches one page of teacher recordings for TeacherRecView: loadTasks registers the shared
 * request for cancellation, sets page and page size, and passes the reply body to onTasksLoaded.
 * setView must come first.
 */
package art.appraisal.main_tab.teacher_rec;

import art.appraisal.main_tab.appraisal_task.BasePresenter;
import art.appraisal.model.TeacherRecModel;
import art.appraisal.network.ResponseCallback;
import art.appraisal.request.TeacherRecRequest;

import retrofit2.Response;

public class TeacherRecPresenter extends BasePresenter {
    private TeacherRecView view;
    TeacherRecRequest api = new TeacherRecRequest();

    public void setView(TeacherRecView view) {
        this.view = view;
    }

    public void loadTasks(String page, String pageSize) {
        addRequest(api);
        api.withParams(page, pageSize).load().setCallback(new ResponseCallback<TeacherRecModel>() {
            @Override
            public void onResponse(Response<TeacherRecModel> response) {
                // Retrofit yields a null body for an unsuccessful status, which the view treats as
                // a failed load.
                view.onTasksLoaded(response.body());
            }
        });
    }
}
