/*
 * Turns the item_search_result_department layout into typed references to its seven children, so a
 * hospital result row can be filled without repeated view lookups. Both inflate overloads end in
 * bind, which resolves each child once and builds an immutable holder whose public fields callers
 * read directly. Any absent child makes bind throw a NullPointerException that names that
 * resource.
 */
package com.drarevex.telemedicinepatient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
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
 * One hospital of a symptom / department result, with its departments.
 */
public final class ItemSearchResultDepartmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A RecyclerView nested inside the row. Nothing here sets its adapter or layout manager, and
   * without them it shows no items.
   */
  @NonNull
  public final RecyclerView departmentList;

  @NonNull
  public final ImageView hospitalIcon;

  @NonNull
  public final Button hospitalInfoButton;

  @NonNull
  public final TextView hospitalName;

  @NonNull
  public final Button vhcGuideButton;

  @NonNull
  public final ImageView vhcImage;

  @NonNull
  public final TextView vhcText;

  private ItemSearchResultDepartmentBinding(@NonNull ConstraintLayout rootView, @NonNull RecyclerView departmentList, @NonNull ImageView hospitalIcon, @NonNull Button hospitalInfoButton, @NonNull TextView hospitalName, @NonNull Button vhcGuideButton, @NonNull ImageView vhcImage, @NonNull TextView vhcText) {
    this.rootView = rootView;
    this.departmentList = departmentList;
    this.hospitalIcon = hospitalIcon;
    this.hospitalInfoButton = hospitalInfoButton;
    this.hospitalName = hospitalName;
    this.vhcGuideButton = vhcGuideButton;
    this.vhcImage = vhcImage;
    this.vhcText = vhcText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSearchResultDepartmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSearchResultDepartmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false to the inflater, because with true it would return the parent rather
    // than the new layout, and bind would then search the wrong view. Passing parent still lets
    // the root's layout_* attributes become LayoutParams.
    View root = inflater.inflate(R.layout.item_search_result_department, parent, false);
    // A null parent with attachToParent set to true fails on addView, so a parent is required in
    // that case.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSearchResultDepartmentBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its ID in id before searching, so a break leaves id naming the first
    // child not found. For example, a missing hospitalName exits with id equal to
    // R.id.hospitalName, and the last three IDs are never searched.
    missingId: {
      id = R.id.departmentList;
      RecyclerView departmentList = ViewBindings.findChildViewById(rootView, id);
      if (departmentList == null) {
        break missingId;
      }

      id = R.id.hospitalIcon;
      ImageView hospitalIcon = ViewBindings.findChildViewById(rootView, id);
      if (hospitalIcon == null) {
        break missingId;
      }

      id = R.id.hospitalInfoButton;
      Button hospitalInfoButton = ViewBindings.findChildViewById(rootView, id);
      if (hospitalInfoButton == null) {
        break missingId;
      }

      id = R.id.hospitalName;
      TextView hospitalName = ViewBindings.findChildViewById(rootView, id);
      if (hospitalName == null) {
        break missingId;
      }

      id = R.id.vhcGuideButton;
      Button vhcGuideButton = ViewBindings.findChildViewById(rootView, id);
      if (vhcGuideButton == null) {
        break missingId;
      }

      id = R.id.vhcImage;
      ImageView vhcImage = ViewBindings.findChildViewById(rootView, id);
      if (vhcImage == null) {
        break missingId;
      }

      id = R.id.vhcText;
      TextView vhcText = ViewBindings.findChildViewById(rootView, id);
      if (vhcText == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout. Any other root throws
      // ClassCastException here, after all lookups have passed.
      return new ItemSearchResultDepartmentBinding((ConstraintLayout) rootView, departmentList, hospitalIcon, hospitalInfoButton, hospitalName, vhcGuideButton, vhcImage, vhcText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
