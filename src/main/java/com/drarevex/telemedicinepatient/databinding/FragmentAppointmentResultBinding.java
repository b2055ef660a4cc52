/*
 * Binds the fragment_appointment_result layout to typed references. inflate loads the layout and
 * hands its root to bind, which looks up each of fifteen required child views by ID and stores
 * them in final public fields. A caller inflates once, or binds a view that already exists, then
 * reads the fields and getRoot for as long as that view tree is in use. If any of the fifteen
 * views is absent, bind throws a NullPointerException naming the first missing ID in lookup order,
 * so a partly filled instance is never returned.
 */
package com.drarevex.telemedicinepatient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarevex.telemedicinepatient.R;
import com.drarevex.telemedicinepatient.ui.custom.HeaderBackView;
import com.drarevex.telemedicinepatient.ui.custom.appointment.AppointmentChargeDetailView;
import com.drarevex.telemedicinepatient.ui.custom.appointment.AppointmentChargeSummaryView;
import com.drarevex.telemedicinepatient.ui.custom.appointment.AppointmentChatMessageView;
import com.drarevex.telemedicinepatient.ui.custom.appointment.AppointmentComplaintView;
import com.drarevex.telemedicinepatient.ui.custom.appointment.AppointmentFileDoctorView;
import com.drarevex.telemedicinepatient.ui.custom.appointment.AppointmentFileUploadView;
import com.drarevex.telemedicinepatient.ui.custom.appointment.AppointmentInfoView;
import com.drarevex.telemedicinepatient.ui.custom.appointment.AppointmentMethodView;
import com.drarevex.telemedicinepatient.ui.custom.appointment.AppointmentShareHealthDiaryView;
import com.drarevex.telemedicinepatient.ui.custom.appointment.AppointmentVhcView;
import com.drarevex.telemedicinepatient.ui.custom.progressBar.AppointmentProgressBar;

/**
 * Holds one inflated view tree; each field refers to a view inside rootView and is assigned once,
 * in the private constructor.
 */
