/*
 * Reads the screen width and height in pixels from the context's display metrics.
 */
package com.talvitix.gysc.util;

import android.content.Context;

public class DensityUtil {
    /**
     * 屏幕宽度（像素）
     */
    public static int getDeviceWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * 屏幕高度（像素）
     */
    public static int getDeviceHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
