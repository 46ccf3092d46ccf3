package com.lz.localgameswqm;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.ImageView;

import com.lz.localgameswqm.activity.Games.Com.ModeItemView;
import com.lz.localgameswqm.activity.Games.Gcl.gcxz.GclGcxzActivity;
import com.lz.localgameswqm.activity.Vip.CzVipActivity;
import com.lz.localgameswqm.utils.CacheUtis.SharedPreferencesUtil;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static com.lz.localgameswqm.AppTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Issue 7: the VIP page, the purchase answered unpaid by the billing stand-in, and what a paid one changes. */
@RunWith(RobolectricTestRunner.class)
public class VipPageTest {
    private static final String OFFER = "开通会员：去除开屏广告、解锁全部会员模式、游戏次数不限";
    private ActivityController<? extends Activity> home;
    private HttpServer paidServer;

    @After
    public void tearDown() {
        server(); // points lz.server back at the stand-in
        if (paidServer != null) {
            paidServer.stop(0);
        }
    }

    /** Job 1: home "开通会员", Mine's btn_vip, the VIP-locked tile and the no-plays panel all open the offer. */
    @Test
    public void vipPageOpensFromEveryEntry() throws Exception {
        Activity index = startHome();
        clickText(index, "开通会员");
        clickText(vipPage(index), "返回");

        click(index.findViewById(R.id.iv_user_head));
        Activity mine = openStarted(index);
        click(mine.findViewById(R.id.btn_vip)); // under the text "开通会员 解锁全部游戏"
        clickText(vipPage(mine), "返回");

        Activity gcl = gclPage(index);
        clickText(gcl, "物品选择"); // gcl_gcxz: locktype 2 in the config
        clickText(vipPage(index), "返回");

        // Reaching the panel as a user takes 3 finished rounds (the server's daycnt) of 5 questions:
        // TiliManager counts them in prefs "lz_tili" under "<scene>_<yyyyMMdd>", so today's are set used.
        String today = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
        RuntimeEnvironment.getApplication().getSharedPreferences("lz_tili", 0).edit()
                .putInt("tl_gcl_gcys_" + today, 3).commit();
        clickText(gcl, "颜色观察");
        assertNotNull(findText(gcl, "今日免费次数已用完"));
        clickText(gcl, "开通会员");
        vipPage(index);
    }

    /** Job 2: logged out → LoginView; WeChat login → confirm → "支付未完成"; nothing unlocks, still no VIP. */
    @Test
    public void unpaidPurchaseLeavesUserNonVip() throws Exception {
        Activity index = startHome();
        Activity gcl = gclPage(index);
        clickText(gcl, "物品选择");
        Activity vip = vipPage(index);

        clickText(vip, "立即开通");
        assertNotNull("LoginView first:\n" + visibleText(vip), findText(vip, "请先登录"));
        loginWithWeChat(vip);
        assertNotNull(findText(vip, "确认支付开通会员？")); // show_pay_confirm "1"
        clickText(vip, "确认");
        assertNotNull(visibleText(vip), findText(vip, "支付未完成"));
        assertEquals("支付未完成", latestToast());
        assertFalse(vip.isFinishing());
        assertFalse(SharedPreferencesUtil.getInstance(vip).getIsVip());

        clickText(vip, "返回");
        assertNull("no mode opened", shadowOf(gcl).getNextStartedActivity());
        ImageView suo = lockIcon(gcl, "物品选择");
        assertEquals(View.VISIBLE, suo.getVisibility());
        assertEquals(R.mipmap.lock_vip, shadowOf(suo.getDrawable()).getCreatedFromResId());
        clickText(gcl, "物品选择"); // still locked: the VIP page again, not the game
        assertEquals(CzVipActivity.class.getName(), shadowOf(index).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(index).getNextStartedActivity());

        home.pause().resume(); // back on home: the badge comes from the server's getUserVipInfo
        settle();
        ImageView badge = (ImageView) index.findViewById(R.id.iv_vip_status);
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals(R.mipmap.index_vip_g, shadowOf(badge.getDrawable()).getCreatedFromResId());
        assertFalse(SharedPreferencesUtil.getInstance(index).getIsVip());
    }

