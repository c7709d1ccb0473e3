/*
 * Inflates a fixed title-bar layout into this LinearLayout, inflates its clock view stub right
 * away and centers the children; it runs once from the constructor.
 */
package com.heytap.wearable.support.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewStub;
import android.widget.LinearLayout;

import com.heytap.wearable.R;

public class HeyTimeTitleBar extends LinearLayout {

    public HeyTimeTitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HeyTimeTitleBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        inflateLayout(context);
    }

    public final void inflateLayout(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.hey_time_title_bar, this, true);
        // Inflating replaces the stub in the hierarchy, so this lookup would find nothing a second
        // time.
        ViewStub stub = findViewById(R.id.clock_stub);
        stub.inflate();
        setGravity(Gravity.CENTER);
    }
}
