/*
 * Shows a centered, vertical state message: an icon, a content line, a summary line and two
 * optional buttons, a text shape button and an image button. Each button is loaded lazily from a
 * ViewStub. The constructor reads texts, drawables and the font from XML and passes them through
 * the same public setters that callers use. Every setter that makes a part visible ends with
 * applyLayoutStyles, which restyles all currently visible parts in one pass. The pass draws on
 * explicit overrides first, then the kept styleAttrs array, then resource defaults. Null or empty
 * input hides a part and returns without a styling pass.
 */
package com.heytap.wearable.support.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.heytap.wearable.R;

public class HeyStateView extends LinearLayout {

    /**
     * Marks that no color was set through setContentTextColor or setSummaryTextColor;
     * applyLayoutStyles then falls back to attributes.
     */
    public static final int INVALID_COLOR = -1;
    /**
     * In the int overloads of setButtonText and setImageButton, this id hides the button instead
     * of showing it.
     */
    public static final int INVALID_RES_ID = -1;
    /**
     * The default style type. Any value other than STYLE_HEY_STATE_BOOL_CUSTOM makes
     * applyLayoutStyles read the plain heyText attributes.
     */
    public static final int STYLE_HEY_STATE_CUSTOM = 4;
    /**
     * Switches the content line's color, size and top margin to the heyBool attributes.
     */
    public static final int STYLE_HEY_STATE_BOOL_CUSTOM = 5;
    /**
     * Marks that no text size was set explicitly; applyLayoutStyles then reads the size
     * attributes.
     */
    public static final int INVALID_TEXT_SIZE = -1;

    /**
     * Becomes non-null once the stub has been inflated, and the ensure methods use it as the
     * already-inflated flag.
     */
    public ViewStub shapeButtonStub;
    public ViewStub imageButtonStub;
    /**
     * Stays null until the first setter that shows this button. The private getters can therefore
     * return null, while the public getters inflate on demand.
     */
    public HeyShapeButton shapeButton;
    public HeyImageButton imageButton;
    /**
     * The text setters apply this when they run. Changing it later does not restyle text that is
     * already shown.
     */
    public Typeface typeface;
    public int contentTextColor = INVALID_COLOR;
    public int summaryTextColor = INVALID_COLOR;
    public int contentTextSize = INVALID_TEXT_SIZE;
    public int summaryTextSize = INVALID_TEXT_SIZE;
    public int styleType = STYLE_HEY_STATE_CUSTOM;

    public ImageView icon;
    public TextView contentText;
    public TextView summaryText;

    /**
     * Stays open for the view's lifetime because applyLayoutStyles reads it on every styling pass,
     * also after the view is detached and attached again, so it is never recycled.
     */
    public TypedArray styleAttrs;

    private HeyImageButton getImageButtonInternal() {
        return imageButton;
    }

    private HeyShapeButton getShapeButtonInternal() {
        return shapeButton;
    }

    public HeyStateView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HeyStateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setGravity(Gravity.CENTER);
        setOrientation(LinearLayout.VERTICAL);
        // Inflating with attachToRoot set to true returns this layout itself, so the lookups below
        // search the newly added children.
        final View v = LayoutInflater.from(context).inflate(R.layout.hey_state_layout, this, true);
        icon = v.findViewById(R.id.message_icon);
        contentText = v.findViewById(R.id.message_content);
        summaryText = v.findViewById(R.id.message_summary);

        styleAttrs = context.obtainStyledAttributes(attrs, R.styleable.HeyStateView, 0, 0);
        String contentStr = styleAttrs.getString(R.styleable.HeyStateView_heyText);
        String summaryStr = styleAttrs.getString(R.styleable.HeyStateView_heySummaryText);
        String shapeBtnStr = styleAttrs.getString(R.styleable.HeyStateView_heyShapeBtnText);
        Drawable iconDrawable = styleAttrs.getDrawable(R.styleable.HeyStateView_heyIcon);
        Drawable imageBtnDrawable = styleAttrs.getDrawable(R.styleable.HeyStateView_heyImageBtnIcon);

