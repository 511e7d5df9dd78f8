/*
 * Receives the question-bank reply body from QuestionBankPresenter, which may be null.
 */
package art.appraisal.main_tab.teacher_rec.practice;

import art.appraisal.model.QuestionBankBean;

public interface QuestionBankCallback {

    void onQuestionBankLoaded(QuestionBankBean questions);
}
