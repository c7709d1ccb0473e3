package com.heytap.wearable.support.recycler.v4;

import android.content.Context;
import android.view.ViewConfiguration;

public class ViewConfigurationCompat {

    /** How far one step of a rotary input scrolls, in pixels. */
    public static float getScaledVerticalScrollFactor(ViewConfiguration config, Context context) {
        return androidx.core.view.ViewConfigurationCompat.getScaledVerticalScrollFactor(config, context);
    }
}
