/*
 * Holds a list of teacher tasks as plain data. The list is a public field also reached through
 * getTasks and setTasks. Each TeacherRecBean keeps ids, counts and flags as ints and dates as
 * strings in private fields behind paired getters and setters, which store and return values
 * unchanged with no checks.
 */
package art.appraisal.model;

import java.util.List;

public class TeacherRecModel extends AbsInfo {

    /**
     * Null until set; it can be read or replaced directly or through the accessors.
     */
    public List<TeacherRecBean> tasks;

    /**
     * Static nested, so beans are built without an enclosing model.
     */
    public static class TeacherRecBean {

        // 主键ID
        private int id ;
        // 该任务所在备课主题的ID
        private int categoryId ;
        // 备课主题名
        private String name ;
        // 截止日期
        private String expireDate ;
        // 待布置的数量
        private int pendingCount ;
        // 音频课件的数量
        private int audioCount ;
        // 视频课件的数量
        private int videoCount ;
        // 图片课件的数量
        private int picCount ;
        // 常规课件的数量
        private int coursewareCoun ;
        // 问答题的数量
        private int questionCount ;
        // 完成的数量
        private int finishedCount ;
        //该任务的学生数量
        private int studentCount ;
        // 第几次备授课
        private int finishOrder ;
        // 老师名字
        private String teacherName ;
        // 是否完成
        private int isFinished ;
        // 创建时间
        private String createTime ;

        /**
         * The audio, video, picture and regular counts are separate ints; nothing here sums them
         * or ties them to questionCount or pendingCount.
         */
        public int getAudioCount() {
            return audioCount;
        }

        /**
         * Only an int id for the task's category; no category data is held here.
         */
        public int getCategoryId() {
            return categoryId;
        }

        public int getCoursewareCoun() {
            return coursewareCoun;
        }

        public String getCreateTime() {
            return createTime;
        }

        /**
         * Returned as the raw string; no date parsing happens here.
         */
        public String getExpireDate() {
            return expireDate;
        }

        public int getFinishOrder() {
            return finishOrder;
        }

        /**
         * Stored apart from isFinished and studentCount; no rule here keeps them in step.
         */
        public int getFinishedCount() {
            return finishedCount;
        }

        public int getId() {
            return id;
        }

        /**
         * An int flag, not a boolean, so callers compare it against a number.
         */
        public int getIsFinished() {
            return isFinished;
        }

        public String getName() {
            return name;
        }

        public int getPendingCount() {
            return pendingCount;
        }

        public int getPicCount() {
            return picCount;
        }

        public int getQuestionCount() {
            return questionCount;
        }

        public int getStudentCount() {
            return studentCount;
        }

        public String getTeacherName() {
            return teacherName;
        }

        public int getVideoCount() {
            return videoCount;
        }

        /**
         * Setters write the value as given, including negative counts, and update no other field.
         */
        public void setAudioCount(int audioCount) {
            this.audioCount = audioCount;
        }

        public void setCategoryId(int categoryId) {
            this.categoryId = categoryId;
        }

        public void setCoursewareCoun(int coursewareCoun) {
            this.coursewareCoun = coursewareCoun;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public void setExpireDate(String expireDate) {
            this.expireDate = expireDate;
        }

        public void setFinishOrder(int finishOrder) {
            this.finishOrder = finishOrder;
        }

        public void setFinishedCount(int finishedCount) {
            this.finishedCount = finishedCount;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setIsFinished(int isFinished) {
            this.isFinished = isFinished;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setPendingCount(int pendingCount) {
            this.pendingCount = pendingCount;
        }

        public void setPicCount(int picCount) {
            this.picCount = picCount;
        }

        public void setQuestionCount(int questionCount) {
            this.questionCount = questionCount;
        }

        public void setStudentCount(int studentCount) {
            this.studentCount = studentCount;
        }

        public void setTeacherName(String teacherName) {
            this.teacherName = teacherName;
        }

        public void setVideoCount(int videoCount) {
            this.videoCount = videoCount;
        }
    }

    /**
     * Returns the list itself, so changes made through it affect this model.
     */
    public List<TeacherRecBean> getTasks() {
        return tasks;
    }

    /**
     * Keeps the given list reference.
     */
    public void setTasks(List<TeacherRecBean> tasks) {
        this.tasks = tasks;
    }
}
