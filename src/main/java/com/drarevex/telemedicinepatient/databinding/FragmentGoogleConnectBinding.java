/*
 * Holds direct references to the views of the fragment_google_connect layout: a header text, a
 * guide container, three DeviceGuide steps and a HeaderLoginView toolbar. Callers get an instance
 * from inflate, which builds the view tree and hands it to bind, or from bind alone on a tree
 * inflated elsewhere. bind looks up each view by ID in a fixed order and throws a
 * NullPointerException naming the first ID it cannot find, so a returned binding has all six
 * references set.
 */
package com.drarevex.telemedicinepatient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarevex.telemedicinepatient.R;
import com.drarevex.telemedicinepatient.ui.custom.HeaderLoginView;
import com.drarevex.telemedicinepatient.ui.custom.health.DeviceGuide;

/** The binding class. */
public final class FragmentGoogleConnectBinding implements ViewBinding {
  /**
   * The layout's top view; bind casts the passed root to ConstraintLayout, so the layout's root
   * element must be one or a ClassCastException follows.
   */
  @NonNull private final ConstraintLayout rootView;

  /** The guide header. */
  @NonNull public final TextView guideHeader;

  /** The guide set. */
  @NonNull public final ConstraintLayout guideSet;

  /** The guide step 1. */
  @NonNull public final DeviceGuide guideStep1;

  /** The guide step 2. */
  @NonNull public final DeviceGuide guideStep2;

  /** The guide step 3. */
  @NonNull public final DeviceGuide guideStep3;

  /** The tool bar. */
  @NonNull public final HeaderLoginView toolBar;

  /**
   * Private so instances come only from bind, which has null-checked every argument first.
   */
  private FragmentGoogleConnectBinding(
      @NonNull ConstraintLayout rootView,
      @NonNull TextView guideHeader,
      @NonNull ConstraintLayout guideSet,
      @NonNull DeviceGuide guideStep1,
      @NonNull DeviceGuide guideStep2,
      @NonNull DeviceGuide guideStep3,
      @NonNull HeaderLoginView toolBar) {
    this.rootView = rootView;
    this.guideHeader = guideHeader;
    this.guideSet = guideSet;
    this.guideStep1 = guideStep1;
    this.guideStep2 = guideStep2;
    this.guideStep3 = guideStep3;
    this.toolBar = toolBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentGoogleConnectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentGoogleConnectBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout params from the parent
    // but still returns the layout's own root instead of the parent, which bind needs because it
    // casts that root.
    View root = inflater.inflate(R.layout.fragment_google_connect, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentGoogleConnectBinding bind(@NonNull View rootView) {
    // Each lookup stores its ID here before searching, so after a break this still holds the ID
    // that was not found; e.g. if guide_header is found but guide_set is not, id equals
    // R.id.guide_set when control leaves the block.
    int id;
    missingId:
    {
      id = R.id.guide_header;
      TextView guideHeader = ViewBindings.findChildViewById(rootView, id);
      if (guideHeader == null) {
        break missingId;
      }

      id = R.id.guide_set;
      ConstraintLayout guideSet = ViewBindings.findChildViewById(rootView, id);
      if (guideSet == null) {
        break missingId;
      }

      id = R.id.guide_step_1;
      DeviceGuide guideStep1 = ViewBindings.findChildViewById(rootView, id);
      if (guideStep1 == null) {
        break missingId;
      }

      id = R.id.guide_step_2;
      DeviceGuide guideStep2 = ViewBindings.findChildViewById(rootView, id);
      if (guideStep2 == null) {
        break missingId;
      }

      id = R.id.guide_step_3;
      DeviceGuide guideStep3 = ViewBindings.findChildViewById(rootView, id);
      if (guideStep3 == null) {
        break missingId;
      }

      id = R.id.tool_bar;
      HeaderLoginView toolBar = ViewBindings.findChildViewById(rootView, id);
      if (toolBar == null) {
        break missingId;
      }

      return new FragmentGoogleConnectBinding(
          (ConstraintLayout) rootView,
          guideHeader,
          guideSet,
          guideStep1,
          guideStep2,
          guideStep3,
          toolBar);
    }
    // Reached only through a break; getResourceName turns the numeric ID into its resource name so
    // the message names the missing view instead of a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
