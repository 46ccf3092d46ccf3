/*
 * Robolectric tests for WeChat login, logout and the Mine page's entries: share, agreement and
 * privacy pages, About, feedback and account removal. openHome launches to the home page and waits
 * until its head image takes taps; openMine taps it and opens the MineActivity the home page
 * started, keeping the home page in a field so tests can return to it. Server answers and image
 * loads arrive on other threads, so checks go through eventually, which repeats them with settle()
 * between tries; assertToast, assertShows, assertFinishing and the login-state assertions are
 * built on it. installWeChat registers the WeChat package so the app's install check passes, and
 * weChatAnswers opens the WXEntryActivity that follows a login tap.
 */
package com.lz.localgameswqm;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lz.localgameswqm.activity.Index.IndexActivity;
import com.lz.localgameswqm.activity.Mine.AboutUsActivity;
import com.lz.localgameswqm.activity.Mine.AccountActivity;
import com.lz.localgameswqm.activity.Mine.FanKuiActivity;
import com.lz.localgameswqm.activity.Mine.MineActivity;
import com.lz.localgameswqm.activity.Mine.ZhuXiaoActivity;
import com.lz.localgameswqm.activity.Vip.CzVipActivity;
import com.lz.localgameswqm.activity.WebViewActivity;
import com.lz.localgameswqm.utils.CacheUtis.SharedPreferencesUtil;
import com.lz.localgameswqm.wxapi.WXEntryActivity;

import androidx.test.platform.app.InstrumentationRegistry;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Scanner;

import static com.lz.localgameswqm.AppTestSupport.click;
import static com.lz.localgameswqm.AppTestSupport.clickText;
import static com.lz.localgameswqm.AppTestSupport.findText;
import static com.lz.localgameswqm.AppTestSupport.latestToast;
import static com.lz.localgameswqm.AppTestSupport.openStarted;
import static com.lz.localgameswqm.AppTestSupport.visibleText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 6: WeChat login, the Mine page and its entries (jobs 1-8). */
@RunWith(RobolectricTestRunner.class)
public class MinePageTest {
    /**
     * Application context used for preferences, the package manager, the clipboard and assets.
     */
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Set by openHome; tests use it to go back to the home page after a child page.
     */
    private Activity home;

    /** The home page once its account has loaded (its head image answers taps). */
    private Activity openHome() throws Exception {
        home = AppTestSupport.launchToHome();
        // The head image gains its listener only after the account loads, so tapping earlier would
        // do nothing.
        eventually(new Runnable() {
            public void run() {
                assertTrue(home.findViewById(R.id.iv_user_head).hasOnClickListeners());
            }
        });
        return home;
    }

    /** The home page, then a tap on its head image: the Mine page. */
    private Activity openMine() throws Exception {
        click(openHome().findViewById(R.id.iv_user_head));
        // openStarted opens the activity the home page last started.
        Activity mine = openStarted(home);
        assertEquals(MineActivity.class, mine.getClass());
        return mine;
    }

    /**
     * Server answers and image loads run on other threads; on a busy machine they can outlast one
     * settle(). Settles again (up to about 15 s) until the checks pass.
     */
    private static void eventually(Runnable checks) {
        // Tries up to 51 times with 50 settles in between, then rethrows the last assertion error.
        for (int i = 0; ; i++) {
            try {
                checks.run();
                return;
            } catch (AssertionError e) {
                if (i == 50) {
                    throw e;
                }
                AppTestSupport.settle();
            }
        }
    }

    private static void assertToast(final String text) {
        eventually(new Runnable() {
            public void run() {
                assertEquals(text, latestToast());
            }
        });
    }

    private static void assertShows(final Activity a, final String text) {
        eventually(new Runnable() {
            public void run() {
                assertNotNull(visibleText(a), findText(a, text));
            }
        });
    }

    private static void assertFinishing(final Activity a) {
        eventually(new Runnable() {
            public void run() {
                assertTrue(a.isFinishing());
            }
        });
    }

