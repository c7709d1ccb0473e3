package com.heytap.wearable.support.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.heytap.wearable.R;

/**
 * Horizontal bar in two modes. Type 0 is a continuous fill in proportion to progress/max. Type 1
 * is max separate segments, at most 10, with the first progress segments filled.
 */
public class HeyHorizontalProgressBar extends View {
    public static final int BAR_TYPE_NORMAL = 0;
    public static final int BAR_TYPE_SEGMENT = 1;
    public static final int DEF_MAX_PROGRESS = 10;
    public static final int DEF_MIN_PROGRESS = 0;
    public static final String DEF_PROGRESS_BG_COLOR = "#FFFFFFFF";
    public static final String DEF_PROGRESS_COLOR = "#4C65FF";
    public static final String HEY_PROGRESS_BG_COLOR = "#33FFFFFF";
    public static final int MAX_SEGMENT_PROGRESS = 10;
    public int backgroundColor;
    public Paint backgroundPaint;
    public int barHeight;
    public int barType;
    public RectF barRect;
    public Context context;
    public int max;
    public int min;
    public int progress;
    public Paint progressPaint;
    public int progressColor;
    public int measuredWidth;
    public int measuredHeight;

    public HeyHorizontalProgressBar(Context context2) {
        this(context2, (AttributeSet) null);
    }

    public HeyHorizontalProgressBar(Context context2, AttributeSet attributeSet) {
        this(context2, attributeSet, 0);
    }

    public HeyHorizontalProgressBar(Context context2, AttributeSet attributeSet, int i) {
        super(context2, attributeSet, i);
        // Without an AttributeSet, the colors, max and progress stay 0 until the setters are
        // called.
        if (attributeSet != null) {
            TypedArray obtainStyledAttributes = context2.obtainStyledAttributes(attributeSet, R.styleable.HeyHorizontalProgressBar, i, 0);
            this.backgroundColor = obtainStyledAttributes.getColor(R.styleable.HeyHorizontalProgressBar_backgroundBarColor, Color.parseColor(DEF_PROGRESS_BG_COLOR));
            this.progressColor = obtainStyledAttributes.getColor(R.styleable.HeyHorizontalProgressBar_progressBarColor, Color.parseColor(DEF_PROGRESS_COLOR));
            this.max = obtainStyledAttributes.getInt(R.styleable.HeyHorizontalProgressBar_maxProgress, 10);
            this.progress = obtainStyledAttributes.getInt(R.styleable.HeyHorizontalProgressBar_curProgress, 0);
            this.barType = obtainStyledAttributes.getInt(R.styleable.HeyHorizontalProgressBar_progressBarType, 0);
            obtainStyledAttributes.recycle();
        }
        this.context = context2;
        // initPaints also runs setHeight, so a segment bar read from XML has max capped at 10 and
        // progress at max.
        initPaints(context2);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int i = this.barType;
        if (i == 0) {
            // Example: progress 5, max 10, inner width 168 → the fill ends 84 px after
            // paddingStart. min is not part of this ratio.
            float f = ((float) this.progress) / ((float) this.max);
            float paddingStart = (((float) ((this.measuredWidth - getPaddingStart()) - getPaddingEnd())) * f) + ((float) getPaddingStart());
            this.barRect.left = (float) getPaddingStart();
            // measuredHeight always equals barHeight (see onMeasure), so top works out to
            // paddingTop.
            this.barRect.top = (((float) (this.measuredHeight - this.barHeight)) / 2.0f) + ((float) getPaddingTop());
            this.barRect.right = (float) (this.measuredWidth - getPaddingEnd());
            this.barRect.bottom = this.barRect.top + ((float) this.barHeight);
            // The full track is drawn first, then the same rect shortened to the progress end is
            // drawn over it.
            canvas.drawRoundRect(this.barRect, 10.0f, 10.0f, this.backgroundPaint);
            this.barRect.right = paddingStart;
            canvas.drawRoundRect(this.barRect, 10.0f, 10.0f, this.progressPaint);
        } else if (i == 1) {
            // Segment width: available width minus the 4px gaps between segments, split evenly.
            float paddingStart2 = ((float) (((this.measuredWidth - getPaddingStart()) - getPaddingEnd()) - (this.max - 1) * 4)) / ((float) this.max);
            this.barRect.left = (float) getPaddingStart();
            this.barRect.top = (((float) (this.measuredHeight - this.barHeight)) / 2.0f) + ((float) getPaddingTop());
            this.barRect.right = 0.0f;
            this.barRect.bottom = this.barRect.top + ((float) this.barHeight);
            // Example: inner width 168, max 10 → each segment is (168 − 9·4) / 10 = 13.2 px wide.
            for (int i2 = 0; i2 < this.max; i2++) {
                if (i2 > 0) {
                    this.barRect.left = this.barRect.right + 4.0f;
                }
                this.barRect.right = this.barRect.left + paddingStart2;
                canvas.drawRoundRect(this.barRect, 10.0f, 10.0f, i2 < this.progress ? this.progressPaint : this.backgroundPaint);
            }
        }
    }

