/*
 * An ImageButton clipped to a pill or oval outline that plays a press animation. On touch down it
 * shrinks to 92% with alpha 0.7 over 200 ms, and on release or cancel it returns to full size and
 * opacity over 250 ms. The base class still receives every event, so normal click handling is
 * kept.
 */
package com.heytap.wearable.support.widget;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Outline;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.ImageButton;

import com.heytap.wearable.R;

public class HeyImageButton extends ImageButton {
    public static final int TYPE_CIRCLE = 0;
    public static final int TYPE_OVAL = 1;
    /**
     * Read from XML with TYPE_OVAL as the default, and checked each time the outline provider
     * runs.
     */
    public int type;

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        // A disabled or non-clickable button gets no animation, only the default touch handling.
        if (!isClickable() || !isEnabled()) {
            return super.onTouchEvent(motionEvent);
        }
        // Action 0 is MotionEvent.ACTION_DOWN.
        if (motionEvent.getAction() == 0) {
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.setDuration(200);
            ObjectAnimator ofFloat = ObjectAnimator.ofFloat(this, "scaleX", new float[]{1.0f, 0.92f});
            ObjectAnimator ofFloat2 = ObjectAnimator.ofFloat(this, "scaleY", new float[]{1.0f, 0.92f});
            ObjectAnimator ofFloat3 = ObjectAnimator.ofFloat(this, "alpha", new float[]{1.0f, 0.7f});
            animatorSet.play(ofFloat).with(ofFloat2).with(ofFloat3);
            animatorSet.start();
        } else if (3 == motionEvent.getAction() || 1 == motionEvent.getAction()) {
            AnimatorSet animatorSet2 = new AnimatorSet();
            animatorSet2.setDuration(250);
            ObjectAnimator ofFloat4 = ObjectAnimator.ofFloat(this, "scaleX", new float[]{0.92f, 1.0f});
            ObjectAnimator ofFloat5 = ObjectAnimator.ofFloat(this, "scaleY", new float[]{0.92f, 1.0f});
            ObjectAnimator ofFloat6 = ObjectAnimator.ofFloat(this, "alpha", new float[]{0.7f, 1.0f});
            animatorSet2.play(ofFloat4).with(ofFloat5).with(ofFloat6);
            animatorSet2.start();
        }
        // Handing every event to the base class keeps click listeners firing after the animation
        // starts.
        return super.onTouchEvent(motionEvent);
    }

    public HeyImageButton(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        TypedArray a = context.obtainStyledAttributes(attributeSet, R.styleable.HeyImageButton, 0, 0);
        this.type = a.getInt(R.styleable.HeyImageButton_heyImageButtonType, TYPE_OVAL);
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                if (HeyImageButton.this.type == HeyImageButton.TYPE_OVAL) {
                    // TYPE_OVAL gives a corner radius of half the height, so a 120 x 48 button
                    // gets radius 24 and fully rounded ends; any other type gets an oval filling
                    // the bounds.
                    outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), view.getHeight() / 2);
                } else {
                    outline.setOval(0, 0, HeyImageButton.this.getWidth(), HeyImageButton.this.getHeight());
                }
            }
        });
        // Without this the outline would shape only the shadow; with it the drawn content is
        // clipped to the pill or oval too.
        setClipToOutline(true);
        a.recycle();
    }
}
