/*
 * Wraps one question under question; its fields are public, and the media links, answer time,
 * last-question flag and retry count are all kept as strings.
 */
package art.appraisal.model;

public class NextTaskBean extends AbsInfo{

    public TaskDetail question;

    public static class TaskDetail {
        public String id;
        public String type;
        public String stem;
        public String extraInfo;
        public int ordinal;
        public String ts; // 图片链接
        public String tm; // 音乐链接
        public String tp; // 示范链接
        public String answerTime; // 回答问题的时间
        public String isLastOne; // 是否回答最后一题
        public String retryTimes; // 允许重考的次数
    }
}
