package com.heytap.wearable.support.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Outline;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;

import com.heytap.wearable.R;

/**
 * ImageView that shows its image as a circle, either by clipping to an oval outline (useClip, the
 * default) or by painting the bitmap through a shader into a rounded rectangle.
 */
public class HeyRoundImageAntiAlias extends ImageView {
    public boolean useClip = true;
    public Paint paint;
    public int viewWidth;
    public Matrix matrix;
    public RectF rect;
    public BitmapShader shader;
    public int padding = 0;

    public HeyRoundImageAntiAlias(Context context) {
        this(context, null);
    }

    public HeyRoundImageAntiAlias(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }
    public HeyRoundImageAntiAlias(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray ta = context.obtainStyledAttributes(attrs,
                R.styleable.HeyRoundImageAntiAlias, defStyle, 0);
        useClip = ta.getBoolean(R.styleable.HeyRoundImageAntiAlias_heyUseClip, true);
        float radius = ta.getDimension(R.styleable.HeyRoundImageAntiAlias_heyRadius, 0);
        // The oval covers the whole view bounds, so padding has no effect in this mode.
        if (useClip) {
            setOutlineProvider(new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    if (radius > 0) {
                        outline.setRoundRect(0, 0, getWidth(), getHeight(), radius);
                    } else {
                        outline.setOval(0, 0, getWidth(), getHeight());
                    }
                }
            });
            setClipToOutline(true);
        }
        ta.recycle();
    }

    /**
     * Creates the paint and matrix once. Later calls keep the existing ones.
     */
    public final void initPaint() {
        if (paint == null) {
            paint = new Paint();
            matrix = new Matrix();
            paint.setAntiAlias(true);
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (useClip) {
            super.onDraw(canvas);
            return;
        }
        // Shader mode from XML with no image, or one set by resource id, never ran initPaint.
        initPaint();

        Drawable drawable = getDrawable();
        if (drawable != null) {
            Bitmap bmp;
            if (drawable instanceof BitmapDrawable) {
                bmp = ((BitmapDrawable) drawable).getBitmap();
            } else {
                // Drawables that are not bitmaps are rasterized at their intrinsic size on every
                // draw. Bitmap.createBitmap rejects a width or height of zero or less, so one with
                // no intrinsic size, such as a colour, takes the view's size.
                int w = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : Math.max(1, getWidth());
                int h = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : Math.max(1, getHeight());
                bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
                Canvas drawCanvas = new Canvas(bmp);
                drawable.setBounds(0, 0, w, h);
                drawable.draw(drawCanvas);
            }

            shader = new BitmapShader(bmp, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            // Scales the shorter bitmap side to the view width. A 60x80 bitmap in a 120 px wide
            // view gets scale 2.0, so the 80 px side becomes 160 px and the rect cuts off the
            // rest.
            int bSize = Math.min(bmp.getWidth(), bmp.getHeight());
            float scale = viewWidth * 1.0f / bSize;
            matrix.setScale(scale, scale);
            shader.setLocalMatrix(matrix);
            paint.setShader(shader);
        }
        // The radius is half the width minus padding. A width of 120 with padding 10 gives a rect
        // from 10 to 110 and radius 50, which is a circle for a square view. Integer division
        // drops the half pixel for odd widths.
        canvas.drawRoundRect(rect, viewWidth / 2 - padding, viewWidth / 2 - padding, paint);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (useClip) {
            return;
        }
        // rect and viewWidth are set here in shader mode, and by setUseClip.
        rect = new RectF(padding, padding, getWidth() - padding, getHeight() - padding);
        viewWidth = w;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // When called from the ImageView constructor, this runs before this class's field
        // initializers, so useClip still reads false.
        if (!useClip) {
            initPaint();
        } else {
            setOutlineProvider(new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    outline.setOval(0, 0, getWidth(), getHeight());
                }
            });
            setClipToOutline(true);
        }
    }

    public void setUseClip(boolean val) {
        useClip = val;
        initPaint();
        // A view already laid out gets its shader rect now, and shader mode drops the oval clip.
        if (!val) {
            setClipToOutline(false);
        }
        rect = new RectF(padding, padding, getWidth() - padding, getHeight() - padding);
        viewWidth = getWidth();
    }

    /**
     * Setting the width of space which was created rectangle between src of imageview and where bitmap was made.
     * */
    public void setHeyPadding(int padding) {
        // Used only in shader mode, and applied only at the next size change.
        this.padding = padding;
    }
}
