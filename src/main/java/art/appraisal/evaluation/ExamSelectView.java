/*
 * ExamSelectPresenter hands the optional-info body, which may be null, to this callback.
 */
package art.appraisal.evaluation;

import art.appraisal.model.ExamSelectBean;

public interface ExamSelectView {
    void onOptionalInfo(ExamSelectBean selectBean);
}
