/*
 * Shows one web column in an embedded WebView that loads the "url" argument, with JavaScript
 * enabled and the JavaScriptManage bridge exposed to the page. The clients send mail, map and
 * phone links to the system, show fullscreen custom views in an overlay frame, turn page alerts
 * into native dialogs and serve page file inputs from an image picker. Picker results come back
 * through onActivityResult, which passes them to the pending upload callback that matches the
 * request code and then clears it. The lifecycle methods pause, resume, toggle JavaScript and
 * destroy the WebView in step with the fragment.
 */
package app.culture.xishan.cn.xishanculture.ui.activity.info.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import app.culture.xishan.cn.xishanculture.R;
import app.culture.xishan.cn.xishanculture.common.constant.SystemConfig;
import app.culture.xishan.cn.xishanculture.common.constant.SystemUtils;
import app.culture.xishan.cn.xishanculture.common.util.ImageFilePath;
import app.culture.xishan.cn.xishanculture.ui.activity.detail.JavaScriptManage;

import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.export.external.interfaces.JsResult;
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

/**
 * 网页栏目，参数"url"
 */
public class InfoWebFragment extends Fragment {
    /**
     * Request code of the older single-file chooser path in openFileChooser; onActivityResult
     * tells the two picker paths apart by this code.
     */
    private static final int FILECHOOSER_RESULTCODE = 2;
    /**
     * Request code of the image picker that openInputFileAppImage starts for onShowFileChooser.
     */
    public static final int INPUT_FILE_REQUEST_CODE = 1;

    private Activity activity;
    private View view;
    private WebView app_common_web_view;
    private FrameLayout ccwb_news_video_layout;
    private JavaScriptManage javaScriptManage;
    private String WEB_URL = "";

