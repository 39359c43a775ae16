// Stand-in for the Aliyun VOD player view: a plain FrameLayout keeping cover, auth info and auto-play; nothing plays.
package Aliyun.video.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.FrameLayout;

import com.aliyun.player.source.VidAuth;

public class AliyunVodPlayerView extends FrameLayout {

    private VidAuth authInfo;
    private String coverUri;
    private boolean autoPlay;

    public AliyunVodPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Ignores its arguments, unlike the Aliyun view, which sets up a playback cache; onResume,
     * onStop and onDestroy are also empty here.
     */
    public void setPlayingCache(boolean enable, String saveDir, int maxDuration, long maxSize) {
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public boolean isAutoPlay() {
        return autoPlay;
    }

    public void setTitleBarCanShow(boolean show) {
    }

    public void setCoverUri(String coverUri) {
        this.coverUri = coverUri;
    }

    public String getCoverUri() {
        return coverUri;
    }

    public void setAuthInfo(VidAuth authInfo) {
        this.authInfo = authInfo;
    }

    public VidAuth getAuthInfo() {
        return authInfo;
    }

    public void onResume() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return true;
    }
}
