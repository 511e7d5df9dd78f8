/*
 * Binds ExamNewActivity's reqProgressBar field to the required progress bar found by id in the
 * given source view, and sets it back to null in unbind. target is cleared on the first unbind, so
 * a second call throws IllegalStateException.
 */
package art.appraisal.evaluation;

import android.view.View;
import android.widget.ProgressBar;

import art.appraisal.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

/**
 * Provides unbinding from {@link ExamNewActivity}.
 */
public class ExamNewActivity_ViewBinding implements Unbinder {
  private ExamNewActivity target;

  public ExamNewActivity_ViewBinding(ExamNewActivity target, View source) {
    this.target = target;

    target.reqProgressBar = Utils.findRequiredViewAsType(source, R.id.req_progress_bar, "field 'reqProgressBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    ExamNewActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.reqProgressBar = null;
  }
}