    private void installWeChat() {
        // A PackageInfo holding only the package name is enough for the package manager to report
        // WeChat as installed.
        PackageInfo info = new PackageInfo();
        info.packageName = "com.tencent.mm";
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    /** WeChat's answer: the stand-in started WXEntryActivity; it reports to the server and closes. */
    private static void weChatAnswers(Activity from) {
        // The activity started by the login tap must be WXEntryActivity, and it must finish after
        // reporting.
        Activity entry = openStarted(from);
        assertEquals(WXEntryActivity.class, entry.getClass());
        assertFinishing(entry);
    }

    private static void loginOnMine(Activity mine) {
        // The agreement checkbox must be ticked first, or the login tap only shows a toast.
        click(mine.findViewById(R.id.cb_xieyi));
        clickText(mine, "微信登录");
        weChatAnswers(mine);
    }

    private static int shown(Activity a, int id) {
        return a.findViewById(id).getVisibility();
    }

    /** The resource an image was set from (-1 for a loaded picture such as the WeChat head). */
    private static int imageRes(Activity a, int id) {
        // The image must have a drawable; Robolectric reports -1 as its resource when it was not
        // created from a resource.
        Drawable d = ((ImageView) a.findViewById(id)).getDrawable();
        assertNotNull(d);
        return shadowOf(d).getCreatedFromResId();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The page comes to the front again (back from a page it opened). */
    private static void resume(Activity a) {
        // A pause followed by a resume mimics coming back from a child page, which makes the page
        // refresh.
        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        instrumentation.callActivityOnPause(a);
        instrumentation.callActivityOnResume(a);
        AppTestSupport.settle();
    }

    /** The server's answer to AutoLogin for a stored account: 0 while the account exists. */
    private static int autoLoginStatus(String userid, String token) throws Exception {
        // Posts the userid and token straight to the server, bypassing the app, so the account's
        // server state can be checked after the app clears it.
        HttpURLConnection c = (HttpURLConnection) new URL(AppTestSupport.server().baseUrl()
                + "/webservice/base/AutoLogin.ashx").openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write(("userid=" + userid + "&token=" + token).getBytes(StandardCharsets.UTF_8));
        return new JSONObject(read(c.getInputStream())).getInt("status");
    }

    private static String read(InputStream in) {
        // The delimiter marks the start of input, so the whole stream comes back as one token.
        return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
    }

    /** The WeChat head (a loaded picture, not the default) and the VIP badge. */
    private static void assertHeadAndBadge(final Activity a) {
        eventually(new Runnable() {
            public void run() {
                // A loaded picture must replace the default head resource.
                assertNotEquals(R.mipmap.mrtx, imageRes(a, R.id.iv_user_head));
                assertEquals(View.VISIBLE, shown(a, R.id.iv_vip_status));
            }
        });
    }

    private static void assertLoggedIn(final Activity mine) {
        assertHeadAndBadge(mine);
        eventually(new Runnable() {
            public void run() {
                assertTrue(text(mine, R.id.tv_user_nick), text(mine, R.id.tv_user_nick).startsWith("微信用户"));
            }
        });
        assertEquals(R.mipmap.index_vip_g, imageRes(mine, R.id.iv_vip_status)); // the stand-in sells no VIP
        assertEquals(View.GONE, shown(mine, R.id.ll_vip_expire));
        assertEquals(View.VISIBLE, shown(mine, R.id.btn_logout));
        assertEquals(View.GONE, shown(mine, R.id.ll_btn_login));
    }

    private static void assertLoggedOut(final Activity mine) {
        eventually(new Runnable() {
            public void run() {
                // Logged out means the default nickname, the default head, no badge, no logout
                // button, and the login row showing.
                assertEquals("脑力训练达人", text(mine, R.id.tv_user_nick));
                assertEquals(R.mipmap.mrtx, imageRes(mine, R.id.iv_user_head));
                assertEquals(View.GONE, shown(mine, R.id.iv_vip_status));
                assertEquals(View.GONE, shown(mine, R.id.btn_logout));
                assertEquals(View.VISIBLE, shown(mine, R.id.ll_btn_login));
            }
        });
    }

    @Test
    public void job1_loginOnMinePageShowsWeChatProfileHereAndOnHome() throws Exception {
        installWeChat();
        Activity mine = openMine();
        // Before any login the home page's badge is invisible.
        assertEquals(View.INVISIBLE, shown(home, R.id.iv_vip_status));
        // Without the agreement ticked, the login tap only shows a toast and starts nothing.
        clickText(mine, "微信登录");
        assertToast("请先勾选同意用户协议与隐私政策");
        assertNull(shadowOf(mine).getNextStartedActivity());

        loginOnMine(mine);
        assertLoggedIn(mine);

        // The back button finishes the Mine page; on resume the home page must show the WeChat
        // head and badge too.
        click(mine.findViewById(R.id.iv_back));
        assertTrue(mine.isFinishing());
        resume(home);
        assertHeadAndBadge(home);
    }

    @Test
    public void job2_loginWithoutWeChatInstalled() throws Exception {
        // WeChat is not installed here, so the login tap shows a toast, starts nothing and leaves
        // the page logged out.
        Activity mine = openMine();
        click(mine.findViewById(R.id.cb_xieyi));
        clickText(mine, "微信登录");
        assertToast("您的设备未安装微信客户端");
        assertNull(shadowOf(mine).getNextStartedActivity());
        assertLoggedOut(mine);
    }

    @Test
    public void job3_loginFromHomeOverlayAfterNeedLoginReply() throws Exception {
        // The device still believes in a WeChat login the server's account does not have, so the
        // home page's getUserInfo is answered status 101.
        SharedPreferencesUtil.getInstance(app).setIsWxLogin(true);
        installWeChat();
        ActivityController<? extends Activity> controller = AppTestSupport.launch();
        Activity index = controller.get();
        clickText(index, "同意");
        assertToast("请先登录微信");
        // The home page restarts itself with type set to login to ask for a WeChat login.
        Intent login = shadowOf(index).getNextStartedActivity();
        assertEquals(IndexActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("login", login.getStringExtra("type"));

        // The intent goes to the existing page, which shows its login overlay.
        controller.newIntent(login);
        AppTestSupport.settle();
        assertEquals(View.VISIBLE, shown(index, R.id.fl_wx_login_page));
        clickText(index, "微信一键登录");
        assertToast("请先勾选同意用户协议与隐私政策");
        // The overlay has its own agreement checkbox, separate from the Mine page's.
        click(index.findViewById(R.id.iv_check_box_login));
        clickText(index, "微信一键登录");
        weChatAnswers(index);

        // After the login the overlay hides and the home page shows the WeChat head and badge.
        assertEquals(View.GONE, shown(index, R.id.fl_wx_login_page));
        assertHeadAndBadge(index);
    }

    @Test
    public void job3_loginFromLoginViewOnVipPage() throws Exception {
        installWeChat();
        clickText(openHome(), "开通会员");
        Activity vip = openStarted(home);
        assertEquals(CzVipActivity.class, vip.getClass());
        // Buying without a login fills the float frame with a login view.
        clickText(vip, "立即开通");
        ViewGroup fl = vip.findViewById(R.id.fl_float);
        assertEquals(View.VISIBLE, fl.getVisibility());
        assertNotNull(findText(vip, "请先登录"));

        click(vip.findViewById(R.id.cb_xieyi));
        clickText(vip, "微信登录");
        weChatAnswers(vip);
        // After the login the frame hides and is emptied, and the purchase confirmation appears.
        assertEquals(View.GONE, fl.getVisibility());
        assertEquals(0, fl.getChildCount());
        assertShows(vip, "确认支付开通会员？"); // the purchase goes on once logged in

        // The Mine page opened from home afterwards shows the same logged-in state.
        click(home.findViewById(R.id.iv_user_head));
        assertLoggedIn(openStarted(home));
    }

    @Test
    public void job4_logoutShowsLoggedOutMinePage() throws Exception {
        installWeChat();
        Activity mine = openMine();
        loginOnMine(mine);
        assertLoggedIn(mine);
        // Logging out returns the page to the logged-out layout and brings back the login button.
        clickText(mine, "退出登录");
        assertLoggedOut(mine);
        assertNotNull(findText(mine, "微信登录"));
    }

    @Test
    public void job5_shareCopiesServerShareText() throws Exception {
        Activity mine = openMine();
        // Opening the share panel shows no copied notice yet.
        clickText(mine, "分享给好友");
        assertNull(findText(mine, "已复制到剪贴板"));
        clickText(mine, "复制分享文案");
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copied text must equal the server's share text exactly.
        assertEquals("快来和我一起玩脑力训练吧！", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertNotNull(findText(mine, "已复制到剪贴板"));
        // After 2.6 seconds of looper time the copied notice is gone.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2600));
        assertNull(findText(mine, "已复制到剪贴板"));
    }

    @Test
    public void job6_agreementPrivacyAndAboutPages() throws Exception {
        Activity mine = openMine();
        // Each row holds the link text, the asset file it loads and the title that file must
        // contain.
        String[][] links = {{"用户协议", "yonghuxieyi.html", "用户协议"}, {"《隐私政策》", "yinsizhengce.html", "隐私政策"}};
        for (String[] link : links) {
            clickText(mine, link[0]);
            Activity page = openStarted(mine);
            assertEquals(WebViewActivity.class, page.getClass());
            WebView web = page.findViewById(R.id.webview);
            // The page loads the bundled asset by URL, and that asset's title is checked
            // separately.
            assertEquals("file:///android_asset/" + link[1], shadowOf(web).getLastLoadedUrl());
            assertTrue(read(app.getAssets().open(link[1])).contains("<title>" + link[2] + "</title>"));
        }
        clickText(mine, "关于我们");
        Activity about = openStarted(mine);
        assertEquals(AboutUsActivity.class, about.getClass());
        // The About page shows the app name and its version.
        assertEquals("脑力训练", text(about, R.id.tv_app_name));
        assertEquals("版本 1.0.0", text(about, R.id.tv_app_version));
    }

    @Test
    public void job7_feedbackIsSentAndPageCloses() throws Exception {
        Activity mine = openMine();
        clickText(mine, "意见反馈");
        Activity page = openStarted(mine);
        assertEquals(FanKuiActivity.class, page.getClass());
        EditText edit = page.findViewById(R.id.et_fankui);
        // Whitespace-only text counts as empty: only the disabled submit button shows.
        edit.setText("   ");
        assertEquals(View.GONE, shown(page, R.id.btn_submit));
        assertEquals(View.VISIBLE, shown(page, R.id.btn_submit_off));
        // Any real text brings back the live submit button; sending shows a thank-you toast and
        // closes the page.
        edit.setText("希望多一些游戏 & 关卡");
        assertEquals(View.VISIBLE, shown(page, R.id.btn_submit));
        click(page.findViewById(R.id.btn_submit));
        assertToast("感谢您的反馈");
        assertFinishing(page);
    }

    @Test
    public void job8_accountRemovalClearsAccountAndCancelKeepsIt() throws Exception {
        installWeChat();
        final Activity mine = openMine();
        loginOnMine(mine);
        assertLoggedIn(mine);
        SharedPreferencesUtil prefs = SharedPreferencesUtil.getInstance(app);
        // The account is saved so the server can be asked about it after the app clears it.
        String userid = prefs.getUserid();
        String token = prefs.getToken();

        click(mine.findViewById(R.id.ll_uinfo));
        final Activity account = openStarted(mine);
        assertEquals(AccountActivity.class, account.getClass());
        // The account page's nickname loads asynchronously.
        eventually(new Runnable() {
            public void run() {
                assertTrue(text(account, R.id.tv_account_nick).startsWith("微信用户"));
            }
        });
        clickText(account, "注销账号");
        Activity zhuxiao = openStarted(account);
        assertEquals(ZhuXiaoActivity.class, zhuxiao.getClass());

        // Cancelling removal closes the confirmation, keeps the account active on the server
        // (status 0) and keeps the stored userid.
        clickText(zhuxiao, "申请注销");
        clickText(zhuxiao, "取消注销");
        assertNull(findText(zhuxiao, "开始注销"));
        assertEquals(0, autoLoginStatus(userid, token));
        assertEquals(userid, prefs.getUserid());

        clickText(zhuxiao, "申请注销");
        // Confirming removal makes the server report status 1 for the account and clears the
        // stored userid and WeChat flag once dismissed.
        clickText(zhuxiao, "开始注销");
        assertShows(zhuxiao, "感谢使用，您的账号已注销成功！");
        assertEquals(1, autoLoginStatus(userid, token));
        clickText(zhuxiao, "知道了");
        assertTrue(zhuxiao.isFinishing());
        assertEquals("", prefs.getUserid());
        assertFalse(prefs.getIsWxLogin());

        // Results are handed back by hand, removal page to account page and then account page to
        // Mine page; the account page then finishes and the Mine page shows the logged-out state.
        shadowOf(account).receiveResult(zhuxiao.getIntent(), shadowOf(zhuxiao).getResultCode(),
                shadowOf(zhuxiao).getResultIntent());
        assertTrue(account.isFinishing());
        shadowOf(mine).receiveResult(account.getIntent(), shadowOf(account).getResultCode(),
                shadowOf(account).getResultIntent());
        assertLoggedOut(mine);
    }
}
