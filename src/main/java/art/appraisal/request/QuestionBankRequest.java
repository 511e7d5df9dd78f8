package art.appraisal.request;

import art.appraisal.model.QuestionBankBean;
import art.appraisal.network.BaseRequest;

/**
 * Loads the question bank's question before, at or after the current one.
 */
public class QuestionBankRequest extends BaseRequest<QuestionBankBean> {

    private String categoryId;
    private String currentQuestionId;
    private int direction;

    /**
     * direction defaults to 0 and categoryId and currentQuestionId to null if withParams was not
     * called first.
     */
    public QuestionBankRequest load() {
        execute(api.navigateQuestionBank(categoryId, currentQuestionId, direction));
        return this;
    }

    public QuestionBankRequest withParams(String categoryId, String currentQuestionId, int direction) {
        this.categoryId = categoryId;
        this.currentQuestionId = currentQuestionId;
        this.direction = direction;
        return this;
    }
}
