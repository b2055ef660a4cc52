/*
 * Inflates the view_appointment_method layout, or wraps a root inflated elsewhere, and collects
 * that root plus three children (a ConstraintLayout, an ImageView and a TextView) into one object
 * with final fields. Both inflate overloads end in bind, so every instance has passed the same id
 * lookups and holds only non-null views.
 */
package com.drarevex.telemedicinepatient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarevex.telemedicinepatient.R;

/**
 * Holds the views of view_appointment_method, inflated by AppointmentMethodView. bind fails on the first
 * missing child, looked up in alphabetical order.
 */
public final class ViewAppointmentMethodBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout chooser;

  @NonNull
  public final ImageView expandButton;

  @NonNull
  public final TextView method;

  private ViewAppointmentMethodBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout chooser, @NonNull ImageView expandButton,
      @NonNull TextView method) {
    this.rootView = rootView;
    this.chooser = chooser;
    this.expandButton = expandButton;
    this.method = method;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewAppointmentMethodBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewAppointmentMethodBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The last argument is false no matter what the caller asked for, so the parent only supplies
    // LayoutParams. Attaching is done by hand below, before bind, so a root with a missing child
    // is still left in the parent when bind throws.
    View root = inflater.inflate(R.layout.view_appointment_method, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewAppointmentMethodBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the last id tried, so breaking out of this block leaves it naming the child
    // that was not found. The order of the three lookups decides which one is reported when
    // several are missing.
    missingId: {
      id = R.id.chooser;
      ConstraintLayout chooser = ViewBindings.findChildViewById(rootView, id);
      if (chooser == null) {
        break missingId;
      }

      id = R.id.expand_button;
      ImageView expandButton = ViewBindings.findChildViewById(rootView, id);
      if (expandButton == null) {
        break missingId;
      }

      id = R.id.method;
      TextView method = ViewBindings.findChildViewById(rootView, id);
      if (method == null) {
        break missingId;
      }

      // The root is cast only after all three children are found, so a root that is not a
      // ConstraintLayout fails here with ClassCastException rather than with the missing-view
      // error.
      return new ViewAppointmentMethodBinding((ConstraintLayout) rootView, chooser, expandButton,
          method);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
