package app.culture.xishan.cn.xishanculture.common.util;

import app.culture.xishan.cn.xishanculture.common.constant.SystemUtils;
import app.culture.xishan.cn.xishanculture.ui.base.CustomApplication;

/**
 * dp conversion against the application context, for code that holds no Context.
 */
public class AppUtil {

    /**
     * Uses the application Context, so it can be called from code that has no Activity or View.
     */
    public static int dip2px(int dp) {
        return SystemUtils.dip2px(CustomApplication.getContext(), dp);
    }
}
