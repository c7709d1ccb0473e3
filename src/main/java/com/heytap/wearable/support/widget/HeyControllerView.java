/*
 * Combines a horizontal progress bar with a decrement button on the left and an increment button
 * on the right. The value changes when either half of the view is tapped, or when a scroll wheel
 * or rotary encoder turns while the view has focus. Layout attributes set the bar's colours,
 * range, start value and type, and the range also fixes stepWidth. Taps go through the buttons'
 * click handlers, which move the bar by one and then call btnClickListener. Scroll steps instead
 * notify every registered progress listener and may vibrate.
 */
package com.heytap.wearable.support.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import com.heytap.wearable.R;
import androidx.core.view.ViewConfigurationCompat;

import java.util.ArrayList;
import java.util.List;

public class HeyControllerView extends LinearLayout {
    public static final String TAG = "ColorControllerView";

    public static final int TYPE_NORMAL = 0;

    public static final int TYPE_SEGMENT = 1;

    public HeyVolmunImageView leftImageView;
    public HeyVolmunImageView rightImageView;
    public HeyHorizontalProgressBar progressBar;
    public List<OnHeyProgressChangeListener> progressListeners;
    public OnBtnClickListener btnClickListener;

    /**
     * Scale applied to each raw scroll axis value before it is added to scrollAccumulator.
     */
    public float scrollFactor;
    /**
     * Scaled scroll distance summed since the last step; it is reset to 0 whenever a step is
     * taken.
     */
    public int scrollAccumulator;

    public VibrateHelper vibrateHelper;
    /**
     * Accumulated distance that must be exceeded to move one step. It stays 0 when no attributes
     * are given, so then any nonzero scaled scroll moves a step.
     */
    public int stepWidth;

    public interface OnBtnClickListener {

        void onSubClick();

        void onAddClick();
    }

    public interface OnHeyProgressChangeListener {
        void onHeyProgressChange(int newProgress);
    }

    public HeyControllerView(Context context) {
        this(context, null);
    }

    public HeyControllerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HeyControllerView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public HeyControllerView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        View rootView = inflate(context, R.layout.hey_controller_layout, this);
        progressBar = rootView.findViewById(R.id.horizontalProgressBar);

        leftImageView = rootView.findViewById(R.id.iv_vol_sub);
        // The bar is changed before onSubClick runs, so the listener can read the new value
        // through getProgress.
        leftImageView.setOnClickListener(v -> {
            progressBar.setProgress(progressBar.getProgress() - 1);
            if (btnClickListener != null) {
                btnClickListener.onSubClick();
            }
        });

        rightImageView = rootView.findViewById(R.id.iv_vol_add);
        rightImageView.setOnClickListener(v -> {
            progressBar.setProgress(progressBar.getProgress() + 1);
            if (btnClickListener != null) {
                btnClickListener.onAddClick();
            }
        });

        applyStyledAttributes(context, attrs);

