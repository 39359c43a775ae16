package app.culture.xishan.cn.xishanculture.common.util;

import android.app.Activity;
import android.content.Intent;

import app.culture.xishan.cn.xishanculture.ui.activity.audio.ShowAudioAcitvity;

/**
 * Hands media from web pages to the app's own players.
 */
public class SystemCall {

    /** Plays an audio file or URL in ShowAudioAcitvity. */
    public static void playAudio(Activity activity, String path) {
        Intent intent = new Intent(activity, ShowAudioAcitvity.class);
        // The player receives the file path or URL under the extra key "path".
        intent.putExtra("path", path);
        // Started from the given Activity, so no new-task flag is needed.
        activity.startActivity(intent);
    }
}
