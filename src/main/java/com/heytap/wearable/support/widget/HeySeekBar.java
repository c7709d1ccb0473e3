/*
 * A volume seek bar driven by touch and by rotary or mouse-wheel scrolling. Its progress drawable
 * has an icon layer that swaps between mute and volume when progress crosses zero. Scroll events
 * are summed until they reach a threshold, then progress moves by one step of max divided by
 * crownMax, with a short vibration when it lands between the ends. A floor, heyMin, applies to
 * both input paths, and touches left of the matching fraction of the width pin progress to it.
 * Changes are passed on to an optional HeyOnSeekBarChangeListener.
 */
package com.heytap.wearable.support.widget;

import android.content.Context;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.SeekBar;

import com.heytap.wearable.R;
import androidx.core.view.ViewConfigurationCompat;

/**
 * 调节音量的SeekBar
 */
public class HeySeekBar extends SeekBar {

    /**
     * Optional; every callback checks it for null before use.
     */
    public HeyOnSeekBarChangeListener listener;
    public LayerDrawable mLayerDrawable;
    /**
     * The last progress seen by the change callback, used to detect crossing zero; it starts at 0.
     */
    public int lastProgress;
    public float scrollFactor;
    /**
     * Scaled scroll units gathered across events until one step's worth is reached, then reset
     * after each step.
     */
    public int scrollAccumulator;

    /**
     * Set on ACTION_DOWN so that onStartTrackingTouch is forwarded only for drags that began as
     * touches.
     */
    public boolean userTouching;
    /**
     * The number of crown steps that span the full range; the default is 16.
     */
    public int crownMax = 16;
    public VibrateHelper vibrateHelper;
    /**
     * heyMin as a fraction of max, set by setHeyMin and read by onTouchEvent.
     */
    public float minProgressRatio;
    public int heyMin;

    public HeySeekBar(Context context) {
        super(context);
        init();
    }

