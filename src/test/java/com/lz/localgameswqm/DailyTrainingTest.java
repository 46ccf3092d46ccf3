package com.lz.localgameswqm;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lz.localgameswqm.activity.Games.Mrxl.MrxlActivity;
import com.lz.localgameswqm.activity.Games.Mrxl.MrxlRankingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static com.lz.localgameswqm.AppTestSupport.click;
import static com.lz.localgameswqm.AppTestSupport.clickText;
import static com.lz.localgameswqm.AppTestSupport.launch;
import static com.lz.localgameswqm.AppTestSupport.launchToHome;
import static com.lz.localgameswqm.AppTestSupport.openStarted;
import static com.lz.localgameswqm.AppTestSupport.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 5: the daily training run, the home page's state for today, and the day's ranking. */
@RunWith(RobolectricTestRunner.class)
public class DailyTrainingTest {
    private static final int[] GAMES = {R.id.gameView_jyl_sljy, R.id.gameView_fyl_xzys, R.id.gameView_ljl_txbh,
            R.id.gameView_gcl_gcys, R.id.gameView_jsl_msg};
    private static final int[] OPTIONS = {R.id.optionview_0, R.id.optionview_1, R.id.optionview_2,
            R.id.optionview_3, R.id.optionview_4, R.id.optionview_5};
    /** The colour names the colour question shows and the swatch colours a person sees for them. */
    private static final String COLORS = "红色db5359 粉色ff8ebe 橙色f6821a 黄色ffc82a 绿色62ba46 青色42abd6 蓝色027efc 紫色7448e3 灰色8d8fa0";
    /**
     * Every run below ends about 15.6 s after start (its last answer right): 15 ticks of the count-up timer. Robolectric
     * adds 15 ms a frame to the clock and each tick re-arms after its frame, so the margin keeps clear of a tick.
     */
    private static final int TICKS = 15;

    @Test
    public void trainingShowsSecondsWithTenMorePerWrongAnswerAndPostsThem() throws Exception {
        Activity home = launchToHome();
        Activity page = train(home, false, true, false, true, false);
        assertTrue(AppTestSupport.visibleText(page).contains("训练完成"));
        assertEquals((TICKS + 20) + " s", text(page, R.id.tv_spend_time));
        assertEquals(View.GONE, page.findViewById(R.id.ll_time).getVisibility());
        // The server keeps it: the ranking (opened from the finish panel) shows it as my time.
        clickText(page, "查看排行榜");
        assertTrue(page.isFinishing());
        Activity ranking = openStarted(page);
        assertTrue(ranking instanceof MrxlRankingActivity);
        assertEquals((TICKS + 20) + "s", text(ranking, R.id.tv_my_time));
        int rank = Integer.parseInt(text(ranking, R.id.tv_my_rank));
        assertEquals((TICKS + 20) + "s", rows(ranking).get(rank - 1)[2]);
    }

