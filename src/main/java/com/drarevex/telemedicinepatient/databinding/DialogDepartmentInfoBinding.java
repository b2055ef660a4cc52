/*
 * Binds dialog_department_info. inflate creates the bottom sheet, and bind resolves close button,
 * department name, hospital name, sheet container, tab strip and pager in that order. The holder
 * is returned only when every view is present; otherwise bind throws a NullPointerException naming
 * the first missing id. The tab strip and pager are bound separately, and no link between them is
 * set up in this code.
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
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;
import com.google.android.material.tabs.TabLayout;

import com.drarevex.telemedicinepatient.R;

/**
 * Bottom sheet of a department's info tabs; every field is non-null after bind.
 */
public final class DialogDepartmentInfoBinding implements ViewBinding {
  /**
   * The root is held privately and returned through getRoot as a CoordinatorLayout.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final ImageView closeButton;

  @NonNull
  public final TextView departmentName;

  @NonNull
  public final TextView hospitalName;

  @NonNull
  public final ConstraintLayout standardBottomSheet;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final ViewPager2 viewPager;

  /**
   * The constructor is private, so an instance exists only after bind has passed all six null
   * checks.
   */
  private DialogDepartmentInfoBinding(@NonNull CoordinatorLayout rootView, @NonNull ImageView closeButton, @NonNull TextView departmentName, @NonNull TextView hospitalName, @NonNull ConstraintLayout standardBottomSheet, @NonNull TabLayout tabLayout, @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.departmentName = departmentName;
    this.hospitalName = hospitalName;
    this.standardBottomSheet = standardBottomSheet;
    this.tabLayout = tabLayout;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogDepartmentInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogDepartmentInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached and then calling addView keeps the root handed to bind the layout's
    // own. A non-null parent is required when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_department_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogDepartmentInfoBinding bind(@NonNull View rootView) {
    // id names the current lookup. Example: if closeButton is found but departmentName is missing,
    // the block exits with id equal to R.id.departmentName, and that name appears in the message.
    int id;
    missingId: {
      id = R.id.closeButton;
      ImageView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.departmentName;
      TextView departmentName = ViewBindings.findChildViewById(rootView, id);
      if (departmentName == null) {
        break missingId;
      }

      id = R.id.hospitalName;
      TextView hospitalName = ViewBindings.findChildViewById(rootView, id);
      if (hospitalName == null) {
        break missingId;
      }

      id = R.id.standardBottomSheet;
      ConstraintLayout standardBottomSheet = ViewBindings.findChildViewById(rootView, id);
      if (standardBottomSheet == null) {
        break missingId;
      }

      id = R.id.tabLayout;
      // The Material TabLayout is typed through the generic return of findChildViewById; a view of
      // another type under this id would fail at this assignment.
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.viewPager;
      // The pager is bound without an adapter; no pages are supplied here.
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The cast requires a CoordinatorLayout root; another type throws ClassCastException.
      return new DialogDepartmentInfoBinding((CoordinatorLayout) rootView, closeButton, departmentName, hospitalName, standardBottomSheet, tabLayout, viewPager);
    }
    // Only the earliest missing id in lookup order is reported, even if later views are absent as
    // well.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
