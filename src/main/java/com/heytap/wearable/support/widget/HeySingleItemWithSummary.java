/*
 * Builds a list row with a title and an optional summary line, both read from XML attributes in
 * the constructor before bindViews binds them. An empty or missing summary hides its view instead
 * of showing blank text. setPaddingRight rewrites all four paddings, taking left, top and bottom
 * from dimension resources.
 */
package com.heytap.wearable.support.widget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import com.heytap.wearable.R;

public class HeySingleItemWithSummary extends HeySingleBaseItem {

    public String summaryString;
    public TextView summaryTextView;

    public HeySingleItemWithSummary(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray ta =
                context.obtainStyledAttributes(attrs, R.styleable.HeySingleItemWithSummary, 0, 0);
        text = ta.getString(R.styleable.HeySingleItemWithSummary_heyText);
        summaryString = ta.getString(R.styleable.HeySingleItemWithSummary_heySummaryText);
        bindViews(context);
        ta.recycle();
    }

    @Override
    public void inflateLayout(Context context) {
        inflate(context, R.layout.hey_single_item_with_summary, this);
    }

    @Override
    public void bindViews(Context context) {
        super.bindViews(context);
        summaryTextView = findViewById(R.id.summary_textview);
        contentTextView.setText(text);
        // GONE rather than INVISIBLE, so the hidden summary takes no layout space.
        if (TextUtils.isEmpty(summaryString)) {
            summaryTextView.setVisibility(GONE);
        } else {
            summaryTextView.setText(summaryString);
        }
    }

    public TextView getSummaryTextView() {
        return summaryTextView;
    }

    /**
     * Replaces any padding set earlier. For example, a call with 0 keeps the resource-based left,
     * top and bottom padding but removes the right inset.
     */
    public void setPaddingRight(int paddingRight){
        Resources res = getResources();
        int left=res.getDimensionPixelSize(R.dimen.hey_content_horizontal_distance_6_0);
        int top=res.getDimensionPixelSize(R.dimen.hey_single_item_padding_vertical);
        int bottom=res.getDimensionPixelSize(R.dimen.hey_single_item_padding_vertical);
        setPadding(left,top,paddingRight,bottom);
    }

    public void setTitle(String text){
        contentTextView.setText(text);
    }
}
