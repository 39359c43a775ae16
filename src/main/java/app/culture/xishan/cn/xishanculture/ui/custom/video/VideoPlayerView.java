/*
 * Plays a video into its own surface. A player is built only when both a URI and a live surface
 * exist, so setVideoURI and surfaceCreated each call openVideo, and whichever comes last opens it.
 * Preparation is asynchronous. Until onPrepared sets mPrepared, start, pause and seekTo only
 * record intent in mStartWhenPrepared and mSeekWhenPrepared, which onPrepared then applies. Player
 * callbacks pass through this view first, to resize, toggle the buffering indicator and update the
 * controller, before reaching the listeners set from outside.
 */
package app.culture.xishan.cn.xishanculture.ui.custom.video;

import android.content.Context;
import android.media.AudioManager;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import tv.danmaku.ijk.media.player.AndroidMediaPlayer;
import tv.danmaku.ijk.media.player.IMediaPlayer;

/** SurfaceView playing one URI through the player SDK for MediaController; layout 0 fits the video, 2 stretches it. */
public class VideoPlayerView extends SurfaceView {

    public static final int VIDEO_LAYOUT_ORIGIN = 0;
    public static final int VIDEO_LAYOUT_STRETCH = 2;
    // Error code reported when the path cannot be opened.
    private static final int MEDIA_ERROR_PATH = -10000;

    private Uri mUri;
    private IMediaPlayer mMediaPlayer;
    private SurfaceHolder mSurfaceHolder;
    private boolean mPrepared = false;
    /**
     * Starts true, so a new video plays as soon as it is prepared unless pause was called first.
     */
    private boolean mStartWhenPrepared = true;
    /**
     * A seek requested before preparation waits here. 0 means none pending, so a pending seek to 0
     * is the same as none.
     */
    private long mSeekWhenPrepared = 0;
    private int mVideoWidth = 0;
    private int mVideoHeight = 0;
    private int mVideoLayout = VIDEO_LAYOUT_ORIGIN;
    private MediaController mMediaController;
    private View mMediaBufferingIndicator;

    private IMediaPlayer.OnPreparedListener mOnPreparedListener;
    private IMediaPlayer.OnCompletionListener mOnCompletionListener;
    private IMediaPlayer.OnErrorListener mOnErrorListener;
    private IMediaPlayer.OnInfoListener mOnInfoListener;
    private IMediaPlayer.OnSeekCompleteListener mOnSeekCompleteListener;
    private OnControllerEventsListener mOnControllerEventsListener;

    public interface OnControllerEventsListener {
        void onVideoPause();

        void OnVideoResume();
    }

