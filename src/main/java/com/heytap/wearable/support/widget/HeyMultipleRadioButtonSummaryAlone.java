/*
 * A vertical list item with a title, a summary and a RadioButton that gets checked by tapping the
 * card. The constructor reads the texts through the radio-button item's styleable and default
 * style, sets vertical orientation and calls initView, which fills the text views and finds the
 * button.
 */
package com.heytap.wearable.support.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.widget.RadioButton;

import com.heytap.wearable.R;

public class HeyMultipleRadioButtonSummaryAlone extends HeyMultipleBaseItem {

    public RadioButton radioButton;


    public HeyMultipleRadioButtonSummaryAlone(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HeyMultipleRadioButtonSummaryAlone(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray ta = context.obtainStyledAttributes(attrs,
                R.styleable.HeyMultipleItemWithRadioButton, defStyleAttr,
                R.style.HeyMultipleItemWithRadioButtonStyle);
        title = ta.getString(R.styleable.HeyMultipleItemWithRadioButton_heyText);
        summary = ta.getString(R.styleable.HeyMultipleItemWithRadioButton_heySummaryText);
        ta.recycle();
        setOrientation(VERTICAL);
        initView(context);
    }

    @Override
    public void inflateLayout(Context context) {
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(R.layout.hey_multiple_radiobutton_summary_alone_layout, this, true);
    }

    /**
     * Returns the button found in initView by id single_radiobutton, so it is null if the layout
     * has no such view.
     */
    public RadioButton getRadioButton() {
        return radioButton;
    }

    @Override
    public void initView(Context context) {
        super.initView(context);
        contentTextView.setText(title);
        summaryTextView.setText(summary);
        radioButton = findViewById(R.id.single_radiobutton);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // RadioButton.toggle only checks an unchecked button, so a second tap leaves it checked.
        // It runs on every ACTION_UP, before the base touch handling, and the base result is
        // returned.
        if (event.getAction() == MotionEvent.ACTION_UP){
            radioButton.toggle();
        }
        return super.onTouchEvent(event);
    }
}
