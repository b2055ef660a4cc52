/*
 * Binds the Bluetooth help layout. inflate builds the tree from
 * R.layout.layout_device_help_bluetooth, and bind resolves two ExpandableBoxView children and a
 * header TextView, then either builds the holder or throws naming the first missing ID. helpHeader
 * is not looked up at all: it is the root itself, so rootView and helpHeader refer to the same
 * ConstraintLayout.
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

public final class LayoutDeviceHelpBluetoothBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ExpandableBoxView expandableBox1;

  @NonNull
  public final ExpandableBoxView expandableBox2;

  @NonNull
  public final TextView header;

  @NonNull
  public final ConstraintLayout helpHeader;

  /**
   * bind passes the same object for rootView and helpHeader, so changes made through either field
   * act on one view.
   */
  private LayoutDeviceHelpBluetoothBinding(@NonNull ConstraintLayout rootView,
      @NonNull ExpandableBoxView expandableBox1, @NonNull ExpandableBoxView expandableBox2,
      @NonNull TextView header, @NonNull ConstraintLayout helpHeader) {
    this.rootView = rootView;
    this.expandableBox1 = expandableBox1;
    this.expandableBox2 = expandableBox2;
    this.header = header;
    this.helpHeader = helpHeader;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutDeviceHelpBluetoothBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutDeviceHelpBluetoothBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout parameters only, and attaching happens in addView. Passing
    // attachToParent true with a null parent therefore fails at addView.
    View root = inflater.inflate(R.layout.layout_device_help_bluetooth, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutDeviceHelpBluetoothBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one jumps to the error below.
    int id;
    // If a lookup fails, id still holds that view's ID, so the error names it. A missing header,
    // for example, leaves id at R.id.header after both boxes were found.
    missingId: {
      id = R.id.expandable_box_1;
      ExpandableBoxView expandableBox1 = ViewBindings.findChildViewById(rootView, id);
      if (expandableBox1 == null) {
        break missingId;
      }

      id = R.id.expandable_box_2;
      ExpandableBoxView expandableBox2 = ViewBindings.findChildViewById(rootView, id);
      if (expandableBox2 == null) {
        break missingId;
      }

      id = R.id.header;
      TextView header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      // findChildViewById searches only beneath the root's children, so this field is taken from
      // the root by a cast instead of a lookup.
      ConstraintLayout helpHeader = (ConstraintLayout) rootView;

      return new LayoutDeviceHelpBluetoothBinding((ConstraintLayout) rootView, expandableBox1,
          expandableBox2, header, helpHeader);
    }
    // Turns the int ID into its resource name so the thrown message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
