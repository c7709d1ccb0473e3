package com.heytap.wearable.support.widget;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Button;

import com.heytap.wearable.R;

/**
 * A Button with HeyButtonStyle as its default style. A press plays a shrink to 92% and a fade to
 * 70% alpha over 200 ms. A release or cancel plays the way back to full size and opacity over 250
 * ms. The animation runs only while the button is clickable.
 */
public class HeyButton extends Button {

    public HeyButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HeyButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr, R.style.HeyButtonStyle);
        setClickable(true);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (isClickable()) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                // A new AnimatorSet is built per event, and nothing stops the previous one.
                AnimatorSet animatorSet = new AnimatorSet();
                animatorSet.setDuration(200);
                ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(this, "scaleX", 1f, 0.92f);
                ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(this, "scaleY", 1f, 0.92f);
                ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(this, "alpha", 1f, 0.7f);
                animatorSet.play(scaleXAnimator).with(scaleYAnimator).with(alphaAnimator);
                animatorSet.start();
            } else if (MotionEvent.ACTION_CANCEL == event.getAction() || MotionEvent.ACTION_UP == event.getAction()) {
                AnimatorSet animatorSet = new AnimatorSet();
                animatorSet.setDuration(250);
                // The release animation always starts from 0.92 and 0.7, so a release before the
                // press animation ends jumps to those values first.
                ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(this, "scaleX", 0.92f, 1f);
                ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(this, "scaleY", 0.92f, 1f);
                ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(this, "alpha", 0.7f, 1f);
                animatorSet.play(scaleXAnimator).with(scaleYAnimator).with(alphaAnimator);
                animatorSet.start();
            }
        }
        // The result comes from Button's own handling, so click dispatch still works.
        return super.onTouchEvent(event);
    }
}
