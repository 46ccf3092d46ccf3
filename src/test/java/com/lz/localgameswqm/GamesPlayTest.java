package com.lz.localgameswqm;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Issue 4 jobs 3 and 5: the ten games played from the home page as a person does, answering by what the screen
 * shows (no game reads its private answer field). Taps are real touches on the window, so a view made unclickable
 * or covered by a panel does not take them.
 */
@RunWith(RobolectricTestRunner.class)
public class GamesPlayTest {
    /** What each colour name of the colour games looks like (the tile or background paint a person compares). */
    private static final Map<String, Integer> COLOURS = new HashMap<>();

    static {
        String[] named = {"红色", "#db5359", "粉色", "#ff8ebe", "橙色", "#f6821a", "黄色", "#ffc82a", "绿色", "#62ba46",
                "青色", "#42abd6", "蓝色", "#027efc", "紫色", "#7448e3", "灰色", "#8d8fa0"};
        for (int i = 0; i < named.length; i += 2) {
            COLOURS.put(named[i], Color.parseColor(named[i + 1]));
        }
    }

    /** One game: how to reach it, how a person tells the right option, and the answers to give (R right, W wrong). */
    private abstract static class Game {
        final String category, mode, plan;
        final boolean hasStart, reveals;
        final int[] options;
        View board;

        Game(String category, String mode, String plan, boolean hasStart, boolean reveals, int... options) {
            this.category = category;
            this.mode = mode;
            this.plan = plan;
            this.hasStart = hasStart;
            this.reveals = reveals;
            this.options = options;
        }

        /** Before answering (memory games: look at the board, then tap it to go on). */
        void look() {
        }

        abstract boolean isRight(View option);

        View find(int id) {
            return board.findViewById(id);
        }
    }

    @Test
    public void chooseColour() throws Exception {
        play(chooseColourGame("RWRRR"), false);
    }

    /** xzys: the tile painted in the colour the word names. */
    private static Game chooseColourGame(String plan) {
        return new Game("反应力", "选择颜色", plan, true, true, R.id.optionview_0, R.id.optionview_1, R.id.optionview_2,
                R.id.optionview_3, R.id.optionview_4, R.id.optionview_5) {
            boolean isRight(View option) {
                return colour(option.findViewById(R.id.bgView)) == COLOURS.get(text(find(R.id.tv_color)));
            }
        };
    }

    @Test
    public void colourWord() throws Exception {
        play(new Game("反应力", "颜色判断", "RRRRR", true, false, R.id.optionview_right, R.id.optionview_wrong) {
            boolean isRight(View option) {
                View word = find(R.id.tv_color);
                boolean match = colour(word) == COLOURS.get(text(word));
                return match == (option.getId() == R.id.optionview_right);
            }
        }, false);
    }

    @Test
    public void sameColourPicture() throws Exception {
        play(samePictureGroup("颜色观察"), false);
    }

    @Test
    public void sameShapePicture() throws Exception {
        play(samePictureGroup("物品选择"), false);
    }

    /** gcys and gcxz: the option whose picture is of the shown picture's group (pic_red_3 ~ pic_red_5, pic_star1 ~ pic_star4). */
    private static Game samePictureGroup(String mode) {
        return new Game("观察力", mode, "RWRWR", false, true, R.id.optionview_0, R.id.optionview_1,
                R.id.optionview_2, R.id.optionview_3) {
            boolean isRight(View option) {
                return group(option.findViewById(R.id.iv_pic)).equals(group(find(R.id.iv_pic)));
            }

            String group(View image) {
                return image(image).replaceAll("_?\\d+$", "");
            }
        };
    }

    @Test
    public void fruitSum() throws Exception {
        // Also the round's end panel: "continue" starts again from question 1 with no stars, "close" leaves.
        play(new Game("计算力", "捡水果", "RWWRR", false, true, R.id.optionview_0, R.id.optionview_1, R.id.optionview_2) {
            boolean isRight(View option) {
                int sum = number(find(R.id.picview_0).findViewById(R.id.tv_num))
                        + number(find(R.id.picview_1).findViewById(R.id.tv_num));
                return number(option.findViewById(R.id.tv_num)) == sum;
            }
        }, true);
    }

    @Test
    public void compareNumbers() throws Exception {
        play(new Game("计算力", "判断比大小", "WRRWR", true, false, R.id.optionview_right, R.id.optionview_wrong) {
            boolean isRight(View option) {
                int a = number(find(R.id.tv_num1)), b = number(find(R.id.tv_num2)), c = number(find(R.id.tv_num3));
                int left = "+".equals(text(find(R.id.tv_ysf))) ? a + b : a - b;
                boolean holds = ">".equals(text(find(R.id.tv_fh))) ? left > c : left < c;
                return holds == (option.getId() == R.id.optionview_right);
            }
        }, false);
    }

