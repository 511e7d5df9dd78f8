package art.appraisal.request;

import art.appraisal.network.BaseRequest;

/**
 * Posts several ids in one call; raw type, so no response type is given.
 */
public class MultiValueRequest extends BaseRequest {

    private String token;
    private String[] ids;

    public MultiValueRequest load() {
        execute(api.chooseOptionalQuestions(token, ids));
        return this;
    }

    /**
     * The array is stored as given, not copied.
     */
    public MultiValueRequest withParams(String token, String[] ids) {
        this.token = token;
        this.ids = ids;
        return this;
    }
}
