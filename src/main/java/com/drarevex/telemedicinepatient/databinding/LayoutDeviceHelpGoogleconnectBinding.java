/*
 * Binds the Google-connect help layout, which has six ExpandableBoxView children, a header
 * TextView, and the root itself as helpHeader. inflate builds the tree from
 * R.layout.layout_device_help_googleconnect and hands it to bind. bind checks the boxes in order
 * from 1 to 6 and then the header, and stops at the first one it cannot find. The root is
 * referenced twice, as rootView and as helpHeader, because it is reached by a cast and not by a
 * child search.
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

public final class LayoutDeviceHelpGoogleconnectBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ExpandableBoxView expandableBox1;

  @NonNull
  public final ExpandableBoxView expandableBox2;

  @NonNull
  public final ExpandableBoxView expandableBox3;

  @NonNull
  public final ExpandableBoxView expandableBox4;

  @NonNull
  public final ExpandableBoxView expandableBox5;

  @NonNull
  public final ExpandableBoxView expandableBox6;

  @NonNull
  public final TextView header;

  @NonNull
  public final ConstraintLayout helpHeader;

  /**
   * The six boxes share one type and are matched by position. Swapping two arguments would still
   * compile but would bind the wrong box to each field.
   */
  private LayoutDeviceHelpGoogleconnectBinding(@NonNull ConstraintLayout rootView,
      @NonNull ExpandableBoxView expandableBox1, @NonNull ExpandableBoxView expandableBox2,
      @NonNull ExpandableBoxView expandableBox3, @NonNull ExpandableBoxView expandableBox4,
      @NonNull ExpandableBoxView expandableBox5, @NonNull ExpandableBoxView expandableBox6,
      @NonNull TextView header, @NonNull ConstraintLayout helpHeader) {
    this.rootView = rootView;
    this.expandableBox1 = expandableBox1;
    this.expandableBox2 = expandableBox2;
    this.expandableBox3 = expandableBox3;
    this.expandableBox4 = expandableBox4;
    this.expandableBox5 = expandableBox5;
    this.expandableBox6 = expandableBox6;
    this.header = header;
    this.helpHeader = helpHeader;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutDeviceHelpGoogleconnectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutDeviceHelpGoogleconnectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is always false here and happens through addView afterwards, so a true
    // attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_device_help_googleconnect, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutDeviceHelpGoogleconnectBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one jumps to the error below.
    int id;
    // Lookups run in a fixed order, and only the first failure is reported. If box 4 is missing,
    // boxes 1 to 3 are found, id becomes R.id.expandable_box_4, and boxes 5 and 6 and the header
    // are never searched, so several missing views show up one at a time.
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

      id = R.id.expandable_box_3;
      ExpandableBoxView expandableBox3 = ViewBindings.findChildViewById(rootView, id);
      if (expandableBox3 == null) {
        break missingId;
      }

      id = R.id.expandable_box_4;
      ExpandableBoxView expandableBox4 = ViewBindings.findChildViewById(rootView, id);
      if (expandableBox4 == null) {
        break missingId;
      }

      id = R.id.expandable_box_5;
      ExpandableBoxView expandableBox5 = ViewBindings.findChildViewById(rootView, id);
      if (expandableBox5 == null) {
        break missingId;
      }

      id = R.id.expandable_box_6;
      ExpandableBoxView expandableBox6 = ViewBindings.findChildViewById(rootView, id);
      if (expandableBox6 == null) {
        break missingId;
      }

      id = R.id.header;
      TextView header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      // findChildViewById searches only beneath the root's children, so the root is used directly
      // for this field.
      ConstraintLayout helpHeader = (ConstraintLayout) rootView;

      // The cast throws ClassCastException, not the missing-view error, if the layout's top
      // element is not a ConstraintLayout.
      return new LayoutDeviceHelpGoogleconnectBinding((ConstraintLayout) rootView, expandableBox1,
          expandableBox2, expandableBox3, expandableBox4, expandableBox5, expandableBox6, header,
          helpHeader);
    }
    // Reports the failing ID by resource name instead of its int value.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
