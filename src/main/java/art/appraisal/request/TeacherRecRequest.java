package art.appraisal.request;

import art.appraisal.model.TeacherRecModel;
import art.appraisal.network.BaseRequest;

/**
 * Fetches one page of teacher recommendations.
 */
public class TeacherRecRequest extends BaseRequest<TeacherRecModel> {

    private String beginPage;
    private String pageSize;

    /**
     * Call withParams first; otherwise beginPage and pageSize are sent as null.
     */
    public TeacherRecRequest load() {
        execute(api.listRecommend(beginPage, pageSize));
        return this;
    }

    public TeacherRecRequest withParams(String beginPage, String pageSize) {
        this.beginPage = beginPage;
        this.pageSize = pageSize;
        return this;
    }

}
