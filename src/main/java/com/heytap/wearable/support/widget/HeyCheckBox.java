/*
 * Maps a numeric state onto the platform check box's checked flag.
 */
package com.heytap.wearable.support.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;

/**
 * A check box whose state is set as a number: 0 unchecked, 2 checked.
 */
public class HeyCheckBox extends CheckBox {
    public HeyCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setState(int state) {
        // Any value other than 2, including 1, leaves it unchecked.
        setChecked(state == 2);
    }
}
