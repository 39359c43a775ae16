// Stand-in for the social share SDK: no share app or network; every share is reported as done.
package share;

import android.content.Context;

public class ShareService {

    public static boolean share(Context context, String platform, String title, String url, String img) {
        return true;
    }
}
