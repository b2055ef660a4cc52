/*
 * Binds the view_appointment_share_health_diary layout: a ConstraintLayout root with an ImageView
 * alertBadge, a CheckBox checkbox and a TextView privacyText. The two inflate overloads differ
 * only in how they handle the parent, and both delegate to bind. bind is the one place that checks
 * the children exist and constructs the object, and since the fields are final a binding keeps
 * pointing at the views found then.
 */
package com.drarevex.telemedicinepatient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarevex.telemedicinepatient.R;

/**
 * Holds the views of view_appointment_share_health_diary, inflated by AppointmentShareHealthDiaryView. bind fails on the first
 * missing child, looked up in alphabetical order.
 */
public final class ViewAppointmentShareHealthDiaryBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView alertBadge;

  @NonNull
  public final CheckBox checkbox;

  @NonNull
  public final TextView privacyText;

  /**
   * Private, so instances come only from bind, and every field is non-null.
   */
  private ViewAppointmentShareHealthDiaryBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView alertBadge, @NonNull CheckBox checkbox, @NonNull TextView privacyText) {
    this.rootView = rootView;
    this.alertBadge = alertBadge;
    this.checkbox = checkbox;
    this.privacyText = privacyText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewAppointmentShareHealthDiaryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewAppointmentShareHealthDiaryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given to the inflater only for LayoutParams; attachment is decided separately
    // below.
    View root = inflater.inflate(R.layout.view_appointment_share_health_diary, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewAppointmentShareHealthDiaryBinding bind(@NonNull View rootView) {
    int id;
    // Checks stop at the first null. With checkbox absent, id is left at R.id.checkbox and
    // privacy_text is never looked up.
    missingId: {
      id = R.id.alert_badge;
      ImageView alertBadge = ViewBindings.findChildViewById(rootView, id);
      if (alertBadge == null) {
        break missingId;
      }

      id = R.id.checkbox;
      CheckBox checkbox = ViewBindings.findChildViewById(rootView, id);
      if (checkbox == null) {
        break missingId;
      }

      id = R.id.privacy_text;
      TextView privacyText = ViewBindings.findChildViewById(rootView, id);
      if (privacyText == null) {
        break missingId;
      }

      return new ViewAppointmentShareHealthDiaryBinding((ConstraintLayout) rootView, alertBadge,
          checkbox, privacyText);
    }
    // Turns the failing id into its resource name for the message; in the case above the name ends
    // in id/checkbox.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
