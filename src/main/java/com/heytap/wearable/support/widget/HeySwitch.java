/*
 * Draws a toggle switch on a canvas: a rounded bar, a round knob made of an outer ring and an
 * inner disc, and a spinning loading drawable shown in the knob's place while loading. Each drawn
 * quantity is a field with a getter and an invalidating setter, so ObjectAnimator can drive it by
 * property name. setChecked animates those fields when the view is laid out, attached and touched,
 * and otherwise sets their end values at once. onMeasure resets them from the checked state, and
 * onDraw turns them into rectangles, mirroring the knob's side for right-to-left layouts. With the
 * loading style on, a release or hover exit starts the loading animation, and setChecked or
 * stopLoading ends it.
 */
package com.heytap.wearable.support.widget;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.LinearInterpolator;
import android.view.animation.PathInterpolator;
import android.widget.Checkable;
import android.widget.CompoundButton;
import android.widget.Switch;

import com.heytap.wearable.R;
import com.heytap.wearable.support.util.HeyDarkModeUtil;

public class HeySwitch extends CompoundButton implements Checkable {


    /**
     * Created once in initPaints; onDraw sets color and alpha on every draw, so nothing carries
     * over between frames.
     */
    public Paint barPaint;
    public Paint outerCirclePaint;
    public Paint innerCirclePaint;

    /**
     * barRect holds the knob's outer box, not the bar, and is recomputed in each onDraw;
     * circleRect is that box inset by the ring stroke, used for the inner disc.
     */
    public RectF barRect = new RectF();
    public RectF circleRect = new RectF();

    /**
     * The check animation runs only while both flags are true; both are set on attach and cleared
     * on detach.
     */
    public boolean laidOut;
    public boolean attachedToWindow;
    public boolean loading = false;
    /**
     * Replaced by a new set on every animated check change.
     */
    public AnimatorSet checkAnimator = new AnimatorSet();
    /**
     * Both sets are built lazily and reused while loadingAnimatorReady and stopAnimatorReady stay
     * true; detaching clears those flags, so the sets are rebuilt on the next use.
     */
    public AnimatorSet loadingAnimator;
    public AnimatorSet stopLoadingAnimator;
    /**
     * Uniform knob scale around its center; startLoading animates it to 0 so only the loading
     * drawable shows, and stopLoading puts it back to 1.
     */
    public float circleScale = 1.0f;
    /**
     * Horizontal stretch of the knob, 1 to 1.3 and back during the check animation; onDraw grows
     * the knob from one edge rather than from its center.
     */
    public float circleScaleX = 1.0f;
    /**
     * Knob offset in pixels from the left padding, from 0 to circleMaxTranslation.
     */
    public int circleTranslation;
    /**
     * Set once in the constructor from the style dimensions.
     */
    public int circleMaxTranslation;
    /**
     * Loading drawable alpha from 0 to 1, mapped to 0..255 in onDraw; the scale and the rotation
     * in degrees are applied around the knob center.
     */
    public float loadingAlpha;
    public float loadingScale;
    public float loadingRotation;
    /**
     * Current bar color; the check animation interpolates it as ARGB between the checked and
     * unchecked colors.
     */
    public int barColor;
    /**
     * 1 when unchecked and 0 when checked, so the inner disc shows only in the unchecked state.
     */
    public float innerCircleAlpha;
    /**
     * When true, a release performs a click without toggling; see onTouchEvent.
     */
    public boolean notPlayAnimator;
    /**
     * Loaded from resources on the first draw and then reused.
     */
    public Drawable loadingDrawable;

    public OnLoadingStateChangedListener onLoadingStateChangedListener;

    /**
     * Called from startLoading and stopLoading only when the loading state actually flips, so a
     * repeated start or stop gives no second callback.
     */
    public interface OnLoadingStateChangedListener {
        void onStartLoading();
        void onStopLoading();
    }

    /**
     * When false, onTouchEvent returns false right after recording the touch, so no click,
     * vibration or loading happens.
     */
    public boolean touchEnable = true;
    /**
     * Created on the first vibrating release, then released and dropped on detach.
     */
    public VibrateHelper vibrateHelper;
    public boolean vibrateEnable;
    /**
     * Set by the first touch event and by setHasTouched; until it is true, setChecked jumps to the
     * new state without animating.
     */
    public boolean touched;

    public boolean loadingAnimatorReady;
    public boolean stopAnimatorReady;