    @Test
    public void homeShowsOneDayAndTheDoneButtonAfterTraining() throws Exception {
        ActivityController<? extends Activity> controller = launch();
        Activity home = controller.get();
        clickText(home, "同意");
        assertEquals("0", text(home, R.id.tv_mrxl_days));
        Activity page = train(home, false, false, false, false, false);
        controller.pause().stop();
        clickText(page, "＜ 返回");
        assertTrue(page.isFinishing());
        controller.restart().resume();
        settle();
        assertEquals("1", text(home, R.id.tv_mrxl_days));
        assertEquals(View.GONE, home.findViewById(R.id.btn_mrxl_go).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.btn_mrxl_mrzl).getVisibility());
        assertTrue(AppTestSupport.visibleText(home).contains("今日已完成"));
    }

    @Test
    public void leavingDuringARunStopsItsTimer() throws Exception {
        Activity home = launchToHome();
        clickText(home, "去训练");
        ActivityController<MrxlActivity> controller =
                Robolectric.buildActivity(MrxlActivity.class, shadowOf(home).getNextStartedActivity()).setup();
        Activity page = controller.get();
        clickText(page, "开始训练");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        clickText(page, "＜ 返回");
        assertTrue(page.isFinishing());
        controller.pause().stop().destroy();
        String shown = text(page, R.id.tv_time);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(shown, text(page, R.id.tv_time));
    }

    @Test
    public void rankingListsTodaysUsersByTimePaddedToHundredWithMedals() throws Exception {
        // First user: no rank before playing, then a run with all answers right.
        Activity home = launchToHome();
        clickText(home, "排行榜");
        Activity ranking = openStarted(home);
        assertEquals(View.VISIBLE, ranking.findViewById(R.id.ll_no_rank).getVisibility());
        assertTrue(AppTestSupport.visibleText(ranking).contains("今日暂无排名，快去训练吧"));
        assertEquals(View.GONE, ranking.findViewById(R.id.ll_my_rank).getVisibility());
        assertEquals(View.GONE, ranking.findViewById(R.id.ll_my_time).getVisibility());
        clickText(ranking, "＜ 返回");
        ranking = openRankingAfterTraining(home, false, false, false, false, false);
        assertEquals(TICKS + "s", text(ranking, R.id.tv_my_time));
        String first = rows(ranking).get(Integer.parseInt(text(ranking, R.id.tv_my_rank)) - 1)[1];

        // Second user (a new account on the next launch): three wrong answers, 30 s more.
        RuntimeEnvironment.getApplication().getSharedPreferences("lz_app", Context.MODE_PRIVATE).edit().clear().commit();
        ranking = openRankingAfterTraining(launchToHome(), true, true, false, true, false);
        assertEquals((TICKS + 30) + "s", text(ranking, R.id.tv_my_time));
        assertEquals(View.GONE, ranking.findViewById(R.id.ll_no_rank).getVisibility());
        int myRank = Integer.parseInt(text(ranking, R.id.tv_my_rank));
        List<String[]> rows = rows(ranking);
        assertEquals(100, rows.size());
        String second = rows.get(myRank - 1)[1];
        assertTrue(second.startsWith("用户") && !second.equals(first));
        int firstAt = -1;
        int last = 0;
        for (int i = 0; i < 100; i++) {
            String[] row = rows.get(i);
            assertEquals(String.valueOf(i + 1), row[0]);
            assertEquals(i == 0 ? R.mipmap.mrph_mc_1 : i == 1 ? R.mipmap.mrph_mc_2 : i == 2 ? R.mipmap.mrph_mc_3
                    : R.mipmap.mrph_mc_n, Integer.parseInt(row[3]));
            if (row[1].equals(first)) {
                firstAt = i;
            }
            if (row[2].equals("--")) {
                assertEquals("--", row[1]);
                last = Integer.MAX_VALUE;
            } else {
                int sec = Integer.parseInt(row[2].replace("s", ""));
                assertTrue("rows in time order at " + (i + 1), sec >= last);
                last = sec;
            }
        }
        assertTrue(firstAt >= 0 && firstAt < myRank - 1);
        assertEquals(TICKS + "s", rows.get(firstAt)[2]);
        assertEquals("--", rows.get(99)[2]);
    }

    private static Activity openRankingAfterTraining(Activity home, boolean... wrong) throws Exception {
        Activity page = train(home, wrong);
        clickText(page, "查看排行榜");
        return openStarted(page);
    }

    /**
     * From the home page: 去训练, 开始训练, then the five questions in the code's order, answered by what the screen
     * shows (wrong where asked). After a 0.5 s look, each tap comes 0.6 s after the previous step and each answer's
     * feedback (1.5 s right, 2.3 s wrong) is given 2.5 s.
     */
    private static Activity train(Activity home, boolean... wrong) {
        clickText(home, "去训练");
        Activity page = openStarted(home);
        assertTrue(page instanceof MrxlActivity);
        // Animations off (the developer setting "animator duration scale 0"): Robolectric otherwise runs the colour
        // question's 8 s ring animation to its end at once, moving the clock past that question's 8 s time limit.
        ReflectionHelpers.callStaticMethod(ValueAnimator.class, "setDurationScale", ClassParameter.from(float.class, 0f));
        play(page, wrong);
        settle();
        return page;
    }

    private static void play(Activity page, boolean... wrong) {
        clickText(page, "开始训练");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(View.VISIBLE, page.findViewById(R.id.ll_time).getVisibility());
        for (int q = 0; q < GAMES.length; q++) {
            for (int g = 0; g < GAMES.length; g++) {
                assertEquals("question " + (q + 1), g == q ? View.VISIBLE : View.GONE,
                        page.findViewById(GAMES[g]).getVisibility());
            }
            ViewGroup game = page.findViewById(GAMES[q]);
            String want;
            if (q == 0) {
                // Count each picture in the boxes while they show, then end the 20 s look by a tap.
                Map<Integer, Integer> seen = new HashMap<Integer, Integer>();
                countPictures(game.findViewById(R.id.ll_timu_jiyi), seen);
                click(game.findViewById(R.id.ll_timu_jiyi));
                want = String.valueOf(seen.get(resId((ImageView) game.findViewById(R.id.iv_timu_pic))));
            } else if (q == 1) {
                String name = text(game, R.id.tv_color);
                want = COLORS.substring(COLORS.indexOf(name) + name.length()).substring(0, 6);
            } else if (q == 2) {
                want = key(q, game.findViewById(R.id.picview_3));
            } else if (q == 3) {
                want = colourOf(resId((ImageView) game.findViewById(R.id.iv_pic)));
            } else {
                want = String.valueOf(Integer.parseInt(text(game.findViewById(R.id.picview_0), R.id.tv_num))
                        + Integer.parseInt(text(game.findViewById(R.id.picview_1), R.id.tv_num)));
            }
            View pick = null;
            for (int id : OPTIONS) {
                View option = game.findViewById(id);
                if (pick == null && option != null && want.equals(key(q, option)) != wrong[q]) {
                    pick = option;
                }
            }
            assertNotNull("no option to tap for question " + (q + 1), pick);
            click(pick);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        }
    }

    /** What a person compares on an option of question q: the number, the colour, the turn, the picture's colour. */
    private static String key(int q, View option) {
        if (q == 0) {
            return text(option, R.id.tv_cnt);
        } else if (q == 1) {
            GradientDrawable swatch = (GradientDrawable) option.findViewById(R.id.bgView).getBackground();
            return String.format("%06x", swatch.getColor().getDefaultColor() & 0xffffff);
        } else if (q == 2) {
            return String.valueOf(option.findViewById(R.id.iv_pic).getRotation());
        } else if (q == 3) {
            return colourOf(resId((ImageView) option.findViewById(R.id.iv_pic)));
        }
        return text(option, R.id.tv_num);
    }

    private static void countPictures(View view, Map<Integer, Integer> seen) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof ImageView) {
            int id = resId((ImageView) view);
            seen.put(id, seen.containsKey(id) ? seen.get(id) + 1 : 1);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                countPictures(((ViewGroup) view).getChildAt(i), seen);
            }
        }
    }

    /** "red" for pic_red_3. */
    private static String colourOf(int resId) {
        return RuntimeEnvironment.getApplication().getResources().getResourceEntryName(resId).split("_")[1];
    }

    private static int resId(ImageView view) {
        return view.getDrawable() == null ? 0 : shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    private static String text(Object parent, int id) {
        View view = parent instanceof Activity ? ((Activity) parent).findViewById(id) : ((View) parent).findViewById(id);
        return ((TextView) view).getText().toString();
    }

    /**
     * The ranking's rows as {rank, nickname, time, medal image}: the list is laid out on screen, and every row is
     * bound by the page's adapter as the list does when scrolled to it.
     */
    private static List<String[]> rows(Activity ranking) {
        RecyclerView list = ranking.findViewById(R.id.recyclerview);
        assertTrue(list.getChildCount() > 0);
        RecyclerView.Adapter adapter = list.getAdapter();
        List<String[]> rows = new ArrayList<String[]>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            @SuppressWarnings("unchecked")
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            rows.add(new String[]{text(holder.itemView, R.id.tv_rank), text(holder.itemView, R.id.tv_nickname),
                    text(holder.itemView, R.id.tv_time),
                    String.valueOf(resId((ImageView) holder.itemView.findViewById(R.id.iv_rank_star)))});
        }
        return rows;
    }
}
