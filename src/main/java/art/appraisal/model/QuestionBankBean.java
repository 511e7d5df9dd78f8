/*
 * Wraps one question under question, with public fields; type, answerTime and tool are ints, while
 * ids, links and isLastOne stay strings.
 */
package art.appraisal.model;

public class QuestionBankBean extends AbsInfo {

    public QuestionBankDetail question;

    public static class QuestionBankDetail {

        public String id;
        public String tp;
        public String tm;
        public String ts;
        public int type;
        public String stem;
        public int answerTime;
        public int tool; // 是否是带工具题目
        public String categoryId; // 弹窗分类Id
        public String extraInfo; // 码本题目解析图片链接
        public String isLastOne; // 是否回答的是最后一道题
    }
}
