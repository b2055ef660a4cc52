/*
 * Binds the IoT help layout, which has a single ExpandableBoxView and a header TextView. The root
 * ConstraintLayout also serves as helpHeader. inflate builds the tree from
 * R.layout.layout_device_help_iot, and bind either builds the holder from the two looked-up
 * children or throws naming the one it could not find.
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
import com.drarevex.telemedicinepatient.ui.custom.ExpandableBoxView;

public final class LayoutDeviceHelpIotBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ExpandableBoxView expandableBox1;

  @NonNull
  public final TextView header;

  @NonNull
  public final ConstraintLayout helpHeader;

  /**
   * rootView and helpHeader receive the same object from bind.
   */
  private LayoutDeviceHelpIotBinding(@NonNull ConstraintLayout rootView,
      @NonNull ExpandableBoxView expandableBox1, @NonNull TextView header,
      @NonNull ConstraintLayout helpHeader) {
    this.rootView = rootView;
    this.expandableBox1 = expandableBox1;
    this.header = header;
    this.helpHeader = helpHeader;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutDeviceHelpIotBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutDeviceHelpIotBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to build layout parameters. Attaching is done by addView, which
    // fails if attachToParent is true and the parent is null.
    View root = inflater.inflate(R.layout.layout_device_help_iot, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutDeviceHelpIotBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one jumps to the error below.
    int id;
    // Only two lookups are made, so the error names either expandable_box_1 or header, whichever
    // is missing first.
    missingId: {
      id = R.id.expandable_box_1;
      ExpandableBoxView expandableBox1 = ViewBindings.findChildViewById(rootView, id);
      if (expandableBox1 == null) {
        break missingId;
      }

      id = R.id.header;
      TextView header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      // The root is cast directly because findChildViewById searches only beneath the root's
      // children.
      ConstraintLayout helpHeader = (ConstraintLayout) rootView;

      return new LayoutDeviceHelpIotBinding((ConstraintLayout) rootView, expandableBox1, header,
          helpHeader);
    }
    // Converts the failing int ID into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
