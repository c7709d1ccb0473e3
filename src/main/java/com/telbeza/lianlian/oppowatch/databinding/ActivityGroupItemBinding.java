/*
 * Gives typed access to one group row: two images, two text views, and the row itself as
 * groupItem. bind resolves the four children in order inside a labeled block and throws with the
 * first missing id. The root is reused rather than looked up. All fields are non-null once bind
 * returns.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telbeza.lianlian.oppowatch.R;

public final class ActivityGroupItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView arrowImg;

  @NonNull
  public final ImageView doneImg;

  @NonNull
  public final TextView groupInfo;

  @NonNull
  public final LinearLayout groupItem;

  @NonNull
  public final TextView groupNoText;

  private ActivityGroupItemBinding(@NonNull LinearLayout rootView, @NonNull ImageView arrowImg,
      @NonNull ImageView doneImg, @NonNull TextView groupInfo, @NonNull LinearLayout groupItem,
      @NonNull TextView groupNoText) {
    this.rootView = rootView;
    this.arrowImg = arrowImg;
    this.doneImg = doneImg;
    this.groupInfo = groupInfo;
    this.groupItem = groupItem;
    this.groupNoText = groupNoText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGroupItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGroupItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False keeps the inflated row as the return value for bind; attaching by hand then needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_group_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGroupItemBinding bind(@NonNull View rootView) {
    int id;
    // A null result breaks out with id still set to the view that failed. Example: if arrowImg is
    // absent, nothing else is searched and the exception names R.id.arrowImg.
    missingId: {
      id = R.id.arrowImg;
      ImageView arrowImg = ViewBindings.findChildViewById(rootView, id);
      if (arrowImg == null) {
        break missingId;
      }

      id = R.id.doneImg;
      ImageView doneImg = ViewBindings.findChildViewById(rootView, id);
      if (doneImg == null) {
        break missingId;
      }

      id = R.id.groupInfo;
      TextView groupInfo = ViewBindings.findChildViewById(rootView, id);
      if (groupInfo == null) {
        break missingId;
      }

      // The root serves as groupItem because findChildViewById searches only beneath the root. No
      // id is set because this step cannot reach the break, but the cast throws if the root is not
      // a LinearLayout.
      LinearLayout groupItem = (LinearLayout) rootView;

      id = R.id.groupNoText;
      TextView groupNoText = ViewBindings.findChildViewById(rootView, id);
      if (groupNoText == null) {
        break missingId;
      }

      // rootView and groupItem are the same object, so layout changes through either field affect
      // one view.
      return new ActivityGroupItemBinding((LinearLayout) rootView, arrowImg, doneImg, groupInfo,
          groupItem, groupNoText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
