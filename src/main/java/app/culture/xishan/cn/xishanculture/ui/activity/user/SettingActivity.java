/*
 * Runs the settings screen. It shows the saved user profile and the cache size, and routes taps on
 * its rows to phone and WeChat binding, cache clearing, the about page, an update check and
 * logout. Profile fields are read from shared preferences each time the screen resumes, while the
 * WeChat binding label is refreshed by a server request keyed by the saved uid. Logout empties
 * those preference keys and broadcasts the login action so other screens can react.
 */
package app.culture.xishan.cn.xishanculture.ui.activity.user;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import app.culture.xishan.cn.xishanculture.R;
import app.culture.xishan.cn.xishanculture.common.constant.SystemUtils;
import app.culture.xishan.cn.xishanculture.common.entity.AppUserDetailEntity;
import app.culture.xishan.cn.xishanculture.common.util.ImageLoaderUtil;
import app.culture.xishan.cn.xishanculture.common.util.JSONHelper;
import app.culture.xishan.cn.xishanculture.common.util.OkHttp3Utlis;
import app.culture.xishan.cn.xishanculture.common.util.StringTool;
import app.culture.xishan.cn.xishanculture.common.util.UpdateApk;
import app.culture.xishan.cn.xishanculture.ui.base.CustomFragmentActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.elvishew.xlog.XLog;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * 设置
 */
public class SettingActivity extends CustomFragmentActivity {

