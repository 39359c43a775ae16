// Stand-in for the WeChat sign-in SDK: no WeChat app or network. It hands back the identity set by
// the system properties signin.unionid, signin.screen_name and signin.profile_image_url, or
// reports a cancel when signin.unionid is not set.
package signin;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class WeChatSignIn {

    public interface Listener {
        void onComplete(Map<String, String> data);

        void onCancel();
    }

    public static void authorize(Activity activity, Listener listener) {
        String unionid = System.getProperty("signin.unionid", "");
        if (unionid.isEmpty()) {
            listener.onCancel();
            return;
        }
        Map<String, String> data = new HashMap<>();
        data.put("unionid", unionid);
        data.put("screen_name", System.getProperty("signin.screen_name", ""));
        data.put("profile_image_url", System.getProperty("signin.profile_image_url", ""));
        listener.onComplete(data);
    }
}
