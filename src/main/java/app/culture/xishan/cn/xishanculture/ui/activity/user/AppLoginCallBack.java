/*
 * Login result callback: a string map on success, a message on error.
 */
package app.culture.xishan.cn.xishanculture.ui.activity.user;

import java.util.Map;

public interface AppLoginCallBack {
    void onSuccess(Map<String,String> json);
    void onError(String msg);
}
