/*
 * Builds a list row that shows a left image beside a title, both read from XML attributes. The
 * constructor first reads the drawable and the title. It then loads four padding sizes from
 * dimension resources into the inherited padding fields, and only after that calls bindViews.
 * bindViews applies the padding, finds the image view in the layout that inflateLayout supplies,
 * and pushes the stored drawable and text into their views. setEnabled dims both views to 40%
 * opacity when the row is disabled.
 */
package com.heytap.wearable.support.widget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.heytap.wearable.R;

public class HeySingleItemOnlyLeftImage extends HeySingleBaseItem {
    public HeyRoundImageAntiAlias leftImageView;
    public Drawable leftImageDrawable;

    public HeySingleItemOnlyLeftImage(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray ta =
                context.obtainStyledAttributes(attrs, R.styleable.HeySingleItemWithLeftImage, 0, 0);
        leftImageDrawable = ta.getDrawable(R.styleable.HeySingleItemWithLeftImage_heyLeftImage);
        text = ta.getString(R.styleable.HeySingleItemWithLeftImage_heyText);
        ta.recycle();

        Resources res = context.getResources();
        // Top and bottom share one vertical dimension. These fields must be set before the
        // bindViews call below, because bindViews passes them to setPadding.
        mPaddingTop = res.getDimensionPixelSize(R.dimen.hey_item_left_image_padding_vertical);
        mPaddingBottom = res.getDimensionPixelSize(R.dimen.hey_item_left_image_padding_vertical);
        mPaddingLeft =res.getDimensionPixelSize(R.dimen.hey_listitem_widget_padding_left);
        mPaddingRight = res.getDimensionPixelSize(R.dimen.hey_listitem_padding_right);
        bindViews(context);
    }

    @Override
    public void inflateLayout(Context context) {
        inflate(context, R.layout.hey_single_only_left_image_item_view, this);
    }

    @Override
    public void bindViews(Context context) {
        super.bindViews(context);

        setPadding(mPaddingLeft, mPaddingTop, mPaddingRight, mPaddingBottom);
        leftImageView = findViewById(R.id.iv_left_icon);
        leftImageView.setImageDrawable(leftImageDrawable);
        contentTextView.setText(text);
    }

    public ImageView getLeftImageView() {
        return leftImageView;
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // The null checks let this run before bindViews has assigned the views.
        if (leftImageView != null) {
            leftImageView.setAlpha(enabled ? 1.0F : 0.4F);
        }
        if (contentTextView != null) {
            contentTextView.setAlpha(enabled ? 1.0F : 0.4F);
        }
    }

    /**
     * Changes only the view. leftImageDrawable keeps the XML value, so a later bindViews call
     * would show that drawable again.
     */
    public void setLeftImageView(Drawable drawable) {
        leftImageView.setImageDrawable(drawable);
    }
}
