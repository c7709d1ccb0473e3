/*
 * A vertical list item with a title, a summary and a HeySwitch that is found directly by id rather
 * than inflated from a stub. The constructor reads the texts, makes the card clickable and sets
 * the base padding fields from a dimension before calling initView. Touches mark the switch as
 * touched, clicks flip it while the card allows it, and the enabled state is forwarded to the
 * switch on every platform.
 */
package com.heytap.wearable.support.widget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;

import com.heytap.wearable.R;

public class HeyMultipleSwitchSummaryAlone extends HeyMultipleBaseItem {

    public boolean supportClickCard =true;

    public HeySwitch heySwitch;

    public HeyMultipleSwitchSummaryAlone(Context context, AttributeSet attrs) {
        this(context,attrs,0);
    }

    public HeyMultipleSwitchSummaryAlone(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray ta = context.obtainStyledAttributes(attrs,
                R.styleable.HeyMultipleItemWithCheckBox, defStyleAttr,
                R.style.HeyMultipleItemWithCheckBoxStyle);
        title = ta.getString(R.styleable.HeyMultipleItemWithCheckBox_heyText);
        summary = ta.getString(R.styleable.HeyMultipleItemWithCheckBox_heySummaryText);
        ta.recycle();
        // The card must be clickable for taps to reach performClick, which is where the switch
        // gets toggled.
        setClickable(true);
        setOrientation(VERTICAL);
        Resources res = context.getResources();
        // Both vertical paddings come from the same dimension and are written before initView, so
        // they are already set when it runs.
        paddingTop = res.getDimensionPixelSize(R.dimen.hey_multiple_switch_summary_alone_padding_vertical);
        paddingBottom = res.getDimensionPixelSize(R.dimen.hey_multiple_switch_summary_alone_padding_vertical);

        initView(context);
    }

    @Override
    public void inflateLayout(Context context) {
        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mInflater.inflate(R.layout.hey_multiple_switch_summary_alone_layout, this, true);
    }

    public HeySwitch getHeySwitch() {
        return heySwitch;
    }

    @Override
    public void initView(Context context) {
        super.initView(context);
        contentTextView.setText(title);
        summaryTextView.setText(summary);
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
        // The flip happens before super.performClick, so card click listeners see the new checked
        // state.
        if (heySwitch.isEnabled() && supportClickCard) {
            heySwitch.setChecked(!heySwitch.isChecked());
        }
        return super.performClick();
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // heySwitch is null until initView assigns it, so a call before then only changes the
        // card.
        if (heySwitch != null) {
            heySwitch.setEnabled(enabled);
        }
    }

    /**
     * @param support indicates whether listen to click event on HeyMultipleSwitchSummaryAlone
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
