/*
 * Shows the detail of one chorus item: a video, a row of images, a list of audio clips, an
 * optional related event and HTML text. onCreate binds views, prepares the video player, then
 * fetches JSON using the "nid" and "type" extras. The OkHttp callback parses the JSON into
 * detailEntity and switches to the UI thread. There refreshUI fills every section and, a second
 * later, hands the video id and play auth to the player. Tapping an audio row plays it in a shared
 * audio overlay, tapping an image opens an image viewer, and the related-event link reopens this
 * activity with type 1. Lifecycle and focus callbacks switch the player between a 16:9 portrait
 * box and full screen, and they start, stop or release both players.
 */
package app.culture.xishan.cn.xishanculture.ui.activity.sing;

import Aliyun.video.widget.AliyunScreenMode;
import Aliyun.video.widget.AliyunVodPlayerView;
import Aliyun.video.widget.PlayParameter;
import Aliyun.video.widget.utils.ScreenUtils;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.culture.xishan.cn.xishanculture.R;
import app.culture.xishan.cn.xishanculture.common.constant.SystemUtils;
import app.culture.xishan.cn.xishanculture.common.entity.SingDetailEntity;
import app.culture.xishan.cn.xishanculture.common.util.JSONHelper;
import app.culture.xishan.cn.xishanculture.common.util.OkHttp3Utlis;
import app.culture.xishan.cn.xishanculture.common.util.ToastUtil;
import app.culture.xishan.cn.xishanculture.ui.activity.image.ShowImage2Acitvity;
import app.culture.xishan.cn.xishanculture.ui.base.CustomFragmentActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.aliyun.player.source.UrlSource;
import com.aliyun.player.source.VidAuth;
import com.bumptech.glide.Glide;
import com.elvishew.xlog.XLog;
import com.keenfin.audioview.AudioView;

