/*
 * Draws a horizontal progress bar in one of two styles: a continuous rounded track with a filled
 * part proportional to progress/max, or at most ten equal segments of which the first progress
 * ones are filled. Colors, max, progress and type come from XML attributes. initPaints then
 * creates both fill paints and calls setHeight, which clamps max and progress in segment mode and
 * reads the bar height. onMeasure stores the width and height that onDraw uses to lay out rounded
 * rectangles, all in one reused RectF.
 */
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

public class HeyHorizontalProgressBar extends View {
    public static final int BAR_TYPE_NORMAL = 0;
    public static final int BAR_TYPE_SEGMENT = 1;
    public static final int DEF_MAX_PROGRESS = 10;
    public static final int DEF_MIN_PROGRESS = 0;
    public static final String DEF_PROGRESS_BG_COLOR = "#FFFFFFFF";
    public static final String DEF_PROGRESS_COLOR = "#4C65FF";
    public static final String HEY_PROGRESS_BG_COLOR = "#33FFFFFF";
    /**
     * Segment mode never draws more than this many segments; setHeight and setMax clamp max to it.
     */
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
    /**
     * Written by onMeasure and read by onDraw, so drawing uses the size from the last measure
     * pass.
     */
    public int measuredWidth;
    public int measuredHeight;

    public HeyHorizontalProgressBar(Context context) {
        this(context, null);
    }

