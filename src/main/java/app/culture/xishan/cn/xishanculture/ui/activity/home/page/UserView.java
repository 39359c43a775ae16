/*
 * Builds the user tab of the home screen: an avatar, a name label and four function tiles, with
 * each tap routed to a login, activity, place, settings or about screen. Login state comes from
 * the shared-preferences key "uid". When a uid is present, the profile is fetched by an HTTP POST,
 * parsed on the UI thread, written back to preferences and shown, after which a phone-binding
 * prompt may appear. A broadcast receiver, registered while the view is built, reacts to login and
 * logout broadcasts by refetching or resetting the display. The counters SHOW_TAG, SHOW_TAG_WX and
 * SHOW_FROM decide whether the binding prompts may appear, and onDestroy unregisters the receiver.
 */
package app.culture.xishan.cn.xishanculture.ui.activity.home.page;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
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
import app.culture.xishan.cn.xishanculture.ui.activity.user.AboutActivity;
import app.culture.xishan.cn.xishanculture.ui.activity.user.BindPhoneActivity;
import app.culture.xishan.cn.xishanculture.ui.activity.user.BindWxActivity;
import app.culture.xishan.cn.xishanculture.ui.activity.user.LoginActivity;
import app.culture.xishan.cn.xishanculture.ui.activity.user.SettingActivity;
import app.culture.xishan.cn.xishanculture.ui.activity.user.UserAcFragmentActivity;
import app.culture.xishan.cn.xishanculture.ui.activity.user.UserPlaceFragmentActivity;

