/*
 * Binds a phone number to the user id kept in shared preferences, in two network steps. Tapping
 * the code label posts the phone number to a verify endpoint. On success, codeVerify stores the
 * returned md5, sets IS_WAIT and starts a 180-second countdown that blocks further requests.
 * Tapping the button posts uid, phone, typed code and that stored md5 to a bind endpoint, and each
 * response that arrives ends with a login broadcast. Views come from ButterKnife binding in
 * onCreate, so the listeners rely on bind having run.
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
import android.widget.TextView;
import android.widget.Toast;

import app.culture.xishan.cn.xishanculture.R;
import app.culture.xishan.cn.xishanculture.common.constant.SystemUtils;
import app.culture.xishan.cn.xishanculture.common.entity.AppCommonJsonEntity;
import app.culture.xishan.cn.xishanculture.common.util.JSONHelper;
import app.culture.xishan.cn.xishanculture.common.util.OkHttp3Utlis;
import app.culture.xishan.cn.xishanculture.ui.base.CustomFragmentActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.elvishew.xlog.XLog;
import com.zyao89.view.zloading.ZLoadingDialog;
import com.zyao89.view.zloading.Z_TYPE;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class BindPhoneActivity extends CustomFragmentActivity {
    @BindView(R.id.app_common_edt)
    EditText app_common_edt;
    @BindView(R.id.app_common_code_edt)
    EditText app_common_code_edt;
    @BindView(R.id.app_login_getcode_tv)
    TextView app_login_getcode_tv;
    @BindView(R.id.app_login_login_btn)
    Button app_login_login_btn;
    @BindView(R.id.app_common_head_tv_title)
    TextView app_common_head_tv_title;

    /**
     * Countdown length in milliseconds: 3 * 60 * 1000 = 180000. It must stay declared above
     * welcomeTime, since field initializers run in order and the timer reads it once when it is
     * built; moved below, the timer would be built with 0.
     */
    private int WAIT_TIME = 3 * 60 * 1000;
    /**
     * True while a code request has succeeded and the countdown runs; codeOnClickListener returns
     * early while it is set.
     */
    private boolean IS_WAIT = false;
    /**
     * Seconds shown on the label, kept equal to WAIT_TIME / 1000 by hand. onFinish restores it to
     * 180 so the next countdown starts from the top.
     */
    private int SECOND_INT = 180;
    private ZLoadingDialog dialog;
    /**
     * Ticks every 1000 ms for WAIT_TIME. The label shows SECOND_INT before it is decremented, so
     * the first tick reads 180, the next 179, and so on.
     */
    private CountDownTimer welcomeTime = new CountDownTimer(WAIT_TIME, 1000) {
        @Override
        public void onTick(long l) {
            app_login_getcode_tv.setText(SECOND_INT + "秒后再次获取");
            SECOND_INT--;
        }

        @Override
        public void onFinish() {
            // Clearing IS_WAIT here is what lets the code label request again after the countdown.
            IS_WAIT = false;
            welcomeTime.cancel();
            SECOND_INT = 180;
            app_login_getcode_tv.setText("获取验证码");
        }
    };
    /**
     * Checks only that both fields are non-empty, phone first, then hands off to doLogin; the
     * number's format is not checked.
     */
    private View.OnClickListener loginOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (app_common_edt.getText().toString().length() == 0) {
                Toast.makeText(BindPhoneActivity.this, "请输入手机号码", Toast.LENGTH_SHORT).show();
                return;
            }
            if (app_common_code_edt.getText().toString().length() == 0) {
                Toast.makeText(BindPhoneActivity.this, "请输入验证码", Toast.LENGTH_SHORT).show();
                return;
            }
            doLogin();
        }
    };
    private View.OnClickListener codeOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Ignores taps during the countdown, so a second code cannot be requested until
            // onFinish or a failed request clears IS_WAIT.
            if (IS_WAIT) {
                return;
            }
            if (app_common_edt.getText().toString().length() == 0) {
                Toast.makeText(BindPhoneActivity.this, "请输入手机号码", Toast.LENGTH_SHORT).show();
                return;
            }
            doVerify();
        }
    };
    /**
     * Md5 returned by the verify call and sent with the bind request; it keeps its initial value
     * until a verify response reports success.
     */
    private String LOGIN_CODE_MD5 = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_bind_user_phone_layout);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        app_common_head_tv_title.setText("手机号绑定");
        app_login_login_btn.setOnClickListener(loginOnClickListener);
        app_login_getcode_tv.setOnClickListener(codeOnClickListener);
    }

    private void doLogin() {
        String tmpUid = SystemUtils.getSharedPreferences(this, "uid");
        // showLoad builds a new dialog into the field, so it must run before dialog.show; the
        // callbacks cancel that same instance.
        showLoad();
        dialog.show();
        Map<String, String> mMap = new HashMap<>();
        mMap.put("uid", tmpUid);
        mMap.put("phone", app_common_edt.getText().toString());
        mMap.put("code", app_common_code_edt.getText().toString());
        // Pairs the typed code with the md5 from the last successful verify response.
        mMap.put("md5", LOGIN_CODE_MD5);

        OkHttp3Utlis okHttp3Utlis = new OkHttp3Utlis();
        okHttp3Utlis.postOkhttp("http://203.0.113.10/api/phone/bind", mMap, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                dialog.cancel();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                dialog.cancel();
                // string() consumes the body, so it is read once and the text is reused for
                // parsing and logging.
                String result = response.body().string();
                AppCommonJsonEntity myResultJson = JSONHelper.getObject(result, AppCommonJsonEntity.class);
                // Only a "fail" status shows the server message; both branches then broadcast the
                // login action.
                if (myResultJson.getStatus().equals("fail")) {
                    SystemUtils.showToast(BindPhoneActivity.this, myResultJson.getMessage());
                    sendLogin();
                } else {
                    sendLogin();
                }
                XLog.e("用户手机绑定:" + result);
            }
        });
    }

    /**
     * Broadcasts the login action with extra action=login to any receiver registered for it; the
     * activity is not finished here.
     */
    private void sendLogin() {
        Intent intent = new Intent();
        intent.setAction("app.culture.xishan.cn.xishanculture.login");
        intent.putExtra("action", "login");
        sendBroadcast(intent);
    }

    private void showLoad() {
        dialog = new ZLoadingDialog(BindPhoneActivity.this);
        dialog.setLoadingBuilder(Z_TYPE.DOUBLE_CIRCLE)//设置类型
                .setLoadingColor(Color.RED)//颜色
                .setHintText("登录中，请稍后")
                .setHintTextSize(16)
                .setHintTextColor(Color.GRAY)
                .setDurationTime(0.5);
    }

    /**
     * Sets the label to a progress text, then posts only the phone number; IS_WAIT stays unset
     * until codeVerify sees success.
     */
    private void doVerify() {
        app_login_getcode_tv.setText("获取中..");
        Map<String, String> mMap = new HashMap<>();
        mMap.put("phone", app_common_edt.getText().toString());
        OkHttp3Utlis okHttp3Utlis = new OkHttp3Utlis();
        okHttp3Utlis.postOkhttp("http://203.0.113.10/api/phone/verify", mMap, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A transport failure restores the label and leaves the user free to tap again.
                IS_WAIT = false;
                app_login_getcode_tv.setText("获取验证码");
                SystemUtils.showToast(BindPhoneActivity.this, "获取失败，请稍后再试.");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = response.body().string();
                codeVerify(result);
            }
        });
    }

    /**
     * Any status other than "success" counts as a failure. On success the countdown starts and the
     * md5 is kept for doLogin.
     */
    private void codeVerify(String result) {
        AppCommonJsonEntity myResultJson = JSONHelper.getObject(result, AppCommonJsonEntity.class);
        XLog.e(result);
        if (!myResultJson.getStatus().equals("success")) {
            SystemUtils.showToast(BindPhoneActivity.this, "获取验证码失败，请稍后再试");
            IS_WAIT = false;
        } else {
            IS_WAIT = true;
            welcomeTime.start();
            SystemUtils.showToast(BindPhoneActivity.this, "获取验证码成功");
            LOGIN_CODE_MD5 = myResultJson.getMd5();
        }
    }
}
