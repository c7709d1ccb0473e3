/*
 * Shows a centered icon with a line of text, both read from the heyFootIcon and heyFootText XML
 * attributes, by inflating hey_foot_note_view into itself and filling its info_icon and info_text
 * views.
 */
package com.heytap.wearable.support.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.heytap.wearable.R;

public class HeyFootNoteView extends LinearLayout {
    public ImageView iconView;
    public TextView textView;
    public Drawable icon;
    public String text;

    public HeyFootNoteView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public HeyFootNoteView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        // The attributes are read before initView runs because initView pushes icon and text into
        // the inflated views; a missing attribute leaves null.
        TypedArray a = context.obtainStyledAttributes(attributeSet, R.styleable.HeyFootNoteView, 0, 0);
        this.icon = a.getDrawable(R.styleable.HeyFootNoteView_heyFootIcon);
        this.text = a.getString(R.styleable.HeyFootNoteView_heyFootText);
        a.recycle();
        initView(context);
    }

    public void initView(Context context) {
        // Passing this as the root attaches the inflated children directly to this LinearLayout.
        View.inflate(context, R.layout.hey_foot_note_view, this);
        this.iconView = findViewById(R.id.info_icon);
        this.textView = findViewById(R.id.info_text);
        this.iconView.setImageDrawable(this.icon);
        this.textView.setText(this.text);
        setGravity(Gravity.CENTER);
    }
}
