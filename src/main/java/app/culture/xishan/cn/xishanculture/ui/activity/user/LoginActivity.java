/*
 * Signs a user in either with a phone number and SMS code or through a third-party login, then
 * saves the returned profile and closes. A tap on the code link posts the phone number. A
 * "success" reply stores the returned md5, sets IS_WAIT and starts a 180-second countdown on the
 * link text. The login button posts phone, code and that md5, while the third-party path posts the
 * profile map from LoginTools to another endpoint. Both login replies go through saveLogin, which
 * writes the profile to shared preferences, broadcasts a login action and finishes.
 */
package app.culture.xishan.cn.xishanculture.ui.activity.user;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import app.culture.xishan.cn.xishanculture.R;
import app.culture.xishan.cn.xishanculture.common.constant.SystemUtils;
import app.culture.xishan.cn.xishanculture.common.entity.AppCommonJsonEntity;
import app.culture.xishan.cn.xishanculture.common.entity.AppUserInfoEntity;
import app.culture.xishan.cn.xishanculture.common.util.JSONHelper;
import app.culture.xishan.cn.xishanculture.common.util.OkHttp3Utlis;
import app.culture.xishan.cn.xishanculture.ui.base.CustomFragmentActivity;
import app.culture.xishan.cn.xishanculture.ui.base.IntentToActivity;
import app.culture.xishan.cn.xishanculture.ui.base.LoginTools;

import butterknife.ButterKnife;

import com.elvishew.xlog.XLog;
import com.zyao89.view.zloading.ZLoadingDialog;
import com.zyao89.view.zloading.Z_TYPE;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

public class LoginActivity extends CustomFragmentActivity {
    /**
     * Assigned by LoginActivity_ViewBinding when ButterKnife.bind runs in onCreate; these stay
     * null before that and after unbind.
     */
    EditText app_login_phone_edt;
    EditText app_login_code_edt;
    TextView app_login_getcode_tv;
    TextView app_login_xy_txt;
    ImageView app_login_wx_img;
    Button app_login_login_btn;

    //动画dialog
    private ZLoadingDialog dialog;
    //倒计时等待时间
    private int WAIT_TIME = 180 * 1000;
    //是否处于等待中
    private boolean IS_WAIT = false;
    //第三方登陆后台工具类
    private LoginTools loginTools;

