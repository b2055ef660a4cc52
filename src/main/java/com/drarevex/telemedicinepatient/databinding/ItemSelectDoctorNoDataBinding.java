/*
 * Binds the item_select_doctor_no_data layout, whose ConstraintLayout root holds one required view
 * with the div id. inflate creates the view tree and passes the root to bind. bind checks for that
 * single view and throws a NullPointerException naming R.id.div if it is missing.
 */
package com.drarevex.telemedicinepatient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.drarevex.telemedicinepatient.R;

public final class ItemSelectDoctorNoDataBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View div;

  private ItemSelectDoctorNoDataBinding(@NonNull ConstraintLayout rootView, @NonNull View div) {
    this.rootView = rootView;
    this.div = div;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSelectDoctorNoDataBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSelectDoctorNoDataBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only. Attaching happens below and requires a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_select_doctor_no_data, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSelectDoctorNoDataBinding bind(@NonNull View rootView) {
    // Only one lookup is needed, so the id constant goes straight into the error path without a
    // recorded variable. Any view type with the div id is accepted.
    View div = rootView.findViewById(R.id.div);
    if (div == null) {
      String missingId =
          rootView.getResources().getResourceName(R.id.div);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The ConstraintLayout cast runs only after the div lookup succeeds.
    return new ItemSelectDoctorNoDataBinding((ConstraintLayout) rootView, div);
  }
}
