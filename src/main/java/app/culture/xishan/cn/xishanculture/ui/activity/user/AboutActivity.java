/*
 * Shows a web page in an embedded WebView inside a screen titled as an about page, with extra
 * support for fullscreen video, image upload, an audio player panel and an image viewer. onCreate
 * binds views and calls initView. initView registers two broadcast receivers, reads the intent
 * extras, configures the WebView and schedules the first load through handlerRefresh. Upload
 * requests from the page leave a pending callback in mFilePathCallback or mUploadMessage, and
 * onActivityResult completes it with the chosen Uri. Broadcasts sent by other code open the audio
 * panel or start ShowImageAcitvity, and onDestroy unregisters the receivers and tears down the
 * WebView and player.
 */
package app.culture.xishan.cn.xishanculture.ui.activity.user;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import app.culture.xishan.cn.xishanculture.R;
import app.culture.xishan.cn.xishanculture.common.constant.SystemConfig;
import app.culture.xishan.cn.xishanculture.common.constant.SystemUtils;
import app.culture.xishan.cn.xishanculture.common.util.ImageFilePath;
import app.culture.xishan.cn.xishanculture.common.util.ImageUtil;
import app.culture.xishan.cn.xishanculture.ui.activity.detail.AppShareActivity;
import app.culture.xishan.cn.xishanculture.ui.activity.detail.JavaScriptManage;
import app.culture.xishan.cn.xishanculture.ui.activity.image.ShowImageAcitvity;
import app.culture.xishan.cn.xishanculture.ui.base.CustomActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.elvishew.xlog.XLog;
import com.keenfin.audioview.AudioView;
import com.tencent.smtt.export.external.interfaces.ClientCertRequest;
import com.tencent.smtt.export.external.interfaces.ConsoleMessage;
import com.tencent.smtt.export.external.interfaces.HttpAuthHandler;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.engine.impl.GlideEngine;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class AboutActivity extends CustomActivity {
    @BindView(R.id.app_common_web_view)
    WebView app_common_web_view;
    @BindView(R.id.app_common_web_view_layout)
    FrameLayout app_common_web_view_layout;
    @BindView(R.id.app_news_video_layout)
    FrameLayout ccwb_news_video_layout;
    @BindView(R.id.app_common_head_tv_title)
    TextView app_common_head_tv_title;
    @BindView(R.id.app_common_head_img_share)
    ImageView app_common_head_img_share;
    @BindView(R.id.app_common_audio_view)
    AudioView app_common_audio_view;
    @BindView(R.id.app_common_audio_view_layout)
    FrameLayout app_common_audio_view_layout;
    @BindView(R.id.app_common_audio_close_layout)
    ImageView app_common_audio_close_layout;
    /**
     * Request code for the Matisse picker; onActivityResult tells it apart from
     * FILECHOOSER_RESULTCODE (2), so the two values must stay distinct.
     */
    public static final int INPUT_FILE_REQUEST_CODE = 1;
    /**
     * Callback left pending by onShowFileChooser until onActivityResult delivers the picked Uri
     * array or null; it is nulled after one delivery so the page is answered only once.
     */
    private android.webkit.ValueCallback<Uri[]> mFilePathCallback;
    private AudioReceiver receiver;
    private ImageReceiver imageReceiver;
    /**
     * Set by createImageFile, first to the temporary file path and then to the path of the
     * compressed copy it saves.
     */
    private String mCameraPhotoPath;

    /**
     * Single-Uri callback left pending by openFileChooser and answered in onActivityResult for
     * FILECHOOSER_RESULTCODE.
     */
    private android.webkit.ValueCallback<Uri> mUploadMessage;
    private static final int FILECHOOSER_RESULTCODE = 2;

    private String WEBVIEW_WINDOWS_TYPE = "false";

    /**
     * These start empty but initView overwrites them with getStringExtra, which returns null for
     * any extra the launching intent lacks.
     */
    private String WEB_URL = "";
    private String WEB_TITLE = "";
    private String WEB_IMG = "";
    private String WEB_ID = "";

    /**
     * Exposed to page scripts under the name "Android" in initView.
     */
    private JavaScriptManage javaScriptManage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Portrait is the resting orientation; onShowCustomView switches to landscape for video
        // and onHideCustomView switches back here.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.app_news_detail_layout);
        // Must run after setContentView and before initView, because initView uses the bound views
        // straight away.
        ButterKnife.bind(this);
        initView();
    }

    /**
     * Reads the orientation from the current resources and logs it; nothing in the layout changes
     * here.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (this.getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_LANDSCAPE) {

            XLog.e("ORIENTATION_LANDSCAPE");
        }
        if (this.getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_PORTRAIT) {

            XLog.e("ORIENTATION_PORTRAIT");
        }
        if (newConfig.hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_YES) {
        } else if (newConfig.hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_NO) {
        }

    }

    private void initView() {
        // Both receivers are registered before anything else so that onDestroy always has
        // something to unregister.
        audioIF();

        imageIF();

        closeAudio();

        // The audio panel stays hidden until AudioReceiver calls showAudio.
        app_common_audio_view_layout.setVisibility(View.GONE);

        WEB_URL = this.getIntent().getStringExtra("url");
        WEB_TITLE = this.getIntent().getStringExtra("title");
        WEB_IMG = this.getIntent().getStringExtra("img");
        WEB_ID = this.getIntent().getStringExtra("NID");

        // The header uses this fixed text instead of the title extra.
        app_common_head_tv_title.setText("关于我们");
        XLog.e(WEB_URL);

        // The share screen gets the title, url and img extras exactly as they arrived; NID is not
        // passed on.
        app_common_head_img_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(AboutActivity.this, AppShareActivity.class);
                intent.putExtra("title", WEB_TITLE);
                intent.putExtra("url", WEB_URL);
                intent.putExtra("img", WEB_IMG);
                startActivity(intent);
            }
        });


        /**Start WebView*/
        javaScriptManage = new JavaScriptManage(this, this);

        app_common_web_view.setWebViewClient(webViewClient);

        app_common_web_view.setWebChromeClient(webChromeClient);

        // Page scripts reach javaScriptManage through this name; JavaScript is switched on next,
        // and the page loads only later from handlerRefresh, so the bridge is in place before any
        // script runs.
        app_common_web_view.addJavascriptInterface(javaScriptManage, "Android");

        app_common_web_view.getSettings().setJavaScriptEnabled(true);

        app_common_web_view.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);// 滚动条风格，为0就是不给滚动条留空间，滚动条覆盖在网页上
        app_common_web_view.setHorizontalScrollBarEnabled(false);
        app_common_web_view.setVerticalScrollBarEnabled(false);
        app_common_web_view.setScrollbarFadingEnabled(false);


        // The default user agent is passed through SystemUtils.setWebViewUserAgent and the result
        // is set back and logged.
        String mUA = SystemUtils.setWebViewUserAgent(app_common_web_view.getSettings().getUserAgentString());
        app_common_web_view.getSettings().setUserAgentString(mUA);
        app_common_web_view.getSettings().setUseWideViewPort(true);//设置此属性，可任意比例缩放
        app_common_web_view.getSettings().setLoadWithOverviewMode(true);
        app_common_web_view.getSettings().setSupportZoom(true);
        app_common_web_view.getSettings().setBuiltInZoomControls(false);// 它是内置的缩放工具（那些 + -的那个）
        app_common_web_view.getSettings().setDisplayZoomControls(false);

        XLog.e("UA:" + mUA);

        // With LOAD_NO_CACHE and the app cache off, every load of the page goes to the network.
        app_common_web_view.getSettings().setCacheMode(android.webkit.WebSettings.LOAD_NO_CACHE);
        app_common_web_view.getSettings().setAppCacheEnabled(false);

        app_common_web_view.setDownloadListener(downloadListener);
        // Returning true consumes the long press, so the WebView's own long-press handling does
        // not run.
        app_common_web_view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                return true;
            }
        });

        // The first load is queued only after all settings and clients above are in place.
        setOnRefresh();
    }

    @Override
    protected void onDestroy() {
        // The WebView is destroyed before super.onDestroy, while the bound field still refers to
        // it.
        if (app_common_web_view != null)
            app_common_web_view.destroy();

        // unregisterReceiver throws for a receiver that is not registered; the catch lets
        // onDestroy still reach the player cleanup and super.onDestroy.
        try {
            unregisterReceiver(receiver);
            unregisterReceiver(imageReceiver);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        if (app_common_audio_view != null) {
            app_common_audio_view.onDestroy();
        }

        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // Audio is paused whenever the screen leaves the foreground.
        if (app_common_audio_view != null) {
            app_common_audio_view.pause();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        // onStop turns JavaScript off, so it is switched back on each time the screen returns.
        app_common_web_view.getSettings().setJavaScriptEnabled(true);
        super.onResume();
    }

    /**
     * Created on the main thread during construction, so its messages run there; only what == 1 is
     * handled, by loading WEB_URL after passing it through SystemConfig.url, and all other codes
     * are ignored.
     */
    private Handler handlerRefresh = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    app_common_web_view.loadUrl(SystemConfig.url(WEB_URL));
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Any download the page starts is handed to another app as a browsable ACTION_VIEW intent for
     * that URL; nothing is saved here.
     */
    private DownloadListener downloadListener = new DownloadListener() {
        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            intent.setData(Uri.parse(url));
            startActivity(intent);
        }
    };

    private View.OnClickListener failOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            app_common_web_view.setVisibility(View.VISIBLE);

            app_common_web_view.reload();
        }
    };

    /**
     * Posts a runnable to run after 100 ms, which then sends what = 1 to the same handler, so the
     * load happens on the main thread at least 100 ms after initView returns.
     */
    public void setOnRefresh() {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                Message msg2 = new Message();
                msg2.what = 1;
                handlerRefresh.sendMessage(msg2);
            }
        };
        handlerRefresh.postDelayed(runnable, 100);
    }

    /**
     * Each override only calls super, so page loading, errors and auth requests all get the
     * library's default handling.
     */
    private WebViewClient webViewClient = new WebViewClient() {

        @Override
        public void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
            super.onReceivedError(webView, webResourceRequest, webResourceError);
        }

        @Override
        public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
            super.onReceivedError(webView, errorCode, description, failingUrl);
        }

        @Override
        public void onPageFinished(WebView webView, String url) {
            super.onPageFinished(webView, url);
        }

        @Override
        public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
            super.onPageStarted(webView, url, bitmap);
        }


        @Override
        public void onLoadResource(WebView webView, String url) {
            super.onLoadResource(webView, url);
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView webView, WebResourceRequest webResourceRequest) {
            return super.shouldInterceptRequest(webView, webResourceRequest);
        }

        @Override
        public void onReceivedHttpError(WebView webView, WebResourceRequest webResourceRequest, WebResourceResponse webResourceResponse) {
            super.onReceivedHttpError(webView, webResourceRequest, webResourceResponse);
        }

        @Override
        public void onFormResubmission(WebView webView, Message message, Message message1) {
            super.onFormResubmission(webView, message, message1);
        }

        @Override
        public void doUpdateVisitedHistory(WebView webView, String url, boolean isReload) {
            super.doUpdateVisitedHistory(webView, url, isReload);
        }

        @Override
        public void onReceivedClientCertRequest(WebView webView, ClientCertRequest clientCertRequest) {
            super.onReceivedClientCertRequest(webView, clientCertRequest);
        }

        @Override
        public void onReceivedHttpAuthRequest(WebView webView, HttpAuthHandler httpAuthHandler, String host, String realm) {
            super.onReceivedHttpAuthRequest(webView, httpAuthHandler, host, realm);
        }

        @Override
        public boolean shouldOverrideKeyEvent(WebView webView, KeyEvent keyEvent) {
            return super.shouldOverrideKeyEvent(webView, keyEvent);
        }

        @Override
        public void onUnhandledKeyEvent(WebView webView, KeyEvent keyEvent) {
            super.onUnhandledKeyEvent(webView, keyEvent);
        }

        @Override
        public void onScaleChanged(WebView webView, float v, float v1) {
            super.onScaleChanged(webView, v, v1);
        }

        @Override
        public void onReceivedLoginRequest(WebView webView, String realm, String account, String args) {
            super.onReceivedLoginRequest(webView, realm, account, args);
        }
    };

    /**
     * Reads tmp.png from the external storage root, shrinks it with ImageUtil.getSmallBitmap and
     * saves the copy under FILERESOURCES with a yyyyMMddHHmmss.jpg name; it returns the temporary
     * file, not the saved copy.
     */
    private File createImageFile() {
        File file = new File(Environment.getExternalStorageDirectory() + "/", "tmp.png");
        mCameraPhotoPath = file.getAbsolutePath();

        String SAVE_REAL_PATH = SystemConfig.AndroidConfig.FILERESOURCES;

        String path = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + ".jpg";

        Bitmap bitmapCompress = ImageUtil.getSmallBitmap(mCameraPhotoPath);
        ImageUtil.savaImage(this, bitmapCompress, SAVE_REAL_PATH + path);
        mCameraPhotoPath = SAVE_REAL_PATH + path;

        // The bitmap's pixel memory is freed once it is saved, so it must not be used after this
        // line.
        bitmapCompress.recycle();

        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return file;
    }


    /**
     * Opens the Matisse picker limited to images and one selection, with a camera capture option
     * whose files use the given provider authority; the result comes back to onActivityResult
     * under INPUT_FILE_REQUEST_CODE.
     */
    private void openInputFileAppImage() {
        Matisse
                .from(this)
                .choose(MimeType.ofImage())
                .countable(true)
                .capture(true)
                .captureStrategy(
                        new CaptureStrategy(true, "cn.cc1w.app.ui.fileprovider"))
                .maxSelectable(1)
                .gridExpectedSize(
                        getResources().getDimensionPixelSize(
                                R.dimen.grid_expected_size))
                .restrictOrientation(
                        ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                .thumbnailScale(0.35f)
                .imageEngine(new GlideEngine())
                .forResult(INPUT_FILE_REQUEST_CODE);
    }


    /**
     * Keeps the fullscreen video view and its callback between onShowCustomView and
     * onHideCustomView.
     */
    private WebChromeClient webChromeClient = new WebChromeClient() {
        private View videoView;
        private IX5WebChromeClient.CustomViewCallback customViewCallback;

        // Shows the page's alert text in a native dialog; returning true tells the WebView the
        // alert was handled, so it shows none of its own.
        @Override
        public boolean onJsAlert(WebView webView, final String url, String message, final JsResult jsResult) {
            try {
                AlertDialog.Builder builder = new AlertDialog.Builder(AboutActivity.this).setTitle("系统提示").setMessage(message).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        jsResult.confirm();
                    }
                });
                builder.create();
                builder.show();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            jsResult.cancel();
            return true;
        }

        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            return super.onConsoleMessage(consoleMessage);
        }

        @Override
        public void onReceivedTitle(WebView webView, String title) {
            super.onReceivedTitle(webView, title);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    TextUtils.isEmpty(WEB_TITLE);
                }
            });
        }

        @Override
        public void onProgressChanged(WebView webView, int newProgress) {
        }

        /** 视频 */
        @Override
        public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback customViewCallback) {
            if (this.customViewCallback != null) {
                this.customViewCallback = null;
                return;
            }

            webChromeClient = this;

            videoView = view;
            videoView.setBackgroundColor(Color.BLACK);
            this.customViewCallback = customViewCallback;
            app_common_web_view.setVisibility(View.VISIBLE);
            ccwb_news_video_layout.setVisibility(View.VISIBLE);
            ccwb_news_video_layout.addView(videoView);

            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        // The callback is told the view is gone and then cleared, which lets the guard in
        // onShowCustomView accept the next video; afterwards the layout is emptied, and portrait,
        // the window flags and the theme are restored.
        @Override
        public void onHideCustomView() {
            if (null != videoView) {
                if (null != customViewCallback) {
                    customViewCallback.onCustomViewHidden();
                    customViewCallback = null;
                }
                app_common_web_view.setVisibility(View.VISIBLE);
                ccwb_news_video_layout.setVisibility(View.GONE);
                ccwb_news_video_layout.removeAllViews();
                videoView = null;
            }

            getWindow().setBackgroundDrawable(new ColorDrawable(0xff000000));
            getWindow().getDecorView().setBackgroundColor(0xff000000);

            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            setTheme(R.style.AppTheme);
        }

        // Any request still pending is answered with null first so that page is not left waiting;
        // the new callback is stored and the image picker opened, and returning true tells the
        // WebView the chooser is handled here.
        @Override
        public boolean onShowFileChooser(
                WebView webView, ValueCallback<Uri[]> filePathCallback,
                WebChromeClient.FileChooserParams fileChooserParams) {
            if (mFilePathCallback != null) {
                mFilePathCallback.onReceiveValue(null);
                mFilePathCallback = null;
            }
            mFilePathCallback = filePathCallback;

            openInputFileAppImage();

            return true;
        }

        @Override
        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
            /**
             * Old version.
             */
            mUploadMessage = uploadMsg;
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.setType("image/*");
            AboutActivity.this.startActivityForResult(Intent.createChooser(i, "Image Chooser"), FILECHOOSER_RESULTCODE);
        }
    };

    @Override
    protected void onStop() {
        // Page scripts stop while the screen is not visible; onResume switches them back on.
        app_common_web_view.getSettings().setJavaScriptEnabled(false);
        if (app_common_audio_view != null) {
            app_common_audio_view.stop();
        }
        super.onStop();
    }

    /**
     * Routes each result by request code to the pending upload callback that asked for it, then
     * clears that callback; other codes go to super.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode == FILECHOOSER_RESULTCODE) {
            if (null == mUploadMessage) {
                return;
            }

            // The result is null when the user cancels or no data comes back, and the page is
            // given that null.
            Uri result = intent == null || resultCode != RESULT_OK ? null : intent.getData();
            if (result != null) {
                String path = ImageFilePath.getPath(this, result);
                if (!TextUtils.isEmpty(path)) {
                    result = Uri.parse("file:///" + path);
                }
            }
            mUploadMessage.onReceiveValue(result);
            mUploadMessage = null;

        } else if (requestCode == INPUT_FILE_REQUEST_CODE) {
            if (null == mFilePathCallback) {
                super.onActivityResult(requestCode, resultCode, intent);
                return;
            }

            // Stays null unless the result is RESULT_OK; maxSelectable(1) means at most one Uri is
            // chosen, and only the first is passed on.
            Uri[] results = null;
            if (resultCode == RESULT_OK) {
                List<Uri> result = Matisse.obtainResult(intent);
                results = new Uri[]{result.get(0)};
            }

            mFilePathCallback.onReceiveValue(results);
            mFilePathCallback = null;

        } else {
            super.onActivityResult(requestCode, resultCode, intent);
        }
    }

    /**
     * Back first walks the WebView's history; the default back handling runs only when there is no
     * earlier page.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && app_common_web_view != null && app_common_web_view.canGoBack()) {
            app_common_web_view.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Registers AudioReceiver for the audio action; a broadcast with a "path" extra then opens the
     * player panel.
     */
    private void audioIF() {
        receiver = new AudioReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("app.culture.xishan.cn.xishanculture.audio");
        registerReceiver(receiver, intentFilter);
    }

    /**
     * The player is reset, given controls and stopped before the new source is set; an IOException
     * from setDataSource is only logged, and the panel stays visible.
     */
    private void showAudio(String path_) {
        app_common_audio_view.reset();
        app_common_audio_view.setUpControls();
        app_common_audio_view.stop();
        app_common_audio_view_layout.setVisibility(View.VISIBLE);
        try {
            app_common_audio_view.setDataSource(path_);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Installs the close button's listener, which hides the panel and stops playback.
     */
    private void closeAudio() {
        app_common_audio_close_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                app_common_audio_view_layout.setVisibility(View.GONE);
                app_common_audio_view.stop();
            }
        });
    }

    /**
     * Registers ImageReceiver for the image action, whose "index" extra goes to showImage.
     */
    private void imageIF() {
        imageReceiver = new ImageReceiver();
        IntentFilter imageintentFilter = new IntentFilter();
        imageintentFilter.addAction("app.culture.xishan.cn.xishanculture.image");
        registerReceiver(imageReceiver, imageintentFilter);
    }

    /**
     * Opens the image viewer for this page's NID at the given index, but only when WEB_ID is
     * non-empty.
     */
    private void showImage(String index) {
        if (WEB_ID.length() > 0) {
            Intent intent = new Intent(this, ShowImageAcitvity.class);
            intent.putExtra("NID", WEB_ID);
            intent.putExtra("INDEX", index);
            startActivity(intent);
        }
    }

    /**
     * The catch keeps any exception from showAudio from escaping onReceive.
     */
    private class AudioReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("app.culture.xishan.cn.xishanculture.audio")) {
                String path = intent.getStringExtra("path");
                try {
                    showAudio(path);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

    /**
     * Passes the broadcast's "index" string to showImage; any exception is caught and logged.
     */
    private class ImageReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("app.culture.xishan.cn.xishanculture.image")) {
                try {
                    showImage(intent.getStringExtra("index"));
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
    }
}
