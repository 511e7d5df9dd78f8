/*
 * Receives each page reply, possibly null, from TeacherRecPresenter.
 */
package art.appraisal.main_tab.teacher_rec;

import art.appraisal.model.TeacherRecModel;

public interface TeacherRecView {
    void onTasksLoaded(TeacherRecModel teacherRecModel);
}
