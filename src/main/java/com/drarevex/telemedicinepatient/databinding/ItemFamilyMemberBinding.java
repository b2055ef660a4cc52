/*
 * Exposes the checkbox, two edit images and name text of an item_family_member row. The inflate
 * overloads build the row and call bind, which checks the four children in the order checkbox,
 * editButton, editForbidButton, name and stops at the first one that is absent. Only a fully found
 * set produces an instance, so callers can use every field without null checks.
 */
package com.drarevex.telemedicinepatient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
 * One family member row.
 */
public final class ItemFamilyMemberBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CheckBox checkbox;

  /**
   * editButton and editForbidButton are separate ImageViews; the binding does not set the
   * visibility of either.
   */
  @NonNull
  public final ImageView editButton;

  @NonNull
  public final ImageView editForbidButton;

  @NonNull
  public final TextView name;

  private ItemFamilyMemberBinding(@NonNull ConstraintLayout rootView, @NonNull CheckBox checkbox, @NonNull ImageView editButton, @NonNull ImageView editForbidButton, @NonNull TextView name) {
    this.rootView = rootView;
    this.checkbox = checkbox;
    this.editButton = editButton;
    this.editForbidButton = editForbidButton;
    this.name = name;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFamilyMemberBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFamilyMemberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_family_member, parent, false);
    // Attaching needs a non-null parent; inflate alone never attaches.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFamilyMemberBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.checkbox;
      CheckBox checkbox = ViewBindings.findChildViewById(rootView, id);
      if (checkbox == null) {
        break missingId;
      }

      id = R.id.editButton;
      ImageView editButton = ViewBindings.findChildViewById(rootView, id);
      if (editButton == null) {
        break missingId;
      }

      // Example: a row missing both editForbidButton and name fails here and the message names
      // editForbidButton, since the later lookups never run.
      id = R.id.editForbidButton;
      ImageView editForbidButton = ViewBindings.findChildViewById(rootView, id);
      if (editForbidButton == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      // The cast fails with ClassCastException unless the layout root is a ConstraintLayout.
      return new ItemFamilyMemberBinding((ConstraintLayout) rootView, checkbox, editButton, editForbidButton, name);
    }
    // Only reached through a break, with id set to the missing child's id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
