/*
 * Binds dialog_delete_account. inflate creates the tree and passes it to bind. bind looks up the
 * inner background, e-mail field, error text and both buttons, and returns a holder only when all
 * five exist. Otherwise it throws a NullPointerException naming the first id not found.
 */
package com.drarevex.telemedicinepatient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarevex.telemedicinepatient.R;

/**
 * Delete-account dialog: the e-mail to confirm with, its error text and the two buttons.
 */
public final class DialogDeleteAccountBinding implements ViewBinding {
  /**
   * The private root is the top ConstraintLayout; background is a separate ConstraintLayout found
   * below it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout background;

  @NonNull
  public final EditText email;

  @NonNull
  public final TextView errorMessage;

  @NonNull
  public final Button negativeButton;

  @NonNull
  public final Button positiveButton;

  /**
   * The constructor is private, so every field of a built instance has already been checked for
   * null by bind.
   */
  private DialogDeleteAccountBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout background, @NonNull EditText email, @NonNull TextView errorMessage, @NonNull Button negativeButton, @NonNull Button positiveButton) {
    this.rootView = rootView;
    this.background = background;
    this.email = email;
    this.errorMessage = errorMessage;
    this.negativeButton = negativeButton;
    this.positiveButton = positiveButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogDeleteAccountBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogDeleteAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached and added afterwards, so bind receives the dialog's own
    // root. attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.dialog_delete_account, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogDeleteAccountBinding bind(@NonNull View rootView) {
    // id keeps the id being looked up. The code after the labelled block reads it, so the message
    // always names the view whose lookup failed.
    int id;
    missingId: {
      // Lookups run in the order background, email, errorMessage, negativeButton, positiveButton,
      // and only the first missing one is reported. For example, with email absent, id is
      // R.id.email and the later buttons are never searched.
      id = R.id.background;
      ConstraintLayout background = ViewBindings.findChildViewById(rootView, id);
      if (background == null) {
        break missingId;
      }

      id = R.id.email;
      EditText email = ViewBindings.findChildViewById(rootView, id);
      if (email == null) {
        break missingId;
      }

      id = R.id.errorMessage;
      TextView errorMessage = ViewBindings.findChildViewById(rootView, id);
      if (errorMessage == null) {
        break missingId;
      }

      id = R.id.negativeButton;
      Button negativeButton = ViewBindings.findChildViewById(rootView, id);
      if (negativeButton == null) {
        break missingId;
      }

      id = R.id.positiveButton;
      Button positiveButton = ViewBindings.findChildViewById(rootView, id);
      if (positiveButton == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout root; any other type throws ClassCastException.
      return new DialogDeleteAccountBinding((ConstraintLayout) rootView, background, email, errorMessage, negativeButton, positiveButton);
    }
    // getResourceName renders the failing id in readable form for the exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
