// Stand-in for the Aliyun player widget's ScreenUtils.
package Aliyun.video.widget.utils;

import android.content.Context;

public class ScreenUtils {

    public static int getWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
