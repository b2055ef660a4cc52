/*
 * Binds the fragment_account_change_password layout: a submit button, a sub-header, a
 * NewPasswordView, a PasswordEditTextView for the old password and a progress bar under a
 * ConstraintLayout root. Callers inflate through either overload or bind an existing view. bind
 * resolves all five children by id before building the binding, so a returned binding never has a
 * missing view.
 */
package com.drarevex.telemedicinepatient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarevex.telemedicinepatient.R;
import com.drarevex.telemedicinepatient.ui.custom.HeaderHomeSubView;
import com.drarevex.telemedicinepatient.ui.custom.password.NewPasswordView;
import com.drarevex.telemedicinepatient.ui.custom.password.PasswordEditTextView;

/**
 * Change-password page of the home screens: the old password, the new one with its confirmation, and the submit button.
 */
public final class FragmentAccountChangePasswordBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button button;

  @NonNull
  public final HeaderHomeSubView header;

  @NonNull
  public final NewPasswordView newPassword;

  /**
   * A PasswordEditTextView, while newPassword is a NewPasswordView; the two are distinct types, so
   * code that changes one field's view type must keep the layout and this declaration in step.
   */
  @NonNull
  public final PasswordEditTextView oldPassword;

  @NonNull
  public final ProgressBar progressBar;

  private FragmentAccountChangePasswordBinding(@NonNull ConstraintLayout rootView, @NonNull Button button, @NonNull HeaderHomeSubView header, @NonNull NewPasswordView newPassword, @NonNull PasswordEditTextView oldPassword, @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.button = button;
    this.header = header;
    this.newPassword = newPassword;
    this.oldPassword = oldPassword;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAccountChangePasswordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAccountChangePasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with the parent for layout params but not attached, so the inflater returns this
    // layout's root for bind. Attaching is then done by hand, which requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_account_change_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAccountChangePasswordBinding bind(@NonNull View rootView) {
    int id;
    // Lookups go button, header, newPassword, oldPassword, progressBar. The first null stops the
    // chain, and id keeps that view's id. For example, a layout missing only oldPassword fails
    // after three successful lookups with id equal to R.id.oldPassword.
    missingId: {
      id = R.id.button;
      Button button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = R.id.header;
      HeaderHomeSubView header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.newPassword;
      NewPasswordView newPassword = ViewBindings.findChildViewById(rootView, id);
      if (newPassword == null) {
        break missingId;
      }

      id = R.id.oldPassword;
      PasswordEditTextView oldPassword = ViewBindings.findChildViewById(rootView, id);
      if (oldPassword == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // Every lookup succeeded. The constructor arguments follow the lookup order, and the cast
      // requires the root to be a ConstraintLayout.
      return new FragmentAccountChangePasswordBinding((ConstraintLayout) rootView, button, header, newPassword, oldPassword, progressBar);
    }
    // Turns the failed id into its resource name so the NullPointerException says which view the
    // layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