    public HeyHorizontalProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HeyHorizontalProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Without attributes every one of these fields keeps Java's zero default, so both colors
        // are 0, max is 0 and the type is normal.
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.HeyHorizontalProgressBar, defStyleAttr, 0);
            this.backgroundColor = a.getColor(R.styleable.HeyHorizontalProgressBar_backgroundBarColor, Color.parseColor(DEF_PROGRESS_BG_COLOR));
            this.progressColor = a.getColor(R.styleable.HeyHorizontalProgressBar_progressBarColor, Color.parseColor(DEF_PROGRESS_COLOR));
            this.max = a.getInt(R.styleable.HeyHorizontalProgressBar_maxProgress, DEF_MAX_PROGRESS);
            this.progress = a.getInt(R.styleable.HeyHorizontalProgressBar_curProgress, 0);
            this.barType = a.getInt(R.styleable.HeyHorizontalProgressBar_progressBarType, BAR_TYPE_NORMAL);
            a.recycle();
        }
        this.context = context;
        initPaints(context);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (this.barType == BAR_TYPE_NORMAL) {
            // Example: progress 3, max 10, width 200 and 10 px padding on each side give ratio 0.3
            // and progressEnd = 180 * 0.3 + 10 = 64.
            float ratio = (float) this.progress / this.max;
            float progressEnd = (this.measuredWidth - getPaddingStart() - getPaddingEnd()) * ratio + getPaddingStart();
            this.barRect.left = getPaddingStart();
            // Centers the bar vertically. Since onMeasure sets measuredHeight to barHeight, top
            // works out to just the top padding.
            this.barRect.top = (this.measuredHeight - this.barHeight) / 2.0f + getPaddingTop();
            this.barRect.right = this.measuredWidth - getPaddingEnd();
            this.barRect.bottom = this.barRect.top + this.barHeight;
            // The full track is drawn first, and the same rect is then cut to progressEnd and
            // drawn over it in the progress color.
            canvas.drawRoundRect(this.barRect, 10.0f, 10.0f, this.backgroundPaint);
            this.barRect.right = progressEnd;
            canvas.drawRoundRect(this.barRect, 10.0f, 10.0f, this.progressPaint);
        } else if (this.barType == BAR_TYPE_SEGMENT) {
            // Segment width: available width minus the 4px gaps between segments, split evenly.
            float segmentWidth = (float) (this.measuredWidth - getPaddingStart() - getPaddingEnd() - (this.max - 1) * 4) / this.max;
            // Example: width 200, no padding and max 10 give segments of (200 - 36) / 10 = 16.4
            // px.
            this.barRect.left = getPaddingStart();
            this.barRect.top = (this.measuredHeight - this.barHeight) / 2.0f + getPaddingTop();
            // The first segment starts at the start padding; each later one starts 4 px after the
            // previous right edge.
            this.barRect.right = 0.0f;
            this.barRect.bottom = this.barRect.top + this.barHeight;
            for (int segment = 0; segment < this.max; segment++) {
                if (segment > 0) {
                    this.barRect.left = this.barRect.right + 4.0f;
                }
                this.barRect.right = this.barRect.left + segmentWidth;
                // Segments with index below progress are filled, so progress 3 fills segments 0, 1
                // and 2.
                canvas.drawRoundRect(this.barRect, 10.0f, 10.0f, segment < this.progress ? this.progressPaint : this.backgroundPaint);
            }
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // EXACTLY and UNSPECIFIED keep the given width, and AT_MOST caps it at the default width.
        int mode = MeasureSpec.getMode(widthMeasureSpec);
        int size = MeasureSpec.getSize(widthMeasureSpec);
        if (mode != MeasureSpec.AT_MOST) {
            if (mode != MeasureSpec.UNSPECIFIED && mode != MeasureSpec.EXACTLY) {
                size = 168;
            }
        } else {
            // Example: if the default width dimension is 150 px and the parent allows at most 200,
            // the bar takes 150; if it allows 120, it takes 120.
            size = Math.min(getWidthByType(), size);
        }
        this.measuredWidth = size;
        // The height spec is ignored; the view is always exactly barHeight tall.
        this.measuredHeight = this.barHeight;
        setMeasuredDimension(this.measuredWidth, this.measuredHeight);
    }

    private int getWidthByType() {
        if (!(this.barType == BAR_TYPE_NORMAL || this.barType == BAR_TYPE_SEGMENT)) {
            return 168;
        }
        // Both bar types read the same default-width dimension.
        return (int) this.context.getResources().getDimension(R.dimen.hey_horizontal_segment_progress_bar_width_def);
    }

    /**
     * Example: in segment mode max 15 with progress 12 becomes max 10 and progress 10. Normal mode
     * leaves both values unchanged.
     */
    private void setHeight(Context context) {
        if (this.barType == BAR_TYPE_SEGMENT) {
            if (this.max > MAX_SEGMENT_PROGRESS) {
                this.max = MAX_SEGMENT_PROGRESS;
            }
            if (this.progress > this.max) {
                this.progress = this.max;
            }
        }
        this.barHeight = (int) context.getResources().getDimension(R.dimen.hey_horizontal_normal_progress_bar_height_def);
    }

    public final void initPaints(Context context) {
        this.backgroundPaint = new Paint();
        this.backgroundPaint.setStyle(Paint.Style.FILL);
        // With FILL style the stroke width does not change the drawn rectangles.
        this.backgroundPaint.setStrokeWidth(this.barHeight);
        this.backgroundPaint.setAntiAlias(true);
        this.backgroundPaint.setColor(this.backgroundColor);
        this.progressPaint = new Paint();
        this.progressPaint.setStyle(Paint.Style.FILL);
        this.progressPaint.setStrokeWidth(this.barHeight);
        this.progressPaint.setAntiAlias(true);
        this.progressPaint.setColor(this.progressColor);
        this.barRect = new RectF();
        setHeight(context);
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

    public void setBarType(int barType) {
        if (!(barType == BAR_TYPE_NORMAL || barType == BAR_TYPE_SEGMENT)) {
            return;
        }
        // setHeight re-runs only on a real type change, so switching to segment mode clamps max
        // and progress then.
        if (this.barType != barType) {
            this.barType = barType;
            setHeight(this.context);
        }
    }

    /**
     * Negative values are ignored. In segment mode values above 10 become 10. A progress above the
     * new max is lowered to it.
     */
    public void setMax(int max) {
        if (max >= 0) {
            if (this.barType == BAR_TYPE_SEGMENT && max > MAX_SEGMENT_PROGRESS) {
                this.max = MAX_SEGMENT_PROGRESS;
            } else {
                this.max = max;
            }
            this.progress = Math.min(this.progress, this.max);
            invalidate();
        }
    }

    /**
     * min only limits setProgress and plays no part in drawing.
     */
    public void setMin(int min) {
        if (min >= 0) {
            this.min = min;
        }
    }

    public void setProgress(int progress) {
        // Example: with min 2 and max 10, calls with 1, 11 or the current value are ignored, while
        // 5 is stored and redraws.
        if (progress >= 0 && progress <= this.max && progress != this.progress && progress >= this.min) {
            this.progress = progress;
            invalidate();
        }
    }

    public void setProgressBackgroundColor(int color) {
        this.backgroundColor = color;
        // The paint itself is updated, so the next draw uses the new color.
        this.backgroundPaint.setColor(color);
    }

    public void setProgressColor(int color) {
        this.progressColor = color;
        this.progressPaint.setColor(color);
    }
}
