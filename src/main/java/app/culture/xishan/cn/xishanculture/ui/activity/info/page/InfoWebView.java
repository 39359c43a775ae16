/*
 * Hosts a web page inside an activity using the Tencent X5 WebView. The activity builds it with a
 * URL and calls getView, which inflates the layout, sets up cookies, the JavaScript bridge and the
 * web settings, and starts loading. The host must forward its lifecycle calls and onActivityResult
 * here, because file picks started by the page return through the activity. Mail, map and phone
 * links leave the page for system apps. Fullscreen video moves into an overlay frame in landscape,
 * and JavaScript alerts appear as native dialogs.
 */
package app.culture.xishan.cn.xishanculture.ui.activity.info.page;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import app.culture.xishan.cn.xishanculture.R;
import app.culture.xishan.cn.xishanculture.common.constant.SystemConfig;
import app.culture.xishan.cn.xishanculture.common.constant.SystemUtils;
import app.culture.xishan.cn.xishanculture.common.util.ImageFilePath;
import app.culture.xishan.cn.xishanculture.common.util.ImageUtil;
import app.culture.xishan.cn.xishanculture.ui.activity.detail.JavaScriptManage;

import com.tencent.smtt.export.external.interfaces.ClientCertRequest;
import com.tencent.smtt.export.external.interfaces.ConsoleMessage;
import com.tencent.smtt.export.external.interfaces.HttpAuthHandler;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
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

/**
 * Each instance owns one WebView, created in initView. The lifecycle methods, except onDestroy,
 * use that view without a null check, so getView must run before onResume, onPause or onStop.
 */
public class InfoWebView {

    private View view;
    private Activity activity;

    private JavaScriptManage javaScriptManage;


    /**
     * Raw address from the caller; initView passes it through SystemConfig.url before loading, so
     * it need not be the final URL.
     */
    private String WEB_URL = "";
    private WebView app_common_web_view;
    private FrameLayout ccwb_news_video_layout;

    /**
     * Only stores the activity and URL; nothing is inflated or loaded until getView.
     */
    public InfoWebView(Activity c, String url) {
        activity = c;
        WEB_URL = url;
    }


    /**
     * Each call runs initView again, so each call inflates a new layout, creates a new WebView and
     * loads the page again. Callers should normally call it once and keep the view.
     */
    public View getView() {
        initView();
        return view;
    }

