/*
 * A tile for one game mode, built from XML attributes for its name, icon and colors; the mtype
 * attribute chooses the game activity to open. A tap finds the fl_float container in the top
 * activity and asks LockPointsManager to unlock the mode's scene there. On success, enterMode
 * checks TiliManager for the matching tili scene. It then either starts the game activity or shows
 * a NoTiliFloatView, whose success callback retries enterMode. refreshLockStatus separately
 * updates the lock icon from the scene's current lock state.
 */
package com.lz.localgameswqm.activity.Games.Com;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lz.localgameswqm.R;
import com.lz.localgameswqm.activity.Games.Fyl.xzys.FylXzysActivity;
import com.lz.localgameswqm.activity.Games.Fyl.yshx.FylYshxActivity;
import com.lz.localgameswqm.activity.Games.Gcl.gcxz.GclGcxzActivity;
import com.lz.localgameswqm.activity.Games.Gcl.gcys.GclGcysActivity;
import com.lz.localgameswqm.activity.Games.Jsl.msg.JslMsgActivity;
import com.lz.localgameswqm.activity.Games.Jsl.pdbds.JslPdbdsActivity;
import com.lz.localgameswqm.activity.Games.Jyl.jyds.JylJydsActivity;
import com.lz.localgameswqm.activity.Games.Jyl.sljy.JylSljyActivity;
import com.lz.localgameswqm.activity.Games.Ljl.txbh.LjlTxbhActivity;
import com.lz.localgameswqm.activity.Games.Ljl.txfl.LjlTxflActivity;
import com.lz.localgameswqm.activity.Index.NoTiliFloatView;
import com.lz.localgameswqm.bean.LockPointBean;
import com.lz.localgameswqm.utils.AppManager;
import com.lz.localgameswqm.utils.FloatShowUtil;
import com.lz.localgameswqm.utils.LockPointsManager;
import com.lz.localgameswqm.utils.TiliManager;
import com.lz.localgameswqm.view.FitSizeFrameLayout;
import com.lz.localgameswqm.view.FitSizeLinearLayout;
import com.lz.localgameswqm.view.FitSizeTextView;

public class ModeItemView extends FrameLayout {

    /**
     * Set on each tap from the top activity and reused by enterMode to host the no-tili float, so
     * enterMode depends on a tap having found it first.
     */
    private FrameLayout flFloat;
    /**
     * Stays null when mtype matches none of the known keys; enterMode then starts nothing.
     */
    private Class gameActivity = null;
    private String mtype;
    private String unlockScene;
    private String tiliScene;


    public ModeItemView(Context context) {

        this(context, null);
    }

