/*
 * Binds R.layout.item_appointment_summary to six typed fields, one button, one image and four text
 * views, plus the ConstraintLayout root. inflate and bind share one contract: bind looks the views
 * up in alphabetical order of field name and throws on the first absent ID, so a returned binding
 * never has a null field.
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
 * One upcoming appointment card on the home page.
 */
public final class ItemAppointmentSummaryBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Field and ID are both the generic name button, so it is found under R.id.button and nothing
   * more specific.
   */
  @NonNull
  public final Button button;

  @NonNull
  public final TextView dateText;

  @NonNull
  public final TextView departmentDoctorText;

  @NonNull
  public final TextView hospitalText;

  /**
   * R.id.image is also used by the full-message layout; lookups are confined to this row's root,
   * so the two do not interfere.
   */
  @NonNull
  public final ImageView image;

  @NonNull
  public final TextView timeText;

  private ItemAppointmentSummaryBinding(@NonNull ConstraintLayout rootView, @NonNull Button button, @NonNull TextView dateText, @NonNull TextView departmentDoctorText, @NonNull TextView hospitalText, @NonNull ImageView image, @NonNull TextView timeText) {
    this.rootView = rootView;
    this.button = button;
    this.dateText = dateText;
    this.departmentDoctorText = departmentDoctorText;
    this.hospitalText = hospitalText;
    this.image = image;
    this.timeText = timeText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAppointmentSummaryBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the card's root gets no layout params from the XML's layout_
    // attributes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAppointmentSummaryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_appointment_summary, parent, false);
    if (attachToParent) {
      // Only runs for attachToParent true, which needs a non-null parent; the root is added after
      // the parent's existing children.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAppointmentSummaryBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.button;
      Button button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = R.id.dateText;
      TextView dateText = ViewBindings.findChildViewById(rootView, id);
      if (dateText == null) {
        break missingId;
      }

      id = R.id.departmentDoctorText;
      TextView departmentDoctorText = ViewBindings.findChildViewById(rootView, id);
      if (departmentDoctorText == null) {
        break missingId;
      }

      id = R.id.hospitalText;
      TextView hospitalText = ViewBindings.findChildViewById(rootView, id);
      if (hospitalText == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.timeText;
      TextView timeText = ViewBindings.findChildViewById(rootView, id);
      if (timeText == null) {
        break missingId;
      }

      // Reached only once all six views are non-null; the root cast throws ClassCastException if
      // the layout's top element is not a ConstraintLayout.
      return new ItemAppointmentSummaryBinding((ConstraintLayout) rootView, button, dateText, departmentDoctorText, hospitalText, image, timeText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
