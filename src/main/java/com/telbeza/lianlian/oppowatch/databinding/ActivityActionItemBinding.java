/*
 * Gives typed access to the views of one action row. Callers either inflate the row layout here or
 * pass an existing row to bind. bind resolves the single required text view and throws at once if
 * it is absent. The root row also serves as the actionItem field.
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

public final class ActivityActionItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout actionItem;

  @NonNull
  public final TextView actionNameText;

  private ActivityActionItemBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout actionItem, @NonNull TextView actionNameText) {
    this.rootView = rootView;
    this.actionItem = actionItem;
    this.actionNameText = actionNameText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityActionItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no layout params from a container and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityActionItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes the inflater return the row itself rather than the parent, so bind gets
    // the right root. Attaching is then done by hand, which needs a non-null parent whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.activity_action_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityActionItemBinding bind(@NonNull View rootView) {
    // The cast throws unless the root is a LinearLayout. The root is reused as actionItem because
    // findChildViewById searches only beneath the root.
    LinearLayout actionItem = (LinearLayout) rootView;

    int id = R.id.actionNameText;
    TextView actionNameText = ViewBindings.findChildViewById(rootView, id);
    if (actionNameText == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    return new ActivityActionItemBinding((LinearLayout) rootView, actionItem, actionNameText);
  }
}
