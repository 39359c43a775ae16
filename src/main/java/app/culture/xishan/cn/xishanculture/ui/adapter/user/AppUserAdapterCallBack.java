/*
 * Reports the outcome of a row action by row index and message.
 */
package app.culture.xishan.cn.xishanculture.ui.adapter.user;

/**
 * 用户列表操作结果回调
 */
public interface AppUserAdapterCallBack {
    void success(int index, String message);
    void faile(int index, String message);
}
