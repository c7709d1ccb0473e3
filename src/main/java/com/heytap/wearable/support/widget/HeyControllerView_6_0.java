/*
 * Works like a tap-and-scroll value controller inside a frame, adding a title text and a level
 * text that shows the current value as a number. On round screens with a wrapper child, that
 * wrapper takes focus and is used for touch hit testing. Otherwise the frame gets the background
 * and takes focus itself. A tap inside the target view toggles its focus and steps the value by
 * one. Focus gates rotary and wheel steps, which clamp the value, refresh the level text and
 * notify listeners.
 */
package com.heytap.wearable.support.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.heytap.wearable.R;
import androidx.core.view.ViewConfigurationCompat;
import com.heytap.wearable.support.util.HeyWidgetUtils;

import java.util.ArrayList;
import java.util.List;

public class HeyControllerView_6_0 extends FrameLayout {
    public static final String TAG = "ColorControllerView";

    public static final int TYPE_NORMAL = 0;

    public static final int TYPE_SEGMENT = 1;

    public HeyVolmunImageView leftImageView;
    public HeyVolmunImageView rightImageView;
    public HeyHorizontalProgressBar progressBar;
    public List<OnHeyProgressChangeListener> progressListeners;
    public OnBtnClickListener btnClickListener;

    public float scrollFactor;
    public int scrollAccumulator;

    public VibrateHelper vibrateHelper;
    /**
     * Stays null if the layout lacks that id, and then isRoundScreenLayout is false and the frame
     * itself is used.
     */
    public ViewGroup wrapperView;
    public TextView titleText;
    /**
     * Refreshed at construction, on button taps and on scroll steps; setProgress changes only the
     * bar.
     */
    public TextView levelText;
    public int stepWidth;

    public interface OnBtnClickListener {

        void onSubClick();

        void onAddClick();
    }

    public interface OnHeyProgressChangeListener {
        void onHeyProgressChange(int newProgress);
    }

    public HeyControllerView_6_0(Context context) {
        this(context, null);
    }

