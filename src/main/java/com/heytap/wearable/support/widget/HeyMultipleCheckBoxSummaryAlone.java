/*
 * Shows a list item with a title, a separate summary below it, and a check box that flips when the
 * item is tapped. The constructor reads heyText and heySummaryText, using
 * HeyMultipleItemWithCheckBoxStyle as the default style. It then stacks the content vertically and
 * calls initView, which sets both texts and finds the check box. Each ACTION_UP that reaches
 * onTouchEvent toggles the box before the base class's release handling runs.
 */
package com.heytap.wearable.support.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;

import com.heytap.wearable.R;

/**
 * 带复选框和独立摘要的条目
 */
public class HeyMultipleCheckBoxSummaryAlone extends HeyMultipleBaseItem {
    public HeyCheckBox checkBox;

    public HeyMultipleCheckBoxSummaryAlone(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HeyMultipleCheckBoxSummaryAlone(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // HeyMultipleItemWithCheckBoxStyle supplies values that the XML and the theme leave unset.
        TypedArray typedArray =
                context.obtainStyledAttributes(attrs, R.styleable.HeyMultipleItemWithCheckBox, defStyleAttr,
                        R.style.HeyMultipleItemWithCheckBoxStyle
                );
        title = typedArray.getString(R.styleable.HeyMultipleItemWithCheckBox_heyText);
        summary = typedArray.getString(R.styleable.HeyMultipleItemWithCheckBox_heySummaryText);
        typedArray.recycle();
        // Vertical orientation places the summary below the title row.
        setOrientation(VERTICAL);
        // initView must follow the attribute reads, because it applies title and summary.
        initView(context);
    }

    @Override
    public void inflateLayout(Context context) {
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(R.layout.hey_multiple_checkbox_summary_alone_layout, this, true);
    }


    /**
     * 获取checkbox
     *
     * @return
     */
    public HeyCheckBox getCheckBox() {
        return checkBox;
    }

    @Override
    public void initView(Context context) {
        super.initView(context);
        contentTextView.setText(title);
        summaryTextView.setText(summary);
        checkBox = findViewById(R.id.single_checkbox);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // In head mode the head forwards its touches here, so lifting a finger on the head
            // toggles the box as well.
            checkBox.toggle();
        }
        return super.onTouchEvent(event);
    }

    /**
     * 设置状态
     *
     * @param selected 通知选中状态
     */
    public void setChecked(boolean selected) {
        checkBox.setState(selected ? 2 : 0);
    }

}
