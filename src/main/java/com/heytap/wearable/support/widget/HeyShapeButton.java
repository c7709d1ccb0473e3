/*
 * A HeyButton with centred text and a rounded solid background, or a fixed shape drawable when
 * clipping is off. The background colour, corner radius and clip flag come from attributes, and
 * applyBackground draws them. updateColors and setEnabled switch the text and background to
 * colours adjusted by 0.4 while the button is disabled. originalTextColor, captured in
 * updateColors, is the colour setEnabled restores when the button is enabled again.
 */
package com.heytap.wearable.support.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Outline;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewOutlineProvider;

import com.heytap.wearable.R;
import com.heytap.wearable.support.util.HeyWidgetUtils;

/**
 * 圆角背景的按钮
 */
public class HeyShapeButton extends HeyButton {

    public boolean useClip;
    public int cornerRadius;
    public int backgroundColor;
    /**
     * The base for both the normal and the dimmed text colour.
     */
    public int originalTextColor;

    public HeyShapeButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HeyShapeButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray mTypedArray = context.obtainStyledAttributes(attrs,
                R.styleable.HeyShapeButton, 0,
                0);

        cornerRadius = mTypedArray.getDimensionPixelOffset(R.styleable.HeyShapeButton_heyCornerRadius,
                context.getResources().getDimensionPixelSize(R.dimen.hey_button_default_radius));

        backgroundColor = mTypedArray.getColor(R.styleable.HeyShapeButton_heyBackgroundColor,
                context.getResources().getColor(R.color.default_background_color));

        useClip = mTypedArray.getBoolean(R.styleable.HeyShapeButton_heyUseClip, true);

        setGravity(Gravity.CENTER);

        mTypedArray.recycle();

        // Runs after the attributes are read, because applyBackground depends on backgroundColor
        // and useClip.
        updateColors();
    }


    public final void updateColors() {
        // Read before any dimming is applied, so it holds the undimmed colour.
        originalTextColor = getCurrentTextColor();
        if (!isEnabled()) {
            setTextColor(HeyWidgetUtils.changeColor(originalTextColor, 0.4F));
            applyBackground(HeyWidgetUtils.changeColor(backgroundColor, 0.4F), cornerRadius);
        } else {
            setTextColor(originalTextColor);
            applyBackground(backgroundColor, cornerRadius);
        }
    }


    @Override
    public void setEnabled(boolean enabled) {
        // Returning early when the state is unchanged avoids rebuilding the background.
        if (enabled == isEnabled()) {
            return;
        }
        super.setEnabled(enabled);
        if (enabled) {
            setTextColor(originalTextColor);
            applyBackground(backgroundColor, cornerRadius);
        } else {

            setTextColor(HeyWidgetUtils.changeColor(originalTextColor, 0.4F));

            applyBackground(HeyWidgetUtils.changeColor(backgroundColor, 0.4F), cornerRadius);
        }
    }


    public final void applyBackground(final int backgroundColor, final int radius) {

        if (useClip) {
            // A plain colour fill; the rounding comes from the outline clip below.
            setBackgroundColor(backgroundColor);

            setOutlineProvider(new ViewOutlineProvider() {

                @Override
                public void getOutline(View view, Outline outline) {

                    // Half the radius is used, so cornerRadius 40 gives 20-pixel corners. The
                    // outline reads the view size when queried, so it follows resizes.
                    outline.setRoundRect(0,
                            0,
                            view.getWidth(),
                            view.getHeight(),radius / 2);
                }
            });

            setClipToOutline(true);

        } else {
            // This path uses neither the colour nor the radius passed in.
            setBackground(getContext().getResources().getDrawable(R.drawable.hey_button_shape));
        }
    }

    /**
     * 设置背景颜色
     *
     * @param backgroundColor 背景颜色
     */
    public void setHeytapBg(int backgroundColor) {
        this.backgroundColor = backgroundColor;
        applyBackground(backgroundColor, cornerRadius);
    }

    /**
     * 设置背景颜色，圆角
     *
     * @param backgroundColor 背景颜色
     * @param radius          圆角
     */
    public void setHeytapBg(int backgroundColor, int radius) {
        this.backgroundColor = backgroundColor;
        // The radius applies to this call only; cornerRadius keeps its value, so later setEnabled
        // or setUseClip calls go back to it.
        applyBackground(backgroundColor, radius);
    }


    /**
     * @param useClip 设置是否裁切
     */
    public void setUseClip(boolean useClip) {
        this.useClip = useClip;
        applyBackground(backgroundColor, cornerRadius);
    }
}
