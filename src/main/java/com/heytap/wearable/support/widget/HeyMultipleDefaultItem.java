/*
 * Shows a list item with a title, a summary, and optional primary and minor icons on the right.
 * The constructor reads heyShowIcon, which defaults to true. Only when it is true does it read the
 * primary image and heyShowMinorImage, which defaults to false. Only when a minor image is wanted
 * does it read that image. initView sets the texts and, away from Wear OS, inflates the icon stubs
 * and applies the images. On Wear OS both icon views stay null. setEnabled also dims the minor
 * icon along with the texts.
 */
package com.heytap.wearable.support.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewStub;
import android.widget.ImageView;

import com.heytap.wearable.R;
import com.heytap.wearable.support.util.HeyWidgetUtils;

/**
 * 默认条目，除了标题外还有摘要文本，可在右侧显示主图标和次图标。
 */
public class HeyMultipleDefaultItem extends HeyMultipleBaseItem {
    public ImageView primaryIcon;
    public ImageView minorIcon;
    public boolean showIcon;
    public Drawable primaryImage;
    public boolean showMinorImage;
    public Drawable minorImage;

    public HeyMultipleDefaultItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HeyMultipleDefaultItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray =
                context.obtainStyledAttributes(attrs, R.styleable.HeyMultipleDefaultItem,
                        0, 0);
        title = typedArray.getString(R.styleable.HeyMultipleDefaultItem_heyText);
        summary = typedArray.getString(R.styleable.HeyMultipleDefaultItem_heySummaryText);
        showIcon = typedArray.getBoolean(R.styleable.HeyMultipleDefaultItem_heyShowIcon, true);
        if (showIcon) {
            // When the attribute is absent this is null, and the primary icon is then left without
            // an image.
            primaryImage = typedArray.getDrawable(R.styleable.HeyMultipleDefaultItem_heyPrimaryImage);
            showMinorImage = typedArray.getBoolean(R.styleable.HeyMultipleDefaultItem_heyShowMinorImage, false);
            if (showMinorImage) {
                minorImage = typedArray.getDrawable(R.styleable.HeyMultipleDefaultItem_heyMinorImage);
            }
        }
        typedArray.recycle();
        // initView comes after the attribute reads, because it uses title, summary and the icon
        // settings.
        initView(context);
        // This also makes the whole item clickable in head mode, where the base class had made
        // only the head clickable.
        setClickable(true);
    }

    @Override
    public void inflateLayout(Context context) {
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(R.layout.hey_multiple_default_item_layout, this, true);
    }


    @Override
    public void initView(Context context) {
        super.initView(context);
        contentTextView.setText(title);
        summaryTextView.setText(summary);
        // Icons are inflated only off Wear OS and only when showIcon is set; otherwise the icon
        // fields stay null.
        if (!HeyWidgetUtils.isWearOS(getContext()) && showIcon) {
            ViewStub imageStub = findViewById(R.id.hey_icon_viewstub);
            imageStub.inflate();
            primaryIcon = findViewById(R.id.right_primary_icon);
            if (showMinorImage) {
                ViewStub stub = findViewById(R.id.right_minor_icon_viewstub);
                // The minor stub inflates directly into the ImageView that holds the minor image.
                minorIcon = (ImageView) stub.inflate();
                minorIcon.setImageDrawable(minorImage);
            }
            primaryIcon.setImageDrawable(primaryImage);
        }
    }


    /**
     * Returns null when no minor icon was inflated.
     */
    public ImageView getMinorImageView() {
        return minorIcon;
    }

    public ImageView getPrimaryImageView() {
        return primaryIcon;
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // The minor icon's alpha follows the enabled state only when a minor image was requested
        // and inflated, which Wear OS never does.
        if (showMinorImage && minorIcon != null) {
            minorIcon.setAlpha(enabled ? HeyMultipleBaseItem.ENABLED_ALPHA : HeyMultipleBaseItem.DISABLED_ALPHA);
        }
    }
}
