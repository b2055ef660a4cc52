/*
 * Wraps the view_appointment_progress_bar layout, whose ConstraintLayout root holds one
 * RecyclerView, stepList. inflate builds the hierarchy and hands it to bind, which checks for
 * stepList before building the binding.
 */
package com.drarevex.telemedicinepatient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarevex.telemedicinepatient.R;

/**
 * Holds the views of view_appointment_progress_bar, inflated by AppointmentProgressBar. bind fails on the first
 * missing child, looked up in alphabetical order.
 */
public final class ViewAppointmentProgressBarBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView stepList;

  private ViewAppointmentProgressBarBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView stepList) {
    this.rootView = rootView;
    this.stepList = stepList;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewAppointmentProgressBarBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has nothing to build the root's LayoutParams from, so the
    // root's layout_ attributes are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewAppointmentProgressBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_appointment_progress_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewAppointmentProgressBarBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.step_list;
      // findChildViewById returns null when no view under the root has this id. Because the result
      // is assigned to a RecyclerView, a view of another type with this id ends in
      // ClassCastException here.
      RecyclerView stepList = ViewBindings.findChildViewById(rootView, id);
      if (stepList == null) {
        break missingId;
      }

      return new ViewAppointmentProgressBarBinding((ConstraintLayout) rootView, stepList);
    }
    // getResourceName turns the numeric id into its full resource name, so the message names the
    // missing child instead of a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
