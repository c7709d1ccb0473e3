/*
 * The two height thresholds are read once, at construction. Each measure pass then compares the
 * new measured height with them.
 */
package com.heytap.wearable.support.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.heytap.wearable.R;

/**
 * 主要用于呈现Hey卡片的背景。
 * 根据测量高度选择小卡、普通卡、大卡三类背景。
 *
 **/
public class HeyBackgroundView extends FrameLayout {
    public Resources resources;
    public int smallHeight;
    public int largeHeight;

    public HeyBackgroundView(Context context) {
        super(context);
        this.resources = context.getResources();
        loadDimensions();
    }

    public HeyBackgroundView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.resources = context.getResources();
        loadDimensions();
    }

    public final void loadDimensions() {
        smallHeight = resources.getDimensionPixelOffset(R.dimen.hey_card_small_height);
        largeHeight = resources.getDimensionPixelOffset(R.dimen.hey_card_large_height);

    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int mHeight = getMeasuredHeight();
        Drawable background;
        // Height at or below smallHeight is small, above largeHeight is large, anything between is
        // normal. For thresholds 100 and 200: 100 is small, 200 is normal, 201 is large.
        if (mHeight <= smallHeight) {
            background = resources.getDrawable(R.drawable.hey_card_small);
        } else if (mHeight > largeHeight) {
            background = resources.getDrawable(R.drawable.hey_card_large);
        } else {
            background = resources.getDrawable(R.drawable.hey_card_normal);
        }
        // A drawable is loaded and set on every measure pass, so the background follows later
        // height changes.
        setBackground(background);
    }
}
