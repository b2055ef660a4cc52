/*
 * Binds the nine child views of R.layout.item_appointment_record_ongoing for one row: text views,
 * two buttons and two images. Each call to inflate creates a fresh tree, and bind turns any root
 * of this layout into a binding whose fields all point into that tree. Lookups run in alphabetical
 * order of field name, and a missing ID stops the search and throws.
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

/**
 * One appointment record row.
 */
public final class ItemAppointmentRecordOngoingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * An ImageView bound like the others; bind does not touch its visibility, so showing or hiding
   * the badge is up to the caller.
   */
  @NonNull
  public final ImageView alertBadge;

  @NonNull
  public final TextView appointmentStatus;

  @NonNull
  public final Button detailButton;

  @NonNull
  public final TextView doctorDeptName;

  @NonNull
  public final TextView hospitalText;

  /**
   * Two buttons per row, detailButton and paymentButton; no listeners are attached here, so they
   * must be set on each bound row.
   */
  @NonNull
  public final Button paymentButton;

  @NonNull
  public final ImageView statusIcon;

  @NonNull
  public final TextView timeText;

  @NonNull
  public final TextView timeTitle;

  private ItemAppointmentRecordOngoingBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView alertBadge, @NonNull TextView appointmentStatus, @NonNull Button detailButton, @NonNull TextView doctorDeptName, @NonNull TextView hospitalText, @NonNull Button paymentButton, @NonNull ImageView statusIcon, @NonNull TextView timeText, @NonNull TextView timeTitle) {
    this.rootView = rootView;
    this.alertBadge = alertBadge;
    this.appointmentStatus = appointmentStatus;
    this.detailButton = detailButton;
    this.doctorDeptName = doctorDeptName;
    this.hospitalText = hospitalText;
    this.paymentButton = paymentButton;
    this.statusIcon = statusIcon;
    this.timeText = timeText;
    this.timeTitle = timeTitle;
  }

  /**
   * Returns the row's ConstraintLayout root; all nine fields lie inside it.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAppointmentRecordOngoingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When the row goes into a RecyclerView, pass its parent with attachToParent false: the row then
   * gets layout params from the parent, and the RecyclerView adds it itself.
   */
  @NonNull
  public static ItemAppointmentRecordOngoingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_appointment_record_ongoing, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Can also bind a row view inflated earlier; each call repeats all nine lookups, so keeping the
   * binding avoids searching the tree again.
   */
  @NonNull
  public static ItemAppointmentRecordOngoingBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // alertBadge is looked up first, so it is the ID reported whenever it is missing, whatever
      // else is missing too.
      id = R.id.alertBadge;
      ImageView alertBadge = ViewBindings.findChildViewById(rootView, id);
      if (alertBadge == null) {
        break missingId;
      }

      id = R.id.appointmentStatus;
      TextView appointmentStatus = ViewBindings.findChildViewById(rootView, id);
      if (appointmentStatus == null) {
        break missingId;
      }

      id = R.id.detailButton;
      Button detailButton = ViewBindings.findChildViewById(rootView, id);
      if (detailButton == null) {
        break missingId;
      }

      id = R.id.doctorDeptName;
      TextView doctorDeptName = ViewBindings.findChildViewById(rootView, id);
      if (doctorDeptName == null) {
        break missingId;
      }

      id = R.id.hospitalText;
      TextView hospitalText = ViewBindings.findChildViewById(rootView, id);
      if (hospitalText == null) {
        break missingId;
      }

      id = R.id.paymentButton;
      Button paymentButton = ViewBindings.findChildViewById(rootView, id);
      if (paymentButton == null) {
        break missingId;
      }

      id = R.id.statusIcon;
      ImageView statusIcon = ViewBindings.findChildViewById(rootView, id);
      if (statusIcon == null) {
        break missingId;
      }

      id = R.id.timeText;
      TextView timeText = ViewBindings.findChildViewById(rootView, id);
      if (timeText == null) {
        break missingId;
      }

      id = R.id.timeTitle;
      TextView timeTitle = ViewBindings.findChildViewById(rootView, id);
      if (timeTitle == null) {
        break missingId;
      }

      // Constructed only after all nine lookups returned non-null, which is what makes the
      // @NonNull fields hold.
      return new ItemAppointmentRecordOngoingBinding((ConstraintLayout) rootView, alertBadge, appointmentStatus, detailButton, doctorDeptName, hospitalText, paymentButton, statusIcon, timeText, timeTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
