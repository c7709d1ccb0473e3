package com.heytap.wearable.support.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.heytap.wearable.R;

/**
 * Centered icon and text row whose content is read once from the heyFootIcon and heyFootText
 * attributes.
 */
public class HeyFootNoteView extends LinearLayout {
    public ImageView iconView;
    public TextView textView;
    public Drawable icon;
    public String text;

    public HeyFootNoteView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public HeyFootNoteView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        // Attributes are read before initView, because initView applies the icon and text fields.
        // A missing attribute gives null, which leaves that view empty.
        TypedArray obtainStyledAttributes = context.obtainStyledAttributes(attributeSet, R.styleable.HeyFootNoteView, 0, 0);
        this.icon = obtainStyledAttributes.getDrawable(R.styleable.HeyFootNoteView_heyFootIcon);
        this.text = obtainStyledAttributes.getString(R.styleable.HeyFootNoteView_heyFootText);
        obtainStyledAttributes.recycle();
        initView(context);
    }

    public void initView(Context context) {
        View.inflate(context, R.layout.hey_foot_note_view, this);
        this.iconView = findViewById(R.id.info_icon);
        this.textView = findViewById(R.id.info_text);
        this.iconView.setImageDrawable(this.icon);
        this.textView.setText(this.text);
        // Gravity 17 is CENTER.
        setGravity(17);
    }
}
