package com.heytap.wearable.support.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.NumberPicker;

/**
 * A number picker whose range comes from android:min and android:max in its layout.
 */
public class HeyNumberPicker extends NumberPicker {

    public HeyNumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.max, android.R.attr.min});
        setMinValue(a.getInt(1, 0));
        setMaxValue(a.getInt(0, 59));
        a.recycle();
    }

    /** Shows these values instead of the numbers, from 0 up. */
    public void refreshByNewDisplayedValues(String[] values) {
        setDisplayedValues(null);
        setMinValue(0);
        setMaxValue(values.length - 1);
        setDisplayedValues(values);
    }
}
