/*
 * Exercises the heritage and exhibition lists, the web page bridge and media playback under
 * Robolectric against the test server. Screens are reached by clicking a home grid tile or through
 * IntentToActivity from a blank host activity, and next builds whichever activity was started last
 * with its intent. The page's JavaScript bridge is taken from the shadow WebView under the name
 * Android and called directly in place of page scripts. Media sources are registered with
 * ShadowMediaPlayer before playback starts, and the video surface is created by hand through
 * surface. The text helpers here walk only views whose own visibility is VISIBLE.
 */
package app.culture.xishan.cn.xishanculture;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.sdk.WebView;

import java.io.IOException;

import Aliyun.video.widget.AliyunVodPlayerView;
import app.culture.xishan.cn.xishanculture.ui.activity.audio.ShowAudioAcitvity;
import app.culture.xishan.cn.xishanculture.ui.activity.detail.JavaScriptManage;
import app.culture.xishan.cn.xishanculture.ui.activity.home.HomeActivity;
import app.culture.xishan.cn.xishanculture.ui.activity.info.InfoActivity;
import app.culture.xishan.cn.xishanculture.ui.activity.legacy.LegacyFragmentActivity;
import app.culture.xishan.cn.xishanculture.ui.activity.resource.ResourceFragmentActivity;
import app.culture.xishan.cn.xishanculture.ui.activity.sing.SingDetailActivity;
import app.culture.xishan.cn.xishanculture.ui.activity.user.AboutActivity;
import app.culture.xishan.cn.xishanculture.ui.base.IntentToActivity;
import app.culture.xishan.cn.xishanculture.ui.custom.video.VideoPlayerView;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

// Heritage, exhibition and media jobs against the server replacement.
public class MediaJobsTest extends AppTestCase {

