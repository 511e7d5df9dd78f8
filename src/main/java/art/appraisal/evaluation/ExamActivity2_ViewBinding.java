/*
 * Connects ExamActivity2's bound fields and its handleClickEvent method to views found in the
 * given source view, and undoes both in unbind. Each required view is looked up by id and cast to
 * its field's type. The five clickable views get a DebouncingOnClickListener that forwards to
 * handleClickEvent, and each view is kept in a field so unbind can remove its listener.
 */
package art.appraisal.evaluation;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import art.appraisal.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Provides unbinding from {@link ExamActivity2}.
 */
public class ExamActivity2_ViewBinding implements Unbinder {
  /**
   * Set to null by the first unbind, which makes a second unbind throw.
   */
  private ExamActivity2 target;

  private View evaluationImgView;
  private View startPlayView;
  private View playbackView;
  private View affirmSubmitView;
  private View backView;

  public ExamActivity2_ViewBinding(ExamActivity2 target, View source) {
    this.target = target;

    // Reused for each clickable view, both to set its field and to attach its listener.
    View view;
    target.reqProgressBar = Utils.findRequiredViewAsType(source, R.id.req_progress_bar, "field 'reqProgressBar'", ProgressBar.class);
    target.evaluation_title = Utils.findRequiredViewAsType(source, R.id.evaluation_title, "field 'evaluation_title'", TextView.class);
    target.countDownTv = Utils.findRequiredViewAsType(source, R.id.count_down_tv, "field 'countDownTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.evaluation_img, "field 'evaluation_img' and method 'handleClickEvent'");
    target.evaluation_img = Utils.castView(view, R.id.evaluation_img, "field 'evaluation_img'", ImageView.class);
    evaluationImgView = view;
    // DebouncingOnClickListener drops further clicks until the first one has been handled, then
    // calls doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.handleClickEvent(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.start_play, "field 'startPlay' and method 'handleClickEvent'");
    target.startPlay = Utils.castView(view, R.id.start_play, "field 'startPlay'", TextView.class);
    startPlayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.handleClickEvent(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.playback, "field 'playback' and method 'handleClickEvent'");
    target.playback = Utils.castView(view, R.id.playback, "field 'playback'", TextView.class);
    playbackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.handleClickEvent(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.affirm_submit, "field 'affirmSubmit' and method 'handleClickEvent'");
    target.affirmSubmit = Utils.castView(view, R.id.affirm_submit, "field 'affirmSubmit'", TextView.class);
    affirmSubmitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.handleClickEvent(v);
      }
    });
    // The back view gets only a click listener and no field in the activity.
    view = Utils.findRequiredView(source, R.id.back, "method 'handleClickEvent'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.handleClickEvent(v);
      }
    });
  }

  @Override
  public void unbind() {
    ExamActivity2 target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first means a repeated call hits the check above instead of clearing twice.
    this.target = null;

    target.reqProgressBar = null;
    target.evaluation_title = null;
    target.countDownTv = null;
    target.evaluation_img = null;
    target.startPlay = null;
    target.playback = null;
    target.affirmSubmit = null;

    // Removing the listeners keeps the views from calling into an activity whose fields are now
    // null.
    evaluationImgView.setOnClickListener(null);
    evaluationImgView = null;
    startPlayView.setOnClickListener(null);
    startPlayView = null;
    playbackView.setOnClickListener(null);
    playbackView = null;
    affirmSubmitView.setOnClickListener(null);
    affirmSubmitView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
