/*
 * Binds the profile edit row layout: a ConstraintLayout root with a plain View named divider, an
 * EdittextClickView and a title TextView. The inflate overloads inflate the layout detached,
 * optionally add it to parent, and then call bind. bind finds the three children by id or throws a
 * NullPointerException naming the first missing one.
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
import com.drarevex.telemedicinepatient.ui.custom.setting.EdittextClickView;

public final class ViewProfileEditItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as plain View, so any view class with this id in the layout satisfies the lookup.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final EdittextClickView editText;

  @NonNull
  public final TextView title;

  private ViewProfileEditItemBinding(@NonNull ConstraintLayout rootView, @NonNull View divider,
      @NonNull EdittextClickView editText, @NonNull TextView title) {
    this.rootView = rootView;
    this.divider = divider;
    this.editText = editText;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewProfileEditItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and attachToParent false.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewProfileEditItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here keeps the return value as the layout root rather than parent, which is
    // what bind expects to receive.
    View root = inflater.inflate(R.layout.view_profile_edit_item, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true; a null parent makes this line throw
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewProfileEditItemBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run divider, editText, title. If editText and title were both missing, id would stop
    // at R.id.editText and title would never be searched.
    missingId: {
      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.editText;
      EdittextClickView editText = ViewBindings.findChildViewById(rootView, id);
      if (editText == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // rootView must be a ConstraintLayout; the cast is reached only after all three children
      // were found.
      return new ViewProfileEditItemBinding((ConstraintLayout) rootView, divider, editText, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
