/*
 * Shows short toasts from any thread, queuing them to the main looper when needed. sAppContext is
 * filled by setAppContext or by the first Context-taking call, and the context-free form relies on
 * it, falling back to AppManager's top activity. When no context can be found at all, the message
 * is only logged.
 */
package com.lz.localgameswqm.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

/**
 * Short toasts. The form without a Context uses the application context, captured from the
 * first Context-taking call or from the first activity AppManager registers.
 */
public class ToastUtils {
    /**
     * Reused by later context-free calls; it is never cleared.
     */
    private static Context sAppContext;

    static void setAppContext(Context context) {
        if (context != null) {
            sAppContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
    }

    public static void showShortToast(String msg) {
        Context context = sAppContext;
        if (context == null) {
            Activity top = AppManager.getInstance().getTopActivity();
            if (top != null) {
                // Only this call uses the top activity's application context; it is not stored.
                context = top.getApplicationContext();
            }
        }
        if (context == null) {
            Log.w("ToastUtils", "no context for toast: " + msg);
            return;
        }
        show(context, msg);
    }

    public static void showShortToast(Context context, String msg) {
        if (context == null) {
            // A null context sends the call down the context-free path.
            showShortToast(msg);
            return;
        }
        // Each call with a context replaces the stored application context; the toast itself uses
        // the context given.
        setAppContext(context);
        show(context, msg);
    }

    private static void show(final Context context, final String msg) {
        // On the main thread the toast is shown at once; from any other thread it is posted to the
        // main looper.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }
}
