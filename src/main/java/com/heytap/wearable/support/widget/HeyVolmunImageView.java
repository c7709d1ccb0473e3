/*
 * An ImageView subclass with no behaviour of its own; the constructor only forwards context and
 * attributes.
 */
package com.heytap.wearable.support.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The minus and plus marks of the controller views.
 */
public class HeyVolmunImageView extends ImageView {

    public HeyVolmunImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
