package art.appraisal.main_tab.appraisal_task;

import art.appraisal.network.BaseRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps every request started through a subclass so they can all be cancelled together; the same
 * request may be added more than once.
 */
public class BasePresenter {
    private List<BaseRequest> requests;

    public BasePresenter() {
        requests = new ArrayList<>();
    }

    // Cancels every request registered with this presenter
    public void cancelRequests() {
        for (int i = 0; i < requests.size(); i++) {
            BaseRequest request = requests.get(i);
            // Null entries are skipped, so a null added through addRequest does not stop the
            // loop.
            if (request != null)
                request.cancel();
        }
    }

    public void addRequest(BaseRequest request) {
        requests.add(request);
    }
}
