/*
 * Drives the app's interaction hub, its forms and volunteer pages, the user tab, phone and WeChat
 * login, phone and WeChat binding, settings, logout and the about page under Robolectric. Each
 * test clicks a view, takes the Intent the activity started, and opens the target screen with that
 * Intent so its extras carry through. Web pages are checked by the URL their WebView last loaded,
 * and some are also fetched over HTTP to check their body. Login state sits in shared preferences
 * through SystemUtils, and server-side records are read back through the test server's user API.
 * WeChat sign-in follows the signin.unionid and signin.screen_name system properties, which
 * clearSignIn removes after every test.
 */
package app.culture.xishan.cn.xishanculture;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

import app.culture.xishan.cn.xishanculture.common.constant.SystemUtils;
import app.culture.xishan.cn.xishanculture.ui.activity.feedback.FeedBackActivity;
import app.culture.xishan.cn.xishanculture.ui.activity.feedback.QuestionActivity;
import app.culture.xishan.cn.xishanculture.ui.activity.feedback.VolunteerActivity;
import app.culture.xishan.cn.xishanculture.ui.activity.home.HomeActivity;
import app.culture.xishan.cn.xishanculture.ui.activity.user.AboutActivity;
import app.culture.xishan.cn.xishanculture.ui.activity.user.BindPhoneActivity;
import app.culture.xishan.cn.xishanculture.ui.activity.user.BindWxActivity;
import app.culture.xishan.cn.xishanculture.ui.activity.user.LoginActivity;
import app.culture.xishan.cn.xishanculture.ui.activity.user.SettingActivity;
import app.culture.xishan.cn.xishanculture.ui.activity.zhiyuan.ZhiyuanFragmentActivity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

// Jobs of the interaction hub and its forms, volunteers, the user tab, login, binding, settings, logout, about.
// FeedBackActivity is opened by nothing in the app, so its test opens it directly.
public class UserJobsTest extends AppTestCase {
    /**
     * Form path the hub's first tile appends to server.url() as its "url" extra; both the hub test
     * and the mailbox form test expect it.
     */
    private static final String MAILBOX = "/sywhApp/node/form/869224e5-0d3a-4a46-92d7-9fafc53a81e2";

    /**
     * Runs after every test so a unionid left by one test cannot turn a later WeChat click into a
     * sign-in; loginWithWeChat's first click relies on the property being absent and expects
     * cancellation.
     */
    @After
    public void clearSignIn() {
        System.clearProperty("signin.unionid");
        System.clearProperty("signin.screen_name");
    }

    @Test
    public void hubOpensMailboxQuestionnaireAndVolunteers() {
        FeedBackActivity hub = open(FeedBackActivity.class);
        assertEquals("互动反馈", text(hub, R.id.app_common_head_tv_title));
        // texts joins every TextView in tree order with '|', so this checks that the three tile
        // labels appear next to each other in this order.
        assertTrue(texts(hub).contains("意见信箱|调查问卷|文化志愿者|"));
        // The mailbox is not a screen of its own: the tile starts the generic AboutActivity with a
        // url and a title extra.
        Intent mailbox = click(hub, R.id.app_feedback_layout_1);
        assertEquals(AboutActivity.class.getName(), mailbox.getComponent().getClassName());
        assertEquals(server.url() + MAILBOX, mailbox.getStringExtra("url"));
        assertEquals("意见信箱", mailbox.getStringExtra("title"));
        assertEquals(QuestionActivity.class.getName(), click(hub, R.id.app_feedback_layout_2).getComponent().getClassName());
        assertEquals(VolunteerActivity.class.getName(), click(hub, R.id.app_feedback_layout_3).getComponent().getClassName());
    }