    // Home grid "非遗传承" -> each of the seven tabs lists its fy_* column; the 传承人 filter; a row opens its page.
    @Test
    public void heritageTabs() {
        // vf_22 is the heritage tile; tabs then checks each of the seven tabs by its first title.
        Activity legacy = fromHome(R.id.vf_22);
        assertTrue(legacy instanceof LegacyFragmentActivity);
        assertEquals("非遗传承", ((TextView) legacy.findViewById(R.id.app_common_head_tv_title)).getText().toString());
        tabs(legacy, "非遗资讯", "非遗项目申报启动", "非遗名录", "西山剪纸", "非遗文化", "木雕技艺", "文化新闻", "非遗文化新闻一",
                "风采展示", "剪纸作品", "通知公告", "非遗名录公示", "传承人", "王秀兰");
        // After the 省级 filter the list shows 刘长海 and no longer 王秀兰.
        filter(legacy, "省级");
        waitText(legacy, "刘长海");
        assertFalse(texts(legacy).contains("王秀兰"));
        // An inheritor row starts AboutActivity with the node's content page URL as the url extra.
        click(legacy, "李德才");
        Intent page = shadowOf(legacy).getNextStartedActivity();
        assertEquals(AboutActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(server.url() + "/sywhApp/node/content/642", page.getStringExtra("url"));
    }

    // Home grid "文化展览" -> each of the five tabs lists its column; 作品展示 filtered by type; a video row opens the video detail.
    @Test
    public void exhibitionTabs() {
        // vf_55 opens the exhibition screen; tabs checks four tabs by their first titles before
        // the works tab is filtered.
        Activity res = fromHome(R.id.vf_55);
        assertTrue(res instanceof ResourceFragmentActivity);
        tabs(res, "展览资讯", "文物普查工作启动", "景区风光", "西山森林公园", "文物展示", "青铜鼎", "作品展示", "书法作品展");
        // The 绘画 filter keeps 少儿书画展 and drops 书法作品展.
        filter(res, "绘画");
        waitText(res, "少儿书画展");
        assertFalse(texts(res).contains("书法作品展"));
        click(res, "影像展播");
        waitText(res, "文化馆宣传片");
        // A row of the video tab starts SingDetailActivity for nid 731 instead of playing inline.
        click(res, "文化馆宣传片");
        Activity video = next(res);
        assertTrue(video instanceof SingDetailActivity);
        assertEquals("731", video.getIntent().getStringExtra("nid"));
        AliyunVodPlayerView player = video.findViewById(R.id.video_view);
        // The player's auth info is set only after the detail response, so the test waits for it
        // before reading vid and cover.
        waitFor(() -> player.getAuthInfo() != null);
        assertEquals("vid731", player.getAuthInfo().getVid());
        assertEquals(server.url() + "/img/video731.png", player.getCoverUri());
    }

    // The video tab's PlayViewCallBack.play is never called (a row opens the video detail, above) and
    // the player layer holds no player; there is nothing inline to drive.

    // Page JS Android.showVideo(path) -> ShowVideoAcitvity plays it after 2 s; a source that cannot be
    // opened ends in the screen's message and closes it.
    @Test
    public void videoFromPage() throws Exception {
        Activity page = page("301");
        String ok = server.url() + "/media/show.mp4", bad = server.url() + "/media/broken.mp4";
        // The good source is registered as a 60000 ms clip and the bad one to throw IOException on
        // open, so the shadow player succeeds or fails by URL.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(ok), new ShadowMediaPlayer.MediaInfo(60000, 0));
        ShadowMediaPlayer.addException(DataSource.toDataSource(bad), new IOException("cannot open"));
        bridge(page).showVideo(ok);
        Activity video = next(page);
        assertEquals(ok, video.getIntent().getStringExtra("path"));
        // Robolectric creates no surface by itself, so surface fires surfaceCreated before the
        // test waits for playback and the hidden loading layer.
        VideoPlayerView player = surface(video);
        waitFor(() -> player.isPlaying());
        assertEquals(View.GONE, video.findViewById(R.id.app_commond_layout_init_layout).getVisibility());

        bridge(page).showVideo(bad);
        Activity broken = next(page);
        // The broken source fails once the surface exists; the screen then toasts and finishes.
        surface(broken);
        waitFor(broken::isFinishing);
        assertEquals("视频解析错误，请稍后再试....", ShadowToast.getTextOfLatestToast());
    }

    // showVideo(*.mp3) -> ShowAudioAcitvity plays it; showAudio(path) -> the page's audio panel, closed by its icon.
    @Test
    public void audio() throws Exception {
        Activity page = page("301");
        String song = server.url() + "/media/song.mp3";
        // A 180000 ms clip shows as 03:00 total, with 00:00 as the position before any progress.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(song), new ShadowMediaPlayer.MediaInfo(180000, 0));
        // A path ending in .mp3 given to showVideo starts ShowAudioAcitvity instead of the video
        // screen.
        bridge(page).showVideo(song);
        Activity audio = next(page);
        assertEquals(ShowAudioAcitvity.class, audio.getClass());
        waitText(audio, "00:00 / 03:00");

        // showAudio plays inside the page: its audio panel turns visible with the same timing, and
        // the close icon hides it again.
        bridge(page).showAudio(song);
        View panel = page.findViewById(R.id.app_common_audio_view_layout);
        waitFor(() -> panel.getVisibility() == View.VISIBLE && find(panel, "00:00 / 03:00") != null);
        page.findViewById(R.id.app_common_audio_close_layout).performClick();
        assertEquals(View.GONE, panel.getVisibility());
    }

    // Page JS ShowPicSrc("2") -> ShowImageAcitvity on picture 2 of the review; a review's strip -> ShowImage2Acitvity.
    @Test
    public void picturesFullScreen() {
        Activity page = page("301");
        // The picture index goes over as a string, reaches the viewer as INDEX, and picture 2 of
        // three shows as 2/3 with the spinner hidden.
        bridge(page).ShowPicSrc("2");
        // A wait whose condition is already true lets the bridge's work run before the started
        // intent is read.
        waitFor(() -> true);
        Activity viewer = next(page);
        assertEquals("2", viewer.getIntent().getStringExtra("INDEX"));
        waitText(viewer, "2/3");
        assertEquals(View.GONE, viewer.findViewById(R.id.app_common_loading).getVisibility());

        // Clicking child 2 of review 302's strip opens the viewer at 3/3, so strip positions count
        // from zero while the label counts from one.
        Activity review = open(SingDetailActivity.class, new Intent().putExtra("nid", "302").putExtra("type", 1));
        ViewGroup strip = review.findViewById(R.id.layout_pic);
        waitFor(() -> strip.getChildCount() == 3);
        strip.getChildAt(2).performClick();
        waitText(next(review), "3/3");
    }

    // The "Android" bridge's toast and alert, file input through the picker, downloads, tel:/mailto: links, JS alerts.
    @Test
    public void webFeatures() {
        Activity page = page("301");
        JavaScriptManage js = bridge(page);
        js.getToast("已复制");
        assertEquals("已复制", ShadowToast.getTextOfLatestToast());
        assertEquals("1.0", js.getSysVerSion());
        js.commonAlert("提示", "内容");
        assertEquals("内容", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        WebView web = page.findViewById(R.id.app_common_web_view);
        // A one-element array lets the lambda store the URIs handed to the file callback.
        Uri[][] chosen = new Uri[1][];
        // The file request starts a GET_CONTENT pick for result; delivering RESULT_OK with one
        // image URI hands exactly that URI to the callback.
        web.getWebChromeClient().onShowFileChooser(web, v -> chosen[0] = v, null);
        ShadowActivity.IntentForResult pick = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        Uri img = Uri.parse("content://media/external/images/media/7");
        shadowOf(page).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(img));
        assertArrayEquals(new Uri[]{img}, chosen[0]);

        String file = server.url() + "/files/guide.pdf";
        // The download listener sits on the platform WebView returned by getView; a started
        // download opens the file URL in another activity.
        shadowOf((android.webkit.WebView) web.getView()).getDownloadListener().onDownloadStart(file, "", "", "application/pdf", 10);
        assertEquals(Uri.parse(file), shadowOf(page).getNextStartedActivity().getData());

        // A JS alert with empty result handlers is enough to bring up the dialog titled 系统提示.
        web.getWebChromeClient().onJsAlert(web, "", "已提交", new JsResult() {
            public void cancel() {
            }

            public void confirm() {
            }
        });
        assertEquals("系统提示", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());

        Activity info = open(InfoActivity.class);
        WebView infoWeb = info.findViewById(R.id.app_common_web_view);
        // tel: and mailto: links are taken over by the page client, which returns true and starts
        // ACTION_VIEW with the link unchanged.
        for (String link : new String[]{"tel:024-88888000", "mailto:wgj@example.com"}) {
            assertTrue(infoWeb.getWebViewClient().shouldOverrideUrlLoading(infoWeb, link));
            Intent out = shadowOf(info).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, out.getAction());
            assertEquals(link, out.getDataString());
        }
        // an information page's file input gets the picked image, and its video goes full screen
        chosen[0] = null;
        infoWeb.getWebChromeClient().onShowFileChooser(infoWeb, v -> chosen[0] = v, null);
        shadowOf(info).receiveResult(shadowOf(info).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(img));
        assertArrayEquals(new Uri[]{img}, chosen[0]);
        // The callback is empty because the custom view is never hidden here; showing it makes the
        // news video layout visible.
        infoWeb.getWebChromeClient().onShowCustomView(new View(info), () -> { });
        assertEquals(View.VISIBLE, info.findViewById(R.id.app_news_video_layout).getVisibility());
    }