import java.io.IOException;
import java.io.Serializable;
import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class SingDetailActivity extends CustomFragmentActivity {



    @BindView(R.id.layout_sound)
    LinearLayout layout_sound;
    @BindView(R.id.layout_pic)
    LinearLayout layout_pic;
    @BindView(R.id.tv_content)
    TextView tv_content;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.tv_sound)
    TextView tv_sound;
    @BindView(R.id.tv_pic)
    TextView tv_pic;
    @BindView(R.id.hs_pic)
    HorizontalScrollView hs_pic;
    @BindView(R.id.tv_rela)
    TextView tv_rela;
    @BindView(R.id.layout_rela)
    ViewGroup layout_rela;

    /**
     * Item id from the "nid" extra; it is pasted into the detail URL.
     */
    String nid;


    /**
     * From the "type" extra, defaulting to 0; the related-event link always passes 1.
     */
    int type;

    @BindView(R.id.tv_sp)
    TextView tv_sp;
    @BindView(R.id.layout_topbar)
    ViewGroup layout_topbar;

    @BindView(R.id.app_common_head_tv_title)
    TextView app_common_head_tv_title;

    @BindView(R.id.app_common_audio_view_layout)
    FrameLayout app_common_audio_view_layout;
    @BindView(R.id.app_common_audio_view)
    AudioView app_common_audio_view;
    @BindView(R.id.app_common_audio_close_layout)
    ImageView app_common_audio_close_layout;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sing_detail_layout);
        // Binding must come before initView, which sets text and listeners on bound views.
        ButterKnife.bind(this);
        initView();
        // The player is set up before the request starts; setPlayCover in refreshUI uses it
        // directly.
        initAliyunPlayerView();

        nid = getIntent().getStringExtra("nid");
        type = getIntent().getIntExtra("type", 0);
        // Without an "nid" extra, a fixed id is used so the screen still loads an item.
        if (nid == null) {
            nid = "3238";
        }
        loadDetailData();
    }

    private void loadDetailData() {
        // The "%" placeholder is replaced by nid; for example, nid "3238" yields
        // .../api/chorus/3238/detail.
        String url = "http://203.0.113.10/api/chorus/%/detail".replace("%", nid);

        // Type 1 switches to the event-review endpoint; any other value keeps the chorus endpoint.
        if (type == 1) {
            url = "http://203.0.113.10/api/event_review/%/detail".replace("%", nid);
        }
        // No extra parameters are sent because the id is already in the path.
        HashMap<String, String> map = new HashMap<String, String>();
        new OkHttp3Utlis().getOkHttp(url, map, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Network failures are only logged; no message is shown and the page stays empty.
                XLog.e(e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    // Any parse failure, null body or null status lands in the catch
                    // below and is only printed, so the screen stays blank.
                    String s = response.body().string();
                    XLog.e(s);
                    // detailEntity is written here and later read on the UI thread by refreshUI
                    // and the click listeners.
                    detailEntity = JSONHelper.getObject(s, SingDetailEntity.class);
                    // Only a status of exactly "success" fills the page; any other status shows a
                    // failure toast instead.
                    if (detailEntity.getStatus().equals("success")) {
                        // Views are touched only inside runOnUiThread, since this callback need
                        // not run on the main thread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                refreshUI();
                            }
                        });
                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtil.showLongToast("获取详情失败!");
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Last parsed response; it stays null until a response parses, and every refresh step and
     * click handler reads it.
     */
    SingDetailEntity detailEntity;

    /**
     * Must run on the UI thread after a successful parse, because each step dereferences
     * getResult() without a check.
     */
    private void refreshUI() {
        setPlayCover();
        refreshPicUI();
        refreshSoundUI();
        refreshRelaUI();
        tv_title.setText(detailEntity.getResult().title);
        tv_content.setText(Html.fromHtml(detailEntity.getResult().content));


        // The video source is set one second later, and only if onDestroy has not released the
        // player in the meantime.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mAliyunVodPlayerView != null) {
                    setPlaySource();
                }
            }
        }, 1000);

    }

    /**
     * Shows the link only when the result has a related event; tapping it opens a new instance of
     * this screen with type 1, so that item is fetched from the event-review endpoint.
     */
    private void refreshRelaUI() {
        if (detailEntity.getResult().related_event != null) {
            layout_rela.setVisibility(View.VISIBLE);
            tv_rela.setText(detailEntity.getResult().related_event.title);
            tv_rela.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(SingDetailActivity.this, SingDetailActivity.class);
                    intent.putExtra("nid", detailEntity.getResult().related_event.nid);
                    intent.putExtra("type", 1);
                    startActivity(intent);
                }
            });
        } else {
            layout_rela.setVisibility(View.GONE);
        }
    }

    private void refreshSoundUI() {
        // Clearing first keeps repeated calls from stacking duplicate rows.
        layout_sound.removeAllViews();
        for (int i = 0; i < detailEntity.getResult().audios.size(); i++) {
            SingDetailEntity.ResultBean.AudioBean audioBean = detailEntity.getResult().audios.get(i);
            View view = this.getLayoutInflater().inflate(R.layout.item_sound, null);
            view.setOnClickListener(soundclick);
            // The row's tag carries the audio src, which soundclick reads back.
            view.setTag(audioBean.src);
            TextView tv_sound_name = (TextView) view.findViewById(R.id.tv_sound_name);
            tv_sound_name.setText(audioBean.name);
            LinearLayout.LayoutParams viewparm = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // An 8dp gap above each row, converted to pixels for the current density.
            viewparm.topMargin = SystemUtils.dip2px(this, 8);
            layout_sound.addView(view, viewparm);
        }

        // With no audio, the heading and the container are hidden together; otherwise both are
        // shown.
        if (detailEntity.getResult().audios.size() == 0) {
            layout_sound.setVisibility(View.GONE);
            tv_sound.setVisibility(View.GONE);
        } else {
            tv_sound.setVisibility(View.VISIBLE);
            layout_sound.setVisibility(View.VISIBLE);
        }
    }

    private View.OnClickListener soundclick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tag is the src stored in refreshSoundUI, passed straight to the audio overlay.
            String tag = (String) v.getTag();
            showAudio(tag);
        }
    };


    private void refreshPicUI() {
        // Each image gets its own 200dp-wide view with 8dp on both sides, inside the horizontal
        // scroller.
        layout_pic.removeAllViews();
        for (int i = 0; i < detailEntity.getResult().images.size(); i++) {
            SingDetailEntity.ResultBean.ImageBean imageBean = detailEntity.getResult().images.get(i);
            ImageView imageView = new ImageView(this);
            // The index is stored as a string under R.id.pic_id; picclick parses it back to choose
            // the viewer's start image.
            imageView.setTag(R.id.pic_id, i + "");
            imageView.setOnClickListener(picclick);
            Glide.with(this).load(imageBean.src).into(imageView);
            LinearLayout.LayoutParams viewpm = new LinearLayout.LayoutParams(SystemUtils.dip2px(this, 200), ViewGroup.LayoutParams.MATCH_PARENT);
            viewpm.leftMargin = SystemUtils.dip2px(this, 8);
            viewpm.rightMargin = SystemUtils.dip2px(this, 8);
            layout_pic.addView(imageView, viewpm);
        }

        // With no images, the heading, the row and its scroll container are all hidden.
        if (detailEntity.getResult().images.size() == 0) {
            layout_pic.setVisibility(View.GONE);
            tv_pic.setVisibility(View.GONE);
            hs_pic.setVisibility(View.GONE);

        } else {
            layout_pic.setVisibility(View.VISIBLE);
            tv_pic.setVisibility(View.VISIBLE);
            hs_pic.setVisibility(View.VISIBLE);

        }
    }

    private View.OnClickListener picclick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String tag = (String) v.getTag(R.id.pic_id);
            // For example, tag "2" becomes 2, and the viewer opens at the third image with the
            // full image list.
            int i = Integer.parseInt(tag);
            Intent intent = new Intent(SingDetailActivity.this, ShowImage2Acitvity.class);
            intent.putExtra("index", i);
            intent.putExtra("imgs", (Serializable) detailEntity.getResult().images);
            startActivity(intent);
        }
    };


    private void setPlayCover() {
        // The cover is left untouched when the result has none.
        if (detailEntity.getResult().video_cover != null) {
            mAliyunVodPlayerView.setCoverUri(detailEntity.getResult().video_cover);
        }
    }

    private AliyunScreenMode currentScreenMode = AliyunScreenMode.Small;

    private void setPlaySource() {
        UrlSource urlSource = new UrlSource();
        VidAuth vidAuth = new VidAuth();
        // The region from PlayParameter, plus the play auth and video id from the result, go to
        // the player as one VidAuth.
        vidAuth.setRegion(PlayParameter.PLAY_PARAM_REGION);
        vidAuth.setPlayAuth(detailEntity.getResult().playAuth);
        vidAuth.setVid(detailEntity.getResult().videoId);
        mAliyunVodPlayerView.setAuthInfo(vidAuth);
        XLog.e(detailEntity.getResult().videoId);
    }

    /**
     * Null before initAliyunPlayerView and after onDestroy; the delayed runnable and the lifecycle
     * callbacks check for null.
     */
    private AliyunVodPlayerView mAliyunVodPlayerView = null;

    private void initView() {
        app_common_head_tv_title.setText("合唱回顾");
        initAudio();
    }

    private void initAliyunPlayerView() {
        mAliyunVodPlayerView = (AliyunVodPlayerView) findViewById(R.id.video_view);
        mAliyunVodPlayerView.setKeepScreenOn(true);
        // 保存sd卡中的缓存位置
        String sdDir = Environment.getExternalStorageDirectory().getAbsolutePath();
        String savePath = sdDir + "/test_save_cache";
        // 是否开启缓存功能
        boolean enableCache = false;
        int maxDuration = 3600;
        long maxSize = 300;
        // Caching stays off; the path, duration and size are still passed because setPlayingCache
        // takes them together.
        mAliyunVodPlayerView.setPlayingCache(enableCache, savePath, maxDuration, maxSize);

        // Autoplay starts off here; onResume turns it on and onStop turns it off again.
        mAliyunVodPlayerView.setAutoPlay(false);

        mAliyunVodPlayerView.setTitleBarCanShow(false);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        updatePlayerViewMode();

    }

    /**
     * 更新播放器模式
     */
    private void updatePlayerViewMode() {
        // Called from onConfigurationChanged, onWindowFocusChanged and onResume, so the layout
        // follows the current orientation each time.
        if (mAliyunVodPlayerView != null) {
            int orientation = getResources().getConfiguration().orientation;
            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                mAliyunVodPlayerView.setSystemUiVisibility(View.VISIBLE);

                // The cast requires the player's parent to be a LinearLayout.
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mAliyunVodPlayerView.getLayoutParams();

                // Portrait keeps a 16:9 box: a screen width of 1080 px gives (1080 × 9) / 16 =
                // 607.5, truncated to 607 px.
                layoutParams.height = (int) ((ScreenUtils.getWidth(this) * 9.0f) / 16);
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;

                tv_title.setVisibility(View.VISIBLE);
                tv_sp.setVisibility(View.VISIBLE);
                layout_topbar.setVisibility(View.VISIBLE);

            } else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                // On devices matched by isStrangePhone, the window flags and system bars are left
                // alone, but the player is still stretched to fill the screen.
                if (!this.isStrangePhone()) {
                    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                            WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    //隐藏虚拟按键，并且全屏
                    mAliyunVodPlayerView.setSystemUiVisibility(
                            View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                                    View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                                    View.SYSTEM_UI_FLAG_FULLSCREEN |
                                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
                }

                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mAliyunVodPlayerView.getLayoutParams();
                layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;

                // Landscape hides the title, tv_sp and the top bar so the player takes the whole
                // screen.
                tv_title.setVisibility(View.GONE);
                tv_sp.setVisibility(View.GONE);
                layout_topbar.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 判断华为、小米等特殊手机
     *
     * @return 如果是华为或者小米特殊机型返回true
     */
    protected boolean isStrangePhone() {
        // Compares Build.DEVICE case-insensitively against a fixed list; two of the entries also
        // require a matching manufacturer.
        return "mx5".equalsIgnoreCase(Build.DEVICE) || "Redmi Note2".equalsIgnoreCase(Build.DEVICE) ||
                "Z00A_1".equalsIgnoreCase(Build.DEVICE) || "hwH60-L02".equalsIgnoreCase(Build.DEVICE) ||
                "hermes".equalsIgnoreCase(Build.DEVICE) ||
                ("V4".equalsIgnoreCase(Build.DEVICE) && "Meitu".equalsIgnoreCase(Build.MANUFACTURER)) ||
                ("m1metal".equalsIgnoreCase(Build.DEVICE) && "Meizu".equalsIgnoreCase(Build.MANUFACTURER));
    }

    @Override
    protected void onDestroy() {
        // The player is released before super.onDestroy, and the field is nulled so the pending
        // setPlaySource runnable skips it.
        if (null != mAliyunVodPlayerView) {
            mAliyunVodPlayerView.onDestroy();
            mAliyunVodPlayerView = null;

        }
        if (app_common_audio_view!=null){
            app_common_audio_view.onDestroy();
        }

        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (null != mAliyunVodPlayerView) {
            // When the player returns false, super is skipped, so default key handling such as
            // Back closing the screen does not run.
            if (!mAliyunVodPlayerView.onKeyDown(keyCode, event)) {
                return false;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        updatePlayerViewMode();
    }

    @Override
    protected void onResume() {
        super.onResume();
        updatePlayerViewMode();
        if (mAliyunVodPlayerView != null) {
            // Autoplay is turned back on before the player resumes; onStop turns it off again.
            mAliyunVodPlayerView.setAutoPlay(true);
            mAliyunVodPlayerView.onResume();
        }

    }

    @Override
    protected void onStop() {
        super.onStop();

        if (null != mAliyunVodPlayerView) {
            mAliyunVodPlayerView.setAutoPlay(false);
            mAliyunVodPlayerView.onStop();
            XLog.e("onstop lo");
        }

        // Audio overlay playback also stops whenever the screen stops.
        if (app_common_audio_view!=null){
            app_common_audio_view.stop();
        }

    }


    /*
    音频
     */

    private void showAudio(String url) {
        // Reset, rebuild the controls and stop before loading, so choosing another row replaces
        // the previous clip.
        app_common_audio_view.reset();
        app_common_audio_view.setUpControls();
        app_common_audio_view.stop();
        app_common_audio_view_layout.setVisibility(View.VISIBLE);
        try {
            // A failed load is only printed, and the overlay stays visible.
            app_common_audio_view.setDataSource(url);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void initAudio() {
        // Closing hides the overlay and stops playback without resetting; showAudio resets on the
        // next play.
        app_common_audio_close_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                app_common_audio_view_layout.setVisibility(View.GONE);
                app_common_audio_view.stop();
            }
        });
    }

}
