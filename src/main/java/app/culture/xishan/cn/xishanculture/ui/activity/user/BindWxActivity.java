/*
 * Binds a WeChat account to the user id kept in shared preferences. onCreate hands a callback to
 * LoginTools and starts its WeChat login at once. On success, otherLogin reshapes the returned
 * profile map into a bind request and posts it. Every received response broadcasts the login
 * action and finishes the activity, while a transport failure only finishes it. Activity results
 * and saved state are forwarded to LoginTools.
 */
package app.culture.xishan.cn.xishanculture.ui.activity.user;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.Toast;

import app.culture.xishan.cn.xishanculture.common.constant.SystemUtils;
import app.culture.xishan.cn.xishanculture.common.entity.AppCommonJsonEntity;
import app.culture.xishan.cn.xishanculture.common.util.JSONHelper;
import app.culture.xishan.cn.xishanculture.common.util.OkHttp3Utlis;
import app.culture.xishan.cn.xishanculture.ui.base.CustomFragmentActivity;
import app.culture.xishan.cn.xishanculture.ui.base.LoginTools;

import com.elvishew.xlog.XLog;
import com.zyao89.view.zloading.ZLoadingDialog;
import com.zyao89.view.zloading.Z_TYPE;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class BindWxActivity extends CustomFragmentActivity {
    private LoginTools loginTools;
    private ZLoadingDialog zLoadingDialog;

    /**
     * Receives the outcome from LoginTools: a profile map goes to otherLogin, and an error message
     * becomes a toast using the application context.
     */
    private AppLoginCallBack cwLoginCallBack = new AppLoginCallBack() {

        @Override
        public void onSuccess(Map<String, String> mMap) {
            otherLogin(mMap);
        }

        @Override
        public void onError(String errorMsg) {
            Toast.makeText(BindWxActivity.this.getApplicationContext(), errorMsg, Toast.LENGTH_SHORT).show();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // loginTools must be assigned before doWXLogin and stays set, because onActivityResult and
        // onSaveInstanceState forward to it.
        loginTools = new LoginTools(this, cwLoginCallBack);
        loginTools.doWXLogin();
    }

    private void showLoad() {
        zLoadingDialog = new ZLoadingDialog(BindWxActivity.this);
        zLoadingDialog.setLoadingBuilder(Z_TYPE.DOUBLE_CIRCLE)//设置类型
                .setLoadingColor(Color.RED)//颜色
                .setHintText("正在绑定微信数据，请稍后")
                .setHintTextSize(16)
                .setHintTextColor(Color.GRAY)
                .setDurationTime(0.5);
    }

    private void otherLogin(Map<String, String> mMap) {
        // showLoad creates the dialog, so it runs before show; both callbacks cancel that
        // instance.
        showLoad();
        zLoadingDialog.show();
        String tmpUid = SystemUtils.getSharedPreferences(this, "uid");

        // Renames the login keys to the server's: unionid stays unionid, screen_name becomes
        // nickname and profile_image_url becomes headimgurl, plus the stored uid.
        Map<String, String> mMap2 = new HashMap<>();
        mMap2.put("uid",tmpUid);
        mMap2.put("unionid",mMap.get("unionid"));
        mMap2.put("nickname",mMap.get("screen_name"));
        mMap2.put("headimgurl",mMap.get("profile_image_url"));
        OkHttp3Utlis okHttp3Utlis = new OkHttp3Utlis();
        okHttp3Utlis.postOkhttp("http://203.0.113.10/api/wechat/bind", mMap2, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // On a transport failure no broadcast is sent; the dialog closes and the activity
                // finishes.
                zLoadingDialog.cancel();
                BindWxActivity.this.finish();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = response.body().string();
                XLog.e(result);
                AppCommonJsonEntity myResultJson = JSONHelper.getObject(result, AppCommonJsonEntity.class);
                // A "fail" status only adds a toast with the server message; the broadcast and
                // finish below run for every parsed response.
                if (myResultJson.getStatus().equals("fail")) {
                    SystemUtils.showToast(BindWxActivity.this, myResultJson.getMessage());
                }
                Intent intent = new Intent();
                intent.setAction("app.culture.xishan.cn.xishanculture.login");
                intent.putExtra("action", "login");
                sendBroadcast(intent);

                BindWxActivity.this.finish();
                zLoadingDialog.cancel();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (loginTools != null) {
            loginTools.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (loginTools != null) {
            loginTools.onSaveInstanceState(outState);
        }
    }
}
