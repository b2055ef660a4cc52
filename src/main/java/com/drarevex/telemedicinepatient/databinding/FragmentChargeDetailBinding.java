/*
 * Binds the charge-detail layout to a typed holder exposing its header, two progress widgets, the
 * charge detail view, a method section with its radio button, a hint, and the confirm button in
 * the bottom layout. Both inflate overloads inflate R.layout.fragment_charge_detail and hand the
 * root to bind, which resolves the eleven child views by id in a fixed order. The holder exists
 * only when every lookup succeeds; otherwise the first id that fails is reported in a
 * NullPointerException.
 */
package com.drarevex.telemedicinepatient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarevex.telemedicinepatient.R;
import com.drarevex.telemedicinepatient.ui.custom.HeaderBackView;
import com.drarevex.telemedicinepatient.ui.custom.appointment.AppointmentChargeDetailView;
import com.drarevex.telemedicinepatient.ui.custom.progressBar.AppointmentProgressBar;

/**
 * Holds one reference per looked-up view plus the root; because every field is final, none is
 * reassigned after construction.
 */
public final class FragmentChargeDetailBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout bottomLayout;

  @NonNull
  public final AppointmentChargeDetailView chargeDetail;

  @NonNull
  public final TextView chargeTitle;

  @NonNull
  public final Button confirmButton;

  @NonNull
  public final HeaderBackView header;

  @NonNull
  public final TextView hint;

  @NonNull
  public final TextView methodTitle;

  @NonNull
  public final ConstraintLayout methodView;

  /**
   * progressBar is the platform ProgressBar and progressView below is the custom
   * AppointmentProgressBar, each found under its own id.
   */
  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final AppointmentProgressBar progressView;

  /**
   * A single RadioButton; no RadioGroup field exists in this holder.
   */
  @NonNull
  public final RadioButton radioButton;

  /**
   * Private, so construction only goes through bind after every view has been found.
   */
  private FragmentChargeDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout bottomLayout, @NonNull AppointmentChargeDetailView chargeDetail,
      @NonNull TextView chargeTitle, @NonNull Button confirmButton,
      @NonNull HeaderBackView header, @NonNull TextView hint, @NonNull TextView methodTitle,
      @NonNull ConstraintLayout methodView, @NonNull ProgressBar progressBar,
      @NonNull AppointmentProgressBar progressView, @NonNull RadioButton radioButton) {
    this.rootView = rootView;
    this.bottomLayout = bottomLayout;
    this.chargeDetail = chargeDetail;
    this.chargeTitle = chargeTitle;
    this.confirmButton = confirmButton;
    this.header = header;
    this.hint = hint;
    this.methodTitle = methodTitle;
    this.methodView = methodView;
    this.progressBar = progressBar;
    this.progressView = progressView;
    this.radioButton = radioButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentChargeDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and no attachment, the root is returned detached and without container
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentChargeDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is fixed at false, so bind always receives the layout's own root rather than
    // the parent, and attaching happens through addView below. Passing true for attachToParent
    // with a null parent fails at addView.
    View root = inflater.inflate(R.layout.fragment_charge_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentChargeDetailBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Every lookup sets id first, so falling out through a break leaves the failed id there for
    // the message below.
    missingId: {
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

      id = R.id.chargeTitle;
      TextView chargeTitle = ViewBindings.findChildViewById(rootView, id);
      if (chargeTitle == null) {
        break missingId;
      }

      id = R.id.confirmButton;
      Button confirmButton = ViewBindings.findChildViewById(rootView, id);
      if (confirmButton == null) {
        break missingId;
      }

      id = R.id.header;
      HeaderBackView header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.hint;
      TextView hint = ViewBindings.findChildViewById(rootView, id);
      if (hint == null) {
        break missingId;
      }

      id = R.id.methodTitle;
      TextView methodTitle = ViewBindings.findChildViewById(rootView, id);
      if (methodTitle == null) {
        break missingId;
      }

      id = R.id.methodView;
      ConstraintLayout methodView = ViewBindings.findChildViewById(rootView, id);
      if (methodView == null) {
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

      // This is the last lookup; reaching the constructor means all eleven views were found.
      id = R.id.radioButton;
      RadioButton radioButton = ViewBindings.findChildViewById(rootView, id);
      if (radioButton == null) {
        break missingId;
      }

      // Casting rootView requires the inflated layout's root element to be a ConstraintLayout.
      return new FragmentChargeDetailBinding((ConstraintLayout) rootView, bottomLayout,
          chargeDetail, chargeTitle, confirmButton, header, hint, methodTitle, methodView,
          progressBar, progressView, radioButton);
    }
    // For example, a layout without the hint view breaks at that step after five successful
    // lookups, and the thrown message ends in id/hint.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
