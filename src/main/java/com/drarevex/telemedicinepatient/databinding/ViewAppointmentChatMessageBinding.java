/*
 * Exposes the single child of the view_appointment_chat_message layout, a TextView under the ID
 * view_button, alongside its ConstraintLayout root. With only one lookup, bind either succeeds or
 * fails on that one ID.
 */
package com.drarevex.telemedicinepatient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarevex.telemedicinepatient.R;

/**
 * Holds the views of view_appointment_chat_message, inflated by AppointmentChatMessageView. bind fails on the first
 * missing child, looked up in alphabetical order.
 */
public final class ViewAppointmentChatMessageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Declared as TextView, not Button, despite the ID, so only TextView methods are available
   * without a cast.
   */
  @NonNull
  public final TextView viewButton;

  private ViewAppointmentChatMessageBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView viewButton) {
    this.rootView = rootView;
    this.viewButton = viewButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewAppointmentChatMessageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewAppointmentChatMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_appointment_chat_message, parent, false);
    // The inflater is called with false so that it returns the new layout. Adding the layout to
    // parent here keeps bind working on that layout rather than on parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewAppointmentChatMessageBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.view_button;
      TextView viewButton = ViewBindings.findChildViewById(rootView, id);
      if (viewButton == null) {
        break missingId;
      }

      return new ViewAppointmentChatMessageBinding((ConstraintLayout) rootView, viewButton);
    }
    // A missing view_button produces a message ending in ":id/view_button", because
    // getResourceName returns the full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
