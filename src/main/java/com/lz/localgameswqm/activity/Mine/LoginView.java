/*
 * Builds a floating login panel from view_login_float and sends the close, login and two
 * agreement-link taps through one debounced click listener. Login goes ahead only if the agreement
 * box is checked and WeChat is installed. It then registers a result callback on the running
 * IndexActivity and sends a WeChat SendAuth request. That callback later records the WeChat login
 * in shared preferences, closes the panel and calls the IOnSuccess given to the constructor. The
 * agreement links open bundled HTML pages through ClickUtil with a WebViewWithoutParams ClickBean.
 */
package com.lz.localgameswqm.activity.Mine;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lz.localgameswqm.R;
import com.lz.localgameswqm.activity.Index.IndexActivity;
import com.lz.localgameswqm.bean.ClickBean;
import com.lz.localgameswqm.bean.UserAccountBean;
import com.lz.localgameswqm.interfac.CustClickListener;
import com.lz.localgameswqm.interfac.IOnSuccess;
import com.lz.localgameswqm.interfac.IOnWxLoginOrBind;
import com.lz.localgameswqm.utils.AppManager;
import com.lz.localgameswqm.utils.CacheUtis.SharedPreferencesUtil;
import com.lz.localgameswqm.utils.ClickUtil;
import com.lz.localgameswqm.utils.ScreenUtils;
import com.lz.localgameswqm.utils.ShakeUtils.AntiShake;
import com.lz.localgameswqm.utils.ToastUtils;
import com.lz.localgameswqm.view.CheckBoxView;
import com.lz.localgameswqm.utils.ApkFile;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginView extends FrameLayout {
    /**
     * Checked at the top of every click, so quick repeat taps on the same control are dropped.
     */
    public AntiShake mAntiShake;
    private ImageView ivClose;
    private CheckBoxView cb_xieyi;
    /**
     * Set only by the two-argument constructor; the three-argument one leaves it null, which the
     * login callback checks for.
     */
    private IOnSuccess loginSuccess;

    private CustClickListener mClickListener = new CustClickListener() {
        @Override
        protected void onViewClick(View view) {
            onPageViewClick(view);
        }
    };

    /**
     * Delegates with null attributes and style 0, so the layout and listeners are built before the
     * callback is stored.
     */
    public LoginView(Context context, IOnSuccess loginSuccess) {
        this(context,null,0);
        this.loginSuccess = loginSuccess;

    }

    public LoginView(Context context, AttributeSet attrs,
                     int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Inflated without a parent, then added filling both directions, so the panel covers this
        // FrameLayout.
        View view = View.inflate(context, R.layout.view_login_float,null);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(view, params);

        mAntiShake = new AntiShake();

        ivClose = view.findViewById(R.id.iv_close);
        ivClose.setOnClickListener(mClickListener);
        View tvLogin = view.findViewById(R.id.tv_login);
        tvLogin.setOnClickListener(mClickListener);
        cb_xieyi = view.findViewById(R.id.cb_xieyi);

        TextView tvXieyi = view.findViewById(R.id.tv_yonghuxieyi);
        TextView tvZhengce = view.findViewById(R.id.tv_yinsizhengce);
        tvXieyi.setOnClickListener(mClickListener);
        tvZhengce.setOnClickListener(mClickListener);

    }

    /**
     * Converts a dp size to pixels using the screen-fitted conversion in ScreenUtils.
     */
    public int scaleSize(float sizeDp) {
        return ScreenUtils.getFitScreenSizeDp2Px(getContext(), sizeDp);
    }

    private void onPageViewClick(View v) {
        if(mAntiShake.check(v)){
            return;
        }
        int id = v.getId();
        if (id == R.id.iv_close) {
            // Closing hides the parent and removes every child from it, so anything else in that
            // container goes as well as this panel.
            ViewGroup parent = (ViewGroup) getParent();
            if(parent != null){
                parent.setVisibility(View.GONE);
                parent.removeAllViews();
            }
        } else if (id == R.id.tv_login) {
            // The checks run in order: agreement first, then WeChat installed. Only after both
            // pass is the callback registered and the request sent.
            if(!cb_xieyi.isChecked()){
                ToastUtils.showShortToast(getContext(), "请先勾选同意用户协议与隐私政策");
                return;
            }
            if(!ApkFile.isAPKinstall(getContext(),"com.tencent.mm")){
                ToastUtils.showShortToast(getContext(), "您的设备未安装微信客户端");
                return;
            }

            // If AppManager holds no IndexActivity, no callback is registered, but the auth
            // request below is still sent.
            Activity activity = AppManager.getInstance().getActivity(IndexActivity.class);
            if (activity != null) {
                ((IndexActivity)activity).setiOnWxLoginOrBind(new IOnWxLoginOrBind() {
                    @Override
                    public void onBindOrLoginResult(UserAccountBean result) {
                        SharedPreferencesUtil.getInstance(getContext()).setIsWxLogin(true);
                        // Closes the panel by simulating a tap on the close button, which reuses
                        // that branch's hide-and-remove logic.
                        ivClose.performClick();
                        if(loginSuccess != null){
                            loginSuccess.success();
                        }
                    }
                });
            }

            // The same app id creates the API object and registers it with WeChat before any
            // request is sent.
            IWXAPI api = WXAPIFactory.createWXAPI(getContext(),
                    "YOUR_WECHAT_APP_ID", false);

            api.registerApp("YOUR_WECHAT_APP_ID");

            // 检查是否安装了微信客户端
            if (!api.isWXAppInstalled()) {
                ToastUtils.showShortToast(getContext(), "您的设备未安装微信客户端");
                return;
            }

            SendAuth.Req req = new SendAuth.Req();
            // 设置应用的作用域，获取个人信息
            req.scope = "snsapi_userinfo";
            // The SDK returns the state string with the auth response, so the receiver can match
            // the reply to this request.
            req.state = "wechat_sdk_login";
            api.sendReq(req);//发起登录请求

        }else if(id == R.id.tv_yonghuxieyi) {
            try {
                // Both agreement links build the same ClickBean, differing only in the asset URL
                // placed in its JSON config.
                ClickBean clickBean=new ClickBean();
                JSONObject jsonObject=new JSONObject();

                clickBean.setMethod("WebViewWithoutParams");

                jsonObject.put("url","file:///android_asset/yonghuxieyi.html");

                clickBean.setConfig(jsonObject.toString());
                ClickUtil.click(getContext(), clickBean);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }else if(id == R.id.tv_yinsizhengce) {
            try {
                ClickBean clickBean=new ClickBean();
                JSONObject jsonObject=new JSONObject();

                clickBean.setMethod("WebViewWithoutParams");

                jsonObject.put("url","file:///android_asset/yinsizhengce.html");

                clickBean.setConfig(jsonObject.toString());
                ClickUtil.click(getContext(), clickBean);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

}
