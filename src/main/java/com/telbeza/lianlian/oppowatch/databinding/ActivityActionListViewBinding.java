/*
 * Gives typed access to the action-list screen: a scrolling list container, cancel and finish
 * buttons, and an optional title bar. Both inflate overloads build the layout and pass its root to
 * bind. bind looks up each child by id inside a labeled block. The first required child that is
 * missing ends the block and becomes an exception naming that id.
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
import com.heytap.wearable.support.widget.HeyShapeButton;

public final class ActivityActionListViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout actionList;

  @NonNull
  public final HeyShapeButton cancelButton;

  @Nullable
  public final HeyMainTitleBar defaultTitlebarNotime;

  @NonNull
  public final HeyShapeButton finishButton;

  @NonNull
  public final ScrollView scroll;

  private ActivityActionListViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout actionList, @NonNull HeyShapeButton cancelButton,
      @Nullable HeyMainTitleBar defaultTitlebarNotime, @NonNull HeyShapeButton finishButton,
      @NonNull ScrollView scroll) {
    this.rootView = rootView;
    this.actionList = actionList;
    this.cancelButton = cancelButton;
    this.defaultTitlebarNotime = defaultTitlebarNotime;
    this.finishButton = finishButton;
    this.scroll = scroll;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityActionListViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityActionListViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False keeps the inflated root as the return value so bind sees it; a true attachToParent
    // then needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.activity_action_list_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityActionListViewBinding bind(@NonNull View rootView) {
    int id;
    // Each required lookup stores its id before its null test, so after a break, id still names
    // the view that failed. Example: if finishButton is absent, id holds R.id.finishButton at the
    // break and the message names that resource.
    missingId: {
      id = R.id.actionList;
      LinearLayout actionList = ViewBindings.findChildViewById(rootView, id);
      if (actionList == null) {
        break missingId;
      }

      id = R.id.cancelButton;
      HeyShapeButton cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      // Optional view, may be absent in some layout variants
      HeyMainTitleBar defaultTitlebarNotime = ViewBindings.findChildViewById(rootView, R.id.default_titlebar_notime);

      // This is reached even when the title bar lookup above returned null, because that lookup
      // neither sets id nor checks for null.
      id = R.id.finishButton;
      HeyShapeButton finishButton = ViewBindings.findChildViewById(rootView, id);
      if (finishButton == null) {
        break missingId;
      }

      id = R.id.scroll;
      ScrollView scroll = ViewBindings.findChildViewById(rootView, id);
      if (scroll == null) {
        break missingId;
      }

      return new ActivityActionListViewBinding((ConstraintLayout) rootView, actionList,
          cancelButton, defaultTitlebarNotime, finishButton, scroll);
    }
    // getResourceName gives the full package:type/entry name, so the message points at the exact
    // id that was absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
