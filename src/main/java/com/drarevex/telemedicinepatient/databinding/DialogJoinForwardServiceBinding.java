/*
 * Binds dialog_join_forward_service. inflate creates the dialog and passes its root to bind. bind
 * looks up the checkbox, close button, content text, hospital name, confirm button and service
 * name in that order. It builds the holder only when all six exist, and otherwise throws a
 * NullPointerException naming the first id it could not find.
 */
package com.drarevex.telemedicinepatient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarevex.telemedicinepatient.R;

/**
 * Confirmation of joining a care service, with its consent checkbox.
 */
public final class DialogJoinForwardServiceBinding implements ViewBinding {
  /**
   * The private root is returned by getRoot typed as ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CheckBox checkbox;

  @NonNull
  public final ImageView closeButton;

  @NonNull
  public final TextView content;

  @NonNull
  public final TextView hospitalName;

  @NonNull
  public final Button positiveButton;

  @NonNull
  public final TextView serviceName;

  /**
   * The constructor is private, so every field of an instance has already passed bind's null
   * check.
   */
  private DialogJoinForwardServiceBinding(@NonNull ConstraintLayout rootView, @NonNull CheckBox checkbox, @NonNull ImageView closeButton, @NonNull TextView content, @NonNull TextView hospitalName, @NonNull Button positiveButton, @NonNull TextView serviceName) {
    this.rootView = rootView;
    this.checkbox = checkbox;
    this.closeButton = closeButton;
    this.content = content;
    this.hospitalName = hospitalName;
    this.positiveButton = positiveButton;
    this.serviceName = serviceName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogJoinForwardServiceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogJoinForwardServiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is added to the parent only after inflation, so bind always sees the dialog root.
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_join_forward_service, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogJoinForwardServiceBinding bind(@NonNull View rootView) {
    // id holds the id of the lookup in progress, and the code after the block reads it. Example:
    // if checkbox is found but closeButton is not, the message names closeButton.
    int id;
    missingId: {
      // checkbox is looked up first, so a layout missing it reports checkbox even when other views
      // are missing too.
      id = R.id.checkbox;
      CheckBox checkbox = ViewBindings.findChildViewById(rootView, id);
      if (checkbox == null) {
        break missingId;
      }

      id = R.id.closeButton;
      ImageView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.content;
      TextView content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.hospitalName;
      TextView hospitalName = ViewBindings.findChildViewById(rootView, id);
      if (hospitalName == null) {
        break missingId;
      }

      id = R.id.positiveButton;
      // The only action button here is the positive one; the layout binds no negative button.
      Button positiveButton = ViewBindings.findChildViewById(rootView, id);
      if (positiveButton == null) {
        break missingId;
      }

      id = R.id.serviceName;
      TextView serviceName = ViewBindings.findChildViewById(rootView, id);
      if (serviceName == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout root; any other type throws ClassCastException.
      return new DialogJoinForwardServiceBinding((ConstraintLayout) rootView, checkbox, closeButton, content, hospitalName, positiveButton, serviceName);
    }
    // getResourceName gives the readable name of the failing id for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
