/*
 * Runs a colour-naming quiz: six option views show colours drawn from a pool of nine, a label
 * names one of them, and the player taps the match before an eight-second countdown ends. The
 * activity calls standBy to show the start panel. The start button calls startRound, and initTimu
 * sets up each question. A tap goes through clickOptionView and a timeout through the handler and
 * finishDjs. Both lock the options, mark the right one, and after a delay report to the delegate,
 * whose handler in the shown activity calls initTimu for the next question.
 */
package com.lz.localgameswqm.activity.Games.Fyl.xzys;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lz.localgameswqm.R;
import com.lz.localgameswqm.activity.Games.Com.CircleProgressbar;
import com.lz.localgameswqm.activity.Games.Com.GameInterface;
import com.lz.localgameswqm.activity.Index.ButtonTextView;
import com.lz.localgameswqm.utils.AudioManager;
import com.lz.localgameswqm.utils.RandomUtils;
import com.lz.localgameswqm.utils.ShakeUtils.AntiShake;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FylXzysGameView extends FrameLayout {
    /**
     * Message code for the one-second countdown tick. Only one such message is ever left queued.
     */
    private static final int ADD_TIME_GAME = 102;

    public AntiShake mAntiShake;
    /**
     * Seconds allowed per question, used both for the circular bar (in milliseconds) and for the
     * text countdown.
     */
    private int perDtSec = 8;
    /**
     * Pool of nine colours, reshuffled for each question. Only the first six, one per option view,
     * are shown.
     */
    private List<ColorBean> listColors = new ArrayList<ColorBean>();
    /**
     * Position in listColors of the colour being asked for. It is kept within the six shown
     * positions, so the asked colour is always on one of the options.
     */
    private int quesColorIndex=0;

    /**
     * Makes the rules voice play at most once in the life of this view, whether standBy or
     * startRound comes first.
     */
    private boolean playedSound=false;

    private GameInterface.IGameInterfaceDelegate delegate;
    /**
     * Seconds left in the text countdown.
     */
    private int djsSec;

    // Counts down one second per message until the answer time runs out
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if(msg.what==ADD_TIME_GAME){
                // Starting from perDtSec = 8, the ticks show 7 down to 1 and the eighth tick
                // reaches 0 and ends the question, about eight seconds after initTimu.
                djsSec--;
                if(tv_djs!=null)
                {
                    tv_djs.setText(djsSec+"'");
                }
                if(djsSec<=0)
                {
                    finishDjs();
                }
                else
                {
                    startDjsTimer();
                }
            }
        }
    };

    public void setDelegate(GameInterface.IGameInterfaceDelegate delegate){
        this.delegate = delegate;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The page is gone: the countdown stops, and an answer still waiting in a posted callback
        // is no longer reported.
        cancleDjsTimer();
        delegate = null;
    }

    private LinearLayout ll_name;
    private FrameLayout fl_djs;
    private CircleProgressbar circleBar_djs;
    private TextView tv_djs;
    private FrameLayout fl_start;
    private ButtonTextView btn_start;
    private TextView tv_color;
    private FylXzysOptionView optionview_0;
    private FylXzysOptionView optionview_1;
    private FylXzysOptionView optionview_2;
    private FylXzysOptionView optionview_3;
    private FylXzysOptionView optionview_4;
    private FylXzysOptionView optionview_5;

    private FylXzysOptionView[] arrOptionView;

    public FylXzysGameView(Context context) {
        this(context,null);
    }

    public FylXzysGameView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FylXzysGameView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        addView(View.inflate(context, R.layout.view_fyl_xzys, null),new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.MATCH_PARENT));
        mAntiShake = new AntiShake();
        listColors.add(new ColorBean("红色",Color.parseColor("#db5359")));
        listColors.add(new ColorBean("粉色",Color.parseColor("#ff8ebe")));
        listColors.add(new ColorBean("橙色",Color.parseColor("#f6821a")));
        listColors.add(new ColorBean("黄色",Color.parseColor("#ffc82a")));
        listColors.add(new ColorBean("绿色",Color.parseColor("#62ba46")));
        listColors.add(new ColorBean("青色",Color.parseColor("#42abd6")));
        listColors.add(new ColorBean("蓝色",Color.parseColor("#027efc")));
        listColors.add(new ColorBean("紫色",Color.parseColor("#7448e3")));
        listColors.add(new ColorBean("灰色",Color.parseColor("#8d8fa0")));

        ll_name = (LinearLayout)findViewById(R.id.ll_name);
        fl_djs = (FrameLayout)findViewById(R.id.fl_djs);
        circleBar_djs = (CircleProgressbar)findViewById(R.id.circleBar_djs);
        tv_djs = (TextView)findViewById(R.id.tv_djs);
        fl_start = (FrameLayout)findViewById(R.id.fl_start);
        btn_start = (ButtonTextView)findViewById(R.id.btn_start);
        btn_start.setOnClickListener(mClickListener);
        tv_color = (TextView)findViewById(R.id.tv_color);
        optionview_0 = (FylXzysOptionView)findViewById(R.id.optionview_0);
        optionview_1 = (FylXzysOptionView)findViewById(R.id.optionview_1);
        optionview_2 = (FylXzysOptionView)findViewById(R.id.optionview_2);
        optionview_3 = (FylXzysOptionView)findViewById(R.id.optionview_3);
        optionview_4 = (FylXzysOptionView)findViewById(R.id.optionview_4);
        optionview_5 = (FylXzysOptionView)findViewById(R.id.optionview_5);

        // Order matches the layout ids 0 to 5, and position i always gets colour
        // listColors.get(i).
        arrOptionView = new FylXzysOptionView[]{optionview_0,optionview_1,optionview_2,optionview_3,optionview_4,optionview_5};
        for(int i=0,length = arrOptionView.length;i<length;i++){
            arrOptionView[i].setOnClickListener(mClickListener);
        }
    }

    public void standBy(){
        // Fills the options with colours so the start panel is not blank. No question is asked and
        // no timer runs until startRound.
        Collections.shuffle(listColors);
        for (int i=0,length = arrOptionView.length;i<length;i++)
        {
            FylXzysOptionView view = arrOptionView[i];
            view.setColor(listColors.get(i).getColor());
            view.setOptionStatus(GameInterface.GameOptionStatus.Normal);
        }

        ll_name.setVisibility(VISIBLE);

        fl_start.setVisibility(VISIBLE);
        tv_color.setVisibility(GONE);
        fl_djs.setVisibility(GONE);

        if(!playedSound){
            playedSound = true;
            AudioManager.getInstance(getContext()).palyVoice(R.raw.fyl_xzys_rule);
        }
    }

    public void startRound(){
        ll_name.setVisibility(GONE);

        fl_start.setVisibility(GONE);
        tv_color.setVisibility(VISIBLE);
        fl_djs.setVisibility(VISIBLE);

        for(FylXzysOptionView view : arrOptionView)
        {
            view.setOptionStatus(GameInterface.GameOptionStatus.Normal);
        }

        initTimu();

        if(!playedSound){
            playedSound = true;
            AudioManager.getInstance(getContext()).palyVoice(R.raw.fyl_xzys_rule);
        }
    }

    public void initTimu(){
        Collections.shuffle(listColors);

        // Bounds 0 and 5, the positions of the colours just placed on the six options.
        quesColorIndex = RandomUtils.getRandom(0,arrOptionView.length-1);

        tv_color.setText(listColors.get(quesColorIndex).getName());

        for(int i=0,length = arrOptionView.length;i<length;i++)
        {
            FylXzysOptionView view = arrOptionView[i];
            view.setColor(listColors.get(i).getColor());
            view.setOptionStatus(GameInterface.GameOptionStatus.Normal);
        }
        for(FylXzysOptionView view : arrOptionView)
        {
            // Undoes the lock set by a previous answer or timeout.
            view.setClickable(true);
        }

        // The circular bar runs its own countdown in milliseconds beside the text timer started
        // below.
        circleBar_djs.setCountdownTime(perDtSec*1000,0);
        circleBar_djs.startCountDown();

        // Must be set before startDjsTimer, which shows this value at once.
        djsSec = perDtSec;

        startDjsTimer();
    }

    private void startDjsTimer() {
        if (mHandler == null) {
            return;
        }

        // Drops any tick still queued, so restarting never leaves two countdowns running.
        mHandler.removeMessages(ADD_TIME_GAME);
        mHandler.sendEmptyMessageDelayed(ADD_TIME_GAME, 1000);
        tv_djs.setText(djsSec+"'");
    }

    private void cancleDjsTimer() {
        if (mHandler == null) {
            return;
        }

        mHandler.removeMessages(ADD_TIME_GAME);
    }

    private void finishDjs(){
        cancleDjsTimer();

        // Locks the options so a late tap cannot report a second answer for a question that has
        // already timed out.
        for(FylXzysOptionView view : arrOptionView)
        {
            view.setClickable(false);
        }

        for(FylXzysOptionView view: arrOptionView)
        {
            // Colours are compared by int value; the nine pool colours are all different, so
            // exactly one option matches.
            if(view.getColor() == listColors.get(quesColorIndex).getColor())
            {
                view.setOptionStatus(GameInterface.GameOptionStatus.Right);
            }
        }

        // Posted on the label so the right answer stays visible for 1.5 seconds before the timeout
        // counts as a wrong answer.
        tv_color.postDelayed(new Runnable() {
            @Override
            public void run() {
                if(delegate!=null)
                {
                    delegate.answerWrong();
                }
            }
        },1500);
    }

    private void clickOptionView(FylXzysOptionView optionView){
        // The timer and the bar stop first, so a tick cannot fire finishDjs after the tap.
        cancleDjsTimer();

        circleBar_djs.stopCountDdwn();

        for(FylXzysOptionView view : arrOptionView)
        {
            view.setClickable(false);
        }

        if(optionView.getColor() == listColors.get(quesColorIndex).getColor())
        {
            optionView.setOptionStatus(GameInterface.GameOptionStatus.Right);
            AudioManager.getInstance(getContext()).palyVoice(R.raw.answer_right);
            // After a right answer the report follows 1.5 seconds later.
            tv_color.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if(delegate!=null)
                    {
                        delegate.answerRight();
                    }
                }
            },1500);
        }
        else
        {
            optionView.setOptionStatus(GameInterface.GameOptionStatus.Wrong);
            AudioManager.getInstance(getContext()).palyVoice(R.raw.answer_error);

            // After a wrong answer the right option is revealed after 0.8 seconds and the report
            // comes 1.5 seconds after that, 2.3 seconds from the tap.
            tv_color.postDelayed(new Runnable() {
                @Override
                public void run() {
                    for(FylXzysOptionView view: arrOptionView)
                    {
                        if(view.getColor() == listColors.get(quesColorIndex).getColor())
                        {
                            view.setOptionStatus(GameInterface.GameOptionStatus.Right);
                        }
                    }

                    tv_color.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if(delegate!=null)
                            {
                                delegate.answerWrong();
                            }
                        }
                    },1500);
                }
            },800);
        }
    }

    /**
     * One pool entry: the name shown in the question label and the colour value matched against
     * the options.
     */
    public class ColorBean{
        private String name;
        private int color;

        public ColorBean(String name,int color){
            this.name = name;
            this.color = color;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getColor() {
            return color;
        }

        public void setColor(int color) {
            this.color = color;
        }
    }

    private View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            onPageViewClick(view);
        }
    };

    private void onPageViewClick(View view) {
        if (mAntiShake.check(view)) {
            return;
        }

        int id = view.getId();
        // Exact class comparison, so only views whose runtime class is FylXzysOptionView itself
        // are treated as options.
        if(view.getClass() == FylXzysOptionView.class){
            clickOptionView((FylXzysOptionView)view);
        }else if(id==R.id.btn_start){
            startRound();
        }
    }
}
