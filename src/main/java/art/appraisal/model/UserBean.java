/*
 * Wraps the user's details under user; every field, including isFinished and the times, is a
 * public string.
 */
package art.appraisal.model;

public class UserBean extends AbsInfo{

    public UserInfo user;

    public static class UserInfo {
        public String mobileNumber; // 电话号码
        public String name; // 姓名
        public String isFinished; // 是否完成考试
        public String expireDate; // 结束时间
        public String studentCode; // 考生号码
        public String finishTime;
    }
}
