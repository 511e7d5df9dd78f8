/*
 * Lists one checkbox row per entry of the first question group. Checked state is kept in two
 * places. checkedStates stores it by position, so a recycled row is redrawn correctly. checkedIds
 * holds the question ids that the activity reads and submits. Every change notifies the
 * SelectionListener so the activity can update its count.
 */
package art.appraisal.evaluation;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import art.appraisal.R;
import art.appraisal.model.ExamSelectBean;

import java.util.HashSet;
import java.util.Set;

public class ExamSelectAdapter extends RecyclerView.Adapter{

    /**
     * A set, so ticking the same question twice adds its id once.
     */
    private Set<String> checkedIds;
    /**
     * Only row 0 of this two-dimensional array is shown.
     */
    private ExamSelectBean.ExamPaperBean.ExamItemBean[][] examItems;

    public interface SelectionListener{
        void onSelectionChanged();
    }

    private SelectionListener selectionListener;

    public ExamSelectAdapter(){
        checkedIds = new HashSet<>();
    }

    public void setExamItems(ExamSelectBean.ExamPaperBean.ExamItemBean[][] questionGroups) {
        examItems = questionGroups;
        // Sized to the new row count, which clears every checked state and replaces the default
        // array.
        checkedStates = new boolean[getItemCount()];
        notifyDataSetChanged() ;
    }

    @Override
    public int getItemCount() {
        // Zero before data arrives. Otherwise it is the first group's length, for example
        // [[a,b,c],[d]] gives 3.
        return examItems == null ? 0 : examItems[0].length;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
         return createExamHolder(parent,viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindExamHolder((ViewHolder)holder,position);
    }

    public void bindExamHolder(final ViewHolder holder,final int position) {
        holder.titleText.setText(examItems[0][position].stem);
        // The tag carries the position so the listener can find the question id.
        holder.checkBox.setTag(position);
        // The old listener is removed before setChecked. Otherwise restoring a recycled row would
        // fire the previous row's listener and change its state and id set.
        holder.checkBox.setOnCheckedChangeListener(null);
        holder.checkBox.setChecked(checkedStates[position]);
        holder.checkBox.setOnCheckedChangeListener(
                new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                checkedStates[position] = isChecked;
                int tag = (Integer)holder.checkBox.getTag();
                String qid = examItems[0][tag].id;
                if(isChecked){
                    if(!checkedIds.contains(qid)){
                        checkedIds.add(qid);
                    }
                    // Setting the same value again inside the callback does not fire it again,
                    // because CompoundButton notifies only when the state changes.
                    holder.checkBox.setChecked(true);
                }else {
                    if(checkedIds.contains(qid)){
                        checkedIds.remove(qid);
                    }
                    holder.checkBox.setChecked(false);
                }
                if(selectionListener != null){
                    selectionListener.onSelectionChanged();
                }
            }
        });
    }

    public void setSelectionListener(SelectionListener listener) {
        selectionListener = listener;
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        private final CheckBox checkBox;
        private final TextView titleText;
        public ViewHolder(View itemView) {
            super(itemView);
            checkBox = (CheckBox) itemView.findViewById(R.id.checkbox_button);
            titleText = (TextView) itemView.findViewById(R.id.select_exam_title);
        }
    }

    public ViewHolder createExamHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_exam_select,parent,false);
        return new ViewHolder(itemView);
    }

    public Set<String> getCheckedIds() {
        return checkedIds;
    }

    /**
     * setExamItems resizes this to the row count. The 100 slots cover use only before that call.
     */
    public boolean [] checkedStates = new boolean[100];
}
