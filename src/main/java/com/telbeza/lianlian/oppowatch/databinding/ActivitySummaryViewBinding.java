/*
 * Binds the summary screen layout to typed references. inflate turns the layout resource into a
 * view tree and hands it to bind, which looks up ten required child views by id and builds an
 * immutable holder whose public fields expose them. Callers either inflate fresh or call bind on a
 * tree that is already inflated, and both paths end in the private constructor. A missing view
 * makes bind throw rather than return a partial binding.
 */
package com.telbeza.lianlian.oppowatch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telbeza.lianlian.oppowatch.R;
import com.heytap.wearable.support.widget.HeyShapeButton;

public final class ActivitySummaryViewBinding implements ViewBinding {
  /**
   * The top of the inflated tree is kept private and reached through getRoot, so callers add it to
   * a window or parent as one unit.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView caloriLabel;

  @NonNull
  public final TextView caloriText;

  @NonNull
  public final HeyShapeButton finishButton;

  @NonNull
  public final TextView heartRateLabel;

  @NonNull
  public final TextView heartRateText;

  @NonNull
  public final TextView rongliangLabel;

  @NonNull
  public final TextView rongliangText;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView useTimeLabel;

  @NonNull
  public final TextView useTimeText;

  /**
   * Only bind calls this, and only after every lookup returned non-null, so each field here holds
   * a live view from the same tree.
   */
  private ActivitySummaryViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView caloriLabel, @NonNull TextView caloriText,
      @NonNull HeyShapeButton finishButton, @NonNull TextView heartRateLabel,
      @NonNull TextView heartRateText, @NonNull TextView rongliangLabel,
      @NonNull TextView rongliangText, @NonNull TextView titleText, @NonNull TextView useTimeLabel,
      @NonNull TextView useTimeText) {
    this.rootView = rootView;
    this.caloriLabel = caloriLabel;
    this.caloriText = caloriText;
    this.finishButton = finishButton;
    this.heartRateLabel = heartRateLabel;
    this.heartRateText = heartRateText;
    this.rongliangLabel = rongliangLabel;
    this.rongliangText = rongliangText;
    this.titleText = titleText;
    this.useTimeLabel = useTimeLabel;
    this.useTimeText = useTimeText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root gets no layout params from a container and is not
   * attached anywhere.
   */
  @NonNull
  public static ActivitySummaryViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySummaryViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the root's layout attributes resolve against it, but attaching is
    // left to the lines below; passing false keeps inflate returning the layout root rather than
    // the parent.
    View root = inflater.inflate(R.layout.activity_summary_view, parent, false);
    // A true attachToParent needs a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run in field order and stop at the first miss. For example, if caloriLabel is present
   * but caloriText is absent, id stays at R.id.caloriText and that resource name is reported. The
   * root must be a ConstraintLayout or the cast at the end fails.
   */
  @NonNull
  public static ActivitySummaryViewBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block, leaving its id for the error message.
    int id;
    missingId: {
      id = R.id.caloriLabel;
      TextView caloriLabel = ViewBindings.findChildViewById(rootView, id);
      if (caloriLabel == null) {
        break missingId;
      }

      id = R.id.caloriText;
      TextView caloriText = ViewBindings.findChildViewById(rootView, id);
      if (caloriText == null) {
        break missingId;
      }

      id = R.id.finishButton;
      HeyShapeButton finishButton = ViewBindings.findChildViewById(rootView, id);
      if (finishButton == null) {
        break missingId;
      }

      id = R.id.heartRateLabel;
      TextView heartRateLabel = ViewBindings.findChildViewById(rootView, id);
      if (heartRateLabel == null) {
        break missingId;
      }

      id = R.id.heartRateText;
      TextView heartRateText = ViewBindings.findChildViewById(rootView, id);
      if (heartRateText == null) {
        break missingId;
      }

      id = R.id.rongliangLabel;
      TextView rongliangLabel = ViewBindings.findChildViewById(rootView, id);
      if (rongliangLabel == null) {
        break missingId;
      }

      id = R.id.rongliangText;
      TextView rongliangText = ViewBindings.findChildViewById(rootView, id);
      if (rongliangText == null) {
        break missingId;
      }

      id = R.id.titleText;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.useTimeLabel;
      TextView useTimeLabel = ViewBindings.findChildViewById(rootView, id);
      if (useTimeLabel == null) {
        break missingId;
      }

      id = R.id.useTimeText;
      TextView useTimeText = ViewBindings.findChildViewById(rootView, id);
      if (useTimeText == null) {
        break missingId;
      }

      return new ActivitySummaryViewBinding((ConstraintLayout) rootView, caloriLabel, caloriText,
          finishButton, heartRateLabel, heartRateText, rongliangLabel, rongliangText, titleText,
          useTimeLabel, useTimeText);
    }
    // id holds the id that returned null, because every lookup assigns it just before searching.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
