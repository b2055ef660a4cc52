/*
 * Binds the fragment_login layout. It holds two CustomEditText fields for account and password,
 * login and register buttons, header, hint, forget-password and version texts, and a phone-code
 * AutoCompleteTextView next to its TextInputLayout, found as a separate view. inflate produces the
 * view tree and passes it to bind. bind fetches the eleven views by ID in a fixed order, stopping
 * at the first one not found and throwing with its name. A returned binding therefore always holds
 * every view, and callers can use the fields without null checks.
 */
package com.drarevex.telemedicinepatient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.drarevex.telemedicinepatient.R;
import com.drarevex.telemedicinepatient.ui.element.CustomEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class FragmentLoginBinding implements ViewBinding {
  /**
   * Private and exposed only through getRoot, typed to match the cast in bind.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CustomEditText account;

  /**
   * Looked up by ID like any other view. findViewById also checks the root itself, so this is the
   * root only if the root carries this ID.
   */
  @NonNull
  public final ConstraintLayout constraintLayout;

  @NonNull
  public final TextView forgetPassword;

  @NonNull
  public final Button loginButton;

  @NonNull
  public final TextView loginHeader;

  @NonNull
  public final CustomEditText password;

  /**
   * Bound as AutoCompleteTextView, separately from spinnerPhoneCode. Both IDs must exist, even if
   * one view sits inside the other.
   */
  @NonNull
  public final AutoCompleteTextView phoneCode;

  @NonNull
  public final TextView phoneHint;

  @NonNull
  public final Button registerButton;

  @NonNull
  public final TextInputLayout spinnerPhoneCode;

  @NonNull
  public final TextView verText;

  /**
   * Private, so bind is the only way to create a binding. All arguments have already been checked
   * for null there.
   */
  private FragmentLoginBinding(@NonNull ConstraintLayout rootView, @NonNull CustomEditText account,
      @NonNull ConstraintLayout constraintLayout, @NonNull TextView forgetPassword,
      @NonNull Button loginButton, @NonNull TextView loginHeader, @NonNull CustomEditText password,
      @NonNull AutoCompleteTextView phoneCode, @NonNull TextView phoneHint,
      @NonNull Button registerButton, @NonNull TextInputLayout spinnerPhoneCode,
      @NonNull TextView verText) {
    this.rootView = rootView;
    this.account = account;
    this.constraintLayout = constraintLayout;
    this.forgetPassword = forgetPassword;
    this.loginButton = loginButton;
    this.loginHeader = loginHeader;
    this.password = password;
    this.phoneCode = phoneCode;
    this.phoneHint = phoneHint;
    this.registerButton = registerButton;
    this.spinnerPhoneCode = spinnerPhoneCode;
    this.verText = verText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here. The inflater returns the new root, which bind needs
    // rather than parent.
    View root = inflater.inflate(R.layout.fragment_login, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLoginBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // The assignment before each lookup is what lets the failure path report the right ID.
      // Moving a lookup without its assignment would misname the missing view.
      id = R.id.account;
      CustomEditText account = rootView.findViewById(id);
      if (account == null) {
        break missingId;
      }

      id = R.id.constraintLayout;
      ConstraintLayout constraintLayout = rootView.findViewById(id);
      if (constraintLayout == null) {
        break missingId;
      }

      id = R.id.forget_password;
      TextView forgetPassword = rootView.findViewById(id);
      if (forgetPassword == null) {
        break missingId;
      }

      id = R.id.login_button;
      Button loginButton = rootView.findViewById(id);
      if (loginButton == null) {
        break missingId;
      }

      id = R.id.login_header;
      TextView loginHeader = rootView.findViewById(id);
      if (loginHeader == null) {
        break missingId;
      }

      id = R.id.password;
      CustomEditText password = rootView.findViewById(id);
      if (password == null) {
        break missingId;
      }

      id = R.id.phone_code;
      // findViewById infers the type from the assignment. A view with this ID of another class
      // throws ClassCastException instead of being reported as missing.
      AutoCompleteTextView phoneCode = rootView.findViewById(id);
      if (phoneCode == null) {
        break missingId;
      }

      id = R.id.phone_hint;
      TextView phoneHint = rootView.findViewById(id);
      if (phoneHint == null) {
        break missingId;
      }

      id = R.id.register_button;
      Button registerButton = rootView.findViewById(id);
      if (registerButton == null) {
        break missingId;
      }

      id = R.id.spinner_phone_code;
      TextInputLayout spinnerPhoneCode = rootView.findViewById(id);
      if (spinnerPhoneCode == null) {
        break missingId;
      }

      // Last lookup. Passing it means all eleven views were found.
      id = R.id.ver_text;
      TextView verText = rootView.findViewById(id);
      if (verText == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout or this cast throws after all lookups succeed.
      return new FragmentLoginBinding((ConstraintLayout) rootView, account, constraintLayout,
          forgetPassword, loginButton, loginHeader, password, phoneCode, phoneHint, registerButton,
          spinnerPhoneCode, verText);
    }
    // For example, if phone_hint is the first missing view, id is R.id.phone_hint and the message
    // ends in id/phone_hint.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
