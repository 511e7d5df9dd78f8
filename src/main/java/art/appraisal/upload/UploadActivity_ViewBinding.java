/*
 * Connects the activity's three views from the inflated layout and routes taps on the commit view
 * to onClick through a listener that ignores rapid repeat taps. Required lookups fail at bind time
 * if a view is missing or of the wrong type. unbind clears the fields and the listener, and a
 * second call throws.
 */
package art.appraisal.upload;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import art.appraisal.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class UploadActivity_ViewBinding implements Unbinder {
  private UploadActivity target;

  private View uploadCommitView;

  public UploadActivity_ViewBinding(final UploadActivity target, View source) {
    this.target = target;

    View view;
    target.uploadPb = Utils.findRequiredViewAsType(source, R.id.upload_pb, "field 'uploadPb'", ProgressBar.class);
    target.uploadScheduleTv = Utils.findRequiredViewAsType(source, R.id.upload_schedule, "field 'uploadScheduleTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.upload_commit, "field 'uploadCommit' and method 'onClick'");
    target.uploadCommit = Utils.castView(view, R.id.upload_commit, "field 'uploadCommit'", TextView.class);
    // Kept so unbind can remove the click listener.
    uploadCommitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    UploadActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.uploadPb = null;
    target.uploadScheduleTv = null;
    target.uploadCommit = null;

    uploadCommitView.setOnClickListener(null);
    uploadCommitView = null;
  }
}
