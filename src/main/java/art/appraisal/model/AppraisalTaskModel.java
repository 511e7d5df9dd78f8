/*
 * Holds a list of appraisal tasks, called plans in the field notes, as plain data. The list is a
 * public field that getTasks and setTasks also reach. Each AppraisalTaskBean keeps every value in
 * a private field behind a paired getter and setter that store and return it unchanged, with no
 * checks or conversion. Times stay as the strings given, and flags and states are plain ints whose
 * codes are noted on each field.
 */
package art.appraisal.model;

import java.util.List;

public class AppraisalTaskModel extends AbsInfo {

    /**
     * Null until set; code may read or replace it directly or through the accessors.
     */
    public List<AppraisalTaskBean> tasks;
    /**
     * Static nested, so each bean can be created without an enclosing model.
     */
    public static class AppraisalTaskBean {

        /**
         * 计划id
         */
        private int id;
        /**
         * 计划名称
         */
        private String name;
        /**
         * 年级。 "全部"：不限定年级； "一年级"：具体年级名称，如一年级。
         */
        private String grade;
        /**
         * 创建时间
         */
        private String createTime;
        /**
         * 开始时间
         */
        private String beginTime;
        /**
         * 结束时间
         */
        private String endTime;
        /**
         * 计划包含的学程数
         */
        private int classCount;
        /**
         * 是否锁定  0:未锁定 1:锁定
         */
        private int isLocked;
        /**
         * 创建者id
         */
        private int creatorId;
        /**
         * 创建者名称
         */
        private String creatorName;
        /**
         * 计划的老师人数
         */
        private int teacherCount;
        /**
         * 计划的机构人数
         */
        private int schoolCount;
        /**
         * 计划的学生人数
         */
        private int studentCount;
        /**
         * 计划的要求评分、同时评分是否可以评分的状态。 0:要求评分、同时评分都可以打分,
         * 1：不需要评分，但同时评分还可以打分，2：要求评分、同时评分的分数已经达到上限，不能继续打分，3：结束状态的计划
         */
        private int status;
        /**
         * 要求评分 还需要的老师数量
         */
        private int teacherCountNeeded;
        /**
         * 我的评分
         */
        private int myScore;
        /**
         * 我的同时评分的试卷数量
         */
        private int myScoredExamPaperCount;
        /**
         * 此计划所有的同时评分试卷数量
         */
        private int allScoredExamPaperCount;

        /**
         * 评分任务数量
         */
        private int scoringTaskCount;

        /**
         * 是否需要评分 0不需要 1需要
         */
        private int isNeedScoring;

        /**
         * 最高分
         */
        private int highestScore;

        /**
         * 评分结束时间
         */
        private String scoringEndTime;

        /**
         * 要求评分截止时间
         */
        private String requiredScoringEndTime;

        /**
         * Counts papers scored by anyone under the plan, while getMyScoredExamPaperCount counts
         * only the user's own; nothing here checks one against the other.
         */
        public int getAllScoredExamPaperCount() {
            return allScoredExamPaperCount;
        }

        /**
         * Returned as the raw string; no date parsing or time-zone handling is done here.
         */
        public String getBeginTime() {
            return beginTime;
        }

        public int getClassCount() {
            return classCount;
        }

        public String getCreateTime() {
            return createTime;
        }

        /**
         * An int id kept next to the free-text creatorName; nothing here links the two.
         */
        public int getCreatorId() {
            return creatorId;
        }

        public String getCreatorName() {
            return creatorName;
        }

        public String getEndTime() {
            return endTime;
        }

        /**
         * May hold the all-grades value rather than a single grade name, so callers matching a
         * grade must allow for it.
         */
        public String getGrade() {
            return grade;
        }

        /**
         * Stored as given; nothing here checks myScore against it.
         */
        public int getHighestScore() {
            return highestScore;
        }

        public int getId() {
            return id;
        }