    @Test
    public void rememberHiddenPicture() throws Exception {
        play(new Game("记忆力", "位置记忆", "RWRWR", false, true, R.id.optionview_0, R.id.optionview_1, R.id.optionview_2,
                R.id.optionview_3) {
            final int[] slots = {R.id.picview_0, R.id.picview_1, R.id.picview_2, R.id.picview_3};
            final String[] seen = new String[4];

            void look() {
                for (int i = 0; i < 4; i++) {
                    seen[i] = image(find(slots[i]).findViewById(R.id.iv_pic));
                }
                tap(find(R.id.ll_timu_dati));
            }

            boolean isRight(View option) {
                for (int i = 0; i < 4; i++) {
                    if (shown(find(slots[i]).findViewById(R.id.tv_wh))) {
                        return seen[i].equals(image(option.findViewById(R.id.iv_pic)));
                    }
                }
                throw new AssertionError("no \"?\" slot");
            }
        }, false);
    }

    @Test
    public void countPictures() throws Exception {
        play(new Game("记忆力", "数量记忆", "RWRWR", false, true, R.id.optionview_0, R.id.optionview_1, R.id.optionview_2) {
            final Map<String, Integer> counts = new HashMap<>();

            void look() {
                counts.clear();
                int[] boxes = {R.id.fl_box_1, R.id.fl_box_2, R.id.fl_box_3, R.id.fl_box_4, R.id.fl_box_5, R.id.fl_box_6,
                        R.id.fl_box_7, R.id.fl_box_8};
                for (int id : boxes) {
                    ViewGroup box = (ViewGroup) find(id);
                    for (int i = 0; shown(box) && i < box.getChildCount(); i++) {
                        String name = image(box.getChildAt(i));
                        counts.put(name, counts.containsKey(name) ? counts.get(name) + 1 : 1);
                    }
                }
                tap(find(R.id.ll_timu_jiyi));
            }

            boolean isRight(View option) {
                return counts.get(image(find(R.id.iv_timu_pic))) == number(option.findViewById(R.id.tv_cnt));
            }
        }, false);
    }

    @Test
    public void rotation() throws Exception {
        play(new Game("逻辑力", "图形变换", "RWRWR", false, false, R.id.optionview_0, R.id.optionview_1, R.id.optionview_2) {
            boolean isRight(View option) {
                // The second row turns each picture of the first row by one angle; the "?" takes the same turn.
                return option.findViewById(R.id.iv_pic).getRotation()
                        == find(R.id.picview_3).findViewById(R.id.iv_pic).getRotation();
            }
        }, false);
    }

    @Test
    public void sortByKind() throws Exception {
        play(new Game("逻辑力", "图形分类", "RWRWR", false, true, R.id.optionview_0, R.id.optionview_1, R.id.optionview_2) {
            boolean isRight(View box) {
                String kind = text(box.findViewById(R.id.tv_name));
                for (int id : new int[]{R.id.picview_0, R.id.picview_1, R.id.picview_2}) {
                    if (!kind.equals(kind(image(box.findViewById(id).findViewById(R.id.iv_pic))))) {
                        return false;
                    }
                }
                return true;
            }

            /** What a picture is: the art draws fruit (play_pic_1..15), vegetables (16..27) and animals apart. */
            String kind(String image) {
                if (image.startsWith("play_animal_")) {
                    return "动物";
                }
                return Integer.parseInt(image.substring("play_pic_".length())) <= 15 ? "水果" : "蔬菜";
            }
        }, false);
    }

    /** Job 5: an unanswered colour question times out after 8 s as wrong, and a tap after that does not answer it again. */
    @Test
    public void colourQuestionTimesOutOnce() throws Exception {
        Game game = chooseColourGame("");
        Activity activity = open(game);
        tap(AppTestSupport.findText(activity, "开始"));
        idle(7500);
        assertEquals("1'", text(game.find(R.id.tv_djs)));
        View right = pick(game, true);
        assertFalse(shown(right.findViewById(R.id.iv_right)));
        idle(700);
        assertEquals("0'", text(game.find(R.id.tv_djs)));
        assertTrue("the timeout marks the right colour", shown(right.findViewById(R.id.iv_right)));
        assertStars(activity, "");

        View other = pick(game, false);
        tap(other);
        assertFalse("a tap after the timeout answers nothing", shown(other.findViewById(R.id.iv_wrong)));
        idle(3000);
        assertStars(activity, "W");
    }

    // ------------------------------------------------------------------ shared steps

    /** Plays one round by the game's plan, checks the stars and the end panel; optionally "continue" then "close". */
    private void play(Game game, boolean againThenClose) throws Exception {
        Activity activity = open(game);
        if (game.hasStart) {
            tap(AppTestSupport.findText(activity, "开始"));
        }
        playRound(activity, game, game.plan);
        if (againThenClose) {
            tap(AppTestSupport.findText(activity, "再来一轮"));
            assertFalse(shown(activity.findViewById(R.id.fl_float)));
            assertStars(activity, "");
            playRound(activity, game, "WWWWW");
            tap(AppTestSupport.findText(activity, "关闭"));
            assertTrue(activity.isFinishing());
        }
    }

