package art.appraisal.db;

/**
 * One user's progress through an appraisal task: the question reached, whether it is the last one
 * and whether its answer was submitted. id is a boxed Long and may be null.
 */
public class SessionInfo {
    private Long id;

    private String userName;

    private String taskId;

    private String currentQuestionId;

    private String isLast;

    private boolean finished;

    /**
     * The empty constructor leaves every field null and finished false.
     */
    public SessionInfo() {

    }

    /**
     * Sets every field at once, including the finished flag.
     */
    public SessionInfo(Long id, String userName, String taskId, String currentQuestionId, String isLast, boolean finished) {
        this.id = id;
        this.userName = userName;
        this.taskId = taskId;
        this.currentQuestionId = currentQuestionId;
        this.isLast = isLast;
        this.finished = finished;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setFinished(boolean finished) {
        this.finished = finished;
    }

    public String getUserName() {
        return userName;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setCurrentQuestionId(String currentQuestionId) {
        this.currentQuestionId = currentQuestionId;
    }

    public String getCurrentQuestionId() {
        return currentQuestionId;
    }

    public void setIsLast(String isLast) {
        this.isLast = isLast;
    }

    public String getIsLast() {
        return isLast;
    }

    public boolean isFinished() {
        return finished;
    }
}
