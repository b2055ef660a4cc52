/*
 * Binds the fragment_change_password layout: a back image, a confirm button, three CustomEditText
 * fields for the old, new and confirmed password, and a text view. inflate creates the view tree
 * and hands it to bind. bind looks up the six views by ID in a fixed order and builds the binding,
 * or throws naming the first view it could not find.
 */
package com.drarevex.telemedicinepatient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.drarevex.telemedicinepatient.R;
import com.drarevex.telemedicinepatient.ui.element.CustomEditText;

public final class FragmentChangePasswordBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView back;

  @NonNull
  public final Button confirm;

  @NonNull
  public final CustomEditText confirmPassword;

  @NonNull
  public final CustomEditText newPassword;

  @NonNull
  public final CustomEditText oldPassword;

  @NonNull
  public final TextView textView;

  private FragmentChangePasswordBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView back, @NonNull Button confirm, @NonNull CustomEditText confirmPassword,
      @NonNull CustomEditText newPassword, @NonNull CustomEditText oldPassword,
      @NonNull TextView textView) {
    this.rootView = rootView;
    this.back = back;
    this.confirm = confirm;
    this.confirmPassword = confirmPassword;
    this.newPassword = newPassword;
    this.oldPassword = oldPassword;
    this.textView = textView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentChangePasswordBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentChangePasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed even when attaching, so the inflater returns the new root; parent is used
    // only for layout params.
    View root = inflater.inflate(R.layout.fragment_change_password, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentChangePasswordBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // Lookups run in this order, so when several views are missing, only the earliest in this
      // sequence is reported.
      id = R.id.back;
      ImageView back = rootView.findViewById(id);
      if (back == null) {
        break missingId;
      }

      id = R.id.confirm;
      // findViewById infers Button from the assignment. A view with this ID of an unrelated type
      // fails here with ClassCastException rather than being reported as missing.
      Button confirm = rootView.findViewById(id);
      if (confirm == null) {
        break missingId;
      }

      id = R.id.confirm_password;
      CustomEditText confirmPassword = rootView.findViewById(id);
      if (confirmPassword == null) {
        break missingId;
      }

      id = R.id.new_password;
      CustomEditText newPassword = rootView.findViewById(id);
      if (newPassword == null) {
        break missingId;
      }

      id = R.id.old_password;
      CustomEditText oldPassword = rootView.findViewById(id);
      if (oldPassword == null) {
        break missingId;
      }

      id = R.id.textView;
      TextView textView = rootView.findViewById(id);
      if (textView == null) {
        break missingId;
      }

      return new FragmentChangePasswordBinding((ConstraintLayout) rootView, back, confirm,
          confirmPassword, newPassword, oldPassword, textView);
    }
    // The resource name of the failing ID goes into the message, e.g. ending in id/old_password
    // when that field is the first one not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
