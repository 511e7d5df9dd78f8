/*
 * NextTaskPresenter delivers either the navigation result or the server's error reason here.
 */
package art.appraisal.evaluation;

import art.appraisal.model.NextTaskBean;

public interface NextTaskView {
    void onNextTask(NextTaskBean body);

    void showError(String reason);
}
