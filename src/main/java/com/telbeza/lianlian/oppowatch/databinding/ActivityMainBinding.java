/*
 * Gives typed access to the main screen: a scroll view holding a plan container, plus a title bar
 * that may be missing. bind looks up the title bar without checking it, then requires the
 * container and the scroll view inside a labeled block. Whichever required child is missing first
 * becomes an exception naming its id.
 */
package com.telbeza.lianlian.oppowatch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telbeza.lianlian.oppowatch.R;
import com.heytap.wearable.support.widget.HeyMainTitleBar;

public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @Nullable
  public final HeyMainTitleBar defaultTitlebarNotime;

  @NonNull
  public final LinearLayout planContainer;

  @NonNull
  public final ScrollView scroll;

  private ActivityMainBinding(@NonNull ConstraintLayout rootView,
      @Nullable HeyMainTitleBar defaultTitlebarNotime, @NonNull LinearLayout planContainer,
      @NonNull ScrollView scroll) {
    this.rootView = rootView;
    this.defaultTitlebarNotime = defaultTitlebarNotime;
    this.planContainer = planContainer;
    this.scroll = scroll;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False keeps the inflated root as the return value so bind gets it; attaching afterwards
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Optional view, may be absent in some layout variants
      HeyMainTitleBar defaultTitlebarNotime = ViewBindings.findChildViewById(rootView, R.id.default_titlebar_notime);

      // This is the first assignment to id, and it happens before any break. Java's
      // definite-assignment rule needs that for the use of id after the block.
      id = R.id.planContainer;
      LinearLayout planContainer = ViewBindings.findChildViewById(rootView, id);
      if (planContainer == null) {
        break missingId;
      }

      id = R.id.scroll;
      ScrollView scroll = ViewBindings.findChildViewById(rootView, id);
      if (scroll == null) {
        break missingId;
      }

      return new ActivityMainBinding((ConstraintLayout) rootView, defaultTitlebarNotime,
          planContainer, scroll);
    }
    // Only planContainer or scroll can be named here, because the title bar lookup never breaks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
