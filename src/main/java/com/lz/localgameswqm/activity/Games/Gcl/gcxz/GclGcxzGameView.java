/*
 * Draws and scores one question of the shape game. The question picture comes from one shape
 * class, and four option pictures are shown: a second picture from that class plus three pictures
 * taken from other classes. initTimu shuffles the shape names and each class list, using index 0
 * as the question and index 1 as the correct option, so every class list needs at least two
 * pictures. A click locks all options, marks the choice and plays a sound, then after a delay
 * reports right or wrong to the delegate. The host then calls initTimu again. The rule voice plays
 * only on the first startRound of this view.
 */
package com.lz.localgameswqm.activity.Games.Gcl.gcxz;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.lz.localgameswqm.R;
import com.lz.localgameswqm.activity.Games.Com.GameInterface;
import com.lz.localgameswqm.activity.Games.Com.PicsManager;
import com.lz.localgameswqm.activity.Games.Gcl.gcys.GclGcysOptionView;
import com.lz.localgameswqm.utils.AudioManager;
import com.lz.localgameswqm.utils.ShakeUtils.AntiShake;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 游戏界面-物品选择
 */
public class GclGcxzGameView extends FrameLayout {
    private GameInterface.IGameInterfaceDelegate delegate;
    private ImageView iv_pic;
    private GclGcysOptionView optionview_0;
    private GclGcysOptionView optionview_1;
    private GclGcysOptionView optionview_2;
    private GclGcysOptionView optionview_3;

    private GclGcysOptionView[] arrOptionView;
    public AntiShake mAntiShake;
    /**
     * The five class lists come from PicsManager, and initTimu shuffles them in place on every
     * question.
     */
    private List<Integer> listPics_circle;
    private List<Integer> listPics_rectangle;
    private List<Integer> listPics_square;
    private List<Integer> listPics_star;
    private List<Integer> listPics_triangle;
    private List<String> listShape = new ArrayList<String>();
    /**
     * Keeps the rule voice from replaying when a later round calls startRound again.
     */
    private boolean playedSound = false;//是否播放过语音

    /**
     * Resource id of the correct option for the current question. Both the click check and the
     * reveal after a wrong answer compare option pictures with it.
     */
    private int rightPic = 0;

    private View.OnClickListener mClickListener = new OnClickListener() {
        public void onClick(View v) {
            onPageViewClick(v);
        }
    };

    public void setDelegate(GameInterface.IGameInterfaceDelegate delegate) {
        this.delegate = delegate;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The page is gone: an answer still waiting in a posted callback is no longer reported.
        delegate = null;
    }

    public GclGcxzGameView(Context context) {
        this(context, null);
    }

    public GclGcxzGameView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GclGcxzGameView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        addView(View.inflate(context, R.layout.view_gcl_gcxz, null), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        mAntiShake = new AntiShake();

        iv_pic = (ImageView)findViewById(R.id.iv_pic);

        optionview_0 = (GclGcysOptionView)findViewById(R.id.optionview_0);
        optionview_1 = (GclGcysOptionView)findViewById(R.id.optionview_1);
        optionview_2 = (GclGcysOptionView)findViewById(R.id.optionview_2);
        optionview_3 = (GclGcysOptionView)findViewById(R.id.optionview_3);
        arrOptionView = new GclGcysOptionView[]{optionview_0, optionview_1, optionview_2, optionview_3};
        for (int i = 0, j = arrOptionView.length; i < j; i++) {
            GclGcysOptionView itemView = arrOptionView[i];
            itemView.setOnClickListener(mClickListener);
        }

        // The context is cast to Activity, so this view can only be created inside an Activity.
        Activity activity = (Activity)context;
        listPics_circle = PicsManager.getInstance(activity).getPics_circle();
        listPics_rectangle = PicsManager.getInstance(activity).getPics_rectangle();
        listPics_square = PicsManager.getInstance(activity).getPics_square();
        listPics_star = PicsManager.getInstance(activity).getPics_star();
        listPics_triangle = PicsManager.getInstance(activity).getPics_triangle();

        listShape.add("circle");
        listShape.add("rectangle");
        listShape.add("square");
        listShape.add("star");
        listShape.add("triangle");
    }

    public void startRound(){
        initTimu();

        if (!playedSound){
            playedSound = true;
            AudioManager.getInstance(getContext()).palyVoice(R.raw.gcl_gcxz_rule);
        }
    }