public final class FragmentAppointmentResultBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, which returns it typed as ConstraintLayout rather
   * than as a plain View.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout bottomLayout;

  @NonNull
  public final AppointmentChargeDetailView chargeDetail;

  @NonNull
  public final AppointmentChargeSummaryView chargeSummary;

  @NonNull
  public final AppointmentChatMessageView chatMessage;

  @NonNull
  public final AppointmentComplaintView complaint;

  @NonNull
  public final AppointmentFileDoctorView fileDoctor;

  @NonNull
  public final AppointmentFileUploadView fileUpload;

  @NonNull
  public final HeaderBackView header;

  @NonNull
  public final AppointmentInfoView info;

  @NonNull
  public final AppointmentMethodView methodChooser;

  @NonNull
  public final Button prescriptionButton;

  /**
   * A plain Android ProgressBar, distinct from progressView below, which is the custom
   * AppointmentProgressBar found under a separate ID.
   */
  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final AppointmentProgressBar progressView;

  @NonNull
  public final AppointmentShareHealthDiaryView shareHealthDiary;

  @NonNull
  public final AppointmentVhcView vhc;

  /**
   * Private so that bind is the only way to build an instance, which means every argument was
   * checked non-null before it arrives here.
   */
  private FragmentAppointmentResultBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout bottomLayout, @NonNull AppointmentChargeDetailView chargeDetail,
      @NonNull AppointmentChargeSummaryView chargeSummary,
      @NonNull AppointmentChatMessageView chatMessage,
      @NonNull AppointmentComplaintView complaint, @NonNull AppointmentFileDoctorView fileDoctor,
      @NonNull AppointmentFileUploadView fileUpload, @NonNull HeaderBackView header,
      @NonNull AppointmentInfoView info, @NonNull AppointmentMethodView methodChooser,
      @NonNull Button prescriptionButton, @NonNull ProgressBar progressBar,
      @NonNull AppointmentProgressBar progressView,
      @NonNull AppointmentShareHealthDiaryView shareHealthDiary, @NonNull AppointmentVhcView vhc) {
    this.rootView = rootView;
    this.bottomLayout = bottomLayout;
    this.chargeDetail = chargeDetail;
    this.chargeSummary = chargeSummary;
    this.chatMessage = chatMessage;
    this.complaint = complaint;
    this.fileDoctor = fileDoctor;
    this.fileUpload = fileUpload;
    this.header = header;
    this.info = info;
    this.methodChooser = methodChooser;
    this.prescriptionButton = prescriptionButton;
    this.progressBar = progressBar;
    this.progressView = progressView;
    this.shareHealthDiary = shareHealthDiary;
    this.vhc = vhc;
  }

  /**
   * Satisfies ViewBinding; the covariant return type lets callers use the root as a
   * ConstraintLayout without casting.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Shorthand for inflate(inflater, null, false): the tree is created detached, with no parent to
   * shape its root's layout parameters.
   */
  @NonNull
  public static FragmentAppointmentResultBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAppointmentResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout parameters for the
    // root from parent, while the attach step is left to the check below.
    View root = inflater.inflate(R.layout.fragment_appointment_result, parent, false);
    // When attachToParent is true, parent must be non-null or addView throws a
    // NullPointerException. The root is attached before bind runs, so if bind then fails the root
    // stays added.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on a view inflated elsewhere as well as on the result of inflate; rootView must be a
   * ConstraintLayout, because it is cast at the end.
   */
  @NonNull
  public static FragmentAppointmentResultBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block gives a single failure exit: any null lookup breaks out past the return,
    // and id still holds the ID that was not found.
    missingId: {
      // Lookups run in a fixed order, so when several views are missing only the first in this
      // sequence is reported, bottomLayout before chargeDetail and so on.
      id = R.id.bottomLayout;
      ConstraintLayout bottomLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomLayout == null) {
        break missingId;
      }

      id = R.id.chargeDetail;
      AppointmentChargeDetailView chargeDetail = ViewBindings.findChildViewById(rootView, id);
      if (chargeDetail == null) {
        break missingId;
      }

      id = R.id.chargeSummary;
      AppointmentChargeSummaryView chargeSummary = ViewBindings.findChildViewById(rootView, id);
      if (chargeSummary == null) {
        break missingId;
      }

      id = R.id.chatMessage;
      AppointmentChatMessageView chatMessage = ViewBindings.findChildViewById(rootView, id);
      if (chatMessage == null) {
        break missingId;
      }

      id = R.id.complaint;
      AppointmentComplaintView complaint = ViewBindings.findChildViewById(rootView, id);
      if (complaint == null) {
        break missingId;
      }

      id = R.id.fileDoctor;
      AppointmentFileDoctorView fileDoctor = ViewBindings.findChildViewById(rootView, id);
      if (fileDoctor == null) {
        break missingId;
      }

      id = R.id.fileUpload;
      AppointmentFileUploadView fileUpload = ViewBindings.findChildViewById(rootView, id);
      if (fileUpload == null) {
        break missingId;
      }

      id = R.id.header;
      HeaderBackView header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.info;
      AppointmentInfoView info = ViewBindings.findChildViewById(rootView, id);
      if (info == null) {
        break missingId;
      }

      id = R.id.methodChooser;
      AppointmentMethodView methodChooser = ViewBindings.findChildViewById(rootView, id);
      if (methodChooser == null) {
        break missingId;
      }

      id = R.id.prescriptionButton;
      Button prescriptionButton = ViewBindings.findChildViewById(rootView, id);
      if (prescriptionButton == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.progressView;
      AppointmentProgressBar progressView = ViewBindings.findChildViewById(rootView, id);
      if (progressView == null) {
        break missingId;
      }

      id = R.id.shareHealthDiary;
      AppointmentShareHealthDiaryView shareHealthDiary = ViewBindings.findChildViewById(rootView, id);
      if (shareHealthDiary == null) {
        break missingId;
      }

      id = R.id.vhc;
      AppointmentVhcView vhc = ViewBindings.findChildViewById(rootView, id);
      if (vhc == null) {
        break missingId;
      }

      // Reached only when all fifteen lookups succeeded; the cast throws ClassCastException if the
      // root is some other view type.
      return new FragmentAppointmentResultBinding((ConstraintLayout) rootView, bottomLayout,
          chargeDetail, chargeSummary, chatMessage, complaint, fileDoctor, fileUpload, header,
          info, methodChooser, prescriptionButton, progressBar, progressView, shareHealthDiary,
          vhc);
    }
    // getResourceName turns the integer ID into its full name of the form package:id/entry, for
    // example one ending in id/vhc when the last lookup failed, so the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException is thrown instead of returning null, which keeps the @NonNull
    // contract on bind and on both inflate methods.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