    /**
     * Read from the style in the constructor, in pixels or as colors; each missing attribute
     * becomes 0.
     */
    public int barWidth;
    public int barHeight;
    public int outerCircleStrokeWidth;
    public int barUncheckedColor;
    public int barCheckedColor;
    public int outerCircleWidth;
    public int outerCircleColor;
    public int innerCircleWidth;
    public int innerCircleColor;
    public int circlePadding;

    /**
     * Used by onDraw in place of the normal colors while the view is disabled.
     */
    public int barUncheckedDisabledColor;
    public int barCheckedDisabledColor;
    public int innerCircleUncheckedDisabledColor;
    public int innerCircleCheckedDisabledColor;
    public int outerCircleCheckedDisabledColor;
    public int outerCircleUncheckedDisabledColor;
    /**
     * Insets of the drawn bar inside the barWidth by barHeight view.
     */
    public int barPaddingHorizontal;
    public int barPaddingVertical;
    public boolean loadingStyle;

    public HeySwitch(Context context) {
        this(context, null);
    }

    public HeySwitch(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HeySwitch(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        HeyDarkModeUtil.setForceDarkAllow(this, false);

        // Attributes fall back to the HeySwitchStyle style resource when neither the XML nor the
        // theme attribute sets them.
        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.HeySwitch, defStyleAttr, R.style.HeySwitchStyle);

        barWidth = a.getDimensionPixelSize(R.styleable.HeySwitch_barWidth, 0);
        barHeight = a.getDimensionPixelSize(R.styleable.HeySwitch_barHeight, 0);
        outerCircleStrokeWidth = a.getDimensionPixelSize(R.styleable.HeySwitch_outerCircleStrokeWidth, 0);
        barUncheckedColor = a.getColor(R.styleable.HeySwitch_barUncheckedColor, 0);
        barCheckedColor = a.getColor(R.styleable.HeySwitch_barCheckedColor, 0);
        outerCircleWidth = a.getDimensionPixelOffset(R.styleable.HeySwitch_outerCircleWidth, 0);
        outerCircleColor = a.getColor(R.styleable.HeySwitch_outerCircleColor, 0);
        innerCircleWidth = a.getDimensionPixelSize(R.styleable.HeySwitch_innerCircleWidth, 0);
        innerCircleColor = a.getColor(R.styleable.HeySwitch_innerCircleColor, 0);
        circlePadding = a.getDimensionPixelSize(R.styleable.HeySwitch_circlePadding, 0);

        barUncheckedDisabledColor = a.getColor(R.styleable.HeySwitch_barUncheckedDisabledColor, 0);
        barCheckedDisabledColor = a.getColor(R.styleable.HeySwitch_barCheckedDisabledColor, 0);
        innerCircleUncheckedDisabledColor = a.getColor(R.styleable.HeySwitch_innerCircleUncheckedDisabledColor, 0);
        innerCircleCheckedDisabledColor = a.getColor(R.styleable.HeySwitch_innerCircleCheckedDisabledColor, 0);
        outerCircleCheckedDisabledColor = a.getColor(R.styleable.HeySwitch_outerCircleCheckedDisabledColor, 0);
        outerCircleUncheckedDisabledColor = a.getColor(R.styleable.HeySwitch_outerCircleUncheckedDisabledColor, 0);
        barPaddingHorizontal = a.getDimensionPixelSize(R.styleable.HeySwitch_heyBarPaddingHorizontal, 0);
        barPaddingVertical = a.getDimensionPixelSize(R.styleable.HeySwitch_heyBarPaddingVertical, 0);
        loadingStyle = a.getBoolean(R.styleable.HeySwitch_isLoaddingStyle, false);

        // Knob travel across the bar, e.g. barWidth 40, circlePadding 2 and outerCircleWidth 20
        // give 40 - 4 - 20 = 16 pixels; it is not recomputed if those fields change later.
        circleMaxTranslation = barWidth - circlePadding * 2 - outerCircleWidth;
        setScaleX(1.0f);
        setScaleY(1.0f);

        // Every attribute has been read by now, so the array can go back to the pool.
        a.recycle();
        initPaints();
    }

