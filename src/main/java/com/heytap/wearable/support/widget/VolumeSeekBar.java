/*
 * Draws a SeekBar as a rounded track with a filled progress bar, steps progress from crown or
 * scroll-wheel turns, and keeps a linked volume icon in step with one of four volume bands. The
 * platform listener set in initView handles touch: it sets trackTouchState to 0, forwards events
 * to heyListener and, on release, posts hideRunnable to set the state back to -1. Crown and wheel
 * events arrive through onGenericMotionEvent, which changes progress in whole steps and reports
 * each event to heyListener itself. startExpandAnim and endExpandAnim animate mOffsetExpandWidth,
 * which onDraw uses as half the track thickness in dp. onDraw also reads measuredHeight,
 * leftPadding and rotatedNegative90, which onMeasure and onSizeChanged set.
 */
package com.heytap.wearable.support.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.AnimatedVectorDrawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.animation.Interpolator;
import android.view.animation.PathInterpolator;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.heytap.wearable.R;
import androidx.core.view.ViewConfigurationCompat;

public class VolumeSeekBar extends SeekBar {
    /**
     * The same curve is used when the track thickens and when it thins again.
     */
    public static final Interpolator EXPAND_INTERPOLATOR = new PathInterpolator(0.3f, 0.0f, 0.1f, 1.0f);
    private static final String TAG = "VolumeSeekBar";
    /**
     * This field is static, so every instance shares it. onDraw uses it to choose which start
     * colour to look up.
     */
    public static boolean superVolumeEnabled;
    /**
     * The transition drawable that is now running. It is kept so that the next change of band can
     * stop it before the icon is replaced.
     */
    public AnimatedVectorDrawable mVolumeAnimation;
    /**
     * Set in onMeasure and onSizeChanged. onDraw centres the track vertically at half of this
     * value.
     */
    public int measuredHeight;
    /**
     * Set by initView. dpToPx and onDraw look up resources through it, so both need initView to
     * have run first.
     */
    public Context context;
    public Paint endPaint;
    public Handler handler;
    public Runnable hideRunnable;
    public HeySeekBar_6_0.HeyOnSeekBarChangeListener heyListener;
    /**
     * Lower limit for crown stepping. When it is positive, a step never lands below it, and being
     * at this value while turning down counts as reaching the end.
     */
    public int heyMin;
    public boolean isTrackingTouch;
    public boolean mDisabled;
    public Runnable mExpandRunnable;
    /**
     * Half the track thickness in dp: 5 at rest and 9 while expanded.
     */
    public float mOffsetExpandWidth;
    public Paint mOverlayPaint;
    public int mOverlayPaintAlpha;
    public float mScaleFactor;
    public boolean mStartTrack;
    public Paint mTrackPaint;
    public Path mTrackPath;
    public ImageView mVolumeImage;
    public VibrateHelper mVibrateHelper;
    public float mVolumeSeekBarOffset;
    /**
     * While false, onProgressChanged shows a still icon for the band. A touch start or a crown
     * step sets it to true, and nothing in this class sets it back to false.
     */
    public boolean mNeedVolumeIconAnim;
    /**
     * The progress from the previous change. onProgressChanged compares it with the new progress
     * to choose a transition animation.
     */
    public int mLastProgress;
    /**
     * Rounded scroll amount that has not yet added up to a step. It is cleared after each step.
     */
    public int accumulatedScroll;
    /**
     * Number of crown steps across the whole range. The default of 16 gives getMax() / 16 per
     * step.
     */
    public int crownMax;
    /**
     * Horizontal inset that onDraw applies only when the view is rotated by -90 degrees.
     */
    public float leftPadding;
    public boolean rotatedNegative90;
    public float scrollFactor;
    /**
     * -1 means no touch session and 0 means a touch session is active. While it is 0, progress
     * changes are forwarded to heyListener.
     */
    public int trackTouchState;
    /**
     * Delay before hideRunnable ends a touch session. It is 0 until endExpandAnim first runs and
     * sets it to 300.
     */
    public int trackingTouchSleepTime;

    static {
        superVolumeEnabled = true;
    }

    public VolumeSeekBar(Context context) {
        this(context, null);
    }

