/*
 * Binds the timer picker screen. inflate builds the view tree from its layout and passes it to
 * bind, which finds a cancel button, a finish button, a counter picker and a back title bar by id.
 * bind wraps them and the root in an immutable holder, and any missing view stops binding with an
 * exception naming its resource id.
 */
package com.telbeza.lianlian.oppowatch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telbeza.lianlian.oppowatch.R;
import com.heytap.wearable.support.widget.HeyBackTitleBar;
import com.heytap.wearable.support.widget.HeyCounterPicker;
import com.heytap.wearable.support.widget.HeyShapeButton;

public final class ActivityTimerPickViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final HeyShapeButton cancelButton;

  @NonNull
  public final HeyShapeButton finishButton;

  @NonNull
  public final HeyCounterPicker timepicker;

  @NonNull
  public final HeyBackTitleBar titlebar;

  private ActivityTimerPickViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull HeyShapeButton cancelButton, @NonNull HeyShapeButton finishButton,
      @NonNull HeyCounterPicker timepicker, @NonNull HeyBackTitleBar titlebar) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.finishButton = finishButton;
    this.timepicker = timepicker;
    this.titlebar = titlebar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTimerPickViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTimerPickViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching gives the root the parent's layout params, while
    // the explicit addView below decides attachment.
    View root = inflater.inflate(R.layout.activity_timer_pick_view, parent, false);
    // A true attachToParent with a null parent fails at addView, so callers that attach must
    // supply the container.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTimerPickViewBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block, leaving its id for the error message.
    int id;
    // Checks run cancelButton, finishButton, timepicker, then titlebar, and the first null wins. A
    // tree lacking both the picker and the title bar reports only the picker's id.
    missingId: {
      id = R.id.cancelButton;
      HeyShapeButton cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.finishButton;
      HeyShapeButton finishButton = ViewBindings.findChildViewById(rootView, id);
      if (finishButton == null) {
        break missingId;
      }

      id = R.id.timepicker;
      HeyCounterPicker timepicker = ViewBindings.findChildViewById(rootView, id);
      if (timepicker == null) {
        break missingId;
      }

      id = R.id.titlebar;
      HeyBackTitleBar titlebar = ViewBindings.findChildViewById(rootView, id);
      if (titlebar == null) {
        break missingId;
      }

      // All four lookups have succeeded here, and the cast requires the inflated root to be a
      // ConstraintLayout.
      return new ActivityTimerPickViewBinding((ConstraintLayout) rootView, cancelButton,
          finishButton, timepicker, titlebar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
