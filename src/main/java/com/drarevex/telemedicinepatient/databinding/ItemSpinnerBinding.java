/*
 * Gives typed access to the spinner item layout, whose root ConstraintLayout doubles as the
 * spinner field and holds a title label. bind performs one id lookup and throws with the id's
 * resource name if the title is absent. The inflate overloads just produce the tree for it.
 */
package com.drarevex.telemedicinepatient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.drarevex.telemedicinepatient.R;

public final class ItemSpinnerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout spinner;

  @NonNull
  public final TextView textSpinnerTitle;

  private ItemSpinnerBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout spinner,
      @NonNull TextView textSpinnerTitle) {
    this.rootView = rootView;
    this.spinner = spinner;
    this.textSpinnerTitle = textSpinnerTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSpinnerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSpinnerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_spinner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSpinnerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The spinner is the root itself, not a child found by id. So spinner and getRoot() return
      // the same object, and a root of another type fails here with ClassCastException before any
      // lookup.
      ConstraintLayout spinner = (ConstraintLayout) rootView;

      TextView textSpinnerTitle = rootView.findViewById(R.id.text_spinner_title);
      if (textSpinnerTitle == null) {
        id = R.id.text_spinner_title;
        break missingId;
      }

      // The root is cast a second time for the rootView field, so both arguments refer to one
      // view.
      return new ItemSpinnerBinding((ConstraintLayout) rootView, spinner, textSpinnerTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
