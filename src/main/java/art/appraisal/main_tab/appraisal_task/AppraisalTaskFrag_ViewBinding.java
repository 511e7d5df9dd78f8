/*
 * Binds AppraisalTaskFrag's views for ButterKnife. The constructor finds the list, the progress
 * bar and the swipe layout in the inflated view by id and writes them into the fragment's fields,
 * failing when one is missing or of the wrong type. unbind clears the fields again and may be
 * called only once.
 */
package art.appraisal.main_tab.appraisal_task;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;

import art.appraisal.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class AppraisalTaskFrag_ViewBinding implements Unbinder {
    private AppraisalTaskFrag target;

    public AppraisalTaskFrag_ViewBinding(AppraisalTaskFrag target, View source) {
        this.target = target;

        // findRequiredViewAsType throws, naming the field in its message, when the id is missing
        // from the layout or the view has another type.
        target.mListView = Utils.findRequiredViewAsType(source, R.id.listview, "field 'mListView'", ListView.class);
        target.reqProgressBar = Utils.findRequiredViewAsType(source, R.id.req_progress_bar, "field 'reqProgressBar'", ProgressBar.class);
        target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.practice_id_srl, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    }

    @Override
    public void unbind() {
        AppraisalTaskFrag target = this.target;
        // A second unbind finds target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is cleared before the fields, so any later call hits the check above.
        this.target = null;

        target.mListView = null;
        target.reqProgressBar = null;
        target.swipeRefreshLayout = null;
    }
}
