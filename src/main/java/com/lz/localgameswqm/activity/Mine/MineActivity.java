/*
 * Runs the profile page. Each onResume calls checkUserInfo, which reads the WeChat-login flag from
 * SharedPreferencesUtil. When logged out it resets the header locally; when logged in it posts two
 * form requests whose replies fill in the avatar, nickname and VIP badge. onPageViewClick
 * dispatches taps by view id to other screens, bundled web pages, the share overlay, WeChat login
 * and logout. Both the login callback and a successful logout write the stored flag first and then
 * call checkUserInfo, so the page is redrawn from that flag. AccountActivity is started with
 * request code 0, and onActivityResult redraws only for that code.
 */
package com.lz.localgameswqm.activity.Mine;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lz.localgameswqm.R;
import com.lz.localgameswqm.activity.BaseActivity;
import com.lz.localgameswqm.activity.Index.ButtonTextView;
import com.lz.localgameswqm.activity.Index.IndexActivity;
import com.lz.localgameswqm.activity.Vip.CzVipActivity;
import com.lz.localgameswqm.bean.ClickBean;
import com.lz.localgameswqm.bean.UserAccountBean;
import com.lz.localgameswqm.bean.UserInfoBean;
import com.lz.localgameswqm.bean.VipInfoBean;
import com.lz.localgameswqm.interfac.CustClickListener;
import com.lz.localgameswqm.interfac.IOnSuccess;
import com.lz.localgameswqm.interfac.IOnWxLoginOrBind;
import com.lz.localgameswqm.utils.AccountManager;
import com.lz.localgameswqm.utils.AppManager;
import com.lz.localgameswqm.utils.CacheUtis.SharedPreferencesUtil;
import com.lz.localgameswqm.utils.ClickUtil;
import com.lz.localgameswqm.utils.FloatShowUtil;
import com.lz.localgameswqm.utils.GlideUtils.GlideUtil;
import com.lz.localgameswqm.utils.HTTPUtils.HttpUtil;
import com.lz.localgameswqm.utils.JsonUtil;
import com.lz.localgameswqm.utils.RequestFailStausUtil;
import com.lz.localgameswqm.utils.ScreenUtils;
import com.lz.localgameswqm.utils.StatusBarUtil.StatusBarUtils;
import com.lz.localgameswqm.utils.ToastUtils;
import com.lz.localgameswqm.utils.UnicodeUtil;
import com.lz.localgameswqm.view.CheckBoxView;
import com.lz.localgameswqm.view.FitSizeImageView;
import com.lz.localgameswqm.view.FitSizeLinearLayout;
import com.lz.localgameswqm.utils.ApkFile;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.IOException;
import java.net.URLDecoder;
import java.util.HashMap;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Uses mClickListener, mAntiShake and mGson, which are inherited rather than declared here.
 */
