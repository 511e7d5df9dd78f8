/*
 * Binds TeacherRecFrag's list, progress bar and refresh layout fields to views in the inflated
 * layout, and clears them again on unbind.
 */
package art.appraisal.main_tab.teacher_rec;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;

import art.appraisal.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class TeacherRecFrag_ViewBinding implements Unbinder {
  private TeacherRecFrag target;

  public TeacherRecFrag_ViewBinding(TeacherRecFrag target, View source) {
    this.target = target;

    // Each view must exist under its id and have the given type, or the lookup fails naming the
    // field.
    target.mListView = Utils.findRequiredViewAsType(source, R.id.listview, "field 'mListView'", ListView.class);
    target.reqProgressBar = Utils.findRequiredViewAsType(source, R.id.req_progress_bar, "field 'reqProgressBar'", ProgressBar.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.exam_id_srl, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    TeacherRecFrag target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is dropped first, so a second unbind throws instead of clearing twice.
    this.target = null;

    target.mListView = null;
    target.reqProgressBar = null;
    target.swipeRefreshLayout = null;
  }
}
