package com.drarevex.telemedicinepatient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarevex.telemedicinepatient.R;

/**
 * Holds the views of view_login_password_edit_text, inflated by EditTextViewPassword. bind fails on the first
 * missing child, looked up in alphabetical order.
 */
public final class ViewLoginPasswordEditTextBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EditText password;

  @NonNull
  public final CheckBox visibleToggle;

  private ViewLoginPasswordEditTextBinding(@NonNull ConstraintLayout rootView,
      @NonNull EditText password, @NonNull CheckBox visibleToggle) {
    this.rootView = rootView;
    this.password = password;
    this.visibleToggle = visibleToggle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewLoginPasswordEditTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewLoginPasswordEditTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_login_password_edit_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewLoginPasswordEditTextBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.password;
      EditText password = ViewBindings.findChildViewById(rootView, id);
      if (password == null) {
        break missingId;
      }

      id = R.id.visible_toggle;
      CheckBox visibleToggle = ViewBindings.findChildViewById(rootView, id);
      if (visibleToggle == null) {
        break missingId;
      }

      return new ViewLoginPasswordEditTextBinding((ConstraintLayout) rootView, password,
          visibleToggle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
