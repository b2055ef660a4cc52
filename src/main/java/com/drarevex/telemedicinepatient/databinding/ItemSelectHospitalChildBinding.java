/*
 * Gives typed access to the hospital-selection child row, whose only bound child is a doctor label
 * under a FrameLayout root. The inflate overloads create the tree and defer to bind, which either
 * returns a complete binding or throws naming the missing id.
 */
package com.drarevex.telemedicinepatient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.drarevex.telemedicinepatient.R;

public final class ItemSelectHospitalChildBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView doctor;

  private ItemSelectHospitalChildBinding(@NonNull FrameLayout rootView, @NonNull TextView doctor) {
    this.rootView = rootView;
    this.doctor = doctor;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSelectHospitalChildBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSelectHospitalChildBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_select_hospital_child, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSelectHospitalChildBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      TextView doctor = rootView.findViewById(R.id.doctor);
      if (doctor == null) {
        id = R.id.doctor;
        break missingId;
      }

      // The unchecked cast means a root other than a FrameLayout fails here with
      // ClassCastException, after the doctor lookup has already passed.
      return new ItemSelectHospitalChildBinding((FrameLayout) rootView, doctor);
    }
    // getResourceName turns the int id into a package:type/name string, so the message ends in
    // id/doctor rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
