/*
 * Binds one alert-style appointment record row, exposing the badge and status icons, the
 * doctor/department, hospital and time texts, the detail and payment buttons, and the header and
 * content containers. The inflate overloads produce the row, and bind checks ten children in
 * sequence before constructing the binding. Each binding holds references into exactly one
 * inflated row, so its fields need no further lookups after construction.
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

public final class ItemAppointmentRecordAlertBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView alertBadge;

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

  private ItemAppointmentRecordAlertBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView alertBadge, @NonNull ConstraintLayout contentLayout,
      @NonNull Button detailButton, @NonNull TextView doctorDeptName,
      @NonNull ConstraintLayout headerLayout, @NonNull TextView hospitalText,
      @NonNull Button paymentButton, @NonNull ImageView statusIcon, @NonNull TextView timeText,
      @NonNull TextView timeTitle) {
    this.rootView = rootView;
    this.alertBadge = alertBadge;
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

  @NonNull
  public static ItemAppointmentRecordAlertBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing a container as parent with attachToParent false lets the row receive layout params
   * from that container while leaving the adding of the row to the caller. A null parent with
   * attachToParent true throws at addView.
   */
  @NonNull
  public static ItemAppointmentRecordAlertBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_appointment_record_alert, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Ten lookups run in a fixed order and stop at the first miss. If paymentButton were absent, the
   * six earlier lookups would succeed, id would hold R.id.paymentButton, and the later statusIcon,
   * timeText and timeTitle lookups would never be attempted.
   */
  @NonNull
  public static ItemAppointmentRecordAlertBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      // findChildViewById searches only below rootView, so these ids must sit on descendants of
      // the row root, not on the root element itself.
      id = R.id.alertBadge;
      ImageView alertBadge = ViewBindings.findChildViewById(rootView, id);
      if (alertBadge == null) {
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

      // The arguments follow the constructor's parameter order, which matches the field order.
      // Arguments of the same type, such as timeText and timeTitle, are interchangeable to the
      // compiler, so a swap here would compile and bind the wrong views.
      return new ItemAppointmentRecordAlertBinding((ConstraintLayout) rootView, alertBadge,
          contentLayout, detailButton, doctorDeptName, headerLayout, hospitalText, paymentButton,
          statusIcon, timeText, timeTitle);
    }
    // getResourceName yields the package-qualified name of the recorded id, so the message
    // identifies exactly which view is absent from item_appointment_record_alert.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
