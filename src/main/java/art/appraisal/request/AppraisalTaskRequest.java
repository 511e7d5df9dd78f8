/*
 * withParams stores the page start and page size as strings, and load passes them to
 * api.listEvaluation.
 */
package art.appraisal.request;

import art.appraisal.model.AppraisalTaskModel;
import art.appraisal.network.BaseRequest;

/**
 * Fetches one page of the student's appraisal tasks.
 */
public class AppraisalTaskRequest extends BaseRequest<AppraisalTaskModel> {

    private String beginPage;
    private String pageSize;

    /**
     * Returns this so calls chain as withParams(...).load(); without withParams both values are
     * sent as null.
     */
    public AppraisalTaskRequest load() {
        execute(api.listEvaluation(beginPage, pageSize));
        return this;
    }

    public AppraisalTaskRequest withParams(String beginPage, String pageSize) {
        this.beginPage = beginPage;
        this.pageSize = pageSize;
        return this;
    }
}
