package com.heytap.wearable.support.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.heytap.wearable.R;
import com.heytap.wearable.support.util.HeyWidgetUtils;

/**
 * Builds the button row at the bottom of a dialog. Round screens inflate ready-made layouts, other
 * screens build the row in code. Buttons always carry positive_id or negative_id, so callers can
 * find them the same way in either variant.
 */
public class HeyDialogLayoutBuilder {
    public RelativeLayout buildOneButtonLayout(Context context, String str, View.OnClickListener onClickListener, boolean z) {
        RelativeLayout relativeLayout;
        // On round screens the z flag is not used and the button is the TextView with positive_id
        // in the inflated layout.
        if (HeyWidgetUtils.isScreenRound(context)) {
            relativeLayout = (RelativeLayout) View.inflate(context, R.layout.hey_round_dialog_one_btn_layout, null);
            TextView textView = (TextView) relativeLayout.findViewById(R.id.positive_id);
            textView.setText(str);
            textView.setOnClickListener(onClickListener);
        } else {
            relativeLayout = new RelativeLayout(context);
            // Vertical padding comes from the bottom-margin dimension and horizontal padding from
            // the big-button dimension, applied to the container rather than the button.
            int dimensionPixelOffset = context.getResources().getDimensionPixelOffset(R.dimen.hey_dialog_button_margin_bottom);
            int dimensionPixelOffset2 = context.getResources().getDimensionPixelOffset(R.dimen.hey_big_button_padding_horizontal);
            relativeLayout.setId(R.id.hey_button_layout);
            HeyShapeButton heyShapeButton = new HeyShapeButton(context, null);
            // When z is false, clipping is turned off on the shape button. Every non-round builder
            // here does the same.
            if (!z) {
                heyShapeButton.setUseClip(false);
            }
            // This single-argument setTextAppearance needs API level 23. The other builders use
            // the two-argument form.
            heyShapeButton.setTextAppearance(R.style.HeyBigShapeButtonBottomStyle);
            heyShapeButton.setId(R.id.positive_id);
            heyShapeButton.setText(str);
            heyShapeButton.setOnClickListener(onClickListener);
            // The button fills the width (-1 is MATCH_PARENT) and takes its height from the
            // shape-button dimension.
            relativeLayout.addView(heyShapeButton, new RelativeLayout.LayoutParams(-1, context.getResources().getDimensionPixelSize(R.dimen.hey_shape_button_height)));
            relativeLayout.setPadding(dimensionPixelOffset2, dimensionPixelOffset, dimensionPixelOffset2, dimensionPixelOffset);
        }
        return relativeLayout;
    }

    public RelativeLayout buildOneButtonLayoutRound(Context context, Drawable drawable, View.OnClickListener onClickListener) {
        RelativeLayout relativeLayout = (RelativeLayout) View.inflate(context, R.layout.hey_round_dialog_one_btn_layout_round, null);
        HeyImageButton heyImageButton = relativeLayout.findViewById(R.id.positive_id);
        // When drawable is null, the button keeps the image given by the inflated layout.
        if (drawable != null) {
            heyImageButton.setImageDrawable(drawable);
        }
        heyImageButton.setOnClickListener(onClickListener);
        return relativeLayout;
    }

