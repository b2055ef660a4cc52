/*
 * Binds an appointment record row that carries everything the alert row has plus an
 * appointmentStatus text, giving typed access to its icons, texts, buttons and containers. The
 * inflate overloads produce the row from item_appointment_record_end. bind then resolves eleven
 * children by id and constructs the binding only when all of them are present; otherwise it throws
 * with the resource name of the first absent id. The binding keeps no state beyond these final
 * references.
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

public final class ItemAppointmentRecordEndBinding implements ViewBinding {
  /**
   * The outermost view of the row, returned by getRoot; it is the view handed to bind, cast to
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView alertBadge;

  @NonNull
  public final TextView appointmentStatus;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final Button detailButton;

  @NonNull
  public final TextView doctorDeptName;

  @NonNull
  public final ConstraintLayout headerLayout;

  @NonNull
  public final TextView hospitalText;

  @NonNull
  public final Button paymentButton;

  @NonNull
  public final ImageView statusIcon;

  @NonNull
  public final TextView timeText;

  @NonNull
  public final TextView timeTitle;

  private ItemAppointmentRecordEndBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView alertBadge, @NonNull TextView appointmentStatus,
      @NonNull ConstraintLayout contentLayout, @NonNull Button detailButton,
      @NonNull TextView doctorDeptName, @NonNull ConstraintLayout headerLayout,
      @NonNull TextView hospitalText, @NonNull Button paymentButton, @NonNull ImageView statusIcon,
      @NonNull TextView timeText, @NonNull TextView timeTitle) {
    this.rootView = rootView;
    this.alertBadge = alertBadge;
    this.appointmentStatus = appointmentStatus;
    this.contentLayout = contentLayout;
    this.detailButton = detailButton;
    this.doctorDeptName = doctorDeptName;
    this.headerLayout = headerLayout;
    this.hospitalText = hospitalText;
    this.paymentButton = paymentButton;
    this.statusIcon = statusIcon;
    this.timeText = timeText;
    this.timeTitle = timeTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Without a parent, the inflater cannot resolve the root's layout params, so this overload suits
   * callers that set params themselves or add the row to a container later.
   */
  @NonNull
  public static ItemAppointmentRecordEndBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAppointmentRecordEndBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the row itself; attaching happens only through the addView
    // below, so the returned root is always the row and never parent.
    View root = inflater.inflate(R.layout.item_appointment_record_end, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAppointmentRecordEndBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Each found view stays local to this block. Control reaches the return only when all eleven
    // views are found; any break skips to the error path below, with id left at the lookup that
    // failed.
    missingId: {
      id = R.id.alertBadge;
      ImageView alertBadge = ViewBindings.findChildViewById(rootView, id);
      if (alertBadge == null) {
        break missingId;
      }

      // appointmentStatus is the second lookup, so a layout missing both it and contentLayout
      // reports appointmentStatus.
      id = R.id.appointmentStatus;
      TextView appointmentStatus = ViewBindings.findChildViewById(rootView, id);
      if (appointmentStatus == null) {
        break missingId;
      }

      id = R.id.contentLayout;
      ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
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

      id = R.id.headerLayout;
      ConstraintLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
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

      // rootView is cast to ConstraintLayout here; a root of another type raises
      // ClassCastException, which callers see instead of the missing-view message.
      return new ItemAppointmentRecordEndBinding((ConstraintLayout) rootView, alertBadge,
          appointmentStatus, contentLayout, detailButton, doctorDeptName, headerLayout,
          hospitalText, paymentButton, statusIcon, timeText, timeTitle);
    }
    // If timeTitle, the last lookup, is the one missing, all ten earlier views were found, and the
    // message names the package-qualified id ending in id/timeTitle.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
