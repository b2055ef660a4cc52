/*
 * Binds the fragment_register_success layout: headers, a calendar switch, cancel and confirm
 * texts, and a nested ItemScheduleListBinding for the view with id content. Inflation goes through
 * the inflate overloads into bind, which checks each child in turn. The content view is wrapped in
 * its own binding before the remaining lookup runs. Fields are final and set once, so the nested
 * binding and the direct views come from the same root at the same moment.
 */
package com.drarevex.telemedicinepatient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.drarevex.telemedicinepatient.R;

public final class FragmentRegisterSuccessBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView addCalendarHeader;

  @NonNull
  public final SwitchCompat calendarSwitch;

  @NonNull
  public final TextView cancelAction;

  @NonNull
  public final TextView confirmAction;

  /**
   * Binding of the layout found under the content id; that layout's own views are reached through
   * this object, not through direct fields here.
   */
  @NonNull
  public final ItemScheduleListBinding content;

  @NonNull
  public final TextView topHeader;

  private FragmentRegisterSuccessBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView addCalendarHeader, @NonNull SwitchCompat calendarSwitch,
      @NonNull TextView cancelAction, @NonNull TextView confirmAction,
      @NonNull ItemScheduleListBinding content, @NonNull TextView topHeader) {
    this.rootView = rootView;
    this.addCalendarHeader = addCalendarHeader;
    this.calendarSwitch = calendarSwitch;
    this.cancelAction = cancelAction;
    this.confirmAction = confirmAction;
    this.content = content;
    this.topHeader = topHeader;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRegisterSuccessBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means no container layout params and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRegisterSuccessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated unattached so that bind receives the layout root rather than a parent.
    View root = inflater.inflate(R.layout.fragment_register_success, parent, false);
    // A non-null parent is required when this is true, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRegisterSuccessBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.add_calendar_header;
      TextView addCalendarHeader = rootView.findViewById(id);
      if (addCalendarHeader == null) {
        break missingId;
      }

      id = R.id.calendar_switch;
      SwitchCompat calendarSwitch = rootView.findViewById(id);
      if (calendarSwitch == null) {
        break missingId;
      }

      id = R.id.cancel_action;
      TextView cancelAction = rootView.findViewById(id);
      if (cancelAction == null) {
        break missingId;
      }

      id = R.id.confirm_action;
      TextView confirmAction = rootView.findViewById(id);
      if (confirmAction == null) {
        break missingId;
      }

      id = R.id.content;
      // Looked up as a plain View because only its presence is checked here; its children are
      // resolved by ItemScheduleListBinding.bind.
      View content = rootView.findViewById(id);
      if (content == null) {
        break missingId;
      }
      // Runs before top_header is checked, so any failure inside the nested bind surfaces ahead of
      // a missing top_header.
      ItemScheduleListBinding binding_content = ItemScheduleListBinding.bind(content);

      id = R.id.top_header;
      TextView topHeader = rootView.findViewById(id);
      if (topHeader == null) {
        break missingId;
      }

      // The nested binding is passed, not the raw content view; the root cast requires a
      // ConstraintLayout.
      return new FragmentRegisterSuccessBinding((ConstraintLayout) rootView, addCalendarHeader,
          calendarSwitch, cancelAction, confirmAction, binding_content, topHeader);
    }
    // id holds the first id whose lookup was null; with only top_header missing, the message ends
    // in id/top_header.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