    /** Job 3: a paid answer (given by this test) stores VIP, opens the locked mode, and the next start has no splash ad. */
    @Test
    public void paidPurchaseStoresVipOpensModeAndSkipsSplashAd() throws Exception {
        Activity index = startHome();
        Activity gcl = gclPage(index);
        clickText(gcl, "物品选择");
        Activity vip = vipPage(index);
        clickText(vip, "立即开通");
        loginWithWeChat(vip);

        final int[] paid = new int[1];
        paidServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        paidServer.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                boolean pay = read(exchange.getRequestBody()).contains("action=payVip");
                paid[0] += pay ? 1 : 0;
                byte[] body = (pay ? "{\"status\":0}" : "{\"status\":1}").getBytes(StandardCharsets.UTF_8);
                exchange.sendResponseHeaders(200, body.length);
                exchange.getResponseBody().write(body);
                exchange.close();
            }
        });
        paidServer.start();
        System.setProperty("lz.server", "http://127.0.0.1:" + paidServer.getAddress().getPort());
        clickText(vip, "确认"); // only the payVip request goes to the paid answer
        server();
        assertEquals(1, paid[0]);

        assertTrue(SharedPreferencesUtil.getInstance(vip).getIsVip());
        assertTrue(vip.isFinishing());
        Intent started = shadowOf(gcl).getNextStartedActivity();
        assertNotNull("the locked mode opens", started);
        assertEquals(GclGcxzActivity.class.getName(), started.getComponent().getClassName());

        String userid = SharedPreferencesUtil.getInstance(vip).getUserid();
        home.pause().stop().destroy();
        Activity next = launch().get();
        advance(500); // the splash fade-out
        assertEquals(View.GONE, next.findViewById(R.id.ll_splashad).getVisibility());
        // The stand-in ad shows nothing either way; what tells the VIP path from a played splash ad is the
        // ad's "kp1" report, which only the server sees: read its record by reflection.
        assertEquals(0, splashAdReports(userid));
    }

    /** launchToHome, keeping the controller (home resumes and a later restart). */
    private Activity startHome() throws Exception {
        home = launch();
        clickText(home.get(), "同意");
        return home.get();
    }

    private static Activity gclPage(Activity index) {
        clickText(index, "观察力");
        return openStarted(index);
    }

    /** Opens what the given activity started last and checks it is the VIP page showing the offer. */
    private static Activity vipPage(Activity from) {
        Activity vip = openStarted(from);
        assertTrue(vip instanceof CzVipActivity);
        assertNotNull(visibleText(vip), findText(vip, OFFER));
        return vip;
    }

    private static ImageView lockIcon(Activity page, String tileName) {
        View tile = findText(page, tileName);
        while (!(tile instanceof ModeItemView)) {
            tile = (View) tile.getParent();
        }
        return (ImageView) tile.findViewById(R.id.iv_suo);
    }

    /** WeChat installed, agreement ticked, "微信登录", then WeChat's answer reaches WXEntryActivity. */
    private static void loginWithWeChat(Activity vip) {
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        shadowOf(vip.getPackageManager()).installPackage(wechat);
        click(vip.findViewById(R.id.cb_xieyi));
        clickText(vip, "微信登录");
        openStarted(vip);
        assertNull("LoginView closed", findText(vip, "请先登录"));
        assertTrue(SharedPreferencesUtil.getInstance(vip).getIsWxLogin());
    }

    @SuppressWarnings("unchecked")
    private static int splashAdReports(String userid) throws Exception {
        Field actions = server().getClass().getDeclaredField("actions");
        actions.setAccessible(true);
        Object record = actions.get(server());
        Field reports = record.getClass().getDeclaredField("adReports");
        reports.setAccessible(true);
        int n = 0;
        synchronized (record) {
            for (Map<String, Object> r : (List<Map<String, Object>>) reports.get(record)) {
                n += userid.equals(r.get("userid")) && "kp1".equals(r.get("tag")) ? 1 : 0;
            }
        }
        return n;
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }
}
