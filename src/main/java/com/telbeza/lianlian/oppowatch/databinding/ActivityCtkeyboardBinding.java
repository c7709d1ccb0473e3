/*
 * Gives typed access to the keyboard screen: a grid of keys, a label and value text for the input,
 * a cancel text and a group-number section. All five children are required. bind resolves them in
 * order inside a labeled block and throws on the first missing id. With no optional children, a
 * successful bind leaves every field non-null.
 */
package com.telbeza.lianlian.oppowatch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telbeza.lianlian.oppowatch.R;

public final class ActivityCtkeyboardBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView cancelText;

  @NonNull
  public final LinearLayout groupNoSection;

  @NonNull
  public final TextView inputeLabel;

  @NonNull
  public final TextView inputeValueText;

  @NonNull
  public final GridView keyboardGridView;

  private ActivityCtkeyboardBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView cancelText, @NonNull LinearLayout groupNoSection,
      @NonNull TextView inputeLabel, @NonNull TextView inputeValueText,
      @NonNull GridView keyboardGridView) {
    this.rootView = rootView;
    this.cancelText = cancelText;
    this.groupNoSection = groupNoSection;
    this.inputeLabel = inputeLabel;
    this.inputeValueText = inputeValueText;
    this.keyboardGridView = keyboardGridView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCtkeyboardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCtkeyboardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False keeps the inflated root as the return value passed to bind; when attachToParent is
    // true, parent must be non-null for addView.
    View root = inflater.inflate(R.layout.activity_ctkeyboard, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCtkeyboardBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in a fixed order, and id always holds the one being tested. Example: if only
    // inputeValueText is absent, cancelText, groupNoSection and inputeLabel succeed. id then
    // becomes R.id.inputeValueText and the block breaks before keyboardGridView is searched.
    missingId: {
      id = R.id.cancelText;
      TextView cancelText = ViewBindings.findChildViewById(rootView, id);
      if (cancelText == null) {
        break missingId;
      }

      id = R.id.groupNoSection;
      LinearLayout groupNoSection = ViewBindings.findChildViewById(rootView, id);
      if (groupNoSection == null) {
        break missingId;
      }

      id = R.id.inputeLabel;
      TextView inputeLabel = ViewBindings.findChildViewById(rootView, id);
      if (inputeLabel == null) {
        break missingId;
      }

      id = R.id.inputeValueText;
      TextView inputeValueText = ViewBindings.findChildViewById(rootView, id);
      if (inputeValueText == null) {
        break missingId;
      }

      id = R.id.keyboardGridView;
      GridView keyboardGridView = ViewBindings.findChildViewById(rootView, id);
      if (keyboardGridView == null) {
        break missingId;
      }

      // Every child was found at this point. The cast throws unless the root is a
      // ConstraintLayout.
      return new ActivityCtkeyboardBinding((ConstraintLayout) rootView, cancelText, groupNoSection,
          inputeLabel, inputeValueText, keyboardGridView);
    }
    // The full resource name of the failed id goes into the NullPointerException message, so a
    // layout missing a required view fails here rather than later at use.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
