package com.lz.localgameswqm;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The start command (see README): the stand-in server, then the launcher activity; prints the screen's text. */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        Activity activity = AppTestSupport.launch().get();
        System.out.println("== " + activity.getClass().getSimpleName() + " ==");
        System.out.println(AppTestSupport.visibleText(activity));
    }
}
