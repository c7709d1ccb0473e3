/*
 * Shows a centered icon with text read from the heyInfoIcon and heyInfoText XML attributes,
 * inflating hey_information_view into itself and filling its info_icon view, a
 * HeyRoundImageAntiAlias, and its info_text view.
 */
package com.heytap.wearable.support.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.heytap.wearable.R;

public class HeyInformationView extends LinearLayout {
    public HeyRoundImageAntiAlias iconView;
    public TextView textView;
    public Drawable icon;
    public String text;

    public HeyInformationView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public HeyInformationView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        // Both attributes are read and recycled before initView, which pushes them into the
        // inflated views; absent ones come back null.
        TypedArray a = context.obtainStyledAttributes(attributeSet, R.styleable.HeyInformationView, 0, 0);
        this.icon = a.getDrawable(R.styleable.HeyInformationView_heyInfoIcon);
        this.text = a.getString(R.styleable.HeyInformationView_heyInfoText);
        a.recycle();
        initView(context);
    }

    public void initView(Context context) {
        // Passing this as the root attaches the inflated children straight into this LinearLayout.
        View.inflate(context, R.layout.hey_information_view, this);
        this.iconView = findViewById(R.id.info_icon);
        this.textView = findViewById(R.id.info_text);
        this.iconView.setImageDrawable(this.icon);
        this.textView.setText(this.text);
        setGravity(Gravity.CENTER);
    }
}