        /**
         * Any int set through setIsLocked comes back unchanged, since nothing here holds it to 0
         * or 1.
         */
        public int getIsLocked() {
            return isLocked;
        }

        /**
         * Kept apart from status, which also encodes whether scoring is required; nothing keeps
         * the two in agreement.
         */
        public int getIsNeedScoring() {
            return isNeedScoring;
        }

        /**
         * Reads the field declared after the accessors at the end of the class; Java allows that
         * order.
         */
        public int getIsSelfMode() {
            return isSelfMode;
        }

        public int getMyScore() {
            return myScore;
        }

        public int getMyScoredExamPaperCount() {
            return myScoredExamPaperCount;
        }

        public String getName() {
            return name;
        }

        public String getRequiredScoringEndTime() {
            return requiredScoringEndTime;
        }

        public int getSchoolCount() {
            return schoolCount;
        }

        public String getScoringEndTime() {
            return scoringEndTime;
        }

        /**
         * Kept apart from the scored-paper counts; nothing here derives one from another.
         */
        public int getScoringTaskCount() {
            return scoringTaskCount;
        }

        /**
         * Codes 0 to 3 combine required and concurrent scoring state into one number; callers must
         * branch on the int, as no enum or helper is provided.
         */
        public int getStatus() {
            return status;
        }

        public int getStudentCount() {
            return studentCount;
        }

        public int getTeacherCount() {
            return teacherCount;
        }

        /**
         * Stored as given, with no link to teacherCount.
         */
        public int getTeacherCountNeeded() {
            return teacherCountNeeded;
        }

        /**
         * Setters store the value as given and recalculate no related field.
         */
        public void setAllScoredExamPaperCount(int allScoredExamPaperCount) {
            this.allScoredExamPaperCount = allScoredExamPaperCount;
        }

        public void setBeginTime(String beginTime) {
            this.beginTime = beginTime;
        }

        public void setClassCount(int classCount) {
            this.classCount = classCount;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public void setCreatorId(int creatorId) {
            this.creatorId = creatorId;
        }

        public void setCreatorName(String creatorName) {
            this.creatorName = creatorName;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }

        public void setGrade(String grade) {
            this.grade = grade;
        }

        public void setHighestScore(int highestScore) {
            this.highestScore = highestScore;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setIsLocked(int isLocked) {
            this.isLocked = isLocked;
        }

        public void setIsNeedScoring(int isNeedScoring) {
            this.isNeedScoring = isNeedScoring;
        }

        public void setIsSelfMode(int isSelfMode) {
            this.isSelfMode = isSelfMode;
        }

        public void setMyScore(int myScore) {
            this.myScore = myScore;
        }

        public void setMyScoredExamPaperCount(int myScoredExamPaperCount) {
            this.myScoredExamPaperCount = myScoredExamPaperCount;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setRequiredScoringEndTime(String requiredScoringEndTime) {
            this.requiredScoringEndTime = requiredScoringEndTime;
        }

        public void setSchoolCount(int schoolCount) {
            this.schoolCount = schoolCount;
        }

        public void setScoringEndTime(String scoringEndTime) {
            this.scoringEndTime = scoringEndTime;
        }

        public void setScoringTaskCount(int scoringTaskCount) {
            this.scoringTaskCount = scoringTaskCount;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setStudentCount(int studentCount) {
            this.studentCount = studentCount;
        }

        public void setTeacherCount(int teacherCount) {
            this.teacherCount = teacherCount;
        }

        public void setTeacherCountNeeded(int teacherCountNeeded) {
            this.teacherCountNeeded = teacherCountNeeded;
        }

        /**
         * 是否支持多评分模式　０不支持　１支持
         */
        private int isSelfMode;
    }

    /**
     * Returns the list itself, so changes made through it affect this model.
     */
    public List<AppraisalTaskBean> getTasks() {
        return tasks;
    }

    /**
     * Keeps the given list reference.
     */
    public void setTasks(List<AppraisalTaskBean> tasks) {
        this.tasks = tasks;
    }
}