    public VolumeSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public VolumeSeekBar(Context context, AttributeSet attrs, int defStyle) {

        super(context, attrs, defStyle);
        this.mStartTrack = false;
        this.isTrackingTouch = false;
        this.mDisabled = false;
        this.mOffsetExpandWidth = 5.0f;
        this.mVolumeSeekBarOffset = 30.0f;
        this.leftPadding = 0.0f;
        this.handler = new Handler();
        this.mOverlayPaintAlpha = 255;
        this.mScaleFactor = 1.0f;
        this.trackTouchState = -1;
        this.trackingTouchSleepTime = 0;
        this.crownMax = 16;
        this.mTrackPath = new Path();
        // Ends the touch session after release. Once the state is back to -1, the next touch start
        // reports onStartTrackingTouch to heyListener again.
        this.hideRunnable = new Runnable() {
            @Override
            public void run() {
                VolumeSeekBar.this.mStartTrack = false;
                VolumeSeekBar.this.setTrackTouch(-1);
            }
        };
        // Posted 500 ms after each crown event, so the track thins only once the crown has stopped
        // turning for that long.
        this.mExpandRunnable = new Runnable() {
            @Override
            public void run() {
                VolumeSeekBar.this.runEndExpandAnim();
            }
        };
        initView(context);
    }

    private void runEndExpandAnim() {
        // Thins the track from 9 dp back to 5 dp over 300 ms, with no start delay.
        endExpandAnim(9.0f, 5.0f, 300, EXPAND_INTERPOLATOR, 0);
    }

    private synchronized void setTrackTouch(int trackTouch) {
        this.trackTouchState = trackTouch;
    }

    private void setTrackingTouchSleepTime(int sleepTime) {
        this.trackingTouchSleepTime = sleepTime;
    }

    /**
     * Multiplies by the screen density: 9 dp at a density of 2.0 gives 18 px.
     */
    public final float dpToPx(float dp) {
        return dp * context.getResources().getDisplayMetrics().density;
    }

