/*
 * Binds the dialog_share_health_diary layout, which needs only a cancel button and a share button
 * under a ConstraintLayout root. Inflation and binding follow one path. bind finds both buttons by
 * id, builds the binding when both exist, and otherwise throws, naming the missing one.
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
import androidx.viewbinding.ViewBindings;

import com.drarevex.telemedicinepatient.R;

/**
 * Consent to share the health diary with the doctor.
 */
public final class DialogShareHealthDiaryBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button cancelButton;

  @NonNull
  public final Button shareButton;

  private DialogShareHealthDiaryBinding(@NonNull ConstraintLayout rootView, @NonNull Button cancelButton, @NonNull Button shareButton) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.shareButton = shareButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogShareHealthDiaryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogShareHealthDiaryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; the explicit addView afterwards keeps the inflated
    // root as the view handed to bind. A true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_share_health_diary, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogShareHealthDiaryBinding bind(@NonNull View rootView) {
    int id;
    // cancelButton is looked up before shareButton, so when both are absent the error names
    // cancelButton.
    missingId: {
      id = R.id.cancelButton;
      Button cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.shareButton;
      Button shareButton = ViewBindings.findChildViewById(rootView, id);
      if (shareButton == null) {
        break missingId;
      }

      return new DialogShareHealthDiaryBinding((ConstraintLayout) rootView, cancelButton, shareButton);
    }
    // id still holds the id whose lookup failed; getResourceName turns it into a readable
    // package:type/entry name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
