/*
 * Gives typed access to the countdown screen: a set of text readouts, a countdown area, a done
 * image, two plain-View children and several optional rows and controls. bind checks the required
 * children in a fixed order inside a labeled block and builds the binding only once every one is
 * found. nextInfo, restSecondsRow, skipButton and titlebar are looked up without a check and may
 * be null. The inflate overloads only create the view tree and delegate to bind, so both paths
 * enforce the same rules.
 */
package com.telbeza.lianlian.oppowatch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telbeza.lianlian.oppowatch.R;
import com.heytap.wearable.support.widget.HeyBackTitleBar;
import com.heytap.wearable.support.widget.HeyImageButton;

public final class ActivityCountdownViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView addSecondsText;

  @NonNull
  public final RelativeLayout countdownArea;

  @NonNull
  public final TextView currentActionName;

  /**
   * Typed as plain View, so any widget-specific call needs a cast by the caller.
   */
  @NonNull
  public final View currentInfo;

  @NonNull
  public final ImageView doneImg;

  @NonNull
  public final TextView groupProgress;

  @NonNull
  public final TextView heartRate;

  @NonNull
  public final TextView nextActionName;

  @NonNull
  public final TextView nextGroupWeight;

  /**
   * Null whenever the inflated layout has no view with this id; the same holds for restSecondsRow,
   * skipButton and titlebar below, so callers must test each before use.
   */
  @Nullable
  public final LinearLayout nextInfo;

  @NonNull
  public final TextView passSecondsText;

  @NonNull
  public final View progressbar;

  @NonNull
  public final TextView remainSecondsText;

  @Nullable
  public final LinearLayout restSecondsRow;

  @Nullable
  public final HeyImageButton skipButton;

  @NonNull
  public final TextView subSecondsText;

  @Nullable
  public final HeyBackTitleBar titlebar;

  @NonNull
  public final TextView totalSecondsText;

  private ActivityCountdownViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView addSecondsText, @NonNull RelativeLayout countdownArea,
      @NonNull TextView currentActionName, @NonNull View currentInfo, @NonNull ImageView doneImg,
      @NonNull TextView groupProgress, @NonNull TextView heartRate,
      @NonNull TextView nextActionName, @NonNull TextView nextGroupWeight,
      @Nullable LinearLayout nextInfo, @NonNull TextView passSecondsText,
      @NonNull View progressbar, @NonNull TextView remainSecondsText,
      @Nullable LinearLayout restSecondsRow, @Nullable HeyImageButton skipButton,
      @NonNull TextView subSecondsText, @Nullable HeyBackTitleBar titlebar,
      @NonNull TextView totalSecondsText) {
    this.rootView = rootView;
    this.addSecondsText = addSecondsText;
    this.countdownArea = countdownArea;
    this.currentActionName = currentActionName;
    this.currentInfo = currentInfo;
    this.doneImg = doneImg;
    this.groupProgress = groupProgress;
    this.heartRate = heartRate;
    this.nextActionName = nextActionName;
    this.nextGroupWeight = nextGroupWeight;
    this.nextInfo = nextInfo;
    this.passSecondsText = passSecondsText;
    this.progressbar = progressbar;
    this.remainSecondsText = remainSecondsText;
    this.restSecondsRow = restSecondsRow;
    this.skipButton = skipButton;
    this.subSecondsText = subSecondsText;
    this.titlebar = titlebar;
    this.totalSecondsText = totalSecondsText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCountdownViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCountdownViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False keeps the inflated root as the return value for bind; attaching afterwards needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_countdown_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCountdownViewBinding bind(@NonNull View rootView) {
    int id;
    // Each required lookup sets id and then breaks on null, so only the first missing view is
    // reported. Example: if both doneImg and totalSecondsText are absent, doneImg is checked
    // earlier. The break leaves id as R.id.doneImg, and totalSecondsText is never searched.
    missingId: {
      id = R.id.addSecondsText;
      TextView addSecondsText = ViewBindings.findChildViewById(rootView, id);
      if (addSecondsText == null) {
        break missingId;
      }

      id = R.id.countdownArea;
      RelativeLayout countdownArea = ViewBindings.findChildViewById(rootView, id);
      if (countdownArea == null) {
        break missingId;
      }

      id = R.id.currentActionName;
      TextView currentActionName = ViewBindings.findChildViewById(rootView, id);
      if (currentActionName == null) {
        break missingId;
      }

      id = R.id.currentInfo;
      View currentInfo = ViewBindings.findChildViewById(rootView, id);
      if (currentInfo == null) {
        break missingId;
      }

      id = R.id.doneImg;
      ImageView doneImg = ViewBindings.findChildViewById(rootView, id);
      if (doneImg == null) {
        break missingId;
      }

      id = R.id.groupProgress;
      TextView groupProgress = ViewBindings.findChildViewById(rootView, id);
      if (groupProgress == null) {
        break missingId;
      }

      id = R.id.heartRate;
      TextView heartRate = ViewBindings.findChildViewById(rootView, id);
      if (heartRate == null) {
        break missingId;
      }

      id = R.id.nextActionName;
      TextView nextActionName = ViewBindings.findChildViewById(rootView, id);
      if (nextActionName == null) {
        break missingId;
      }

      id = R.id.nextGroupWeight;
      TextView nextGroupWeight = ViewBindings.findChildViewById(rootView, id);
      if (nextGroupWeight == null) {
        break missingId;
      }

      // Optional view, may be absent in some layout variants
      LinearLayout nextInfo = ViewBindings.findChildViewById(rootView, R.id.nextInfo);

      id = R.id.passSecondsText;
      TextView passSecondsText = ViewBindings.findChildViewById(rootView, id);
      if (passSecondsText == null) {
        break missingId;
      }

      id = R.id.progressbar;
      View progressbar = ViewBindings.findChildViewById(rootView, id);
      if (progressbar == null) {
        break missingId;
      }

      id = R.id.remainSecondsText;
      TextView remainSecondsText = ViewBindings.findChildViewById(rootView, id);
      if (remainSecondsText == null) {
        break missingId;
      }

      // Optional views, may be absent in some layout variants
      LinearLayout restSecondsRow = ViewBindings.findChildViewById(rootView, R.id.restSecondsRow);

      // No check here either. A missing skip button leaves the field null and lookups continue. id
      // still holds R.id.remainSecondsText, which does no harm because it is overwritten before
      // the next required test.
      HeyImageButton skipButton = ViewBindings.findChildViewById(rootView, R.id.skipButton);

      id = R.id.subSecondsText;
      TextView subSecondsText = ViewBindings.findChildViewById(rootView, id);
      if (subSecondsText == null) {
        break missingId;
      }

      // The title bar is looked up between two required checks but never breaks, so its absence
      // never stops the bind.
      HeyBackTitleBar titlebar = ViewBindings.findChildViewById(rootView, R.id.titlebar);

      id = R.id.totalSecondsText;
      TextView totalSecondsText = ViewBindings.findChildViewById(rootView, id);
      if (totalSecondsText == null) {
        break missingId;
      }

      // Reaching this line means every required lookup returned non-null. The cast requires the
      // root to be a ConstraintLayout and throws otherwise.
      return new ActivityCountdownViewBinding((ConstraintLayout) rootView, addSecondsText,
          countdownArea, currentActionName, currentInfo, doneImg, groupProgress, heartRate,
          nextActionName, nextGroupWeight, nextInfo, passSecondsText, progressbar,
          remainSecondsText, restSecondsRow, skipButton, subSecondsText, titlebar, totalSecondsText);
    }
    // id here is always the last value set before a break, which is the required view that was not
    // found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
