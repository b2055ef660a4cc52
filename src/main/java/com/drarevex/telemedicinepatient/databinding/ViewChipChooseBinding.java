/*
 * Binds view_chip_choose, whose ConstraintLayout root holds a RecyclerView chipGroup and two
 * TextViews, emptyText and title. Whatever these views show is set by the caller. This class only
 * finds and holds them, through inflate for a new hierarchy or bind for an existing one.
 */
package com.drarevex.telemedicinepatient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarevex.telemedicinepatient.R;

/**
 * Holds the views of view_chip_choose, inflated by ChipChooseView and the title rows of NHIDeptAdapter. bind fails on the first
 * missing child, looked up in alphabetical order.
 */
public final class ViewChipChooseBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed RecyclerView: the element with id chip_group must be a RecyclerView or a subclass, or
   * bind throws ClassCastException.
   */
  @NonNull
  public final RecyclerView chipGroup;

  @NonNull
  public final TextView emptyText;

  @NonNull
  public final TextView title;

  private ViewChipChooseBinding(@NonNull ConstraintLayout rootView, @NonNull RecyclerView chipGroup,
      @NonNull TextView emptyText, @NonNull TextView title) {
    this.rootView = rootView;
    this.chipGroup = chipGroup;
    this.emptyText = emptyText;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewChipChooseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewChipChooseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_chip_choose, parent, false);
    if (attachToParent) {
      // Requires parent to be non-null when attachToParent is true, since addView is called on it
      // directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewChipChooseBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Looked up first, so if every child is missing, the error names chip_group.
      id = R.id.chip_group;
      RecyclerView chipGroup = ViewBindings.findChildViewById(rootView, id);
      if (chipGroup == null) {
        break missingId;
      }

      id = R.id.empty_text;
      TextView emptyText = ViewBindings.findChildViewById(rootView, id);
      if (emptyText == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The cast of rootView happens after the three lookups, so a missing child is reported
      // before a wrong root type would be.
      return new ViewChipChooseBinding((ConstraintLayout) rootView, chipGroup, emptyText, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
