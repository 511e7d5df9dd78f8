package art.appraisal.db;

/**
 * Holds the signed-in user's profile. userId is a boxed Long and may be null.
 */
public class SessionInfo {
    private Long userId;

    private String userName;

    private String realName;

    private String phone;

    private String email;

    private boolean loggedIn;

    /**
     * The empty constructor leaves every field null and loggedIn false.
     */
    public SessionInfo() {

    }

    /**
     * Sets every field at once, including the logged-in flag.
     */
    public SessionInfo(Long userId, String userName, String realName, String phone, String email, boolean loggedIn) {
        this.userId = userId;
        this.userName = userName;
        this.realName = realName;
        this.phone = phone;
        this.email = email;
        this.loggedIn = loggedIn;
    }

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setLoggedIn(boolean loggedIn) {
        this.loggedIn = loggedIn;
    }

    public String getUserName() {
        return userName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getRealName() {
        return realName;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPhone() {
        return phone;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getEmail() {
        return email;
    }

    public boolean isLoggedIn() {
        return loggedIn;
    }
}
