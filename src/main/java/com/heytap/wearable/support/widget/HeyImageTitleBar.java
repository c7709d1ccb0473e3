/*
 * Holds a single image in a frame: the constructor reads heyPrimaryImage from XML, inflates
 * hey_image_title_bar into the frame, and shows the image in its image_icon view.
 */
package com.heytap.wearable.support.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.heytap.wearable.R;

public class HeyImageTitleBar extends FrameLayout {
    public Drawable primaryImage;
    public HeyRoundImageAntiAlias primaryImageView;

    public HeyImageTitleBar(Context context) {
        this(context, null);
    }

    public HeyImageTitleBar(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public HeyImageTitleBar(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attributeSet, R.styleable.HeyImageTitleBar, defStyleAttr, 0);
        // Stays null when the attribute is absent, which leaves the image view without a drawable.
        this.primaryImage = a.getDrawable(R.styleable.HeyImageTitleBar_heyPrimaryImage);
        a.recycle();
        initView(context);
    }

    public final void initView(Context context) {
        View.inflate(context, R.layout.hey_image_title_bar, this);
        this.primaryImageView = findViewById(R.id.image_icon);
        this.primaryImageView.setImageDrawable(this.primaryImage);
    }

    /**
     * Returned as ImageView, which HeyRoundImageAntiAlias extends.
     */
    public ImageView getPrimaryImageView() {
        return this.primaryImageView;
    }

    /**
     * Writes straight to the view; the primaryImage field keeps only the value read from XML.
     */
    public void setPrimaryImage(Drawable drawable) {
        this.primaryImageView.setImageDrawable(drawable);
    }
}
