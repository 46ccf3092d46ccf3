/*
 * Handles the WeChat SDK's callback for a login request. The intent WeChat sends reaches
 * handleWxIntent from onCreate or onNewIntent, and the SDK then calls onReq or onResp. Only a
 * granted SendAuth.Resp goes on to wxLogin, which posts the code to the server. On success it
 * stores the user id, the token and the WeChat-login flag through SharedPreferencesUtil, then
 * passes the account to the callback held by IndexActivity, if that activity is running. Every
 * path ends in finish().
 */
package com.lz.localgameswqm.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.lz.localgameswqm.activity.Index.IndexActivity;
import com.lz.localgameswqm.bean.UserAccountBean;
import com.lz.localgameswqm.interfac.IOnWxLoginOrBind;
import com.lz.localgameswqm.utils.AppManager;
import com.lz.localgameswqm.utils.CacheUtis.SharedPreferencesUtil;
import com.lz.localgameswqm.utils.HTTPUtils.HttpUtil;
import com.lz.localgameswqm.utils.RequestFailStausUtil;
import com.lz.localgameswqm.utils.ToastUtils;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.IOException;
import java.util.HashMap;

import okhttp3.Request;

/**
 * Receives WeChat's answer to a login request (SendAuth). A granted answer's code goes to the
 * server, which binds the account to the WeChat identity; the account is stored, the WeChat-login
 * flag set and the callback IndexActivity holds is told. Any other answer just closes.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    /**
     * App id used to create the WeChat API object that reads the incoming intents.
     */
    private static final String APP_ID = "YOUR_WX_APP_ID";
    private IWXAPI mWxApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The last argument turns off the SDK's signature check.
        mWxApi = WXAPIFactory.createWXAPI(this, APP_ID, false);
        handleWxIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent, so a reused instance handles WeChat's newer answer.
        setIntent(intent);
        handleWxIntent(intent);
    }

    private void handleWxIntent(Intent intent) {
        try {
            // handleIntent returns false when the intent is not a WeChat message; that case and
            // any exception close the activity.
            if (!mWxApi.handleIntent(intent, this)) {
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }
    }

    @Override
    public void onReq(BaseReq baseReq) {
        // Requests started from WeChat are not served; the activity just closes.
        finish();
    }

    @Override
    public void onResp(BaseResp baseResp) {
        // errCode 0 = the user agreed; a refusal or cancel just closes.
        if (baseResp instanceof SendAuth.Resp && ((SendAuth.Resp) baseResp).errCode == 0) {
            wxLogin(((SendAuth.Resp) baseResp).code);
        } else {
            finish();
        }
    }

    private void wxLogin(String code) {
        // An empty code closes without contacting the server.
        if (TextUtils.isEmpty(code)) {
            finish();
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("action", "wxLogin");
        map.put("code", code);
        HttpUtil.getInstance().postFormRequest(this, "https://app.example//webservice/account/WxLogin.ashx", map, "", new HttpUtil.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                // The finally block closes the activity on every path, including the early returns
                // and a parse error.
                try {
                    if (TextUtils.isEmpty(result)) {
                        return;
                    }
                    UserAccountBean bean = new Gson().fromJson(result, UserAccountBean.class);
                    if (bean == null) {
                        return;
                    }
                    // Status 0 means the server accepted the code.
                    if (bean.getStatus() == 0) {
                        SharedPreferencesUtil sp = SharedPreferencesUtil.getInstance(WXEntryActivity.this);
                        // A missing user id or token leaves the one stored before.
                        if (!TextUtils.isEmpty(bean.getUserid())) {
                            sp.setUserid(bean.getUserid());
                        }
                        if (!TextUtils.isEmpty(bean.getToken())) {
                            sp.setToken(bean.getToken());
                        }
                        // Set whenever the status is 0, even if neither id nor token came back.
                        sp.setIsWxLogin(true);
                        // If IndexActivity is not running, the account is still stored but no
                        // callback is told.
                        Activity indexActivity = AppManager.getInstance().getActivity(IndexActivity.class);
                        if (indexActivity != null) {
                            IOnWxLoginOrBind onWxLoginOrBind = ((IndexActivity) indexActivity).getiOnWxLoginOrBind();
                            if (onWxLoginOrBind != null) {
                                onWxLoginOrBind.onBindOrLoginResult(bean);
                            }
                        }
                    } else {
                        // Shows the server's message and, for status 101, opens IndexActivity's
                        // login overlay.
                        RequestFailStausUtil.handlerRequestErrorStatus(WXEntryActivity.this, result);
                    }
                } finally {
                    finish();
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                // A network failure shows a toast asking the user to check the network, then
                // closes.
                ToastUtils.showShortToast(WXEntryActivity.this, "请检查当前网络!");
                finish();
            }
        });
    }
}
