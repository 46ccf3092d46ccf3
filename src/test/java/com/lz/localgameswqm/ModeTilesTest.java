package com.lz.localgameswqm;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.lz.localgameswqm.activity.Games.Com.ModeItemView;
import com.lz.localgameswqm.activity.Games.Fyl.xzys.FylXzysActivity;
import com.lz.localgameswqm.activity.Games.Fyl.yshx.FylYshxActivity;
import com.lz.localgameswqm.activity.Games.Gcl.gcxz.GclGcxzActivity;
import com.lz.localgameswqm.activity.Games.Jsl.msg.JslMsgActivity;
import com.lz.localgameswqm.activity.Vip.CzVipActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.TimeZone;

import static com.lz.localgameswqm.AppTestSupport.click;
import static com.lz.localgameswqm.AppTestSupport.clickText;
import static com.lz.localgameswqm.AppTestSupport.findText;
import static com.lz.localgameswqm.AppTestSupport.launch;
import static com.lz.localgameswqm.AppTestSupport.launchToHome;
import static com.lz.localgameswqm.AppTestSupport.openStarted;
import static com.lz.localgameswqm.AppTestSupport.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 4 jobs 1, 2 and 4: the category pages' mode tiles, their locks, and the free plays per day. */
@RunWith(RobolectricTestRunner.class)
public class ModeTilesTest {
    private static final String NO_PLAYS = "今日免费次数已用完";

    /** Job 1: each page's two tiles show the lock icon of their lock type; a return to the page refreshes it. */
    @Test
    public void categoryPagesShowTheirTilesLocks() throws Exception {
        Activity home = home(launchToHome());
        String[][] pages = {{"记忆力", "数量记忆", "位置记忆"}, {"反应力", "选择颜色", "颜色判断"},
                {"逻辑力", "图形变换", "图形分类"}, {"观察力", "颜色观察", "物品选择"}, {"计算力", "捡水果", "判断比大小"}};
        int[][] locks = {{0, 0}, {0, R.mipmap.lock_sp}, {0, 0}, {0, R.mipmap.lock_vip}, {0, 0}};
        ActivityController<?> fyl = null;
        for (int i = 0; i < pages.length; i++) {
            clickText(home, pages[i][0]);
            ActivityController<?> page = openController(home);
            for (int t = 0; t < 2; t++) {
                assertEquals(pages[i][t + 1], locks[i][t], lockIcon(tile(page.get(), pages[i][t + 1])));
            }
            if (i == 1) {
                fyl = page;
            } else {
                clickText(page.get(), "＜ 返回");
            }
        }

        // Unlock 颜色判断 by its video, leave the page for the game and come back.
        clickText(fyl.get(), "颜色判断");
        clickText(fyl.get(), "看视频解锁");
        assertStarted(fyl.get(), FylYshxActivity.class);
        fyl.pause().stop();
        assertEquals(R.mipmap.lock_sp, lockIcon(tile(fyl.get(), "颜色判断")));
        fyl.restart().resume();
        settle();
        assertEquals(0, lockIcon(tile(fyl.get(), "颜色判断")));
    }

    /** Job 2: open tile starts its game; video tile asks for the video, then stays open; VIP tile opens the VIP page. */
    @Test
    public void tilesStartGamesAfterTheirLock() throws Exception {
        Activity home = home(launchToHome());
        clickText(home, "反应力");
        Activity fyl = openStarted(home);
        clickText(fyl, "选择颜色");
        assertStarted(fyl, FylXzysActivity.class);

        clickText(fyl, "颜色判断");
        assertNotNull("video panel", findText(fyl, "看视频解锁"));
        assertNull(shadowOf(fyl).getNextStartedActivity());
        clickText(fyl, "看视频解锁");
        assertNull("panel closed", findText(fyl, "看视频解锁"));
        assertStarted(fyl, FylYshxActivity.class);

        // Next launch: the mode is still open.
        Activity home2 = home(launch().get());
        clickText(home2, "反应力");
        Activity fyl2 = openStarted(home2);
        assertEquals(0, lockIcon(tile(fyl2, "颜色判断")));
        clickText(fyl2, "颜色判断");
        assertNull(findText(fyl2, "看视频解锁"));
        assertStarted(fyl2, FylYshxActivity.class);

        // VIP lock: a non-VIP gets the VIP page (opened from the home page), a VIP the game.
        clickText(home2, "观察力");
        Activity gcl = openStarted(home2);
        clickText(gcl, "物品选择");
        assertStarted(home2, CzVipActivity.class);
        assertNull(shadowOf(gcl).getNextStartedActivity());
        home2.getSharedPreferences("lz_app", Context.MODE_PRIVATE).edit().putBoolean("is_vip", true).commit();
        clickText(gcl, "物品选择");
        assertStarted(gcl, GclGcxzActivity.class);
    }

