/*
 * Loads a URL into an ImageView through Glide, cropped to a circle. It skips the request when the
 * context or view is null, or when the hosting activity is finishing or destroyed.
 */
package com.lz.localgameswqm.utils.GlideUtils;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

/**
 * Image loading through Glide.
 */
public class GlideUtil {

    /**
     * Loads the image at url into iv, cropped to a circle.
     */
    public static void loadCircleBitmap(Context context, ImageView iv, String url) {
        if (context == null || iv == null) {
            return;
        }
        // Glide.with throws for a destroyed activity, so such calls return early. Any other load
        // error is logged rather than thrown to the caller.
        if (context instanceof Activity && (((Activity) context).isDestroyed() || ((Activity) context).isFinishing())) {
            return;
        }
        try {
            Glide.with(context).load(url).apply(RequestOptions.circleCropTransform()).into(iv);
        } catch (Exception e) {
            Log.w("GlideUtil", "cannot load " + url, e);
        }
    }
}