    public final void initView(Context context) {
        this.context = context;
        // Removes the background drawable so that only the track drawn in onDraw shows.
        setBackgroundResource(0);
        mTrackPaint = new Paint();
        mTrackPaint.setFilterBitmap(false);
        mTrackPaint.setAntiAlias(true);
        // Converts raw AXIS_VSCROLL and AXIS_SCROLL values into pixel-like units before
        // onGenericMotionEvent adds them up.
        scrollFactor =
                ViewConfigurationCompat.getScaledVerticalScrollFactor(
                        ViewConfiguration.get(getContext()), getContext());
        mVibrateHelper = new VibrateHelper(getContext());

        mOverlayPaint = new Paint();
        mOverlayPaint.setFilterBitmap(false);
        mOverlayPaint.setAntiAlias(true);
        endPaint = new Paint();
        endPaint.setFilterBitmap(false);
        endPaint.setAntiAlias(true);
        // The widget's own listener. Callers register through setHeyOnSeekBarChangeListener,
        // because a second setOnSeekBarChangeListener call would replace this one and drop the
        // icon, expand and touch-state handling.
        setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                Log.d(TAG, "progress: " + progress + " ,fromUser: " + fromUser);
                if (mVolumeImage != null) {
                    Log.d(TAG, "mNeedVolumeIconAnim = " + mNeedVolumeIconAnim + "  progress = " + getProgress() + "  mLastProgress = " + mLastProgress + "  max = " + getMax());
                    if (mNeedVolumeIconAnim) {
                        // only animate the icon when the volume moves into another band
                        if (!((isMuteVolume(mLastProgress) && isMuteVolume(progress))
                                || (isLightVolume(mLastProgress) && isLightVolume(progress))
                                || (isMiddleVolume(mLastProgress) && isMiddleVolume(progress))
                                || (isHighVolume(mLastProgress) && isHighVolume(progress)))) {
                            // Stops the running transition before the drawable is swapped, so two
                            // transitions never overlap.
                            if (mVolumeAnimation != null && mVolumeAnimation.isRunning()) {
                                mVolumeAnimation.stop();
                            }
                            // The branches cover all twelve ordered pairs of distinct bands. For
                            // example, with a max of 15, going from 3 (light) to 12 (high) picks
                            // light_to_high.
                            if (isMuteVolume(mLastProgress) && isLightVolume(progress)) {
                                mVolumeImage.setImageDrawable(getResources().getDrawable(R.drawable.hey_volume_mute_to_light_anim));
                            } else if (isMuteVolume(mLastProgress) && isMiddleVolume(progress)) {
                                mVolumeImage.setImageDrawable(getResources().getDrawable(R.drawable.hey_volume_mute_to_middle_anim));
                            } else if (isMuteVolume(mLastProgress) && isHighVolume(progress)) {
                                mVolumeImage.setImageDrawable(getResources().getDrawable(R.drawable.hey_volume_mute_to_high_anim));
                            } else if (isLightVolume(mLastProgress) && isMuteVolume(progress)) {
                                mVolumeImage.setImageDrawable(getResources().getDrawable(R.drawable.hey_volume_light_to_mute_anim));
                            } else if (isLightVolume(mLastProgress) && isMiddleVolume(progress)) {
                                mVolumeImage.setImageDrawable(getResources().getDrawable(R.drawable.hey_volume_light_to_middle_anim));
                            } else if (isLightVolume(mLastProgress) && isHighVolume(progress)) {
                                mVolumeImage.setImageDrawable(getResources().getDrawable(R.drawable.hey_volume_light_to_high_anim));
                            } else if (isMiddleVolume(mLastProgress) && isMuteVolume(progress)) {
                                mVolumeImage.setImageDrawable(getResources().getDrawable(R.drawable.hey_volume_middle_to_mute_anim));
                            } else if (isMiddleVolume(mLastProgress) && isLightVolume(progress)) {
                                mVolumeImage.setImageDrawable(getResources().getDrawable(R.drawable.hey_volume_middle_to_light_anim));
                            } else if (isMiddleVolume(mLastProgress) && isHighVolume(progress)) {
                                mVolumeImage.setImageDrawable(getResources().getDrawable(R.drawable.hey_volume_middle_to_high_anim));
                            } else if (isHighVolume(mLastProgress) && isMuteVolume(progress)) {
                                mVolumeImage.setImageDrawable(getResources().getDrawable(R.drawable.hey_volume_high_to_mute_anim));
                            } else if (isHighVolume(mLastProgress) && isLightVolume(progress)) {
                                mVolumeImage.setImageDrawable(getResources().getDrawable(R.drawable.hey_volume_high_to_light_anim));
                            } else if (isHighVolume(mLastProgress) && isMiddleVolume(progress)) {
                                mVolumeImage.setImageDrawable(getResources().getDrawable(R.drawable.hey_volume_high_to_middle_anim));
                            }
                            // The cast relies on every transition resource being an
                            // AnimatedVectorDrawable.
                            mVolumeAnimation = (AnimatedVectorDrawable) mVolumeImage.getDrawable();
                            mVolumeAnimation.start();
                        }
                    } else if (getProgress() == 0) {
                        mVolumeImage.setImageDrawable(getResources().getDrawable(R.drawable.hey_volume_mute));
                    } else if (getProgress() < getMax() / 3) {
                        mVolumeImage.setImageDrawable(getResources().getDrawable(R.drawable.hey_volume_light));
                    } else if (getProgress() < (getMax() / 3) * 2) {
                        mVolumeImage.setImageDrawable(getResources().getDrawable(R.drawable.hey_volume_middle));
                    } else if (getProgress() <= getMax()) {
                        mVolumeImage.setImageDrawable(getResources().getDrawable(R.drawable.hey_volume_high));
                    }
                }
                // Updated even when no icon is attached, so the first animated change after
                // setHeyVolumeImage starts from the right band.
                mLastProgress = progress;
                // Changes are forwarded only during a touch session or under accessibility focus.
                // onGenericMotionEvent reports crown changes itself.
                if (trackTouchState == 0 || isAccessibilityFocused()) {
                    if (heyListener != null) {
                        heyListener.onProgressChanged(seekBar, progress, fromUser);
                    }
                }

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                isTrackingTouch = true;
                mStartTrack = true;
                mNeedVolumeIconAnim = true;

                // Cancels a pending hideRunnable, so touching again within the sleep time
                // continues the same session.
                handler.removeCallbacks(hideRunnable);
                startExpandAnim(5.0f, 9.0f);

                // The -1 check means heyListener gets onStartTrackingTouch once per session, even
                // if the platform reports several starts within it.
                if (trackTouchState == -1) {

                    setTrackTouch(0);
                    if (heyListener != null) {
                        heyListener.onStartTrackingTouch(seekBar);
                    }
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                isTrackingTouch = false;

                if (trackTouchState == 0) {
                    if (heyListener != null) {
                        heyListener.onStopTrackingTouch(seekBar);
                    }
                    // endExpandAnim sets trackingTouchSleepTime to 300 here, so the next line
                    // posts hideRunnable with that delay.
                    endExpandAnim(9.0f, 5.0f, 300, EXPAND_INTERPOLATOR, 0);
                    handler.postDelayed(hideRunnable, trackingTouchSleepTime);
                }
            }
        });
    }

    public final boolean isMuteVolume(int mVolume) {
        return mVolume <= 0;
    }

    public final boolean isLightVolume(int mVolume) {
        // Integer division sets the cut points: a max of 15 gives 5, so light is 1 to 4.
        return mVolume > 0 && mVolume < (getMax() / 3);
    }

    public final boolean isMiddleVolume(int mVolume) {
        return mVolume >= (getMax() / 3) && mVolume < (getMax() / 3) * 2;
    }

    public final boolean isHighVolume(int mVolume) {
        // With a max of 15 this starts at 10. The four tests split all progress values only when
        // getMax() is at least 3.
        return mVolume >= (getMax() / 3) * 2;
    }

    public void endExpandAnim(float start, float end, int duration, Interpolator interpolator, int delay) {
        // As a side effect, later touch releases wait 300 ms before hideRunnable runs.
        setTrackingTouchSleepTime(300);
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(start, end);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float animatedValue = (Float) animation.getAnimatedValue();
                Log.d(TAG, "endExpandAnim animatedValue: " + animatedValue);
                mOffsetExpandWidth = animatedValue;
                invalidate();
            }
        });
        valueAnimator.setDuration(duration);
        valueAnimator.setStartDelay(delay);
        valueAnimator.setInterpolator(interpolator);
        valueAnimator.start();
    }

    public synchronized int getCrownMax() {
        return this.crownMax;
    }

    public boolean getDisabled() {
        return this.mDisabled;
    }

    @Override
    public int getMaxHeight() {
        return super.getMaxHeight();
    }

    @Override
    public int getMinHeight() {
        return super.getMinHeight();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mVibrateHelper != null) {
            // Releases the vibration helper when the view leaves the window.
            mVibrateHelper.release();
        }
    }

    @Override
    public boolean onGenericMotionEvent(MotionEvent motionEvent) {
        // A disabled bar leaves crown and wheel turns to its parent.
        if (mDisabled) {
            return false;
        }

        float delta = 0.0f;
        // The axis value is negated so that a positive delta raises progress. Sources other than
        // pointer and rotary leave delta at 0.
        if (motionEvent.isFromSource(InputDevice.SOURCE_CLASS_POINTER)) {
            delta = -motionEvent.getAxisValue(MotionEvent.AXIS_VSCROLL);
        } else if (motionEvent.isFromSource(InputDevice.SOURCE_ROTARY_ENCODER)) {
            delta = -motionEvent.getAxisValue(MotionEvent.AXIS_SCROLL);
        }
        // Turning past an end changes nothing. The track still expands, the shrink timer restarts
        // and the event is consumed. A delta of 0 at either end also takes this path.
        if ((getProgress() == heyMin && delta <= 0) || (getProgress() == getMax() && delta >= 0)) {
            handler.removeCallbacks(mExpandRunnable);
            handler.postDelayed(mExpandRunnable, 500);
            if (mOffsetExpandWidth != 9.0f) {

                startExpandAnim(mOffsetExpandWidth, 9.0f);
            }
            return true;
        }

        // scroll is accumulated until it amounts to at least one step
        int v = Math.round(delta * scrollFactor);
        accumulatedScroll += v;
        int step = accumulatedScroll / 170;
        int progress = getProgress();
        if (step != 0) {

            // step / |step| keeps only the sign, so one step always moves getMax() / crownMax,
            // however large the scroll was. For example, max 160 and crownMax 16 give 10 per step.
            // A max below crownMax still moves 1, and a crownMax of 0 counts as 1.
            int increment = Math.max(1, getMax() / Math.max(1, this.crownMax));
            int newProgress = progress + ((step / Math.abs(step)) * increment);

            // Snaps to max when less than one more increment would fit. With a max of 160 and an
            // increment of 10, a progress of 145 becomes 155, then 165 > 160 sets it to 160.
            if (newProgress > getMax() || increment + newProgress > getMax()) {
                newProgress = getMax();
            } else if (newProgress < getMin()) {
                newProgress = getMin();
            }

            if ((heyMin > 0) && (newProgress <= heyMin)) {
                newProgress = heyMin;
            }
            if (newProgress >= getMax()) {
                newProgress = getMax();
            }
            // Set before setProgress, so the resulting onProgressChanged plays a band transition
            // instead of showing a still icon.
            mNeedVolumeIconAnim = true;
            setProgress(newProgress, true);
            handler.removeCallbacks(mExpandRunnable);
            handler.postDelayed(mExpandRunnable, 500);
            if (mOffsetExpandWidth != 9.0f) {

                startExpandAnim(mOffsetExpandWidth, 9.0f);
            }
            // Vibrates only for steps that land strictly between heyMin and max.
            if (newProgress > heyMin && newProgress < getMax()) {
                mVibrateHelper.heytapVibrate(302);
            }

            // Any leftover beyond one step is dropped, so a fast turn still moves only one
            // increment per event.
            accumulatedScroll = 0;
        }

        // Runs for every event that is not at an end, including ones that did not add up to a
        // step.
        if (heyListener != null) {
            heyListener.onProgressChanged(this, getProgress(), true);
        }
        return true;

    }


    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        measuredHeight = getMeasuredHeight();
        // The rotation must equal -90 exactly. Only then does onDraw add leftPadding.
        rotatedNegative90 = getRotation() == -90.0f;
        leftPadding = context.getResources().getDimension(R.dimen.hey_volume_seek_bar_left_padding);

    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        measuredHeight = h;
        // Redraws so the track is re-centred at the new height.
        invalidate();
    }

    public synchronized void setCrownMax(int max) {
        this.crownMax = max;
    }

    public void setDisabled(boolean disable) {
        this.mDisabled = disable;
    }

    public void setHeyMin(int min) {
        this.heyMin = min;
    }

    public void setHeyOnSeekBarChangeListener(HeySeekBar_6_0.HeyOnSeekBarChangeListener listener) {
        this.heyListener = listener;
    }

    public void setHeyVolumeImage(ImageView iv) {
        // Shows the still icon for the current band right away. The field must be set before
        // onProgressChanged can update the icon.
        this.mVolumeImage = iv;
        Log.d(TAG, "init: progress = " + getProgress());
        if (getProgress() == 0) {
            mVolumeImage.setImageDrawable(getResources().getDrawable(R.drawable.hey_volume_mute));
        } else if (getProgress() < getMax() / 3) {
            mVolumeImage.setImageDrawable(getResources().getDrawable(R.drawable.hey_volume_light));
        } else if (getProgress() < (getMax() / 3) * 2) {
            mVolumeImage.setImageDrawable(getResources().getDrawable(R.drawable.hey_volume_middle));
        } else if (getProgress() <= getMax()) {
            mVolumeImage.setImageDrawable(getResources().getDrawable(R.drawable.hey_volume_high));
        }
    }

    @Override
    public synchronized void setMax(int max) {
        super.setMax(max);
        // postInvalidate redraws the fill at its new ratio and can be called from a thread other
        // than the UI thread.
        postInvalidate();
    }

    @Override
    public synchronized void setProgress(int progress) {
        super.setProgress(progress);
    }

    public void startExpandAnim(float start, float end) {
        // A fixed 300 ms ease that moves mOffsetExpandWidth from start to end, redrawing on each
        // frame. Crown handling passes the current width as start so the growth continues from
        // where it is.
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(start, end);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float animatedValue = (Float) animation.getAnimatedValue();
                Log.d(TAG, "startExpandAnim animatedValue: " + animatedValue);
                mOffsetExpandWidth = animatedValue;
                invalidate();
            }
        });
        valueAnimator.setDuration(300);
        valueAnimator.setInterpolator(EXPAND_INTERPOLATOR);
        valueAnimator.start();
    }

    @Override
    public synchronized void onDraw(Canvas canvas) {
        Log.d(TAG, "mIsTrackingTouch: " + isTrackingTouch + " ,mIsStartTrack: " + mStartTrack + " ,mOffsetExpandWidth: " + mOffsetExpandWidth);

        float rX = dpToPx(mOffsetExpandWidth);
        float rY = measuredHeight / 2f;

        Log.d(TAG, "onDraw: offsetWidth = " + rX + "  halfHeight = " + rY);
        float startX = 0f;
        if (rotatedNegative90) {
            startX += leftPadding;
        }

        // Together with the translate, this keeps the track's right end at the view's right edge
        // when leftPadding is applied.
        float endX = getWidth() - startX;

        canvas.translate(startX, 0.0f);

        mTrackPaint.setColor(context.getColor(R.color.hey_volume_seekbar_background));

        float center = dpToPx(mVolumeSeekBarOffset);
        int startColor = context.getColor(superVolumeEnabled ? R.color.hey_super_volume_seekbar_progress_start
                : R.color.hey_volume_seekbar_background);
        int endColor = context.getColor(R.color.hey_super_volume_seekbar_progress_end);
        mOverlayPaint.setColor(context.getColor(R.color.hey_volume_seekbar_background));
        mOverlayPaint.setAlpha(mOverlayPaintAlpha);
        endPaint.setColor(context.getColor(R.color.hey_super_volume_seekbar_progress_end));

        float top = rY - rX;
        float bottom = rY + rX;
        canvas.drawRoundRect(0, top, endX, bottom, rX, rX, mTrackPaint);

        if (getMax() != 0) {

            // Fill length in pixels. For example, a progress of 40 out of 160 across an endX of
            // 200 gives 50.
            int progress = (int) (getProgress() / (float) getMax() * endX);
            mTrackPaint.setColor(context.getColor(R.color.hey_volume_seekbar_progress));

            if (progress <= rX) {
                // Fills the part of the left cap that lies left of x = progress. With a progress
                // of 0 the sweep is 0 and nothing is drawn. With a progress equal to rX the arc
                // runs from 90 to 270 degrees, which is the whole left half-disc.
                canvas.drawArc(0, top, rX * 2, bottom, (float) Math.toDegrees(Math.acos((progress - rX) / rX)),
                        (float) Math.toDegrees(Math.acos((rX - progress) / rX)) * 2, false, mTrackPaint);
            } else if (progress <= endX - rX) {
                canvas.drawArc(0, top, rX * 2, bottom, 90, 180, false, mTrackPaint);
                // The 0.3 px overlap with the cap stops a seam showing between the arc and the
                // rect.
                canvas.drawRect(rX - 0.3F, top, progress, bottom, mTrackPaint);
            } else {
                canvas.drawArc(0, top, rX * 2, bottom, 90, 180, false, mTrackPaint);
                canvas.drawRect(rX - 0.3F, top, endX - rX + 0.3F, bottom, mTrackPaint);
                // The path draws the left part of the right cap up to x = progress: an arc down
                // from the top, a line to the lower crossing point, and an arc back. When progress
                // equals endX, each arc sweeps 90 degrees and the whole cap is filled.
                mTrackPath.moveTo(endX - rX, top);
                mTrackPath.addArc(endX - 2 * rX, top, endX, bottom, 270,
                        (float) Math.toDegrees(Math.asin((progress - endX + rX) / rX)));
                float dY = (float) Math
                        .sqrt(Math.max(0.0, rX * rX - Math.pow(progress - endX + rX, 2)));// 由于精度问题出现NaN
                mTrackPath.lineTo(progress, rY + dY);
                mTrackPath.addArc(endX - 2 * rX, top, endX, bottom, 90,
                        (float) - Math.toDegrees(Math.asin((progress - endX + rX) / rX)));
                mTrackPath.lineTo(endX - rX, top);
                canvas.drawPath(mTrackPath, mTrackPaint);
                // mTrackPath is reused on every frame, so it is cleared here to keep old segments
                // out of the next draw.
                mTrackPath.reset();
            }
        }
    }

}
