package art.appraisal.request;

import art.appraisal.model.TeacherRecModel;
import art.appraisal.network.BaseRequest;

/**
 * Fetches teacher recommendations for a user.
 */
public class TeacherRecRequest extends BaseRequest<TeacherRecModel> {

    private String userId;
    private String token;

    /**
     * Call withParams first; otherwise userId and token are sent as null.
     */
    public TeacherRecRequest load() {
        execute(api.listRecommend(userId, token));
        return this;
    }

    public TeacherRecRequest withParams(String userId, String token) {
        this.userId = userId;
        this.token = token;
        return this;
    }

}
