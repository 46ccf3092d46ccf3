/*
 * VIP purchase screen. A buy tap runs buyVip, which shows LoginView in the fl_float overlay when
 * no WeChat login is stored and goes on to confirmAndPay after login. confirmAndPay reads
 * show_pay_confirm from the IndexActivity found through AppManager, then either asks first or
 * calls pay directly. pay posts the payVip request, guarded by mBooleanIsPaying. Status 0 leads to
 * paySuccess, which notifies the callback held by CzVipManager and then IndexActivity's callback.
 */
package com.lz.localgameswqm.activity.Vip;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lz.localgameswqm.R;
import com.lz.localgameswqm.activity.BaseActivity;
import com.lz.localgameswqm.activity.Index.IndexActivity;
import com.lz.localgameswqm.activity.Mine.LoginView;
import com.lz.localgameswqm.interfac.IOnPaySuccess;
import com.lz.localgameswqm.interfac.IOnSuccess;
import com.lz.localgameswqm.utils.AppManager;
import com.lz.localgameswqm.utils.CacheUtis.SharedPreferencesUtil;
import com.lz.localgameswqm.utils.CzVipManager;
import com.lz.localgameswqm.utils.FloatShowUtil;
import com.lz.localgameswqm.utils.HTTPUtils.HttpUtil;
import com.lz.localgameswqm.utils.JsonUtil;
import com.lz.localgameswqm.utils.ToastUtils;

import java.io.IOException;
import java.net.URLDecoder;
import java.util.HashMap;

import okhttp3.Request;

import org.json.JSONObject;

/**
 * VIP page: the offer and the buy button. A buyer must be logged in with WeChat (LoginView first);
 * with the config's show_pay_confirm "1" a confirmation comes before the purchase request. A paid
 * answer stores the VIP state, runs the pay-success callbacks and closes the page; any other
 * answer shows its message on the page.
 */
public class CzVipActivity extends BaseActivity {
    /**
     * Overlay that hosts LoginView while the user logs in.
     */
    private FrameLayout fl_float;
    /**
     * Hidden at each new attempt and shown again with the failure message.
     */
    private TextView tv_pay_result;
    /**
     * Set while a payVip request is out and cleared in both callbacks, so double taps or a second
     * confirm can't send a second request.
     */
    private boolean mBooleanIsPaying;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_czvip);

        findViewById(R.id.iv_back).setOnClickListener(mClickListener);
        findViewById(R.id.btn_buy).setOnClickListener(mClickListener);
        fl_float = findViewById(R.id.fl_float);
        tv_pay_result = findViewById(R.id.tv_pay_result);
    }

    @Override
    protected void onPageViewClick(View v) {
        if (mAntiShake.check(v)) {
            return;
        }
        int id = v.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.btn_buy) {
            buyVip();
        }
    }

    private void buyVip() {
        if (!SharedPreferencesUtil.getInstance(this).getIsWxLogin()) {
            LoginView loginView = new LoginView(this, new IOnSuccess() {
                @Override
                public void success() {
                    confirmAndPay();
                }
            });
            FloatShowUtil.ShowFC(fl_float, loginView);
            return;
        }
        confirmAndPay();
    }

    private void confirmAndPay() {
        // Login can complete after the page was left; no dialog and no payment happen then.
        if (isFinishing()) {
            return;
        }
        Activity indexActivity = AppManager.getInstance().getActivity(IndexActivity.class);
        // Without a registered IndexActivity, the setting can't be read and payment goes ahead
        // without confirmation.
        if (indexActivity != null && "1".equals(((IndexActivity) indexActivity).getmStringShow_pay_confirm())) {
            // The dialog can't be cancelled by back or by an outside tap, so only the two buttons
            // close it, and cancel only dismisses it.
            new AlertDialog.Builder(this)
                    .setMessage("确认支付开通会员？")
                    .setCancelable(false)
                    .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            pay();
                        }
                    })
                    .setNegativeButton("取消", null)
                    .show();
        } else {
            pay();
        }
    }

    private void pay() {
        if (mBooleanIsPaying) {
            return;
        }
        mBooleanIsPaying = true;
        // The old result is hidden so a stale message doesn't sit beside a new attempt.
        tv_pay_result.setVisibility(View.GONE);
        HashMap<String, String> map = new HashMap<>();
        map.put("action", "payVip");
        map.put("product", "vip");
        HttpUtil.getInstance().postFormRequest(this, "https://app.example//miniapp/com/vip/vip.ashx", map, "", new HttpUtil.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                mBooleanIsPaying = false;
                // An empty answer keeps status -1 and an empty msg, so the fixed "not completed"
                // text is shown.
                int status = -1;
                String msg = "";
                if (!TextUtils.isEmpty(result)) {
                    JSONObject json = new JSONObject(result);
                    status = JsonUtil.getIntInJson(json, "status", -1);
                    msg = JsonUtil.getStringInJson(json, "msg", "");
                }
                if (status == 0) {
                    paySuccess();
                } else {
                    // msg arrives URL-encoded and is decoded as UTF-8 before display.
                    showPayResult(TextUtils.isEmpty(msg) ? "支付未完成" : URLDecoder.decode(msg, "UTF-8"));
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                mBooleanIsPaying = false;
                // A network failure also clears the paying flag, so the user can try again.
                showPayResult("请检查当前网络!");
            }
        });
    }

    private void paySuccess() {
        // Stored first, so any callback that reads SharedPreferencesUtil already sees VIP.
        SharedPreferencesUtil.getInstance(this).setIsVip(true);
        // Callback kept by CzVipManager; NoTiliFloatView hands one over through openCzVipPage to
        // close its panel.
        IOnPaySuccess onPaySuccess = CzVipManager.getInstance().getmOnPaySuccess();
        if (onPaySuccess != null) {
            onPaySuccess.onPaySuccess();
        }
        Activity indexActivity = AppManager.getInstance().getActivity(IndexActivity.class);
        if (indexActivity != null) {
            // IndexActivity's own callback runs as well, whoever opened this page.
            IOnPaySuccess indexPaySuccess = ((IndexActivity) indexActivity).getiOnPaySuccess();
            if (indexPaySuccess != null) {
                indexPaySuccess.onPaySuccess();
            }
        }
        finish();
    }

    private void showPayResult(String text) {
        tv_pay_result.setText(text);
        tv_pay_result.setVisibility(View.VISIBLE);
        ToastUtils.showShortToast(this, text);
    }
}
