/*
 * An overlay of player controls that drives a VideoPlayerView set through setMediaPlayer. show
 * makes it visible, schedules a fade after a timeout, and starts a once-per-second loop that
 * copies position and duration into the seek bar and time labels. hide stops that loop. Dragging
 * the seek bar pins the overlay and pauses the loop, seeking the player on every user move.
 * Releasing the bar restores the timeout.
 */
package app.culture.xishan.cn.xishanculture.ui.custom.video;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.Locale;

import app.culture.xishan.cn.xishanculture.ui.custom.video.callback.FullScreenCallBack;
import app.culture.xishan.cn.xishanculture.ui.custom.video.callback.VideoBackListener;

/**
 * Player controls laid over the screen: back and title on top, play/pause, progress and full-screen below.
 */
public class MediaController extends FrameLayout {

    /**
     * Milliseconds the overlay stays up after show() or an interaction before mFadeOut hides it.
     */
    private static final int DEFAULT_TIMEOUT = 3000;

    private VideoPlayerView mPlayer;
    private FullScreenCallBack fullScreenCallBack;
    private VideoBackListener videoBackListener;
    private OnShownListener mShownListener;
    private OnHiddenListener mHiddenListener;
    /**
     * Mirrors the visibility so show and hide fire the shown and hidden listeners only on a real
     * change.
     */
    private boolean mShowing = false;
    /**
     * True while the user holds the seek bar. It stops setProgress from fighting the finger and
     * ends the progress loop.
     */
    private boolean mDragging = false;

    private TextView mTitle;
    private ImageView mPauseButton;
    private ImageView mLandscapeButton;
    private SeekBar mProgress;
    private TextView mCurrentTime;
    private TextView mEndTime;

    public interface OnShownListener {
        void onShown();
    }

    public interface OnHiddenListener {
        void onHidden();
    }

    public MediaController(Context context, FullScreenCallBack fullScreenCallBack) {
        super(context);
        this.fullScreenCallBack = fullScreenCallBack;
        initView(context);
        // The overlay starts hidden; the player shows it once the video is prepared or the surface
        // is touched.
        setVisibility(GONE);
    }