    public HeySeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public HeySeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }


    public final void init() {

        setPadding(0, 0, 0, 0);
        setThumbOffset(0);

        // With no thumb and no padding, the progress drawable fills the whole view.
        setThumb(null);
        setProgressDrawable(getContext().getResources().getDrawable(R.drawable.hey_seekbar_drawable));

        setBackground(null);
        setFocusable(true);
        setFocusableInTouchMode(true);
        // Focus is needed because onGenericMotionEvent ignores scroll input while the view is
        // unfocused.
        requestFocus();


        scrollFactor = ViewConfigurationCompat.getScaledVerticalScrollFactor(ViewConfiguration.get(getContext()),
                getContext());

        // The cast requires hey_seekbar_drawable to be a LayerDrawable that has a layer with id
        // hey_vol.
        mLayerDrawable = (LayerDrawable) getProgressDrawable();

        if (getProgress() <= 0) {
            mLayerDrawable.setDrawableByLayerId(R.id.hey_vol, getContext().getDrawable(R.drawable.hey_mute));
        }

        vibrateHelper = new VibrateHelper(getContext());

        setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                // The icon is swapped only when progress crosses zero, so moves between nonzero
                // values leave the layer alone.
                if (progress <= 0 && lastProgress > 0) {
                    mLayerDrawable.setDrawableByLayerId(R.id.hey_vol, getContext().getDrawable(R.drawable.hey_mute));
                } else if (lastProgress <= 0 && progress > 0) {
                    mLayerDrawable.setDrawableByLayerId(R.id.hey_vol, getContext().getDrawable(R.drawable.hey_volume));
                }

                lastProgress = progress;

                if (listener != null) {
                    listener.onProgressChanged(seekBar, progress, fromUser);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                if (listener != null && userTouching) {
                    listener.onStartTrackingTouch(seekBar);
                }

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (listener != null) {
                    listener.onStopTrackingTouch(seekBar);
                    userTouching = false;
                }
            }
        });
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Releases the helper created in init.
        if (vibrateHelper != null) {
            vibrateHelper.release();
        }
    }

    @Override
    public boolean onGenericMotionEvent(MotionEvent event) {
        if (!hasFocus()) {
            return super.onGenericMotionEvent(event);
        }

        float vScroll;
        if (event.isFromSource(InputDevice.SOURCE_CLASS_POINTER)) {
            vScroll = -event.getAxisValue(MotionEvent.AXIS_VSCROLL);
        } else if (event.isFromSource(InputDevice.SOURCE_ROTARY_ENCODER)) {
            vScroll = -event.getAxisValue(MotionEvent.AXIS_SCROLL);
        } else {
            vScroll = 0;
        }

        // At the floor and scrolling down or not at all, or at max and scrolling up or not at all:
        // the event is consumed and nothing changes.
        if ((getProgress() == heyMin && vScroll <= 0) || (getProgress() == getMax() && vScroll >= 0)) {
            return true;
        }

        // Rounding happens per event, and 170 scaled units are needed for a step. With a factor of
        // 64 and one unit per event, the sum reaches 192 on the third event and gives increment 1.
        // Integer division truncates toward zero, so opposite scrolls cancel inside the sum.
        int delta = Math.round(vScroll * scrollFactor);
        scrollAccumulator += delta;
        int increment = scrollAccumulator / 170;
        int currentProgress = getProgress();
        if (increment != 0) {
            // Only the sign of increment is used, so each event moves by exactly one step of
            // getMax() / crownMax, e.g. 100 / 16 = 6. A max below crownMax still steps 1, and a
            // crownMax of 0 counts as 1.
            int step = Math.max(1, getMax() / Math.max(1, crownMax));
            currentProgress = currentProgress + (increment / Math.abs(increment)) * step;
            // Snaps to max when less than one step remains: with max 100 and step 6, a move from
            // 90 lands on 96, and the next move goes to 100 rather than 102.
            if (currentProgress > getMax() || currentProgress + step > getMax()) {
                currentProgress = getMax();
            } else if (currentProgress < getMin()) {
                currentProgress = getMin();
            }
            // heyMin is enforced only when it is positive; otherwise getMin() above is the floor.
            if (heyMin > 0) {
                if (currentProgress <= heyMin) {
                    currentProgress = heyMin;
                }
            }
            if (currentProgress >= getMax()) {
                currentProgress = getMax();
            }
            // The second argument animates the move.
            setProgress(currentProgress, true);
            if (currentProgress > heyMin && currentProgress < getMax()) {
                // No vibration when the bar lands on either end.
                vibrateHelper.heytapVibrate(302);
            }
            scrollAccumulator = 0;
        }

        // Runs for every event that gets past the early return, even when the accumulator has not
        // yet produced a step.
        if (listener != null) {
            listener.onProgressChanged(this, getProgress(), true);
        }
        return true;
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (MotionEvent.ACTION_DOWN == event.getAction()) {
            userTouching = true;
        }
        // The touch position as a fraction of the width: x 30 on a 150-wide bar gives 0.2.
        float rawPercent = event.getX() / getWidth();
        // With heyMin 20 and max 100, any touch in the left fifth of the bar pins progress to 20.
        if (heyMin > 0 && rawPercent <= minProgressRatio) {
            if (getProgress() != heyMin) {
                setProgress(heyMin);
            }
            // Stops the parent from taking over the gesture while it is in the pinned zone.
            getParent().requestDisallowInterceptTouchEvent(true);
            // A lift here ends the drag as a cancel, which stops tracking without moving the bar
            // off heyMin.
            if (event.getAction() == MotionEvent.ACTION_UP) {
                event.setAction(MotionEvent.ACTION_CANCEL);
                super.onTouchEvent(event);
            }
            return true;
        }

        return super.onTouchEvent(event);
    }


    public void setHeyOnSeekBarChangeListener(HeyOnSeekBarChangeListener listener) {
        this.listener = listener;
    }

    public interface HeyOnSeekBarChangeListener {

        void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser);

        void onStartTrackingTouch(SeekBar seekBar);

        void onStopTrackingTouch(SeekBar seekBar);

    }


    /**
     * 同步
     *
     * @return 设置最大单次偏移百分比
     */
    public synchronized int getCrownMax() {
        return crownMax;
    }

    /**
     * @param crownMax 设置最大单次偏移百分比
     */
    public synchronized void setCrownMax(int crownMax) {
        this.crownMax = crownMax;
    }

    public void setHeyMin(int heyMin) {
        this.heyMin = heyMin;
        // Uses the max in effect at the time of the call, e.g. 20 / 100 = 0.2; float division
        // avoids truncating to 0.
        minProgressRatio = (float) heyMin / (float) getMax();
    }
}