        //adapt to font
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.fontFamily});
        // Reads android:fontFamily. A missing or empty value falls back to a fixed family name.
        String fontFamily = a.getString(0);

        if (TextUtils.isEmpty(fontFamily)) {
            fontFamily = "sys-sans-en";
        }

        // Created before the setters below, so each of them applies it to the text it shows.
        typeface = Typeface.create(fontFamily, Typeface.NORMAL);
        a.recycle();

        // The summary is set before the buttons. When the buttons run their styling pass, the
        // summary visibility that chooses their top margin is already final.
        setContentText(contentStr);
        setSummaryText(summaryStr);
        setIcon(iconDrawable);
        setButtonText(shapeBtnStr);
        setImageButton(imageBtnDrawable);
    }

    public final HeyImageButton ensureImageButton() {
        // A ViewStub can be inflated only once. The stub field therefore doubles as the done flag,
        // and later calls return the cached button.
        if (imageButtonStub == null) {
            imageButtonStub = findViewById(R.id.hey_state_image_btn_view_stub);
            final View inflate = imageButtonStub.inflate();
            imageButton = inflate.findViewById(R.id.hey_state_image_btn);
        }
        return imageButton;
    }

    public final HeyShapeButton ensureShapeButton() {
        if (shapeButtonStub == null) {
            shapeButtonStub = findViewById(R.id.hey_state_shape_btn_view_stub);
            final View inflate = shapeButtonStub.inflate();
            shapeButton = inflate.findViewById(R.id.hey_state_shape_btn);
        }
        return shapeButton;
    }

    public final void applyLayoutStyles() {
        // Only STYLE_HEY_STATE_BOOL_CUSTOM switches the content line to the heyBool attributes.
        // The summary and the buttons ignore the style type.
        boolean isBoolStyle = styleType == STYLE_HEY_STATE_BOOL_CUSTOM;
        //content
        if (contentText != null && contentText.getVisibility() == VISIBLE) {
            int contentColor = contentTextColor;
            // An explicit color from setContentTextColor wins. Otherwise the bool style reads
            // heyBoolTextColor, falling back to INVALID_COLOR, and the plain style reads
            // heyTextColor, falling back to the hey_dialog_title_content_color resource.
            if (contentColor == INVALID_COLOR) {
                final TypedArray a = this.styleAttrs;
                contentColor = isBoolStyle
                        ? a.getColor(R.styleable.HeyStateView_heyBoolTextColor, INVALID_COLOR)
                        : a.getColor(R.styleable.HeyStateView_heyTextColor,
                                getResources().getColor(R.color.hey_dialog_title_content_color));
            }
            // Size precedence is the setContentTextSize value, then the style's size attribute,
            // then this dimension. For example, with no override and no heyTextSize attribute, the
            // hey_l_desription size is applied in pixels.
            int contentTextSize = getResources().getDimensionPixelSize(R.dimen.hey_l_desription);
            contentTextSize = this.contentTextSize == INVALID_TEXT_SIZE
                    ? this.styleAttrs.getDimensionPixelSize(isBoolStyle
                        ? R.styleable.HeyStateView_heyBoolTextSize
                        : R.styleable.HeyStateView_heyTextSize, contentTextSize)
                    : this.contentTextSize;
            // When the attribute is absent, the margin above the content line defaults to 8 px in
            // the bool style and 4 px otherwise.
            int contentMaginTop = isBoolStyle
                    ? this.styleAttrs.getDimensionPixelSize(R.styleable.HeyStateView_heyBoolTextMarginIcon, 8)
                    : this.styleAttrs.getDimensionPixelSize(R.styleable.HeyStateView_heyTextMarginIcon, 4);
            final LayoutParams contentLp = (LayoutParams) this.contentText.getLayoutParams();
            contentLp.topMargin = contentMaginTop;

            contentText.setTextColor(contentColor);
            contentText.setTextSize(TypedValue.COMPLEX_UNIT_PX, contentTextSize);
            contentText.setLayoutParams(contentLp);
        }

        //summary
        if (summaryText != null && summaryText.getVisibility() == VISIBLE) {
            // The summary follows the same precedence: the setter value, then the heySummaryText
            // attributes, then the dialog content color and the hey_m_desription size.
            int summaryColor = this.summaryTextColor != INVALID_COLOR ? summaryTextColor
                    : this.styleAttrs.getColor(R.styleable.HeyStateView_heySummaryTextColor, getResources().getColor(R.color.hey_dialog_title_content_color));
            int summaryTextSize = this.summaryTextSize != INVALID_TEXT_SIZE ? this.summaryTextSize
                    : this.styleAttrs.getDimensionPixelSize(R.styleable.HeyStateView_heySummaryTextSize, getResources().getDimensionPixelSize(R.dimen.hey_m_desription));
            summaryText.setTextSize(TypedValue.COMPLEX_UNIT_PX, summaryTextSize);
            summaryText.setTextColor(summaryColor);
        }

        // The private getter is used so that a styling pass never inflates a button that was not
        // requested.
        Button btn = getShapeButtonInternal();
        if (btn != null && btn.getVisibility() == VISIBLE) {
            int shapeBtnDefaultTopMargin = this.styleAttrs.getDimensionPixelSize(R.styleable.HeyStateView_heyShapeBtnMarginContent, 51);
            int shapeBtnSummaryTopMargin = this.styleAttrs.getDimensionPixelSize(R.styleable.HeyStateView_heyShapeBtnMarginSummary, 24);
            final LayoutParams btnLp = (LayoutParams) btn.getLayoutParams();
            // With the summary visible, the button sits 24 px below it by default. With the
            // summary hidden, it sits 51 px below the content instead, unless the margin
            // attributes say otherwise.
            btnLp.topMargin = this.summaryText.getVisibility() == VISIBLE ? shapeBtnSummaryTopMargin : shapeBtnDefaultTopMargin;
            btn.setLayoutParams(btnLp);
        }

        ImageButton imageBtn = getImageButtonInternal();
        if (imageBtn != null && imageBtn.getVisibility() == VISIBLE) {
            int btnDefaultTopMargin = this.styleAttrs.getDimensionPixelSize(R.styleable.HeyStateView_heyImageBtnMarginContent, 48);
            int btnSummaryTopMargin = this.styleAttrs.getDimensionPixelSize(R.styleable.HeyStateView_heyImageBtnMarginSummary, 24);
            final LayoutParams btnLp = (LayoutParams) imageBtn.getLayoutParams();
            // The image button follows the same rule, with a 48 px default when the summary is
            // hidden.
            btnLp.topMargin = this.summaryText.getVisibility() == VISIBLE ? btnSummaryTopMargin : btnDefaultTopMargin;
            imageBtn.setLayoutParams(btnLp);
        }
    }

    /**
     * Inflates the button if needed. A button inflated here keeps whatever visibility its layout
     * gives it and gets no styling pass.
     */
    public HeyImageButton getImageButton() {
        return ensureImageButton();
    }

    public HeyShapeButton getShapeButton() {
        return ensureShapeButton();
    }

    /**
     * INVALID_RES_ID hides an existing button without inflating one. Any other id inflates the
     * button on first use, applies the typeface and text, shows it and restyles.
     */
    public void setButtonText(int text) {
        Button btn = getShapeButtonInternal();
        if (text == INVALID_RES_ID) {
            if (btn != null) {
                btn.setVisibility(GONE);
            }
            return;
        }
        if (btn == null) {
            btn = ensureShapeButton();
        }
        btn.setTypeface(this.typeface);
        btn.setText(text);
        btn.setVisibility(VISIBLE);
        applyLayoutStyles();
    }

    public void setButtonText(int text, OnClickListener listener) {
        Button btn = getShapeButtonInternal();
        if (text == INVALID_RES_ID) {
            if (btn != null) {
                btn.setVisibility(GONE);
            }
            return;
        }
        if (btn == null) {
            btn = ensureShapeButton();
        }
        btn.setTypeface(this.typeface);
        btn.setText(text);
        // The listener is replaced on every call, so passing null clears an earlier one.
        btn.setOnClickListener(listener);
        btn.setVisibility(VISIBLE);
        applyLayoutStyles();
    }

    public void setButtonText(CharSequence text) {
        Button btn = getShapeButtonInternal();
        // Null or empty text does what INVALID_RES_ID does in the int overloads.
        if (TextUtils.isEmpty(text)) {
            if (btn != null) {
                btn.setVisibility(GONE);
            }
            return;
        }
        if (btn == null) {
            btn = ensureShapeButton();
        }
        btn.setTypeface(this.typeface);
        btn.setText(text);
        btn.setVisibility(VISIBLE);
        applyLayoutStyles();
    }

    public void setButtonText(CharSequence text, OnClickListener listener) {
        Button btn = getShapeButtonInternal();
        if (TextUtils.isEmpty(text)) {
            if (btn != null) {
                btn.setVisibility(GONE);
            }
            return;
        }
        if (btn == null) {
            btn = ensureShapeButton();
        }
        btn.setTypeface(this.typeface);
        btn.setText(text);
        btn.setOnClickListener(listener);
        btn.setVisibility(VISIBLE);
        applyLayoutStyles();
    }

    public void setContentText(CharSequence text) {
        // Hidden content skips styling; its color, size and margin are applied only while it is
        // visible.
        if (TextUtils.isEmpty(text)) {
            contentText.setVisibility(GONE);
            return;
        }
        contentText.setTypeface(this.typeface);
        contentText.setText(text);
        contentText.setVisibility(VISIBLE);
        applyLayoutStyles();
    }

    public void setContentTextColor(int color) {
        // Stored so that later styling passes keep this color instead of going back to the
        // attribute value.
        this.contentTextColor = color;
        this.contentText.setTextColor(color);
    }

    public void setContentTextSize(int size) {
        // Stored so that later passes keep this pixel size.
        this.contentTextSize = size;
        this.contentText.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }

    public void setIcon(int res) {
        icon.setImageResource(res);
        icon.setVisibility(VISIBLE);
        applyLayoutStyles();
    }

    public void setIcon(Drawable drawable) {
        if (drawable == null) {
            icon.setVisibility(GONE);
            return;
        }
        icon.setImageDrawable(drawable);
        icon.setVisibility(VISIBLE);
        applyLayoutStyles();
    }

    public void setImageButton(int resId) {
        ImageButton btn = getImageButtonInternal();
        // Works like setButtonText(int), but for the image button: INVALID_RES_ID hides it, and
        // any other id inflates it on first use and shows it.
        if (resId == INVALID_RES_ID) {
            if (btn != null) {
                btn.setVisibility(GONE);
            }
            return;
        }
        if (btn == null) {
            btn = ensureImageButton();
        }
        btn.setImageResource(resId);
        btn.setVisibility(VISIBLE);
        applyLayoutStyles();
    }

    public void setImageButton(int resId, OnClickListener listener) {
        ImageButton btn = getImageButtonInternal();
        if (resId == INVALID_RES_ID) {
            if (btn != null) {
                btn.setVisibility(GONE);
            }
            return;
        }
        if (btn == null) {
            btn = ensureImageButton();
        }
        btn.setImageResource(resId);

        btn.setOnClickListener(listener);
        btn.setVisibility(VISIBLE);
        applyLayoutStyles();
    }

    public void setImageButton(Drawable drawable) {
        ImageButton btn = getImageButtonInternal();
        // A null drawable hides the button. This is the path the constructor takes when
        // heyImageBtnIcon is not set.
        if (drawable == null) {
            if (btn != null) {
                btn.setVisibility(GONE);
            }
            return;
        }
        if (btn == null) {
            btn = ensureImageButton();
        }
        btn.setImageDrawable(drawable);
        btn.setVisibility(VISIBLE);
        applyLayoutStyles();
    }

    public void setImageButton(Drawable drawable, OnClickListener listener) {
        ImageButton btn = getImageButtonInternal();
        if (drawable == null) {
            if (btn != null) {
                btn.setVisibility(GONE);
            }
            return;
        }
        if (btn == null) {
            btn = ensureImageButton();
        }
        btn.setImageDrawable(drawable);

        btn.setOnClickListener(listener);
        btn.setVisibility(VISIBLE);
        applyLayoutStyles();
    }

    public void setStyleType(int styleType) {
        // Only stored. The new style reaches the content line at the next styling pass, which the
        // setters start whenever they show something.
        this.styleType = styleType;
    }

    public void setSummaryText(CharSequence text) {
        // Hiding returns before a styling pass, so visible buttons keep the summary-based top
        // margin from the last pass until another setter restyles.
        if (TextUtils.isEmpty(text)) {
            summaryText.setVisibility(GONE);
            return;
        }
        summaryText.setTypeface(this.typeface);
        summaryText.setText(text);
        summaryText.setVisibility(VISIBLE);
        applyLayoutStyles();
    }

    public void setSummaryTextColor(int color) {
        // Stored so that later styling passes keep this color.
        this.summaryTextColor = color;
        this.summaryText.setTextColor(color);
    }

    public void setSummaryTextSize(int size) {
        this.summaryTextSize = size;
        this.summaryText.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }

    public void setTypeFace(Typeface typeFace) {
        // Only text set after this call uses the new typeface. Texts already shown, including the
        // button's, keep the old one until their setters run again.
        this.typeface = typeFace;
    }

}
