/*
 * Wraps the register_successful_dialog layout, whose root must be a LinearLayout, and exposes its
 * one required child, confirmAction. Both inflate overloads end in bind, which checks for that
 * child before building the object.
 */
package com.drarevex.telemedicinepatient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.drarevex.telemedicinepatient.R;

public final class RegisterSuccessfulDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView confirmAction;

  private RegisterSuccessfulDialogBinding(@NonNull LinearLayout rootView,
      @NonNull TextView confirmAction) {
    this.rootView = rootView;
    this.confirmAction = confirmAction;
  }

  @NonNull
  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RegisterSuccessfulDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RegisterSuccessfulDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false here so the inflater returns the layout's own root and not the parent.
    // Adding the view manually afterwards requires a non-null parent.
    View root = inflater.inflate(R.layout.register_successful_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RegisterSuccessfulDialogBinding bind(@NonNull View rootView) {
    // There is only one lookup, so the ID is checked directly, with no ID variable or labeled
    // block.
    TextView confirmAction = rootView.findViewById(R.id.confirm_action);
    if (confirmAction == null) {
      String missingId =
          rootView.getResources().getResourceName(R.id.confirm_action);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    // The cast throws a ClassCastException if the given root is not a LinearLayout.
    return new RegisterSuccessfulDialogBinding((LinearLayout) rootView, confirmAction);
  }
}
