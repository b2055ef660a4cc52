/*
 * Binds R.layout.fragment_reset_account_password to four typed fields plus its ConstraintLayout
 * root. inflate creates the tree without attaching it, optionally adds it to the parent, then
 * calls bind, which requires every view to be present and throws NullPointerException naming the
 * first one that is not.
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
import com.drarevex.telemedicinepatient.ui.custom.HeaderLoginView;
import com.drarevex.telemedicinepatient.ui.custom.password.NewPasswordView;

/**
 * Views of fragment_reset_account_password. All fields are non-null after bind.
 */
public final class FragmentResetAccountPasswordBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button confirmButton;

  @NonNull
  public final HeaderLoginView header;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * Declared as the app's NewPasswordView; bind only finds and casts it, so any setup of that view
   * is left to the caller.
   */
  @NonNull
  public final NewPasswordView viewPassword;

  private FragmentResetAccountPasswordBinding(@NonNull ConstraintLayout rootView, @NonNull Button confirmButton, @NonNull HeaderLoginView header, @NonNull ProgressBar progressBar, @NonNull NewPasswordView viewPassword) {
    this.rootView = rootView;
    this.confirmButton = confirmButton;
    this.header = header;
    this.progressBar = progressBar;
    this.viewPassword = viewPassword;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentResetAccountPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentResetAccountPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_reset_account_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind receives the layout's own root whether or not it was attached, because the inflater
    // call above never attaches.
    return bind(root);
  }

  @NonNull
  public static FragmentResetAccountPasswordBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Same ID as the forget-password binding's confirm button; findChildViewById searches only
      // under this root, so equal IDs in other layouts do not clash.
      id = R.id.confirm_button;
      Button confirmButton = ViewBindings.findChildViewById(rootView, id);
      if (confirmButton == null) {
        break missingId;
      }

      id = R.id.header;
      HeaderLoginView header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.view_password;
      NewPasswordView viewPassword = ViewBindings.findChildViewById(rootView, id);
      if (viewPassword == null) {
        break missingId;
      }

      // Every lookup succeeded; the cast assumes the layout's top element is a ConstraintLayout
      // and throws ClassCastException otherwise.
      return new FragmentResetAccountPasswordBinding((ConstraintLayout) rootView, confirmButton, header, progressBar, viewPassword);
    }
    // Example: with view_password absent, id still holds R.id.view_password, and the message ends
    // with that view's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
