/*
 * Shows practice questions in a RecyclerView, one row per question with its stem as the title, and
 * reports the id of a tapped row to a single registered listener. The list starts empty and is
 * swapped whole by setQuestions, which redraws every row. Rows are built by createItemHolder and
 * filled by bindItem.
 */
package art.appraisal.main_tab.teacher_rec.practice;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import art.appraisal.R;
import art.appraisal.model.PracSelectBean;

import java.util.ArrayList;
import java.util.List;

public class PracticeSelectAdapter extends RecyclerView.Adapter {

    /**
     * Starts empty so getItemCount is 0 before any data arrives.
     */
    private List<PracSelectBean.PracListBean> questions = new ArrayList<>();
    private OnQuestionClickListener listener;

    @Override
    public int getItemCount() {
        return questions.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because every holder comes from createItemHolder.
        bindItem((ViewHolder) holder, position);
    }

    public void bindItem(ViewHolder holder, final int position) {
        holder.titleView.setText(questions.get(position).stem);
        // A new listener is set on each bind, replacing the one from the row's previous position;
        // the id is read from the list at tap time, not at bind time.
        holder.layoutView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onQuestionClick(questions.get(position).id);
                }
            }
        });
    }

    public void setOnQuestionClickListener(OnQuestionClickListener listener) {
        this.listener = listener;
    }

    /**
     * Keeps the caller's list itself rather than a copy.
     */
    public void setQuestions(List<PracSelectBean.PracListBean> questions) {
        this.questions = questions;
        notifyDataSetChanged();
    }

    public interface OnQuestionClickListener {
        void onQuestionClick(String id);
    }

    /**
     * The second argument receives the view type and is not used.
     */
    public ViewHolder createItemHolder(ViewGroup parent, int position) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_practice_select_item, parent, false));
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private final TextView titleView;
        private final View layoutView;

        public ViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.practice_select_title);
            layoutView = itemView.findViewById(R.id.practice_select_layout);
        }
    }
}
