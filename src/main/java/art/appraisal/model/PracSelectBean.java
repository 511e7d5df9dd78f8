/*
 * Holds the list of practice questions, each an id, number and stem string.
 */
package art.appraisal.model;

import java.util.List;

public class PracSelectBean extends AbsInfo{

    public List<PracListBean> questions;

    public static class PracListBean {

        public String id;
        public String questionNo;
        public String stem;
    }
}
