/*
 * A TextClock that, with arc layout on, draws its time text along the top half of a circle 1.5
 * times the display width, centered at the circle's highest point; otherwise it draws as a normal
 * straight-line clock. Arc layout comes from the isArcLayout attribute or from setArcLayout. The
 * path and bounds are fields rebuilt on each draw.
 */
package com.heytap.wearable.support.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.TextClock;

import com.heytap.wearable.R;

public class HeyArcTextClock extends TextClock {

    public boolean arcLayoutEnabled;

    public final Path arcPath = new Path();
    public final RectF arcBounds = new RectF();

    public HeyArcTextClock(Context context) {
        this(context, null);
    }

    public HeyArcTextClock(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public HeyArcTextClock(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        final TypedArray a = context.obtainStyledAttributes(attributeSet, R.styleable.HeyArcTextClock, defStyle, 0);
        // Arc layout is off when the attribute is missing.
        arcLayoutEnabled = a.getBoolean(R.styleable.HeyArcTextClock_isArcLayout, false);
        a.recycle();
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (arcLayoutEnabled) {
            getPaint().setColor(getCurrentTextColor());
            // For a display 400 px wide this gives a 600 px circle with radius 300.
            final float diameter = getResources().getDisplayMetrics().widthPixels * 1.5f;
            final float radius = diameter / 2f;
            arcBounds.set(0f, 0f, diameter, diameter);
            // The arc starts at 180° (left) and sweeps 180° clockwise, which traces the top
            // semicircle. The path is emptied first, so each draw holds that one arc.
            arcPath.reset();
            arcPath.addArc(arcBounds, 180f, 180f);
            // Half the text width, used to center the text on the top of the arc.
            float hOffset = getPaint().measureText((String) getText()) / 2f;
            Paint.FontMetrics fontMetrics = getPaint().getFontMetrics();
            // The full line height, less 5 px, becomes the text's offset from the path below.
            float vOffset = fontMetrics.descent - fontMetrics.ascent;
            canvas.save();
            // Shifts the drawing left by the radius less half the text width.
            canvas.translate(-radius + hOffset, 0f);
            // π·r/2 is the arc length from the left end to the top. With r = 300 that is about
            // 471.2, minus half the text width, so the text's middle lands at the top.
            canvas.drawTextOnPath((String) getText(), arcPath, (float) (((Math.PI * radius) / 2) - hOffset), vOffset - 5.0f, getPaint());
            canvas.restore();
        } else {
            super.onDraw(canvas);
        }
    }

    public void setArcLayout() {
        // No redraw is requested; the arc shows at the next draw.
        arcLayoutEnabled = true;
    }
}
