/*
 * A vertical list item with a title, a summary and a right-hand icon. The constructor reads both
 * texts from styled attributes, then calls initView, which writes them into the base item's text
 * views and finds the icon. setEnabled dims that icon when the item is disabled.
 */
package com.heytap.wearable.support.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;

import com.heytap.wearable.R;

public class HeyMultipleDefaultSummaryAlone extends HeyMultipleBaseItem {
    public ImageView rightIcon;

    public HeyMultipleDefaultSummaryAlone(Context context, AttributeSet attrs) {
        this(context,attrs, 0);
    }

    public HeyMultipleDefaultSummaryAlone(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Values resolve through the check-box item's styleable, with the caller's style attribute
        // and the check-box item style as fallbacks, and heyText and heySummaryText come back null
        // when none of these sets them.
        TypedArray ta = context.obtainStyledAttributes(attrs,
                R.styleable.HeyMultipleItemWithCheckBox, defStyleAttr,
                R.style.HeyMultipleItemWithCheckBoxStyle);
        title = ta.getString(R.styleable.HeyMultipleItemWithCheckBox_heyText);
        summary = ta.getString(R.styleable.HeyMultipleItemWithCheckBox_heySummaryText);
        ta.recycle();
        setOrientation(VERTICAL);
        initView(context);
    }

    @Override
    public void inflateLayout(Context context) {
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(R.layout.hey_multiple_default_summary_alone_layout, this, true);
    }

    @Override
    public void initView(Context context) {
        super.initView(context);
        contentTextView.setText(title);
        summaryTextView.setText(summary);
        rightIcon = findViewById(R.id.right_icon);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        if (enabled) {
            rightIcon.setAlpha(1f);
        }else {
            rightIcon.setAlpha(0.4f);
        }
    }
}