import com.elvishew.xlog.XLog;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class UserView {

    private View view;
    private Activity activity;
    private ImageView app_home_user_head_img;
    private TextView app_home_user_name_txt;
    private FrameLayout app_home_user_function_layout_1;
    private FrameLayout app_home_user_function_layout_2;
    private FrameLayout app_home_user_function_layout_3;
    private FrameLayout app_home_user_function_layout_4;
    /**
     * Last parsed profile response. It stays null until a fetch returns, and both binding prompts
     * return early while it is null or has no user.
     */
    private AppUserDetailEntity appUserDetailEntity;
    /**
     * Number of phone-binding prompts shown since the last login broadcast; any value above zero
     * stops showBind from showing another.
     */
    private int SHOW_TAG = 0;
    /**
     * Number of WeChat-binding prompts shown since the last login broadcast; any value above zero
     * stops showBindWx.
     */
    private int SHOW_TAG_WX = 0;
    /**
     * Set to 1 by a login broadcast and back to 0 by logout. While it is 0, neither binding prompt
     * shows, so prompts only follow a login received by this instance's receiver.
     */
    private int SHOW_FROM = 0;

    public UserView(Activity activity) {
        this.activity = activity;
    }

    /**
     * Builds the view lazily on the first call, so that going through here registers the login
     * receiver once per instance.
     */
    public View getView() {
        if (view == null) {
            initView();
        }
        return view;
    }

    private LoginReceiver loginReceiver;

    /**
     * Registers the login receiver before inflating, wires one shared click listener to the avatar
     * and the four tiles, and then fills the avatar and name through checkUser. Calling this
     * directly a second time would register another receiver and replace the view.
     */
    public void initView() {
        loginIF();
        view = activity.getLayoutInflater().inflate(R.layout.app_home_user_layout, null);
        app_home_user_head_img = (ImageView) view.findViewById(R.id.app_home_user_head_img);
        app_home_user_name_txt = (TextView) view.findViewById(R.id.app_home_user_name_txt);
        app_home_user_function_layout_1 = (FrameLayout) view.findViewById(R.id.app_home_user_function_layout_1);
        app_home_user_function_layout_2 = (FrameLayout) view.findViewById(R.id.app_home_user_function_layout_2);
        app_home_user_function_layout_3 = (FrameLayout) view.findViewById(R.id.app_home_user_function_layout_3);
        app_home_user_function_layout_4 = (FrameLayout) view.findViewById(R.id.app_home_user_function_layout_4);
        app_home_user_head_img.setOnClickListener(onClickListener);
        app_home_user_function_layout_1.setOnClickListener(onClickListener);
        app_home_user_function_layout_2.setOnClickListener(onClickListener);
        app_home_user_function_layout_3.setOnClickListener(onClickListener);
        app_home_user_function_layout_4.setOnClickListener(onClickListener);
        checkUser();
    }

    /**
     * With an empty or missing uid, this shows the default avatar and the "请登录" label and clears
     * both prompt counters; otherwise the profile is requested and the display updates when the
     * response arrives. Posting through runOnUiThread keeps widget changes on the main thread.
     */
    private void checkUser() {
        if (TextUtils.isEmpty(SystemUtils.getSharedPreferences(activity, "uid"))) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ImageLoaderUtil.loadAvatarResWithRadius(activity, R.mipmap.app_common_user_head, app_home_user_head_img, 360);
                    SHOW_TAG = 0;
                    SHOW_TAG_WX = 0;
                    app_home_user_name_txt.setText("请登录");
                }
            });
        } else {
            getUserData();
        }
    }


    /**
     * Avatar tap: logged-out users go to the login screen, logged-in users to settings.
     */
    private void showLogin() {
        if (TextUtils.isEmpty(SystemUtils.getSharedPreferences(activity, "uid"))) {
            Intent intent = new Intent(activity, LoginActivity.class);
            activity.startActivity(intent);
        } else {
            Intent intent = new Intent(activity, SettingActivity.class);
            activity.startActivity(intent);
        }
    }

    /**
     * Activity tile: the same uid check as showLogin, opening the login screen when no uid is
     * stored.
     */
    private void showAc() {
        if (TextUtils.isEmpty(SystemUtils.getSharedPreferences(activity, "uid"))) {
            Intent intent = new Intent(activity, LoginActivity.class);
            activity.startActivity(intent);
        } else {
            Intent intent = new Intent(activity, UserAcFragmentActivity.class);
            activity.startActivity(intent);
        }
    }

    private void showPlace() {
        if (TextUtils.isEmpty(SystemUtils.getSharedPreferences(activity, "uid"))) {
            Intent intent = new Intent(activity, LoginActivity.class);
            activity.startActivity(intent);
        } else {
            Intent intent = new Intent(activity, UserPlaceFragmentActivity.class);
            activity.startActivity(intent);
        }
    }

    /**
     * Opens settings without checking the uid, unlike the avatar and the first two tiles.
     */
    private void showSetting() {
        Intent intent = new Intent(activity, SettingActivity.class);
        activity.startActivity(intent);
    }

    /**
     * Hands the page address and title to the about screen as the "url" and "title" extras.
     */
    private void showAbout() {
        Intent intent = new Intent(activity, AboutActivity.class);
        intent.putExtra("url", "http://203.0.113.10/sywhApp/node/content/2068");
        intent.putExtra("title", "关于我们");
        activity.startActivity(intent);
    }

    /**
     * Shows the phone-binding prompt only when every guard passes: no "bindMobile" flag is stored,
     * the parsed profile has a user whose phone string is empty, no prompt has been shown since
     * the last login, and SHOW_FROM was set by a login broadcast. For example, after a login
     * broadcast returning phone "" with no flag stored, the prompt shows once.
     */
    public void showBind() {
        if (!TextUtils.isEmpty(SystemUtils.getSharedPreferences(activity, "bindMobile"))) {
            return;
        }
        if (appUserDetailEntity == null) {
            return;
        }
        if (appUserDetailEntity.getUser() == null) {
            return;
        }
        if (appUserDetailEntity.getUser().getPhone().length() != 0) {
            return;
        }
        if (SHOW_TAG > 0) {
            return;
        }
        if (SHOW_FROM == 0) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);//定义一个弹出框对象
        builder.setTitle("系统提示");//设置对话框的标题
        builder.setMessage("您还未绑定手机号码，是否前往绑定？");//设置对话框中显示的内容
        builder.setPositiveButton("去绑定", new DialogInterface.OnClickListener() {//设置确定按钮
            //事件处理
            @Override
            public void onClick(DialogInterface di, int i) {
//                界面跳转代码
                Intent intent = new Intent(activity, BindPhoneActivity.class);
                activity.startActivity(intent);
                di.dismiss();
            }
        });
        //取消按钮的事件处理
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                //不进行任何操作，关闭dialog
                dialog.dismiss();
            }
        });
        //创建对话框并且把它显示出来
        builder.create().show();
        // The counter and the persisted flag are both set right after showing, whichever button is
        // pressed, so neither this session nor a later one prompts again.
        SHOW_TAG = SHOW_TAG + 1;
        SystemUtils.setSharedPreferences(activity, "bindMobile", "true");
    }

    /**
     * Same gating as showBind, but keyed on the user's wechat_bind field equalling the string
     * "true" and without a persisted flag.
     */
    public void showBindWx() {
        if (appUserDetailEntity == null) {
            return;
        }
        if (appUserDetailEntity.getUser() == null) {
            return;
        }
        if (appUserDetailEntity.getUser().getWechat_bind().equals("true")) {
            return;
        }
        if (SHOW_TAG_WX > 0) {
            return;
        }
        if (SHOW_FROM == 0) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);//定义一个弹出框对象
        builder.setTitle("系统提示");//设置对话框的标题
        builder.setMessage("您还未绑定微信号，是否前往绑定？");//设置对话框中显示的内容
        builder.setPositiveButton("去绑定", new DialogInterface.OnClickListener() {//设置确定按钮
            //事件处理
            @Override
            public void onClick(DialogInterface di, int i) {
//                界面跳转代码
                Intent intent = new Intent(activity, BindWxActivity.class);
                activity.startActivity(intent);
                di.dismiss();
            }
        });
        //取消按钮的事件处理
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                //不进行任何操作，关闭dialog
                dialog.dismiss();
            }
        });
        //创建对话框并且把它显示出来
        builder.create().show();
        // Only the in-memory counter rises, so a later login broadcast that resets it lets this
        // prompt appear again.
        SHOW_TAG_WX = SHOW_TAG_WX + 1;
    }

    /**
     * Reads the avatar and name back from preferences, which bindUser has just written, so the
     * display matches what was stored; it then offers the phone-binding prompt.
     */
    private void bindUserInfo() {
        String user_pic = SystemUtils.getSharedPreferences(activity, "user_pic");
        ImageLoaderUtil.loadAvatarUrlWithRadius(activity, user_pic, app_home_user_head_img, 360);
        String user_name = SystemUtils.getSharedPreferences(activity, "user_name");
        app_home_user_name_txt.setText(user_name);
        showBind();
        XLog.e("uid:" + SystemUtils.getSharedPreferences(activity, "uid"));
    }

    /**
     * Parsing, the preference writes and the widget updates all run on the UI thread, because the
     * HTTP callback that calls this may arrive off the main thread. A response that fails to parse
     * or lacks a user leaves preferences and the display unchanged, though appUserDetailEntity is
     * still overwritten.
     */
    private void bindUser(final String json) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                appUserDetailEntity = JSONHelper.getObject(json, AppUserDetailEntity.class);
                if (appUserDetailEntity == null || appUserDetailEntity.getUser() == null) {
                    return;
                }
                // Overwrites the stored uid with the server's value, so later login checks follow
                // this response.
                SystemUtils.setSharedPreferences(activity, "uid", appUserDetailEntity.getUser().getUid());
                SystemUtils.setSharedPreferences(activity, "user_name", appUserDetailEntity.getUser().getName());
                SystemUtils.setSharedPreferences(activity, "user_phone", appUserDetailEntity.getUser().getPhone());
                SystemUtils.setSharedPreferences(activity, "user_pic", appUserDetailEntity.getUser().getPicture());
                bindUserInfo();
            }
        });
    }

    /**
     * Sends the stored uid as the single "uid" parameter. A failure is only logged, leaving the
     * current avatar and name as they were.
     */
    private void getUserData() {
        String uid = SystemUtils.getSharedPreferences(activity, "uid");
        Map<String, String> map = new HashMap<>();
        map.put("uid", uid);
        OkHttp3Utlis okHttp3Utlis = new OkHttp3Utlis();
        okHttp3Utlis.postOkhttp("http://203.0.113.10/api/user/modify", map, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                XLog.e(e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read into a string once here; bindUser then parses it on the UI
                // thread.
                String s = response.body().string();
                XLog.e("用户信息：" + s);
                bindUser(s);
            }
        });

    }

    /**
     * Handles the app's login broadcast. An "action" extra of "login" clears both prompt counters,
     * enables prompts and refetches the profile; "logout" disables prompts and refreshes the
     * display through checkUser, which resets it when the uid has been cleared.
     */
    private class LoginReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Any other "action" value does nothing, and an exception from the comparisons below,
            // such as one from a missing extra, is caught and printed.
            if (intent.getAction().equals("app.culture.xishan.cn.xishanculture.login")) {
                String action = intent.getStringExtra("action");
                try {
                    if (action.equals("login")) {
                        SHOW_TAG = 0;
                        SHOW_TAG_WX = 0;
                        SHOW_FROM = 1;
                        getUserData();
                    } else if (action.equals("logout")) {
                        SHOW_FROM = 0;
                        checkUser();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
    }

    /**
     * Registers the receiver with the hosting activity for this one action; it stays registered
     * until onDestroy unregisters it.
     */
    private void loginIF() {
        loginReceiver = new LoginReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("app.culture.xishan.cn.xishanculture.login");
        activity.registerReceiver(loginReceiver, filter);
    }

    /**
     * An exception from unregistering, for example for a receiver that was never registered, is
     * caught and printed.
     */
    public void onDestroy() {
        try {
            activity.unregisterReceiver(loginReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * One listener serves all five clickable views and dispatches on the view id. Only the avatar
     * and the first two tiles depend on login state; ids that match no case are ignored.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.app_home_user_head_img:
                    showLogin();
                    break;
                case R.id.app_home_user_function_layout_1:
                    showAc();
                    break;
                case R.id.app_home_user_function_layout_2:
                    showPlace();
                    break;
                case R.id.app_home_user_function_layout_3:
                    showSetting();
                    break;
                case R.id.app_home_user_function_layout_4:
                    showAbout();
                    break;
                default:
                    break;
            }
        }
    };
}
