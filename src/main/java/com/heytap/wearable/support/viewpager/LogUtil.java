/*
 * Sends every message through android.util.Log under the single tag held in TAG, putting the
 * caller's own tag and a colon before the text, so all output from these callers can be filtered
 * by one tag. actionToStr turns MotionEvent action codes into readable names for such messages.
 */
package com.heytap.wearable.support.viewpager;

import android.util.Log;
import android.view.MotionEvent;

public class LogUtil {
    public static final String TAG = "CrownAnim";

    public static void i(String tag, String msg) {
        Log.i(TAG, tag + ": " + msg);
    }

    public static void d(String tag, String msg) {
        Log.d(TAG, tag + ": " + msg);
    }

    public static void e(String tag, String msg) {
        Log.e(TAG, tag + ": " + msg);
    }

    public static void w(String tag, String msg) {
        Log.w(TAG, tag + ": " + msg);
    }

    public static void logeWithStack(String tag, String msg) {
        // The exception is never thrown; it only captures the current call stack, which Log.e
        // prints after the message.
        Exception exception = new RuntimeException();
        Log.e(TAG, tag + ": " + msg, exception);
    }

    public static final String actionToStr(int actionMasked) {
        // Masking strips the pointer-index bits before matching. Any action not listed, such as a
        // second finger going down, falls to default and comes back as its unmasked number.
        switch (actionMasked & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                return "ACTION_DOWN";
            case MotionEvent.ACTION_UP:
                return "ACTION_UP";
            case MotionEvent.ACTION_MOVE:
                return "ACTION_MOVE";
            case MotionEvent.ACTION_CANCEL:
                return "ACTION_CANCEL";
            case MotionEvent.ACTION_SCROLL:
                return "ACTION_SCROLL";
            case MotionEvent.ACTION_HOVER_MOVE:
                return "ACTION_HOVER_MOVE";
            case MotionEvent.ACTION_HOVER_ENTER:
                return "ACTION_HOVER_ENTER";
            case MotionEvent.ACTION_HOVER_EXIT:
                return "ACTION_HOVER_EXIT";
            default:
                return String.valueOf(actionMasked);
        }
    }
}
