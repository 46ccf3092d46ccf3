package com.lz.localgameswqm.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The tab bar home page that a menu configuration would build. This app is given no menu
 * configuration, so hasMenuCfg() is false and IndexActivity replaces this view with its built-in
 * home page (fragment_index); the two other members then have nothing to show.
 */
public class MainTabbarView extends FrameLayout {

    public MainTabbarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Whether a menu configuration exists: never here.
     */
    public boolean hasMenuCfg() {
        return false;
    }

    /**
     * Builds the configured tab pages: none without a menu configuration.
     */
    public void startMainPage(Activity activity) {
    }

    /**
     * Switches to the page of tab tabid / item tagid: none without a menu configuration.
     */
    public void toMenuPage(String tabid, String tagid) {
    }
}
