package app.culture.xishan.cn.xishanculture.ui.base;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.FragmentActivity;

/** Base of the web, map, AR, QR and splash screens; a FragmentActivity because the AR view takes it as one. */
public class CustomActivity extends FragmentActivity {

    /**
     * A failed lookup of the app's own package gives "" rather than an exception.
     */
    public String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * Pixel sizes come from the current resource display metrics. Density is the dp-to-px factor,
     * e.g. 3.0 means 1 dp = 3 px.
     */
    public int getWidth() {
        return getResources().getDisplayMetrics().widthPixels;
    }

    public int getHeight() {
        return getResources().getDisplayMetrics().heightPixels;
    }

    public float getDensity() {
        return getResources().getDisplayMetrics().density;
    }
}
