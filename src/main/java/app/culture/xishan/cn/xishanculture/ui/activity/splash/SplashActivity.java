/*
 * Runs the launch screen: on API 23 and up it first obtains storage and location permissions, then
 * records device details in shared preferences, creates the app's folders and requests startup
 * content. A parsed answer becomes a ViewPager of network images with dot indicators.
 * welcomeAdTime pages through these images while sikpTime counts down the skip label and polls
 * IS_SKIP. A failed request or an answer that can't be used shows the local logo instead, and
 * welcomeTime opens HomeActivity after three seconds. The ad and logo paths leave through
 * intentActivity, and onDestroy cancels the timers and pending handler posts so none of them fires
 * after the activity is gone.
 */
package app.culture.xishan.cn.xishanculture.ui.activity.splash;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.animation.LinearOutSlowInInterpolator;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.culture.xishan.cn.xishanculture.R;
import app.culture.xishan.cn.xishanculture.common.constant.SystemConfig;
import app.culture.xishan.cn.xishanculture.common.constant.SystemUtils;
import app.culture.xishan.cn.xishanculture.common.entity.AppSplashEntity;
import app.culture.xishan.cn.xishanculture.common.util.ImageLoaderUtil;
import app.culture.xishan.cn.xishanculture.common.util.JSONHelper;
import app.culture.xishan.cn.xishanculture.common.util.OkHttp3Utlis;
import app.culture.xishan.cn.xishanculture.ui.activity.home.HomeActivity;
import app.culture.xishan.cn.xishanculture.ui.base.CustomActivity;
import app.culture.xishan.cn.xishanculture.ui.custom.viewpager.AppViewPager;
import app.culture.xishan.cn.xishanculture.ui.custom.viewpager.FixedSpeedScroller;

import butterknife.ButterKnife;

import com.elvishew.xlog.XLog;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import pub.devrel.easypermissions.EasyPermissions;

public class SplashActivity extends CustomActivity implements EasyPermissions.PermissionCallbacks{

    /**
     * Parsed startup answer, set on the OkHttp callback thread in showAdView and read by the
     * UI-thread code and the timers, which all take their images from its first node.
     */
    private AppSplashEntity appSplashEntity;

    /**
     * Duration in milliseconds given to each CountDownTimer below when the field initializers run;
     * each of them ticks once per second.
     */
    private int waitTime = 3000;
    /**
     * Only sikpTime's onTick reads this flag, so a tap takes effect at the next tick, up to a
     * second later.
     */
    private boolean IS_SKIP = false;//false代表没有点击跳过
    /**
     * Seconds shown in the skip label; sikpTime shows it and then decrements it each tick (3, 2,
     * 1), and shows 1 once it reaches 0.
     */
    private int SKIP_TIME = 3;

    /**
     * Filled by ButterKnife.bind in initView and null until then; package-private so the binding
     * class in this package can assign them.
     */
    Button app_splash_btn_open;
    ImageView app_splash_img_logo;
    FrameLayout app_splash_ad_layout;
    TextView app_splash_tv_ad;
    ImageView app_splash_img_ad;
    FrameLayout app_splash_logo_net_layout;
    AppViewPager app_splash_content_viewpager;
    FrameLayout app_splash_logo_layout;
    TextView app_splash_skip_layout;

