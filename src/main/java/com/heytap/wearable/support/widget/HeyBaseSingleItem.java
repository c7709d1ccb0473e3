/*
 * Abstract clickable row. The constructor makes it clickable and then calls init, the hook
 * subclasses fill in. The content-text hooks do nothing here, and getContentTextView returns null.
 */
package com.heytap.wearable.support.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class HeyBaseSingleItem extends LinearLayout {

    public boolean enabledState = isEnabled();

    public HeyBaseSingleItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HeyBaseSingleItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setClickable(true);
        init();
    }

    public void init() {
    }

    public TextView getContentTextView() {
        return null;
    }

    public void setContentText(String text) {
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // Repeated calls with the same value leave enabledState as it is; only a change is
        // recorded.
        if (enabledState == enabled) {
            return;
        }
        enabledState = enabled;
    }
}
