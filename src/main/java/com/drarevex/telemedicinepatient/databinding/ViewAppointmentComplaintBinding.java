/*
 * Gives typed access to the six children of view_appointment_complaint: an EditText, a length
 * hint, three TextViews with button-style IDs, and a LinearLayout under save_button_set. inflate
 * always goes through bind. bind checks each ID once and either returns the full holder or throws
 * for the first missing one.
 */
package com.drarevex.telemedicinepatient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarevex.telemedicinepatient.R;

/**
 * Holds the views of view_appointment_complaint, inflated by AppointmentComplaintView. bind fails on the first
 * missing child, looked up in alphabetical order.
 */
public final class ViewAppointmentComplaintBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * cancelButton, editButton and saveButton are all TextViews, so click handling uses plain View
   * listeners rather than anything specific to Button.
   */
  @NonNull
  public final TextView cancelButton;

  @NonNull
  public final TextView editButton;

  /**
   * The only editable child. Its text is neither read nor stored by this class.
   */
  @NonNull
  public final EditText editText;

  @NonNull
  public final TextView lengthHint;

  @NonNull
  public final TextView saveButton;

  /**
   * A LinearLayout resolved under its own ID, separately from saveButton. bind does not check
   * whether one contains the other.
   */
  @NonNull
  public final LinearLayout saveButtonSet;

  private ViewAppointmentComplaintBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView cancelButton, @NonNull TextView editButton, @NonNull EditText editText,
      @NonNull TextView lengthHint, @NonNull TextView saveButton,
      @NonNull LinearLayout saveButtonSet) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.editButton = editButton;
    this.editText = editText;
    this.lengthHint = lengthHint;
    this.saveButton = saveButton;
    this.saveButtonSet = saveButtonSet;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewAppointmentComplaintBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewAppointmentComplaintBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToParent set to false, so the returned view is the layout and not
    // parent.
    View root = inflater.inflate(R.layout.view_appointment_complaint, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewAppointmentComplaintBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.cancel_button;
      TextView cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.edit_button;
      TextView editButton = ViewBindings.findChildViewById(rootView, id);
      if (editButton == null) {
        break missingId;
      }

      id = R.id.edit_text;
      EditText editText = ViewBindings.findChildViewById(rootView, id);
      if (editText == null) {
        break missingId;
      }

      // length_hint is the fourth ID tried. If it and save_button are both absent, the exception
      // names only length_hint.
      id = R.id.length_hint;
      TextView lengthHint = ViewBindings.findChildViewById(rootView, id);
      if (lengthHint == null) {
        break missingId;
      }

      id = R.id.save_button;
      TextView saveButton = ViewBindings.findChildViewById(rootView, id);
      if (saveButton == null) {
        break missingId;
      }

      id = R.id.save_button_set;
      LinearLayout saveButtonSet = ViewBindings.findChildViewById(rootView, id);
      if (saveButtonSet == null) {
        break missingId;
      }

      // Passes the root, cast to ConstraintLayout, together with the six found views in the
      // constructor's parameter order.
      return new ViewAppointmentComplaintBinding((ConstraintLayout) rootView, cancelButton,
          editButton, editText, lengthHint, saveButton, saveButtonSet);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
