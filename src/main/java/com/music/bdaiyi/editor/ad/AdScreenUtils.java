/*
 * Sizes are read from the context's display metrics on each call, so a rotation or window resize
 * shows up in the next result.
 */
package com.music.bdaiyi.editor.ad;

import android.content.Context;

/**
 * Screen size for ad slot requests, in pixels and in dp.
 */
public final class AdScreenUtils {

    private AdScreenUtils() {
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static float getScreenWidthDp(Context context) {
        return pxToDp(context, getScreenWidth(context));
    }

    public static float pxToDp(Context context, float px) {
        // The division is in float, so fractions stay: 1080 px at density 3.0 gives 360 dp, and
        // 1080 px at density 2.75 gives about 392.7 dp.
        return px / context.getResources().getDisplayMetrics().density;
    }
}
