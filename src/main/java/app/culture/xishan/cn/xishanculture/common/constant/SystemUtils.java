package app.culture.xishan.cn.xishanculture.common.constant;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Static helpers: toasts, dp conversion, the app's String preferences and device facts.
 */
public class SystemUtils {

    /**
     * Every key read or written here shares this one private preferences file.
     */
    private static final String PREFS_NAME = "xishanculture";

    /** Shows a short toast; callable from any thread, off the main thread it is posted there. */
    public static void showToast(final Context context, final String msg) {
        // On the main thread already, so show the toast at once instead of queueing it.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public static int dip2px(Context context, float dpValue) {
        // Adding 0.5 before the int cast rounds to nearest for non-negative values. For example,
        // 10dp at density 2.75 is 27.5 + 0.5, which gives 28px.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /** Returns "" for a key never set. */
    public static String getSharedPreferences(Context context, String key) {
        SharedPreferences sp = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return sp.getString(key, "");
    }

    public static void setSharedPreferences(Context context, String key, String value) {
        SharedPreferences sp = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // apply() writes to disk in the background. A following get in the same process already
        // sees the new value.
        sp.edit().putString(key, value).apply();
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /** The web view's user agent with the app marker appended. */
    public static String setWebViewUserAgent(String userAgent) {
        // This only builds the string; the caller must set it on the web view. A null userAgent
        // gives "null xishanculture/android".
        return userAgent + " xishanculture/android";
    }

    public static String getMoblieSDK() {
        // API level as decimal text, e.g. "28".
        return String.valueOf(Build.VERSION.SDK_INT);
    }
}
