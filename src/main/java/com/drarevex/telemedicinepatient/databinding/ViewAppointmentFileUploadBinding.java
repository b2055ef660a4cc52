/*
 * Binds the view_appointment_file_upload layout to three children: a TextView under empty_text, a
 * Button under upload_button and a TextView under view_button. Callers inflate once, read the
 * fields and add getRoot to their hierarchy. bind refuses to build the holder unless all three IDs
 * are present below the root.
 */
package com.drarevex.telemedicinepatient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarevex.telemedicinepatient.R;

/**
 * Holds the views of view_appointment_file_upload, inflated by AppointmentFileUploadView. bind fails on the first
 * missing child, looked up in alphabetical order.
 */
public final class ViewAppointmentFileUploadBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView emptyText;

  /**
   * The only child here typed as Button. viewButton, despite its ID, is a TextView.
   */
  @NonNull
  public final Button uploadButton;

  @NonNull
  public final TextView viewButton;

  private ViewAppointmentFileUploadBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView emptyText, @NonNull Button uploadButton, @NonNull TextView viewButton) {
    this.rootView = rootView;
    this.emptyText = emptyText;
    this.uploadButton = uploadButton;
    this.viewButton = viewButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewAppointmentFileUploadBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewAppointmentFileUploadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Uses parent only to derive LayoutParams. The attach happens on the next line so that bind
    // still receives the inflated layout.
    View root = inflater.inflate(R.layout.view_appointment_file_upload, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewAppointmentFileUploadBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Checks run in the order empty_text, upload_button, view_button, and only the first absent
      // ID is reported.
      id = R.id.empty_text;
      TextView emptyText = ViewBindings.findChildViewById(rootView, id);
      if (emptyText == null) {
        break missingId;
      }

      id = R.id.upload_button;
      Button uploadButton = ViewBindings.findChildViewById(rootView, id);
      if (uploadButton == null) {
        break missingId;
      }

      id = R.id.view_button;
      TextView viewButton = ViewBindings.findChildViewById(rootView, id);
      if (viewButton == null) {
        break missingId;
      }

      // Every argument here is non-null, because any null lookup left the block through break.
      return new ViewAppointmentFileUploadBinding((ConstraintLayout) rootView, emptyText,
          uploadButton, viewButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
