/*
 * Builds a full-size share overlay from view_share_float and wires three taps. Closing, through
 * iv_close or through fl_root (which replays the close click), hides the overlay's parent
 * container and removes all its children. Tapping fl_copy puts IndexActivity's share text,
 * URL-decoded, on the clipboard and flashes a confirmation row for 2.5 seconds. All three
 * constructors chain to the three-argument one, where this wiring happens.
 */
package com.lz.localgameswqm.activity.Mine;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lz.localgameswqm.R;
import com.lz.localgameswqm.activity.Index.IndexActivity;
import com.lz.localgameswqm.interfac.CustClickListener;
import com.lz.localgameswqm.utils.AppManager;

import java.net.URLDecoder;

/**
 * 悬浮窗口
 */

public class ShareFloatView extends FrameLayout {


    public ShareFloatView(Context context) {
        this(context, null);
    }

    public ShareFloatView(final Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShareFloatView(final Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        final View view = inflate(context, R.layout.view_share_float, null);
        addView(view, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        final ImageView ivClose = (ImageView) view.findViewById(R.id.iv_close);
        ivClose.setOnClickListener(new CustClickListener() {
            @Override
            public void onViewClick(View v) {
                // Both calls act on the parent, so any other child of that container is removed
                // along with this overlay.
                ViewGroup parent = (ViewGroup) ShareFloatView.this.getParent();
                if (parent != null) {
                    parent.setVisibility(GONE);
                    parent.removeAllViews();
                }
            }
        });
        FrameLayout fl_root = (FrameLayout) view.findViewById(R.id.fl_root);
        fl_root.setOnClickListener(new CustClickListener() {
            @Override
            public void onViewClick(View v) {
                ivClose.performClick();
            }
        });

        final LinearLayout llSuccessDes = (LinearLayout) view.findViewById(R.id.tv_copy_des);
        FrameLayout fl_copy = (FrameLayout) view.findViewById(R.id.fl_copy);
        fl_copy.setOnClickListener(new CustClickListener() {
            // One Handler per copy listener, so each tap can cancel the hide posted by the tap
            // before it.
            Handler handler = new Handler(Looper.getMainLooper());

            @Override
            public void onViewClick(View v) {

                try {
                    final Activity indexActivity = AppManager.getInstance().getActivity(IndexActivity.class);
                    // Without an open IndexActivity there is no share text, so nothing is copied
                    // and no confirmation appears.
                    if (indexActivity == null) {
                        return;
                    }
                    String shareInfo = ((IndexActivity) indexActivity).getmStringShareInfo();
                    ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                    if (cmb != null) {
                        ClipData clipData = ClipData.newPlainText(null, URLDecoder.decode(shareInfo));
                        cmb.setPrimaryClip(clipData);
                        if (cmb.hasPrimaryClip()) {
                            ClipData.Item item = cmb.getPrimaryClip().getItemAt(0);
                            item.getText();
                        }
                    }

                    if (handler != null) {
                        // Cancelling the pending hide restarts the 2.5-second window: taps at 0 s
                        // and 2 s hide the row at 4.5 s, not at 2.5 s.
                        handler.removeCallbacksAndMessages(null);
                    }
                    // A running animation is cleared before the row is shown, and grid_in is
                    // restarted with its duration cut to 50 ms.
                    llSuccessDes.clearAnimation();
                    llSuccessDes.setVisibility(VISIBLE);

                    Animation loadAnimation = AnimationUtils.loadAnimation(context, R.anim.grid_in);
                    loadAnimation.setDuration(50);
                    llSuccessDes.startAnimation(loadAnimation);


                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (llSuccessDes != null) {
                                llSuccessDes.setVisibility(INVISIBLE);
                            }
                        }
                    }, 2500);

                } catch (Exception e) {
                    // An exception from the lookup, decoding or clipboard access ends the tap; if
                    // it comes before the row is shown, no confirmation appears.
                    e.printStackTrace();
                }

            }
        });

    }


}
