/*
 * Binds the item_select_doctor_header layout: a ConstraintLayout root with a header text view and
 * a headerDiv view. inflate creates the view tree and hands the root to bind. bind looks up the
 * header first and then the divider. It throws a NullPointerException naming the first id that was
 * not found.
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

public final class ItemSelectDoctorHeaderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView header;

  /**
   * Plain View, so any view type carrying the header_div id satisfies the lookup.
   */
  @NonNull
  public final View headerDiv;

  private ItemSelectDoctorHeaderBinding(@NonNull ConstraintLayout rootView, @NonNull TextView header,
      @NonNull View headerDiv) {
    this.rootView = rootView;
    this.header = header;
    this.headerDiv = headerDiv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSelectDoctorHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true needs a non-null parent, since addView is called on it without a check.
   */
  @NonNull
  public static ItemSelectDoctorHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_select_doctor_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSelectDoctorHeaderBinding bind(@NonNull View rootView) {
    // Each id is recorded before its lookup so the first missing view can be named.
    int id;
    // header is looked up first. When both views are absent, the message names R.id.header only.
    missingId: {
      id = R.id.header;
      TextView header = rootView.findViewById(id);
      if (header == null) {
        break missingId;
      }

      id = R.id.header_div;
      View headerDiv = rootView.findViewById(id);
      if (headerDiv == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout throws a ClassCastException here, after both
      // children were found.
      return new ItemSelectDoctorHeaderBinding((ConstraintLayout) rootView, header, headerDiv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
