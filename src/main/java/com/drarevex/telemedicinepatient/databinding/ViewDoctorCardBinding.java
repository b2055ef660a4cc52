/*
 * Gives typed access to the seven child views of the view_doctor_card layout: two buttons, the
 * doctor image, three text views and a RadioButton. inflate creates the tree and calls bind, which
 * resolves every child by ID in a fixed order and builds the binding only when all are found. The
 * instance keeps final references, so code that fills in a card or attaches listeners works on
 * exactly the views of the tree it was bound to. A missing ID or a root that is not a
 * ConstraintLayout makes bind throw rather than return a partial binding.
 */
package com.drarevex.telemedicinepatient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarevex.telemedicinepatient.R;

public final class ViewDoctorCardBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button actionButton;

  @NonNull
  public final TextView departmentName;

  @NonNull
  public final ImageView doctorImage;

  @NonNull
  public final Button doctorInfoButton;

  @NonNull
  public final TextView doctorName;

  @NonNull
  public final TextView projectName;

  /**
   * Typed as RadioButton, so a layout that used another widget class under selectButton would fail
   * with ClassCastException in bind rather than a missing-ID error.
   */
  @NonNull
  public final RadioButton selectButton;

  private ViewDoctorCardBinding(@NonNull ConstraintLayout rootView, @NonNull Button actionButton,
      @NonNull TextView departmentName, @NonNull ImageView doctorImage,
      @NonNull Button doctorInfoButton, @NonNull TextView doctorName, @NonNull TextView projectName,
      @NonNull RadioButton selectButton) {
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.departmentName = departmentName;
    this.doctorImage = doctorImage;
    this.doctorInfoButton = doctorInfoButton;
    this.doctorName = doctorName;
    this.projectName = projectName;
    this.selectButton = selectButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewDoctorCardBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the card detached, with no parent to derive layout params from.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewDoctorCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_doctor_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewDoctorCardBinding bind(@NonNull View rootView) {
    // A missing child breaks out of the block; its ID is then reported.
    int id;
    // The seven lookups follow field order from actionButton to selectButton, so the reported ID
    // is the earliest absent one in that sequence.
    missingId: {
      id = R.id.actionButton;
      Button actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = R.id.departmentName;
      TextView departmentName = ViewBindings.findChildViewById(rootView, id);
      if (departmentName == null) {
        break missingId;
      }

      id = R.id.doctorImage;
      ImageView doctorImage = ViewBindings.findChildViewById(rootView, id);
      if (doctorImage == null) {
        break missingId;
      }

      id = R.id.doctorInfoButton;
      Button doctorInfoButton = ViewBindings.findChildViewById(rootView, id);
      if (doctorInfoButton == null) {
        break missingId;
      }

      id = R.id.doctorName;
      TextView doctorName = ViewBindings.findChildViewById(rootView, id);
      if (doctorName == null) {
        break missingId;
      }

      id = R.id.projectName;
      TextView projectName = ViewBindings.findChildViewById(rootView, id);
      if (projectName == null) {
        break missingId;
      }

      id = R.id.selectButton;
      RadioButton selectButton = ViewBindings.findChildViewById(rootView, id);
      if (selectButton == null) {
        break missingId;
      }

      // The root is cast only after all children are found, so a missing child ID is reported
      // before a wrong root type.
      return new ViewDoctorCardBinding((ConstraintLayout) rootView, actionButton, departmentName,
          doctorImage, doctorInfoButton, doctorName, projectName, selectButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
