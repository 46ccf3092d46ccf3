/*
 * Keeps an ordered record of right and wrong answers and mirrors its first five entries on five
 * star images: shining for right, dark for wrong, and empty where no answer is recorded yet. Each
 * add or clear call changes the list and then redraws all five stars through setStar. getRightStar
 * counts the right answers across the whole list.
 */
package com.lz.localgameswqm.activity.Games.Com;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lz.localgameswqm.R;

import java.util.ArrayList;
import java.util.List;

public class DatiStarsView extends FrameLayout {

    /**
     * Answer history in order of arrival; entries past the fifth are kept and counted by
     * getRightStar but never shown.
     */
    private List<Boolean> listStar = new ArrayList<>();
    private ImageView iv_star_0, iv_star_1, iv_star_2, iv_star_3, iv_star_4;

    public DatiStarsView(Context context) {
        this(context, null);
    }

    public DatiStarsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DatiStarsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The inflated layout must provide the five star image ids read below, since setStar
        // writes to all of them on every update.
        View view = View.inflate(context, R.layout.view_stars_dati, null);
        addView(view, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        iv_star_0 = view.findViewById(R.id.iv_star_0);
        iv_star_1 = view.findViewById(R.id.iv_star_1);
        iv_star_2 = view.findViewById(R.id.iv_star_2);
        iv_star_3 = view.findViewById(R.id.iv_star_3);
        iv_star_4 = view.findViewById(R.id.iv_star_4);
    }

    public void addRightStar() {
        listStar.add(true);
        setStar();
    }

    public void addWrongStar() {
        listStar.add(false);
        setStar();
    }

    public void clearStar() {
        listStar.clear();
        setStar();
    }

    /**
     * Counts only true entries, so right, wrong, right gives 2; an empty list gives 0.
     */
    public int getRightStar() {
        int count = 0;
        for (Boolean b : listStar) {
            if (b) {
                count++;
            }
        }
        return count;
    }

    /**
     * Slot i shows entry i only if the list has more than i entries, otherwise the empty image.
     * After one right and one wrong answer, stars 0 and 1 are shining and dark, and stars 2 to 4
     * are empty.
     */
    public void setStar() {
        if (listStar.size()>0) {
            if (listStar.get(0)) {
                iv_star_0.setImageResource(R.mipmap.play_star_shinning);
            } else {
                iv_star_0.setImageResource(R.mipmap.play_star_dark);
            }
        } else {
            iv_star_0.setImageResource(R.mipmap.play_star_empty);
        }
        if (listStar.size()>1) {
            if (listStar.get(1)) {
                iv_star_1.setImageResource(R.mipmap.play_star_shinning);
            } else {
                iv_star_1.setImageResource(R.mipmap.play_star_dark);
            }
        } else {
            iv_star_1.setImageResource(R.mipmap.play_star_empty);
        }
        if (listStar.size()>2) {
            if (listStar.get(2)) {
                iv_star_2.setImageResource(R.mipmap.play_star_shinning);
            } else {
                iv_star_2.setImageResource(R.mipmap.play_star_dark);
            }
        } else {
            iv_star_2.setImageResource(R.mipmap.play_star_empty);
        }
        if (listStar.size()>3) {
            if (listStar.get(3)) {
                iv_star_3.setImageResource(R.mipmap.play_star_shinning);
            } else {
                iv_star_3.setImageResource(R.mipmap.play_star_dark);
            }
        } else {
            iv_star_3.setImageResource(R.mipmap.play_star_empty);
        }
        if (listStar.size()>4) {
            if (listStar.get(4)) {
                iv_star_4.setImageResource(R.mipmap.play_star_shinning);
            } else {
                iv_star_4.setImageResource(R.mipmap.play_star_dark);
            }
        } else {
            iv_star_4.setImageResource(R.mipmap.play_star_empty);
        }
    }
}
