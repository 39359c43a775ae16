package app.culture.xishan.cn.xishanculture.common.util;

import android.os.Environment;
import android.os.StatFs;

/**
 * Device storage checks.
 */
public class CommonUtil {

    /** Whether the phone's internal storage has more than size bytes free. */
    public static boolean enoughSpaceOnPhone(long size) {
        // Measures the data partition, not external storage.
        StatFs statFs = new StatFs(Environment.getDataDirectory().getPath());
        // Strictly greater: exactly size bytes free returns false.
        return statFs.getAvailableBytes() > size;
    }
}
