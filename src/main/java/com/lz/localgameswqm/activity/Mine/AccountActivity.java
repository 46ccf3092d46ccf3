/*
 * Account screen that shows a default nickname, replaced by the server's nickname when a WeChat
 * login is stored. It also opens ZhuXiaoActivity for account removal. getUserData posts
 * getUserInfo, parses a UserInfoBean with the inherited Gson and decodes the nickname; a non-zero
 * status goes to RequestFailStausUtil. The removal result comes back through onActivityResult with
 * request code 0.
 */
package com.lz.localgameswqm.activity.Mine;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.lz.localgameswqm.R;
import com.lz.localgameswqm.activity.BaseActivity;
import com.lz.localgameswqm.bean.UserInfoBean;
import com.lz.localgameswqm.utils.CacheUtis.SharedPreferencesUtil;
import com.lz.localgameswqm.utils.HTTPUtils.HttpUtil;
import com.lz.localgameswqm.utils.RequestFailStausUtil;
import com.lz.localgameswqm.utils.UnicodeUtil;

import java.io.IOException;
import java.net.URLDecoder;
import java.util.HashMap;

import okhttp3.Request;

/**
 * Account page opened from the Mine page: the nickname and the entry to account removal. When
 * ZhuXiaoActivity reports the account removed, this page passes the result on to the Mine page,
 * which then shows the logged-out state, and closes.
 */
public class AccountActivity extends BaseActivity {
    private TextView mTextNickName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account);

        findViewById(R.id.iv_back).setOnClickListener(mClickListener);
        findViewById(R.id.ll_zhuxiao).setOnClickListener(mClickListener);
        mTextNickName = findViewById(R.id.tv_account_nick);

        // This text stays when the user is not logged in, when the request fails, or when the
        // nickname comes back empty.
        mTextNickName.setText("脑力训练达人");
        // Only a stored WeChat login triggers the profile request.
        if (SharedPreferencesUtil.getInstance(this).getIsWxLogin()) {
            getUserData();
        }
    }

    private void getUserData() {
        HashMap<String, String> map = new HashMap<>();
        map.put("action", "getUserInfo");
        HttpUtil.getInstance().postFormRequest(this, "https://app.example//webservice/account/UserInfo.ashx", map, "", new HttpUtil.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                if (TextUtils.isEmpty(result)) {
                    return;
                }
                UserInfoBean userInfoBean = mGson.fromJson(result, UserInfoBean.class);
                if (userInfoBean == null) {
                    return;
                }
                if (userInfoBean.getStatus() == 0) {
                    String nickname = userInfoBean.getNickname();
                    if (!TextUtils.isEmpty(nickname)) {
                        // The nickname is URL-decoded first and its unicode escapes resolved
                        // afterwards, matching the format UserInfoBean describes.
                        mTextNickName.setText(UnicodeUtil.unicodeToString(URLDecoder.decode(nickname)));
                    }
                } else {
                    // A non-zero status hands the raw answer to the shared error handling.
                    RequestFailStausUtil.handlerRequestErrorStatus(AccountActivity.this, result);
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {

            }
        });
    }

    @Override
    protected void onPageViewClick(View v) {
        if (mAntiShake.check(v)) {
            return;
        }
        int id = v.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.ll_zhuxiao) {
            // onActivityResult matches this request code 0.
            startActivityForResult(new Intent(this, ZhuXiaoActivity.class), 0);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a zhuxiao_status of true with RESULT_OK counts; any other result leaves this page
        // open.
        if (requestCode == 0 && resultCode == RESULT_OK && data != null
                && data.getBooleanExtra("zhuxiao_status", false)) {
            // The same Intent is passed on, so the caller can read zhuxiao_status as well.
            setResult(RESULT_OK, data);
            finish();
        }
    }
}
