/*
 * Binds the item_select_dialog layout, whose root is a RelativeLayout holding one RadioButton.
 * inflate creates the view tree and passes its root to bind. bind finds the radio button or throws
 * a NullPointerException naming R.id.radio_button.
 */
package com.drarevex.telemedicinepatient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.drarevex.telemedicinepatient.R;

public final class ItemSelectDialogBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RadioButton radioButton;

  private ItemSelectDialogBinding(@NonNull RelativeLayout rootView,
      @NonNull RadioButton radioButton) {
    this.rootView = rootView;
    this.radioButton = radioButton;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSelectDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSelectDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only. The root is added to it below, and only when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.item_select_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSelectDialogBinding bind(@NonNull View rootView) {
    // With a single child there is no chain of lookups to track, so the id constant is used
    // directly in the error path instead of being recorded in a variable.
    RadioButton radioButton = rootView.findViewById(R.id.radio_button);
    if (radioButton == null) {
      String missingId =
          rootView.getResources().getResourceName(R.id.radio_button);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // A root that is not a RelativeLayout fails this cast after the radio button was already
    // found.
    return new ItemSelectDialogBinding((RelativeLayout) rootView, radioButton);
  }
}
