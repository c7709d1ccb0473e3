/*
 * Gives typed access to a plan section: a title text and a list container, with the section root
 * reused as planSection. bind requires the list before the title inside a labeled block. The first
 * one missing becomes an exception naming its id.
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

public final class ActivityPlanSectionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout planList;

  @NonNull
  public final LinearLayout planSection;

  @NonNull
  public final TextView sectionTitle;

  private ActivityPlanSectionBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout planList, @NonNull LinearLayout planSection,
      @NonNull TextView sectionTitle) {
    this.rootView = rootView;
    this.planList = planList;
    this.planSection = planSection;
    this.sectionTitle = sectionTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPlanSectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPlanSectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False keeps the inflated section as the return value for bind; when attachToParent is true,
    // parent must be non-null for addView.
    View root = inflater.inflate(R.layout.activity_plan_section, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPlanSectionBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.planList;
      LinearLayout planList = ViewBindings.findChildViewById(rootView, id);
      if (planList == null) {
        break missingId;
      }

      // The cast throws unless the root is a LinearLayout. No id is set because this step cannot
      // break.
      LinearLayout planSection = (LinearLayout) rootView;

      id = R.id.sectionTitle;
      TextView sectionTitle = ViewBindings.findChildViewById(rootView, id);
      if (sectionTitle == null) {
        break missingId;
      }

      // planSection is passed as both rootView and planSection, so getRoot and the planSection
      // field return the same view.
      return new ActivityPlanSectionBinding(planSection, planList, planSection, sectionTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
