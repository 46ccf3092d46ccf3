/*
 * Builds every prompt from one layout, dialog_common, through showDialog. The three privacy entry
 * points differ only in title and text; they always show 同意/不同意 and make the agreement names
 * tappable. showZhuxiaoDialog shows plain text with an optional second button. A button tap
 * dismisses the dialog and then reports its index; agreeing on a privacy dialog also stores the
 * agreed flag before the callback runs. A tapped link builds a WebViewWithoutParams ClickBean and
 * hands it to ClickUtil, which opens the page.
 */
package com.lz.localgameswqm.utils;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.lz.localgameswqm.R;
import com.lz.localgameswqm.bean.ClickBean;
import com.lz.localgameswqm.interfac.IOnBtnClick;
import com.lz.localgameswqm.utils.CacheUtis.SharedPreferencesUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The app's prompts: the three privacy-agreement dialogs and the account-removal dialog. Every
 * dialog answers the tapped button's index as params[0]: 0 for the first button (同意, 开始注销,
 * 知道了), 1 for the second. None of them can be dismissed by an outside touch or BACK.
 */
public class DialogUtil {
    /**
     * buildLinks searches for these exact substrings in the dialog text; a text that spells them
     * differently gets no link.
     */
    private static final String LINK_XIEYI = "《用户协议》";
    private static final String LINK_YINSI = "《隐私政策》";

    private static DialogUtil instance;

    private DialogUtil() {
    }

    public static DialogUtil getInstance() {
        if (instance == null) {
            instance = new DialogUtil();
        }
        return instance;
    }

    public void showYinSiXieYiDialog(Activity activity, IOnBtnClick onBtnClick) {
        showYinsiDialog(activity, "用户协议与隐私政策",
                "欢迎使用脑力训练！我们非常重视您的个人信息和隐私保护。在使用我们的服务前，请您仔细阅读"
                        + LINK_XIEYI + "和" + LINK_YINSI
                        + "，了解我们如何收集、使用和保护您的信息。点击“同意”即表示您已阅读并同意全部条款。",
                onBtnClick);
    }

    public void showDisagreeYinsiXieYiDialog(Activity activity, IOnBtnClick onBtnClick) {
        showYinsiDialog(activity, "温馨提示",
                "您需要同意" + LINK_XIEYI + "和" + LINK_YINSI
                        + "才能继续使用我们的服务。我们会严格按照协议保护您的个人信息。",
                onBtnClick);
    }

    public void showDisagreeYinsiXieYiDialogAgain(Activity activity, IOnBtnClick onBtnClick) {
        showYinsiDialog(activity, "温馨提示",
                "如果您仍不同意" + LINK_XIEYI + "和" + LINK_YINSI
                        + "，很遗憾我们将无法为您提供服务。",
                onBtnClick);
    }

    /**
     * The second button is shown only when showSecond is true and its text is not empty.
     */
    public void showZhuxiaoDialog(Activity activity, String title, String text, String firstBtn,
                                  String secondBtn, boolean showSecond, IOnBtnClick onBtnClick) {
        // A null second label is what makes showDialog hide the cancel button, so an empty label
        // and showSecond false both become null. For example, showSecond true with secondBtn ""
        // still hides the button.
        showDialog(activity, title, text, firstBtn, showSecond && !TextUtils.isEmpty(secondBtn) ? secondBtn : null,
                false, onBtnClick);
    }

    private void showYinsiDialog(Activity activity, String title, String text, IOnBtnClick onBtnClick) {
        showDialog(activity, title, text, "同意", "不同意", true, onBtnClick);
    }

    private void showDialog(final Activity activity, String title, String text, String firstBtn,
                            String secondBtn, final boolean isYinsi, final IOnBtnClick onBtnClick) {
        // Showing a dialog over an activity that is finishing can fail, so the request is dropped
        // and the callback never runs.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_common);
        // With both settings off, the dialog ends through a button tap, and that tap is what
        // reports 0 or 1 to the callback.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

        TextView tvTitle = dialog.findViewById(R.id.tv_dialog_title);
        TextView tvText = dialog.findViewById(R.id.tv_dialog_text);
        TextView btnOk = dialog.findViewById(R.id.btn_dialog_ok);
        TextView btnCancel = dialog.findViewById(R.id.btn_dialog_cancel);

        if (TextUtils.isEmpty(title)) {
            tvTitle.setVisibility(View.GONE);
        } else {
            tvTitle.setText(title);
        }
        if (isYinsi) {
            tvText.setText(buildLinks(activity, text));
            // LinkMovementMethod is needed for taps on a ClickableSpan to reach its onClick. The
            // transparent highlight hides the selection colour a tapped span would otherwise show.
            tvText.setMovementMethod(LinkMovementMethod.getInstance());
            tvText.setHighlightColor(Color.TRANSPARENT);
        } else {
            tvText.setText(text);
        }

        btnOk.setText(firstBtn);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isYinsi) {
                    // Agreeing once is enough: the dialogs are not shown on later launches.
                    SharedPreferencesUtil.getInstance(activity).setHasShowysxy(true);
                }
                // The dialog is gone before the callback runs, so a follow-up dialog opened from
                // the callback (such as the disagree prompt) does not stack on this one.
                dialog.dismiss();
                if (onBtnClick != null) {
                    onBtnClick.onClick(0);
                }
            }
        });
        if (secondBtn == null) {
            btnCancel.setVisibility(View.GONE);
        } else {
            btnCancel.setText(secondBtn);
            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    if (onBtnClick != null) {
                        onBtnClick.onClick(1);
                    }
                }
            });
        }

        // The window is sized after show(), so the background and layout set here apply to the
        // window as it is shown.
        dialog.show();
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // The width is 85% of the screen width, multiplied before dividing in integer
            // arithmetic: 1080 px gives 1080*85/100 = 918 px. The height wraps the content.
            int width = activity.getResources().getDisplayMetrics().widthPixels * 85 / 100;
            window.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * Makes every 《用户协议》 and 《隐私政策》 in the text open its asset page through ClickUtil.
     */
    private SpannableString buildLinks(final Activity activity, String text) {
        SpannableString span = new SpannableString(text);
        addLink(span, text, LINK_XIEYI, activity, "file:///android_asset/yonghuxieyi.html");
        addLink(span, text, LINK_YINSI, activity, "file:///android_asset/yinsizhengce.html");
        return span;
    }

    private void addLink(SpannableString span, String text, String link, final Activity activity,
                         final String url) {
        // Each occurrence gets its own span, and the search resumes at the end of the previous
        // match, so matches never overlap. A text naming 《隐私政策》 twice gets two links to the same
        // page.
        int start = text.indexOf(link);
        while (start >= 0) {
            span.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    try {
                        ClickBean clickBean = new ClickBean();
                        JSONObject jsonObject = new JSONObject();
                        clickBean.setMethod("WebViewWithoutParams");
                        jsonObject.put("url", url);
                        clickBean.setConfig(jsonObject.toString());
                        ClickUtil.click(activity, clickBean);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    // Links draw in a fixed blue without underline, replacing the TextView's own
                    // link colour and underline.
                    ds.setColor(Color.parseColor("#4862DB"));
                    ds.setUnderlineText(false);
                }
            }, start, start + link.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            start = text.indexOf(link, start + link.length());
        }
    }
}
