/*
 * Binds the item_select_doctor layout: a ConstraintLayout root with one plain view and four text
 * views. inflate creates the view tree and passes the root to bind. bind looks up div, full, name,
 * register and time in that order. It either builds the binding or throws a NullPointerException
 * naming the first id it did not find. Only bind calls the private constructor, so every field is
 * set once and never null.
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

import com.drarevex.telemedicinepatient.R;

public final class ItemSelectDoctorBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Plain View, so the lookup accepts any view type under the div id.
   */
  @NonNull
  public final View div;

  @NonNull
  public final TextView full;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView register;

  @NonNull
  public final TextView time;

  private ItemSelectDoctorBinding(@NonNull ConstraintLayout rootView, @NonNull View div,
      @NonNull TextView full, @NonNull TextView name, @NonNull TextView register,
      @NonNull TextView time) {
    this.rootView = rootView;
    this.div = div;
    this.full = full;
    this.name = name;
    this.register = register;
    this.time = time;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSelectDoctorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSelectDoctorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Giving parent while attach is false yields a root with layout params fitted to that parent.
    // The separate branch below performs the actual attach.
    View root = inflater.inflate(R.layout.item_select_doctor, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSelectDoctorBinding bind(@NonNull View rootView) {
    // Each id is recorded before its lookup so the first missing view can be named.
    int id;
    // If name and time were both missing, div and full are found, the break fires at name, and
    // only R.id.name is reported.
    missingId: {
      id = R.id.div;
      View div = rootView.findViewById(id);
      if (div == null) {
        break missingId;
      }

      id = R.id.full;
      TextView full = rootView.findViewById(id);
      if (full == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = rootView.findViewById(id);
      if (name == null) {
        break missingId;
      }

      id = R.id.register;
      TextView register = rootView.findViewById(id);
      if (register == null) {
        break missingId;
      }

      id = R.id.time;
      TextView time = rootView.findViewById(id);
      if (time == null) {
        break missingId;
      }

      // The root cast to ConstraintLayout happens last, after every child lookup succeeded.
      return new ItemSelectDoctorBinding((ConstraintLayout) rootView, div, full, name, register,
          time);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