    /** Job 4: three finished rounds a day, then the no-plays panel; its video grants one play; a new day resets. */
    @Test
    public void freePlaysRunOutAndComeBack() throws Exception {
        TimeZone zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("Etc/GMT+12"));
        try {
            playsOfOneDay();
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    private void playsOfOneDay() throws Exception {
        Activity home = home(launchToHome());
        clickText(home, "计算力");
        Activity jsl = openStarted(home);
        clickText(jsl, "捡水果");
        Activity game = openStarted(jsl);
        assertTrue(game instanceof JslMsgActivity);
        for (int round = 1; round <= 2; round++) {
            playRound(game);
            assertNotNull("finish panel after round " + round, findText(game, "本轮完成"));
            assertNull(findText(game, NO_PLAYS));
            clickText(game, "再来一轮");
        }
        playRound(game);
        assertNotNull("no plays after round 3", findText(game, NO_PLAYS));
        assertNull("no finish panel", findText(game, "本轮完成"));
        clickText(game, "关闭");
        assertTrue(game.isFinishing());

        // On the tile: the panel instead of the game; its video grants exactly one more round.
        clickText(jsl, "捡水果");
        assertNotNull(findText(jsl, NO_PLAYS));
        assertNull(shadowOf(jsl).getNextStartedActivity());
        clickText(jsl, "看视频再玩一次");
        assertNull(findText(jsl, NO_PLAYS));
        Activity game2 = openStarted(jsl);
        assertTrue(game2 instanceof JslMsgActivity);
        playRound(game2);
        assertNotNull("the extra play is used up", findText(game2, NO_PLAYS));
        clickText(game2, "关闭");
        clickText(jsl, "捡水果");
        assertNotNull(findText(jsl, NO_PLAYS));
        clickText(jsl, "关闭");

        // Next day. TiliManager dates its counts with new Date(), the real clock (not Robolectric's), so the
        // calendar date is moved on by the time zone: UTC-12 to UTC+14 is always a later date.
        TimeZone.setDefault(TimeZone.getTimeZone("Etc/GMT-14"));
        clickText(jsl, "捡水果");
        assertNull(findText(jsl, NO_PLAYS));
        assertStarted(jsl, JslMsgActivity.class);
    }

    /** The home page once its tiles work: they get their listeners when the account has loaded, which under load
     *  can come after AppTestSupport's settle. */
    private static Activity home(Activity home) {
        for (int i = 0; i < 20 && !home.findViewById(R.id.fl_fyl).hasOnClickListeners(); i++) {
            settle();
        }
        return home;
    }

    /** Answers the five questions of a round by tapping the first option each time, as a player may. */
    private static void playRound(Activity game) {
        View option = game.findViewById(R.id.optionview_0);
        for (int i = 0; i < 5; i++) {
            click(option);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2400));
        }
        settle();
    }

    /** As AppTestSupport.openStarted, but keeps the controller so the page can be left and returned to. */
    private static ActivityController<?> openController(Activity from) throws Exception {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started from " + from.getClass().getSimpleName(), intent);
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
        settle();
        return controller;
    }

    private static void assertStarted(Activity from, Class<?> cls) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull(cls.getSimpleName() + " not started", intent);
        assertEquals(cls.getName(), intent.getComponent().getClassName());
    }

    private static ModeItemView tile(Activity page, String name) {
        View view = findText(page, name);
        assertNotNull("no tile " + name, view);
        while (!(view instanceof ModeItemView)) {
            view = (View) view.getParent();
        }
        return (ModeItemView) view;
    }

    /** 0 when the lock icon is hidden, else the mipmap it shows. */
    private static int lockIcon(ModeItemView tile) {
        ImageView suo = (ImageView) tile.findViewById(R.id.iv_suo);
        if (suo.getVisibility() != View.VISIBLE) {
            return 0;
        }
        return shadowOf(suo.getDrawable()).getCreatedFromResId();
    }
}
