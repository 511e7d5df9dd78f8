/*
 * Shows appraisal tasks as numbered rows. For a fresh row BaseListAdapter asks createViewHolder
 * for a holder, which inflates item_appraisal_task and looks up its views. bindViewHolder then
 * fills the name, begin time, creator and serial number and shows or hides the divider.
 */
package art.appraisal.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import art.appraisal.R;
import art.appraisal.model.AppraisalTaskModel;
import art.appraisal.utils.DateUtils;

import butterknife.ButterKnife;

public class AppraisalTaskAdapter extends BaseListAdapter<AppraisalTaskModel.AppraisalTaskBean> {

    public AppraisalTaskAdapter(Context context) {
        super(context);
    }

    /**
     * Returns before setting any text when the item at position is null; the caller still updates
     * the divider.
     */
    private void bindItem(AppraisalTaskHolder h, int position) {
        AppraisalTaskModel.AppraisalTaskBean item = items.get(position);

        if (item == null) return;

        h.nameView.setText(item.getName());
        // Serial numbers are one-based: position 0 shows "1" and position 4 shows "5".
        h.serialView.setText(String.valueOf(position + 1));
        h.beginTimeView.setText(DateUtils.formatDateTime(item.getBeginTime()));
        h.creatorView.setText(item.getCreatorName());
    }

    private void updateDivider(AppraisalTaskHolder h, int position) {
        // Only the last row hides its divider, so with 3 items position 2 has none and positions 0
        // and 1 show one.
        if (position == items.size() - 1) {
            h.dividerView.setVisibility(View.GONE);
        } else {
            h.dividerView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void bindViewHolder(ViewHolderFactory viewHolderFactory, int position) {
        // The cast holds because every holder this adapter binds comes from its own
        // createViewHolder.
        AppraisalTaskHolder h = (AppraisalTaskHolder) viewHolderFactory;
        bindItem(h, position);
        updateDivider(h, position);
    }

    @Override
    public ViewHolderFactory createViewHolder() {
        return new AppraisalTaskHolder();
    }

    class AppraisalTaskHolder implements ViewHolderFactory {
        private TextView nameView;
        private TextView beginTimeView;
        private TextView creatorView;
        private View dividerView;
        private TextView serialView;

        @Override
        public View createView(LayoutInflater layoutInflater, ViewGroup parent, int position) {
            return layoutInflater.inflate(R.layout.item_appraisal_task, parent, false);
        }

        @Override
        public void bindViews(View parent, int position) {
            // Runs once per inflated row; the found views are reused each time the row is
            // recycled.
            nameView = ButterKnife.findById(parent, R.id.name);
            beginTimeView = ButterKnife.findById(parent, R.id.beginTime);
            creatorView = ButterKnife.findById(parent, R.id.creatorName);
            dividerView = ButterKnife.findById(parent, R.id.item_divider);
            serialView = ButterKnife.findById(parent, R.id.serial_number);
        }
    }
}
