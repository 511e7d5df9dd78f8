/*
 * ExamSubmitPresenter notifies this after a successful submission of the chosen questions.
 */
package art.appraisal.evaluation;

public interface SubmitListener {
    void onSubmitSuccess();
}