    private void initView(Context context) {
        LinearLayout top = new LinearLayout(context);
        top.setBackgroundColor(Color.argb(128, 0, 0, 0));
        top.setGravity(Gravity.CENTER_VERTICAL);
        top.setPadding(20, 20, 20, 20);
        TextView back = new TextView(context);
        back.setText("返回");
        back.setTextColor(Color.WHITE);
        back.setPadding(0, 0, 30, 0);
        back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (videoBackListener != null) {
                    videoBackListener.back();
                }
            }
        });
        mTitle = new TextView(context);
        mTitle.setTextColor(Color.WHITE);
        top.addView(back);
        top.addView(mTitle);
        addView(top, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));

        LinearLayout bottom = new LinearLayout(context);
        bottom.setBackgroundColor(Color.argb(128, 0, 0, 0));
        bottom.setGravity(Gravity.CENTER_VERTICAL);
        bottom.setPadding(20, 10, 20, 10);
        mPauseButton = new ImageView(context);
        mPauseButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPlayer != null) {
                    mPlayer.doPauseResume();
                }
                // Re-showing after a tap restarts the fade timer, so the overlay stays up for a
                // full timeout after each press.
                show(DEFAULT_TIMEOUT);
            }
        });
        mCurrentTime = new TextView(context);
        mCurrentTime.setTextColor(Color.WHITE);
        mProgress = new SeekBar(context);
        // The bar works in thousandths of the duration, not milliseconds, so any video length maps
        // to 0..1000.
        mProgress.setMax(1000);
        mProgress.setOnSeekBarChangeListener(mSeekListener);
        mEndTime = new TextView(context);
        mEndTime.setTextColor(Color.WHITE);
        mLandscapeButton = new ImageView(context);
        mLandscapeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (fullScreenCallBack != null) {
                    fullScreenCallBack.changeScreen();
                }
            }
        });
        bottom.addView(mPauseButton);
        bottom.addView(mCurrentTime);
        // Zero width with weight 1 lets the seek bar take whatever width the button and time
        // labels leave.
        bottom.addView(mProgress, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bottom.addView(mEndTime);
        bottom.addView(mLandscapeButton);
        addView(bottom, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    public void setTitle(String title) {
        mTitle.setText(title);
    }

    public void setVideoBackEvent(VideoBackListener videoBackListener) {
        this.videoBackListener = videoBackListener;
    }

    public void setOnShownListener(OnShownListener l) {
        mShownListener = l;
    }

    public void setOnHiddenListener(OnHiddenListener l) {
        mHiddenListener = l;
    }

    public void setMedia_controller_controls_landscape_img(int resId) {
        mLandscapeButton.setImageResource(resId);
    }

    /**
     * Binds the player and lays the controls over the activity's content.
     */
    void setMediaPlayer(VideoPlayerView player) {
        mPlayer = player;
        // The overlay is added to the activity's content only once, and only when the context is
        // an Activity. Otherwise the caller must place it in a layout itself.
        if (getParent() == null && getContext() instanceof Activity) {
            ((Activity) getContext()).addContentView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    public boolean isShowing() {
        return mShowing;
    }

    public void show() {
        show(DEFAULT_TIMEOUT);
    }

    /**
     * Passing 0 keeps the overlay up until hide is called, which the seek bar uses while dragging.
     */
    public void show(int timeout) {
        if (!mShowing) {
            setVisibility(VISIBLE);
            mShowing = true;
            if (mShownListener != null) {
                mShownListener.onShown();
            }
        }
        updatePausePlay();
        // Removing before posting keeps a single progress loop, even when show is called
        // repeatedly.
        removeCallbacks(mShowProgress);
        post(mShowProgress);
        removeCallbacks(mFadeOut);
        // The old fade is always cancelled, so a later show replaces the earlier deadline rather
        // than adding one.
        if (timeout != 0) {
            postDelayed(mFadeOut, timeout);
        }
    }

    public void hide() {
        if (mShowing) {
            // The pending mFadeOut is left in place; when it later runs, hide finds mShowing false
            // and does nothing.
            removeCallbacks(mShowProgress);
            setVisibility(GONE);
            mShowing = false;
            if (mHiddenListener != null) {
                mHiddenListener.onHidden();
            }
        }
    }

    void updatePausePlay() {
        boolean playing = mPlayer != null && mPlayer.isPlaying();
        // Without a player the button shows the play icon.
        mPauseButton.setImageResource(playing ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
    }

    /**
     * Returns the position in ms, or 0 without a player or while dragging, when nothing is
     * updated.
     */
    private int setProgress() {
        if (mPlayer == null || mDragging) {
            return 0;
        }
        int position = mPlayer.getCurrentPosition();
        int duration = mPlayer.getDuration();
        if (duration > 0) {
            // The long multiply avoids int overflow past about 35 minutes. A position of 30000 in
            // a 120000 ms video sets 250. A zero duration leaves the bar unchanged.
            mProgress.setProgress((int) (1000L * position / duration));
        }
        mCurrentTime.setText(stringForTime(position));
        mEndTime.setText(stringForTime(duration));
        return position;
    }

    /**
     * Minutes are not wrapped into hours: 125000 ms gives "02:05" and 3723000 ms gives "62:03".
     */
    private static String stringForTime(int ms) {
        int totalSeconds = ms / 1000;
        return String.format(Locale.US, "%02d:%02d", totalSeconds / 60, totalSeconds % 60);
    }

    private final Runnable mFadeOut = new Runnable() {
        @Override
        public void run() {
            hide();
        }
    };

    /**
     * Reschedules itself every second only while shown and not dragging; hide or a drag end the
     * loop.
     */
    private final Runnable mShowProgress = new Runnable() {
        @Override
        public void run() {
            setProgress();
            if (mShowing && !mDragging) {
                postDelayed(mShowProgress, 1000);
            }
        }
    };

    private final SeekBar.OnSeekBarChangeListener mSeekListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onStartTrackingTouch(SeekBar bar) {
            // show(0) makes the overlay visible with no fade, so it cannot vanish mid-drag.
            show(0);
            mDragging = true;
            removeCallbacks(mShowProgress);
        }

        @Override
        public void onProgressChanged(SeekBar bar, int progress, boolean fromuser) {
            if (fromuser && mPlayer != null) {
                // Inverse of the scaling in setProgress: progress 500 of a 120000 ms video seeks
                // to 60000. Each move issues its own seek.
                int position = (int) ((long) mPlayer.getDuration() * progress / 1000L);
                mPlayer.seekTo(position);
                mCurrentTime.setText(stringForTime(position));
            }
        }

        @Override
        public void onStopTrackingTouch(SeekBar bar) {
            mDragging = false;
            // Calling show again restarts the progress loop that the drag stopped and brings back
            // the normal fade.
            show(DEFAULT_TIMEOUT);
        }
    };
}
