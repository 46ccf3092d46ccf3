/*
 * Result overlay that shows a score of up to five stars, picks one of three message panels with a
 * matching sound, and hands the player's choice back through a delegate. The host calls setStar
 * with the earned count. A tap on the close icon or the continue button first passes through the
 * AntiShake filter. It then hides and empties the parent container and calls the delegate's close
 * or again respectively.
 */
package com.lz.localgameswqm.activity.Games.Com;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lz.localgameswqm.R;
import com.lz.localgameswqm.interfac.CustClickListener;
import com.lz.localgameswqm.utils.AudioManager;
import com.lz.localgameswqm.utils.ShakeUtils.AntiShake;

public class FinishView extends FrameLayout {

    /**
     * Click filter shared by both buttons; onPageViewClick drops a click whenever check returns
     * true.
     */
    public AntiShake mAntiShake;
    private IFinishViewComplete delegate;
    private ImageView iv_star_0, iv_star_1, iv_star_2, iv_star_3, iv_star_4;
    private int star;
    private LinearLayout ll_nzlh, ll_tbl, ll_jxjy;

    public void setDelegate(IFinishViewComplete delegate) {
        this.delegate = delegate;
    }

    public FinishView(Context context) {
        this(context, null);
    }

    public FinishView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FinishView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        View view = View.inflate(context, R.layout.view_finish_float, null);
        addView(view, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mAntiShake = new AntiShake();

        view.findViewById(R.id.iv_close).setOnClickListener(mClickListener);
        view.findViewById(R.id.btn_continue).setOnClickListener(mClickListener);

        iv_star_0 = view.findViewById(R.id.iv_star_0);
        iv_star_1 = view.findViewById(R.id.iv_star_1);
        iv_star_2 = view.findViewById(R.id.iv_star_2);
        iv_star_3 = view.findViewById(R.id.iv_star_3);
        iv_star_4 = view.findViewById(R.id.iv_star_4);

        // These lookups run on this frame after the inflated view was added as its child, so they
        // reach ids inside that layout.
        ll_tbl = findViewById(R.id.ll_tbl);
        ll_jxjy = findViewById(R.id.ll_jxjy);
        ll_nzlh = findViewById(R.id.ll_nzlh);
    }

    /**
     * Star i is lit when the count exceeds i, so 3 lights the first three and leaves two off; 0 or
     * less leaves all five off, and anything above 5 lights all five.
     */
    public void setStar(int star) {
        this.star = star;
        if (star > 0) {
            iv_star_0.setImageResource(R.mipmap.float_img_staron);
        } else {
            iv_star_0.setImageResource(R.mipmap.float_img_staroff);
        }
        if (star > 1) {
            iv_star_1.setImageResource(R.mipmap.float_img_staron);
        } else {
            iv_star_1.setImageResource(R.mipmap.float_img_staroff);
        }
        if (star > 2) {
            iv_star_2.setImageResource(R.mipmap.float_img_staron);
        } else {
            iv_star_2.setImageResource(R.mipmap.float_img_staroff);
        }
        if (star > 3) {
            iv_star_3.setImageResource(R.mipmap.float_img_staron);
        } else {
            iv_star_3.setImageResource(R.mipmap.float_img_staroff);
        }
        if (star > 4) {
            iv_star_4.setImageResource(R.mipmap.float_img_staron);
        } else {
            iv_star_4.setImageResource(R.mipmap.float_img_staroff);
        }

        // Only exactly 5 and exactly 4 get their own panel and sound. Every other count, including
        // 0 and values above 5, falls to the ll_jxjy panel, and exactly one of the three panels is
        // left visible.
        if (star == 5) {
            ll_nzlh.setVisibility(View.VISIBLE);
            ll_tbl.setVisibility(View.GONE);
            ll_jxjy.setVisibility(View.GONE);
            AudioManager.getInstance(getContext()).palyVoice(R.raw.nizhenlihai);
        } else if (star == 4) {
            ll_tbl.setVisibility(View.VISIBLE);
            ll_jxjy.setVisibility(View.GONE);
            ll_nzlh.setVisibility(View.GONE);
            AudioManager.getInstance(getContext()).palyVoice(R.raw.taibangla);
        } else {
            ll_jxjy.setVisibility(View.VISIBLE);
            ll_tbl.setVisibility(View.GONE);
            ll_nzlh.setVisibility(View.GONE);
            AudioManager.getInstance(getContext()).palyVoice(R.raw.jixujiayouo);

        }
    }

    /**
     * CustClickListener routes clicks to onViewClick, which forwards each one to onPageViewClick.
     */
    private CustClickListener mClickListener = new CustClickListener() {

        @Override
        protected void onViewClick(View v) {
            onPageViewClick(v);
        }
    };

    private void onPageViewClick(View v) {
        if (mAntiShake.check(v)) return;
        switch (v.getId()) {
            case R.id.iv_close:
                // Removing all views of the parent also detaches this overlay, so the delegate is
                // called after it is already gone from the screen.
                ViewGroup parent = (ViewGroup) getParent();
                if (parent != null) {
                    parent.setVisibility(View.GONE);
                    parent.removeAllViews();
                }
                if (delegate != null) {
                    delegate.close();
                }
                break;
            case R.id.btn_continue:
                parent = (ViewGroup) getParent();
                if (parent != null) {
                    parent.setVisibility(View.GONE);
                    parent.removeAllViews();
                }
                if (delegate != null) {
                    delegate.again();
                }
                break;

        }
    }

    /**
     * Implemented by the host: close is called for the close icon and again for the continue
     * button.
     */
    public interface IFinishViewComplete {
        void close();

        void again();
    }
}