    // Tags 5, 9 and 12 are not among the ten tiles of the home grid's layout: a tile is given each tag in turn.
    @Test
    public void externalServicePagesOpenInTheWebScreen() {
        HomeActivity home = open(HomeActivity.class);
        // The grid tile is not there right after open, so the test waits until it has been added.
        waitFor(() -> home.findViewById(R.id.vf_1) != null);
        View tile = home.findViewById(R.id.vf_1);
        String[][] cases = {{"5", "https://www.baidu.com", "物资租用"}, {"9", "https://www.baidu.com", "文化配送"},
                {"12", server.url() + "/photography/", "摄影比赛"}};
        Intent last = null;
        for (String[] c : cases) {
            tile.setTag(c[0]);
            tile.performClick();
            // getNextStartedActivity removes the Intent it returns, so each pass sees only the
            // screen its own click started.
            last = shadowOf(home).getNextStartedActivity();
            assertEquals(AboutActivity.class.getName(), last.getComponent().getClassName());
            assertEquals(c[1], last.getStringExtra("url"));
            assertEquals(c[2], last.getStringExtra("title"));
        }
        // Only the last case points at the test server, so only that page is opened and checked
        // for loading.
        AboutActivity page = open(AboutActivity.class, last);
        waitFor(() -> (server.url() + "/photography/").equals(loadedUrl(page)));
    }

    @Test
    public void mailboxFormFromTheHub() throws Exception {
        Intent mailbox = click(open(FeedBackActivity.class), R.id.app_feedback_layout_1);
        AboutActivity page = open(AboutActivity.class, mailbox);
        waitFor(() -> (server.url() + MAILBOX).equals(loadedUrl(page)));
        // The shadow WebView only records the URL, so the form's HTML is fetched directly to check
        // its content.
        String form = http("GET", loadedUrl(page), null);
        assertTrue(form.contains("意见信箱") && form.contains("意见内容") && form.contains("<form method=\"post\">"));
    }

    @Test
    public void questionnaireListOpensItsForm() {
        QuestionActivity list = open(QuestionActivity.class, click(open(FeedBackActivity.class), R.id.app_feedback_layout_2));
        assertEquals("调查问卷", text(list, R.id.app_common_head_tv_title));
        // The list fills in after the screen opens, so the test waits for an entry before checking
        // the date of another.
        waitFor(() -> texts(list).contains("公共文化服务满意度调查"));
        assertTrue(texts(list).contains("2018-05-25"));
        Intent form = clickText(list, "群众文化需求调查");
        assertEquals(AboutActivity.class.getName(), form.getComponent().getClassName());
        // Each questionnaire opens as server.url() plus /sywhApp/node/form/ plus that entry's id.
        assertEquals(server.url() + "/sywhApp/node/form/5f3c0001-1a2b-4c3d-8e9f-000000000001", form.getStringExtra("url"));
        AboutActivity page = open(AboutActivity.class, form);
        waitFor(() -> form.getStringExtra("url").equals(loadedUrl(page)));
    }

    @Test
    public void cultureVolunteersOpenTheirPage() {
        VolunteerActivity list = open(VolunteerActivity.class, click(open(FeedBackActivity.class), R.id.app_feedback_layout_3));
        assertEquals("文化志愿者", text(list, R.id.app_common_head_tv_title));
        waitFor(() -> texts(list).contains("招募图书馆志愿者"));
        Intent page = clickText(list, "招募活动引导员");
        assertEquals(server.url() + "/sywhApp/node/content/522", page.getStringExtra("url"));
        assertEquals("招募活动引导员", page.getStringExtra("title"));
    }

