/*
 * Gives typed access to the registration-choice layout: two buttons inside a ConstraintLayout
 * root. inflate builds the tree and delegates to bind. bind requires both button ids to resolve,
 * in the order new_register then select_registered_doctor, before constructing the binding;
 * otherwise it throws naming the first id it failed to find.
 */
package com.drarevex.telemedicinepatient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.drarevex.telemedicinepatient.R;

public final class LayoutChooseRegisterBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button newRegister;

  @NonNull
  public final Button selectRegisteredDoctor;

  private LayoutChooseRegisterBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button newRegister, @NonNull Button selectRegisteredDoctor) {
    this.rootView = rootView;
    this.newRegister = newRegister;
    this.selectRegisteredDoctor = selectRegisteredDoctor;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutChooseRegisterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutChooseRegisterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attach false, the returned view is the layout's own root, which bind needs; passing
    // true through would return the parent instead.
    View root = inflater.inflate(R.layout.layout_choose_register, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutChooseRegisterBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // findViewById searches the root and its descendants. A view with this id but a type other
      // than Button fails the assignment with ClassCastException rather than producing the
      // missing-view error.
      Button newRegister = rootView.findViewById(R.id.new_register);
      if (newRegister == null) {
        id = R.id.new_register;
        break missingId;
      }

      Button selectRegisteredDoctor = rootView.findViewById(R.id.select_registered_doctor);
      if (selectRegisteredDoctor == null) {
        id = R.id.select_registered_doctor;
        break missingId;
      }

      return new LayoutChooseRegisterBinding((ConstraintLayout) rootView, newRegister,
          selectRegisteredDoctor);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