public class MineActivity extends BaseActivity {
    /**
     * Avatar. It shows the default mrtx image when logged out, or when the user-info reply has no
     * head URL.
     */
    private ImageView mImageUserHead;
    /**
     * VIP badge. It is hidden when logged out and shown only after a VIP reply with status 0:
     * index_vip_o for a VIP, index_vip_g otherwise.
     */
    private ImageView mImageUserVipIcon;
    private TextView mTextNickName;
    /**
     * True from the moment logout posts its request until either of its callbacks runs.
     */
    private boolean mBooleanIsLogout;
    /**
     * Consent box that must be ticked before login; the login callback unticks it again.
     */
    private CheckBoxView cb_xieyi;
    private ButtonTextView btn_logout;
    private ButtonTextView btn_login;
    private LinearLayout ll_btn_login;
    private ImageView iv_feidie;
    private ImageView iv_bj;
    /**
     * Restyled by VIP state: a solid fill with stroke width 6 for a VIP, and the semi-transparent
     * fill with stroke width 0 otherwise.
     */
    private FitSizeImageView btn_vip;
    /**
     * Expiry row, visible only while the last successful VIP reply marked the user as a VIP.
     */
    private FitSizeLinearLayout ll_vip_expire;
    private TextView tv_vip_expire;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine);

        ScreenUtils.hideSystemUI(this);
        StatusBarUtils.setTranslucentStatusBar(this);
        StatusBarUtils.setStatusBarFontColor(this, true);
        iv_feidie = findViewById(R.id.iv_feidie);
        mImageUserHead = (ImageView) findViewById(R.id.iv_user_head);
        mImageUserVipIcon = (ImageView) findViewById(R.id.iv_vip_status);
        mTextNickName = (TextView) findViewById(R.id.tv_user_nick);
        iv_bj = findViewById(R.id.iv_bj);

        btn_logout = findViewById(R.id.btn_logout);
        btn_login = findViewById(R.id.btn_login);
        ll_btn_login = findViewById(R.id.ll_btn_login);
        cb_xieyi = findViewById(R.id.cb_xieyi);
        ll_vip_expire = findViewById(R.id.ll_vip_expire);
        tv_vip_expire = findViewById(R.id.tv_vip_expire);
        // Most clickable views share the inherited mClickListener; ll_uinfo and iv_user_head get
        // their own CustClickListener below.
        findViewById(R.id.iv_back).setOnClickListener(mClickListener);
        btn_vip = findViewById(R.id.btn_vip);
        btn_vip.setOnClickListener(mClickListener);
        findViewById(R.id.btn_share).setOnClickListener(mClickListener);
        View ll_uinfo = findViewById(R.id.ll_uinfo);
        // Request code 0 is the value onActivityResult checks for.
        ll_uinfo.setOnClickListener(new CustClickListener() {
            @Override
            protected void onViewClick(View v) {
                Intent intent = new Intent(MineActivity.this, AccountActivity.class);
                startActivityForResult(intent, 0);
            }
        });
        // When logged out, a tap on the avatar does nothing. When logged in, it replays the
        // ll_uinfo click, so both views open AccountActivity in the same way.
        findViewById(R.id.iv_user_head).setOnClickListener(new CustClickListener() {
            @Override
            protected void onViewClick(View v) {
                if (SharedPreferencesUtil.getInstance(MineActivity.this).getIsWxLogin()) {
                    ll_uinfo.performClick();
                }
            }
        });
        btn_logout.setOnClickListener(mClickListener);
        btn_login.setOnClickListener(mClickListener);
        findViewById(R.id.ll_yhxy).setOnClickListener(mClickListener);
        findViewById(R.id.ll_yjfk).setOnClickListener(mClickListener);
        findViewById(R.id.ll_yszc).setOnClickListener(mClickListener);
        findViewById(R.id.ll_gywm).setOnClickListener(mClickListener);
        findViewById(R.id.tv_yonghuxieyi).setOnClickListener(mClickListener);
        findViewById(R.id.tv_yinsizhengce).setOnClickListener(mClickListener);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Because it runs on every resume, the header is refetched whenever the page returns to
        // the front, e.g. after CzVipActivity or AccountActivity closes.
        checkUserInfo();
    }

    /**
     * Draws the page from the stored login flag alone. In the logged-in branch it posts both
     * requests and swaps the login row for the logout button. The avatar, nickname and VIP views
     * keep their current content until the reply callbacks change them. In the logged-out branch
     * every header view is reset locally, with no request.
     */
    public void checkUserInfo() {
        if (SharedPreferencesUtil.getInstance(this).getIsWxLogin()) {
            getUserVipData();
            getUserData();
            iv_bj.setVisibility(View.VISIBLE);
            iv_feidie.setImageResource(R.mipmap.mine_fd);
            btn_logout.setVisibility(View.VISIBLE);
            ll_btn_login.setVisibility(View.GONE);
        } else {
            iv_feidie.setImageResource(R.mipmap.mine_fd_g);
            mImageUserHead.setImageResource(R.mipmap.mrtx);
            mTextNickName.setText("脑力训练达人");
            iv_bj.setVisibility(View.GONE);
            mImageUserVipIcon.setVisibility(View.GONE);
            ll_vip_expire.setVisibility(View.GONE);
            // Same semi-transparent fill and zero stroke as the non-VIP branch of getUserVipData,
            // so a logged-out page looks like a non-VIP one.
            btn_vip.setBackgroundColor(Color.parseColor("#994862DB"));
            btn_vip.setStroke(0, Color.parseColor("#994862DB"));


            btn_logout.setVisibility(View.GONE);
            ll_btn_login.setVisibility(View.VISIBLE);

        }
    }

    /**
     * 获取用户vip信息
     */
    private void getUserVipData() {
        HashMap<String, String> map = new HashMap<>();
        map.put("action", "getUserVipInfo");
        HttpUtil.getInstance().postFormRequest(this, "https://app.example//miniapp/com/vip/vip.ashx", map, "", new HttpUtil.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                // An empty body is ignored, leaving the VIP views as they were.
                if (TextUtils.isEmpty(result)) {
                    return;
                }
                // Status 0 means success; any other status is handed with the raw body to
                // RequestFailStausUtil.
                VipInfoBean vipInfoBean = mGson.fromJson(result, VipInfoBean.class);
                if (vipInfoBean.getStatus() == 0) {
                    String isvip = vipInfoBean.getIsvip();
                    // The flag is stored before the views change, and only the exact string "1"
                    // counts: "0", "true" or null all store false.
                    SharedPreferencesUtil.getInstance(MineActivity.this).setIsVip("1".equals(isvip));
                    if ("1".equals(isvip)) {
                        String expire_date = vipInfoBean.getExpire_date();
                        mImageUserVipIcon.setImageResource(R.mipmap.index_vip_o);
                        tv_vip_expire.setText(expire_date);
                        ll_vip_expire.setVisibility(View.VISIBLE);
                        btn_vip.setBackgroundColor(Color.parseColor("#3e4ec5"));
                        btn_vip.setStroke(6, Color.parseColor("#465dd5"));
                    } else {
                        mImageUserVipIcon.setImageResource(R.mipmap.index_vip_g);
                        ll_vip_expire.setVisibility(View.GONE);
                        btn_vip.setBackgroundColor(Color.parseColor("#994862DB"));
                        btn_vip.setStroke(0, Color.parseColor("#994862DB"));

                    }

                    // The badge is made visible for both outcomes, but only after a status-0
                    // reply. Otherwise its visibility stays as it was.
                    mImageUserVipIcon.setVisibility(View.VISIBLE);

                } else {
                    RequestFailStausUtil.handlerRequestErrorStatus(MineActivity.this,
                            result);
                }

            }

            @Override
            public void requestFailure(Request request, IOException e) {

            }
        });
    }

    /**
     * 获取用户资料信息
     */
    public void getUserData() {
        HashMap<String, String> map = new HashMap<>();
        map.put("action", "getUserInfo");
        HttpUtil.getInstance().postFormRequest(this, "https://app.example//webservice/account/UserInfo.ashx", map, "", new HttpUtil.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                if (TextUtils.isEmpty(result)) {
                    return;
                }
                UserInfoBean userInfoBean = mGson.fromJson(result, UserInfoBean.class);
                if (userInfoBean.getStatus() == 0) {
                    // The head URL is URL-decoded before Glide loads it as a circle. An empty one
                    // falls back to mrtx.
                    String headurl = userInfoBean.getHeadurl();
                    if (!TextUtils.isEmpty(headurl)) {
                        GlideUtil.loadCircleBitmap(MineActivity.this, mImageUserHead, URLDecoder.decode(headurl));
                    } else {
                        mImageUserHead.setImageResource(R.mipmap.mrtx);
                    }
                    // The nickname is URL-decoded first and then passed through
                    // UnicodeUtil.unicodeToString. An empty nickname leaves the current text,
                    // which right after a login may still be the default set by the logged-out
                    // branch.
                    String nickname = userInfoBean.getNickname();
                    if (!TextUtils.isEmpty(nickname)) {
                        mTextNickName.setText(UnicodeUtil.unicodeToString(URLDecoder.decode(nickname)));
                    }

                } else {
                    RequestFailStausUtil.handlerRequestErrorStatus(MineActivity.this,
                            result);
                }

            }

            @Override
            public void requestFailure(Request request, IOException e) {

            }
        });
    }

    /**
     * Posts the logout request with no form fields and calls onSuccess only when the reply's
     * status is 0. Clearing the stored login flag is left to the caller.
     */
    private void logout(final IOnSuccess onSuccess) {
        // This guard stops a second logout request while one is still pending. Both the success
        // and the failure callbacks clear it first.
        if (mBooleanIsLogout) {
            return;
        }
        mBooleanIsLogout = true;
        HttpUtil.getInstance().postFormRequest(this, "https://app.example//webservice/account/LoginOut.ashx", null, "", new HttpUtil.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                // The guard is cleared whether or not the server accepted the logout, and before
                // a reply that is not JSON can throw.
                mBooleanIsLogout = false;
                JSONObject json = new JSONObject(result);
                // A missing status reads as -1, so such a reply goes to the error handler like any
                // failure.
                int status = JsonUtil.getIntInJson(json, "status", -1);
                if (status == 0) {
                    // onSuccess may be null; the btn_logout branch is the only caller and passes
                    // one.
                    if (onSuccess != null) {
                        onSuccess.success();
                    }
                } else {

                    RequestFailStausUtil.handlerRequestErrorStatus(MineActivity.this,
                            result);


                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                // After the network toast the guard is released, so tapping logout again retries.
                ToastUtils.showShortToast("请检查当前网络!");
                mBooleanIsLogout = false;
            }
        });
    }

    @Override
    protected void onPageViewClick(View v) {
        // Taps that the inherited mAntiShake check rejects are dropped before any branch runs.
        if (mAntiShake.check(v)) {
            return;
        }
        int id = v.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.btn_vip) {
            startActivity(new Intent(this, CzVipActivity.class));
        } else if (id == R.id.btn_share) {
            // Each tap builds a new ShareFloatView and places it into fl_float through
            // FloatShowUtil; the overlay's close handler empties that container.
            ShareFloatView view = new ShareFloatView(MineActivity.this);
            FloatShowUtil.ShowFC((ViewGroup) findViewById(R.id.fl_float), view);
        } else if (id == R.id.btn_login) {
            // Login checks run in order: consent ticked, the com.tencent.mm package installed,
            // then the SDK's own install check. Any failed check shows a toast and stops.
            if (!cb_xieyi.isChecked()) {
                ToastUtils.showShortToast(this, "请先勾选同意用户协议与隐私政策");
                return;
            }
            if (!ApkFile.isAPKinstall(this, "com.tencent.mm")) {
                ToastUtils.showShortToast(this, "您的设备未安装微信客户端");
                return;
            }
            // The login result callback lives on IndexActivity, found through AppManager. If
            // IndexActivity is not open, no callback is registered, but the auth request below is
            // still sent.
            Activity indexActivity = AppManager.getInstance().getActivity(IndexActivity.class);
            if (indexActivity != null) {
                ((IndexActivity) indexActivity).setiOnWxLoginOrBind(new IOnWxLoginOrBind() {
                    @Override
                    public void onBindOrLoginResult(UserAccountBean userAccountBean) {
                        // The flag is written before checkUserInfo so that it takes the logged-in
                        // branch and fetches the new profile.
                        SharedPreferencesUtil.getInstance(MineActivity.this).setIsWxLogin(true);
                        checkUserInfo();
                        cb_xieyi.setChecked(false);
                    }
                });
            }
            String aid = "YOUR_WX_APP_ID"; // 填应用AppId
            IWXAPI api = WXAPIFactory.createWXAPI(this, aid, false);
            api.registerApp(aid);
            if (!api.isWXAppInstalled()) {
                ToastUtils.showShortToast(this, "您的设备未安装微信客户端");
                return;
            }
            final SendAuth.Req req = new SendAuth.Req();
            // The request asks for the snsapi_userinfo scope and carries a fixed state value.
            req.scope = "snsapi_userinfo";
            req.state = "wechat_sdk_login";
            api.sendReq(req);
        } else if (id == R.id.ll_yhxy) {
            // The bundled yonghuxieyi.html page is opened through ClickUtil, using a ClickBean
            // whose method is WebViewWithoutParams and whose config is a JSON object with the
            // asset path under url.
            try {

                ClickBean clickBean = new ClickBean();
                JSONObject jsonObject = new JSONObject();
                clickBean.setMethod("WebViewWithoutParams");
                jsonObject.put("url", "file:///android_asset/yonghuxieyi.html");
                clickBean.setConfig(jsonObject.toString());
                ClickUtil.click(this, clickBean);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (id == R.id.ll_yszc) {
            // Same pattern, pointing at yinsizhengce.html.
            try {

                ClickBean clickBean = new ClickBean();
                JSONObject jsonObject = new JSONObject();
                clickBean.setMethod("WebViewWithoutParams");
                jsonObject.put("url", "file:///android_asset/yinsizhengce.html");
                clickBean.setConfig(jsonObject.toString());
                ClickUtil.click(this, clickBean);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (id == R.id.ll_gywm) {
            startActivity(new Intent(this, AboutUsActivity.class));
        } else if (id == R.id.ll_yjfk) {
            // OpenFanKui is dispatched without any config.
            ClickBean clickBean = new ClickBean();
            clickBean.setMethod("OpenFanKui");
            ClickUtil.click(this, clickBean);
        } else if (id == R.id.btn_logout) {
            // On success the flag is cleared first, so checkUserInfo takes the logged-out branch
            // and resets the header. The head URL kept by AccountManager is replaced after that.
            logout(new IOnSuccess() {
                @Override
                public void success() {
                    SharedPreferencesUtil.getInstance(MineActivity.this).setIsWxLogin(false);
                    checkUserInfo();
                    AccountManager.getInstance(MineActivity.this).setUserHeadUrl("");
                }
            });
        } else if (id == R.id.tv_yonghuxieyi) {
            // Opens the same asset page as the ll_yhxy branch.
            try {

                ClickBean clickBean = new ClickBean();
                JSONObject jsonObject = new JSONObject();
                clickBean.setMethod("WebViewWithoutParams");
                jsonObject.put("url", "file:///android_asset/yonghuxieyi.html");
                clickBean.setConfig(jsonObject.toString());
                ClickUtil.click(this, clickBean);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (id == R.id.tv_yinsizhengce) {
            // Opens the same asset page as the ll_yszc branch.
            try {

                ClickBean clickBean = new ClickBean();
                JSONObject jsonObject = new JSONObject();
                clickBean.setMethod("WebViewWithoutParams");
                jsonObject.put("url", "file:///android_asset/yinsizhengce.html");
                clickBean.setConfig(jsonObject.toString());
                ClickUtil.click(this, clickBean);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A returning screen that sets no result Intent causes no redraw here; the next onResume
        // still runs checkUserInfo.
        if (data == null) {
            return;
        }
        // The page refreshes only when a returning screen reports RESULT_OK with
        // zhuxiao_status true, as ZhuXiaoActivity does after the account is removed. The request
        // code must be 0.
        if (requestCode == 0 && resultCode == RESULT_OK) {
            if (data.getBooleanExtra("zhuxiao_status", false)) {
                checkUserInfo();
            }
        }
    }
}
