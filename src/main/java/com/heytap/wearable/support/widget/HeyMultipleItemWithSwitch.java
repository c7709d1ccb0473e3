/*
 * A list item with a title, a summary and a HeySwitch, where a click anywhere on the card can flip
 * the switch. The constructor reads the texts and calls initView, which inflates the switch stub.
 * onTouchEvent marks the switch as touched, and performClick toggles it while supportClickCard is
 * true and the switch is enabled. setEnabled forwards the enabled state to the switch except on
 * Wear OS.
 */
package com.heytap.wearable.support.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ViewStub;

import com.heytap.wearable.R;
import com.heytap.wearable.support.util.HeyWidgetUtils;

public class HeyMultipleItemWithSwitch extends HeyMultipleBaseItem {
    public boolean supportClickCard = true;

    public HeySwitch heySwitch;

    public HeyMultipleItemWithSwitch(Context context, AttributeSet attrs) {
        this(context,attrs,0);
    }

    public HeyMultipleItemWithSwitch(Context context, AttributeSet attrs,int defStyleAttr) {
        super(context,attrs,defStyleAttr);
        // The attributes come from the check-box item's styleable with no default style, so any
        // text left unset is null.
        TypedArray ta = context.obtainStyledAttributes(attrs,
                R.styleable.HeyMultipleItemWithCheckBox, 0, 0);
        title = ta.getString(R.styleable.HeyMultipleItemWithCheckBox_heyText);
        summary = ta.getString(R.styleable.HeyMultipleItemWithCheckBox_heySummaryText);
        ta.recycle();
        initView(context);
    }

    @Override
    public void inflateLayout(Context context) {
        LayoutInflater layoutInflater = (LayoutInflater)
                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(R.layout.hey_multiple_item_with_switch_layout, this, true);
    }

    public HeySwitch getHeySwitch() {
        return heySwitch;
    }

    @Override
    public void initView(Context context) {
        super.initView(context);
        contentTextView.setText(title);
        summaryTextView.setText(summary);
        ViewStub switchViewStub = findViewById(R.id.heyswitch_viewstub);
        heySwitch = (HeySwitch) switchViewStub.inflate();
        // The field ends up as the view with id single_switch, looked up after the stub has been
        // inflated into the layout.
        heySwitch = findViewById(R.id.single_switch);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!heySwitch.hasTouched()) {
            heySwitch.setHasTouched(true);
        }
        return super.onTouchEvent(event);
    }

    @Override
    public boolean performClick() {
        // The switch flips before super.performClick, so click listeners on the card already see
        // the new checked state. If the switch is disabled or supportClickCard is false, the
        // switch is left unchanged and only the card's click fires.
        if (heySwitch.isEnabled() && supportClickCard) {
            heySwitch.setChecked(!heySwitch.isChecked());
        }
        return super.performClick();
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        if (heySwitch != null && !HeyWidgetUtils.isWearOS(getContext())) {
            heySwitch.setEnabled(enabled);
        }
    }

    /**
    * @param support indicates whether listen to click event on HeyMultipleItemWithSwitch
    * */
    public void setSupportClickCard(boolean support) {
        this.supportClickCard = support;
    }

    public void setVibrateEnable(boolean enable) {
        if (heySwitch != null) {
            heySwitch.setVirbateEnable(enable);
        }
    }
}
