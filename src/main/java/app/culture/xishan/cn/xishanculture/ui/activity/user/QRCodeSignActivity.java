/*
 * Scans a QR code with the camera to check the signed-in user in at an event. From Android 6.0 the
 * camera permission is requested through EasyPermissions before the scan delegate is attached;
 * older versions attach it at once. A scan ending in "/sign" yields an event id that is posted
 * with the stored uid and op "sign". Success broadcasts a qrcode action and finishes, while
 * failure shows a toast and starts a three-second timer that resumes scanning. The camera starts
 * in onStart and stops in onStop.
 */
package app.culture.xishan.cn.xishanculture.ui.activity.user;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Vibrator;
import android.provider.Settings;
import android.widget.Toast;

import app.culture.xishan.cn.xishanculture.R;
import app.culture.xishan.cn.xishanculture.common.constant.SystemUtils;
import app.culture.xishan.cn.xishanculture.common.entity.AppBaseEntity;
import app.culture.xishan.cn.xishanculture.common.util.JSONHelper;
import app.culture.xishan.cn.xishanculture.common.util.OkHttp3Utlis;
import app.culture.xishan.cn.xishanculture.ui.base.CustomActivity;

import cn.bingoogolapple.qrcode.core.QRCodeView;
import cn.bingoogolapple.qrcode.zbar.ZBarView;

import com.elvishew.xlog.XLog;
import com.zyao89.view.zloading.ZLoadingDialog;
import com.zyao89.view.zloading.Z_TYPE;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import pub.devrel.easypermissions.EasyPermissions;

public class QRCodeSignActivity extends CustomActivity implements EasyPermissions.PermissionCallbacks {
    private ZBarView mZBarView;
    //传递的活动ID
    private String NID = "";

    private String[] PERMISSION_ARRAY = new String[]{Manifest.permission.CAMERA};
    /**
     * Descriptions joined into the denial dialog, one per line.
     */
    private String[] PERMISSION_ARRAY_INFO = new String[]{"相机,用于二维码扫描和AR体验功能"};
    private ZLoadingDialog dialog;

    private QRCodeView.Delegate delegate = new QRCodeView.Delegate() {
        @Override
        public void onScanQRCodeSuccess(String result) {
            setTitle("扫描结果为：" + result);
            try {
                // For ".../event/123/sign", lastStr is "sign", and the text from just after the
                // last "event/" (plus 6, its length) up to the last slash gives "123". Any
                // substring exception lands in the catch below.
                String lastStr = result.substring(result.lastIndexOf("/") + 1);
                if (lastStr.equals("sign")) {
                    String resultStr = result.substring(result.lastIndexOf("event/") + 6, result.lastIndexOf("/"));
                    NID = resultStr;
                    //实现签到代码
                    signData();
                } else {
                    SystemUtils.showToast(QRCodeSignActivity.this, "请扫描正确的二维码进行签到.");
                }
            } catch (Exception exception) {
                exception.printStackTrace();
                SystemUtils.showToast(QRCodeSignActivity.this, "请扫描正确的二维码进行签到.");
            }
            // Logs and vibrates for every scan, valid or not.
            XLog.e(result);
            vibrate();
        }

        @Override
        public void onCameraAmbientBrightnessChanged(boolean isDark) {
            // 通过修改提示文案来展示环境是否过暗的状态
            String tipText = mZBarView.getScanBoxView().getTipText();
            // The hint is appended once when dark and cut off when bright. For example "tip"
            // becomes "tip\n环境过暗，请打开闪光灯" and then "tip" again.
            String ambientBrightnessTip = "\n环境过暗，请打开闪光灯";
            if (isDark) {
                if (!tipText.contains(ambientBrightnessTip)) {
                    //环境过暗,追加提示
                    mZBarView.getScanBoxView().setTipText(tipText + ambientBrightnessTip);
                }
            } else {
                //环境变亮,移除提示
                if (tipText.contains(ambientBrightnessTip)) {
                    // Cuts from where the hint starts, so anything appended after it is dropped
                    // too.
                    tipText = tipText.substring(0, tipText.indexOf(ambientBrightnessTip));
                    mZBarView.getScanBoxView().setTipText(tipText);
                }
            }
        }

        @Override
        public void onScanQRCodeOpenCameraError() {

        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_qrcode_layout);
        mZBarView = findViewById(R.id.zbarview);
        // Runtime permission checks apply from API 23; older versions hold the camera permission
        // from install.
        if (Build.VERSION.SDK_INT >= 23) {
            //判断权限
            checkPermission();
        } else {
            initView();
        }
    }

    private void initView() {
        Intent intent = getIntent();
        //获取活动序列号
        NID = intent.getStringExtra("NID");
        mZBarView = findViewById(R.id.zbarview);
        mZBarView.setDelegate(delegate);
    }