    /**
     * Pending callbacks of the page's file input: at most one of each is held, and each is cleared
     * after it receives a value.
     */
    private ValueCallback<Uri> mUploadMessage;
    private ValueCallback<Uri[]> mFilePathCallback;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
        // Inflated once with no parent, and onCreateView returns this same view, so recreating the
        // fragment's view does not rerun initView or reload the page.
        view = activity.getLayoutInflater().inflate(R.layout.app_info_web_layout, null);
        initView();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved under the same key as the argument.
        outState.putString("url", WEB_URL);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return view;
    }

    public void initView() {
        WEB_URL = getArguments().getString("url");

        app_common_web_view = (WebView) view.findViewById(R.id.app_common_web_view);
        ccwb_news_video_layout = (FrameLayout) view.findViewById(R.id.app_news_video_layout);

        CookieSyncManager.createInstance(activity);
        CookieSyncManager.getInstance().startSync();
        // Session cookies from earlier pages are dropped before the first load.
        CookieManager.getInstance().removeSessionCookie();

        javaScriptManage = new JavaScriptManage(activity, activity);

        app_common_web_view.setWebViewClient(webViewClient);
        app_common_web_view.setWebChromeClient(webChromeClient);
        // Page scripts reach JavaScriptManage under the name Android, for example window.Android.
        app_common_web_view.addJavascriptInterface(javaScriptManage, "Android");
        app_common_web_view.getSettings().setJavaScriptEnabled(true);
        app_common_web_view.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        app_common_web_view.setHorizontalScrollBarEnabled(false);
        app_common_web_view.setVerticalScrollBarEnabled(false);
        app_common_web_view.setScrollbarFadingEnabled(false);

        String user_agent = app_common_web_view.getSettings().getUserAgentString();
        // Starts from the default user agent string and passes it through
        // SystemUtils.setWebViewUserAgent before the first load.
        app_common_web_view.getSettings().setUserAgentString(SystemUtils.setWebViewUserAgent(user_agent));

        // Wide viewport plus overview mode lays the page out at its declared width and zooms out
        // to fit the screen; pinch zoom stays available without on-screen controls.
        app_common_web_view.getSettings().setUseWideViewPort(true);
        app_common_web_view.getSettings().setLoadWithOverviewMode(true);
        app_common_web_view.getSettings().setSupportZoom(true);
        app_common_web_view.getSettings().setBuiltInZoomControls(false);
        app_common_web_view.getSettings().setDisplayZoomControls(false);
        app_common_web_view.getSettings().setDomStorageEnabled(true);
        app_common_web_view.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        // 8 * 1024 * 1024 is 8,388,608 bytes of application cache, stored under
        // SystemConfig.AndroidConfig.FILEDB.
        app_common_web_view.getSettings().setAppCacheMaxSize(8 * 1024 * 1024);
        app_common_web_view.getSettings().setAppCachePath(SystemConfig.AndroidConfig.FILEDB);
        app_common_web_view.getSettings().setAllowFileAccess(true);
        app_common_web_view.getSettings().setAppCacheEnabled(true);
        app_common_web_view.getSettings().setAllowContentAccess(true);

        app_common_web_view.loadUrl(SystemConfig.url(WEB_URL));
    }

    private WebViewClient webViewClient = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // These schemes are handed to the system as ACTION_VIEW intents; returning true keeps
            // the WebView from loading them, while false lets it load every other url itself.
            if (url.startsWith("mailto:") || url.startsWith("geo:") || url.startsWith("tel:")) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                activity.startActivity(intent);
                return true;
            }
            return false;
        }
    };

    private WebChromeClient webChromeClient = new WebChromeClient() {
        private IX5WebChromeClient.CustomViewCallback customViewCallback;
        private View videoView;

        @Override
        public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback callback) {
            // While a custom view is already held, a further request only clears the stored
            // callback and shows nothing.
            if (customViewCallback != null) {
                customViewCallback = null;
                return;
            }
            videoView = view;
            videoView.setBackgroundColor(Color.BLACK);
            customViewCallback = callback;

            ccwb_news_video_layout.setVisibility(View.VISIBLE);
            ccwb_news_video_layout.addView(videoView);
            // The custom view is shown landscape and fullscreen; onHideCustomView reverts both.
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        @Override
        public void onHideCustomView() {
            if (videoView != null) {
                if (customViewCallback != null) {
                    // The callback is told the custom view is gone before the overlay is emptied.
                    customViewCallback.onCustomViewHidden();
                    customViewCallback = null;
                }
                ccwb_news_video_layout.setVisibility(View.GONE);
                ccwb_news_video_layout.removeAllViews();
                videoView = null;
            }
            activity.getWindow().setBackgroundDrawable(new ColorDrawable(Color.BLACK));
            // Orientation, the fullscreen flag and the theme are reset even when no custom view
            // was held.
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            activity.setTheme(R.style.AppTheme);
        }

        @Override
        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
            mUploadMessage = uploadMsg;
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.setType("image/*");
            // The result comes back to onActivityResult under FILECHOOSER_RESULTCODE, where
            // mUploadMessage receives the chosen image.
            startActivityForResult(Intent.createChooser(i, "Image Chooser"), FILECHOOSER_RESULTCODE);
        }

        @Override
        public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> filePath, FileChooserParams fileChooserParams) {
            // An earlier request that never got an answer is completed with null first, so the
            // page is not left waiting on it.
            if (mFilePathCallback != null) {
                mFilePathCallback.onReceiveValue(null);
                mFilePathCallback = null;
            }
            mFilePathCallback = filePath;
            openInputFileAppImage();
            // Returning true tells the WebView that the app will deliver the result through
            // mFilePathCallback.
            return true;
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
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
            // The alert result is cancelled right away, so the page script continues without
            // waiting for the dialog's button.
            result.cancel();
            return true;
        }
    };

    private void openInputFileAppImage() {
        // Started from the fragment, so the result arrives in this fragment's onActivityResult
        // with INPUT_FILE_REQUEST_CODE; one image may be picked or taken with the camera, and
        // captures use the FileProvider authority given here.
        Matisse.from(InfoWebFragment.this)
                .choose(MimeType.ofImage())
                .countable(true)
                .capture(true)
                .captureStrategy(new CaptureStrategy(true, "cn.cc1w.app.ui.fileprovider"))
                .maxSelectable(1)
                .gridExpectedSize(activity.getResources().getDimensionPixelSize(R.dimen.grid_expected_size))
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                .thumbnailScale(0.35f)
                .imageEngine(new GlideEngine())
                .forResult(INPUT_FILE_REQUEST_CODE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode == FILECHOOSER_RESULTCODE) {
            if (null == mUploadMessage)
                return;
            // A cancelled pick or a missing intent yields null, and the callback below still
            // receives it.
            Uri result = intent == null || resultCode != Activity.RESULT_OK ? null : intent.getData();
            if (result != null) {
                String path = ImageFilePath.getPath(activity, result);
                // When a file path can be resolved, the content uri is replaced by a file uri
                // built from that path; otherwise the original uri is passed on.
                if (!TextUtils.isEmpty(path)) {
                    result = Uri.parse("file:///" + path);
                }
            }
            mUploadMessage.onReceiveValue(result);
            mUploadMessage = null;
            return;
        } else if (requestCode == INPUT_FILE_REQUEST_CODE && mFilePathCallback != null) {
            Uri[] results = null;
            if (resultCode == Activity.RESULT_OK) {
                // Only the first selected image is delivered, and maxSelectable(1) limits the
                // picker to one; a cancelled pick sends null.
                results = new Uri[]{Matisse.obtainResult(intent).get(0)};
            }
            mFilePathCallback.onReceiveValue(results);
            mFilePathCallback = null;
            return;
        }
        // Other request codes, and a picker result that arrives with no pending callback, go to
        // the default handling.
        super.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        app_common_web_view.onResume();
        // JavaScript is turned back on here because onStop turns it off.
        app_common_web_view.getSettings().setJavaScriptEnabled(true);
    }

    @Override
    public void onPause() {
        super.onPause();
        app_common_web_view.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Disables scripts while the fragment is stopped; onResume restores them.
        app_common_web_view.getSettings().setJavaScriptEnabled(false);
    }

    @Override
    public void onDestroy() {
        if (app_common_web_view != null) {
            // The null check covers the case where initView did not finish assigning the WebView.
            app_common_web_view.destroy();
        }
        super.onDestroy();
    }
}
