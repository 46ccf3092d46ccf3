package com.lz.localgameswqm.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.lz.localgameswqm.activity.Mine.FanKuiActivity;
import com.lz.localgameswqm.activity.WebViewActivity;
import com.lz.localgameswqm.bean.ClickBean;

import org.json.JSONObject;

/**
 * Runs the action a ClickBean names: "WebViewWithoutParams" opens the url of its JSON config in
 * WebViewActivity, "OpenFanKui" opens the feedback page. Unknown methods do nothing.
 */
public class ClickUtil {

    public static void click(Context context, ClickBean bean) {
        if (context == null || bean == null || TextUtils.isEmpty(bean.getMethod())) {
            return;
        }
        String method = bean.getMethod();
        Intent intent = null;
        if ("WebViewWithoutParams".equals(method)) {
            String url = "";
            try {
                JSONObject config = new JSONObject(bean.getConfig());
                url = config.optString("url", "");
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (TextUtils.isEmpty(url)) {
                return;
            }
            intent = new Intent(context, WebViewActivity.class);
            intent.putExtra("url", url);
        } else if ("OpenFanKui".equals(method)) {
            intent = new Intent(context, FanKuiActivity.class);
        }
        if (intent == null) {
            return;
        }
        // LoginView passes its view context, which need not be an Activity.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