    private void playRound(Activity activity, Game game, String plan) {
        for (int i = 0; i < plan.length(); i++) {
            assertFalse("the round ends after five answers", shown(activity.findViewById(R.id.fl_float)));
            game.look();
            boolean right = plan.charAt(i) == 'R';
            View tapped = pick(game, right);
            View correct = pick(game, true);
            tap(tapped);
            assertTrue(game.mode + " marks the answer", shown(tapped.findViewById(right ? R.id.iv_right : R.id.iv_wrong)));
            idle(900);
            if (!right) {
                assertEquals(game.mode + " shows the right option", game.reveals, shown(correct.findViewById(R.id.iv_right)));
            }
            idle(1500);
            assertStars(activity, plan.substring(0, i + 1));
        }
        View panel = activity.findViewById(R.id.fl_float);
        assertTrue(shown(panel));
        int rightCount = plan.replace("W", "").length();
        int lit = 0;
        for (int id : new int[]{R.id.iv_star_0, R.id.iv_star_1, R.id.iv_star_2, R.id.iv_star_3, R.id.iv_star_4}) {
            lit += image(panel.findViewById(id)).equals("float_img_staron") ? 1 : 0;
        }
        assertEquals(rightCount, lit);
        String message = rightCount == 5 ? "你真厉害！" : rightCount == 4 ? "太棒啦！" : "继续加油哦！";
        assertNotNull(message + " in:\n" + AppTestSupport.visibleText(activity), AppTestSupport.findText(activity, message));
    }

    /** The home page, the category tile, the mode tile: the game's activity. */
    private static Activity open(Game game) throws Exception {
        // The video-locked 颜色判断 and the VIP-locked 物品选择 are opened as after their unlock (stored for good in
        // "lz_lock" by LockPointsManager); unlocking itself is job 2's test.
        RuntimeEnvironment.getApplication().getSharedPreferences("lz_lock", 0).edit()
                .putBoolean("fyl_yshx", true).putBoolean("gcl_gcxz", true).commit();
        Activity home = AppTestSupport.launchToHome();
        // A person waits for the account to load: the home page wires its tiles only then (on a slow first start
        // launchToHome can come back before the server has answered).
        for (int i = 0; i < 100 && !home.findViewById(R.id.fl_jyl).hasOnClickListeners(); i++) {
            AppTestSupport.settle();
        }
        AppTestSupport.clickText(home, game.category);
        Activity page = AppTestSupport.openStarted(home);
        AppTestSupport.clickText(page, game.mode);
        Activity activity = AppTestSupport.openStarted(page);
        game.board = activity.findViewById(R.id.gameView);
        // Robolectric moves the clock on by a frame for every frame an animation runs, so the colour game's 8 s ring
        // took the 8 s countdown with it inside one idle. Animations here run as with the device's developer setting
        // "animator duration scale: off": they end at once and the clock moves only as the test lets it.
        ValueAnimator.class.getMethod("setDurationScale", float.class).invoke(null, 0f);
        return activity;
    }

    /** The first option that is right (or wrong) by what the screen shows. */
    private static View pick(Game game, boolean right) {
        for (int id : game.options) {
            View option = game.find(id);
            if (game.isRight(option) == right) {
                return option;
            }
        }
        throw new AssertionError(game.mode + ": no " + (right ? "right" : "wrong") + " option");
    }

    /** The stars bar: one shining star per right answer, a dark one per wrong answer, the rest empty. */
    private static void assertStars(Activity activity, String answers) {
        View bar = activity.findViewById(R.id.starsView);
        int[] ids = {R.id.iv_star_0, R.id.iv_star_1, R.id.iv_star_2, R.id.iv_star_3, R.id.iv_star_4};
        StringBuilder seen = new StringBuilder();
        for (int id : ids) {
            String star = image(bar.findViewById(id));
            seen.append(star.equals("play_star_shinning") ? "R" : star.equals("play_star_dark") ? "W" : "");
            assertTrue(star, star.startsWith("play_star_"));
        }
        assertEquals(answers, seen.toString());
    }

    /** A finger's tap on the middle of the view, through the window (after the anti-shake pause). */
    private static void tap(View view) {
        idle(600);
        assertTrue("tapped view is on screen", shown(view) && view.getWidth() > 0);
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        View root = view.getRootView();
        root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(getMainLooper()).idle();
    }

    private static void idle(long millis) {
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static boolean shown(View view) {
        return view != null && view.isShown();
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString().trim();
    }

    private static int number(View view) {
        return Integer.parseInt(text(view));
    }

    /** The paint of a plain colour or a rounded (FitSize) background. */
    private static int colour(View view) {
        Drawable paint = view.getBackground();
        return paint instanceof GradientDrawable ? ((GradientDrawable) paint).getColor().getDefaultColor()
                : ((ColorDrawable) paint).getColor();
    }

    /**
     * The picture an image view shows, by its art's name (e.g. "play_pic_12"): the placeholder art draws each group
     * (colour, shape, fruit / vegetable / animal) alike and apart from the others, so the name stands for what is seen.
     */
    private static String image(View view) {
        int id = shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId();
        return view.getResources().getResourceEntryName(id);
    }
}