    //Android 6.0以上申请权限方法
    private void checkPermission() {
        if (EasyPermissions.hasPermissions(this, PERMISSION_ARRAY)) {
            initView();
            XLog.e("权限已经申请");
        } else {
            // The result comes back through onRequestPermissionsResult, which hands it to
            // EasyPermissions, which then calls onPermissionsGranted or onPermissionsDenied.
            EasyPermissions.requestPermissions(this, "App授权操作", 0, PERMISSION_ARRAY);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }


    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Starts the scanner only when every requested permission is granted; with one permission
        // that means a list of size 1.
        if (perms.size() == PERMISSION_ARRAY.length) {
            initView();
        } else {
            //小于需要请求的权限时,循环申请.
            checkPermission();
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        StringBuffer sb = new StringBuffer();
        for (String str : PERMISSION_ARRAY_INFO) {
            sb.append(str).append("\n");
        }
        //去掉末尾多余的换行
        sb.replace(sb.length() - 1, sb.length(), "");
        // The settings dialog appears only for a permanent denial; an ordinary denial does nothing
        // further here.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            Toast.makeText(this, "App需要以下权限才能正常运行,请重新授权", Toast.LENGTH_SHORT).show();
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage("此功能需要" + sb + "权限，否则无法正常使用，是否打开设置");
            builder.setPositiveButton("是", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Intent intent = new Intent();
                    // Opens this app's details page in system settings and finishes, so the
                    // permission check runs again the next time the screen is opened.
                    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    intent.setData(Uri.fromParts("package", getPackageName(), null));
                    startActivity(intent);
                    finish();
                }
            });
            builder.setNegativeButton("否", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // "否" asks for the permission again through checkPermission.
                    checkPermission();
                }
            });
            builder.show();
        }
    }


    private void signData() {
        //请求加载动画
        showLoad();
        //获取登陆用户的用户ID
        String uid = SystemUtils.getSharedPreferences(this, "uid");

        //装载签到参数
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("uid", uid);
        paramsMap.put("nid", NID);
        // The op value tells the event endpoint this is a check-in.
        paramsMap.put("op", "sign");

        OkHttp3Utlis util = new OkHttp3Utlis();
        util.postOkhttp("http://203.0.113.10/api/event/op", paramsMap, new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                XLog.e(e.toString());
                dialog.cancel();
                SystemUtils.showToast(QRCodeSignActivity.this, "服务器正忙，请稍后再试.");
                // After three seconds pauseTime calls startSpot so the user can scan again.
                pauseTime.start();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                //正常进行返回
                dialog.cancel();
                try {
                    String str = response.body().string();
                    XLog.e(str);
                    AppBaseEntity entity = JSONHelper.getObject(str, AppBaseEntity.class);
                    if (entity == null) {
                        SystemUtils.showToast(QRCodeSignActivity.this, "服务器正忙，请稍后再试.");
                        pauseTime.start();
                    } else {
                        // Any status other than "success" shows a failure toast and resumes
                        // scanning after the pause.
                        if (entity.getStatus().equals("success")) {
                            SystemUtils.showToast(QRCodeSignActivity.this, "签到成功.");

                            //发广播,帮助跳转回主页
                            Intent intent = new Intent();
                            intent.setAction("app.culture.xishan.cn.xishanculture.qrcode");
                            intent.putExtra("action", "qrcode");
                            sendBroadcast(intent);

                            //结束
                            finish();
                        } else {
                            SystemUtils.showToast(QRCodeSignActivity.this, "签到失败，请稍后再试.");
                            pauseTime.start();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    //设置等待动画
    private void showLoad() {
        // Unlike LoginActivity's version, this builder also shows the dialog, so callers don't
        // call show.
        dialog = new ZLoadingDialog(QRCodeSignActivity.this);
        dialog.setLoadingBuilder(Z_TYPE.DOUBLE_CIRCLE)//设置类型
                .setLoadingColor(Color.RED)//颜色
                .setHintText("签到中，请稍后")
                .setHintTextSize(16) // 设置字体大小 dp
                .setHintTextColor(Color.GRAY)  // 设置字体颜色
                .setDurationTime(0.5) // 设置动画时间百分比 - 0.5倍
                .show() // 展示
        ;
    }

    private boolean isPause = false;

    /**
     * Runs three seconds with no per-tick work; only onFinish acts, calling startSpot to resume
     * decoding.
     */
    private CountDownTimer pauseTime = new CountDownTimer(3 * 1000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {

        }

        @Override
        public void onFinish() {
            mZBarView.startSpot();
            if (isPause) {
                mZBarView.startSpot();
                pauseTime.cancel();
                pauseTime.start();
            } else {
                pauseTime.cancel();
            }
        }
    };

    @Override
    protected void onStart() {
        super.onStart();
        // Restarts the camera and scan frame on each onStart, matching stopCamera in onStop.
        mZBarView.startCamera();
        mZBarView.startSpotAndShowRect();
    }

    @Override
    protected void onStop() {
        mZBarView.stopCamera();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Releases the scanner view's resources before the activity is destroyed.
        mZBarView.onDestroy();
        super.onDestroy();
    }

    private void vibrate() {
        Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        // A 200 ms vibration confirms that a code was read.
        vibrator.vibrate(200);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Shows the scan frame again after returning from another screen, such as the settings
        // page.
        mZBarView.showScanRect();
    }

}
