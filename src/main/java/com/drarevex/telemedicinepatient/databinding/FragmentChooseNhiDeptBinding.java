/*
 * Wraps the fragment_choose_nhi_dept layout in a typed holder with its header, two chip-choose
 * groups for all and common departments, a pediatrics icon-text button and a progress bar. The
 * inflate overloads inflate the layout and pass the root to bind. bind resolves the five views by
 * id in order and either constructs the holder or throws, naming the first id not found.
 */
package com.drarevex.telemedicinepatient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarevex.telemedicinepatient.R;
import com.drarevex.telemedicinepatient.ui.custom.HeaderHomeSubView;
import com.drarevex.telemedicinepatient.ui.custom.IconTextButtonView;
import com.drarevex.telemedicinepatient.ui.custom.chipChoose.ChipChooseView;

/**
 * Pediatrics is bound as a single IconTextButtonView rather than a ChipChooseView, so the view
 * under that id must have this type or the assignment in bind fails with ClassCastException.
 */
public final class FragmentChooseNhiDeptBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ChipChooseView allDepartment;

  @NonNull
  public final ChipChooseView commonDepartment;

  @NonNull
  public final HeaderHomeSubView header;

  @NonNull
  public final IconTextButtonView pediatricsButton;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * Only bind calls this, after all five lookups have returned non-null views.
   */
  private FragmentChooseNhiDeptBinding(@NonNull ConstraintLayout rootView,
      @NonNull ChipChooseView allDepartment, @NonNull ChipChooseView commonDepartment,
      @NonNull HeaderHomeSubView header, @NonNull IconTextButtonView pediatricsButton,
      @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.allDepartment = allDepartment;
    this.commonDepartment = commonDepartment;
    this.header = header;
    this.pediatricsButton = pediatricsButton;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentChooseNhiDeptBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentChooseNhiDeptBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached; a given parent only shapes the root's layout params. Passing true for
    // attachToParent with no parent makes addView throw NullPointerException.
    View root = inflater.inflate(R.layout.fragment_choose_nhi_dept, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentChooseNhiDeptBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Each id is recorded before its search, so a break carries the missing one out of the block.
    missingId: {
      id = R.id.allDepartment;
      ChipChooseView allDepartment = ViewBindings.findChildViewById(rootView, id);
      if (allDepartment == null) {
        break missingId;
      }

      id = R.id.commonDepartment;
      ChipChooseView commonDepartment = ViewBindings.findChildViewById(rootView, id);
      if (commonDepartment == null) {
        break missingId;
      }

      id = R.id.header;
      HeaderHomeSubView header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      // The id is pediatrics_button while the field is pediatricsButton; an error message would
      // show the id form.
      id = R.id.pediatrics_button;
      IconTextButtonView pediatricsButton = ViewBindings.findChildViewById(rootView, id);
      if (pediatricsButton == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // Requires the layout's root element to be a ConstraintLayout.
      return new FragmentChooseNhiDeptBinding((ConstraintLayout) rootView, allDepartment,
          commonDepartment, header, pediatricsButton, progressBar);
    }
    // Runs only after a break; for example, a missing progressBar is reached after four successful
    // lookups and reported as id/progressBar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
