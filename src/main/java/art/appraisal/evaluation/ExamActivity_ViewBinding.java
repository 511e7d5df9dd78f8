/*
 * Binds ExamActivity's reqProgressBar field to the required progress bar in the given source view,
 * and clears that field in unbind. ExamActivity looks up its other views itself with findViewById.
 * A second unbind throws IllegalStateException.
 */
package art.appraisal.evaluation;

import android.view.View;
import android.widget.ProgressBar;

import art.appraisal.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

/**
 * Provides unbinding from {@link ExamActivity}.
 */
public class ExamActivity_ViewBinding implements Unbinder {
  private ExamActivity target;

  public ExamActivity_ViewBinding(ExamActivity target, View source) {
    this.target = target;

    target.reqProgressBar = Utils.findRequiredViewAsType(source, R.id.req_progress_bar, "field 'reqProgressBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    ExamActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.reqProgressBar = null;
  }
}
