package com.lz.localgameswqm.utils;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.lz.localgameswqm.activity.Index.IndexActivity;

import org.json.JSONObject;

import java.net.URLDecoder;

/**
 * The app's handling of a reply with a non-zero status: its (URL-encoded) msg shows as a toast;
 * status 101 (this request needs a WeChat login) also opens the login overlay of IndexActivity.
 */
public class RequestFailStausUtil {
    private static final int STATUS_NEED_WX_LOGIN = 101;

    public static void handlerRequestErrorStatus(Context context, String body) {
        if (TextUtils.isEmpty(body)) {
            return;
        }
        int status;
        String msg;
        try {
            JSONObject json = new JSONObject(body);
            status = JsonUtil.getIntInJson(json, "status", -1);
            msg = JsonUtil.getStringInJson(json, "msg", "");
        } catch (Exception e) {
            Log.w("RequestFailStausUtil", "not JSON: " + body);
            return;
        }

        if (!TextUtils.isEmpty(msg)) {
            try {
                msg = URLDecoder.decode(msg, "UTF-8");
            } catch (Exception e) {
                // keep the text as sent
            }
            ToastUtils.showShortToast(context, msg);
        }

        if (status == STATUS_NEED_WX_LOGIN && context != null) {
            Intent intent = new Intent(context, IndexActivity.class);
            intent.putExtra("type", "login");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(intent);
        }
    }
}
