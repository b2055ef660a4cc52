/*
 * Holds typed references to the views of the fragment_personal layout: three buttons, a logout
 * text and a version text under a ConstraintLayout root. Callers either inflate the layout through
 * one of the two inflate overloads or hand an already inflated root to bind. Both paths end in
 * bind, which looks up each child by id and builds an instance only when all five are found. The
 * fields are final and set once in the private constructor, so they point at the views that
 * existed when bind ran.
 */
package com.drarevex.telemedicinepatient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.drarevex.telemedicinepatient.R;

public final class FragmentPersonalBinding implements ViewBinding {
  /**
   * The same object that was passed to bind, cast to ConstraintLayout; getRoot hands it back as
   * the view to attach or show.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button appointmentRecord;

  @NonNull
  public final Button changePassword;

  @NonNull
  public final TextView logout;

  @NonNull
  public final Button reviseUserData;

  @NonNull
  public final TextView verText;

  private FragmentPersonalBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button appointmentRecord, @NonNull Button changePassword, @NonNull TextView logout,
      @NonNull Button reviseUserData, @NonNull TextView verText) {
    this.rootView = rootView;
    this.appointmentRecord = appointmentRecord;
    this.changePassword = changePassword;
    this.logout = logout;
    this.reviseUserData = reviseUserData;
    this.verText = verText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPersonalBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPersonalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false: a given parent only supplies layout params, and attaching is done
    // by hand below so that bind receives the inflated root and not the parent.
    View root = inflater.inflate(R.layout.fragment_personal, parent, false);
    // A true flag needs a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPersonalBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.appointment_record;
      Button appointmentRecord = rootView.findViewById(id);
      if (appointmentRecord == null) {
        break missingId;
      }

      id = R.id.change_password;
      Button changePassword = rootView.findViewById(id);
      if (changePassword == null) {
        break missingId;
      }

      id = R.id.logout;
      TextView logout = rootView.findViewById(id);
      if (logout == null) {
        break missingId;
      }

      id = R.id.revise_user_data;
      Button reviseUserData = rootView.findViewById(id);
      if (reviseUserData == null) {
        break missingId;
      }

      id = R.id.ver_text;
      TextView verText = rootView.findViewById(id);
      if (verText == null) {
        break missingId;
      }

      // Assumes the layout's root is a ConstraintLayout; any other root type fails here with
      // ClassCastException.
      return new FragmentPersonalBinding((ConstraintLayout) rootView, appointmentRecord,
          changePassword, logout, reviseUserData, verText);
    }
    // getResourceName gives the package:type/entry form, so a missing logout view yields a message
    // ending in id/logout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
