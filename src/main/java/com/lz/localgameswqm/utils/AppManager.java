package com.lz.localgameswqm.utils;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The activities that are alive, in the order they were created. BaseActivity adds itself in
 * onCreate and removes itself in onDestroy.
 */
public class AppManager {
    private static AppManager instance;
    private final List<Activity> mListActivities = new ArrayList<>();

    private AppManager() {
    }

    public static AppManager getInstance() {
        if (instance == null) {
            instance = new AppManager();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        if (activity == null) {
            return;
        }
        Context app = activity.getApplicationContext();
        // Activities of an earlier Application object (a restarted process, or an earlier test)
        // can never come back: drop them.
        Iterator<Activity> it = mListActivities.iterator();
        while (it.hasNext()) {
            Activity a = it.next();
            if (a == activity || a.getApplicationContext() != app) {
                it.remove();
            }
        }
        mListActivities.add(activity);
        ToastUtils.setAppContext(app);
    }

    public void removeActivity(Activity activity) {
        mListActivities.remove(activity);
    }

    /**
     * The most recently created activity that is not finishing, or null.
     */
    public Activity getTopActivity() {
        for (int i = mListActivities.size() - 1; i >= 0; i--) {
            Activity a = mListActivities.get(i);
            if (!a.isFinishing() && !a.isDestroyed()) {
                return a;
            }
        }
        return null;
    }

    /**
     * The most recently created live activity of that class, or null.
     */
    public Activity getActivity(Class<?> cls) {
        for (int i = mListActivities.size() - 1; i >= 0; i--) {
            Activity a = mListActivities.get(i);
            if (cls.isInstance(a) && !a.isDestroyed()) {
                return a;
            }
        }
        return null;
    }
}