    @Override
    public void onMeasure(int i, int i2) {
        super.onMeasure(i, i2);
        // Integer.MIN_VALUE is AT_MOST, 0 is UNSPECIFIED and 1073741824 is EXACTLY. EXACTLY and
        // UNSPECIFIED keep the given width, and AT_MOST caps it at the default width.
        int mode = MeasureSpec.getMode(i);
        int size = MeasureSpec.getSize(i);
        if (mode != Integer.MIN_VALUE) {
            if (mode != 0 && mode != 1073741824) {
                size = 168;
            }
        } else {
            size = Math.min(getWidthByType(), size);
        }
        this.measuredWidth = size;
        // Height is always barHeight, whatever the height spec and vertical padding.
        this.measuredHeight = this.barHeight;
        setMeasuredDimension(this.measuredWidth, this.measuredHeight);
    }

    /**
     * Both bar types share one default-width dimension. Any other type falls back to 168 px.
     */
    private int getWidthByType() {
        int i = this.barType;
        if (!(i == 0 || i == 1)) {
            return 168;
        }
        return (int) this.context.getResources().getDimension(R.dimen.hey_horizontal_segment_progress_bar_width_def);
    }

    /**
     * Both types use the normal-height dimension. Only the segment type has max capped at 10 and
     * progress capped at max.
     */
    private void setHeight(Context context2) {
        int i = this.barType;
        if (i != 0 && i == 1) {
            if (this.max > 10) {
                this.max = 10;
            }
            if (this.progress > this.max) {
                this.progress = this.max;
            }
        }
        this.barHeight = (int) context2.getResources().getDimension(R.dimen.hey_horizontal_normal_progress_bar_height_def);
    }

    public final void initPaints(Context context2) {
        this.backgroundPaint = new Paint();
        this.backgroundPaint.setStyle(Paint.Style.FILL);
        this.backgroundPaint.setStrokeWidth((float) this.barHeight);
        this.backgroundPaint.setAntiAlias(true);
        this.backgroundPaint.setColor(this.backgroundColor);
        this.progressPaint = new Paint();
        this.progressPaint.setStyle(Paint.Style.FILL);
        this.progressPaint.setStrokeWidth((float) this.barHeight);
        this.progressPaint.setAntiAlias(true);
        this.progressPaint.setColor(this.progressColor);
        this.barRect = new RectF();
        setHeight(context2);
    }

    public int getMax() {
        return this.max;
    }

    public int getMin() {
        return this.min;
    }

    public int getProgress() {
        return this.progress;
    }

    /**
     * Values other than 0 and 1 are ignored. A real change reapplies the segment caps through
     * setHeight.
     */
    public void setBarType(int i) {
        boolean z = true;
        if (!(i == 0 || i == 1)) {
            z = false;
        }
        if (!z) {
            return;
        }
        if (this.barType != i) {
            this.barType = i;
            setHeight(this.context);
        }
    }

    /**
     * Negative values are ignored. In segment mode values above 10 become 10. A progress above the
     * new max is lowered to it.
     */
    public void setMax(int i) {
        if (i >= 0) {
            if (this.barType == 1 && i > 10) {
                this.max = 10;
            } else {
                this.max = i;
            }
            this.progress = Math.min(this.progress, this.max);
            invalidate();
        }
    }

    /**
     * Negative values are ignored. min only limits what setProgress accepts.
     */
    public void setMin(int i) {
        if (i >= 0) {
            this.min = i;
        }
    }

    /**
     * Values below min or 0, above max, or equal to the current progress are ignored. Only an
     * accepted value triggers a redraw.
     */
    public void setProgress(int i) {
        if (i >= 0 && i <= this.max && i != this.progress && i >= this.min) {
            this.progress = i;
            invalidate();
        }
    }

    public void setProgressBackgroundColor(int i) {
        this.backgroundColor = i;
        this.backgroundPaint.setColor(i);
    }

    public void setProgressColor(int i) {
        this.progressColor = i;
        this.progressPaint.setColor(i);
    }
}
