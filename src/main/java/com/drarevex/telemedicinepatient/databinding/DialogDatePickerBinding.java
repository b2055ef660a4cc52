/*
 * Binds dialog_date_picker to a holder with its one CalendarView. inflate passes the new root to
 * bind, which throws a NullPointerException naming calendarView if it cannot be found.
 */
package com.drarevex.telemedicinepatient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CalendarView;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.drarevex.telemedicinepatient.R;

/**
 * Holds the calendarView of R.layout.dialog_date_picker, the calendar of ui.datepicker.DatePickerDialog.
 */
public final class DialogDatePickerBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final CalendarView calendarView;

  private DialogDatePickerBinding(@NonNull FrameLayout rootView,
      @NonNull CalendarView calendarView) {
    this.rootView = rootView;
    this.calendarView = calendarView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogDatePickerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogDatePickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is added to the parent only after inflation, so bind sees the layout root. parent
    // must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_date_picker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogDatePickerBinding bind(@NonNull View rootView) {
    // findViewById also tests the root view itself, so this lookup would match even if the root
    // carried the calendarView id.
    CalendarView calendarView = rootView.findViewById(R.id.calendarView);
    if (calendarView == null) {
      String missingId = rootView.getResources().getResourceName(R.id.calendarView);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The cast needs a FrameLayout root; a different root type throws ClassCastException.
    return new DialogDatePickerBinding((FrameLayout) rootView, calendarView);
  }
}
