/*
 * A single-row item with a left image, text and, outside Wear OS, a right arrow image. The
 * constructor reads the left image, an optional right image and the text. It then replaces the
 * base padding with vertical padding from resources and calls bindViews to fill the views.
 */
package com.heytap.wearable.support.widget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.ViewStub;
import android.widget.ImageView;

import com.heytap.wearable.R;
import com.heytap.wearable.support.util.HeyWidgetUtils;

/**
 * @Description: 默认单行列表item，包含两个图标和一个text
 */
public class HeySingleItemLeftImage extends HeySingleBaseItem {
    /**
     * Found by id in bindViews, so the layout must hold a HeyRoundImageAntiAlias at iv_left_icon.
     */
    public HeyRoundImageAntiAlias leftImageView;
    /**
     * Null on Wear OS, where the arrow stub is never inflated.
     */
    public ImageView rightImageView;
    public Drawable leftDrawable;
    public Drawable rightDrawable;


    public HeySingleItemLeftImage(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray mTypedArray = context.obtainStyledAttributes(attrs, R.styleable.HeySingleItemWithLeftImage, 0
                , 0);
        leftDrawable = mTypedArray.getDrawable(R.styleable.HeySingleItemWithLeftImage_heyLeftImage);
        rightDrawable = mTypedArray.getDrawable(R.styleable.HeySingleItemWithLeftImage_heyPrimaryImage);
        text = mTypedArray.getString(R.styleable.HeySingleItemWithLeftImage_heyText);
        mTypedArray.recycle();
        Resources resources = context.getResources();
        // Replaces the zero top and bottom padding set in the base constructor; this must happen
        // before bindViews applies the padding.
        mPaddingTop = resources.getDimensionPixelSize(R.dimen.hey_item_left_image_padding_vertical);
        mPaddingBottom = resources.getDimensionPixelSize(R.dimen.hey_item_left_image_padding_vertical);
        mPaddingLeft = resources.getDimensionPixelSize(R.dimen.hey_listitem_widget_padding_left);
        mPaddingRight = resources.getDimensionPixelSize(R.dimen.hey_listitem_padding_right);
        bindViews(context);
    }

    public ImageView getLeftImageView() {
        return leftImageView;
    }

    public ImageView getRightImageView() {
        return rightImageView;
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // The null checks cover the arrow view, which is absent on Wear OS.
        if (leftImageView != null) {
            leftImageView.setAlpha(enabled ? 1.0f : 0.4f);
        }

        if (contentTextView != null) {
            contentTextView.setAlpha(enabled ? 1.0f : 0.4f);
        }

        if (rightImageView != null) {
            rightImageView.setAlpha(enabled ? 1.0f : 0.4f);
        }
    }


    @Override
    public void inflateLayout(Context context) {
        inflate(context, R.layout.hey_single_left_image_item_view, this);
    }

    @Override
    public void bindViews(Context context) {
        super.bindViews(context);
        // Repeats the padding already set by the base bindViews, with the same values.
        setPadding(mPaddingLeft, mPaddingTop, mPaddingRight, mPaddingBottom);
        leftImageView = findViewById(R.id.iv_left_icon);
        leftImageView.setImageDrawable(leftDrawable);
        contentTextView.setText(text);
        if (!HeyWidgetUtils.isWearOS(context)) {
            rightImageView = (ImageView) ((ViewStub) findViewById(R.id.arrow_viewStub)).inflate();
            // Falls back to the hey_arrow drawable when no right image attribute is given.
            rightImageView.setImageDrawable(rightDrawable != null ? rightDrawable : context.getResources().getDrawable
                    (R.drawable.hey_arrow));
        }
    }

    /**
     * 设置左边的图标
     */
    public void setLeftImageView(Drawable left_icon) {
        // Only the view changes; leftDrawable keeps its attribute value.
        leftImageView.setImageDrawable(left_icon);
    }
}
