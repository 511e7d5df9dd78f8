package art.appraisal.request;

import art.appraisal.model.QuestionBankBean;
import art.appraisal.network.BaseRequest;

/**
 * Loads the question bank for an exam and question type.
 */
public class QuestionBankRequest extends BaseRequest<QuestionBankBean> {

    private String examId;
    private String token;
    private int type;

    /**
     * type defaults to 0 and examId and token to null if withParams was not called first.
     */
    public QuestionBankRequest load() {
        execute(api.navigateQuestionBank(examId, token, type));
        return this;
    }

    public QuestionBankRequest withParams(String examId, String token, int type) {
        this.examId = examId;
        this.token = token;
        this.type = type;
        return this;
    }
}
