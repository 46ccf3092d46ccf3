/*
 * Shows a feedback screen where the user types a suggestion and posts it to the server. A text
 * listener keeps a character counter and switches between an active and an inactive submit button.
 * On submit, the keyboard is hidden, the text is trimmed and it is sent as URL-encoded form data.
 * The mBooleanIsUpload flag is set before the request and cleared in both callbacks, so taps while
 * a request is in flight are ignored. On a response, any server message is toasted, a status of 0
 * closes the screen, and finish also hides the keyboard.
 */
package com.lz.localgameswqm.activity.Mine;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.lz.localgameswqm.R;
import com.lz.localgameswqm.activity.BaseActivity;
import com.lz.localgameswqm.activity.Index.ButtonTextView;
import com.lz.localgameswqm.utils.HTTPUtils.HttpUtil;
import com.lz.localgameswqm.utils.JsonUtil;
import com.lz.localgameswqm.utils.ToastUtils;

import java.io.IOException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;

import okhttp3.Request;

import org.json.JSONObject;

public class FanKuiActivity extends BaseActivity {

    private EditText mEditText;
    private ButtonTextView btn_submit,btn_submit_off;
    private TextView mTextLength;
    /**
     * True only between sending a feedback request and either callback running; it stops a second
     * request from starting while one is in flight.
     */
    private boolean mBooleanIsUpload;
    /**
     * Fetched lazily on first use and then reused by both the submit branch and finish.
     */
    private InputMethodManager mInputManager;//软键盘相关,强制隐藏/显示键盘

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_fankui);

        initView();
    }

    /**
     * Back and submit use the click listener inherited from BaseActivity, and the screen starts
     * with the inactive button showing because the box starts empty.
     */
    private void initView() {
        findViewById(R.id.iv_back).setOnClickListener(mClickListener);
        btn_submit_off = findViewById(R.id.btn_submit_off);
        btn_submit = findViewById(R.id.btn_submit);
        btn_submit.setOnClickListener(mClickListener);
        // btn_submit_off has no listener, so taps do nothing until real text appears.
        btn_submit.setVisibility(View.GONE);
        btn_submit_off.setVisibility(View.VISIBLE);

        mTextLength = findViewById(R.id.tv_text_length);
        mTextLength.setText("0");
        mEditText = findViewById(R.id.et_fankui);
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String text = s.toString();

                // The counter uses the raw length including spaces, while the button check trims
                // the text. For example, "  ab " shows 5, and a box of only spaces shows a count
                // but keeps submit inactive.
                if (TextUtils.isEmpty(text)) {
                    mTextLength.setText("0");
                } else {
                    mTextLength.setText(text.length() + "");
                }

                if(TextUtils.isEmpty(text.trim())){
                    btn_submit.setVisibility(View.GONE);
                    btn_submit_off.setVisibility(View.VISIBLE);
                }else {
                    btn_submit.setVisibility(View.VISIBLE);
                    btn_submit_off.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    protected void onPageViewClick(View v) {
        // When mAntiShake.check returns true for this view, the click is dropped with no effect.
        if (mAntiShake.check(v)) {
            return;
        }

        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_submit:
                if (null == mEditText) {
                    return;
                }
                if (mInputManager == null) {
                    mInputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                }
                mInputManager.hideSoftInputFromWindow(mEditText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

                // Trimmed with the same rule as the button check, so the empty case here only
                // arises if the two fall out of step.
                String text = mEditText.getText().toString().trim();
                if (TextUtils.isEmpty(text)) {
                    ToastUtils.showShortToast("意见和建议不能为空");
                    return;
                }

                startUploadSugestion(text);
                break;
        }
    }

    @Override
    public void finish() {
        super.finish();

        // Same lazy lookup as the submit branch, because the back button can finish the screen
        // before any submit has created the manager.
        if (mInputManager == null) {
            mInputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        }
        mInputManager.hideSoftInputFromWindow(mEditText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * 提交意见建议
     *
     * @param text 意见或建议
     */
    private void startUploadSugestion(String text) {
        if (TextUtils.isEmpty(text)) {
            ToastUtils.showShortToast("意见和建议不能为空");
            return;
        }
        // A request is already in flight, so this tap is ignored.
        if (mBooleanIsUpload) {
            return;
        }
        mBooleanIsUpload = true;
        HashMap<String, String> params = new HashMap<>();
        params.put("action", "addFeedback");
        // The text is URL-encoded before going into the form, and the reply's msg is URL-decoded
        // before it is shown.
        params.put("content", URLEncoder.encode(text));
        HttpUtil.getInstance().postFormRequest(this, "https://app.example//miniapp/com/feedback.ashx", params,
                "", new HttpUtil.DataCallBack() {
                    @Override
                    public void requestFailure(Request request, IOException e) {
                        mBooleanIsUpload = false;
                        ToastUtils.showShortToast("请检查当前网络!");
                    }

                    @Override
                    public void requestSuccess(String result) throws Exception {
                        mBooleanIsUpload = false;
                        JSONObject json = new JSONObject(result);
                        // A missing status defaults to -1, so only an explicit 0 closes the
                        // screen, and any other value leaves the text in place for another try.
                        int code = JsonUtil.getIntInJson(json, "status", -1);
                        String msg = JsonUtil.getStringInJson(json, "msg", "");
                        // An empty or missing msg shows no toast.
                        if (!TextUtils.isEmpty(msg)) {
                            ToastUtils.showShortToast(URLDecoder.decode(msg));
                        }

                        if (code == 0) {
                            finish();
                        }
                    }
                });
    }
}
