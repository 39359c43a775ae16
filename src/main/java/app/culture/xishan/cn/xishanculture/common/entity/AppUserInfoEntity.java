/*
 * Response holder pairing a status and message string with a user record of uid, name, phone and
 * picture. getUser is null when the response carried no user.
 */
package app.culture.xishan.cn.xishanculture.common.entity;

public class AppUserInfoEntity {
    private String status;
    private String message;
    private UserBean user;

    public String getStatus() { return status; }
    public String getMessage() { return message; }
    public UserBean getUser() { return user; }

    public static class UserBean {
        private String uid;
        private String name;
        private String phone;
        private String picture;

        public String getUid() { return uid; }
        public String getName() { return name; }
        public String getPhone() { return phone; }
        public String getPicture() { return picture; }
    }
}
