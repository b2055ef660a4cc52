/*
 * Wraps an inflated device-guide layout, whose root is a ConstraintLayout with nine required
 * descendants, and exposes each descendant as a final public field so callers reach it without
 * repeated lookups. Both inflate methods build the tree from R.layout.layout_device_guide and pass
 * it to bind. bind looks up every child by ID and either constructs the holder or throws, naming
 * the first ID it could not find. The fields are fixed references taken once, so nothing is looked
 * up again after construction.
 */
package com.drarevex.telemedicinepatient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarevex.telemedicinepatient.R;

public final class LayoutDeviceGuideBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button guideActionButton;

  @NonNull
  public final TextView guideActionHint;

  @NonNull
  public final TextView guideContent;

  @NonNull
  public final ImageView guideContentImage;

  @NonNull
  public final ConstraintLayout guideContentSet;

  @NonNull
  public final TextView guideHeader;

  @NonNull
  public final ConstraintLayout guideStepSet;

  @NonNull
  public final ImageView stepBackground;

  @NonNull
  public final TextView stepNumber;

  /**
   * Private, so instances come only from bind, which has already checked that every argument was
   * found.
   */
  private LayoutDeviceGuideBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button guideActionButton, @NonNull TextView guideActionHint,
      @NonNull TextView guideContent, @NonNull ImageView guideContentImage,
      @NonNull ConstraintLayout guideContentSet, @NonNull TextView guideHeader,
      @NonNull ConstraintLayout guideStepSet, @NonNull ImageView stepBackground,
      @NonNull TextView stepNumber) {
    this.rootView = rootView;
    this.guideActionButton = guideActionButton;
    this.guideActionHint = guideActionHint;
    this.guideContent = guideContent;
    this.guideContentImage = guideContentImage;
    this.guideContentSet = guideContentSet;
    this.guideHeader = guideHeader;
    this.guideStepSet = guideStepSet;
    this.stepBackground = stepBackground;
    this.stepNumber = stepNumber;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutDeviceGuideBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, LayoutInflater creates no layout parameters for the root, and the root is
    // left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutDeviceGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so layout parameters can be built for the root. Attaching is
    // always deferred to addView, so attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.layout_device_guide, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Going through bind means both inflate paths, and callers that inflate the layout themselves,
    // get the same lookup checks.
    return bind(root);
  }

  @NonNull
  public static LayoutDeviceGuideBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one jumps to the error below.
    int id;
    // id is set before each lookup and not inlined, so a break leaves it holding the ID that
    // failed. For example, if guide_action_button and guide_action_hint are found but
    // guide_content is not, id is R.id.guide_content and the later children are never searched.
    missingId: {
      id = R.id.guide_action_button;
      // findChildViewById searches the subtree under each child of the root. A view that has the
      // right ID but a different class fails with ClassCastException, not with the missing-view
      // error.
      Button guideActionButton = ViewBindings.findChildViewById(rootView, id);
      if (guideActionButton == null) {
        break missingId;
      }

      id = R.id.guide_action_hint;
      TextView guideActionHint = ViewBindings.findChildViewById(rootView, id);
      if (guideActionHint == null) {
        break missingId;
      }

      id = R.id.guide_content;
      TextView guideContent = ViewBindings.findChildViewById(rootView, id);
      if (guideContent == null) {
        break missingId;
      }

      id = R.id.guide_content_image;
      ImageView guideContentImage = ViewBindings.findChildViewById(rootView, id);
      if (guideContentImage == null) {
        break missingId;
      }

      id = R.id.guide_content_set;
      ConstraintLayout guideContentSet = ViewBindings.findChildViewById(rootView, id);
      if (guideContentSet == null) {
        break missingId;
      }

      id = R.id.guide_header;
      TextView guideHeader = ViewBindings.findChildViewById(rootView, id);
      if (guideHeader == null) {
        break missingId;
      }

      id = R.id.guide_step_set;
      ConstraintLayout guideStepSet = ViewBindings.findChildViewById(rootView, id);
      if (guideStepSet == null) {
        break missingId;
      }

      id = R.id.step_background;
      ImageView stepBackground = ViewBindings.findChildViewById(rootView, id);
      if (stepBackground == null) {
        break missingId;
      }

      id = R.id.step_number;
      TextView stepNumber = ViewBindings.findChildViewById(rootView, id);
      if (stepNumber == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's top element is not a ConstraintLayout.
      return new LayoutDeviceGuideBinding((ConstraintLayout) rootView, guideActionButton,
          guideActionHint, guideContent, guideContentImage, guideContentSet, guideHeader,
          guideStepSet, stepBackground, stepNumber);
    }
    // Converts the int ID into its resource name, so the message shows a readable name instead of
    // a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
