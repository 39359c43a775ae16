/*
 * Runs WeChat authorization for one activity and reports the outcome to an AppLoginCallBack. The
 * activity and callback are fixed at construction. doWXLogin starts the flow; completion forwards
 * the returned map to onSuccess, and cancellation sends a fixed message to onError.
 */
package app.culture.xishan.cn.xishanculture.ui.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import app.culture.xishan.cn.xishanculture.ui.activity.user.AppLoginCallBack;

import java.util.Map;

import signin.WeChatSignIn;

/** Third-party sign-in: hands the WeChat identity, or an error message, to the callback. */
public class LoginTools {

    private Activity activity;
    private AppLoginCallBack callBack;

    public LoginTools(Activity activity, AppLoginCallBack callBack) {
        this.activity = activity;
        this.callBack = callBack;
    }

    public void doWXLogin() {
        WeChatSignIn.authorize(activity, new WeChatSignIn.Listener() {
            @Override
            public void onComplete(Map<String, String> data) {
                // The data map is passed on as received, without reading or copying any key.
                callBack.onSuccess(data);
            }

            @Override
            public void onCancel() {
                callBack.onError("已取消微信登录");
            }
        });
    }

    /** 共享平台自带的: the sign-in result arrives through the activity. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onSaveInstanceState(Bundle outState) {
    }
}
