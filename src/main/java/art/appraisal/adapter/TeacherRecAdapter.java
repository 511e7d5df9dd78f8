/*
 * Shows teacher recommendations as numbered rows. Each new row gets a TeacherRecHolder, which
 * inflates item_teacher_rec and looks up its views once. bindViewHolder fills the serial number
 * and a teacher line and a time line built from string resources, then shows or hides the divider.
 */
package art.appraisal.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import art.appraisal.R;
import art.appraisal.model.TeacherRecModel;
import art.appraisal.utils.DateUtils;

import butterknife.ButterKnife;

public class TeacherRecAdapter extends BaseListAdapter<TeacherRecModel.TeacherRecBean> {

    public TeacherRecAdapter(Context context) {
        super(context);
    }

    /**
     * A null item leaves the row's text unchanged; only the divider is updated afterwards.
     */
    private void bindItem(TeacherRecHolder h, int position) {
        TeacherRecModel.TeacherRecBean item = items.get(position);

        if (item == null) return;

        h.serialView.setText(String.valueOf(position + 1));
        // recd_teacher_name is a format resource that takes the item's name and teacher name as
        // its two arguments.
        h.teacherView.setText(context.getResources().getString(R.string.recd_teacher_name, item.getName(), item.getTeacherName()));
        // The creation and expiry dates, each run through DateUtils.formatDate, fill the two
        // arguments of recd_time.
        h.timeView.setText(context.getResources().getString(R.string.recd_time,
                DateUtils.formatDate(item.getCreateTime()),
                DateUtils.formatDate(item.getExpireDate())));
    }

    private void updateDivider(TeacherRecHolder h, int position) {
        // The last row has no divider: with 2 items, position 1 hides it and position 0 shows it.
        if (position == items.size() - 1) {
            h.dividerView.setVisibility(View.GONE);
        } else {
            h.dividerView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void bindViewHolder(ViewHolderFactory viewHolderFactory, int position) {
        TeacherRecHolder h = (TeacherRecHolder) viewHolderFactory;
        bindItem(h, position);
        updateDivider(h, position);
    }

    @Override
    public ViewHolderFactory createViewHolder() {
        return new TeacherRecHolder();
    }

    class TeacherRecHolder implements ViewHolderFactory {
        private TextView timeView;
        private View dividerView;
        private TextView teacherView;
        private TextView serialView;

        @Override
        public View createView(LayoutInflater layoutInflater, ViewGroup parent, int position) {
            return layoutInflater.inflate(R.layout.item_teacher_rec, parent, false);
        }

        @Override
        public void bindViews(View parent, int position) {
            // Looked up once when the row is inflated, then reused for every position the row is
            // recycled to.
            timeView = ButterKnife.findById(parent, R.id.item_time);
            dividerView = ButterKnife.findById(parent, R.id.item_divider);
            teacherView = ButterKnife.findById(parent, R.id.item_teacher);
            serialView = ButterKnife.findById(parent, R.id.serial_number);
        }
    }
}