    @Test
    public void volunteerNewsAndRegistering() {
        HomeActivity home = open(HomeActivity.class);
        waitFor(() -> home.findViewById(R.id.vf_33) != null);
        ZhiyuanFragmentActivity zy = open(ZhiyuanFragmentActivity.class, click(home, R.id.vf_33));
        assertEquals("志愿服务", text(zy, R.id.app_common_head_tv_title));
        waitFor(() -> texts(zy).contains("招募图书馆志愿者"));
        ViewGroup tabs = zy.findViewById(R.id.app_info_column_layout);
        // The second column tab is the online registration; clicking it loads the form into a web
        // view inside this same activity, which is why loadedUrl is read from zy.
        assertEquals("在线报名", ((TextView) tabs.getChildAt(1).findViewById(R.id.app_info_column_items_tv_title)).getText());
        tabs.getChildAt(1).performClick();
        waitFor(() -> (server.url() + "/sywhApp/node/valunteer/form").equals(loadedUrl(zy)));
        assertTrue(http("GET", loadedUrl(zy), null).contains("服务意向"));
    }

    @Test
    public void profileOnTheUserTab() {
        // No uid is stored yet, so the tab shows the guest state, and both the head image and the
        // first function row lead to login.
        HomeActivity guest = userTab();
        assertEquals("请登录", text(guest, R.id.app_home_user_name_txt));
        assertEquals(LoginActivity.class.getName(), click(guest, R.id.app_home_user_head_img).getComponent().getClassName());
        assertEquals(LoginActivity.class.getName(), click(guest, R.id.app_home_user_function_layout_1).getComponent().getClassName());

        // A uid alone is enough: the tab fetches the profile itself, and the phone in preferences
        // is written by the app from the server's answer.
        pref("uid", "1");
        HomeActivity home = userTab();
        waitFor(() -> "测试用户".equals(text(home, R.id.app_home_user_name_txt)));
        assertEquals("13800000000", pref("user_phone"));
        assertEquals(SettingActivity.class.getName(), click(home, R.id.app_home_user_head_img).getComponent().getClassName());
    }

    @Test
    public void loginWithPhoneAndCode() {
        HomeActivity home = userTab();
        LoginActivity login = open(LoginActivity.class, click(home, R.id.app_home_user_head_img));
        String phone = "13900000053";
        getCode(login, R.id.app_login_phone_edt, phone);
        // Right after a code is sent, the button turns into a countdown starting at 180 seconds.
        waitFor(() -> "180秒后再次获取".equals(text(login, R.id.app_login_getcode_tv)));
        type(login, R.id.app_login_code_edt, server.codeFor(phone));
        click(login, R.id.app_login_login_btn);
        // A successful login closes the login screen by itself.
        waitFor(login::isFinishing);
        assertEquals(phone, pref("user_phone"));
        // The home screen beneath picks up the new name; the server names a new phone account 用户
        // plus the phone's last four digits, so 13900000053 gives 用户0053.
        waitFor(() -> "用户0053".equals(text(home, R.id.app_home_user_name_txt)));
        // A phone login has a phone, so no bind prompt appears, unlike the WeChat case in
        // bindPhoneAfterWeChatLogin.
        assertNull(dialog("您还未绑定手机号码，是否前往绑定？"));
        assertEquals(phone, user(pref("uid")).get("phone").getAsString());
    }

