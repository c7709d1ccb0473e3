/*
 * Draws a dark grey full ring with a green arc over it, sweeping the stored fraction of 360
 * degrees; setSpinnerProgress clamps that fraction and invalidates to repaint.
 */
package com.heytap.wearable.support.widget.progressindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring whose arc, from the top clockwise, shows a progress from 0 to 1.
 */
public class HeyProgressSpinnerIndicator extends View {
    float progress;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();

    public HeyProgressSpinnerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        // Six density-independent pixels, e.g. 12 px at density 2.
        paint.setStrokeWidth(6 * getResources().getDisplayMetrics().density);
    }

    public void setSpinnerProgress(float progress) {
        // E.g. 2 becomes 1 and -0.5 becomes 0.
        this.progress = Math.max(0f, Math.min(1f, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Strokes are centred on the oval's edge, so a half-stroke inset keeps the ring inside the
        // view.
        float inset = paint.getStrokeWidth() / 2;
        bounds.set(inset, inset, getWidth() - inset, getHeight() - inset);
        paint.setColor(Color.DKGRAY);
        canvas.drawOval(bounds, paint);
        paint.setColor(Color.rgb(0x33, 0xB0, 0x54));
        // The sweep starts at the top, -90 degrees, and runs clockwise: 0.25 ends at the right
        // side.
        canvas.drawArc(bounds, -90f, 360f * progress, false, paint);
    }
}
