/*
 * Builds the button rows placed at the bottom of dialogs, each returned as a RelativeLayout whose
 * buttons carry positive_id and, for two-button rows, negative_id, so callers can find them by id.
 * The two text-button builders for one button or a vertical pair check
 * HeyWidgetUtils.isScreenRound. On round screens they inflate a prepared layout and fill in text
 * and listeners. On other screens they create HeyShapeButtons in code, sized and padded from
 * dimension resources. The horizontal text builder builds in code on every screen, and the icon
 * builders always inflate round layouts holding HeyImageButtons.
 */
package com.heytap.wearable.support.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.heytap.wearable.R;
import com.heytap.wearable.support.util.HeyWidgetUtils;

/**
 * Holds no fields, so each call builds a new, independent layout and one builder can serve any
 * number of dialogs.
 */
public class HeyDialogLayoutBuilder {
    public RelativeLayout buildOneButtonLayout(Context context, String positiveText, View.OnClickListener positiveListener, boolean useClip) {
        RelativeLayout relativeLayout;
        // On round screens useClip is not used and the button is the TextView with positive_id
        // in the inflated layout.
        if (HeyWidgetUtils.isScreenRound(context)) {
            relativeLayout = (RelativeLayout) View.inflate(context, R.layout.hey_round_dialog_one_btn_layout, null);
            TextView textView = relativeLayout.findViewById(R.id.positive_id);
            textView.setText(positiveText);
            textView.setOnClickListener(positiveListener);
        } else {
            relativeLayout = new RelativeLayout(context);
            // The bottom-margin dimension is used as padding on both the top and bottom of the
            // container.
            int paddingVertical = context.getResources().getDimensionPixelOffset(R.dimen.hey_dialog_button_margin_bottom);
            int paddingHorizontal = context.getResources().getDimensionPixelOffset(R.dimen.hey_big_button_padding_horizontal);
            // The hey_button_layout id is set only on layouts built in code; the inflated round
            // layout keeps whatever id its XML gives.
            relativeLayout.setId(R.id.hey_button_layout);
            HeyShapeButton heyShapeButton = new HeyShapeButton(context, null);
            // When useClip is false, clipping is turned off on the shape button. Every non-round
            // builder here does the same.
            if (!useClip) {
                heyShapeButton.setUseClip(false);
            }
            // Uses the big bottom style and the single-argument setTextAppearance, while the
            // two-button builders use the small style with the Context overload.
            heyShapeButton.setTextAppearance(R.style.HeyBigShapeButtonBottomStyle);
            heyShapeButton.setId(R.id.positive_id);
            heyShapeButton.setText(positiveText);
            heyShapeButton.setOnClickListener(positiveListener);
            // The button fills the width and takes its height from the shape-button dimension.
            relativeLayout.addView(heyShapeButton, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, context.getResources().getDimensionPixelSize(R.dimen.hey_shape_button_height)));
            relativeLayout.setPadding(paddingHorizontal, paddingVertical, paddingHorizontal, paddingVertical);
        }
        return relativeLayout;
    }

    /**
     * No screen-shape check is made: this always inflates the round icon layout. The layout must
     * hold a HeyImageButton under positive_id, or the typed findViewById assignment fails with a
     * ClassCastException.
     */
    public RelativeLayout buildOneButtonLayoutRound(Context context, Drawable positiveIcon, View.OnClickListener positiveListener) {
        RelativeLayout relativeLayout = (RelativeLayout) View.inflate(context, R.layout.hey_round_dialog_one_btn_layout_round, null);
        HeyImageButton heyImageButton = relativeLayout.findViewById(R.id.positive_id);
        // When positiveIcon is null, the button keeps the image given by the inflated layout.
        if (positiveIcon != null) {
            heyImageButton.setImageDrawable(positiveIcon);
        }
        heyImageButton.setOnClickListener(positiveListener);
        return relativeLayout;
    }

    /**
     * Stacks the negative button above the positive one; on round screens the arrangement comes
     * from the inflated XML instead.
     */
    public RelativeLayout buildVerticalButtonLayout(Context context, String positiveText, View.OnClickListener positiveListener, String negativeText, View.OnClickListener negativeListener, boolean useClip) {
        RelativeLayout relativeLayout;
        if (HeyWidgetUtils.isScreenRound(context)) {
            // The layout must contain TextViews with both negative_id and positive_id. Negative
            // gets negativeText and negativeListener, positive gets positiveText and
            // positiveListener.
            relativeLayout = (RelativeLayout) View.inflate(context, R.layout.hey_round_dialog_vertical_layout, null);
            TextView textView = relativeLayout.findViewById(R.id.negative_id);
            textView.setText(negativeText);
            textView.setOnClickListener(negativeListener);
            TextView textView2 = relativeLayout.findViewById(R.id.positive_id);
            textView2.setText(positiveText);
            textView2.setOnClickListener(positiveListener);
        } else {
            int paddingHorizontal = context.getResources().getDimensionPixelOffset(R.dimen.hey_big_button_padding_horizontal);
            int paddingVertical = context.getResources().getDimensionPixelOffset(R.dimen.hey_dialog_button_margin_bottom);
            int buttonDistance = context.getResources().getDimensionPixelOffset(R.dimen.hey_vertical_button_distance);
            relativeLayout = new RelativeLayout(context);
            // The padding wraps both stacked buttons as one block.
            relativeLayout.setPadding(paddingHorizontal, paddingVertical, paddingHorizontal, paddingVertical);
            relativeLayout.setId(R.id.hey_button_layout);
            HeyShapeButton heyShapeButton = new HeyShapeButton(context, null);
            if (!useClip) {
                heyShapeButton.setUseClip(false);
            }
            heyShapeButton.setTextAppearance(context, R.style.HeySmallShapeButtonStyle);
            heyShapeButton.setId(R.id.negative_id);
            heyShapeButton.setText(negativeText);
            heyShapeButton.setOnClickListener(negativeListener);
            // Added with no position rules, so the negative button sits at the top of the
            // container.
            relativeLayout.addView(heyShapeButton, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, context.getResources().getDimensionPixelSize(R.dimen.hey_shape_button_height)));
            HeyShapeButton heyShapeButton2 = new HeyShapeButton(context, null);
            if (!useClip) {
                heyShapeButton2.setUseClip(false);
            }
            heyShapeButton2.setTextAppearance(context, R.style.HeySmallShapeButtonStyle);
            heyShapeButton2.setText(positiveText);
            heyShapeButton2.setId(R.id.positive_id);
            heyShapeButton2.setOnClickListener(positiveListener);
            // Same height as the negative button. With shape height H and distance D the stacked
            // block is 2H + D tall plus the vertical padding, for example 48 + 48 + 8 = 104 px.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, context.getResources().getDimensionPixelSize(R.dimen.hey_shape_button_height));
            layoutParams.setMargins(0, buttonDistance, 0, 0);
            // The positive button sits under the negative one, separated by the vertical-distance
            // top margin.
            layoutParams.addRule(RelativeLayout.BELOW, R.id.negative_id);
            relativeLayout.addView(heyShapeButton2, layoutParams);
        }
        return relativeLayout;
    }

    /**
     * Has no round-screen branch, so every screen gets two fixed-width buttons side by side. The
     * style argument is not read.
     */
    public RelativeLayout buildhHorizontalButtonLayout(Context context, String positiveText, View.OnClickListener positiveListener, String negativeText, View.OnClickListener negativeListener, int style, boolean useClip) {
        // This wear dialog dimension is the inner top and bottom padding of each button, separate
        // from the container padding read on the next two lines.
        int buttonPaddingVertical = context.getResources().getDimensionPixelOffset(R.dimen.hey_wearos_dialog_padding_ver);
        int paddingHorizontal = context.getResources().getDimensionPixelOffset(R.dimen.hey_big_button_padding_horizontal);
        int paddingVertical = context.getResources().getDimensionPixelOffset(R.dimen.hey_dialog_button_margin_bottom);
        RelativeLayout relativeLayout = new RelativeLayout(context);
        relativeLayout.setPadding(paddingHorizontal, paddingVertical, paddingHorizontal, paddingVertical);
        relativeLayout.setId(R.id.hey_button_layout);
        HeyShapeButton heyShapeButton = new HeyShapeButton(context, null);
        if (!useClip) {
            heyShapeButton.setUseClip(false);
        }
        heyShapeButton.setTextAppearance(context, R.style.HeySmallShapeButtonStyle);
        heyShapeButton.setText(negativeText);
        heyShapeButton.setId(R.id.negative_id);
        heyShapeButton.setPadding(paddingHorizontal, buttonPaddingVertical, paddingHorizontal, buttonPaddingVertical);
        heyShapeButton.setOnClickListener(negativeListener);
        // A fixed small-button width rather than MATCH_PARENT, so the two buttons pinned to
        // opposite edges leave empty space between them.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(context.getResources().getDimensionPixelSize(R.dimen.hey_small_button_width), context.getResources().getDimensionPixelSize(R.dimen.hey_shape_button_height));
        // The negative button is pinned to the left edge.
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        relativeLayout.addView(heyShapeButton, layoutParams);
        HeyShapeButton heyShapeButton2 = new HeyShapeButton(context, null);
        if (!useClip) {
            heyShapeButton2.setUseClip(false);
        }
        heyShapeButton2.setTextAppearance(context, R.style.HeySmallShapeButtonStyle);
        heyShapeButton2.setText(positiveText);
        heyShapeButton2.setId(R.id.positive_id);
        heyShapeButton2.setPadding(paddingHorizontal, buttonPaddingVertical, paddingHorizontal, buttonPaddingVertical);
        heyShapeButton2.setOnClickListener(positiveListener);
        RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(context.getResources().getDimensionPixelSize(R.dimen.hey_small_button_width), context.getResources().getDimensionPixelSize(R.dimen.hey_shape_button_height));
        // The positive button is pinned to the right edge.
        layoutParams2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        // These params apply only if the caller adds the layout without passing its own params.
        relativeLayout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        // The positive button is added last, after both buttons' params and the container params
        // are set.
        relativeLayout.addView(heyShapeButton2, layoutParams2);
        return relativeLayout;
    }

    /**
     * Like the one-icon builder, this always inflates the round layout regardless of screen shape.
     */
    public RelativeLayout buildhHorizontalButtonLayoutRound(Context context, Drawable positiveIcon, View.OnClickListener positiveListener, Drawable negativeIcon, View.OnClickListener negativeListener) {
        // The inflated layout must contain HeyImageButtons with both positive_id and negative_id.
        // A null icon keeps that button's layout image.
        RelativeLayout relativeLayout = (RelativeLayout) View.inflate(context, R.layout.hey_round_dialog_horizontal_layout_round, null);
        HeyImageButton heyImageButton = relativeLayout.findViewById(R.id.positive_id);
        if (positiveIcon != null) {
            heyImageButton.setImageDrawable(positiveIcon);
        }
        heyImageButton.setOnClickListener(positiveListener);
        HeyImageButton heyImageButton2 = relativeLayout.findViewById(R.id.negative_id);
        if (negativeIcon != null) {
            heyImageButton2.setImageDrawable(negativeIcon);
        }
        // The listener is attached even when negativeIcon is null, so the layout's own image still
        // responds to clicks.
        heyImageButton2.setOnClickListener(negativeListener);
        return relativeLayout;
    }
}
