/*
 * Binds view_birthday_edit_text: a ConstraintLayout root holding a nested ConstraintLayout
 * editTextLayout and two TextViews, dateText and hintText. inflate creates the views and bind
 * finds the three children by id, so callers get direct references instead of repeated lookups.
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
import androidx.viewbinding.ViewBindings;

import com.drarevex.telemedicinepatient.R;

/**
 * Holds the views of view_birthday_edit_text, inflated by BirthdayEditTextView. bind fails on the first
 * missing child, looked up in alphabetical order.
 */
public final class ViewBirthdayEditTextBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView dateText;

  /**
   * A nested ConstraintLayout found by id below the root; it is a separate view from rootView.
   */
  @NonNull
  public final ConstraintLayout editTextLayout;

  @NonNull
  public final TextView hintText;

  private ViewBirthdayEditTextBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView dateText, @NonNull ConstraintLayout editTextLayout,
      @NonNull TextView hintText) {
    this.rootView = rootView;
    this.dateText = dateText;
    this.editTextLayout = editTextLayout;
    this.hintText = hintText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewBirthdayEditTextBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflate(inflater, null, false): the root is left detached and has no parent to
    // size it against.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewBirthdayEditTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_birthday_edit_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewBirthdayEditTextBinding bind(@NonNull View rootView) {
    int id;
    // The lookup order is date_text, edit_text_layout, hint_text. When both of the last two are
    // missing, only edit_text_layout is reported, because the block is left at the first null.
    missingId: {
      id = R.id.date_text;
      TextView dateText = ViewBindings.findChildViewById(rootView, id);
      if (dateText == null) {
        break missingId;
      }

      id = R.id.edit_text_layout;
      ConstraintLayout editTextLayout = ViewBindings.findChildViewById(rootView, id);
      if (editTextLayout == null) {
        break missingId;
      }

      id = R.id.hint_text;
      TextView hintText = ViewBindings.findChildViewById(rootView, id);
      if (hintText == null) {
        break missingId;
      }

      // Reached only when all three lookups succeed; the cast of rootView can still fail if the
      // root is not a ConstraintLayout.
      return new ViewBirthdayEditTextBinding((ConstraintLayout) rootView, dateText, editTextLayout,
          hintText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
