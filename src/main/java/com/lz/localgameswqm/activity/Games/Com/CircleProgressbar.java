/*
 * Draws a countdown ring: a full background circle with a foreground arc on top whose sweep
 * shrinks as a linear animation runs from 100 down to 0. Ring colors and stroke width come from
 * the CountDownView styleable attributes, and onLayout sizes the arc bounds from the measured
 * size. Callers set the duration and end value with setCountdownTime, then call startCountDown.
 * Each animation frame turns the value into degrees and redraws; once the value reaches the end
 * value, the animation is cancelled and the listener is told. stopCountDdwn cancels the latest
 * countdown.
 */
package com.lz.localgameswqm.activity.Games.Com;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.lz.localgameswqm.R;

public class CircleProgressbar extends View {

    private int mWidth;
    private int mHeight;
    private float mRingWidth;
    private Paint mPaint;
    private RectF mRectF;

    private int mRingColor ;            //圆环颜色
    private int mRingBgColor ;         //圆环背景色

    /**
     * Foreground sweep in degrees, from 0 to 360, written by the animator callback and read by
     * onDraw.
     */
    private float mCurrentProgress;
    /**
     * Value on the 100-to-0 scale at which the countdown stops. With this default of 100, the
     * first frame (value 100) already meets the end check, so setCountdownTime needs to set a
     * lower value first.
     */
    private int mIntEndProgress = 100;
    private long mAnimationTime;


    public CircleProgressbar(Context context) {
        this(context, null);

    }

    public CircleProgressbar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleProgressbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CountDownView);
        //该视图圆环的颜色
        mRingColor = typedArray.getColor(R.styleable.CountDownView_ringColor, Color.parseColor("#D81B60"));
        //该视图圆环的背景色
        mRingBgColor = typedArray.getColor(R.styleable.CountDownView_ringBgColor, Color.parseColor("#00574B"));

        // Falls back to 40 pixels when the layout gives no ring width.
        mRingWidth = typedArray.getDimensionPixelSize(R.styleable.CountDownView_ringWidth, 40);

        typedArray.recycle();


        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setAntiAlias(true);
        setWillNotDraw(false);//设置控件是否绘制的

    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        mWidth = getMeasuredWidth();
        mHeight = getMeasuredHeight();

        // The stroke is centred on the arc path, so the bounds are inset by half the ring width to
        // keep it inside the view; a 200 by 200 view with a 40 px ring gives a rect from 20,20 to
        // 180,180.
        mRectF = new RectF(0 + mRingWidth / 2, 0 + mRingWidth / 2, mWidth - mRingWidth / 2, mHeight - mRingWidth / 2);
        //用于定义的圆弧的形状和大小的界限

    }

    /**
     * Only stores the values; startCountDown builds the animator from them, so a change made after
     * start does not reach a running countdown.
     */
    public void setCountdownTime(long animationTime , int endProgress) {
        mAnimationTime = animationTime;
        mIntEndProgress = endProgress;
        invalidate();
    }

    //设置一个线性绘制的插补对象
    private ValueAnimator getValueAnimator(long aniMationTime){
        //设置由100-0插值的对象
        ValueAnimator animator = ValueAnimator.ofFloat(100f, 0f);
        //设置这方法中的持续时间
        animator.setDuration(aniMationTime);
        //设置插补器对象
        animator.setInterpolator(new LinearInterpolator());
        //设置重复计数
        animator.setRepeatCount(0);
        return animator;

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // super handles regular main canvas

        // set up paint to draw the arc with the required properties
        //背景圆环
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        // 设置画笔颜色
        mPaint.setColor(mRingBgColor);
        mPaint.setStyle(Paint.Style.STROKE);
        //设置画笔的粗细
        mPaint.setStrokeWidth(mRingWidth);

        //绘制圆弧，即背景圆
        //绘制用于以定的左、上、右和底坐标矩形内有圆弧的路径
        canvas.drawArc(mRectF, -90, -360, false, mPaint);

        mPaint.setColor(mRingColor);
        mPaint.setStyle(Paint.Style.STROKE);
        //设置画笔的粗细
        mPaint.setStrokeWidth(mRingWidth);

        //绘制圆弧
        canvas.drawArc(mRectF, 270, -mCurrentProgress, false, mPaint);


    }

    private ValueAnimator valueAnimator;
    //开始进入倒计时
    public void startCountDown(){

        // A new animator is built on every call; the field keeps only the latest one, and that is
        // the one stopCountDdwn cancels.
        valueAnimator = getValueAnimator(mAnimationTime);
        //注册监听器通知更新动画。
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                //获取当前动画的进度值，100-0之间
                float animatedValue = Float.valueOf(String.valueOf(animation.getAnimatedValue()));
                // Maps 0..100 to degrees: value 25 gives (25/100)*360 = 90, and the int cast drops
                // any fraction of a degree.
                mCurrentProgress = (int) ((animatedValue / 100f) * 360);
                invalidate();

                // Frames rarely land exactly on mIntEndProgress, so the first frame at or below it
                // ends the countdown there and reports once.
                if (animatedValue <= mIntEndProgress) {
                    //到达结束进度
                    animation.cancel();
                    // With a 10000 ms duration and an end value of 30, the linear 100-to-0 run
                    // reaches 30 after about 7000 ms, so the listener fires then.
                    if (mListener != null) {
                        mListener.countDownFinished();
                    }
                }
            }
        });

        valueAnimator.start();

        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
            }
        });
    }

    //停止倒计时
    public void stopCountDdwn(){
        // Does nothing when startCountDown has not run since the last stop; clearing the field
        // makes a repeated stop a no-op.
        if (valueAnimator != null) {
            valueAnimator.cancel();
            valueAnimator = null;
        }
    }


    public void setOnCountDownListener(OnCountDownListener l) {
        mListener = l;
    }

    private OnCountDownListener mListener;

    /**
     * Implemented by callers that need to act when the ring reaches the end value given to
     * setCountdownTime.
     */
    public interface OnCountDownListener {
        void countDownFinished();
    }
}
