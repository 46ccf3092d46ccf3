/*
 * Panel shown when a stamina scene has no free plays left; the host fills it with setTiliScene and
 * receives the outcome through setComplete. Every click goes through one listener. Close removes
 * the panel and reports close(). The video button plays a reward ad through AdPlayUtil and, on
 * success, credits one play for tiliScene through TiliManager. The VIP button opens the VIP page
 * through CzVipManager, and its pay-success callback closes the panel. The isPlaying flag is
 * shared between the click path and the ad callbacks, so only one ad runs at a time.
 */
package com.lz.localgameswqm.activity.Index;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lz.localgameswqm.R;
import com.lz.localgameswqm.interfac.CustClickListener;
import com.lz.localgameswqm.interfac.IOnPaySuccess;
import com.lz.localgameswqm.utils.AppManager;
import com.lz.localgameswqm.utils.CzVipManager;
import com.lz.localgameswqm.utils.FloatShowUtil;
import com.lz.localgameswqm.utils.TiliManager;
import com.lz.localgameswqm.utils.ToastUtils;
import com.lz.lzadutis.bean.AdErrorBean;
import com.lz.lzadutis.bean.AdShowBean;
import com.lz.lzadutis.bean.AdSuccessBean;
import com.lz.lzadutis.utils.AdUtils.AdPlayUtil;

/**
 * "No free plays left" overlay. A watched video grants one more play of the scene today, buying
 * VIP lifts the limit; both close the overlay and report success(). Closing reports close().
 */
public class NoTiliFloatView extends FrameLayout {
    /**
     * Scene key passed to addOneTili after a watched video; it is null until setTiliScene runs.
     */
    private String tiliScene;
    /**
     * Optional: each use checks for null, so the panel closes correctly even without a listener.
     */
    private INoTiliFloatComplete complete;
    private TextView tvTitle, tvText;
    private View btnVideo;
    /**
     * True from the ad request until playSuccess or playFailed; it blocks a second ad when the
     * button is tapped again.
     */
    private boolean isPlaying;

    public interface INoTiliFloatComplete {
        void close();

        void success();
    }

    public NoTiliFloatView(Context context) {
        this(context, null);
    }

    public NoTiliFloatView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NoTiliFloatView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        View view = View.inflate(context, R.layout.view_no_tili_float, null);
        // The inflated layout is sized to fill this view in both directions.
        addView(view, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        tvTitle = view.findViewById(R.id.tv_no_tili_title);
        tvText = view.findViewById(R.id.tv_no_tili_text);
        btnVideo = view.findViewById(R.id.btn_no_tili_video);
        btnVideo.setOnClickListener(mClickListener);
        view.findViewById(R.id.btn_no_tili_vip).setOnClickListener(mClickListener);
        view.findViewById(R.id.btn_no_tili_close).setOnClickListener(mClickListener);
    }

    /**
     * title heads the panel; text shows below it unless empty or the same as title. hideVideo
     * hides the video offer (every caller passes false).
     */
    public void setTiliScene(String scene, String title, String text, boolean hideVideo) {
        this.tiliScene = scene;
        // An empty title keeps the layout's own title text.
        if (!TextUtils.isEmpty(title)) {
            tvTitle.setText(title);
        }
        // For example, title "A" with text "A" shows the title only, so the same line doesn't
        // appear twice.
        if (TextUtils.isEmpty(text) || text.equals(title)) {
            tvText.setVisibility(GONE);
        } else {
            tvText.setText(text);
            tvText.setVisibility(VISIBLE);
        }
        btnVideo.setVisibility(hideVideo ? GONE : VISIBLE);
    }

    public void setComplete(INoTiliFloatComplete complete) {
        this.complete = complete;
    }

    /**
     * Declared after the constructor but initialized as a field, so it is assigned before the
     * constructor body attaches it to the buttons.
     */
    private CustClickListener mClickListener = new CustClickListener() {
        @Override
        protected void onViewClick(View v) {
            int id = v.getId();
            if (id == R.id.btn_no_tili_close) {
                // The panel removes itself before notifying, so the host's close() runs with the
                // panel already gone.
                FloatShowUtil.CloseFC(NoTiliFloatView.this);
                if (complete != null) {
                    complete.close();
                }
            } else if (id == R.id.btn_no_tili_video) {
                playVideo();
            } else if (id == R.id.btn_no_tili_vip) {
                // CzVipManager keeps this callback; CzVipActivity.paySuccess calls it after
                // storing the VIP state.
                CzVipManager.getInstance().openCzVipPage(new IOnPaySuccess() {
                    @Override
                    public void onPaySuccess() {
                        FloatShowUtil.CloseFC(NoTiliFloatView.this);
                        if (complete != null) {
                            complete.success();
                        }
                    }
                });
            }
        }
    };

    private void playVideo() {
        // The ad needs an Activity; when this view's context is not one, AppManager's top activity
        // is used instead.
        Activity activity = getContext() instanceof Activity ? (Activity) getContext()
                : AppManager.getInstance().getTopActivity();
        // Returns without feedback when an ad is already running or no activity is found.
        if (isPlaying || activity == null) {
            return;
        }
        isPlaying = true;
        AdPlayUtil.getInstance(activity).playJlAd(activity, new AdPlayUtil.AdPlayStatus() {
            @Override
            public void playSuccess(AdSuccessBean successBean) {
                isPlaying = false;
                // Exactly one play is credited for the current scene before closing, so a
                // success() handler can start the round at once.
                TiliManager.getInstance(getContext()).addOneTili(tiliScene);
                FloatShowUtil.CloseFC(NoTiliFloatView.this);
                if (complete != null) {
                    complete.success();
                }
            }

            @Override
            public void playShow(AdShowBean showBean) {

            }

            @Override
            public void playFailed(AdErrorBean errorBean) {
                // Reset so the user can tap the video button again after the toast.
                isPlaying = false;
                ToastUtils.showShortToast(getContext(), "视频加载失败，请稍后再试");
            }
        });
    }
}
