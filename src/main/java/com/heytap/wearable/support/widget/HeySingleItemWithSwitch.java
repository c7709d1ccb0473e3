/*
 * Builds a clickable list row with a title and a HeySwitch. The constructor reads the title from
 * XML, then bindViews inflates the switch from a ViewStub. A click on the row flips the switch in
 * performClick before the normal click handling runs, unless the switch is disabled or
 * setSupportClickCard(false) was called. setEnabled dims the switch and title to 40% opacity and
 * stops the switch taking clicks of its own. Every touch event on the row first marks the switch
 * as touched.
 */
package com.heytap.wearable.support.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ViewStub;

import com.heytap.wearable.R;

public class HeySingleItemWithSwitch extends HeySingleBaseItem {
    public HeySwitch heySwitch;
    public boolean supportClickCard = true;

    public HeySingleItemWithSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Makes the row itself receive clicks, so performClick runs for a tap on any part of it.
        setClickable(true);
        TypedArray ta =
                context.obtainStyledAttributes(attrs, R.styleable.HeySingleItemWithCheckBox, 0, 0);
        text = ta.getString(R.styleable.HeySingleItemWithCheckBox_heyText);
        ta.recycle();
        bindViews(context);
    }

    @Override
    public void inflateLayout(Context context) {
        LayoutInflater inflater =
                (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.hey_single_item_with_switch_layout, this, true);
    }

    @Override
    public void bindViews(Context context) {
        super.bindViews(context);

        contentTextView.setText(text);
        ViewStub viewStub = findViewById(R.id.heyswitch_viewstub);
        heySwitch = (HeySwitch) viewStub.inflate();
        heySwitch.setCircleScaleX(1.0f);
    }

    public HeySwitch getHeySwitch() {
        return heySwitch;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!heySwitch.hasTouched()) {
            heySwitch.setHasTouched(true);
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        if (heySwitch != null) {
            heySwitch.setAlpha(enabled ? 1.0F : 0.4F);
            heySwitch.setClickable(enabled);
        }
        if (contentTextView != null) {
            contentTextView.setAlpha(enabled ? 1.0F : 0.4F);
        }
    }

    @Override
    public boolean performClick() {
        // The toggle happens before super.performClick, so a click listener on the row already
        // sees the new checked state.
        if (heySwitch.isEnabled() && supportClickCard) {
            heySwitch.setChecked(!heySwitch.isChecked());
        }
        return super.performClick();
    }

    public void setSupportClickCard(boolean supportClickCard) {
        this.supportClickCard = supportClickCard;
    }

    public void setTitle(String text) {
        contentTextView.setText(text);
    }

    public void setVibrateEnable(boolean enable) {
        // The null check allows this call before bindViews has created the switch.
        if (heySwitch != null) {
            heySwitch.setVirbateEnable(enable);
        }
    }
}
