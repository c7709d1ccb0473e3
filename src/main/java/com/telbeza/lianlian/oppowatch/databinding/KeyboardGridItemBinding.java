/*
 * Binds one keyboard grid cell whose root is a CardView. inflate builds the cell from its layout,
 * and bind exposes the root again as keyBg together with two text views found by id, throwing if
 * either text view is absent.
 */
package com.telbeza.lianlian.oppowatch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telbeza.lianlian.oppowatch.R;

public final class KeyboardGridItemBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final CardView keyBg;

  @NonNull
  public final TextView keybaordSmallText;

  @NonNull
  public final TextView keybaordText;

  private KeyboardGridItemBinding(@NonNull CardView rootView, @NonNull CardView keyBg,
      @NonNull TextView keybaordSmallText, @NonNull TextView keybaordText) {
    this.rootView = rootView;
    this.keyBg = keyBg;
    this.keybaordSmallText = keybaordSmallText;
    this.keybaordText = keybaordText;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static KeyboardGridItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static KeyboardGridItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with parent only to get layout params, while attaching happens through addView,
    // which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.keyboard_grid_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static KeyboardGridItemBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block, leaving its id for the error message.
    int id;
    missingId: {
      // keyBg is the root itself rather than a child lookup, so it cannot be missing, and keyBg
      // and getRoot() return the same CardView. A root of another type throws ClassCastException
      // here, before any id lookup.
      CardView keyBg = (CardView) rootView;

      id = R.id.keybaordSmallText;
      TextView keybaordSmallText = ViewBindings.findChildViewById(rootView, id);
      if (keybaordSmallText == null) {
        break missingId;
      }

      id = R.id.keybaordText;
      TextView keybaordText = ViewBindings.findChildViewById(rootView, id);
      if (keybaordText == null) {
        break missingId;
      }

      return new KeyboardGridItemBinding((CardView) rootView, keyBg, keybaordSmallText,
          keybaordText);
    }
    // Only the two text views can lead here, so the message always names one of their ids.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
