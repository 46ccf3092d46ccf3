package com.lz.localgameswqm.interfac;

import android.view.View;

/**
 * Click listener that hands every click to {@link #onViewClick(View)}. Screens and overlays
 * subclass it (BaseActivity keeps one that forwards to onPageViewClick).
 */
public abstract class CustClickListener implements View.OnClickListener {

    @Override
    public void onClick(View v) {
        onViewClick(v);
    }

    protected abstract void onViewClick(View v);
}