    public VideoPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The surface callback supplies mSurfaceHolder; no player can be opened before
        // surfaceCreated.
        getHolder().addCallback(mSHCallback);
        setFocusable(true);
        setFocusableInTouchMode(true);
    }

    /**
     * The old controller is hidden before it is replaced, and the new one is bound back to this
     * view.
     */
    public void setMediaController(MediaController controller) {
        if (mMediaController != null) {
            mMediaController.hide();
        }
        mMediaController = controller;
        controller.setMediaPlayer(this);
    }

    public void setMediaBufferingIndicator(View view) {
        mMediaBufferingIndicator = view;
    }

    public void setOnPreparedListener(IMediaPlayer.OnPreparedListener l) {
        mOnPreparedListener = l;
    }

    public void setOnCompletionListener(IMediaPlayer.OnCompletionListener l) {
        mOnCompletionListener = l;
    }

    public void setOnErrorListener(IMediaPlayer.OnErrorListener l) {
        mOnErrorListener = l;
    }

    public void setOnInfoListener(IMediaPlayer.OnInfoListener l) {
        mOnInfoListener = l;
    }

    public void setOnSeekCompleteListener(IMediaPlayer.OnSeekCompleteListener l) {
        mOnSeekCompleteListener = l;
    }

    public void setOnControllerEventsListener(OnControllerEventsListener l) {
        mOnControllerEventsListener = l;
    }

    public void setVideoURI(Uri uri) {
        mUri = uri;
        // A pending seek from a previous URI is dropped so the new video starts at 0.
        mSeekWhenPrepared = 0;
        openVideo();
        requestLayout();
        invalidate();
    }

    public void setVideoLayout(int layout) {
        mVideoLayout = layout;
        requestLayout();
    }

    public void start() {
        mStartWhenPrepared = true;
        // Before preparation only the flag changes, and onPrepared calls start again when it is
        // set.
        if (mPrepared) {
            mMediaPlayer.start();
        }
        if (mMediaController != null) {
            mMediaController.updatePausePlay();
        }
    }

    public void pause() {
        // Clearing the flag also stops a not-yet-prepared video from starting once preparation
        // ends.
        mStartWhenPrepared = false;
        if (mPrepared && mMediaPlayer.isPlaying()) {
            mMediaPlayer.pause();
        }
        if (mMediaController != null) {
            mMediaController.updatePausePlay();
        }
    }

    public boolean isPlaying() {
        return mPrepared && mMediaPlayer.isPlaying();
    }

    /**
     * mPrepared is only true while a player exists, since release clears both, so these reads are
     * guarded by it alone.
     */
    public int getCurrentPosition() {
        return mPrepared ? (int) mMediaPlayer.getCurrentPosition() : 0;
    }

    public int getDuration() {
        return mPrepared ? (int) mMediaPlayer.getDuration() : 0;
    }

    /**
     * Unprepared seeks overwrite each other; only the last one is applied in onPrepared.
     */
    public void seekTo(long msec) {
        if (mPrepared) {
            mMediaPlayer.seekTo(msec);
        } else {
            mSeekWhenPrepared = msec;
        }
    }

    /**
     * Play/pause button of the controller.
     */
    void doPauseResume() {
        // The listener hears about the change after the player state has already flipped.
        if (isPlaying()) {
            pause();
            if (mOnControllerEventsListener != null) {
                mOnControllerEventsListener.onVideoPause();
            }
        } else {
            start();
            if (mOnControllerEventsListener != null) {
                mOnControllerEventsListener.OnVideoResume();
            }
        }
    }

    /**
     * Returns quietly until both URI and surface are present; the later of setVideoURI and
     * surfaceCreated does the work.
     */
    private void openVideo() {
        if (mUri == null || mSurfaceHolder == null) {
            return;
        }
        // Any previous player is released first, so at most one player exists and mPrepared starts
        // false.
        release();
        mMediaPlayer = new AndroidMediaPlayer();
        mMediaPlayer.setOnPreparedListener(mPreparedListener);
        mMediaPlayer.setOnVideoSizeChangedListener(mSizeChangedListener);
        mMediaPlayer.setOnCompletionListener(mCompletionListener);
        mMediaPlayer.setOnErrorListener(mErrorListener);
        mMediaPlayer.setOnInfoListener(mInfoListener);
        mMediaPlayer.setOnSeekCompleteListener(mSeekCompleteListener);
        try {
            mMediaPlayer.setDataSource(getContext(), mUri);
            mMediaPlayer.setDisplay(mSurfaceHolder);
            mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mMediaPlayer.setScreenOnWhilePlaying(true);
            // Returns at once; mPreparedListener finishes the setup when the source is ready.
            mMediaPlayer.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
            // Reports the failure through the same wrapper as player errors, so the controller is
            // hidden and the outside listener sees MEDIA_ERROR_PATH.
            mErrorListener.onError(mMediaPlayer, MEDIA_ERROR_PATH, 0);
        }
    }

    private void release() {
        if (mMediaPlayer != null) {
            mMediaPlayer.reset();
            mMediaPlayer.release();
            mMediaPlayer = null;
            mPrepared = false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Only the press starts a toggle, and only once prepared, so touches during loading do not
        // show controls.
        if (ev.getAction() == MotionEvent.ACTION_DOWN && mPrepared && mMediaController != null) {
            if (mMediaController.isShowing()) {
                mMediaController.hide();
            } else {
                mMediaController.show();
            }
        }
        return super.onTouchEvent(ev);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // getDefaultSize takes the video size for unspecified specs and the offered size
        // otherwise; both are 0 until the video size is known.
        int width = getDefaultSize(mVideoWidth, widthMeasureSpec);
        int height = getDefaultSize(mVideoHeight, heightMeasureSpec);
        // Any layout value other than STRETCH, not just ORIGIN, keeps the aspect ratio. STRETCH
        // keeps the default sizes as they are.
        if (mVideoLayout != VIDEO_LAYOUT_STRETCH && mVideoWidth > 0 && mVideoHeight > 0) {
            // A video that fits is shown at its natural size: 640x360 inside 1080x1920 stays
            // 640x360.
            if (mVideoWidth <= width && mVideoHeight <= height) {
                width = mVideoWidth;
                height = mVideoHeight;
            } else if (mVideoWidth * height > width * mVideoHeight) {
                height = width * mVideoHeight / mVideoWidth;
            } else {
                width = height * mVideoWidth / mVideoHeight;
            }
        }
        setMeasuredDimension(width, height);
    }

    private IMediaPlayer.OnPreparedListener mPreparedListener = new IMediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(IMediaPlayer mp) {
            // Set first, because start, getDuration and the seek below all depend on it.
            mPrepared = true;
            mVideoWidth = mp.getVideoWidth();
            mVideoHeight = mp.getVideoHeight();
            requestLayout();
            // A seek stored while unprepared is applied once and then cleared.
            if (mSeekWhenPrepared != 0) {
                mp.seekTo(mSeekWhenPrepared);
                mSeekWhenPrepared = 0;
            }
            if (mOnPreparedListener != null) {
                mOnPreparedListener.onPrepared(mp);
            }
            // start now reaches the player, because mPrepared is already true.
            if (mStartWhenPrepared) {
                start();
            }
            // The controls appear on every preparation and fade after the default timeout.
            if (mMediaController != null) {
                mMediaController.show();
            }
        }
    };

    /**
     * Size changes after preparation, such as stream switches, feed onMeasure through the same two
     * fields.
     */
    private IMediaPlayer.OnVideoSizeChangedListener mSizeChangedListener = new IMediaPlayer.OnVideoSizeChangedListener() {
        @Override
        public void onVideoSizeChanged(IMediaPlayer mp, int width, int height, int sarNum, int sarDen) {
            mVideoWidth = width;
            mVideoHeight = height;
            requestLayout();
        }
    };

    private IMediaPlayer.OnCompletionListener mCompletionListener = new IMediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(IMediaPlayer mp) {
            if (mOnCompletionListener != null) {
                mOnCompletionListener.onCompletion(mp);
            }
            // Playback has stopped, so the controller switches to the play icon.
            if (mMediaController != null) {
                mMediaController.updatePausePlay();
            }
        }
    };

    private IMediaPlayer.OnErrorListener mErrorListener = new IMediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(IMediaPlayer mp, int what, int extra) {
            // Before preparation finishes any error means the path could not be opened.
            if (!mPrepared) {
                what = MEDIA_ERROR_PATH;
            }
            // The overlay is hidden on any error, so its progress loop stops reading the failed
            // player.
            if (mMediaController != null) {
                mMediaController.hide();
            }
            // Without an outside listener the error counts as unhandled, returning false to the
            // player.
            return mOnErrorListener != null && mOnErrorListener.onError(mp, what, extra);
        }
    };

    private IMediaPlayer.OnInfoListener mInfoListener = new IMediaPlayer.OnInfoListener() {
        @Override
        public boolean onInfo(IMediaPlayer mp, int what, int extra) {
            // Only buffering start and end touch the indicator; every info code is still passed
            // on.
            if (mMediaBufferingIndicator != null) {
                if (what == IMediaPlayer.MEDIA_INFO_BUFFERING_START) {
                    mMediaBufferingIndicator.setVisibility(View.VISIBLE);
                } else if (what == IMediaPlayer.MEDIA_INFO_BUFFERING_END) {
                    mMediaBufferingIndicator.setVisibility(View.GONE);
                }
            }
            return mOnInfoListener != null && mOnInfoListener.onInfo(mp, what, extra);
        }
    };

    private IMediaPlayer.OnSeekCompleteListener mSeekCompleteListener = new IMediaPlayer.OnSeekCompleteListener() {
        @Override
        public void onSeekComplete(IMediaPlayer mp) {
            if (mOnSeekCompleteListener != null) {
                mOnSeekCompleteListener.onSeekComplete(mp);
            }
        }
    };

    private SurfaceHolder.Callback mSHCallback = new SurfaceHolder.Callback() {
        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            // This is one of the two triggers that can open the video.
            mSurfaceHolder = holder;
            openVideo();
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            // Cleared first so no openVideo call can target the dying surface.
            mSurfaceHolder = null;
            if (mMediaController != null) {
                mMediaController.hide();
            }
            // The player and its position are discarded. A new surface reopens the URI from 0
            // unless a seek was stored while unprepared.
            release();
        }
    };
}
