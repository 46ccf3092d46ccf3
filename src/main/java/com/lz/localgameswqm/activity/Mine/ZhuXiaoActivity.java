/*
 * Deletes the user's account after two confirmations. The write-off button opens a dialog whose
 * index-0 button posts action=WriteOff. A status-0 reply opens a second dialog; its index-0 button
 * clears AccountManager's data, returns RESULT_OK with zhuxiao_status true and finishes. Any other
 * status, including a missing one read as -1, leaves the screen unchanged. A transport failure
 * shows a network toast.
 */
package com.lz.localgameswqm.activity.Mine;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.lz.localgameswqm.R;
import com.lz.localgameswqm.activity.BaseActivity;
import com.lz.localgameswqm.interfac.IOnBtnClick;
import com.lz.localgameswqm.utils.AccountManager;
import com.lz.localgameswqm.utils.DialogUtil;
import com.lz.localgameswqm.utils.HTTPUtils.HttpUtil;
import com.lz.localgameswqm.utils.ToastUtils;

import java.io.IOException;
import java.util.HashMap;

import okhttp3.Request;

import org.json.JSONObject;

public class ZhuXiaoActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zhuxiao);
        initView();
    }

    private void initView() {
        findViewById(R.id.iv_back).setOnClickListener(mClickListener);
        findViewById(R.id.btn_zhuxiao).setOnClickListener(mClickListener);
    }

    @Override
    protected void onPageViewClick(View v) {

        // Taps rejected by the inherited mAntiShake check are ignored.
        if (mAntiShake.check(v)) {
            return;
        }
        int id = v.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.btn_zhuxiao) {
            DialogUtil.getInstance().showZhuxiaoDialog(this, "温馨提示", "请谨记：注销帐号，你将无法再使用本帐号或找回你添加或绑定的任何内容或信息!",
                    "开始注销", "取消注销",true, new IOnBtnClick() {
                        @Override
                        public void onClick(Object... objects) {
                            // The dialog passes the pressed button index as the first argument;
                            // only 0 proceeds, while a null or empty argument list or any other
                            // index does nothing.
                            if (objects != null && objects.length > 0) {
                                int buttonIndex = (int) objects[0];
                                if (buttonIndex == 0) {
                                    //注销
                                    startZhuxiao();
                                }
                            }
                        }
                    });
        }
    }

    private void startZhuxiao() {
        HashMap<String, String> map = new HashMap<>();
        map.put("action", "WriteOff");
        HttpUtil.getInstance().postFormRequest(this, "https://app.example//webservice/account/account.ashx", map, "", new HttpUtil.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                // An empty reply is ignored with no message.
                if (
                        TextUtils.isEmpty(result))
                    return;
                JSONObject jsonObject = new JSONObject(result);
                // A missing status becomes -1 and, like any non-zero status, shows nothing.
                int status = jsonObject.has("status") ? jsonObject.getInt("status") : -1;
                if (status == 0) {
                    DialogUtil.getInstance().showZhuxiaoDialog(ZhuXiaoActivity.this, "温馨提示", "感谢使用，您的账号已注销成功！",
                            "知道了", "",false, new IOnBtnClick() {
                                @Override
                                public void onClick(Object... objects) {
                                    if (objects != null && objects.length > 0) {
                                        int buttonIndex = (int) objects[0];
                                        if (buttonIndex == 0) {
                                            //注销
                                            AccountManager.getInstance(ZhuXiaoActivity.this).clearData();
                                            Intent intent = new Intent();
                                            intent.putExtra("zhuxiao_status", true);
                                            setResult(RESULT_OK, intent);
                                            finish();
                                        }
                                    }
                                }
                            });


                }


            }

            @Override
            public void requestFailure(Request request, IOException e) {
                // The toast is the only feedback, and the user can tap the write-off button again
                // to retry.
                ToastUtils.showShortToast("请检查当前网络!");
            }
        });
    }
}
