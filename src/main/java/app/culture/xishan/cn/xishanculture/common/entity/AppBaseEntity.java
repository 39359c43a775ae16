/*
 * Holds a status and a message, both Strings that read null if never filled.
 */
package app.culture.xishan.cn.xishanculture.common.entity;

public class AppBaseEntity {
    private String status;
    private String message;

    public String getStatus() { return status; }
    public String getMessage() { return message; }
}
