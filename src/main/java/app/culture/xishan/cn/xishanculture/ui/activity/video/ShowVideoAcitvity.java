/*
 * Plays one video whose address arrives in the starting intent's "path" extra, behind a loading
 * overlay that shows until the player is prepared. onCreate binds the views, then initView wires
 * the media controller and the player listeners and starts a two-second timer. When the timer
 * finishes, loadVideoData hands the Uri to the player. The rest of the screen is driven by player
 * callbacks: buffering toggles the spinner, errors show a message or close the screen, completion
 * rewinds and offers replay. The full-screen button, device rotation, and onPause/onResume keep
 * orientation, layout mode and playback position in step.
 */
package app.culture.xishan.cn.xishanculture.ui.activity.video;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import app.culture.xishan.cn.xishanculture.R;
import app.culture.xishan.cn.xishanculture.ui.base.CustomFragmentActivity;
import app.culture.xishan.cn.xishanculture.ui.custom.video.MediaController;
import app.culture.xishan.cn.xishanculture.ui.custom.video.VideoPlayerView;
import app.culture.xishan.cn.xishanculture.ui.custom.video.callback.FullScreenCallBack;
import app.culture.xishan.cn.xishanculture.ui.custom.video.callback.VideoBackListener;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.elvishew.xlog.XLog;
import com.zyao89.view.zloading.ZLoadingView;
import com.zyao89.view.zloading.Z_TYPE;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class ShowVideoAcitvity extends CustomFragmentActivity {

    /**
     * Error code the player reports for a path it cannot open; only this code closes the screen,
     * all others show an error message in the init layout.
     */
    private int MEDIA_ERROR_PATH = -10000;

    /**
     * Read from the intent in initView and parsed in loadVideoData, so the starting intent must
     * supply it before the timer fires.
     */
    private String path = "";
    /**
     * Text for the init overlay; the MEDIA_ERROR_PATH branch of onErrorListener appends the error
     * text to it before closing the screen.
     */
    private String tp_info = "视频正在加载中......";
    // Delays loading the video so the init layout is shown first
    private CountDownTimer waitTime = new CountDownTimer(2000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
        }

        // Runs once, 2000 ms after waitTime.start() in initView; onTick does nothing, so this is
        // the only effect of the timer.
        @Override
        public void onFinish() {
            waitTime.cancel();
            loadVideoData();
        }
    };



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_common_video_preview_layout);
        // Must run before initView, because initView and every listener use the bound view fields,
        // which are null until then.
        ButterKnife.bind(this);

        initView();
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Sets the same icon and layout mode as fullScreenCallBack for each orientation, so the
        // controller stays consistent whether the rotation came from the button or from the
        // device.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // land
            XLog.e("ORIENTATION_LANDSCAPE");
            mMediaController.setMedia_controller_controls_landscape_img(0);
            mMediaController.setMedia_controller_controls_landscape_img(R.mipmap.app_common_video_minscreen);
            app_commond_video_preview_play_videoview.setVideoLayout(VideoPlayerView.VIDEO_LAYOUT_STRETCH);
        }
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            XLog.e("ORIENTATION_PORTRAIT");
            // port
            mMediaController.setMedia_controller_controls_landscape_img(0);
            mMediaController.setMedia_controller_controls_landscape_img(R.mipmap.app_common_video_fullscreen);
            app_commond_video_preview_play_videoview.setVideoLayout(VideoPlayerView.VIDEO_LAYOUT_ORIGIN);
        }
        int hidden = newConfig.hardKeyboardHidden;
        if (hidden == Configuration.HARDKEYBOARDHIDDEN_YES) {

        } else if (hidden == Configuration.KEYBOARDHIDDEN_YES) {
        }
    }

    /**
     * Created in initView and then used by onConfigurationChanged and fullScreenCallBack, both of
     * which assume initView has already run.
     */
    private MediaController mMediaController;
    //视频view

    @BindView(R.id.app_commond_video_preview_play_videoview)
    VideoPlayerView app_commond_video_preview_play_videoview;
    @BindView(R.id.app_commond_layout_init_layout)
    FrameLayout app_commond_layout_init_layout;
    @BindView(R.id.app_commond_layout_init_tv)
    TextView app_commond_layout_init_tv;
    @BindView(R.id.app_commond_layout_init_img)
    ImageView app_commond_layout_init_img;
    @BindView(R.id.app_common_loading)
    ZLoadingView app_common_loading;
    /**
     * Replay overlay: onCompletionListener shows it, and tapping it restarts playback and hides it
     * again.
     */
    @BindView(R.id.app_video_play_finish_layout)
    FrameLayout app_video_play_finish_layout;


    private void initView() {
        app_common_loading.setLoadingBuilder(Z_TYPE.DOUBLE_CIRCLE);//设置类型
        app_common_loading.setColorFilter(Color.RED);//颜色

        path = getIntent().getStringExtra("path");
        // The init layout is hidden here, but initAnimation below makes it visible again, so it
        // ends up showing the loading text.
        app_commond_layout_init_layout.setVisibility(View.GONE);
        app_video_play_finish_layout.setVisibility(View.GONE);
        app_commond_layout_init_tv.setVisibility(View.VISIBLE);

        //启动动画
        initAnimation();

        // The controller calls fullScreenCallBack from its full-screen control and
        // videoBackListener from its back control.
        mMediaController = new MediaController(this, fullScreenCallBack);
        mMediaController.setTitle("视频播放");
        mMediaController.setVideoBackEvent(videoBackListener);
        mMediaController.setOnShownListener(new MediaController.OnShownListener() {
            @Override
            public void onShown() {

            }
        });
        mMediaController.setOnHiddenListener(new MediaController.OnHiddenListener() {
            @Override
            public void onHidden() {

            }
        });
        app_commond_video_preview_play_videoview.setMediaController(mMediaController);
        // The player shows this spinner while buffering; onInfoListener and onPrepared also change
        // its visibility directly.
        app_commond_video_preview_play_videoview.setMediaBufferingIndicator(app_common_loading);
        app_commond_video_preview_play_videoview.requestFocus();
        //监听
        app_commond_video_preview_play_videoview.setOnInfoListener(onInfoListener);
        app_commond_video_preview_play_videoview.setOnSeekCompleteListener(onSeekCompleteListener);
        app_commond_video_preview_play_videoview.setOnCompletionListener(onCompletionListener);
        app_commond_video_preview_play_videoview.setOnControllerEventsListener(onControllerEventsListener);
        app_commond_video_preview_play_videoview.setOnErrorListener(onErrorListener);
        // Started only after every listener is attached, so they are all in place when
        // loadVideoData runs two seconds later.
        waitTime.start();


        app_video_play_finish_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // onCompletionListener has already sought to 0, so start() here replays from the
                // beginning.
                app_commond_video_preview_play_videoview.start();
                app_video_play_finish_layout.setVisibility(View.GONE);
            }
        });
    }

    private VideoPlayerView.OnControllerEventsListener onControllerEventsListener=new VideoPlayerView.OnControllerEventsListener() {
        @Override
        public void onVideoPause() {

        }

        @Override
        public void OnVideoResume() {

        }
    };
    private VideoBackListener videoBackListener = new VideoBackListener() {
        @Override
        public void back() {
            // The controller's back control acts exactly like the system back key.
            onBackPressed();
        }
    };
    private FullScreenCallBack fullScreenCallBack = new FullScreenCallBack() {
        @Override
        public void changeScreen() {
            // Any requested orientation other than landscape, including the one the screen starts
            // with, switches to landscape with a stretched layout; landscape switches back to
            // portrait with the original layout.
            if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                XLog.e("横向播放");
                mMediaController.setMedia_controller_controls_landscape_img(0);
                mMediaController.setMedia_controller_controls_landscape_img(R.mipmap.app_common_video_minscreen);
                app_commond_video_preview_play_videoview.setVideoLayout(VideoPlayerView.VIDEO_LAYOUT_STRETCH);
            } else {
                XLog.e("垂直播放");
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                mMediaController.setMedia_controller_controls_landscape_img(0);
                mMediaController.setMedia_controller_controls_landscape_img(R.mipmap.app_common_video_fullscreen);
                app_commond_video_preview_play_videoview.setVideoLayout(VideoPlayerView.VIDEO_LAYOUT_ORIGIN);
            }
        }
    };
    /**
     * Called only from the timer's onFinish; if the "path" extra was missing, path is null at this
     * point.
     */
    private void loadVideoData() {
        Uri uri = Uri.parse(path);
        app_commond_video_preview_play_videoview.setVideoURI(uri);
        // Registered after the Uri is set; onPrepared restores the loading text and hides both the
        // init overlay and the spinner.
        app_commond_video_preview_play_videoview.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer mp) {
                app_commond_layout_init_tv.setText(tp_info);
                app_commond_layout_init_layout.setVisibility(View.GONE);
                app_common_loading.setVisibility(View.GONE);
            }
        });
    }

    private void initAnimation() {
        app_commond_layout_init_layout.setVisibility(View.VISIBLE);
        app_commond_layout_init_tv.setText(tp_info);
        getDeviceInfo();

    }

    private void getDeviceInfo() {
    }


    private IMediaPlayer.OnErrorListener onErrorListener=new IMediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(IMediaPlayer mp, int what, int extra) {
            // Only MEDIA_ERROR_PATH closes the screen, after a toast. Any other code hides the
            // spinner, shows the init overlay with the error text, and keeps the screen open.
            if (what == MEDIA_ERROR_PATH) {
                tp_info += "视频解析错误，请稍后再试....\n";
                app_commond_layout_init_tv.setText(tp_info);
                Toast.makeText(ShowVideoAcitvity.this, "视频解析错误，请稍后再试....", Toast.LENGTH_SHORT).show();
                finish();
            } else {
                app_common_loading.setVisibility(View.GONE);
                app_commond_layout_init_tv.setText("视频解析错误，请稍后再试....");
                app_commond_layout_init_layout.setVisibility(View.VISIBLE);
                Toast.makeText(ShowVideoAcitvity.this, "视频解析错误，请稍后再试....", Toast.LENGTH_SHORT).show();
            }
            // Returns true to tell the player the error has been handled.
            return true;
        }
    };
    private IMediaPlayer.OnInfoListener onInfoListener=new IMediaPlayer.OnInfoListener() {
        @Override
        public boolean onInfo(IMediaPlayer mp, int what, int extra) {

            // Only buffering start and end are handled, by showing or hiding the spinner; the
            // player's other info codes are ignored.
            if (what == IMediaPlayer.MEDIA_INFO_BUFFERING_START) {
                if(app_common_loading!=null) {
                    app_common_loading.setVisibility(View.VISIBLE);
                }
            } else if (what == IMediaPlayer.MEDIA_INFO_BUFFERING_END) {
                if(app_common_loading!=null){
                    app_common_loading.setVisibility(View.GONE);
                }
            }
            return true;
        }
    };
    private IMediaPlayer.OnSeekCompleteListener onSeekCompleteListener=new IMediaPlayer.OnSeekCompleteListener() {
        @Override
        public void onSeekComplete(IMediaPlayer mp) {

        }
    };
    private IMediaPlayer.OnCompletionListener onCompletionListener=new IMediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(IMediaPlayer mp) {
            // Pauses and rewinds to 0 rather than leaving the player at the end, then shows the
            // replay overlay whose click handler calls start().
            app_commond_video_preview_play_videoview.pause();
            mp.seekTo(0);
            app_video_play_finish_layout.setVisibility(View.VISIBLE);
        }
    };




    @Override
    protected void onResume() {
        super.onResume();
        // Restores the position saved in onPause. On the first resume LastPosition is still 0,
        // which is also where the video starts.
        if (app_commond_video_preview_play_videoview != null && !app_commond_video_preview_play_videoview.isPlaying()) {
            app_commond_video_preview_play_videoview.seekTo(LastPosition);
        }
    }
    /**
     * Written by onPause from getCurrentPosition and read by onResume; it lives only as long as
     * this instance does.
     */
    private int LastPosition = 0;

    @Override
    protected void onPause() {
        super.onPause();
        if (app_commond_video_preview_play_videoview != null) {
            // The position is saved before pausing, so playback resumes from where it was
            // interrupted.
            LastPosition = app_commond_video_preview_play_videoview.getCurrentPosition();
            app_commond_video_preview_play_videoview.pause();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The drawing cache is released only when it is enabled on the view.
        if (app_commond_video_preview_play_videoview != null&&app_commond_video_preview_play_videoview.isDrawingCacheEnabled()) {
            app_commond_video_preview_play_videoview.destroyDrawingCache();
        }
    }


}
