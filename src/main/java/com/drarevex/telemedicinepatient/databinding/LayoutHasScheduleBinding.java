/*
 * Gives typed access to the schedule-present layout: a bottom view, a text view with id button and
 * a RecyclerView for the schedule list, all in a ConstraintLayout root. bind resolves bottom_view,
 * button and schedule_list in that order and throws on the first absent id with its resource name.
 * The inflate overloads exist only to create the tree it binds.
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

import com.drarevex.telemedicinepatient.R;

public final class LayoutHasScheduleBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View bottomView;

  @NonNull
  public final TextView button;

  @NonNull
  public final RecyclerView scheduleList;

  private LayoutHasScheduleBinding(@NonNull ConstraintLayout rootView, @NonNull View bottomView,
      @NonNull TextView button, @NonNull RecyclerView scheduleList) {
    this.rootView = rootView;
    this.bottomView = bottomView;
    this.button = button;
    this.scheduleList = scheduleList;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutHasScheduleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutHasScheduleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_has_schedule, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutHasScheduleBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      View bottomView = rootView.findViewById(R.id.bottom_view);
      if (bottomView == null) {
        id = R.id.bottom_view;
        break missingId;
      }

      // Here the button id is typed as TextView, while LayoutNoScheduleBinding binds the same id
      // as Button; each type applies only within its own layout.
      TextView button = rootView.findViewById(R.id.button);
      if (button == null) {
        id = R.id.button;
        break missingId;
      }

      RecyclerView scheduleList = rootView.findViewById(R.id.schedule_list);
      if (scheduleList == null) {
        id = R.id.schedule_list;
        break missingId;
      }

      return new LayoutHasScheduleBinding((ConstraintLayout) rootView, bottomView, button,
          scheduleList);
    }
    // getResourceName resolves the int through the root's Resources and reports it as
    // package:id/name. For example, the message ends in id/schedule_list when the list is the
    // first missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