    @BindView(R.id.app_setting_layout_function_1)
    FrameLayout app_setting_layout_function_1;
    @BindView(R.id.app_setting_layout_function_2)
    FrameLayout app_setting_layout_function_2;
    @BindView(R.id.app_setting_layout_function_3)
    FrameLayout app_setting_layout_function_3;
    @BindView(R.id.app_setting_layout_function_4)
    FrameLayout app_setting_layout_function_4;
    @BindView(R.id.app_setting_layout_function_5)
    FrameLayout app_setting_layout_function_5;
    @BindView(R.id.app_setting_layout_function_6)
    FrameLayout app_setting_layout_function_6;
    @BindView(R.id.app_setting_layout_function_7)
    FrameLayout app_setting_layout_function_7;
    @BindView(R.id.app_setting_layout_function_wx)
    FrameLayout app_setting_layout_function_wx;
    @BindView(R.id.app_setting_layout_function_version)
    FrameLayout app_setting_layout_function_version;
    @BindView(R.id.app_setting_layout_function_wx_tv)
    TextView app_setting_layout_function_wx_tv;
    @BindView(R.id.app_setting_img_head)
    ImageView app_setting_img_head;
    @BindView(R.id.app_setting_txt_name)
    TextView app_setting_txt_name;
    @BindView(R.id.app_setting_txt_sex)
    TextView app_setting_txt_sex;
    @BindView(R.id.app_setting_txt_phone)
    TextView app_setting_txt_phone;
    @BindView(R.id.app_setting_txt_cache)
    TextView app_setting_txt_cache;
    @BindView(R.id.app_common_head_tv_title)
    TextView app_common_head_tv_title;
    @BindView(R.id.app_setting_txt_ver_num)
    TextView app_setting_txt_ver_num;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_setting_layout);
        ButterKnife.bind(this);
        initView();
    }

    /**
     * Only rows 4 to 7, the WeChat row and the version row get the shared listener; rows 1 to 3
     * are bound but get no click handler here.
     */
    private void initView() {
        app_common_head_tv_title.setText("设置");
        app_setting_layout_function_4.setOnClickListener(onClickListener);
        app_setting_layout_function_5.setOnClickListener(onClickListener);
        app_setting_layout_function_6.setOnClickListener(onClickListener);
        app_setting_layout_function_7.setOnClickListener(onClickListener);
        app_setting_layout_function_wx.setOnClickListener(onClickListener);
        app_setting_layout_function_version.setOnClickListener(onClickListener);
        // The label starts as unbound, and getUserData replaces it once the server answers.
        app_setting_layout_function_wx_tv.setText("去绑定");
        // The cache size is the recursive byte total from getFileSize, formatted by StringTool.
        app_setting_txt_cache.setText(StringTool.generateFileSize(getFileSize(getCacheDir())));
        try {
            // Shows the versionName of the installed package. The same text is later passed to
            // UpdateApk as the current version; if the lookup fails, the label is left unchanged.
            app_setting_txt_ver_num.setText(getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Profile data is rebound on every resume, so values saved while another screen was on top
     * appear when the user returns.
     */
    @Override
    protected void onResume() {
        super.onResume();
        bindUser();
    }

    private void bindUser() {
        // An empty or missing picture falls back to the bundled default head image. Both loaders
        // are given a radius of 360.
        String pic = SystemUtils.getSharedPreferences(this, "user_pic");
        if (TextUtils.isEmpty(pic)) {
            ImageLoaderUtil.loadAvatarResWithRadius(this, R.mipmap.app_common_user_head, app_setting_img_head, 360);
        } else {
            ImageLoaderUtil.loadAvatarUrlWithRadius(this, pic, app_setting_img_head, 360);
        }
        app_setting_txt_name.setText(SystemUtils.getSharedPreferences(this, "user_name"));
        app_setting_txt_phone.setText(SystemUtils.getSharedPreferences(this, "user_phone"));
        getUserData();
    }

    /**
     * 微信绑定状态：从账户信息读取
     */
    private void getUserData() {
        // Without a saved uid, whether never logged in or after logout wrote an empty string, no
        // request is made and the label stays as set.
        String uid = SystemUtils.getSharedPreferences(this, "uid");
        if (TextUtils.isEmpty(uid)) {
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("uid", uid);
        new OkHttp3Utlis().postOkhttp("http://203.0.113.10/api/user/modify", map, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                XLog.e(e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read and parsed inside the network callback. A null entity or a null
                // user leaves the label untouched.
                final AppUserDetailEntity entity = JSONHelper.getObject(response.body().string(), AppUserDetailEntity.class);
                // The view change is posted to the UI thread, because this callback is not
                // guaranteed to run on it.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (entity != null && entity.getUser() != null) {
                            // Only the exact string "true" counts as bound; any other value,
                            // including null, shows 去绑定.
                            app_setting_layout_function_wx_tv.setText("true".equals(entity.getUser().getWechat_bind()) ? "已绑定" : "去绑定");
                        }
                    }
                });
            }
        });
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Dispatches on the view id, so one listener instance serves all six registered rows.
            int id = v.getId();
            if (id == R.id.app_setting_layout_function_4) {
                startActivity(new Intent(SettingActivity.this, BindPhoneActivity.class));
            } else if (id == R.id.app_setting_layout_function_wx) {
                startActivity(new Intent(SettingActivity.this, BindWxActivity.class));
            } else if (id == R.id.app_setting_layout_function_5) {
                // The contents of the cache are deleted but the cache directory itself is kept.
                // The size is then recomputed, so any files that could not be deleted still count.
                clearFiles(getCacheDir());
                app_setting_txt_cache.setText(StringTool.generateFileSize(getFileSize(getCacheDir())));
                SystemUtils.showToast(SettingActivity.this, "缓存已清除");
            } else if (id == R.id.app_setting_layout_function_6) {
                Intent intent = new Intent(SettingActivity.this, AboutActivity.class);
                intent.putExtra("url", "http://203.0.113.10/sywhApp/node/content/2068");
                intent.putExtra("title", "关于我们");
                startActivity(intent);
            } else if (id == R.id.app_setting_layout_function_7) {
                logout();
            } else if (id == R.id.app_setting_layout_function_version) {
                // UpdateApk receives the version text shown on screen, not a fresh package lookup.
                new UpdateApk(SettingActivity.this, app_setting_txt_ver_num.getText().toString(), 2).update();
            }
        }
    };

    /**
     * 退出登录：清除用户信息并通知首页
     */
    private void logout() {
        // Each user key is overwritten with an empty string rather than removed; the
        // TextUtils.isEmpty checks in bindUser and getUserData treat that as logged out.
        SystemUtils.setSharedPreferences(this, "uid", "");
        SystemUtils.setSharedPreferences(this, "user_name", "");
        SystemUtils.setSharedPreferences(this, "user_phone", "");
        SystemUtils.setSharedPreferences(this, "user_pic", "");

        // The broadcast carries "logout" in the "action" extra, and receivers registered for this
        // action string decide what to refresh.
        Intent intent = new Intent();
        intent.setAction("app.culture.xishan.cn.xishanculture.login");
        intent.putExtra("action", "logout");
        sendBroadcast(intent);
        finish();
    }

    /**
     * Sums file sizes recursively: listFiles returns null for a plain file, so its length is
     * returned, while a directory adds up its children. For a cache holding a.txt of 100 bytes and
     * sub/b.txt of 50 bytes the result is 150; an empty directory gives 0.
     */
    private long getFileSize(File file) {
        long size = 0;
        File[] files = file.listFiles();
        if (files == null) {
            return file.length();
        }
        for (File f : files) {
            size += getFileSize(f);
        }
        return size;
    }

    /**
     * Deletes depth first, emptying each child directory before calling delete on it, because
     * File.delete fails on a non-empty directory. The starting directory is kept, and the results
     * of delete are ignored.
     */
    private void clearFiles(File file) {
        File[] files = file.listFiles();
        if (files == null) {
            return;
        }
        for (File f : files) {
            clearFiles(f);
            f.delete();
        }
    }
}
