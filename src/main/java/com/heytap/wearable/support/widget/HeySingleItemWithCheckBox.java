/*
 * Builds a list row with a title and one check box whose kind depends on the platform. When
 * HeyWidgetUtils.isWearOS reports Wear OS, bindViews inflates a standard CheckBox from one
 * ViewStub; otherwise it inflates a HeyCheckBox from another. The constructor reads the title from
 * XML before calling bindViews, which sets it on the text view. Releasing a touch anywhere on the
 * row toggles whichever box was inflated.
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

public class HeySingleItemWithCheckBox extends HeySingleBaseItem {
    public HeyCheckBox checkBox;
    public CheckBox systemCheckBox;

    public HeySingleItemWithCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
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

        inflater.inflate(R.layout.hey_single_item_with_checkbox_layout, this, true);
    }

    @Override
    public void bindViews(Context context) {
        super.bindViews(context);
        contentTextView.setText(text);
        // Exactly one of systemCheckBox and checkBox is assigned here, so the getter for the other
        // one returns null.
        if (HeyWidgetUtils.isWearOS(context)) {
            ViewStub viewStub = findViewById(R.id.checkbox_viewstub);
            systemCheckBox = (CheckBox) viewStub.inflate();
        } else {
            ViewStub viewStub = findViewById(R.id.heycheckbox_viewstub);
            checkBox = (HeyCheckBox) viewStub.inflate();
        }
    }

    public HeyCheckBox getCheckBox() {
        return checkBox;
    }

    public CheckBox getSystemCheckBox() {
        return systemCheckBox;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // This asks isWearOS again instead of checking which field is set. It must give the
            // same answer as it did during bindViews, or the field toggled here is null.
            if (HeyWidgetUtils.isWearOS(getContext())) {
                systemCheckBox.toggle();
            } else {
                checkBox.toggle();
            }
        }
        return super.onTouchEvent(event);
    }

    public void setTitle(String text) {
        contentTextView.setText(text);
    }
}