        Drawable drawable = context.getResources().getDrawable(R.drawable.hey_controller_view_bg);
        setBackground(drawable);
        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);

        int paddingVertical = context.getResources().getDimensionPixelOffset(R.dimen.hey_controllerview_padding_vertical);
        int paddingHorizontal = context.getResources().getDimensionPixelOffset(R.dimen.hey_controllerview_padding_horizontal);
        setPadding(paddingHorizontal, paddingVertical, paddingHorizontal, paddingVertical);

        // Focusable in touch mode lets onTouchEvent's requestFocus succeed, and focus is what lets
        // rotary input through in onGenericMotionEvent.
        requestDisallowInterceptTouchEvent(true);
        setFocusable(true);
        setFocusableInTouchMode(true);
        progressListeners = new ArrayList<>();

        scrollFactor = ViewConfigurationCompat.getScaledVerticalScrollFactor(ViewConfiguration.get(context), context);
        vibrateHelper = new VibrateHelper(getContext());
    }

    /**
     * Returns early when attrs is null, which leaves the bar at its own defaults and stepWidth at
     * 0.
     */
    public final void applyStyledAttributes(Context context, AttributeSet attrs) {
        if (attrs == null) {
            return;
        }

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.HeyHorizontalProgressBar, 0, 0);

        int backgroundBarColor = typedArray.getColor(R.styleable.HeyHorizontalProgressBar_backgroundBarColor, Color.parseColor(HeyHorizontalProgressBar.HEY_PROGRESS_BG_COLOR));
        int progressColor = typedArray.getColor(R.styleable.HeyHorizontalProgressBar_progressBarColor, Color.parseColor(HeyHorizontalProgressBar.DEF_PROGRESS_COLOR));
        int maxProgress = typedArray.getInt(R.styleable.HeyHorizontalProgressBar_maxProgress, HeyHorizontalProgressBar.DEF_MAX_PROGRESS);
        int minProgress = typedArray.getInt(R.styleable.HeyHorizontalProgressBar_minProgress, 0);
        int progress = typedArray.getInt(R.styleable.HeyHorizontalProgressBar_curProgress, 0);
        int progressBarType = typedArray.getInt(R.styleable.HeyHorizontalProgressBar_progressBarType, TYPE_NORMAL);

        progressBar.setProgressBackgroundColor(backgroundBarColor);
        progressBar.setProgressColor(progressColor);
        progressBar.setMax(maxProgress);
        progressBar.setMin(minProgress);
        progressBar.setProgress(progress);
        progressBar.setBarType(progressBarType);

        // Spreads 720 scaled scroll units over the whole range. With min 0 and max 10, stepWidth
        // is 72, so one step needs more than 72 accumulated units. Integer division means a range
        // above 720 gives 0.
        stepWidth = 720 / (maxProgress - minProgress);

        // The TypedArray must not be read after it is recycled.
        typedArray.recycle();
    }

    public HeyVolmunImageView getLeftImageView() {
        return leftImageView;
    }

    public int getProgress() {
        return progressBar.getProgress();
    }

    public HeyHorizontalProgressBar getProgressBarView() {
        return progressBar;
    }

    public HeyVolmunImageView getRightImageView() {
        return rightImageView;
    }

    @Override
    public void onDetachedFromWindowInternal() {
        super.onDetachedFromWindowInternal();

        // The helper is built only in the constructor, so it is not created again if the view is
        // attached again.
        if (vibrateHelper != null) {
            vibrateHelper.release();
        }
    }

    @Override
    public boolean onGenericMotionEvent(MotionEvent event) {
        // Without focus the event gets default handling, so rotary input acts only after a tap has
        // focused the view.
        if (!hasFocus()) {
            return super.onGenericMotionEvent(event);
        }

        // The axis sign is flipped so that a positive vScroll raises the value. Pointer sources
        // read AXIS_VSCROLL, rotary encoders read AXIS_SCROLL, and any other source counts as 0.
        final float vScroll;
        if (event.isFromSource(InputDevice.SOURCE_CLASS_POINTER)) {
            vScroll = -event.getAxisValue(MotionEvent.AXIS_VSCROLL);
        } else if (event.isFromSource(InputDevice.SOURCE_ROTARY_ENCODER)) {
            vScroll = -event.getAxisValue(MotionEvent.AXIS_SCROLL);
        } else {
            vScroll = 0;
        }

        // Scrolling outward at an end, or an event with zero scroll at an end, is consumed without
        // touching the accumulator.
        if ((getProgress() == progressBar.getMin() && vScroll <= 0) || (getProgress() == progressBar.getMax() && vScroll >= 0)) {
            return true;
        }

        // The cast truncates toward zero, so a scaled amount below 1 adds nothing.
        int delta = (int) (vScroll * scrollFactor);
        scrollAccumulator += delta;
        // Example: with stepWidth 72 and scrollFactor 64, three events of 0.5 add 32 each. The
        // third brings the sum to 96, which is over 72, so the value rises by one and the sum
        // resets, and the spare 24 is dropped.
        if (Math.abs(scrollAccumulator) > stepWidth) {
            // Clamped into [min, max] here, whatever the bar itself does with out-of-range values.
            setProgress(scrollAccumulator > 0 ? (getProgress() + 1 >= progressBar.getMax() ? progressBar.getMax() : (getProgress() + 1)) :
                    ((getProgress() - 1 <= progressBar.getMin()) ? progressBar.getMin() : (getProgress() - 1)));


            // No vibration when the step lands on min or max.
            if (getProgress() > progressBar.getMin() && getProgress() < progressBar.getMax()) {
                vibrateHelper.heytapVibrate(302);
            }

            scrollAccumulator = 0;

            // Listeners hear only scroll steps; button taps and setProgress do not call them.
            for (OnHeyProgressChangeListener listener : progressListeners) {
                listener.onHeyProgressChange(getProgress());
            }
        }
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!hasFocus()) {
            requestFocus();
        }

        float x = event.getX();
        float screenWidth = getMeasuredWidth();

        // Only ACTION_UP acts. An x at or below half the measured width picks the decrement
        // button, and any larger x picks the increment button. Every event returns true, so the
        // whole gesture is consumed.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (x <= screenWidth / 2) {
                leftImageView.callOnClick();
            } else {
                rightImageView.callOnClick();
            }
        }

        return true;
    }

    public void setMax(int max) {
        progressBar.setMax(max);
    }

    public void setMin(int min) {
        progressBar.setMin(min);
    }

    public void setOnBtnClickListener(OnBtnClickListener listener) {
        this.btnClickListener = listener;
    }

    /**
     * Adds rather than replaces, so a listener added twice is called twice per step.
     */
    public void setOnHeyProgressChangeListener(OnHeyProgressChangeListener listener) {
        this.progressListeners.add(listener);
    }

    public void setProgress(int progress) {
        progressBar.setProgress(progress);
    }

    public void setProgressBarType(int progressBarType) {
        progressBar.setBarType(progressBarType);
    }
}
