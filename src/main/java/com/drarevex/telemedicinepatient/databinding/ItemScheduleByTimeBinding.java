/*
 * Exposes the period title and nested doctor list of an item_schedule_by_time row. The inflate
 * overloads hand the row to bind, which finds outpatientDoctorList then timeTitle under the root
 * and builds the binding only if both exist and the root is a ConstraintLayout.
 */
package com.drarevex.telemedicinepatient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarevex.telemedicinepatient.R;

/**
 * One time period with the doctors on duty.
 */
public final class ItemScheduleByTimeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A nested list returned without an adapter or layout manager; setting both is left to the
   * caller.
   */
  @NonNull
  public final RecyclerView outpatientDoctorList;

  @NonNull
  public final TextView timeTitle;

  private ItemScheduleByTimeBinding(@NonNull ConstraintLayout rootView, @NonNull RecyclerView outpatientDoctorList, @NonNull TextView timeTitle) {
    this.rootView = rootView;
    this.outpatientDoctorList = outpatientDoctorList;
    this.timeTitle = timeTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemScheduleByTimeBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as passing a null parent with no attachment, so the row stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemScheduleByTimeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used for layout params only; attachment follows through addView.
    View root = inflater.inflate(R.layout.item_schedule_by_time, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemScheduleByTimeBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Checked before timeTitle, so when both are absent the message names outpatientDoctorList.
      id = R.id.outpatientDoctorList;
      RecyclerView outpatientDoctorList = ViewBindings.findChildViewById(rootView, id);
      if (outpatientDoctorList == null) {
        break missingId;
      }

      id = R.id.timeTitle;
      TextView timeTitle = ViewBindings.findChildViewById(rootView, id);
      if (timeTitle == null) {
        break missingId;
      }

      return new ItemScheduleByTimeBinding((ConstraintLayout) rootView, outpatientDoctorList, timeTitle);
    }
    // Example: a row that has the list but no title throws with a message ending in :id/timeTitle.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