    public void initView() {

        view = activity.getLayoutInflater().inflate(R.layout.app_info_web_layout, null);

        app_common_web_view = (WebView) view.findViewById(R.id.app_common_web_view);
        // The video overlay frame stays empty until the chrome client moves a fullscreen video
        // view into it.
        ccwb_news_video_layout = (FrameLayout) view.findViewById(R.id.app_news_video_layout);

        // Starts cookie syncing and drops session cookies, so a new page view does not carry
        // session cookies from earlier browsing.
        CookieSyncManager.createInstance(activity);
        CookieSyncManager.getInstance().startSync();
        CookieManager.getInstance().removeSessionCookie();

        // The same activity is passed for both constructor arguments of the bridge.
        javaScriptManage = new JavaScriptManage(activity, activity);

        app_common_web_view.setWebViewClient(webViewClient);
        app_common_web_view.setWebChromeClient(webChromeClient);
        // Page scripts reach the bridge as the global object named Android; JavaScript is enabled
        // on the next line, so the bridge is usable once the page loads.
        app_common_web_view.addJavascriptInterface(javaScriptManage, "Android");
        app_common_web_view.getSettings().setJavaScriptEnabled(true);
        app_common_web_view.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

        app_common_web_view.setHorizontalScrollBarEnabled(false);
        app_common_web_view.setVerticalScrollBarEnabled(false);
        app_common_web_view.setScrollbarFadingEnabled(false);

        // The default agent string is passed through SystemUtils, and the string it returns
        // replaces the WebView's agent for every request this view makes.
        String user_agent = app_common_web_view.getSettings().getUserAgentString();


        String new_user_agent = SystemUtils.setWebViewUserAgent(user_agent);
        app_common_web_view.getSettings().setUserAgentString(new_user_agent);

        // Wide viewport together with overview mode makes pages with a viewport wider than the
        // screen start zoomed out to fit its width.
        app_common_web_view.getSettings().setUseWideViewPort(true);
        app_common_web_view.getSettings().setLoadWithOverviewMode(true);
        //设置内置的缩放控件。若为false，则该WebView不可缩放
        app_common_web_view.getSettings().setSupportZoom(true);
        // Pinch zoom stays allowed through setSupportZoom, while these two calls keep the
        // on-screen zoom buttons hidden.
        app_common_web_view.getSettings().setBuiltInZoomControls(false);
        //隐藏原生的缩放控件
        app_common_web_view.getSettings().setDisplayZoomControls(false);
        // These two lines are overridden below: the later LOAD_DEFAULT and
        // setAppCacheEnabled(true) calls are the values that take effect.
        app_common_web_view.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        app_common_web_view.getSettings().setAppCacheEnabled(false);

        app_common_web_view.getSettings().setDomStorageEnabled(true);
        app_common_web_view.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        // Caps the application cache at 8 * 1024 * 1024 = 8,388,608 bytes (8 MB), stored under the
        // FILEDB directory set on the next line.
        app_common_web_view.getSettings().setAppCacheMaxSize(8 * 1024 * 1024);
        app_common_web_view.getSettings().setAppCachePath(SystemConfig.AndroidConfig.FILEDB);
        app_common_web_view.getSettings().setAllowFileAccess(true);
        app_common_web_view.getSettings().setAppCacheEnabled(true);
        app_common_web_view.getSettings().setAllowContentAccess(true);

        // Loading starts here, after all clients and settings are in place, so the first request
        // already uses the custom agent and JavaScript bridge.
        app_common_web_view.loadUrl(SystemConfig.url(WEB_URL));

    }