    /**
     * 初始化题目
     */
    public void initTimu() {
        //图形类    只选 圆形、长方形、正方形、星形、三角形 中的一种
        //先打乱类的顺序
        Collections.shuffle(listShape);
        //打乱每个类中的图片顺序
        Collections.shuffle(listPics_circle);
        Collections.shuffle(listPics_rectangle);
        Collections.shuffle(listPics_square);
        Collections.shuffle(listPics_star);
        Collections.shuffle(listPics_triangle);

        // The first name after the shuffle picks the class. For example, if the shuffle gives
        // [star, circle, square, triangle, rectangle], the question uses star pictures 0 and 1.
        String pickShape = listShape.get(0);//要作为要挑选的，先定一下
        int picResId = 0;
        // These are reference comparisons. They match because pickShape is always one of the
        // literals added to listShape in the constructor.
        if (pickShape == "circle"){//圆形
            // Index 0 becomes the question picture and index 1 the correct option, so the two are
            // different entries of the same class.
            picResId = listPics_circle.get(0);
            rightPic = listPics_circle.get(1);
        }else if (pickShape == "rectangle"){//长方形
            picResId = listPics_rectangle.get(0);
            rightPic = listPics_rectangle.get(1);
        }else if (pickShape == "square"){//正方形
            picResId = listPics_square.get(0);
            rightPic = listPics_square.get(1);
        }else if (pickShape == "star"){//星形
            picResId = listPics_star.get(0);
            rightPic = listPics_star.get(1);
        }else if (pickShape == "triangle"){//三角形
            picResId = listPics_triangle.get(0);
            rightPic = listPics_triangle.get(1);
        }

        iv_pic.setImageResource(picResId);//设置问题图形

        //取四张图片
        List<Integer> listPics = new ArrayList<>();//结果的准备集

        // Exactly four of the five names differ from pickShape, so this list always gets four
        // entries, each the index-0 picture of another class.
        List<Integer> listOtherPic = new ArrayList<Integer>();//同类以外的另外4种
        if (pickShape != "circle"){//0圆形
            listOtherPic.add(listPics_circle.get(0));
        }
        if (pickShape != "rectangle"){//1长方形
            listOtherPic.add(listPics_rectangle.get(0));
        }
        if (pickShape != "square"){//2正方形
            listOtherPic.add(listPics_square.get(0));
        }
        if (pickShape != "star"){//3星形
            listOtherPic.add(listPics_star.get(0));
        }
        if (pickShape != "triangle"){//4三角形
            listOtherPic.add(listPics_triangle.get(0));
        }
        //先把另外4种选中的顺序打乱然后选前面3个
        Collections.shuffle(listOtherPic);
        // The correct option is joined by three of the four other-class pictures, which gives four
        // options for four views.
        listPics.add(rightPic);
        listPics.add(listOtherPic.get(0));
        listPics.add(listOtherPic.get(1));
        listPics.add(listOtherPic.get(2));
        //最终结果打乱
        Collections.shuffle(listPics);

        // After the final shuffle, option i shows listPics[i]. Each option is reset to Normal and
        // made clickable again, because the previous click left all of them locked.
        for (int i = 0, j = arrOptionView.length; i < j; i++) {
            GclGcysOptionView itemView = arrOptionView[i];
            itemView.setPicResId(listPics.get(i));
            itemView.setOptionStatus(GameInterface.GameOptionStatus.Normal);
            itemView.setClickable(true);
        }
    }

    private void clickOptionView(GclGcysOptionView pItemView) {
        // All options are locked at once, so a second tap cannot be scored before initTimu
        // re-enables them.
        for (GclGcysOptionView itemView : arrOptionView) {
            itemView.setClickable(false);
        }
        if (pItemView.getPicResId() == rightPic) {
            pItemView.setOptionStatus(GameInterface.GameOptionStatus.Right);
            AudioManager.getInstance(getContext()).palyVoice(R.raw.answer_right);//音效
            // The answer is reported after 1500 ms so the right state and sound are seen first.
            // The null check skips the report if the view was detached meanwhile.
            iv_pic.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (delegate != null) {
                        delegate.answerRight();
                    }
                }
            }, 1500);
        } else {
            pItemView.setOptionStatus(GameInterface.GameOptionStatus.Wrong);
            AudioManager.getInstance(getContext()).palyVoice(R.raw.answer_error);//音效
            // After 800 ms the correct option is revealed, and 1500 ms after that the wrong answer
            // is reported, about 2.3 s in all from the click.
            iv_pic.postDelayed(new Runnable() {
                @Override
                public void run() {
                    for (GclGcysOptionView itemView : arrOptionView) {
                        if (itemView.getPicResId() == rightPic) {
                            itemView.setOptionStatus(GameInterface.GameOptionStatus.Right);
                        }
                    }
                    iv_pic.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            //1.5秒后才进行下一题
                            if (delegate != null) {
                                delegate.answerWrong();
                            }
                        }
                    }, 1500);
                }
            }, 800);
        }
    }

    private void onPageViewClick(View v) {
        if (mAntiShake.check(v)) {
            //防抖，不做处理
            return;
        }
        // Only exact GclGcysOptionView instances are handled, because a subclass would not match
        // this getClass comparison.
        if(v.getClass() == GclGcysOptionView.class){
            clickOptionView((GclGcysOptionView)v);
        }
    }
}
