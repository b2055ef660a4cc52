/*
 * Exposes the icon, nested item list and title of an item_menu_row_section row. Both inflate
 * overloads call bind, which finds icon, menuItems and title in that order below the root and
 * constructs the binding only if all are present and the root is a ConstraintLayout.
 */
package com.drarevex.telemedicinepatient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarevex.telemedicinepatient.R;

/**
 * One section of the setting menu: icon, title and its item list.
 */
public final class ItemMenuRowSectionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView icon;

  /**
   * A nested list found by bind but left without an adapter or layout manager; the caller must set
   * those before it shows items.
   */
  @NonNull
  public final RecyclerView menuItems;

  @NonNull
  public final TextView title;

  private ItemMenuRowSectionBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView icon, @NonNull RecyclerView menuItems, @NonNull TextView title) {
    this.rootView = rootView;
    this.icon = icon;
    this.menuItems = menuItems;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMenuRowSectionBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is passed, so the section root gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMenuRowSectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment, if requested, is done separately by addView so that bind receives the section
    // root.
    View root = inflater.inflate(R.layout.item_menu_row_section, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMenuRowSectionBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      // Typed as RecyclerView; a view of another type under this id fails with ClassCastException.
      id = R.id.menuItems;
      RecyclerView menuItems = ViewBindings.findChildViewById(rootView, id);
      if (menuItems == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new ItemMenuRowSectionBinding((ConstraintLayout) rootView, icon, menuItems, title);
    }
    // Names the missing view, e.g. a section with no title ends the message in :id/title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
