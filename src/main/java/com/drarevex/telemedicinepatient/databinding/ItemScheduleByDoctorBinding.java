/*
 * Exposes the doctor card and nested time list of an item_schedule_by_doctor row. Both inflate
 * overloads end in bind, which finds doctorCard then timeList under the root and constructs the
 * binding only when both exist, so neither field is ever null.
 */
package com.drarevex.telemedicinepatient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarevex.telemedicinepatient.R;
import com.drarevex.telemedicinepatient.ui.custom.DoctorCardView;

/**
 * One doctor with the time slots of the chosen day.
 */
public final class ItemScheduleByDoctorBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A custom DoctorCardView from the ui.custom package; bind only locates it and sets none of its
   * content.
   */
  @NonNull
  public final DoctorCardView doctorCard;

  /**
   * A nested list whose adapter and layout manager are left for the caller to set.
   */
  @NonNull
  public final RecyclerView timeList;

  private ItemScheduleByDoctorBinding(@NonNull ConstraintLayout rootView, @NonNull DoctorCardView doctorCard, @NonNull RecyclerView timeList) {
    this.rootView = rootView;
    this.doctorCard = doctorCard;
    this.timeList = timeList;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemScheduleByDoctorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemScheduleByDoctorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Kept unattached so the returned root is the row itself; addView below attaches it if asked.
    View root = inflater.inflate(R.layout.item_schedule_by_doctor, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemScheduleByDoctorBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Looked up first, so a row missing both children reports doctorCard.
      id = R.id.doctorCard;
      DoctorCardView doctorCard = ViewBindings.findChildViewById(rootView, id);
      if (doctorCard == null) {
        break missingId;
      }

      id = R.id.timeList;
      RecyclerView timeList = ViewBindings.findChildViewById(rootView, id);
      if (timeList == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout or this cast throws.
      return new ItemScheduleByDoctorBinding((ConstraintLayout) rootView, doctorCard, timeList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
