/*
 * Robolectric tests that launch the app through AppTestSupport and drive IndexActivity against the
 * local test server. They cover the privacy dialog, registration and later auto-login, refusal,
 * splash hiding and the version dialog, an unknown stored account, the activation banner,
 * back-to-exit, and the splash page shown on return from the background. The SharedPreferencesUtil
 * singleton carries the account between launches in one test, and some tests reset it to force a
 * first launch. Counts of server-stored ad reports are read by reflection through reporters(),
 * taken once before acting and again after, so reports already on the server do not affect the
 * checks.
 */
package com.lz.localgameswqm;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.arch.lifecycle.ProcessLifecycleOwnerInitializer;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.lz.localgameswqm.activity.SplashActivity;
import com.lz.localgameswqm.utils.CacheUtis.SharedPreferencesUtil;
import com.lz.localgameswqm.utils.HTTPUtils.HttpUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;
import standin.server.StandInServer;

import static com.lz.localgameswqm.AppTestSupport.advance;
import static com.lz.localgameswqm.AppTestSupport.clickText;
import static com.lz.localgameswqm.AppTestSupport.findText;
import static com.lz.localgameswqm.AppTestSupport.latestToast;
import static com.lz.localgameswqm.AppTestSupport.launch;
import static com.lz.localgameswqm.AppTestSupport.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Start-up jobs of IndexActivity (issue 2's first test, issue 3 jobs 1-7) against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class IndexStartTest {
    /**
     * The title of the privacy dialog: findText returning null for it means the dialog is absent.
     */
    private static final String PRIVACY_TITLE = "用户协议与隐私政策";
    /**
     * Views that gain click listeners only once the home page is built: assertHomeBuilt requires
     * every one, while the refusal and unknown-account tests require none.
     */
    private static final int[] HOME_TARGETS = {R.id.fl_jyl, R.id.fl_fyl, R.id.fl_ljl, R.id.fl_gcl, R.id.fl_jsl,
            R.id.btn_mrxl_go, R.id.btn_mrxl_phb, R.id.iv_user_head, R.id.btn_vip};

    /** The first answer of a fresh sandbox (cold OkHttp and server) can take longer than settle() waits. */
    @Test
    public void launcherShowsPrivacyDialog() throws Exception {
        // The launcher intent must land on IndexActivity, and its privacy dialog shows before any
        // account exists.
        Activity index = launch().get();
        assertEquals("IndexActivity", index.getClass().getSimpleName());
        assertNotNull(findText(index, PRIVACY_TITLE));
        assertNotNull(findText(index, "同意"));
        assertNotNull(findText(index, "不同意"));
    }

    @Test
    public void firstLaunchRegistersAndBuildsHomeSecondAutoLogsInWithoutDialog() throws Exception {
        // The controller is kept so this page can be destroyed before the second launch.
        ActivityController<? extends Activity> first = launch();
        Activity index = first.get();
        // Agreeing starts registration: by the time clickText returns, the preferences must hold a
        // non-empty userid and token.
        clickText(index, "同意");
        String userid = prefs().getUserid();
        assertFalse(userid.isEmpty());
        assertFalse(prefs().getToken().isEmpty());
        assertHomeBuilt(index);
        for (String tile : new String[]{"记忆力", "反应力", "逻辑力", "观察力", "计算力", "去训练"}) {
            assertNotNull(tile, findText(index, tile));
        }
        // A freshly registered account has a day count of zero.
        assertEquals("0", text(index, R.id.tv_mrxl_days));
        first.pause().stop().destroy();

        // Today's daily training recorded for this account, as MrxlActivity reports it.
        post("https://app.example//miniapp/swqm/swqm.ashx", "updateMrtzSuccess", "timesec", "42");
        // The second launch must read the stored account: no dialog, same userid.
        Activity again = launch().get();
        assertNull(findText(again, PRIVACY_TITLE));
        assertEquals(userid, prefs().getUserid());
        assertHomeBuilt(again);
        // The server's answer for the stored account fills the day count and swaps the go button.
        assertEquals("1", text(again, R.id.tv_mrxl_days));
        assertNotNull(findText(again, "今日已完成"));
        assertNull(findText(again, "去训练"));
    }

    @Test
    public void refusingTwiceThenAgreeingGoesOnAndRefusingThreeTimesLoadsNothing() throws Exception {
        Activity index = launch().get();
        // The first refusal shows one warning and the second a stronger one; agreeing after both
        // still registers and builds home.
        clickText(index, "不同意");
        assertTrue(AppTestSupport.visibleText(index).contains("您需要同意"));
        clickText(index, "不同意");
        assertTrue(AppTestSupport.visibleText(index).contains("如果您仍不同意"));
        clickText(index, "同意");
        assertFalse(prefs().getUserid().isEmpty());
        assertHomeBuilt(index);

        // Clearing the flag and the account makes the next launch behave like a first launch.
        prefs().setHasShowysxy(false);
        prefs().setUserid("");
        prefs().setToken("");
        Activity refused = launch().get();
        for (int i = 0; i < 3; i++) {
            clickText(refused, "不同意");
        }
        // Two seconds of looper time let any delayed work queued by the third refusal run before
        // the checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        settle();
        // After three refusals the dialog is gone, the splash stays visible, no account is made
        // and no home view takes taps.
        assertNull(findText(refused, "同意"));
        assertEquals(View.VISIBLE, refused.findViewById(R.id.ll_splashad).getVisibility());
        assertTrue(prefs().getUserid().isEmpty());
        for (int id : HOME_TARGETS) {
            assertFalse(refused.findViewById(id).hasOnClickListeners());
        }
    }

    @Test
    public void splashHidesAfterAdReportThenVersionCheckRunsOnce() throws Exception {
        // Baseline of reports tagged kp1, so exactly one new one can be required later.
        int kpReports = reporters("kp1").size();
        // The server advertises this newer version while the property is set; the finally block
        // clears it so later launches see none.
        System.setProperty("standin.newestVersion", "1.2.0");
        try {
            ActivityController<? extends Activity> controller = launch();
            Activity index = controller.get();
            View splash = index.findViewById(R.id.ll_splashad);
            assertEquals(View.VISIBLE, splash.getVisibility());
            // No version dialog appears before the user agrees.
            assertEquals(0, versionDialogs());
            clickText(index, "同意");
            // Half a second lets the splash ad report back, which hides the splash and triggers
            // the version check.
            advance(500);
            assertEquals(View.GONE, splash.getVisibility());
            assertEquals(kpReports + 1, reporters("kp1").size());
            assertEquals(1, versionDialogs());
            assertNotNull(findText(index, "发现新版本 1.2.0"));
            clickText(index, "知道了");
            // A pause and resume must not repeat the check: the count of shown version dialogs
            // stays at one.
            controller.pause().resume();
            settle();
            assertEquals(1, versionDialogs());
        } finally {
            System.clearProperty("standin.newestVersion");
        }
        // A relaunch without the property adds no version dialog.
        launch();
        advance(500);
        assertEquals(1, versionDialogs());
    }

    @Test
    public void unknownStoredAccountShowsServerMessageAndNoHome() throws Exception {
        // The preferences claim the privacy terms were accepted and hold an account the server
        // does not know.
        prefs().setHasShowysxy(true);
        prefs().setUserid("999999");
        prefs().setToken("not-a-token");
        Activity index = launch().get();
        assertNull(findText(index, PRIVACY_TITLE));
        // The server's reply is shown as a toast and home is not built.
        assertEquals("登录已失效", latestToast());
        for (int id : HOME_TARGETS) {
            assertFalse(index.findViewById(id).hasOnClickListeners());
        }
    }

    @Test
    public void activationBannerShowsOnceAndItsTapHidesItForGood() throws Exception {
        // Baseline of jh reports before the banner is tapped.
        int jhReports = reporters("jh").size();
        ActivityController<? extends Activity> controller = launch();
        Activity index = controller.get();
        clickText(index, "同意");
        assertNotNull(findText(index, "点击激活，开启脑力训练"));
        // Tapping the banner image hides its frame and sends one jh report carrying the current
        // userid.
        AppTestSupport.click(index.findViewById(R.id.iv_jihuo));
        assertEquals(View.GONE, index.findViewById(R.id.fl_jihuo).getVisibility());
        List<Object> jh = reporters("jh");
        assertEquals(jhReports + 1, jh.size());
        // The new report is appended after the baseline ones, so it sits at index jhReports.
        assertEquals(prefs().getUserid(), jh.get(jhReports));
        controller.pause().stop().destroy();

        // After a full relaunch the banner stays hidden.
        Activity again = launch().get();
        assertHomeBuilt(again);
        assertEquals(View.GONE, again.findViewById(R.id.fl_jihuo).getVisibility());
        assertNull(findText(again, "点击激活，开启脑力训练"));
    }

    @Test
    public void backTwiceWithinTwoSecondsFinishes() throws Exception {
        Activity index = AppTestSupport.launchToHome();
        // The first press only shows the exit toast.
        back(index);
        assertEquals("再按一次退出程序", latestToast());
        // IndexActivity times the presses by the wall clock (System.currentTimeMillis), which the looper clock
        // does not move here: wait for real.
        Thread.sleep(2100);
        // Clearing toasts makes the next assertion see a toast shown by the next press.
        ShadowToast.reset();
        back(index);
        assertEquals("再按一次退出程序", latestToast());
        assertFalse(index.isFinishing());
        // A second press within the window finishes the page.
        back(index);
        assertTrue(index.isFinishing());
    }

    /**
     * IndexActivity times the background by System.currentTimeMillis: instrumenting its package makes that follow the
     * looper clock (Robolectric then calls its @OnLifecycleEvent methods twice; each pair acts as one).
     */
    @Test
    @Config(instrumentedPackages = {"com.lz.localgameswqm.activity.Index"})
    public void backToForegroundAfterCooldownOpensSplashUnlessSoonerOrVip() throws Exception {
        // As the manifest's provider does on a device (Robolectric creates no manifest providers).
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class);
        ActivityController<? extends Activity> controller = launch();
        Activity index = controller.get();
        clickText(index, "同意");

        // Ten seconds away is too short: no splash page starts.
        backgroundFor(controller, 10);
        assertNull(shadowOf(index).getNextStartedActivity());

        // A VIP skips the splash even after 31 seconds away.
        prefs().setIsVip(true);
        backgroundFor(controller, 31);
        assertNull(shadowOf(index).getNextStartedActivity());

        prefs().setIsVip(false);
        // A non-VIP away 31 seconds gets SplashActivity started.
        backgroundFor(controller, 31);
        Intent started = shadowOf(index).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), started.getComponent().getClassName());
        // The splash page plays the splash ad into its container and closes when the ad reports back.
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class, started).setup();
        settle();
        assertNotNull(splash.get().findViewById(R.id.splash_container));
        // The page finishes once the ad reports back.
        assertTrue(splash.get().isFinishing());

        // Once this page is closed too, only the page the next launch opens watches the app's return.
        splash.pause().stop().destroy();
        // Destroying the old home page means only the newly launched one reacts to the next
        // return, so exactly one splash start is expected.
        controller.pause().stop().destroy();
        ActivityController<? extends Activity> next = launch();
        backgroundFor(next, 31);
        started = shadowOf(next.get()).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), started.getComponent().getClassName());
        assertNull("a second splash page", shadowOf(next.get()).getNextStartedActivity());
    }

    /**
     * Stops the page, advances past ProcessLifecycleOwner's stop delay so the app counts as
     * backgrounded, lets the given seconds pass on the looper clock, then brings the page back and
     * settles.
     */
    private static void backgroundFor(ActivityController<? extends Activity> controller, int seconds) {
        controller.pause().stop();
        advance(1000); // ProcessLifecycleOwner sends ON_STOP 700 ms after the last activity stops
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
        controller.restart().resume();
        settle();
    }

    /**
     * A full press needs both the down and the up event.
     */
    private static void back(Activity activity) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    /**
     * The resource entry name in the message shows which view lacks a listener.
     */
    private static void assertHomeBuilt(Activity index) {
        for (int id : HOME_TARGETS) {
            assertTrue(index.getResources().getResourceEntryName(id), index.findViewById(id).hasOnClickListeners());
        }
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Counts every AlertDialog in Robolectric's shown-dialog list whose message starts with the
     * new-version prefix, so one dialog shown at any point counts once.
     */
    private static int versionDialogs() {
        int n = 0;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof AlertDialog) {
                CharSequence message = shadowOf((AlertDialog) dialog).getMessage();
                n += message != null && message.toString().startsWith("发现新版本") ? 1 : 0;
            }
        }
        return n;
    }

    private static SharedPreferencesUtil prefs() {
        return SharedPreferencesUtil.getInstance(RuntimeEnvironment.getApplication());
    }

    /** Posts a form through the app's HttpUtil (stored userid/token added) and waits for the answer. */
    private static void post(String url, String action, String key, String value) {
        // The form carries the action and one extra field; HttpUtil adds the stored account.
        Map<String, String> form = new HashMap<String, String>();
        form.put("action", action);
        form.put(key, value);
        // A one-element array lets the anonymous callback set a flag the enclosing method reads.
        final boolean[] answered = {false};
        HttpUtil.getInstance().postFormRequest(RuntimeEnvironment.getApplication(), url, form, "", new HttpUtil.DataCallBack() {
            @Override
            public void requestSuccess(String result) {
                answered[0] = true;
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                // A failed request throws an AssertionError wrapping the IOException.
                throw new AssertionError(e);
            }
        });
        // Up to 100 settle rounds, stopping as soon as the answer arrives; the assertion after the
        // loop fails if it never did.
        for (int i = 0; i < 100 && !answered[0]; i++) {
            settle();
        }
        assertTrue(answered[0]);
    }

    /** The userids of the ad reports the server stored with this tag: server state the screen can't show (reflection). */
    @SuppressWarnings("unchecked")
    private static List<Object> reporters(String tag) throws Exception {
        // Reads the server's private actions object and then its adReports list by reflection.
        Field actionsField = StandInServer.class.getDeclaredField("actions");
        actionsField.setAccessible(true);
        Object actions = actionsField.get(AppTestSupport.server());
        Field reportsField = actions.getClass().getDeclaredField("adReports");
        reportsField.setAccessible(true);
        List<Object> userids = new ArrayList<Object>();
        // Iterates while holding the actions object's monitor, so code that also locks it cannot
        // change the list mid-loop.
        synchronized (actions) {
            for (Map<String, Object> report : (List<Map<String, Object>>) reportsField.get(actions)) {
                // Keeps the userids of matching reports, in the order the list holds them.
                if (tag.equals(report.get("tag"))) {
                    userids.add(report.get("userid"));
                }
            }
        }
        return userids;
    }
}
