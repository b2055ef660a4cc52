/*
 * Exposes the single MaterialButton of an item_schedule_by_doctor_child row, whose root is a
 * FrameLayout. Inflation goes through bind, which returns a binding only when the button is found
 * under that root.
 */
package com.drarevex.telemedicinepatient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.button.MaterialButton;

import com.drarevex.telemedicinepatient.R;

/**
 * One time slot button of a doctor.
 */
public final class ItemScheduleByDoctorChildBinding implements ViewBinding {
  /**
   * A FrameLayout rather than a ConstraintLayout, so getRoot returns a FrameLayout too.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final MaterialButton button;

  private ItemScheduleByDoctorChildBinding(@NonNull FrameLayout rootView, @NonNull MaterialButton button) {
    this.rootView = rootView;
    this.button = button;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemScheduleByDoctorChildBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemScheduleByDoctorChildBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the returned view the FrameLayout row; attaching happens through
    // addView and needs a non-null parent.
    View root = inflater.inflate(R.layout.item_schedule_by_doctor_child, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemScheduleByDoctorChildBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.button;
      MaterialButton button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      // A root of any type other than FrameLayout fails this cast with ClassCastException.
      return new ItemScheduleByDoctorChildBinding((FrameLayout) rootView, button);
    }
    // With only one lookup, the message can only name the button id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