    public HeyControllerView_6_0(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HeyControllerView_6_0(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public HeyControllerView_6_0(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        View rootView = inflate(context, R.layout.hey_controller_layout_6_0, this);

        titleText = rootView.findViewById(R.id.hey_slider_title);
        levelText = rootView.findViewById(R.id.hey_slider_level);
        progressBar = rootView.findViewById(R.id.horizontalProgressBar);
        leftImageView = rootView.findViewById(R.id.iv_vol_sub);
        wrapperView = rootView.findViewById(R.id.hey_slider_controller_wrapper);

        // The text is read back from the bar after setting, so it shows whatever value the bar
        // kept.
        leftImageView.setOnClickListener(v -> {
            progressBar.setProgress(progressBar.getProgress() - 1);
            levelText.setText(String.valueOf(progressBar.getProgress()));
            if (btnClickListener != null) {
                btnClickListener.onSubClick();
            }
        });

        rightImageView = rootView.findViewById(R.id.iv_vol_add);
        rightImageView.setOnClickListener(v -> {
            progressBar.setProgress(progressBar.getProgress() + 1);
            levelText.setText(String.valueOf(progressBar.getProgress()));
            if (btnClickListener != null) {
                btnClickListener.onAddClick();
            }
        });

        applyStyledAttributes(context, attrs);

        // Set after the attributes are applied, so it shows the styled start value, or the bar's
        // default when attrs is null.
        levelText.setText(String.valueOf(progressBar.getProgress()));

        // The choice of view made focusable here must match the focus checks in
        // onGenericMotionEvent and onTouchEvent, which use the same test.
        if (isRoundScreenLayout()) {
            wrapperView.requestDisallowInterceptTouchEvent(true);
            wrapperView.setFocusable(true);
            wrapperView.setFocusableInTouchMode(true);
        } else {
            Drawable drawable = context.getResources().getDrawable(R.drawable.hey_controller_view_bg_6_0);
            setBackground(drawable);
            requestDisallowInterceptTouchEvent(true);
            setFocusable(true);
            setFocusableInTouchMode(true);
        }

        progressListeners = new ArrayList<>();

        scrollFactor = ViewConfigurationCompat.getScaledVerticalScrollFactor(ViewConfiguration.get(context), context);
        vibrateHelper = new VibrateHelper(getContext());
    }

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

        // Same 720-unit spread as the attribute range: min 0 and max 20 give a stepWidth of 36.
        stepWidth = 720 / (maxProgress - minProgress);

        typedArray.recycle();
    }

    /**
     * True only when the screen is round and the wrapper child was found.
     */
    public final boolean isRoundScreenLayout() {
        return HeyWidgetUtils.isScreenRound(getContext()) && wrapperView != null;
    }

    public HeyVolmunImageView getLeftImageView() {
        return leftImageView;
    }

    public TextView getLevelText() {
        return levelText;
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

    public TextView getTitleText() {
        return titleText;
    }

    @Override
    public void onDetachedFromWindowInternal() {
        super.onDetachedFromWindowInternal();

        if (vibrateHelper != null) {
            vibrateHelper.release();
        }
    }

    @Override
    public boolean onGenericMotionEvent(MotionEvent event) {
        // Focus is checked on the same view the constructor made focusable.
        if (isRoundScreenLayout() ? !wrapperView.hasFocus() : !hasFocus()) {
            return super.onGenericMotionEvent(event);
        }

        final float vScroll;
        if (event.isFromSource(InputDevice.SOURCE_CLASS_POINTER)) {
            vScroll = -event.getAxisValue(MotionEvent.AXIS_VSCROLL);
        } else if (event.isFromSource(InputDevice.SOURCE_ROTARY_ENCODER)) {
            vScroll = -event.getAxisValue(MotionEvent.AXIS_SCROLL);
        } else {
            vScroll = 0;
        }

        // At an end, scrolling outward or a zero scroll is consumed without touching the
        // accumulator.
        if ((getProgress() == progressBar.getMin() && vScroll <= 0) || (getProgress() == progressBar.getMax() && vScroll >= 0)) {
            return true;
        }

        int delta = (int) (vScroll * scrollFactor);
        scrollAccumulator += delta;
        // Example: with stepWidth 36, scaled deltas of 20 and then 20 give 40, which is over 36.
        // One step is taken and the remainder is discarded.
        if (Math.abs(scrollAccumulator) > stepWidth) {
            setProgress(scrollAccumulator > 0 ? (getProgress() + 1 >= progressBar.getMax() ? progressBar.getMax() : (getProgress() + 1)) :
                    ((getProgress() - 1 <= progressBar.getMin()) ? progressBar.getMin() : (getProgress() - 1)));
            // Keeps the level text in step with the clamped value before listeners run.
            levelText.setText(String.valueOf(progressBar.getProgress()));

            if (getProgress() > progressBar.getMin() && getProgress() < progressBar.getMax()) {
                // Vibrates only when the new value lies strictly between min and max.
                vibrateHelper.heytapVibrateMayRemoveBefore(302);
            }

            scrollAccumulator = 0;

            for (OnHeyProgressChangeListener listener : progressListeners) {
                listener.onHeyProgressChange(getProgress());
            }
        }
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // On a round layout, hit testing, width and focus all use the wrapper instead of the
        // frame.
        ViewGroup touchView = isRoundScreenLayout() ? wrapperView : this;

        float x = event.getX();
        float screenWidth = touchView.getMeasuredWidth();

        if (event.getAction() == MotionEvent.ACTION_UP) {
            // A lift on a hidden or disabled target is consumed and does nothing.
            if (touchView.getVisibility() == View.GONE || !touchView.isEnabled()) {
                return true;
            }

            float rawX = event.getRawX();
            float rawY = event.getRawY();

            int viewWidth = touchView.getMeasuredWidth();
            int viewHeight = touchView.getMeasuredHeight();

            int[] location = new int[2];
            touchView.getLocationOnScreen(location);
            int viewLeft = location[0];
            int viewTop = location[1];

            // Compares raw screen coordinates with the target's on-screen bounds, edges included,
            // so a finger released outside the target does nothing.
            boolean isTouchWrapper = (rawX >= viewLeft && rawX <= viewLeft + viewWidth && rawY >= viewTop
                    && rawY <= viewTop + viewHeight);
            if (isTouchWrapper) {
                // The first tap focuses the target, which opens rotary input, and the next tap
                // clears focus. Both taps also step the value.
                if (!touchView.hasFocus()) {
                    touchView.requestFocus();
                } else {
                    touchView.clearFocus();
                }

                // x is relative to this frame, while the halfway point comes from the target's
                // measured width.
                if (x <= screenWidth / 2) {
                    leftImageView.callOnClick();
                } else {

                    rightImageView.callOnClick();
                }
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
