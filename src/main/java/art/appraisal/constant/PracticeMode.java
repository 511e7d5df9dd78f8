/*
 * Practice modes, each paired with an integer code from 1 to 7 in declaration order.
 */
package art.appraisal.constant;

public enum PracticeMode {

    FANCHANG(1),

    KANBAN(2),

    BANBEI(3),

    KANQING(4),

    HUIFANG(5),

    SIGHTPRACTICE(6),

    MODELPRACTICE(7);

    public int code;

    PracticeMode(int code) {
        this.code = code;
    }
}
