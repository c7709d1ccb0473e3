/*
 * A list item with a round left image, a title and a summary, plus an arrow image everywhere
 * except Wear OS. The constructor reads the texts and the left drawable, inflates the arrow stub,
 * then calls initView, which fills the text views, finds the round image and gives it the
 * drawable. setEnabled dims both images but skips the arrow on Wear OS, where primaryImage stays
 * null.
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

public class HeyMultipleItemWithLeftImage extends HeyMultipleBaseItem {

    public HeyRoundImageAntiAlias leftImage;
    public ImageView primaryImage;
    public Drawable leftDrawable;

    public HeyMultipleItemWithLeftImage(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HeyMultipleItemWithLeftImage(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Both default-style arguments are 0, so these values come only from the XML attributes
        // and the theme. The defStyleAttr passed to super plays no part in them.
        TypedArray ta = context.obtainStyledAttributes(attrs,
                R.styleable.HeyMultiplItemWithLeftImage, 0,0);
        title = ta.getString(R.styleable.HeyMultiplItemWithLeftImage_heyText);
        summary = ta.getString(R.styleable.HeyMultiplItemWithLeftImage_heySummaryText);
        leftDrawable = ta.getDrawable(R.styleable.HeyMultiplItemWithLeftImage_heyLeftImage);
        if (!HeyWidgetUtils.isWearOS(getContext())) {
            // This stub is looked up before initView, so the layout must already be inflated by
            // the time the super constructor returns.
            ViewStub arrowViewStub = findViewById(R.id.arrow_viewStub);
            primaryImage = (ImageView) arrowViewStub.inflate();
        }
        ta.recycle();
        initView(context);
    }

    @Override
    public void inflateLayout(Context context) {
        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mInflater.inflate(R.layout.hey_multiple_item_with_leftimage_layout, this, true);
    }

    public ImageView getLeftImageView() {
        return leftImage;
    }

    public ImageView getPrimaryImageView() {
        return primaryImage;
    }

    @Override
    public void initView(Context context) {
        super.initView(context);
        contentTextView.setText(title);
        summaryTextView.setText(summary);
        leftImage = findViewById(R.id.back_icon);
        leftImage.setImageDrawable(leftDrawable);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        leftImage.setAlpha(enabled ? 1 : 0.4f);
        if (!HeyWidgetUtils.isWearOS(getContext())){
            primaryImage.setAlpha(enabled ? 1 : 0.4f);
        }
    }

    /**
     * Only the shown image is replaced, and leftDrawable keeps the attribute value.
     */
    public void setLeftImageView(Drawable drawable) {
        leftImage.setImageDrawable(drawable);
    }
}
