/*
 * Builds and shows a platform toast in one static call, with the caller's duration.
 */
package com.heytap.wearable.support.widget;

import android.content.Context;
import android.widget.Toast;

public class HeyToast {

    public static void showToast(Context context, String text, int duration) {
        Toast.makeText(context, text, duration).show();
    }
}