    /**
     * Opens the home screen at once; attached to the open button in initView.
     */
    private View.OnClickListener openOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            intentActivity();
        }
    };

    /**
     * One inflated page per startup image, built in showAdView and handed out by the adapter by
     * position.
     */
    private List<View> listPage;
    /**
     * Page that welcomeAdTime moves to next; it starts at 0, the first page, and is incremented
     * before each move.
     */
    private int PAGE_INDEX = 0;

    private PagerAdapter pagerAdapter = null;

    /**
     * Created with the activity on the main thread, so its posted runnables run on the UI thread;
     * onDestroy clears every pending post.
     */
    private Handler handler = new Handler();

    /**
     * Started by showAdView; pages through the images once a second and then opens home.
     */
    private CountDownTimer welcomeAdTime = new CountDownTimer(waitTime, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            try {
                // Example with 2 images: the first tick sets PAGE_INDEX to 1 and shows page 1;
                // later ticks reach 2 or more and stay on the last page, index 1.
                PAGE_INDEX++;

                if (PAGE_INDEX >= appSplashEntity.getNodes().get(0).getField_startup_images().size()) {
                    app_splash_content_viewpager.setCurrentItem(appSplashEntity.getNodes().get(0).getField_startup_images().size() - 1);
                } else {
                    if (app_splash_content_viewpager.getCurrentItem() != appSplashEntity.getNodes().get(0).getField_startup_images().size()) {
                        app_splash_content_viewpager.setCurrentItem(PAGE_INDEX);
                    }
                }
            } catch (Exception e) {
                // A failure here is only printed; the timer keeps running toward onFinish.
                e.printStackTrace();
            }
            XLog.e("SKIP_TIME:" + SKIP_TIME);
        }

        @Override
        public void onFinish() {
            app_splash_skip_layout.setText("跳过(" + 1 + ")");
            // Ends on the last page and waits one second so it can be seen, then cancels both
            // timers and opens home.
            app_splash_content_viewpager.setCurrentItem(appSplashEntity.getNodes().get(0).getField_startup_images().size() - 1);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    welcomeAdTime.cancel();
                    sikpTime.cancel();
                    intentActivity();
                }
            }, 1 * 1000);
        }
    };

    /**
     * Runs alongside welcomeAdTime to refresh the skip label and to act on a skip tap.
     */
    private CountDownTimer sikpTime = new CountDownTimer(waitTime, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            if (SKIP_TIME > 0) {
                app_splash_skip_layout.setText("跳过(" + SKIP_TIME + ")");
                SKIP_TIME--;
            } else {
                app_splash_skip_layout.setText("跳过(" + 1 + ")");
                SKIP_TIME = 0;
            }

            // A skip cancels both timers first, so neither timer's onFinish can also open home;
            // home then opens 100 ms later.
            if (IS_SKIP) {
                welcomeAdTime.cancel();
                sikpTime.cancel();
                handler.postDelayed(new Runnable() {
                    public void run() {
                        intentActivity();
                    }
                }, 100);
            }
        }

        @Override
        public void onFinish() {
            app_splash_skip_layout.setText("跳过(" + 1 + ")");
            sikpTime.cancel();
        }
    };

    /**
     * Fallback when no ad can be shown: it does nothing per tick, waits the full three seconds,
     * then opens home.
     */
    private CountDownTimer welcomeTime = new CountDownTimer(waitTime, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {

        }

        @Override
        public void onFinish() {
            welcomeTime.cancel();
            intentActivity();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Below API 23 permissions are granted at install, so the layout is built at once;
        // otherwise initView waits until checkPermission or onPermissionsGranted finds every
        // permission held.
        if (Build.VERSION.SDK_INT >= 23) {//6.0才用动态权限
            checkPermission();
        } else {
            initView();
        }
    }

    private void initView() {
        // The content view must be set before binding, because the binding searches the window's
        // view tree for each required id.
        setContentView(R.layout.app_splash_layout);
        ButterKnife.bind(SplashActivity.this);

        saveUserInfo();
        createFiles();

        // All three content layouts start hidden; loadData's callbacks later reveal either the
        // logo layout or the ad layout.
        app_splash_logo_layout.setVisibility(View.GONE);
        app_splash_ad_layout.setVisibility(View.GONE);
        app_splash_logo_net_layout.setVisibility(View.GONE);

        // The tap only raises a flag; sikpTime polls it.
        app_splash_skip_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IS_SKIP = true;
            }
        });

        // Asynchronous: returns at once, and its callback later shows either the ads or the logo.
        loadData();

        app_splash_btn_open.setOnClickListener(openOnClickListener);
    }

    /**
     * 显示广告界面
     * */
    private void showAdView(String result) {
        // Runs on the OkHttp callback thread, so parsing happens there and only the view work is
        // posted to the UI thread.
        appSplashEntity = JSONHelper.getObject(result, AppSplashEntity.class);
        // A bad answer throws here, before the UI work, so loadData falls back to the logo.
        appSplashEntity.getNodes().get(0).getField_startup_images().size();
        listPage = new ArrayList<>();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // One page per image; each page receives the total count so it can draw the full
                // dot row with its own dot marked.
                for (int i = 0; i < appSplashEntity.getNodes().get(0).getField_startup_images().size(); i++) {
                    listPage.add(createView(i, appSplashEntity.getNodes().get(0).getField_startup_images().size()));
                }
                waitTime = waitTime * appSplashEntity.getNodes().get(0).getField_startup_images().size();
                app_splash_skip_layout.setText("跳过(" + SKIP_TIME + ")");
                // Pages are prebuilt and held in listPage, so instantiateItem just attaches the
                // stored view and returns the view itself as the key, which lets isViewFromObject
                // compare by identity.
                pagerAdapter = new PagerAdapter() {
                    @Override
                    public int getCount() {
                        return listPage.size();
                    }

                    @Override
                    public Object instantiateItem(ViewGroup container, int position) {
                        View pageView = listPage.get(position);
                        container.addView(pageView);
                        return pageView;
                    }

                    @Override
                    public void destroyItem(ViewGroup container, int position, Object object) {
                        // Detaches the view without discarding it, so the same view can be
                        // attached again when its page returns.
                        container.removeView(listPage.get(position));
                    }

                    @Override
                    public boolean isViewFromObject(View arg0, Object arg1) {
                        return (arg0 == arg1);
                    }
                };
                app_splash_content_viewpager.setScanScroll(true);
                app_splash_content_viewpager.setAdapter(pagerAdapter);

                try {
                    // Swaps ViewPager's private scroller by reflection so each setCurrentItem
                    // animates over 1000 ms along a decelerating curve; if the field can't be
                    // reached, the default scroller stays and only a stack trace is printed.
                    Field mField = Class.forName("android.support.v4.view.ViewPager").getDeclaredField("mScroller");
                    FixedSpeedScroller mScroller = new FixedSpeedScroller(SplashActivity.this, new LinearOutSlowInInterpolator());
                    mScroller.setmDuration(1000);
                    mField.setAccessible(true);
                    mField.set(app_splash_content_viewpager, mScroller);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                app_splash_logo_net_layout.setVisibility(View.VISIBLE);
                // Both timers start together one second after the pager appears, so the skip label
                // and the page changes tick in step.
                handler.postDelayed(new Runnable() {
                    public void run() {
                        sikpTime.start();
                        welcomeAdTime.start();
                    }
                }, 1000);
            }
        });
    }

    private View createView(int index, int totalSize) {
        View view = getLayoutInflater().inflate(R.layout.app_splash_img_items, null);
        ImageView adImg = (ImageView) view.findViewById(R.id.app_splash_img_pic);
        LinearLayout pointLayout = (LinearLayout) view.findViewById(R.id.app_splash_logo_net_point_layout);
        // Example: index 1 of 3 gives the dots unchecked, checked, unchecked.
        for (int i = 0; i < totalSize; i++) {
            if (index == i) {
                pointLayout.addView(createPointView(0));
            } else {
                pointLayout.addView(createPointView(1));
            }
        }
        // Loads this page's image from the src of entry index in the first node, so
        // appSplashEntity must already be set.
        ImageLoaderUtil.loadNetworkImg2(SplashActivity.this, appSplashEntity.getNodes().get(0).getField_startup_images().get(index).getSrc(), adImg);
        return view;
    }


    private View createPointView(int index) {
        LinearLayout.LayoutParams layoutParamsWW = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        ImageView view = new ImageView(SplashActivity.this);
        view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        view.setLayoutParams(layoutParamsWW);
        // 5 dp of padding on each side spaces the dots apart.
        view.setPadding(SystemUtils.dip2px(SplashActivity.this, 5), 0, SystemUtils.dip2px(SplashActivity.this, 5), 0);
        // 0 selects the checked dot; any other value selects the unchecked one.
        if (index == 0) {
            view.setImageResource(R.mipmap.app_splash_point_check);
        } else {
            view.setImageResource(R.mipmap.app_splash_point_uncheck);
        }
        return view;
    }


    /**
     * Shows the open button when the isFirst value read back is empty and hides it otherwise;
     * either way isFirst ends up holding the stored app version.
     */
    private void bindView() {

        SystemUtils.setSharedPreferences(SplashActivity.this, "isFirst", "");
        String firstStr = SystemUtils.getSharedPreferences(SplashActivity.this, "isFirst");
        String app_version = SystemUtils.getSharedPreferences(SplashActivity.this, "appversion");
        SystemUtils.setSharedPreferences(SplashActivity.this, "isFirst", app_version);


        if (TextUtils.isEmpty(firstStr)) {
            SystemUtils.setSharedPreferences(SplashActivity.this, "isFirst", app_version);
            app_splash_btn_open.setVisibility(View.VISIBLE);
        } else {
            app_splash_btn_open.setVisibility(View.GONE);
        }
    }


    /**
     * Finishing removes the splash from the back stack, so Back from home does not return here.
     */
    private void intentActivity() {
        startActivity(new Intent(SplashActivity.this, HomeActivity.class));
        finish();
    }

    /**
     * 创建文件夹
     */
    private void createFiles() {
        // Each entry is a directory path; mkdirs also creates missing parents, and its result is
        // ignored, so folders that already exist stay as they are.
        String[] Files = {
                SystemConfig.AndroidConfig.FILERESOURCES,
                SystemConfig.AndroidConfig.FILECONFIG,
                SystemConfig.AndroidConfig.FILEREBG,
                SystemConfig.AndroidConfig.FILEREHEADIMG,
                SystemConfig.AndroidConfig.FILEDB,
                SystemConfig.AndroidConfig.FILEPLUGIN,
                SystemConfig.AndroidConfig.FILEREVIDEO,
                SystemConfig.AndroidConfig.FILERESOUND
        };

        for (int i = 0; i < Files.length; i++) {
            new File(Files[i]).mkdirs();
        }
    }

    /**
     * 保存用户信息
     *
     */
    private void saveUserInfo() {

        // Overwrites the same keys on every launch, so values such as appversion and the screen
        // size reflect the current install and device.
        SystemUtils.setSharedPreferences(SplashActivity.this, "appname", "西山文化");
        SystemUtils.setSharedPreferences(SplashActivity.this, "devicetype", "Android");
        SystemUtils.setSharedPreferences(SplashActivity.this, "appversion", getVersionName(SplashActivity.this));
        SystemUtils.setSharedPreferences(SplashActivity.this, "devicewidth", getWidth() + "");
        SystemUtils.setSharedPreferences(SplashActivity.this, "deviceheight", getHeight() + "");
        SystemUtils.setSharedPreferences(SplashActivity.this, "deviceheight", getHeight() + "");
        SystemUtils.setSharedPreferences(SplashActivity.this, "density", getDensity() + "");
        SystemUtils.setSharedPreferences(SplashActivity.this, "deviceversion", SystemUtils.getMoblieSDK());
        SystemUtils.setSharedPreferences(SplashActivity.this, "network", "");
        SystemUtils.setSharedPreferences(SplashActivity.this, "tags", "android");
    }

    /**
     *加载数据
     * */
    private void loadData() {
        Map<String, String> params = new HashMap<>();

        String url = "http://203.0.113.10/api/startup";
        // The callback runs off the UI thread, so both fallback branches post their view changes
        // through runOnUiThread.
        new OkHttp3Utlis().getOkHttp(url, null, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        app_splash_logo_layout.setVisibility(View.VISIBLE);
                        welcomeTime.start();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // A response body can be read only once; the string is kept both for logging and
                // for parsing.
                String result = response.body().string();
                XLog.e(result);
                try {
                    showAdView(result);
                } catch (Exception e) {
                    e.printStackTrace();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            app_splash_logo_layout.setVisibility(View.VISIBLE);
                            welcomeTime.start();
                        }
                    });
                }
            }
        });

    }

    @Override
    protected void onDestroy() {
        // A null token removes every pending runnable, so no delayed intentActivity or timer start
        // runs after destruction; the timers are cancelled for the same reason.
        handler.removeCallbacksAndMessages(null);
        welcomeAdTime.cancel();
        sikpTime.cancel();
        welcomeTime.cancel();
        super.onDestroy();
    }

    /**
     * checkPermission builds the layout only when all four are held, and onPermissionsGranted
     * compares its count with this array's length.
     */
    private String[] PERMISSION_ARRAY = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
    /**
     * Joined one per line into the rationale text of the request and of the settings dialog.
     */
    private String[] PERMISSION_ARRAY_INFO = {"设备信息,用于绑定应用信息", "存储空间,用户存储数据缓存和程序更新", "设备定位,用于AR图片识别定位"};

    private void checkPermission() {
        //启动APP之前动态申请权限
        if (EasyPermissions.hasPermissions(this, PERMISSION_ARRAY)) {
            XLog.e("权限已经申请");
            initView();
        } else {
            // EasyPermissions shows this rationale before the system prompt; request code 0 comes
            // back in the result callbacks.
            StringBuffer sb = new StringBuffer();
            for (String info : PERMISSION_ARRAY_INFO) {
                sb.append(info).append("\n");
            }
            EasyPermissions.requestPermissions(this, "App授权操作\n" + sb, 0, PERMISSION_ARRAY);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // EasyPermissions turns the raw result into calls to onPermissionsGranted and
        // onPermissionsDenied.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

        // Proceeds only when every permission in this batch was granted; a partial grant is
        // handled by onPermissionsDenied.
        if (perms.size() == PERMISSION_ARRAY.length) {
            initView();
        }
    }

    /**
     * If a denial was not permanent, the permissions are asked for again.
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        StringBuffer sb = new StringBuffer();
        for (String info : PERMISSION_ARRAY_INFO) {
            sb.append(info).append("\n");
        }
        // drop the trailing line break
        sb.replace(sb.length() - 1, sb.length(), "");

        //权限被始终拒绝了,弹出一个对话框提示用户打开权限
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {

            Toast.makeText(this, "App需要以下权限才能正常运行,请重新授权", Toast.LENGTH_SHORT).show();

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage("此功能需要" + sb + "权限，否则无法正常使用，是否打开设置");
            builder.setPositiveButton("是", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                    Intent intent = new Intent();
                    // Opens this app's own details page in system settings, addressed by a package
                    // URI, and closes the splash; the permission check runs again on the next
                    // launch.
                    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    intent.setData(Uri.fromParts("package", getPackageName(), null));
                    startActivity(intent);
                    finish();
                }
            });

            builder.setNegativeButton("否", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Declining leaves the app without the permissions, so the splash simply
                    // closes.
                    finish();
                }
            });
            builder.show();

        } else {
            checkPermission();
        }
    }
}
