/*
 * Question types with the integer codes 6, 7 and 11.
 */
package art.appraisal.constant;

public enum QuestionType {

    MODELTYPE(6),

    SIGHTTYPE(7),

    SINGTYPE(11);

    public int code;

    QuestionType(int code) {
        this.code = code;
    }

}
