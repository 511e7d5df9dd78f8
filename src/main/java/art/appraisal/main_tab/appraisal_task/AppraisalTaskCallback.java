/*
 * Callback interface through which a loaded appraisal task model is delivered.
 */
package art.appraisal.main_tab.appraisal_task;

import art.appraisal.model.AppraisalTaskModel;

public interface AppraisalTaskCallback {
    void onTaskLoaded(AppraisalTaskModel appraisalTaskModel);
}
