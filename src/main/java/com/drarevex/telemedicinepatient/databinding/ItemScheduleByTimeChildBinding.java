/*
 * Exposes the DoctorCardView inside an item_schedule_by_time_child row, whose root is a
 * FrameLayout. Both inflate overloads call bind, which builds the binding only when the card is
 * found below that root.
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

import com.drarevex.telemedicinepatient.R;
import com.drarevex.telemedicinepatient.ui.custom.DoctorCardView;

/**
 * One doctor of a time period.
 */
public final class ItemScheduleByTimeChildBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * A custom card view; bind only locates it and leaves its content unset.
   */
  @NonNull
  public final DoctorCardView doctorCardView;

  private ItemScheduleByTimeChildBinding(@NonNull FrameLayout rootView, @NonNull DoctorCardView doctorCardView) {
    this.rootView = rootView;
    this.doctorCardView = doctorCardView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemScheduleByTimeChildBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemScheduleByTimeChildBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Unattached inflation returns the FrameLayout row itself; addView below attaches it when
    // asked, which needs a non-null parent.
    View root = inflater.inflate(R.layout.item_schedule_by_time_child, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemScheduleByTimeChildBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.doctorCardView;
      DoctorCardView doctorCardView = ViewBindings.findChildViewById(rootView, id);
      if (doctorCardView == null) {
        break missingId;
      }

      // The cast throws ClassCastException unless the root is a FrameLayout.
      return new ItemScheduleByTimeChildBinding((FrameLayout) rootView, doctorCardView);
    }
    // The single lookup means the message can only name doctorCardView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
