/*
 * Draws a circular progress indicator: a full ring in one colour with an arc over it in another,
 * where the arc covers progress out of max. The constructor reads colours, widths, max, style and
 * start angle from attributes once. onDraw reuses one Paint for both the ring and the arc.
 * setProgress can be called from any thread because it posts a redraw instead of drawing, and the
 * progress and max accessors are synchronized.
 */
package com.heytap.wearable.support.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.heytap.wearable.R;

/**
 * Display progress of circle
 */
public class HeyRoundProgress extends View {
    /**
     * Shared by both draw passes, so the style set for the ring is still in effect when the arc is
     * drawn.
     */
    public Paint paint = new Paint();

    // 圆环的颜色
    public int roundColor;
    // 圆环进度的颜色
    public int progressColor;
    // 圆环的宽度
    public float roundWidth;
    // 圆环进度的宽度
    public float progressWidth;
    // 最大进度
    public int max;
    // 当前进度
    public int progress;
    // 进度的风格，环状或者实心
    public int style;
    //起始角度
    public int startAngle;

    /**
     * STROKE draws an outlined ring and an open arc; FILL draws a solid disc and a pie wedge.
     */
    public static final int STROKE = 0;
    public static final int FILL = 1;

    public HeyRoundProgress(Context context) {
        this(context, null);
    }

    public HeyRoundProgress(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HeyRoundProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray mTypedArray = context.obtainStyledAttributes(attrs,
                R.styleable.HeyRoundProgress);

        //获取自定义属性和默认值
        roundColor = mTypedArray.getColor(R.styleable.HeyRoundProgress_srp_roundColor, 0xFFFF0000);
        // The default 21 is taken as pixels, and progressWidth falls back to this value when its
        // own attribute is unset.
        roundWidth = mTypedArray.getDimension(R.styleable.HeyRoundProgress_srp_roundWidth, 21);
        progressColor = mTypedArray.getColor(R.styleable
                .HeyRoundProgress_srp_progressColor, 0xFF00FF00);
        progressWidth = mTypedArray.getDimension(R.styleable.HeyRoundProgress_srp_progressWidth,
                roundWidth);
        max = mTypedArray.getInteger(R.styleable.HeyRoundProgress_srp_max, 100);
        style = mTypedArray.getInt(R.styleable.HeyRoundProgress_srp_style, STROKE);
        // Canvas angles start at 3 o'clock and grow clockwise, so the default of 90 starts the arc
        // at the bottom.
        startAngle = mTypedArray.getInt(R.styleable.HeyRoundProgress_srp_startAngle, 90);
        mTypedArray.recycle();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int centre = getWidth() / 2;
        // The stroke is centred on the radius, so taking off half the ring width keeps it inside
        // the view: width 200 and roundWidth 21 give centre 100 and radius (int) 89.5 = 89. Only
        // the width sets the centre, on both axes.
        int radius = (int) (centre - roundWidth / 2);

        paint.setStrokeWidth(roundWidth); // 设置圆环的宽度
        paint.setColor(roundColor); // 设置圆环的颜色
        paint.setStrokeCap(Paint.Cap.ROUND); // 定义线段断电形状为圆头
        paint.setAntiAlias(true);  // 消除锯齿

        // An unrecognised style leaves the Paint's style as it was.
        switch (style) {
            case STROKE: {
                paint.setStyle(Paint.Style.STROKE);
                break;
            }
            case FILL: {
                paint.setStyle(Paint.Style.FILL_AND_STROKE);
                break;
            }
            default:
                break;
        }
        canvas.drawCircle(centre, centre, radius, paint); // 画出圆环

        /**
         * 画圆弧 ，画圆环的进度
         */
        paint.setStrokeWidth(progressWidth); // 设置圆环的宽度
        paint.setColor(progressColor);  // 设置进度的颜色

        // These are the same bounds as the ring, so the arc lies on top of it.
        RectF oval = new RectF(centre - radius, centre - radius, centre + radius, centre + radius);  // 用于定义的圆弧的形状和大小的界限

        // Sweep angle in degrees; multiplying before dividing keeps integer precision, e.g. 25 of
        // 100 gives 25 * 360 / 100 = 90, and 1 of 7 truncates to 51. A max of 0 draws no arc.
        int process = getMax() == 0 ? 0 : getProgress() * 360 / getMax();

        switch (style) {
            case STROKE: {
                canvas.drawArc(oval, startAngle, process, false, paint);  //根据进度画圆弧
                break;
            }
            case FILL: {
                // useCenter true joins the arc ends to the centre, which gives a filled wedge.
                canvas.drawArc(oval, startAngle, process, true, paint);
                break;
            }
            default:
                break;
        }
    }


    /**
     * 获取最大进度.需要同步
     */
    public synchronized int getMax() {
        return max;
    }

    /**
     * 获取当前进度
     */

    public synchronized int getProgress() {
        return progress;
    }

    /**
     * 设置进度，此为线程安全控件，由于考虑多线的问题，需要同步 刷新界面调用postInvalidate()能在非UI线程刷新
     */
    public synchronized void setProgress(int progress) {
        if (progress < 0) {
            throw new IllegalArgumentException("progress not less than 0");
        }
        // Values above max are clamped, not rejected: 150 with max 100 stores 100.
        if (progress > max) {
            progress = max;
        }

        this.progress = progress;
        // postInvalidate is used instead of invalidate so that calls from non-UI threads are
        // allowed.
        postInvalidate();
    }

    public synchronized void setMax(int max) {
        // Zero is accepted; onDraw then draws no arc.
        if (max < 0) {
            throw new IllegalArgumentException("max not less than 0");
        }
        this.max = max;
    }

}