    public ModeItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ModeItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);


        View rootView = View.inflate(context, R.layout.view_mode_item, null);
        addView(rootView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        //获取自定义以及视图的所有属性
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.ModeItemView);
        //获取布局中使用该属性的名称
        mtype = typedArray.getString(R.styleable.ModeItemView_miv_mtype);
        //获取自定义属性值
        String name = typedArray.getString(R.styleable.ModeItemView_miv_name);
        // Colors default to transparent and the icon id to 0 when an attribute is absent.
        int nameBgColor = typedArray.getColor(R.styleable.ModeItemView_miv_name_bg_color, getResources().getColor(android.R.color.transparent));
        int icon = typedArray.getResourceId(R.styleable.ModeItemView_miv_icon, 0);
        int bgColor = typedArray.getColor(R.styleable.ModeItemView_miv_bg_color, getResources().getColor(android.R.color.transparent));
        int borderColor1 = typedArray.getColor(R.styleable.ModeItemView_miv_border_color_1, getResources().getColor(android.R.color.transparent));
        int borderColor2 = typedArray.getColor(R.styleable.ModeItemView_miv_border_color_2, getResources().getColor(android.R.color.transparent));
        int borderColor3 = typedArray.getColor(R.styleable.ModeItemView_miv_border_color_3, getResources().getColor(android.R.color.transparent));
        //回收
        typedArray.recycle();

        FitSizeFrameLayout flBorder = (FitSizeFrameLayout) rootView.findViewById(R.id.fl_border);
        FitSizeLinearLayout llBg = (FitSizeLinearLayout) rootView.findViewById(R.id.ll_con);

        FitSizeTextView tvName = (FitSizeTextView) rootView.findViewById(R.id.tv_name);
        ImageView ivIcon = (ImageView) rootView.findViewById(R.id.iv_icon);


        tvName.setText(name);
        tvName.setBackgroundColor(nameBgColor);
        ivIcon.setImageResource(icon);

        llBg.setBackgroundColor(bgColor);
        llBg.setStroke(5, borderColor1);

        flBorder.setBackgroundColor(borderColor2);
        flBorder.setStroke(3, borderColor3);

        //点击mode 解锁后跳转界面
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Looked up at click time rather than in the constructor, so the container belongs
                // to whichever activity is on top when the tile is tapped.
                Activity topActivity = AppManager.getInstance().getTopActivity();
                if (topActivity != null) {
                    flFloat = topActivity.findViewById(R.id.fl_float);
                }

                // Without a float container, the unlock call is skipped and the tap does nothing.
                if (flFloat == null) {
                    return;
                }


                // enterMode runs only through the success callback, and the tag passed to it is
                // not used here.
                LockPointsManager.getInstance(getContext()).unlockScene(unlockScene, tiliScene, flFloat, new LockPointsManager.IUnlockSuccess() {
                    @Override
                    public void onSuccess(int tag) {
                        enterMode();
                    }
                });


            }
        });

        // The click listener reads these fields when tapped, so assigning them after registering
        // it still works. The unlock scene is mtype as is and the tili scene adds a tl_ prefix, so
        // jyl_sljy gives tl_jyl_sljy. A missing attribute leaves mtype null, making the tili scene
        // tl_null and choosing no activity.
        unlockScene = mtype;
        tiliScene = "tl_" + mtype;

        // Each known mode key maps to exactly one game activity; any other key leaves gameActivity
        // null.
        if ("jyl_sljy".equals(mtype)) {
            gameActivity = JylSljyActivity.class;
        } else if ("jyl_jyds".equals(mtype)) {
            gameActivity = JylJydsActivity.class;
        } else if ("fyl_xzys".equals(mtype)) {
            gameActivity = FylXzysActivity.class;
        } else if ("fyl_yshx".equals(mtype)) {
            gameActivity = FylYshxActivity.class;
        } else if ("ljl_txbh".equals(mtype)) {
            gameActivity = LjlTxbhActivity.class;
        } else if ("ljl_txfl".equals(mtype)) {
            gameActivity = LjlTxflActivity.class;
        } else if ("gcl_gcys".equals(mtype)) {
            gameActivity = GclGcysActivity.class;
        } else if ("gcl_gcxz".equals(mtype)) {
            gameActivity = GclGcxzActivity.class;
        } else if ("jsl_msg".equals(mtype)) {
            gameActivity = JslMsgActivity.class;
        } else if ("jsl_pdbds".equals(mtype)) {
            gameActivity = JslPdbdsActivity.class;
        }

    }

    private void enterMode() {
        // The float's success callback calls enterMode again, which repeats this check, so another
        // float is shown if hasTili is still false.
        if (!TiliManager.getInstance(getContext()).hasTili(tiliScene)) {
            //无体力弹框

            NoTiliFloatView floatView = new NoTiliFloatView(getContext());
            floatView.setTiliScene(tiliScene, "今日免费次数已用完", "今日免费次数已用完", false);
            floatView.setComplete(new NoTiliFloatView.INoTiliFloatComplete() {
                @Override
                public void close() {


                }

                @Override
                public void success() {
                    //进入关卡
                    enterMode();

                }
            });
            FloatShowUtil.ShowFC(flFloat, floatView);
            return;
        }
        //进入模式
        if (gameActivity != null) {
            Intent intent = new Intent(getContext(), gameActivity);
            getContext().startActivity(intent);
        }


    }

    /**
     * Lock type 0 hides the lock icon. Types 1 and 2 hide it once unlocked and otherwise show
     * lock_sp or lock_vip respectively. Any other type leaves the icon as it was, and INVISIBLE
     * keeps its space in the layout.
     */
    public void refreshLockStatus() {
        ImageView ivSuo = (ImageView) findViewById(R.id.iv_suo);
        // Queries by unlockScene, which is the mtype key taken from the layout attribute.
        LockPointBean lockPointBean = LockPointsManager.getInstance(getContext()).checkUnLockStatus(unlockScene);
        if (lockPointBean.getLocktype() == 0) {
            ivSuo.setVisibility(INVISIBLE);
        } else if (lockPointBean.getLocktype() == 1) {
            if (lockPointBean.isUnlock()) {
                ivSuo.setVisibility(INVISIBLE);
            } else {
                ivSuo.setVisibility(VISIBLE);
                ivSuo.setImageResource(R.mipmap.lock_sp);
            }

        } else if (lockPointBean.getLocktype() == 2) {
            if (lockPointBean.isUnlock()) {
                ivSuo.setVisibility(INVISIBLE);
            } else {
                ivSuo.setVisibility(VISIBLE);
                ivSuo.setImageResource(R.mipmap.lock_vip);
            }
        }


    }
}
