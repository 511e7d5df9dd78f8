/*
 * Receives the practice-question list once a load request replies, possibly as null.
 */
package art.appraisal.main_tab.teacher_rec.practice;

import art.appraisal.model.PracSelectBean;

public interface PracSelectCallback {

    void onPracSelectLoaded(PracSelectBean result);
}
