package art.appraisal.request;

import art.appraisal.model.PracSelectBean;
import art.appraisal.network.BaseRequest;

/**
 * Fetches a question bank's answer sheet, the list of its questions.
 */
public class PracSelectRequest extends BaseRequest<PracSelectBean> {

    private String categoryId;

    /**
     * Call withParams first; otherwise the categoryId sent is null.
     */
    public PracSelectRequest load() {
        execute(api.getAnswerSheet(categoryId));
        return this;
    }

    public PracSelectRequest withParams(String categoryId) {
        this.categoryId = categoryId;
        return this;
    }
}
