/*
 * Configures the platform picker once, in the constructor, from layout attributes;
 * refreshByNewDisplayedValues can later swap in a new list of texts.
 */
package com.heytap.wearable.support.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.NumberPicker;

/**
 * A number picker whose values come from android:entries in its layout, or whose range comes
 * from android:min and android:max.
 */
public class HeyNumberPicker extends NumberPicker {

    public HeyNumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The order of this array fixes the indexes read below: 0 entries, 1 max, 2 min.
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.entries, android.R.attr.max, android.R.attr.min});
        CharSequence[] entries = a.getTextArray(0);
        if (entries != null) {
            String[] values = new String[entries.length];
            for (int i = 0; i < entries.length; i++) {
                values[i] = entries[i].toString();
            }
            refreshByNewDisplayedValues(values);
        } else {
            setMinValue(a.getInt(2, 0));
            // Without entries the range defaults to 0 through 59.
            setMaxValue(a.getInt(1, 59));
        }
        a.recycle();
    }

    /** Shows these values instead of the numbers, from 0 up. */
    public void refreshByNewDisplayedValues(String[] values) {
        // Clearing first means the range change never indexes the old, possibly shorter, array;
        // e.g. three values give range 0 to 2.
        setDisplayedValues(null);
        setMinValue(0);
        setMaxValue(values.length - 1);
        setDisplayedValues(values);
    }
}