    //服务协议点击事件
    private View.OnClickListener xyClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            IntentToActivity.doIntentToActivityForUrl(LoginActivity.this, "http://203.0.113.10/sywhApp/node/content/2883", "服务协议");
        }
    };

    /**
     * 获取验证码成功后,开始等待
     */
    private CountDownTimer welcomeAdTime = null;
    /**
     * Seconds shown on the code link; lowered once per tick and reset to 180 in onFinish so the
     * next countdown starts over.
     */
    private int SECOND_INT = 180;
    /**
     * Ticks every 1000 ms over WAIT_TIME, and the first tick arrives right at start, so the label
     * reads 180, 179, and so on. It must stay declared after WAIT_TIME, since field initializers
     * run in order and an earlier declaration would read 0.
     */
    private CountDownTimer welcomeTime = new CountDownTimer(WAIT_TIME, 1000) {
        @Override

        public void onTick(long millisUntilFinished) {
            app_login_getcode_tv.setText(SECOND_INT + "秒后再次获取");
            SECOND_INT--;
        }

        @Override
        public void onFinish() {
            // Reopens the code link for taps and restores its label once the full wait has passed.
            IS_WAIT = false;
            welcomeTime.cancel();
            SECOND_INT = 180;
            app_login_getcode_tv.setText("获取验证码");
        }
    };

    //登陆点击事件
    private View.OnClickListener loginOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Only emptiness is checked; phone and code are sent as typed.
            if (app_login_phone_edt.getText().toString().length() == 0) {
                Toast.makeText(LoginActivity.this, "请输入手机号码", Toast.LENGTH_SHORT).show();
                return;
            }
            if (app_login_code_edt.getText().toString().length() == 0) {
                Toast.makeText(LoginActivity.this, "请输入验证码", Toast.LENGTH_SHORT).show();
                return;
            }
            doLogin();//登陆
        }
    };

    //验证码点击事件
    private View.OnClickListener codeOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (IS_WAIT) {
                //在等待中,直接屏蔽点击
                return;
            }
            // A code request needs a phone number; an empty field shows a toast and sends nothing.
            if (app_login_phone_edt.getText().toString().length() == 0) {
                Toast.makeText(LoginActivity.this, "请输入手机号码", Toast.LENGTH_SHORT).show();
                return;
            } else {
                doVerify();//获取验证码
            }
        }
    };

    //获取验证码成功后返回的MD5校验码
    private String LOGIN_CODE_MD5 = "";
    private String OTHER_LOGIN_TYPE = "";
    //第三方登陆点击事件
    private View.OnClickListener otherClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // A new LoginTools is built on every tap with cwLoginCallBack, and the field is what
            // the result and save-state hooks forward to.
            loginTools = new LoginTools(LoginActivity.this, cwLoginCallBack);
            if (view.getId() == R.id.app_login_wx_img) {
                OTHER_LOGIN_TYPE = "WX";
                loginTools.doWXLogin();
            }
        }
    };

    //第三方登陆回调接口
    private AppLoginCallBack cwLoginCallBack = new AppLoginCallBack() {
        @Override
        public void onSuccess(Map<String, String> userInfoMap) {
            // The profile map from the third-party login goes straight to otherLogin, which posts
            // it to the server.
            otherLogin(userInfoMap);
        }

        @Override
        public void onError(String msg) {
            Toast.makeText(getApplicationContext(),msg,Toast.LENGTH_SHORT).show();
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_login_layout);
        ButterKnife.bind(this);
        initView();
    }

    /**
     * Must run after ButterKnife.bind, or these fields are still null.
     */
    private void initView() {
        app_login_login_btn.setOnClickListener(loginOnClickListener);
        app_login_getcode_tv.setOnClickListener(codeOnClickListener);
        app_login_xy_txt.setOnClickListener(xyClickListener);
        app_login_wx_img.setOnClickListener(otherClickListener);
    }

    /**
     * 实现手机号登陆
     */
    private void doLogin() {
        //设置加载动画
        showLoad();
        // showLoad builds a fresh dialog on each call but does not show it, so show is called here
        // and dialog always points at the latest one.
        dialog.show();
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("phone", app_login_phone_edt.getText().toString());
        paramsMap.put("code", app_login_code_edt.getText().toString());
        // The md5 kept by codeVerify pairs this code with the earlier verify request.
        paramsMap.put("md5", LOGIN_CODE_MD5);
        OkHttp3Utlis util = new OkHttp3Utlis();
        util.postOkhttp("http://203.0.113.10/api/phone/login", paramsMap, new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                //登陆失败,取消加载动画
                dialog.cancel();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String str = response.body().string();
                XLog.e(str);
                try {
                    // Exceptions from parsing or from fields missing in saveLogin are caught here
                    // and reported as a request error.
                    saveLogin(str);
                } catch (Exception e) {
                    SystemUtils.showToast(LoginActivity.this, "数据请求异常，请稍后再试");
                    e.printStackTrace();
                }
            }
        });
    }

    //设置等待动画
    private void showLoad() {
        dialog = new ZLoadingDialog(LoginActivity.this);
        dialog.setLoadingBuilder(Z_TYPE.DOUBLE_CIRCLE)//设置类型
                .setLoadingColor(Color.RED)//颜色
                .setHintText("登录中，请稍后")
                .setHintTextSize(16) // 设置字体大小 dp
                .setHintTextColor(Color.GRAY)  // 设置字体颜色
                .setDurationTime(0.5) // 设置动画时间百分比 - 0.5倍
        ;
    }

    /**
     * 保存,并跳转
     *
     * @param str 登录返回值
     */
    private void saveLogin(String str) {
        // Status "fail" shows the server message and keeps the screen open; any other status
        // counts as success, and getUser must then return a user.
        AppUserInfoEntity entity = JSONHelper.getObject(str, AppUserInfoEntity.class);
        if (entity.getStatus().equals("fail")) {
            SystemUtils.showToast(LoginActivity.this, entity.getMessage());
            dialog.cancel();
        } else {
            // Stores the profile under fixed keys; QRCodeSignActivity reads "uid" from the same
            // preferences when checking in at an event.
            SystemUtils.setSharedPreferences(LoginActivity.this, "uid", entity.getUser().getUid());
            SystemUtils.setSharedPreferences(LoginActivity.this, "user_name", entity.getUser().getName());
            SystemUtils.setSharedPreferences(LoginActivity.this, "user_phone", entity.getUser().getPhone());
            SystemUtils.setSharedPreferences(LoginActivity.this, "user_pic", entity.getUser().getPicture());
            dialog.cancel();

            //登陆成功,发送广播到首页,然后界面自动关闭
            Intent intent = new Intent();
            // Custom action plus an "action"="login" extra, so receivers registered for it can
            // react before this screen finishes.
            intent.setAction("app.culture.xishan.cn.xishanculture.login");
            intent.putExtra("action", "login");
            sendBroadcast(intent);

            finish();
        }
    }

    /**
     * 获取验证码
     */
    private void doVerify() {
        // The label shows progress while the request runs; IS_WAIT is only set once the reply
        // succeeds.
        app_login_getcode_tv.setText("获取中..");
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("phone", app_login_phone_edt.getText().toString());
        OkHttp3Utlis util = new OkHttp3Utlis();
        util.postOkhttp("http://203.0.113.10/api/phone/verify", paramsMap, new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                //获取验证码失败,恢复状态
                IS_WAIT = false;
                // Restores the link label so the user can request a code again.
                app_login_getcode_tv.setText("获取验证码");
                SystemUtils.showToast(LoginActivity.this, "获取失败，请稍后再试.");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String str = response.body().string();
                codeVerify(str);
            }
        });
    }

    private void codeVerify(String str) {
        AppCommonJsonEntity entity = JSONHelper.getObject(str, AppCommonJsonEntity.class);
        XLog.e(str);
        // Any status other than "success", including a missing one, counts as failure and leaves
        // IS_WAIT false.
        if (!entity.getStatus().equals("success")) {
            SystemUtils.showToast(LoginActivity.this, "获取验证码失败，请稍后再试");
            IS_WAIT = false;
            return;
        } else {
            //获取验证码成功,更改状态,开始倒计时,提交MD5校验码
            IS_WAIT = true;
            // IS_WAIT is already true when the countdown starts, so taps during the 180 seconds
            // are ignored.
            welcomeTime.start();
            SystemUtils.showToast(LoginActivity.this, "获取验证码成功");
            LOGIN_CODE_MD5 = entity.getMd5();
        }
    }

    //第三方登陆 登陆信息
    private void otherLogin(Map<String, String> userInfoMap) {
        //设置加载动画
        showLoad();
        dialog.show();
        Map<String, String> paramsMap = new HashMap<>();
        // Maps the third-party keys unionid, screen_name and profile_image_url to the server's
        // unionid, nickname and headimgurl; a missing key puts null into the map.
        paramsMap.put("unionid", userInfoMap.get("unionid"));
        paramsMap.put("nickname", userInfoMap.get("screen_name"));
        paramsMap.put("headimgurl", userInfoMap.get("profile_image_url"));
        OkHttp3Utlis util = new OkHttp3Utlis();
        util.postOkhttp("http://203.0.113.10/api/wechat/login", paramsMap, new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                //登陆失败,取消加载动画
                dialog.cancel();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String str = response.body().string();
                XLog.e(str);
                try {
                    // Same reply handling as the phone login, so both paths save and close the
                    // same way.
                    saveLogin(str);
                } catch (Exception e) {
                    SystemUtils.showToast(LoginActivity.this, "数据请求异常，请稍后再试");
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 微信回调方法
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result is forwarded so the third-party login flow started by loginTools can finish.
        if (loginTools != null) {
            loginTools.onActivityResult(requestCode, resultCode, data);
        }
    }


    /**
     * 共享平台自带的
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Lets loginTools add its own state to the saved bundle.
        if (loginTools != null) {
            loginTools.onSaveInstanceState(outState);
        }
    }
}
