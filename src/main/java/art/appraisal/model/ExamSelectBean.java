package art.appraisal.model;

/**
 * Response with exam paper question groups; each inner array is one group.
 */
public class ExamSelectBean extends AbsInfo {

    public ExamPaperBean examPaper;

    /**
     * "examPaper": {
     * "questionGroups": [
     * [
     * {
     * "id": 25,
     * "stem": "手工制作"
     * }
     * ],
     * [
     * {
     * "id": 3,
     * "stem": "想象画"
     * },
     * {
     * "id": 12,
     * "stem": "创意画"
     * },
     * {
     * "id": 5,
     * "stem": "装饰画"
     * },
     * {
     * "id": 6,
     * "stem": "实物画"
     * },
     * {
     * "id": 4,
     * "stem": "版画"
     * },
     * {
     * "id": 7,
     * "stem": "色彩"
     * }
     * ]
     * ]
     * }
     */

    public static class ExamPaperBean {

        public String singingOptionalCount; // 唱歌可选数量
        /**
         * Rows may differ in length, as in the sample above with one item and six items.
         */
        public ExamItemBean[][] questionGroups;

        public static class ExamItemBean {
            public String id;
            public String stem; // 名称
        }
    }
}
