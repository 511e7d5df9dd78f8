/*
 * Switches the home screen between three tab fragments that share one container. A click on any
 * tab view looks up its index, and showTab then adds that fragment on first use, shows it, hides
 * the other added ones and marks only the clicked tab view selected. onCreate wires every tab view
 * to the one listener and opens the first tab.
 */
package art.appraisal;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import art.appraisal.abs.AbsActivity;
import art.appraisal.main_tab.appraisal_task.AppraisalTaskFrag;
import art.appraisal.main_tab.mine.MineFrag;
import art.appraisal.main_tab.teacher_rec.TeacherRecFrag;

/**
 * Home screen after login: the task, recommendation and profile tabs in one container.
 */
public class MainActivity extends AbsActivity {
    /**
     * Parallel to tabIds: tabIds[i] is the view that opens tabs[i], so both arrays must keep the
     * same order and length.
     */
    private final Fragment[] tabs = {new AppraisalTaskFrag(), new TeacherRecFrag(), new MineFrag()};
    private final int[] tabIds = {R.id.tab_appraisal_task, R.id.tab_teacher_rec, R.id.tab_mine};

    private final View.OnClickListener tabClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            for (int i = 0; i < tabIds.length; i++) {
                // A view id that matches no entry is ignored, so the shown tab stays as it was.
                if (tabIds[i] == v.getId()) {
                    showTab(i);
                }
            }
        }
    };

    /**
     * Adds the tab's fragment the first time it is shown and hides the others.
     */
    private void showTab(int index) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < tabs.length; i++) {
            findViewById(tabIds[i]).setSelected(i == index);
            if (i == index) {
                // Adding a fragment that is already added would fail, so each fragment is added
                // only once and after that is just shown or hidden.
                if (!tabs[i].isAdded()) {
                    transaction.add(R.id.main_container, tabs[i]);
                }
                transaction.show(tabs[i]);
            } else if (tabs[i].isAdded()) {
                transaction.hide(tabs[i]);
            }
        }
        transaction.commit();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        for (int id : tabIds) {
            findViewById(id).setOnClickListener(tabClickListener);
        }
        // Opens the first tab, the task list, which also adds its fragment to the container.
        showTab(0);
    }
}
