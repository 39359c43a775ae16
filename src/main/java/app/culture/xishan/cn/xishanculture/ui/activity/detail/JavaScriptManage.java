/*
 * Exposes methods to page JavaScript through @JavascriptInterface. These methods return the app
 * version and screen size as strings, show toasts and dialogs, and pass on media and image
 * requests. Audio and image requests go out as broadcasts with fixed actions, video opens
 * ShowVideoAcitvity, and page content is forwarded to an optional callback. The host activity
 * supplies window metrics, dialogs and intent sending.
 */
package app.culture.xishan.cn.xishanculture.ui.activity.detail;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.util.DisplayMetrics;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import app.culture.xishan.cn.xishanculture.common.util.SystemCall;
import app.culture.xishan.cn.xishanculture.ui.activity.video.ShowVideoAcitvity;

public class JavaScriptManage {

    private Activity activity;
    private Context context;
    /**
     * Null when built with the two-argument constructor; htmlContent then drops its messages.
     */
    private AppJavaSrciptCallBack appJavaSrciptCallBack;
    private Intent intent;

    /**
     * Starts as the empty string rather than null, and only setId changes it.
     */
    private String id = "";

    public JavaScriptManage(Activity activity, Context context) {
        this.activity = activity;
        this.context = context;
        // Reads the activity's launch intent at construction, so the activity must be non-null
        // here.
        intent = this.activity.getIntent();
    }

    public JavaScriptManage(Activity activity, Context context, AppJavaSrciptCallBack appJavaSrciptCallBack) {
        this.activity = activity;
        this.context = context;
        intent = this.activity.getIntent();
        this.appJavaSrciptCallBack = appJavaSrciptCallBack;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    @JavascriptInterface
    public String getSysVerSion() {
        String appVersonName = "";
        try {
            // Returns the versionName of this app's own package; if the lookup throws
            // NameNotFoundException, the empty string set above is returned.
            appVersonName = this.context.getPackageManager().getPackageInfo(this.context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return appVersonName;
    }

    @JavascriptInterface
    public void getToast(String s) {
        Toast toast = Toast.makeText(this.context, s, Toast.LENGTH_LONG);
        toast.show();
    }

    @JavascriptInterface
    public String getScreenHeight() {
        DisplayMetrics dm = new DisplayMetrics();
        // Metrics come from the default display of the activity's window and are in pixels; for
        // example, a height of 1920 is returned as "1920".
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        int mScreenHeight = dm.heightPixels;
        return "" + mScreenHeight;
    }

    @JavascriptInterface
    public String getScreenWidth() {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        int mScreenWidth = dm.widthPixels;
        return "" + mScreenWidth;
    }


    @JavascriptInterface
    public void commonAlert(String title, String messgae) {
        // The dialog is built on the activity rather than the stored context, since an AlertDialog
        // needs an activity to show in.
        AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
        builder.setTitle(title);
        builder.setMessage(messgae);
        builder.setCancelable(true);
        builder.setPositiveButton("确定",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Pressing the single button also closes the activity's options menu, and
                        // the dialog dismisses itself on the press.
                        activity.closeOptionsMenu();
                    }
                });
        // This false overrides the true set above, so the dialog can be left only through its
        // button.
        builder.setCancelable(false);
        builder.create();
        builder.show();
    }

    @JavascriptInterface
    public void showAlert(String title, String messgae, String okTitle, String calcTitle, int type) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
        builder.setTitle(title);
        builder.setMessage(messgae);
        builder.setCancelable(true);
        // The positive button only dismisses the dialog; only the negative one also closes the
        // options menu.
        builder.setPositiveButton(okTitle,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
        builder.setNegativeButton(calcTitle,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        activity.closeOptionsMenu();
                    }
                });
        builder.setCancelable(false);
        builder.create();
        builder.show();
    }

    @JavascriptInterface
    public void showVideo(String path) {
        // Any path containing ".mp3" anywhere, such as "a.mp3?x=1", plays as audio through
        // SystemCall. Every other path opens the video screen with the path as the "path" extra.
        // path must be non-null.
        if (path.contains(".mp3")) {
            SystemCall.playAudio(activity, path);
        } else {
            Intent intent = new Intent(activity, ShowVideoAcitvity.class);
            intent.putExtra("path", path);
            activity.startActivity(intent);
        }

    }

    @JavascriptInterface
    public void showAudio(String path) {
        Intent intent = new Intent();
        // Receivers registered for this action get the path as the "path" extra; nothing is
        // started directly here.
        intent.setAction("app.culture.xishan.cn.xishanculture.audio");
        intent.putExtra("path", path);
        activity.sendBroadcast(intent);
    }

    @JavascriptInterface
    public void ShowPicSrc(String pid) {

        Intent intent = new Intent();
        intent.setAction("app.culture.xishan.cn.xishanculture.image");
        // The image id is sent unchanged as the string extra "index" and is not parsed as a
        // number.
        intent.putExtra("index", pid);
        activity.sendBroadcast(intent);

    }

    @JavascriptInterface
    public void htmlContent(String msg) {
        // Without a callback, the message is dropped without notice.
        if (appJavaSrciptCallBack != null) {
            appJavaSrciptCallBack.sendMsg(msg);
        }
    }

    @JavascriptInterface
    public void attDownLoad(String path) {

    }
}
