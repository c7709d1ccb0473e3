/*
 * Static helpers for screen shape, platform detection and alpha scaling.
 */
package com.heytap.wearable.support.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;

public class HeyWidgetUtils {

    /**
     * Follows the configuration's round flag, which resource qualifiers such as round or notround
     * set.
     */
    public static boolean isScreenRound(Context context) {
        return context.getResources().getConfiguration().isScreenRound();
    }

    /**
     * True on Google's Wear OS, whose home app is installed; the watch's own OS answers false.
     */
    public static boolean isWearOS(Context context) {
        try {
            // A missing package throws NameNotFoundException, which is the false case; flags 0
            // request nothing extra.
            context.getPackageManager().getPackageInfo("com.google.android.wearable.app", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * The color with its alpha scaled by factor; 0.4 gives the dimmed look of a disabled control.
     */
    public static int changeColor(int color, float factor) {
        // Only alpha changes; e.g. alpha 255 at factor 0.4 rounds to 102, hex 66.
        return Color.argb(Math.round(Color.alpha(color) * factor), Color.red(color), Color.green(color), Color.blue(color));
    }
}
