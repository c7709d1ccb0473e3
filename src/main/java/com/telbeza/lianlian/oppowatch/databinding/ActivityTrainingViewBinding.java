/*
 * Binds the training screen. inflate turns the layout into a view tree, and bind resolves nineteen
 * child views by id into public final fields while holding the root privately for getRoot.
 * Seventeen of these views are required, and binding stops with an exception naming the first
 * absent id. cancelDone and costTimeTextSection are looked up but never checked, so their fields
 * may be null while the rest are guaranteed present, and callers must null-check those two before
 * use.
 */
package com.telbeza.lianlian.oppowatch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telbeza.lianlian.oppowatch.R;
import com.heytap.wearable.support.widget.HeyShapeButton;

public final class ActivityTrainingViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView actionNameText;

  /**
   * May be null when the inflated layout has no view with this id, because bind never rejects its
   * absence.
   */
  @Nullable
  public final TextView cancelDone;

  @NonNull
  public final TextView costTimeText;

  /**
   * Holds whatever the lookup returned, null included, so code that touches it must check it
   * first.
   */
  @Nullable
  public final LinearLayout costTimeTextSection;

  @NonNull
  public final LinearLayout countArea;

  @NonNull
  public final TextView countLabelText;

  @NonNull
  public final TextView counteText;

  @NonNull
  public final HeyShapeButton doneButton;

  @NonNull
  public final ImageView doneImg;

  @NonNull
  public final TextView groupFlagText;

  @NonNull
  public final LinearLayout groupNoSection;

  @NonNull
  public final TextView groupNoText;

  @NonNull
  public final TextView heartRate;

  @NonNull
  public final LinearLayout heartRateSection;

  @NonNull
  public final HeyShapeButton preButton;

  /**
   * Typed as a plain View, so only View methods are available without a cast, and any widget the
   * layout puts under this id is accepted.
   */
  @NonNull
  public final View titlebar;

  @NonNull
  public final LinearLayout weightArea;

  @NonNull
  public final TextView weightLabelText;

  @NonNull
  public final TextView weightText;

  /**
   * Only cancelDone and costTimeTextSection can arrive null, since every other argument has passed
   * a null check in bind.
   */
  private ActivityTrainingViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView actionNameText, @Nullable TextView cancelDone,
      @NonNull TextView costTimeText, @Nullable LinearLayout costTimeTextSection,
      @NonNull LinearLayout countArea, @NonNull TextView countLabelText,
      @NonNull TextView counteText, @NonNull HeyShapeButton doneButton, @NonNull ImageView doneImg,
      @NonNull TextView groupFlagText, @NonNull LinearLayout groupNoSection,
      @NonNull TextView groupNoText, @NonNull TextView heartRate,
      @NonNull LinearLayout heartRateSection, @NonNull HeyShapeButton preButton,
      @NonNull View titlebar, @NonNull LinearLayout weightArea, @NonNull TextView weightLabelText,
      @NonNull TextView weightText) {
    this.rootView = rootView;
    this.actionNameText = actionNameText;
    this.cancelDone = cancelDone;
    this.costTimeText = costTimeText;
    this.costTimeTextSection = costTimeTextSection;
    this.countArea = countArea;
    this.countLabelText = countLabelText;
    this.counteText = counteText;
    this.doneButton = doneButton;
    this.doneImg = doneImg;
    this.groupFlagText = groupFlagText;
    this.groupNoSection = groupNoSection;
    this.groupNoText = groupNoText;
    this.heartRate = heartRate;
    this.heartRateSection = heartRateSection;
    this.preButton = preButton;
    this.titlebar = titlebar;
    this.weightArea = weightArea;
    this.weightLabelText = weightLabelText;
    this.weightText = weightText;
  }

  /**
   * Returns the same ConstraintLayout that bind received; no new view is created on each call.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTrainingViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates against parent for layout params but attaches only through the addView below, which
   * needs a non-null parent when attachToParent is true.
   */
  @NonNull
  public static ActivityTrainingViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_training_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Walks the ids in field order and returns the binding only if every required lookup succeeds,
   * and the root must be a ConstraintLayout for the final cast. For example, a layout missing both
   * weightArea and heartRate reports heartRate, because heartRate is checked first.
   */
  @NonNull
  public static ActivityTrainingViewBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block, leaving its id for the error message.
    int id;
    missingId: {
      id = R.id.actionNameText;
      TextView actionNameText = ViewBindings.findChildViewById(rootView, id);
      if (actionNameText == null) {
        break missingId;
      }

      // Optional in some layout variants
      id = R.id.cancelDone;
      // No null check follows, so binding goes on with a null reference here instead of throwing.
      TextView cancelDone = ViewBindings.findChildViewById(rootView, id);

      // Reassigning id replaces the optional view's id before the next required check, so an
      // absent cancelDone never appears in the error message.
      id = R.id.costTimeText;
      TextView costTimeText = ViewBindings.findChildViewById(rootView, id);
      if (costTimeText == null) {
        break missingId;
      }

      // Optional in some layout variants
      id = R.id.costTimeTextSection;
      // Kept even when null. Its id is replaced at once by countArea's, so this view is never
      // blamed for a failure.
      LinearLayout costTimeTextSection = ViewBindings.findChildViewById(rootView, id);

      id = R.id.countArea;
      LinearLayout countArea = ViewBindings.findChildViewById(rootView, id);
      if (countArea == null) {
        break missingId;
      }

      id = R.id.countLabelText;
      TextView countLabelText = ViewBindings.findChildViewById(rootView, id);
      if (countLabelText == null) {
        break missingId;
      }

      id = R.id.counteText;
      TextView counteText = ViewBindings.findChildViewById(rootView, id);
      if (counteText == null) {
        break missingId;
      }

      id = R.id.doneButton;
      HeyShapeButton doneButton = ViewBindings.findChildViewById(rootView, id);
      if (doneButton == null) {
        break missingId;
      }

      id = R.id.doneImg;
      ImageView doneImg = ViewBindings.findChildViewById(rootView, id);
      if (doneImg == null) {
        break missingId;
      }

      id = R.id.groupFlagText;
      TextView groupFlagText = ViewBindings.findChildViewById(rootView, id);
      if (groupFlagText == null) {
        break missingId;
      }

      id = R.id.groupNoSection;
      LinearLayout groupNoSection = ViewBindings.findChildViewById(rootView, id);
      if (groupNoSection == null) {
        break missingId;
      }

      id = R.id.groupNoText;
      TextView groupNoText = ViewBindings.findChildViewById(rootView, id);
      if (groupNoText == null) {
        break missingId;
      }

      id = R.id.heartRate;
      TextView heartRate = ViewBindings.findChildViewById(rootView, id);
      if (heartRate == null) {
        break missingId;
      }

      id = R.id.heartRateSection;
      LinearLayout heartRateSection = ViewBindings.findChildViewById(rootView, id);
      if (heartRateSection == null) {
        break missingId;
      }

      id = R.id.preButton;
      HeyShapeButton preButton = ViewBindings.findChildViewById(rootView, id);
      if (preButton == null) {
        break missingId;
      }

      id = R.id.titlebar;
      View titlebar = ViewBindings.findChildViewById(rootView, id);
      if (titlebar == null) {
        break missingId;
      }

      id = R.id.weightArea;
      LinearLayout weightArea = ViewBindings.findChildViewById(rootView, id);
      if (weightArea == null) {
        break missingId;
      }

      id = R.id.weightLabelText;
      TextView weightLabelText = ViewBindings.findChildViewById(rootView, id);
      if (weightLabelText == null) {
        break missingId;
      }

      id = R.id.weightText;
      TextView weightText = ViewBindings.findChildViewById(rootView, id);
      if (weightText == null) {
        break missingId;
      }

      // All seventeen required lookups have succeeded here, and the two optional views go in
      // unchecked at their matching constructor positions.
      return new ActivityTrainingViewBinding((ConstraintLayout) rootView, actionNameText,
          cancelDone, costTimeText, costTimeTextSection, countArea, countLabelText, counteText,
          doneButton, doneImg, groupFlagText, groupNoSection, groupNoText, heartRate,
          heartRateSection, preButton, titlebar, weightArea, weightLabelText, weightText);
    }
    // Reached only through a break, when id holds the required view that came back null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
