/*
 * Binds the fragment_reset_password layout, which has a cancel text, a confirm button, two
 * CustomEditText password fields and a text labelled textView2 under a ConstraintLayout root. The
 * inflate overloads and bind form one path: inflate unattached, attach if asked, then resolve each
 * child by id. bind returns a binding only when all five children exist. Otherwise it throws
 * NullPointerException with the first missing id.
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
import com.drarevex.telemedicinepatient.ui.element.CustomEditText;

public final class FragmentResetPasswordBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView cancel;

  @NonNull
  public final Button confirm;

  /**
   * confirmPassword and resetPassword share a type, so the constructor's argument order is what
   * keeps each field on its own view.
   */
  @NonNull
  public final CustomEditText confirmPassword;

  @NonNull
  public final CustomEditText resetPassword;

  @NonNull
  public final TextView textView2;

  private FragmentResetPasswordBinding(@NonNull ConstraintLayout rootView, @NonNull TextView cancel,
      @NonNull Button confirm, @NonNull CustomEditText confirmPassword,
      @NonNull CustomEditText resetPassword, @NonNull TextView textView2) {
    this.rootView = rootView;
    this.cancel = cancel;
    this.confirm = confirm;
    this.confirmPassword = confirmPassword;
    this.resetPassword = resetPassword;
    this.textView2 = textView2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentResetPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means the root gets no container layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentResetPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Unattached inflation keeps the layout root as the return value; layout params still come
    // from a non-null parent.
    View root = inflater.inflate(R.layout.fragment_reset_password, parent, false);
    // Needs a non-null parent when true, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentResetPasswordBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.cancel;
      TextView cancel = rootView.findViewById(id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.confirm;
      Button confirm = rootView.findViewById(id);
      if (confirm == null) {
        break missingId;
      }

      id = R.id.confirm_password;
      // The assignment casts to CustomEditText, so a different view class here throws
      // ClassCastException instead of counting as missing.
      CustomEditText confirmPassword = rootView.findViewById(id);
      if (confirmPassword == null) {
        break missingId;
      }

      id = R.id.reset_password;
      CustomEditText resetPassword = rootView.findViewById(id);
      if (resetPassword == null) {
        break missingId;
      }

      id = R.id.textView2;
      TextView textView2 = rootView.findViewById(id);
      if (textView2 == null) {
        break missingId;
      }

      // Arguments follow the constructor's order exactly; the root cast requires a
      // ConstraintLayout.
      return new FragmentResetPasswordBinding((ConstraintLayout) rootView, cancel, confirm,
          confirmPassword, resetPassword, textView2);
    }
    // id names the first null lookup: if confirm exists but confirm_password does not, the message
    // ends in id/confirm_password.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