    // ---- helpers

    // A node's web page, opened as the lists' rows open it.
    private static Activity page(String nid) {
        // A blank activity is the caller, so IntentToActivity starts the node's page as list rows
        // do, with an empty second argument.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        IntentToActivity.doIntentToActivity(host, nid, "");
        return next(host);
    }

    private static JavaScriptManage bridge(Activity page) {
        WebView web = page.findViewById(R.id.app_common_web_view);
        // The bridge is the object registered as Android on the platform WebView behind the SDK
        // view; the cast fails if another type is registered there.
        return (JavaScriptManage) shadowOf((android.webkit.WebView) web.getView()).getJavascriptInterface("Android");
    }

    // The platform creating the player's surface.
    private static VideoPlayerView surface(Activity video) {
        VideoPlayerView v = video.findViewById(R.id.app_commond_video_preview_play_videoview);
        // Each callback registered on the shadow's fake holder is told, in registration order,
        // that the surface exists.
        ShadowSurfaceView.FakeSurfaceHolder holder = ((ShadowSurfaceView) Shadow.extract(v)).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback c : holder.getCallbacks()) {
            c.surfaceCreated(holder);
        }
        return v;
    }

    private static Activity fromHome(int tile) {
        Activity home = open(HomeActivity.class);
        // Grid tiles exist only after home has built them, so the tile id is awaited before the
        // click.
        waitFor(() -> home.findViewById(tile) != null);
        home.findViewById(tile).performClick();
        return next(home);
    }

    private static Activity next(Activity from) {
        // The started intent is consumed from the shadow, and the named class is built and taken
        // through setup with that same intent so its extras reach it.
        Intent i = shadowOf(from).getNextStartedActivity();
        try {
            return Robolectric.buildActivity(Class.forName(i.getComponent().getClassName()).asSubclass(Activity.class), i)
                    .setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    private static void waitText(Activity a, String text) {
        try {
            // find returns null until the text is visible, so the wait ends at the first match; a
            // timeout is rethrown with every visible text joined by "|".
            waitFor(() -> find(a.getWindow().getDecorView(), text) != null);
        } catch (AssertionError e) {
            throw new AssertionError("\"" + text + "\" not shown in: " + texts(a));
        }
    }

    // Taps each tab (name, then the first row title it must list).
    private static void tabs(Activity a, String... nameAndTitle) {
        // Arguments come in pairs, a tab name and then a title that tab must list, so their count
        // must be even.
        for (int i = 0; i < nameAndTitle.length; i += 2) {
            click(a, nameAndTitle[i]);
            waitText(a, nameAndTitle[i + 1]);
        }
    }

    // Opens the filter panel, picks the chip and confirms.
    private static void filter(Activity a, String chip) {
        a.findViewById(R.id.app_culture_info_layout_select).performClick();
        // The chip is searched only inside the select layout, so a label with the same text
        // elsewhere on the screen is not clicked.
        click(a.findViewById(R.id.app_ac_more_select_layout), chip);
        a.findViewById(R.id.app_ac_more_select_btn).performClick();
    }

    private static void click(Activity a, String text) {
        click(a.getWindow().getDecorView(), text);
    }

    // Clicks the nearest view listening for clicks around the shown text.
    private static void click(View root, String text) {
        View v = find(root, text);
        // Walks up from the label to the nearest view with a click listener, clicks it, then lets
        // pending work settle.
        while (!v.hasOnClickListeners()) {
            v = (View) v.getParent();
        }
        v.performClick();
        waitFor(() -> true);
    }

    private static TextView find(View v, String text) {
        // Only each view's own visibility is checked, so an invisible or gone subtree is skipped
        // whole; the first exact match in depth-first order wins.
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return (TextView) v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            TextView t = find(((ViewGroup) v).getChildAt(i), text);
            if (t != null) {
                return t;
            }
        }
        return null;
    }

    private static String texts(Activity a) {
        return texts(a.getWindow().getDecorView(), new StringBuilder()).toString();
    }

    private static StringBuilder texts(View v, StringBuilder out) {
        // Every visible TextView is appended with a trailing "|", empty ones included, and
        // children of non-visible groups are skipped.
        if (v.getVisibility() == View.VISIBLE && v instanceof TextView) {
            out.append(((TextView) v).getText()).append('|');
        }
        for (int i = 0; v.getVisibility() == View.VISIBLE && v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            texts(((ViewGroup) v).getChildAt(i), out);
        }
        return out;
    }
}
