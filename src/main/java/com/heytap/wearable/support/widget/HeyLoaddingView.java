/*
 * Shows a drawable and, once start is called, turns it endlessly about its centre at one turn per
 * second.
 */
package com.heytap.wearable.support.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

/**
 * Spins its drawable while loading.
 */
public class HeyLoaddingView extends ImageView {

    public HeyLoaddingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDrawable(Drawable drawable) {
        setImageDrawable(drawable);
    }

    public void start() {
        // Both pivots are half the view's own size, so the image turns in place.
        RotateAnimation rotation = new RotateAnimation(0f, 360f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotation.setDuration(1000);
        rotation.setRepeatCount(Animation.INFINITE);
        // Even pacing hides the seam where each turn ends at 360 and the next starts at 0.
        rotation.setInterpolator(new LinearInterpolator());
        startAnimation(rotation);
    }
}
