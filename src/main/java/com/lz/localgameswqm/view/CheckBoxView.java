/*
 * A custom check box drawn in onDraw and sized 18dp square unless the parent fixes its size.
 * performClick flips mChecked through setChecked, which redraws only on a change; onDraw then
 * paints the outline, or the filled box with a tick, from that state. All shapes are sized from
 * the smaller inner side, so the box stays square and centred in a view that is not square.
 */
package com.lz.localgameswqm.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A check box drawn as a rounded square: an empty outline when unchecked, filled with a white
 * tick when checked. A tap toggles it.
 */
public class CheckBoxView extends View {
    private static final int COLOR = Color.parseColor("#4654e8");
    private static final float DEFAULT_SIZE_DP = 18f;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private final Path mTick = new Path();
    private boolean mChecked;

    public CheckBoxView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }

    public boolean isChecked() {
        return mChecked;
    }

    public void setChecked(boolean checked) {
        // Skips the redraw when the state does not change.
        if (mChecked != checked) {
            mChecked = checked;
            invalidate();
        }
    }

    @Override
    public boolean performClick() {
        // Toggles before super.performClick, so a click listener already reads the new state.
        setChecked(!mChecked);
        return super.performClick();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // At density 3 this gives 54px; resolveSize keeps an EXACTLY size and caps the result to
        // an AT_MOST size.
        int size = Math.round(DEFAULT_SIZE_DP * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Side of the square: with a 60x40 view and no padding it is 40.
        float side = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(), getHeight() - getPaddingTop() - getPaddingBottom());
        if (side <= 0) {
            return;
        }
        // Width 40 gives a 4px stroke; it never drops below 2px.
        float stroke = Math.max(2f, side / 10f);
        // Centres the square: in that 60x40 view, left = 10 and top = 0.
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - side) / 2f;
        float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - side) / 2f;
        // Inset by half the stroke so the outline stays inside the square: in the example, 12,2 to
        // 48,38.
        mRect.set(left + stroke / 2f, top + stroke / 2f, left + side - stroke / 2f, top + side - stroke / 2f);
        float radius = side / 5f;

        mPaint.setColor(COLOR);
        mPaint.setStrokeWidth(stroke);
        // When checked, FILL_AND_STROKE fills the box in the same colour as its border.
        mPaint.setStyle(mChecked ? Paint.Style.FILL_AND_STROKE : Paint.Style.STROKE);
        canvas.drawRoundRect(mRect, radius, radius, mPaint);

        if (mChecked) {
            mTick.reset();
            // Tick points are fractions of side, so the tick scales with the box; it keeps the
            // box's stroke width.
            mTick.moveTo(left + side * 0.25f, top + side * 0.52f);
            mTick.lineTo(left + side * 0.43f, top + side * 0.70f);
            mTick.lineTo(left + side * 0.76f, top + side * 0.33f);
            mPaint.setColor(Color.WHITE);
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeCap(Paint.Cap.ROUND);
            canvas.drawPath(mTick, mPaint);
        }
    }
}
