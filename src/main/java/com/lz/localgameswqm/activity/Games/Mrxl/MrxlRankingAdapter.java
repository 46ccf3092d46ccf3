/*
 * Binds one leaderboard row to its rank, medal styling, avatar, nickname and time. The first three
 * positions get a 0.7-alpha background, their own medal image and a rank color, while all later
 * rows share a 0.3-alpha style. A row with no timesec, such as the padding rows added by the
 * ranking page, shows placeholders and returns early.
 */
package com.lz.localgameswqm.activity.Games.Mrxl;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.lz.localgameswqm.R;
import com.lz.localgameswqm.utils.GlideUtils.GlideUtil;
import com.lz.localgameswqm.utils.UnicodeUtil;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.net.URLDecoder;
import java.util.List;

public class MrxlRankingAdapter extends CommonAdapter<RankBean.ItemsBean> {
    public MrxlRankingAdapter(Context context, int layoutId, List<RankBean.ItemsBean> datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void convert(ViewHolder holder, RankBean.ItemsBean bean, int position) {
        String rank = bean.getRank();
        TextView tv_rank = holder.getView(R.id.tv_rank);
        if (!TextUtils.isEmpty(rank)) {
            tv_rank.setText(rank);
        } else {
            tv_rank.setText("");
        }

        ImageView iv_rank_bg = holder.getView(R.id.iv_rank_bg);
        ImageView iv_rank_star = holder.getView(R.id.iv_rank_star);
        // Styling depends on the adapter position rather than the rank string. Every branch sets
        // the alpha, the image and the color because row views are recycled, so a value left unset
        // would carry over from an earlier row.
        if (position == 0) {
            iv_rank_bg.setAlpha(0.7f);
            iv_rank_star.setImageResource(R.mipmap.mrph_mc_1);
            tv_rank.setTextColor(Color.parseColor("#f47356"));
        } else if (position == 1) {
            iv_rank_bg.setAlpha(0.7f);
            iv_rank_star.setImageResource(R.mipmap.mrph_mc_2);
            tv_rank.setTextColor(Color.parseColor("#3031a5"));
        } else if (position == 2) {
            iv_rank_bg.setAlpha(0.7f);
            iv_rank_star.setImageResource(R.mipmap.mrph_mc_3);
            tv_rank.setTextColor(Color.parseColor("#fbd763"));
        } else {
            iv_rank_bg.setAlpha(0.3f);
            iv_rank_star.setImageResource(R.mipmap.mrph_mc_n);
            tv_rank.setTextColor(Color.parseColor("#b3c9fb"));
        }

        ImageView iv_head = holder.getView(R.id.iv_head);
        TextView tv_nickname = holder.getView(R.id.tv_nickname);
        TextView tv_time = holder.getView(R.id.tv_time);

        // An empty timesec marks a placeholder row. The avatar is cleared explicitly so a recycled
        // view does not keep another player's picture, and the early return skips the avatar,
        // nickname and time binding below.
        boolean isEmpty = TextUtils.isEmpty(bean.getTimesec());
        if (isEmpty) {
            iv_head.setImageDrawable(null);

            tv_nickname.setText("--");
            tv_nickname.setTextColor(Color.parseColor("#4654e8"));

            tv_time.setText("--");
            tv_time.setTextColor(Color.parseColor("#4654e8"));
            return;
        }

        String headurl = bean.getHeadurl();
        if (!TextUtils.isEmpty(headurl)) {
            GlideUtil.loadCircleBitmap(mContext, iv_head, URLDecoder.decode(headurl));
        } else {
            iv_head.setImageDrawable(null);
        }

        String nickname = bean.getNickname();
        if (!TextUtils.isEmpty(nickname)) {
            // The nickname is URL-decoded first and then passed through
            // UnicodeUtil.unicodeToString before it is displayed.
            String nickNameUnicode = UnicodeUtil.unicodeToString(URLDecoder.decode(nickname));
            tv_nickname.setText(nickNameUnicode);
            tv_nickname.setTextColor(Color.parseColor("#ffffff"));
        } else {
            tv_nickname.setText("--");
            tv_nickname.setTextColor(Color.parseColor("#ffffff"));
        }

        String timesec = bean.getTimesec();
        if (!TextUtils.isEmpty(timesec)) {
            try {
                // Row times are shown as raw seconds with an "s" suffix, unlike the formatted
                // personal time on the ranking page.
                tv_time.setText(timesec + "s");
                tv_time.setTextColor(Color.parseColor("#ffffff"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            tv_time.setText("--");
        }
    }
}
