/*
 * Read-only holder for one user record: uid, name, phone, picture and a wechat_bind value, all
 * strings. getUser returns null when no user object was present.
 */
package app.culture.xishan.cn.xishanculture.common.entity;

public class AppUserDetailEntity {
    private UserBean user;

    public UserBean getUser() { return user; }

    public static class UserBean {
        private String uid;
        private String name;
        private String phone;
        private String picture;
        private String wechat_bind;

        public String getUid() { return uid; }
        public String getName() { return name; }
        public String getPhone() { return phone; }
        public String getPicture() { return picture; }
        public String getWechat_bind() { return wechat_bind; }
    }
}
