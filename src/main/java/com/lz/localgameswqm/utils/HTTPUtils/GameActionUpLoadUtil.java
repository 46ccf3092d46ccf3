package com.lz.localgameswqm.utils.HTTPUtils;

import android.content.Context;

import java.io.IOException;
import java.util.HashMap;

import okhttp3.Request;

/**
 * Reports a watched ad to the server. The answer is not used.
 */
public class GameActionUpLoadUtil {

    /**
     * @param tag      where the ad played ("kp1" splash, "jh" activation)
     * @param type     the ad's type as the ad library reports it
     * @param codeid   the ad's code id
     * @param clickCnt how often the ad was clicked
     */
    public static void submitAdAction(Context context, String tag, String type, String codeid, int clickCnt) {
        HashMap<String, String> map = new HashMap<>();
        map.put("action", "submitAdAction");
        map.put("tag", tag == null ? "" : tag);
        map.put("type", type == null ? "" : type);
        map.put("codeid", codeid == null ? "" : codeid);
        map.put("clickcnt", String.valueOf(clickCnt));
        HttpUtil.getInstance().postFormRequest(context, "https://app.example//webservice/tj/adAction.ashx", map, "", new HttpUtil.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
            }

            @Override
            public void requestFailure(Request request, IOException e) {
            }
        });
    }
}
