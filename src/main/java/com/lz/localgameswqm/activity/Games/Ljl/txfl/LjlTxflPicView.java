/*
 * Shows one picture of a box with a cross overlay. setPicResId sets the image and keeps its id, so
 * the owning box can find the intruder by id. setPicStatus shows the cross for Wrong and hides it
 * for any other value.
 */
package com.lz.localgameswqm.activity.Games.Ljl.txfl;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.lz.localgameswqm.R;

public class LjlTxflPicView extends FrameLayout {
    private ImageView iv_pic, iv_xxk;
    private int picResId;
    /**
     * Null until setPicStatus is first called, so getPicStatus can return null before then.
     */
    private LjlTxflPicStatus picStatus;

    public LjlTxflPicView(Context context) {
        this(context, null);
    }

    public LjlTxflPicView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LjlTxflPicView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        View v = View.inflate(context, R.layout.view_ljl_txfl_pic, null);
        addView(v, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setClipChildren(false);

        iv_pic = (ImageView) v.findViewById(R.id.iv_pic);
        iv_xxk = (ImageView) v.findViewById(R.id.iv_xxk);
    }

    /**
     * Wrong shows the iv_xxk overlay; Normal hides it.
     */
    public enum LjlTxflPicStatus {
        Normal,
        Wrong,
    }

    public LjlTxflPicStatus getPicStatus() {
        return picStatus;
    }

    public void setPicStatus(LjlTxflPicStatus picStatus) {
        this.picStatus = picStatus;

        if (picStatus == LjlTxflPicStatus.Wrong) {
            iv_xxk.setVisibility(VISIBLE);
        } else {
            iv_xxk.setVisibility(GONE);
        }
    }

    public int getPicResId() {
        return picResId;
    }

    /**
     * The id is stored for getPicResId, which LjlTxflOptionView compares with its intruder id.
     */
    public void setPicResId(int picResId) {
        this.picResId = picResId;

        iv_pic.setImageResource(picResId);
    }
}