    public final void initPaints() {
        barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        outerCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        innerCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    public final boolean isRtl() {
        return getLayoutDirection() == LAYOUT_DIRECTION_RTL;
    }

    @Override
    public boolean dispatchHoverEvent(MotionEvent event) {
        // In loading style, a hover leaving the view starts loading; startLoading itself ignores a
        // disabled view and a second start.
        if (loadingStyle && event.getAction() == MotionEvent.ACTION_HOVER_EXIT) {
            startLoading();
        }
        return super.dispatchHoverEvent(event);
    }

    @Override
    public CharSequence getAccessibilityClassName() {
        // Accessibility services see this view as a standard Switch.
        return Switch.class.getName();
    }

    /**
     * @return the bar Color
     */

    public int getBarColor() {
        return barColor;
    }

    /**
     * @return the circle scale
     */

    public float getCircleScale() {
        return circleScale;
    }

    /**
     * @return the circle scale on Horizontal
     */

    public float getCircleScaleX() {
        return circleScaleX;
    }

    /**
     * @return the circle translation
     */

    public int getCircleTranslation() {
        return circleTranslation;
    }

    /**
     * @return the inner circle alpha
     */

    public float getInnerCircleAlpha() {
        return innerCircleAlpha;
    }

    /**
     * @return the loading alpha value
     */

    public float getLoadingAlpha() {
        return loadingAlpha;
    }

    /**
     * @return the loading rotation
     */

    public float getLoadingRotation() {
        return loadingRotation;
    }

    /**
     * @return the loading scale
     */

    public float getLoadingScale() {
        return loadingScale;
    }

    /**
     * @return the view state that touched or not

     */
    public boolean hasTouched() {
        return touched;
    }

    /**
     * @return the view state that loading or not
     */
    public boolean isLoading() {
        return loading;
    }

    @Override
    public void jumpDrawablesToCurrentState() {
        super.jumpDrawablesToCurrentState();
        // Ending the set jumps every animated field to its end value, so a state restore shows no
        // animation.
        if (checkAnimator != null && checkAnimator.isStarted())
            checkAnimator.end();
    }


    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        attachedToWindow = true;
        laidOut = true;
        // The endless spin was cancelled on detach, so it is restarted here if the view is still
        // loading.
        if (loading && loadingAnimator != null) {
            loadingAnimator.start();
        }
    }


    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        attachedToWindow = false;
        laidOut = false;
        // Clearing the flags makes the next startLoading and stopLoading build fresh animator
        // sets.
        loadingAnimatorReady = false;
        stopAnimatorReady = false;
        // The endless loading spin stops with the view and starts again on the next attach.
        if (loadingAnimator != null) {
            loadingAnimator.cancel();
        }
        if (vibrateHelper != null) {
            vibrateHelper.release();
            vibrateHelper = null;
        }
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        laidOut = true;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Every measure pass puts the knob, inner disc alpha and bar color at their rest values:
        // LTR checked or RTL unchecked puts the knob at full travel, the other two cases at 0.
        circleTranslation = (isRtl() ? !isChecked() : isChecked()) ? circleMaxTranslation : 0;
        innerCircleAlpha = isChecked() ? 0 : 1f;
        barColor = isChecked() ? barCheckedColor : barUncheckedColor;
        // The measure specs are ignored; the view is always barWidth by barHeight.
        setMeasuredDimension(barWidth, barHeight);
    }

    @Override
    public void onDraw(Canvas canvas) {
        float circleScaleLeft;
        float circleScaleRight;

        // The knob is anchored on one edge and stretched by circleScaleX from it; e.g. LTR checked
        // with barWidth 40, padding 2, travel 16 and translation 16 gives right = 38, and a knob
        // width 20 at scaleX 1.3 gives left = 38 - 26 = 12, so the knob stretches back toward the
        // center.
        if (isChecked()) {
            if (!isRtl()) {
                circleScaleRight = barWidth - circlePadding - (circleMaxTranslation - circleTranslation);
                circleScaleLeft = circleScaleRight - outerCircleWidth * circleScaleX;
            } else {
                circleScaleLeft = circlePadding + circleTranslation;
                circleScaleRight = circleScaleLeft + outerCircleWidth * circleScaleX;
            }
        } else {
            if (isRtl()) {
                circleScaleRight = barWidth - circlePadding - (circleMaxTranslation - circleTranslation);
                circleScaleLeft = circleScaleRight - outerCircleWidth * circleScaleX;
            } else {
                circleScaleLeft = circlePadding + circleTranslation;
                circleScaleRight = circleScaleLeft + outerCircleWidth * circleScaleX;
            }
        }

        // The knob is outerCircleWidth tall and centered vertically in the view.
        float barTop = (barHeight - outerCircleWidth) / 2f;
        barRect.set(circleScaleLeft, barTop, circleScaleRight, barTop + outerCircleWidth);
        circleRect.set(barRect.left + outerCircleStrokeWidth, barRect.top + outerCircleStrokeWidth, barRect.right - outerCircleStrokeWidth, barRect.bottom - outerCircleStrokeWidth);

        canvas.save();
        barPaint.setColor(barColor);
        if (!isEnabled()) {
            barPaint.setColor(isChecked() ? barCheckedDisabledColor : barUncheckedDisabledColor);
        }

        // Half the view height as the corner radius gives the bar round ends.
        float barRoundRadius = barHeight / 2f;
        canvas.drawRoundRect(barPaddingHorizontal, barPaddingVertical, barWidth - barPaddingHorizontal, barHeight - barPaddingVertical, barRoundRadius, barRoundRadius, barPaint);
        canvas.restore();
        canvas.save();
        // The loading drawable is scaled and rotated around the knob center and fills the knob
        // box; at loadingAlpha 0 it draws nothing visible.
        canvas.scale(loadingScale, loadingScale, barRect.centerX(), barRect.centerY());
        canvas.rotate(loadingRotation, barRect.centerX(), barRect.centerY());
        if (loadingDrawable == null) {
            loadingDrawable = getContext().getResources().getDrawable(R.drawable.switch_loading);
        }
        if (loadingDrawable != null) {
            loadingDrawable.setBounds((int) barRect.left, (int) barRect.top, (int) barRect.right, (int) barRect.bottom);
            loadingDrawable.setAlpha((int) (255 * loadingAlpha));
            loadingDrawable.draw(canvas);
        }
        canvas.restore();

        canvas.save();
        // At circleScale 0 the ring and the disc shrink to nothing, which is how the knob
        // disappears while loading.
        canvas.scale(circleScale, circleScale, barRect.centerX(), barRect.centerY());

        if (isEnabled()) {
            outerCirclePaint.setColor(outerCircleColor);
        } else {
            outerCirclePaint.setColor(isChecked() ? outerCircleCheckedDisabledColor : outerCircleUncheckedDisabledColor);
        }
        // Half the knob height as the radius draws a circle at scaleX 1 and a pill while
        // stretched.
        float outerCircleRadius = outerCircleWidth / 2f;
        canvas.drawRoundRect(barRect, outerCircleRadius, outerCircleRadius, outerCirclePaint);
        canvas.restore();

        canvas.save();
        canvas.scale(circleScale, circleScale, barRect.centerX(), barRect.centerY());
        float innerCircleRadius = innerCircleWidth / 2f;
        innerCirclePaint.setColor(innerCircleColor);
        if (!isEnabled()) {
            innerCirclePaint.setColor(isChecked() ? innerCircleCheckedDisabledColor : innerCircleUncheckedDisabledColor);
        }
        // Alpha is set after the color because Paint.setColor also replaces the alpha.
        innerCirclePaint.setAlpha((int) (255 * innerCircleAlpha));
        canvas.drawRoundRect(circleRect, innerCircleRadius, innerCircleRadius, innerCirclePaint);
        canvas.restore();
    }


    @Override
    public void setChecked(boolean checked) {
        // Any call, even one with the current state, ends loading first.
        if (isLoading()) {
            stopLoading();
        }
        if (checked == isChecked()) {
            return;
        }
        super.setChecked(checked);
        // Reads the state back, since the change listener called inside super.setChecked may have
        // changed it again.
        checked = isChecked();

        // Programmatic changes before any touch, or while detached or not laid out, jump straight
        // to the end state.
        if (laidOut && attachedToWindow && touched) {
            // A fresh set for each change, so animators of earlier changes do not run along.
            checkAnimator.cancel();
            checkAnimator = new AnimatorSet();
            // Set on the AnimatorSet, so every child animator uses this curve.
            PathInterpolator interpolator = new PathInterpolator(0.30f, 0.00f, 0.10f, 1.00f);
            checkAnimator.setInterpolator(interpolator);
            // The stretch runs 133 ms up and then 250 ms down after a 133 ms delay, ending
            // together with the 383 ms translation.
            ObjectAnimator circleScaleXAnimator = ObjectAnimator.ofFloat(this, "circleScaleX", 1.00f, 1.30f);
            circleScaleXAnimator.setDuration(133);
            ObjectAnimator circleScaleXAnimator2 = ObjectAnimator.ofFloat(this, "circleScaleX", 1.30f, 1.00f);
            circleScaleXAnimator2.setStartDelay(133);
            circleScaleXAnimator2.setDuration(250);
            // Starts from the current offset, so reversing mid-animation continues smoothly; the
            // target is full travel for LTR checked or RTL unchecked, else 0.
            ObjectAnimator circleTranslationAnimator = ObjectAnimator.ofInt(this, "circleTranslation", getCircleTranslation(), isRtl() ? !checked ? circleMaxTranslation : 0 : checked ? circleMaxTranslation : 0);
            circleTranslationAnimator.setDuration(383);
            // The inner disc fades out on check and in on uncheck within 100 ms, well before the
            // knob arrives.
            ObjectAnimator innerCircleAlphaAnimator = ObjectAnimator.ofFloat(this, "innerCircleAlpha", getInnerCircleAlpha(), checked ? 0 : 1f);
            innerCircleAlphaAnimator.setDuration(100);
            // ofArgb interpolates per channel, so the bar passes through in-between colors instead
            // of mixed integer values.
            ObjectAnimator barColorAnimator = ObjectAnimator.ofArgb(this, "barColor", getBarColor(), checked ? (barCheckedColor) : barUncheckedColor);
            barColorAnimator.setDuration(450);
            checkAnimator.play(circleScaleXAnimator).with(circleScaleXAnimator2).with(circleTranslationAnimator).with(innerCircleAlphaAnimator).with(barColorAnimator);
            if (checkAnimator.isRunning()) {
                checkAnimator.cancel();
            }
            checkAnimator.start();
        } else {
            if (checkAnimator != null) {
                checkAnimator.cancel();
            }
            // Cancelling first keeps a running animation from overwriting these end values.
            setCircleTranslation((isRtl() ? !checked : checked) ? circleMaxTranslation : 0);
            setInnerCircleAlpha(checked ? 0 : 1f);
            setBarColor(checked ? barCheckedColor : barUncheckedColor);
        }
        invalidate();
    }

    /**
     * These setters are what ObjectAnimator calls by property name, e.g. "barColor" calls
     * setBarColor; each one invalidates so every animation frame redraws.
     */
    public void setBarColor(int barColor) {
        this.barColor = barColor;
        invalidate();
    }

    public void setCircleScale(float circleScale) {
        this.circleScale = circleScale;
        invalidate();
    }

    public void setCircleScaleX(float circleScaleX) {
        this.circleScaleX = circleScaleX;
        invalidate();
    }

    public void setCircleTranslation(int circleTranslation) {
        this.circleTranslation = circleTranslation;
        invalidate();
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
    }

    /**
     * Lets a caller turn on the check animation without a prior touch.
     */
    public void setHasTouched(boolean hasTouched) {
        this.touched = hasTouched;
    }

    public void setInnerCircleAlpha(float alpha) {
        innerCircleAlpha = alpha;
        invalidate();
    }

    public void setLaidOut() {
        laidOut = true;
    }

    public void setLoadingAlpha(float loadingAlpha) {
        this.loadingAlpha = loadingAlpha;
        invalidate();
    }

    public void setLoadingRotation(float loadingRotation) {
        this.loadingRotation = loadingRotation;
        invalidate();
    }

    public void setLoadingScale(float loadingScale) {
        this.loadingScale = loadingScale;
        invalidate();
    }

    public void setLoadingStyle(boolean loadingStyle) {
        this.loadingStyle = loadingStyle;
    }

    public void setOnLoadingStateChangedListener(OnLoadingStateChangedListener onLoadingStateChangedListener) {
        this.onLoadingStateChangedListener = onLoadingStateChangedListener;
    }

    public void setTouchEnable(boolean touchEnable) {
        this.touchEnable = touchEnable;
    }

    /**
     * Enables one vibration on each release while the view is enabled.
     */
    public void setVirbateEnable(boolean enable) {
        this.vibrateEnable = enable;
    }


    public void setmNotPlayAnimator(boolean notPlayAnimator) {
        this.notPlayAnimator = notPlayAnimator;
    }

    @Override
    public void toggle() {
        // Clicks while loading do not change the checked state.
        if (isLoading()) {
            return;
        }
        setChecked(!isChecked());
    }

    /**
     * This method is called when this view receive a touch event.
     *
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Recorded for every touch event, even when touch is disabled below.
        if (!touched) {
            touched = true;
        }
        if (!touchEnable) {
            return false;
        }
        // Only the release vibrates, and only while enabled; the helper is made on first use.
        if (vibrateEnable && isEnabled()
                && event.getAction() == MotionEvent.ACTION_UP) {
            if (vibrateHelper == null) {
                vibrateHelper = new VibrateHelper(getContext());
            }
            vibrateHelper.heytapVibrate(300);
        }
        if (notPlayAnimator) {
            // The release reaches super as a cancel, so the click fires once, from here, and the
            // switch does not toggle or animate.
            if (event.getAction() == MotionEvent.ACTION_UP) {
                callOnClick();
                event.setAction(MotionEvent.ACTION_CANCEL);
            }
            return super.onTouchEvent(event);
        }
        // A disabled switch consumes the touch events but never reaches the click handling.
        if (!isEnabled()) {
            return true;
        }
        // Loading starts before super handles the release, so the click that follows reaches
        // toggle while loading and changes nothing.
        if (loadingStyle && event.getAction() == MotionEvent.ACTION_UP) {
            startLoading();
        } else {
            return super.onTouchEvent(event);
        }
        return super.onTouchEvent(event);
    }


    /**
     * Start Loading
     */

    public void startLoading() {
        // A disabled switch never starts loading.
        if (!isEnabled()) {
            return;
        }
        if (!loadingAnimatorReady) {
            PathInterpolator interpolator = new PathInterpolator(0.30f, 0.00f, 0.10f, 1.00f);
            loadingAnimator = new AnimatorSet();

            // The knob shrinks to nothing in 10 ms while the loading drawable grows from half size
            // over 200 ms and fades in over 550 ms.
            ObjectAnimator circleAnimator = ObjectAnimator.ofFloat(this, "circleScale", 1.00f, 0.00f);
            circleAnimator.setInterpolator(interpolator);
            circleAnimator.setDuration(10);

            ObjectAnimator loadingScaleAnimator = ObjectAnimator.ofFloat(this, "loadingScale", 0.50f, 1.00f);
            loadingScaleAnimator.setInterpolator(interpolator);
            loadingScaleAnimator.setDuration(200);

            ObjectAnimator loadingAlphaAnimator = ObjectAnimator.ofFloat(this, "loadingAlpha", 0, 1.00f);
            loadingAlphaAnimator.setInterpolator(interpolator);
            loadingAlphaAnimator.setDuration(550);

            // The spin repeats forever at 800 ms per turn with constant speed, so the set never
            // ends on its own and has to be cancelled.
            ObjectAnimator loadingRotationAnimator = ObjectAnimator.ofFloat(this, "loadingRotation", 0, 360f);
            loadingRotationAnimator.setRepeatCount(ValueAnimator.INFINITE);
            loadingRotationAnimator.setDuration(800);
            loadingRotationAnimator.setInterpolator(new LinearInterpolator());

            loadingAnimator.play(circleAnimator).with(loadingAlphaAnimator).with(loadingScaleAnimator).with(loadingRotationAnimator);
            loadingAnimatorReady = true;
        }
        // Guards against restarting the set and firing onStartLoading twice.
        if (!loading) {
            loading = true;
            loadingAnimator.start();
            if (onLoadingStateChangedListener != null) {
                onLoadingStateChangedListener.onStartLoading();
            }
            invalidate();
        }

    }

    /**
     * Stop Loading
     */
    public void stopLoading() {
        // The spin is cancelled even if loading was already false.
        if (loadingAnimator != null && loadingAnimator.isRunning()) {
            loadingAnimator.cancel();
        }
        if (!loading) {
            return;
        }
        if (!stopAnimatorReady) {
            PathInterpolator interpolator = new PathInterpolator(0.30f, 0.00f, 0.10f, 1.00f);
            stopLoadingAnimator = new AnimatorSet();
            ObjectAnimator loadingAlphaAnimator = ObjectAnimator.ofFloat(this, "loadingAlpha", 1.00f, 0);
            loadingAlphaAnimator.setInterpolator(interpolator);
            loadingAlphaAnimator.setDuration(100);
            stopLoadingAnimator.play(loadingAlphaAnimator);
            stopAnimatorReady = true;
        }

        // Only the loading drawable fades out, over 100 ms; the knob returns to full size at once.
        stopLoadingAnimator.start();
        setCircleScale(1f);
        loading = false;

        if (onLoadingStateChangedListener != null) {
            onLoadingStateChangedListener.onStopLoading();
        }
    }

}
