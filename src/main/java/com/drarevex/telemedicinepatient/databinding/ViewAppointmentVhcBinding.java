/*
 * Wraps view_appointment_vhc, a ConstraintLayout root with one TextView named button. The lookup
 * is done afresh each time bind runs, so bind must be given a root from that layout.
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

/**
 * Holds the views of view_appointment_vhc, inflated by AppointmentVhcView. bind fails on the first
 * missing child, looked up in alphabetical order.
 */
public final class ViewAppointmentVhcBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed TextView, so the element with id button may be any TextView subclass, including Button.
   */
  @NonNull
  public final TextView button;

  private ViewAppointmentVhcBinding(@NonNull ConstraintLayout rootView, @NonNull TextView button) {
    this.rootView = rootView;
    this.button = button;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewAppointmentVhcBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewAppointmentVhcBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the given parent without attaching keeps the parent's LayoutParams and
    // leaves the attach step to the check below.
    View root = inflater.inflate(R.layout.view_appointment_vhc, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewAppointmentVhcBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Only one child is required. If it is absent, id stays R.id.button and the exception names
      // it.
      id = R.id.button;
      TextView button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      return new ViewAppointmentVhcBinding((ConstraintLayout) rootView, button);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
