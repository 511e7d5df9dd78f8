/*
 * Review types with integer codes 0 to 2 in declaration order.
 */
package art.appraisal.constant;

public enum  ReviewType {

    KANBAN(0),

    BANBEI(1),

    KANQING(2);

    public int code;

    ReviewType(int code) {
        this.code = code;
    }
}
