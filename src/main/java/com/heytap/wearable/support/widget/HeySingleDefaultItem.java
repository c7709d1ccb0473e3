/*
 * A single-row item with text, a primary icon and an optional minor icon, all set from attributes.
 * inflateLayout inflates the row and its icon stub. The constructor reads the attributes, then
 * bindViews inflates the minor icon stub only when it is requested and fills in the views.
 */
package com.heytap.wearable.support.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.ViewStub;
import android.widget.ImageView;

import com.heytap.wearable.R;

/**
 * @Description: 默认单行列表item，包含两个图标和一个text
 */
public class HeySingleDefaultItem extends HeySingleBaseItem {
    public ImageView primaryImage;
    public ImageView minorImage;
    public Drawable primaryDrawable;
    public Drawable minorDrawable;
    public boolean showMinorImage;

    @Override
    public void inflateLayout(Context context) {
        inflate(context, R.layout.hey_single_normal_item_view, this);
        ViewStub viewStub = findViewById(R.id.hey_icon_viewstub);
        // The inflated icon layout must hold right_primary_icon, which bindViews looks up later.
        viewStub.inflate();
    }

    @Override
    public void bindViews(Context context) {
        super.bindViews(context);
        // Unless showMinorImage is set, minorImage and minorDrawable stay null and getMinorImage
        // returns null.
        if (showMinorImage) {
            ViewStub viewStub = findViewById(R.id.right_minor_icon_viewstub);
            minorImage = (ImageView) viewStub.inflate();
            minorImage.setImageDrawable(minorDrawable);
        }
        primaryImage = findViewById(R.id.right_primary_icon);
        primaryImage.setImageDrawable(primaryDrawable);
        contentTextView.setText(text);
    }

    public HeySingleDefaultItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray mTypedArray = context.obtainStyledAttributes(attrs,R.styleable.HeySingleDefaultItem,0,0);
        text = mTypedArray.getString(R.styleable.HeySingleDefaultItem_heyText);
        primaryDrawable = mTypedArray.getDrawable(R.styleable.HeySingleDefaultItem_heyPrimaryImage);
        showMinorImage = mTypedArray.getBoolean(R.styleable.HeySingleDefaultItem_heyShowMinorImage,false);
        // The minor drawable is read only when the flag is set.
        if (showMinorImage){
            minorDrawable = mTypedArray.getDrawable(R.styleable.HeySingleDefaultItem_heyMinorImage);
        }
        mTypedArray.recycle();
        setClickable(true);
        // Must come after the attributes are read, because it copies text and drawables into the
        // views.
        bindViews(context);
    }



    public ImageView getMinorImage() {
        return minorImage;
    }

    public ImageView getPrimaryImage() {
        return primaryImage;
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        float alpha = enabled ? 1.0f : 0.4f;
        contentTextView.setAlpha(alpha);
        primaryImage.setAlpha(alpha);
        // Guarded by the same flag that decides whether minorImage was inflated.
        if (showMinorImage) {
            minorImage.setAlpha(alpha);
        }
    }

    /**
     * Changes only the text view; the stored text field keeps its attribute value.
     */
    public void setTitle(String text){
        contentTextView.setText(text);
    }
}
