/*
 * Gives typed access to one plan row: the row itself plus a title and a subtitle text view. bind
 * reuses the root as planRow and requires both texts. The first missing text ends a labeled block
 * and becomes an exception naming its id.
 */
package com.telbeza.lianlian.oppowatch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telbeza.lianlian.oppowatch.R;

public final class ActivityPlanRowItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout planRow;

  @NonNull
  public final TextView planSubTitle;

  @NonNull
  public final TextView planTitle;

  private ActivityPlanRowItemBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout planRow, @NonNull TextView planSubTitle, @NonNull TextView planTitle) {
    this.rootView = rootView;
    this.planRow = planRow;
    this.planSubTitle = planSubTitle;
    this.planTitle = planTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPlanRowItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPlanRowItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False keeps the inflated row as the return value for bind; attaching by hand needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_plan_row_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPlanRowItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root is used directly because findChildViewById searches only beneath it. The cast
      // throws if the root is not a LinearLayout.
      LinearLayout planRow = (LinearLayout) rootView;

      id = R.id.planSubTitle;
      TextView planSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (planSubTitle == null) {
        break missingId;
      }

      // This is reached only if planSubTitle was found. If both texts are absent, the exception
      // names R.id.planSubTitle, and planTitle is never searched.
      id = R.id.planTitle;
      TextView planTitle = ViewBindings.findChildViewById(rootView, id);
      if (planTitle == null) {
        break missingId;
      }

      return new ActivityPlanRowItemBinding((LinearLayout) rootView, planRow, planSubTitle,
          planTitle);
    }
    // id holds whichever of the two text ids failed, and getResourceName expands it to its full
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
