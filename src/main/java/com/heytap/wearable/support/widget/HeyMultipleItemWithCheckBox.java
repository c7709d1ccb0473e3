/*
 * A list item that pairs a title and summary with a check box that toggles on touch. The
 * constructor reads both texts and then calls initView, which fills the base text views and
 * inflates one of two view stubs: the platform CheckBox on Wear OS and the library HeyCheckBox
 * elsewhere. Every later method checks the platform again to pick the box that was inflated, and
 * the other field stays null.
 */
package com.heytap.wearable.support.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ViewStub;
import android.widget.CheckBox;

import com.heytap.wearable.R;
import com.heytap.wearable.support.util.HeyWidgetUtils;

public class HeyMultipleItemWithCheckBox extends HeyMultipleBaseItem {

    public HeyCheckBox heyCheckBox;
    public CheckBox systemCheckBox;


    public HeyMultipleItemWithCheckBox(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HeyMultipleItemWithCheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // The texts use the same attribute set and fallback style as the other summary items, and
        // they are stored on the base item before initView reads them.
        TypedArray ta = context.obtainStyledAttributes(attrs,
                R.styleable.HeyMultipleItemWithCheckBox, defStyleAttr,
                R.style.HeyMultipleItemWithCheckBoxStyle);
        title = ta.getString(R.styleable.HeyMultipleItemWithCheckBox_heyText);
        summary = ta.getString(R.styleable.HeyMultipleItemWithCheckBox_heySummaryText);
        ta.recycle();
        initView(context);
    }

    @Override
    public void inflateLayout(Context context) {
        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mInflater.inflate(R.layout.hey_multiple_item_with_checkbox_layout, this, true);

    }

    /**
     * Returns null on Wear OS, where no HeyCheckBox is inflated, just as getSystemCheckBox returns
     * null on every other platform.
     */
    public HeyCheckBox getCheckBox() {
        return heyCheckBox;
    }

    public CheckBox getSystemCheckBox() {
        return systemCheckBox;
    }

    @Override
    public void initView(Context context) {
        super.initView(context);
        contentTextView.setText(title);
        summaryTextView.setText(summary);
        if (HeyWidgetUtils.isWearOS(context)) {
            ViewStub checkboxViewStub = findViewById(R.id.checkbox_viewstub);
            systemCheckBox = (CheckBox) checkboxViewStub.inflate();
        } else {
            ViewStub heycheckboxViewStub = findViewById(R.id.heycheckbox_viewstub);
            heyCheckBox = (HeyCheckBox) heycheckboxViewStub.inflate();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The toggle runs on every ACTION_UP before the base touch handling, so the box flips even
        // when the gesture does not end in a click. The result of super.onTouchEvent is returned
        // unchanged.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (HeyWidgetUtils.isWearOS(getContext())) {
                systemCheckBox.toggle();
            } else {
                heyCheckBox.toggle();
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * Writes to heyCheckBox, passing 2 or 0 through to HeyCheckBox.setState, or on Wear OS, where
     * only the platform box is inflated, to that box.
     */
    public void setChecked(boolean isChecked) {
        if (HeyWidgetUtils.isWearOS(getContext())) {
            systemCheckBox.setChecked(isChecked);
            return;
        }
        if (isChecked) {
            heyCheckBox.setState(2);
        } else {
            heyCheckBox.setState(0);
        }
    }
}