    public RelativeLayout buildVerticalButtonLayout(Context context, String str, View.OnClickListener onClickListener, String str2, View.OnClickListener onClickListener2, boolean z) {
        RelativeLayout relativeLayout;
        if (HeyWidgetUtils.isScreenRound(context)) {
            // The layout must contain TextViews with both negative_id and positive_id. Negative
            // gets str2 and onClickListener2, positive gets str and onClickListener.
            relativeLayout = (RelativeLayout) View.inflate(context, R.layout.hey_round_dialog_vertical_layout, null);
            TextView textView = (TextView) relativeLayout.findViewById(R.id.negative_id);
            textView.setText(str2);
            textView.setOnClickListener(onClickListener2);
            TextView textView2 = (TextView) relativeLayout.findViewById(R.id.positive_id);
            textView2.setText(str);
            textView2.setOnClickListener(onClickListener);
        } else {
            int dimensionPixelOffset = context.getResources().getDimensionPixelOffset(R.dimen.hey_big_button_padding_horizontal);
            int dimensionPixelOffset2 = context.getResources().getDimensionPixelOffset(R.dimen.hey_dialog_button_margin_bottom);
            int dimensionPixelOffset3 = context.getResources().getDimensionPixelOffset(R.dimen.hey_vertical_button_distance);
            relativeLayout = new RelativeLayout(context);
            relativeLayout.setPadding(dimensionPixelOffset, dimensionPixelOffset2, dimensionPixelOffset, dimensionPixelOffset2);
            relativeLayout.setId(R.id.hey_button_layout);
            HeyShapeButton heyShapeButton = new HeyShapeButton(context, null);
            if (!z) {
                heyShapeButton.setUseClip(false);
            }
            heyShapeButton.setTextAppearance(context, R.style.HeySmallShapeButtonStyle);
            // The positive button is placed below this id, so the negative button must keep
            // negative_id.
            heyShapeButton.setId(R.id.negative_id);
            heyShapeButton.setText(str2);
            heyShapeButton.setOnClickListener(onClickListener2);
            relativeLayout.addView(heyShapeButton, new RelativeLayout.LayoutParams(-1, context.getResources().getDimensionPixelSize(R.dimen.hey_shape_button_height)));
            HeyShapeButton heyShapeButton2 = new HeyShapeButton(context, null);
            if (!z) {
                heyShapeButton2.setUseClip(false);
            }
            heyShapeButton2.setTextAppearance(context, R.style.HeySmallShapeButtonStyle);
            heyShapeButton2.setText(str);
            heyShapeButton2.setId(R.id.positive_id);
            heyShapeButton2.setOnClickListener(onClickListener);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-1, context.getResources().getDimensionPixelSize(R.dimen.hey_shape_button_height));
            layoutParams.setMargins(0, dimensionPixelOffset3, 0, 0);
            // Rule 3 is BELOW: the positive button sits under the negative one, separated by the
            // vertical-distance top margin.
            layoutParams.addRule(3, R.id.negative_id);
            relativeLayout.addView(heyShapeButton2, layoutParams);
        }
        return relativeLayout;
    }

    /**
     * Has no round-screen branch, so every screen gets two fixed-width buttons side by side. The
     * int argument i is not read.
     */
    public RelativeLayout buildhHorizontalButtonLayout(Context context, String str, View.OnClickListener onClickListener, String str2, View.OnClickListener onClickListener2, int i, boolean z) {
        int dimensionPixelOffset = context.getResources().getDimensionPixelOffset(R.dimen.hey_wearos_dialog_padding_ver);
        int dimensionPixelOffset2 = context.getResources().getDimensionPixelOffset(R.dimen.hey_big_button_padding_horizontal);
        int dimensionPixelOffset3 = context.getResources().getDimensionPixelOffset(R.dimen.hey_dialog_button_margin_bottom);
        RelativeLayout relativeLayout = new RelativeLayout(context);
        relativeLayout.setPadding(dimensionPixelOffset2, dimensionPixelOffset3, dimensionPixelOffset2, dimensionPixelOffset3);
        relativeLayout.setId(R.id.hey_button_layout);
        HeyShapeButton heyShapeButton = new HeyShapeButton(context, null);
        if (!z) {
            heyShapeButton.setUseClip(false);
        }
        heyShapeButton.setTextAppearance(context, R.style.HeySmallShapeButtonStyle);
        heyShapeButton.setText(str2);
        heyShapeButton.setId(R.id.negative_id);
        heyShapeButton.setPadding(dimensionPixelOffset2, dimensionPixelOffset, dimensionPixelOffset2, dimensionPixelOffset);
        heyShapeButton.setOnClickListener(onClickListener2);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(context.getResources().getDimensionPixelSize(R.dimen.hey_small_button_width), context.getResources().getDimensionPixelSize(R.dimen.hey_shape_button_height));
        // Rule 9 is ALIGN_PARENT_LEFT, which pins the negative button to the left edge.
        layoutParams.addRule(9);
        relativeLayout.addView(heyShapeButton, layoutParams);
        HeyShapeButton heyShapeButton2 = new HeyShapeButton(context, null);
        if (!z) {
            heyShapeButton2.setUseClip(false);
        }
        heyShapeButton2.setTextAppearance(context, R.style.HeySmallShapeButtonStyle);
        heyShapeButton2.setText(str);
        heyShapeButton2.setId(R.id.positive_id);
        heyShapeButton2.setPadding(dimensionPixelOffset2, dimensionPixelOffset, dimensionPixelOffset2, dimensionPixelOffset);
        heyShapeButton2.setOnClickListener(onClickListener);
        RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(context.getResources().getDimensionPixelSize(R.dimen.hey_small_button_width), context.getResources().getDimensionPixelSize(R.dimen.hey_shape_button_height));
        // Rule 11 is ALIGN_PARENT_RIGHT, which pins the positive button to the right edge.
        layoutParams2.addRule(11);
        // MATCH_PARENT width, WRAP_CONTENT height. These params apply only if the caller adds the
        // layout without passing its own params.
        relativeLayout.setLayoutParams(new RelativeLayout.LayoutParams(-1, -2));
        relativeLayout.addView(heyShapeButton2, layoutParams2);
        return relativeLayout;
    }

    public RelativeLayout buildhHorizontalButtonLayoutRound(Context context, Drawable drawable, View.OnClickListener onClickListener, Drawable drawable2, View.OnClickListener onClickListener2) {
        // The inflated layout must contain HeyImageButtons with both positive_id and negative_id.
        // A null drawable keeps that button's layout image.
        RelativeLayout relativeLayout = (RelativeLayout) View.inflate(context, R.layout.hey_round_dialog_horizontal_layout_round, null);
        HeyImageButton heyImageButton = relativeLayout.findViewById(R.id.positive_id);
        if (drawable != null) {
            heyImageButton.setImageDrawable(drawable);
        }
        heyImageButton.setOnClickListener(onClickListener);
        HeyImageButton heyImageButton2 = relativeLayout.findViewById(R.id.negative_id);
        if (drawable2 != null) {
            heyImageButton2.setImageDrawable(drawable2);
        }
        heyImageButton2.setOnClickListener(onClickListener2);
        return relativeLayout;
    }
}
