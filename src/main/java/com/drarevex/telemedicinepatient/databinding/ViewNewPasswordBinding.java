/*
 * Gives typed access to the views of the new-password layout: two PasswordEditTextView fields,
 * three PasswordValidateItem rows and an inner ConstraintLayout, all under a ConstraintLayout
 * root. Callers can inflate the layout with one of the two inflate overloads, both of which end in
 * bind, or pass an already inflated view straight to bind. bind looks up each child by id in a
 * fixed order. It either returns a binding with every field filled or throws, naming the first id
 * it could not find. The fields are final, so a binding keeps the views found at bind time.
 */
package com.drarevex.telemedicinepatient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarevex.telemedicinepatient.R;
import com.drarevex.telemedicinepatient.ui.custom.password.PasswordEditTextView;
import com.drarevex.telemedicinepatient.ui.custom.password.PasswordValidateItem;

public final class ViewNewPasswordBinding implements ViewBinding {
  /**
   * Private and handed out only through getRoot, as the ViewBinding interface expects.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final PasswordValidateItem digit;

  @NonNull
  public final PasswordValidateItem letter;

  @NonNull
  public final PasswordValidateItem number;

  @NonNull
  public final PasswordEditTextView password;

  @NonNull
  public final PasswordEditTextView passwordConfirm;

  @NonNull
  public final ConstraintLayout passwordLayout;

  private ViewNewPasswordBinding(@NonNull ConstraintLayout rootView,
      @NonNull PasswordValidateItem digit, @NonNull PasswordValidateItem letter,
      @NonNull PasswordValidateItem number, @NonNull PasswordEditTextView password,
      @NonNull PasswordEditTextView passwordConfirm, @NonNull ConstraintLayout passwordLayout) {
    this.rootView = rootView;
    this.digit = digit;
    this.letter = letter;
    this.number = number;
    this.password = password;
    this.passwordConfirm = passwordConfirm;
    this.passwordLayout = passwordLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewNewPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent, so the root is neither attached nor given layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewNewPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false makes LayoutInflater return the layout's own root rather
    // than parent, which bind needs. parent is still passed so that the root's layout params are
    // built for it.
    View root = inflater.inflate(R.layout.view_new_password, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true, and then parent must be non-null or this call
      // throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewNewPasswordBinding bind(@NonNull View rootView) {
    int id;
    // Each id is stored before its lookup, so leaving this block with break leaves id at the first
    // view that was not found.
    missingId: {
      id = R.id.digit;
      PasswordValidateItem digit = ViewBindings.findChildViewById(rootView, id);
      if (digit == null) {
        break missingId;
      }

      id = R.id.letter;
      PasswordValidateItem letter = ViewBindings.findChildViewById(rootView, id);
      if (letter == null) {
        break missingId;
      }

      id = R.id.number;
      PasswordValidateItem number = ViewBindings.findChildViewById(rootView, id);
      if (number == null) {
        break missingId;
      }

      id = R.id.password;
      PasswordEditTextView password = ViewBindings.findChildViewById(rootView, id);
      if (password == null) {
        break missingId;
      }

      id = R.id.passwordConfirm;
      PasswordEditTextView passwordConfirm = ViewBindings.findChildViewById(rootView, id);
      if (passwordConfirm == null) {
        break missingId;
      }

      id = R.id.passwordLayout;
      ConstraintLayout passwordLayout = ViewBindings.findChildViewById(rootView, id);
      if (passwordLayout == null) {
        break missingId;
      }

      // The cast requires the bound view to be a ConstraintLayout. Any other root fails with
      // ClassCastException, but only after all six children were found.
      return new ViewNewPasswordBinding((ConstraintLayout) rootView, digit, letter, number,
          password, passwordConfirm, passwordLayout);
    }
    // For example, if digit and letter are found but number is not, id holds R.id.number here and
    // later ids are never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