    private WebViewClient webViewClient = new WebViewClient() {

        // Returning true tells the WebView the app handled the URL and it must not load it;
        // returning false lets the WebView load it in place.
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Only these three schemes are sent to the system as ACTION_VIEW intents, for example
            // a tel: link opens the dialer; http and https links stay inside this WebView.
            if (url.startsWith("mailto:") || url.startsWith("geo:") || url.startsWith("tel:")) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                activity.startActivity(intent);
                return true;
            }
            return false;
        }


        // This override and every one below in this client only call super, so their behavior is
        // the library default.
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
        }


        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            return super.shouldInterceptRequest(view, request);
        }

        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            super.onReceivedHttpError(view, request, errorResponse);
        }

        @Override
        public void onFormResubmission(WebView view, Message dontResend, Message resend) {
            super.onFormResubmission(view, dontResend, resend);
        }

        @Override
        public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
            super.doUpdateVisitedHistory(view, url, isReload);
        }

        @Override
        public void onReceivedClientCertRequest(WebView view, ClientCertRequest request) {
            super.onReceivedClientCertRequest(view, request);
        }

        @Override
        public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
            super.onReceivedHttpAuthRequest(view, handler, host, realm);
        }

        @Override
        public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
            return super.shouldOverrideKeyEvent(view, event);
        }

        @Override
        public void onUnhandledKeyEvent(WebView view, KeyEvent event) {
            super.onUnhandledKeyEvent(view, event);
        }

        @Override
        public void onScaleChanged(WebView view, float oldScale, float newScale) {
            super.onScaleChanged(view, oldScale, newScale);
        }

        @Override
        public void onReceivedLoginRequest(WebView view, String realm, String account, String args) {
            super.onReceivedLoginRequest(view, realm, account, args);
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
     * The null check lets the host call this even if getView never ran.
     */
    public void onDestroy() {
        if (app_common_web_view != null) {
            app_common_web_view.destroy();
        }
    }


    private Handler handlerRefresh = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == 1)
                app_common_web_view.loadUrl("");
        }
    };



    private WebChromeClient webChromeClient = new WebChromeClient() {

        // Shared between onShowCustomView and onHideCustomView: the callback and view of the
        // fullscreen video currently shown, both null when none is showing.
        private IX5WebChromeClient.CustomViewCallback customViewCallback;
        private View videoView;

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
        }

        @Override
        public void onProgressChanged(WebView view, int progress) {

        }

        // When a video asks for fullscreen, its view is placed on a black background in the
        // overlay frame, and the activity turns landscape and hides the status bar.
        @Override
        public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback callback) {

            // If a callback is already stored, this request is not shown; the stored callback is
            // cleared and the method returns.
            if (customViewCallback != null) {
                customViewCallback = null;
                return;
            }
            webChromeClient = this;
            videoView = view;
            videoView.setBackgroundColor(Color.BLACK);
            customViewCallback = callback;

            app_common_web_view.setVisibility(View.VISIBLE);
            ccwb_news_video_layout.setVisibility(View.VISIBLE);
            ccwb_news_video_layout.addView(videoView);

            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        }


        // The cleanup block runs only when a video view is showing; the window changes after it
        // run every time.
        @Override
        public void onHideCustomView() {
            if (videoView != null) {
                if (customViewCallback != null) {
                    // Tells the WebView the fullscreen view is gone before the reference is
                    // dropped, so the page can resume inline playback.
                    customViewCallback.onCustomViewHidden();
                    customViewCallback = null;
                }
                app_common_web_view.setVisibility(View.VISIBLE);
                ccwb_news_video_layout.setVisibility(View.GONE);
                // Removing the video from the frame lets the WebView take it back; the frame is
                // also hidden so the page shows again.
                ccwb_news_video_layout.removeAllViews();

                videoView = null;
            }
            activity.getWindow().setBackgroundDrawable(new ColorDrawable(Color.BLACK));
            activity.getWindow().getDecorView().setBackgroundColor(Color.BLACK);
            // Restores portrait and the status bar, undoing the landscape and fullscreen set in
            // onShowCustomView.
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            activity.setTheme(R.style.AppTheme);
        }


        //扩展浏览器上传文件
        @Override
        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
            // Legacy upload path: the callback waits in mUploadMessage until onActivityResult
            // receives request code FILECHOOSER_RESULTCODE, and the system chooser offers only
            // images.
            mUploadMessage = uploadMsg;
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.setType("image/*");
            activity.startActivityForResult(Intent.createChooser(i, "Image Chooser"), FILECHOOSER_RESULTCODE);

        }

        // Newer upload path: the page's callback is stored and the image picker opens;
        // onActivityResult later delivers the pick with INPUT_FILE_REQUEST_CODE.
        @Override
        public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> filePath, FileChooserParams fileChooserParams) {
            // Double check that we don't have any existing callbacks
            if (mFilePathCallback != null) {
                mFilePathCallback.onReceiveValue(null);
                mFilePathCallback = null;
            }
            mFilePathCallback = filePath;

            openInputFileAppImage();

            // True tells the WebView the app has taken the callback and will deliver a result
            // itself.
            return true;
        }


        @Override
        public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
            try {
                // The dialog's OK button confirms the alert result; any exception while building
                // or showing the dialog is printed and not rethrown.
                AlertDialog.Builder b = new AlertDialog.Builder(activity);

                b.setTitle("系统提示")
                        .setMessage(message)

                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                result.confirm();
                            }
                        });

                b.create();

                b.show();

            } catch (Exception ex) {

                ex.printStackTrace();
            }
            result.cancel();
            return true;
        }


        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            return super.onConsoleMessage(consoleMessage);
        }
    };
    /**
     * Pending callback of the legacy upload path; it is used once and cleared in onActivityResult.
     */
    private android.webkit.ValueCallback<Uri> mUploadMessage;

    /**
     * The two request codes let onActivityResult tell the flows apart: 2 for the system chooser, 1
     * for the image picker.
     */
    private static final int FILECHOOSER_RESULTCODE = 2;
    public static final int INPUT_FILE_REQUEST_CODE = 1;
    private android.webkit.ValueCallback<Uri[]> mFilePathCallback;
    private String mCameraPhotoPath;

    private File createImageFile() {

        File tmpFile = new File(Environment.getExternalStorageDirectory() + "/", "tmp.png");

        mCameraPhotoPath = tmpFile.getAbsolutePath();

        //压缩后保存到资源目录
        String dir = SystemConfig.AndroidConfig.FILERESOURCES;
        String fileName = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + ".jpg";
        Bitmap smallBitmap = ImageUtil.getSmallBitmap(mCameraPhotoPath);
        ImageUtil.savaImage(activity, smallBitmap, dir + fileName);
        mCameraPhotoPath = dir + fileName;
        smallBitmap.recycle();

        if (!tmpFile.exists()) {
            try {
                tmpFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return tmpFile;

    }


    /**
     * The host activity must forward its results here. Codes that match neither flow, or code 1
     * with no pending callback, are ignored.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode == FILECHOOSER_RESULTCODE) {
            // With no pending legacy callback there is nobody to answer, so the result is dropped.
            if (null == mUploadMessage)
                return;
            // Cancelling, or a missing intent, gives null, which tells the page no file was
            // chosen.
            Uri result = intent == null || resultCode != Activity.RESULT_OK ? null : intent.getData();
            if (result != null) {
                // Tries to turn the content URI into a file path; if no path is found, the
                // original URI is delivered unchanged.
                String path = ImageFilePath.getPath(activity, result);
                if (!TextUtils.isEmpty(path)) {
                    result = Uri.parse("file:///" + path);
                }
            }
            mUploadMessage.onReceiveValue(result);
            mUploadMessage = null;
        } else if (requestCode == INPUT_FILE_REQUEST_CODE && mFilePathCallback != null) {
            // Results stay null unless the pick succeeded, so a cancel sends null to the page.
            Uri[] results = null;
            if (resultCode == Activity.RESULT_OK) {
                // The picker allows only one selection, so only the first URI is taken; one picked
                // photo gives a one-element array.
                results = new Uri[]{Matisse.obtainResult(intent).get(0)};
            }
            mFilePathCallback.onReceiveValue(results);
            // Clearing the callback after use stops a later result from reaching a page request
            // that has already been answered.
            mFilePathCallback = null;
        }
    }

    /**
     * JavaScript is turned back on here because onStop turns it off while the activity is not
     * visible.
     */
    public void onResume() {
        app_common_web_view.getSettings().setJavaScriptEnabled(true);
        app_common_web_view.onResume();
    }

    public void onStop() {
        app_common_web_view.getSettings().setJavaScriptEnabled(false);
    }

    /**
     * Pauses the WebView's processing, such as media and timers, while the activity is in the
     * background.
     */
    public void onPause() {
        app_common_web_view.onPause();
    }


    /**
     * Opens the image picker: images only, a single choice, numbered selection marks, camera
     * capture through the given file provider, portrait only, thumbnails at 0.35 scale loaded with
     * Glide. The result returns to the activity under INPUT_FILE_REQUEST_CODE.
     */
    private void openInputFileAppImage() {
        Matisse.from(activity)
                .choose(MimeType.ofImage())
                .countable(true)  //是否显示数字
                .capture(true)  //是否使用摄像头拍照
                .captureStrategy(new CaptureStrategy(true, "cn.cc1w.app.ui.fileprovider"))
                .maxSelectable(1)  //设置选择的最大数
                .gridExpectedSize(activity.getResources().getDimensionPixelSize(R.dimen.grid_expected_size))
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                .thumbnailScale(0.35f)  //缩放比
                .imageEngine(new GlideEngine())  //图片加载引擎
                .forResult(INPUT_FILE_REQUEST_CODE);

    }


}
