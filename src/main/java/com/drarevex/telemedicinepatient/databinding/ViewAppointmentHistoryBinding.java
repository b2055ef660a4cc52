/*
 * Binds the view_appointment_history layout, which pairs a RecyclerView of appointment records
 * with an EmptyResultView. bind finds both below the root and returns them together with the root.
 * Switching between the list and the empty view is not handled here.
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
import com.drarevex.telemedicinepatient.ui.custom.EmptyResultView;

/**
 * One page of appointment records.
 */
public final class ViewAppointmentHistoryBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The binding never assigns an adapter or layout manager, so the list shows nothing until the
   * caller does.
   */
  @NonNull
  public final RecyclerView appointmentRecordList;

  /**
   * A custom EmptyResultView. The view found under emptyLayout must be that class, or the
   * assignment in bind throws ClassCastException.
   */
  @NonNull
  public final EmptyResultView emptyLayout;

  private ViewAppointmentHistoryBinding(@NonNull ConstraintLayout rootView, @NonNull RecyclerView appointmentRecordList, @NonNull EmptyResultView emptyLayout) {
    this.rootView = rootView;
    this.appointmentRecordList = appointmentRecordList;
    this.emptyLayout = emptyLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewAppointmentHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewAppointmentHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_appointment_history, parent, false);
    // attachToParent set to true requires a non-null parent, because addView is called on it
    // without a check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewAppointmentHistoryBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.appointmentRecordList;
      RecyclerView appointmentRecordList = ViewBindings.findChildViewById(rootView, id);
      if (appointmentRecordList == null) {
        break missingId;
      }

      // Reached only after appointmentRecordList was found, so a layout missing both views reports
      // appointmentRecordList.
      id = R.id.emptyLayout;
      EmptyResultView emptyLayout = ViewBindings.findChildViewById(rootView, id);
      if (emptyLayout == null) {
        break missingId;
      }

      return new ViewAppointmentHistoryBinding((ConstraintLayout) rootView, appointmentRecordList, emptyLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
