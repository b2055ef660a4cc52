/*
 * Collects the fifteen children of view_appointment_info into one holder: a DoctorCardView, two
 * nested ConstraintLayouts, a LinearLayout, an ImageView and ten TextViews. inflate creates the
 * layout and passes it to bind. bind tries each ID in the order of the constructor's parameters
 * and stops at the first one missing. On success, the constructor stores the fifteen references
 * plus the root in final fields, which cannot be reassigned afterwards. cancelButton, mockButton
 * and transferButton are TextViews, not Buttons.
 */
package com.drarevex.telemedicinepatient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarevex.telemedicinepatient.R;
import com.drarevex.telemedicinepatient.ui.custom.DoctorCardView;

/**
 * Holds the views of view_appointment_info, inflated by AppointmentInfoView. bind fails on the first
 * missing child, looked up in alphabetical order.
 */
public final class ViewAppointmentInfoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView authCodeTimer;

  @NonNull
  public final TextView cancelButton;

  /**
   * A ConstraintLayout nested inside the root. Like headerLayout, it is a different instance from
   * the one getRoot returns.
   */
  @NonNull
  public final ConstraintLayout contentLayout;

  /**
   * Named doctorCard here, unlike doctorCardView in the doctor search row, and bound to
   * R.id.doctor_card.
   */
  @NonNull
  public final DoctorCardView doctorCard;

  @NonNull
  public final ConstraintLayout headerLayout;

  @NonNull
  public final TextView mockButton;

  @NonNull
  public final TextView patient;

  @NonNull
  public final TextView sequence;

  /**
   * Resolved separately from sequence. bind does not check that the TextView sits inside this
   * LinearLayout.
   */
  @NonNull
  public final LinearLayout sequenceSet;

  @NonNull
  public final ImageView statusIcon;

  @NonNull
  public final TextView statusText;

  /**
   * Bound to R.id.time, the same ID name used by the plan and time-row layouts. Each binding
   * resolves it only within its own root.
   */
  @NonNull
  public final TextView time;

  @NonNull
  public final TextView timeTitle;

  @NonNull
  public final TextView transferButton;

  @NonNull
  public final TextView transferStatus;

  /**
   * The parameter order matches the lookup order in bind. Adding a child means updating the field,
   * this signature and the call in bind together.
   */
  private ViewAppointmentInfoBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView authCodeTimer, @NonNull TextView cancelButton,
      @NonNull ConstraintLayout contentLayout, @NonNull DoctorCardView doctorCard,
      @NonNull ConstraintLayout headerLayout, @NonNull TextView mockButton,
      @NonNull TextView patient, @NonNull TextView sequence, @NonNull LinearLayout sequenceSet,
      @NonNull ImageView statusIcon, @NonNull TextView statusText, @NonNull TextView time,
      @NonNull TextView timeTitle, @NonNull TextView transferButton,
      @NonNull TextView transferStatus) {
    this.rootView = rootView;
    this.authCodeTimer = authCodeTimer;
    this.cancelButton = cancelButton;
    this.contentLayout = contentLayout;
    this.doctorCard = doctorCard;
    this.headerLayout = headerLayout;
    this.mockButton = mockButton;
    this.patient = patient;
    this.sequence = sequence;
    this.sequenceSet = sequenceSet;
    this.statusIcon = statusIcon;
    this.statusText = statusText;
    this.time = time;
    this.timeTitle = timeTitle;
    this.transferButton = transferButton;
    this.transferStatus = transferStatus;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewAppointmentInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewAppointmentInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view equal to the inflated layout. With true, the parent
    // would be handed to bind instead.
    View root = inflater.inflate(R.layout.view_appointment_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewAppointmentInfoBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // With fifteen checks in sequence, a layout missing several IDs reports only the earliest.
      // For example, if both status_icon and time are missing, the message names status_icon, the
      // tenth ID.
      id = R.id.auth_code_timer;
      TextView authCodeTimer = ViewBindings.findChildViewById(rootView, id);
      if (authCodeTimer == null) {
        break missingId;
      }

      id = R.id.cancel_button;
      TextView cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.content_layout;
      // Typed as ConstraintLayout, so a different container under content_layout throws
      // ClassCastException at this assignment instead of being reported as missing.
      ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.doctor_card;
      DoctorCardView doctorCard = ViewBindings.findChildViewById(rootView, id);
      if (doctorCard == null) {
        break missingId;
      }

      id = R.id.header_layout;
      ConstraintLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }

      id = R.id.mock_button;
      TextView mockButton = ViewBindings.findChildViewById(rootView, id);
      if (mockButton == null) {
        break missingId;
      }

      id = R.id.patient;
      TextView patient = ViewBindings.findChildViewById(rootView, id);
      if (patient == null) {
        break missingId;
      }

      id = R.id.sequence;
      TextView sequence = ViewBindings.findChildViewById(rootView, id);
      if (sequence == null) {
        break missingId;
      }

      id = R.id.sequence_set;
      LinearLayout sequenceSet = ViewBindings.findChildViewById(rootView, id);
      if (sequenceSet == null) {
        break missingId;
      }

      id = R.id.status_icon;
      ImageView statusIcon = ViewBindings.findChildViewById(rootView, id);
      if (statusIcon == null) {
        break missingId;
      }

      id = R.id.status_text;
      TextView statusText = ViewBindings.findChildViewById(rootView, id);
      if (statusText == null) {
        break missingId;
      }

      id = R.id.time;
      TextView time = ViewBindings.findChildViewById(rootView, id);
      if (time == null) {
        break missingId;
      }

      id = R.id.time_title;
      TextView timeTitle = ViewBindings.findChildViewById(rootView, id);
      if (timeTitle == null) {
        break missingId;
      }

      id = R.id.transfer_button;
      TextView transferButton = ViewBindings.findChildViewById(rootView, id);
      if (transferButton == null) {
        break missingId;
      }

      id = R.id.transfer_status;
      TextView transferStatus = ViewBindings.findChildViewById(rootView, id);
      if (transferStatus == null) {
        break missingId;
      }

      // Only the root needs an explicit cast, because each child was already typed by the inferred
      // return type of findChildViewById.
      return new ViewAppointmentInfoBinding((ConstraintLayout) rootView, authCodeTimer,
          cancelButton, contentLayout, doctorCard, headerLayout, mockButton, patient, sequence,
          sequenceSet, statusIcon, statusText, time, timeTitle, transferButton, transferStatus);
    }
    // Turns the stored int into the full resource name, so the message reads like "Missing
    // required view with ID: <package>:id/time_title" rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
