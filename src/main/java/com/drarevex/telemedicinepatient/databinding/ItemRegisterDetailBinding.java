/*
 * Binds the item_register_detail layout: its ConstraintLayout root, a date text view and a detail
 * RecyclerView. inflate creates the view tree and passes the root to bind. bind resolves the two
 * children in order and throws a NullPointerException naming the first one absent. No adapter or
 * layout manager is set on the RecyclerView here, so the code that receives the binding has to
 * supply them.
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

import com.drarevex.telemedicinepatient.R;

public final class ItemRegisterDetailBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView date;

  @NonNull
  public final RecyclerView detail;

  private ItemRegisterDetailBinding(@NonNull ConstraintLayout rootView, @NonNull TextView date,
      @NonNull RecyclerView detail) {
    this.rootView = rootView;
    this.date = date;
    this.detail = detail;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRegisterDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRegisterDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for layout params during inflation. Adding to parent happens below, and
    // only when attachToParent is true, which then requires parent to be non-null.
    View root = inflater.inflate(R.layout.item_register_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRegisterDetailBinding bind(@NonNull View rootView) {
    // Each id is recorded before its lookup so the first missing view can be named.
    int id;
    // date is looked up before detail. If both are missing, only R.id.date appears in the
    // exception message.
    missingId: {
      id = R.id.date;
      TextView date = rootView.findViewById(id);
      if (date == null) {
        break missingId;
      }

      id = R.id.detail;
      RecyclerView detail = rootView.findViewById(id);
      if (detail == null) {
        break missingId;
      }

      // Casting to ConstraintLayout happens only after both children were found, so a wrongly
      // typed root surfaces as a ClassCastException rather than the missing-view message.
      return new ItemRegisterDetailBinding((ConstraintLayout) rootView, date, detail);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