    @Test
    public void loginChecksInputAndRefusesBadPhoneOrCode() {
        LoginActivity login = open(LoginActivity.class);
        // Checks run in this order: an empty phone is reported before the code, whatever the code
        // field holds.
        click(login, R.id.app_login_getcode_tv);
        assertEquals("请输入手机号码", ShadowToast.getTextOfLatestToast());
        type(login, R.id.app_login_code_edt, "123456");
        click(login, R.id.app_login_login_btn);
        assertEquals("请输入手机号码", ShadowToast.getTextOfLatestToast());
        type(login, R.id.app_login_phone_edt, "123");
        type(login, R.id.app_login_code_edt, "");
        // A three-digit phone passes the login button's check, which only tests that each field is
        // filled, so the missing code is reported.
        click(login, R.id.app_login_login_btn);
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        click(login, R.id.app_login_getcode_tv);
        // Asking a code for the malformed phone is refused by the server, and the app shows a
        // failure toast.
        waitFor(() -> "获取验证码失败，请稍后再试".equals(ShadowToast.getTextOfLatestToast()));

        String phone = "13900000054";
        getCode(login, R.id.app_login_phone_edt, phone);
        // Appending a digit makes a code that is sure to differ from the one the server issued.
        type(login, R.id.app_login_code_edt, server.codeFor(phone) + "0");
        click(login, R.id.app_login_login_btn);
        waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());
        // Nothing is stored on refusal; an unset preference reads as an empty string here.
        assertEquals("", pref("uid"));
    }

    @Test
    public void loginWithWeChat() {
        HomeActivity home = userTab();
        LoginActivity login = open(LoginActivity.class, click(home, R.id.app_home_user_head_img));
        click(login, R.id.app_login_wx_img);
        // With no unionid property the sign-in ends as cancelled, and nothing is stored.
        assertEquals("已取消微信登录", ShadowToast.getTextOfLatestToast());
        assertEquals("", pref("uid"));

        // The unionid names the WeChat account and the screen name becomes the user's name, both
        // in preferences and on the server.
        System.setProperty("signin.unionid", "wx-54");
        System.setProperty("signin.screen_name", "微信用户54");
        click(login, R.id.app_login_wx_img);
        waitFor(login::isFinishing);
        assertEquals("微信用户54", pref("user_name"));
        waitFor(() -> "微信用户54".equals(text(home, R.id.app_home_user_name_txt)));
        JsonObject u = user(pref("uid"));
        assertEquals("微信用户54", u.get("name").getAsString());
        assertEquals("true", u.get("wechat_bind").getAsString());
    }

    @Test
    public void serviceAgreement() {
        Intent xy = click(open(LoginActivity.class), R.id.app_login_xy_txt);
        assertEquals("服务协议", xy.getStringExtra("title"));
        AboutActivity page = open(AboutActivity.class, xy);
        waitFor(() -> (server.url() + "/sywhApp/node/content/2883").equals(loadedUrl(page)));
    }

    @Test
    public void bindPhoneAfterWeChatLogin() {
        HomeActivity home = userTab();
        LoginActivity login = open(LoginActivity.class, click(home, R.id.app_home_user_head_img));
        // No screen name is set and the WeChat account has no phone, so the app marks bindMobile
        // and shows the bind prompt on the home screen.
        System.setProperty("signin.unionid", "wx-56");
        click(login, R.id.app_login_wx_img);
        waitFor(() -> dialog("您还未绑定手机号码，是否前往绑定？") != null);
        AlertDialog prompt = dialog("您还未绑定手机号码，是否前往绑定？");
        assertEquals("true", pref("bindMobile"));
        // The prompt belongs to home, so the bind screen it starts is read from home's started
        // activities.
        prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        BindPhoneActivity bind = open(BindPhoneActivity.class, shadowOf(home).getNextStartedActivity());
        assertEquals("手机号绑定", text(bind, R.id.app_common_head_tv_title));
        String phone = "13900000056";
        getCode(bind, R.id.app_common_edt, phone);
        type(bind, R.id.app_common_code_edt, server.codeFor(phone));
        click(bind, R.id.app_login_login_btn);
        waitFor(() -> phone.equals(pref("user_phone")));
        // Once the phone is bound, the prompt is no longer showing.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(phone, user(pref("uid")).get("phone").getAsString());
    }

    @Test
    public void bindingChecksInputAndShowsTheServersRefusal() throws Exception {
        login("13900000060");
        String uid = pref("uid");
        BindPhoneActivity bind = open(BindPhoneActivity.class);
        // As on login, the empty phone is reported first, then the missing code.
        click(bind, R.id.app_login_login_btn);
        assertEquals("请输入手机号码", ShadowToast.getTextOfLatestToast());
        type(bind, R.id.app_common_edt, "13800000000");
        click(bind, R.id.app_login_login_btn);
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        // 13800000000 already belongs to the account with uid 1 (see profileOnTheUserTab), so
        // binding it to this account must be refused.
        getCode(bind, R.id.app_common_edt, "13800000000");
        type(bind, R.id.app_common_code_edt, server.codeFor("13800000000"));
        click(bind, R.id.app_login_login_btn);
        waitFor(() -> "该手机号已绑定其他账号".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(bind.isFinishing());
        // The refused bind leaves the account's phone as it was.
        assertEquals("13900000060", user(uid).get("phone").getAsString());

        System.setProperty("signin.unionid", "wx-taken");
        // Calling the server's WeChat login directly ties wx-taken to a separate account before
        // this user tries to bind it.
        http("POST", server.url() + "/api/wechat/login", "unionid=wx-taken");
        BindWxActivity wx = open(BindWxActivity.class);
        // The WeChat bind screen signs in on opening, with no click, and closes even when the
        // server refuses.
        waitFor(wx::isFinishing);
        waitFor(() -> "该微信已绑定其他账号".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("false", user(uid).get("wechat_bind").getAsString());
    }

    @Test
    public void bindWeChatFromSettings() {
        String phone = login("13900000057");
        // The third function row of the user tab opens settings.
        SettingActivity settings = open(SettingActivity.class, click(userTab(), R.id.app_home_user_function_layout_3));
        assertEquals("去绑定", text(settings, R.id.app_setting_layout_function_wx_tv));
        Intent bind = click(settings, R.id.app_setting_layout_function_wx);
        // The property is set after the click and before the bind screen opens, because that
        // screen reads it as it starts.
        System.setProperty("signin.unionid", "wx-57");
        BindWxActivity wx = open(BindWxActivity.class, bind);
        waitFor(wx::isFinishing);
        assertEquals(phone, pref("user_phone"));
        assertEquals("true", user(pref("uid")).get("wechat_bind").getAsString());
        SettingActivity again = open(SettingActivity.class, click(userTab(), R.id.app_home_user_function_layout_3));
        // A fresh settings screen is opened so that it reads the bound state anew.
        waitFor(() -> "已绑定".equals(text(again, R.id.app_setting_layout_function_wx_tv)));
    }

    @Test
    public void settingsShowProfileCacheAndVersion() throws Exception {
        login("13900000058");
        // A 4096-byte file in the cache directory makes sure the shown cache size is not 0B.
        File junk = new File(RuntimeEnvironment.getApplication().getCacheDir(), "junk.bin");
        try (OutputStream os = new FileOutputStream(junk)) {
            os.write(new byte[4096]);
        }
        SettingActivity settings = open(SettingActivity.class, click(userTab(), R.id.app_home_user_function_layout_3));
        assertEquals("设置", text(settings, R.id.app_common_head_tv_title));
        assertEquals("用户0058", text(settings, R.id.app_setting_txt_name));
        assertEquals("13900000058", text(settings, R.id.app_setting_txt_phone));
        assertEquals("1.0", text(settings, R.id.app_setting_txt_ver_num));
        assertNotEquals("0B", text(settings, R.id.app_setting_txt_cache));
        // Clearing the cache updates the label and deletes the file before the click returns; only
        // the toast is waited for.
        click(settings, R.id.app_setting_layout_function_5);
        assertEquals("0B", text(settings, R.id.app_setting_txt_cache));
        assertFalse(junk.exists());
        waitFor(() -> "缓存已清除".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(BindPhoneActivity.class.getName(), click(settings, R.id.app_setting_layout_function_4).getComponent().getClassName());
        // Forgets earlier dialogs so the empty check below sees only what the version click shows.
        ShadowDialog.reset();
        click(settings, R.id.app_setting_layout_function_version);
        // The installed version matches the server's latest, so only a toast appears and no
        // dialog.
        waitFor(() -> "当前已是最新版本".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(ShadowDialog.getShownDialogs().isEmpty());
        Application app = RuntimeEnvironment.getApplication();
        // Lowering the installed version name makes the server's version newer; a new settings
        // screen is opened so it reads the changed value and shows the update notes.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "0.9";
        SettingActivity old = open(SettingActivity.class);
        click(old, R.id.app_setting_layout_function_version);
        waitFor(() -> dialog("1. 首页栏目调整\n2. 修复已知问题") != null);
    }

    @Test
    public void logout() {
        login("13900000059");
        String uid = pref("uid");
        HomeActivity home = userTab();
        waitFor(() -> "用户0059".equals(text(home, R.id.app_home_user_name_txt)));
        // While logged in, the head image opens settings instead of login.
        SettingActivity settings = open(SettingActivity.class, click(home, R.id.app_home_user_head_img));
        // The seventh row logs out: settings closes and the uid and phone preferences are emptied.
        click(settings, R.id.app_setting_layout_function_7);
        assertTrue(settings.isFinishing());
        assertEquals("", pref("uid"));
        assertEquals("", pref("user_phone"));
        waitFor(() -> "请登录".equals(text(home, R.id.app_home_user_name_txt)));
        assertEquals(LoginActivity.class.getName(), click(home, R.id.app_home_user_head_img).getComponent().getClassName());
        // Logging out is the app's own: the account stays on the server.
        assertEquals("13900000059", user(uid).get("phone").getAsString());
    }

    @Test
    public void aboutUs() {
        Intent about = click(userTab(), R.id.app_home_user_function_layout_4);
        assertEquals("关于我们", about.getStringExtra("title"));
        AboutActivity page = open(AboutActivity.class, about);
        assertEquals("关于我们", text(page, R.id.app_common_head_tv_title));
        waitFor(() -> (server.url() + "/sywhApp/node/content/2068").equals(loadedUrl(page)));
        assertTrue(http("GET", loadedUrl(page), null).contains("西山区文化馆"));
    }

    // ---- helpers

    /** Logs in through the server's own login (as the login screen does) and stores the user as LoginActivity does. */
    private static String login(String phone) {
        // The verify call returns an md5 that the login call must send back together with the
        // phone and its code.
        String md5 = JsonParser.parseString(http("POST", server.url() + "/api/phone/verify", "phone=" + phone))
                .getAsJsonObject().get("md5").getAsString();
        JsonObject u = JsonParser.parseString(http("POST", server.url() + "/api/phone/login",
                "phone=" + phone + "&code=" + server.codeFor(phone) + "&md5=" + md5)).getAsJsonObject().getAsJsonObject("user");
        // Maps the server's user fields to the app's preference keys: uid stays uid, while the
        // others get a user_ prefix, and picture is shortened, so picture becomes user_pic.
        for (String k : new String[]{"uid", "name", "phone", "picture"}) {
            pref(k.equals("uid") ? k : "user_" + k.replace("picture", "pic"), u.get(k).getAsString());
        }
        return phone;
    }

    /**
     * Opens a new home screen on each call, switches to the fifth foot tab, and runs the queued
     * main-looper work so the tab is shown before the caller reads it.
     */
    private static HomeActivity userTab() {
        HomeActivity home = open(HomeActivity.class);
        home.findViewById(R.id.app_home_foot_layout_5).performClick();
        shadowOf(getMainLooper()).idle();
        return home;
    }

    /**
     * Returns only after the success toast, so the server has issued the code that server.codeFor
     * then supplies.
     */
    private static void getCode(Activity a, int phoneId, String phone) {
        type(a, phoneId, phone);
        click(a, R.id.app_login_getcode_tv);
        waitFor(() -> "获取验证码成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Posts only the uid to the modify endpoint and returns the user object of the reply; the
     * tests use it to read the server's record.
     */
    private static JsonObject user(String uid) {
        return JsonParser.parseString(http("POST", server.url() + "/api/user/modify", "uid=" + uid))
                .getAsJsonObject().getAsJsonObject("user");
    }

    /**
     * A null form sends no body; otherwise the form is written as UTF-8. The \A delimiter reads
     * the whole reply as one token, and an empty reply gives an empty string.
     */
    private static String http(String method, String url, String form) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
            c.setRequestMethod(method);
            if (form != null) {
                c.setDoOutput(true);
                try (OutputStream os = c.getOutputStream()) {
                    os.write(form.getBytes(StandardCharsets.UTF_8));
                }
            }
            try (Scanner s = new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A")) {
                return s.hasNext() ? s.next() : "";
            }
        } catch (Exception e) {
            // Any failure, including an error status for which getInputStream throws, fails the
            // calling test.
            throw new AssertionError(e);
        }
    }

    /**
     * Reads the same preference store the app uses, through the Robolectric application.
     */
    private static String pref(String key) {
        return SystemUtils.getSharedPreferences(RuntimeEnvironment.getApplication(), key);
    }

    private static void pref(String key, String value) {
        SystemUtils.setSharedPreferences(RuntimeEnvironment.getApplication(), key, value);
    }

    /**
     * Returns the first shown AlertDialog whose message equals the given text, or null; a dialog
     * with no message compares as the string "null".
     */
    private static AlertDialog dialog(String message) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof AlertDialog && message.equals(String.valueOf(shadowOf((AlertDialog) d).getMessage()))) {
                return (AlertDialog) d;
            }
        }
        return null;
    }

    private static void type(Activity a, int id, String s) {
        ((EditText) a.findViewById(id)).setText(s);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Clicks the view and returns the screen it started, if any. */
    private static Intent click(Activity a, int id) {
        // Running the main looper first lets work posted by the click happen before the started
        // screen is read; the result is null when nothing started.
        a.findViewById(id).performClick();
        shadowOf(getMainLooper()).idle();
        return shadowOf(a).getNextStartedActivity();
    }

    /** Clicks the nearest clickable parent of the text and returns the screen it started. */
    private static Intent clickText(Activity a, String s) {
        // The text must be on screen: otherwise find gives null and the walk below fails at once.
        View v = find(a.getWindow().getDecorView(), s);
        // Climbs from the text to the first ancestor with a click listener, such as the list row
        // holding a title.
        while (!v.hasOnClickListeners()) {
            v = (View) v.getParent();
        }
        v.performClick();
        return shadowOf(a).getNextStartedActivity();
    }

    /**
     * Depth-first search from v that returns the first TextView, buttons and edit fields included,
     * whose text equals s, or null.
     */
    private static View find(View v, String s) {
        if (v instanceof TextView && s.equals(((TextView) v).getText().toString())) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View f = find(((ViewGroup) v).getChildAt(i), s);
            if (f != null) {
                return f;
            }
        }
        return null;
    }

    private static String texts(Activity a) {
        return texts(a.getWindow().getDecorView(), new StringBuilder()).toString();
    }

    /**
     * Visits views in tree order and appends each TextView's text followed by '|', so two labels a
     * and b give "a|b|".
     */
    private static StringBuilder texts(View v, StringBuilder out) {
        if (v instanceof TextView) {
            out.append(((TextView) v).getText()).append('|');
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            texts(((ViewGroup) v).getChildAt(i), out);
        }
        return out;
    }

    /** The address the page's web view (the X5 view wraps a platform one) last loaded, or null. */
    private static String loadedUrl(Activity a) {
        WebView w = webView(a.getWindow().getDecorView());
        // Gives null while the page has no WebView yet, which the callers' equals checks treat as
        // not loaded.
        return w == null ? null : shadowOf(w).getLastLoadedUrl();
    }

    /**
     * Returns the first WebView found depth-first under v, or null.
     */
    private static WebView webView(View v) {
        if (v instanceof WebView) {
            return (WebView) v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            WebView w = webView(((ViewGroup) v).getChildAt(i));
            if (w != null) {
                return w;
            }
        }
        return null;
    }
}
