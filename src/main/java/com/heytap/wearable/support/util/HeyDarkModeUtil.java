/*
 * Hands the view's dark-mode recolouring choice straight to View.setForceDarkAllowed, keeping no
 * state.
 */
package com.heytap.wearable.support.util;

import android.view.View;

public class HeyDarkModeUtil {

    /** Whether the system may recolour the view in dark mode. */
    public static void setForceDarkAllow(View view, boolean allow) {
        view.setForceDarkAllowed(allow);
    }
}
