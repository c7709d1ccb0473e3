/*
 * A ProgressBar drawn as a download button whose fill and label depend on a state code. setState
 * stores one of the STATE_ constants and redraws. onDraw maps that state to a drawing state, and
 * STATE_PAUSE and unknown codes are drawn as STATE_DEFAULT. drawButtonText then picks the progress
 * drawable, the text colour and the label, and centres the text. The progress is mirrored in a
 * field that setProgress writes and getProgress returns, and the default downloading label shows
 * it.
 */
package com.heytap.wearable.support.widget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import com.heytap.wearable.R;

public class HeyProgressButton extends ProgressBar {
    /**
     * open and default
     */
    public static final int STATE_DEFAULT = 101;
    /**
     * downloading
     */
    public static final int STATE_DOWNLOADING = 102;
    /**
     * pause
     */
    public static final int STATE_PAUSE = 103;
    /**
     * file has downloaded
     */
    public static final int STATE_DOWNLOAD_FINISH = 104;


    /**
     * Holds one of the STATE_ constants and is accessed through the synchronized accessors. It is
     * 0 until setState is called, and onDraw treats 0 as STATE_DEFAULT.
     */
    public int state;
    /**
     * background of the button
     */
    public Drawable progressBackground;
    public int progress;

    public int textColor;
    public int downloadTextColor;
    public String text;
    public int textSize;
    /**
     * Paint object for text
     */
    public Paint textPaint;
    /**
     * color of disabled
     */
    public int disabledTextColor;
    /**
     * Space between drawable and text
     */
    public static final float ICON_TEXT_SPACING_DP = 5.0F;
    public Context context;

    public HeyProgressButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HeyProgressButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        setClickable(false);
        TypedArray typedArray = context.obtainStyledAttributes(
                attrs, R.styleable.HeyProgressButton, defStyleAttr,
                R.style.HeyProgressButtonStyle);
        progressBackground = typedArray.getDrawable(R.styleable.HeyProgressButton_progressButtonBackground);
        textColor = typedArray.getColor(R.styleable.HeyProgressButton_progressbtnTextColor, 0);
        downloadTextColor = typedArray.getColor(R.styleable.HeyProgressButton_progressbtnDownloadTextColor, 0);
        text = typedArray.getString(R.styleable.HeyProgressButton_progressbtnText);
        // The colours default to 0 and the size to 0 pixels when neither the XML nor
        // HeyProgressButtonStyle sets them.
        textSize = typedArray.getDimensionPixelSize(R.styleable.HeyProgressButton_progressbtnTextSize, 0);
        disabledTextColor = context.getResources().getColor(R.color.download_disable);
        initDrawing();
        typedArray.recycle();
    }

    /**
     * initialization
     */
    public final void initDrawing() {
        setIndeterminate(false);
        setIndeterminateDrawable(context.getDrawable(android.R.drawable.progress_indeterminate_horizontal));
        setProgressDrawable(progressBackground);
        // A maximum of 100 makes progress read directly as a percent, so setProgress(42) fills 42%
        // of the bar.
        setMax(100);

        textPaint = new Paint();
        textPaint.setDither(true);
        textPaint.setAntiAlias(true);
        textPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        textPaint.setTextAlign(Paint.Align.LEFT);
        textPaint.setTextSize(textSize);
        Typeface typeface = Typeface.create("sys-sans-en", Typeface.NORMAL);
        textPaint.setTypeface(typeface);
    }

    /**
     * Gets the current state of button
     *
     * @return STATE_DEFAULT,STATE_DOWNLOADING,STATE_PAUSE,STATE_DOWNLOAD_FINISH
     *
     */
    public synchronized int getState() {
        return state;
    }

    /**
     * @param state STATE_DEFAULT,STATE_DOWNLOADING,STATE_PAUSE,STATE_DOWNLOAD_FINISH
     */
    public synchronized void setState(int state) {
        this.state = state;
        invalidate();
    }

    /**
     * Get the progress value of button
     */
    @Override
    public synchronized int getProgress() {
        return progress;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // For example, STATE_PAUSE (103) hits the default branch, so a paused button gets the same
        // background and default label as STATE_DEFAULT.
        int state = getState();
        switch (state) {
            case STATE_DEFAULT:
                drawButtonText(canvas, STATE_DEFAULT);
                break;
            case STATE_DOWNLOADING:
                drawButtonText(canvas, STATE_DOWNLOADING);
                break;
            case STATE_DOWNLOAD_FINISH:
                drawButtonText(canvas, STATE_DOWNLOAD_FINISH);
                break;
            default:
                drawButtonText(canvas, STATE_DEFAULT);
                break;
        }
    }

    /**
     * Draw text for the button.
     */
    public final void drawButtonText(Canvas canvas, int state) {
        // Disabled takes priority over state, so a disabled button uses disabledTextColor even
        // while downloading. Otherwise only STATE_DOWNLOADING uses downloadTextColor.
        textPaint.setColor(!isEnabled() ? disabledTextColor : state == STATE_DOWNLOADING ? downloadTextColor : textColor);
        String buttonText;
        // Drawing changes the bar itself. Downloading swaps in the downloading drawable, and every
        // other state puts the configured background back and forces progress to 100, so
        // getProgress returns 100 after such a draw.
        switch (state) {
            case STATE_DOWNLOADING:
                setProgressDrawable(getResources().getDrawable(R.drawable.hey_download_downloading));
                break;
            case STATE_DEFAULT:
            default:
                setProgressDrawable(progressBackground);
                setProgress(100);
        }
        // A non-empty text from XML or setProgressbtnText replaces every state label, including
        // the downloading percentage.
        if (TextUtils.isEmpty(text)) {
            switch (state) {
                case STATE_DEFAULT:
                default:
                    buttonText = getResources().getString(R.string.pb_download);
                    break;
                case STATE_DOWNLOADING:
                    // The label is a fixed prefix followed by the mirrored progress, so progress
                    // 42 gives the prefix and then 42%.
                    buttonText = "传输中" + getProgress() + "%";
                    break;
                case STATE_DOWNLOAD_FINISH:
                    buttonText = getResources().getString(R.string.pb_open);
                    break;
            }
        } else {
            buttonText = text;
        }

        Rect bounds = new Rect();
        textPaint.getTextBounds(buttonText,0,buttonText.length(),bounds);
        // The text bounds are centred on the view. With a width of 200 and bounds from x 0 to 80,
        // centerX is 40 and drawing starts at x 60. With a height of 60 and bounds from y -30 to
        // 0, centerY is -15 and the baseline lands at y 45.
        canvas.drawText(buttonText, getWidth() / 2 - bounds.centerX(),
                getHeight() / 2 - bounds.centerY(), textPaint);
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Returns early when the value is unchanged, so the base setEnabled only runs on a real
        // change.
        if (enabled == isEnabled()) {
            return;
        }
        super.setEnabled(enabled);
    }

    /**
     * Set the progress value of button.
     */
    @Override
    public synchronized void setProgress(int progress) {
        super.setProgress(progress);
        // This field is what getProgress returns and what the downloading label shows. It is
        // written after the base call and holds the requested value, not the base bar's clamped
        // one.
        this.progress = progress;
    }

    public void setProgressbtnTextColor(int color) {
        this.textColor = color;
    }

    public void setProgressbtnDownloadTextColor(int color) {
        this.downloadTextColor = color;
    }

    public void setProgressbtnText(String text) {
        this.text = text;
    }
}
