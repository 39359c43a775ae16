/*
 * Holds a status, a message and an md5 string, each returned as stored and null if absent.
 */
package app.culture.xishan.cn.xishanculture.common.entity;

public class AppCommonJsonEntity {
    private String status;
    private String message;
    private String md5;

    public String getStatus() { return status; }
    public String getMessage() { return message; }
    public String getMd5() { return md5; }
}
