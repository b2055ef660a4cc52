/*
 * Provides a typed view holder for the choose-department layout: a home sub header, a company
 * banner, three chip-choose groups for all, common and pediatrics departments, and a progress bar.
 * Inflation goes through inflate, which delegates to bind. bind finds the six children by id in
 * declaration order and builds the holder only when all are present; otherwise it throws with the
 * first missing id.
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
import com.drarevex.telemedicinepatient.ui.custom.CompanyBannerView;
import com.drarevex.telemedicinepatient.ui.custom.HeaderHomeSubView;
import com.drarevex.telemedicinepatient.ui.custom.chipChoose.ChipChooseView;

/**
 * Every field is final and non-null, and the holder keeps no state beyond these view references.
 */
public final class FragmentChooseDeptBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The three ChipChooseView fields share one type and differ only by the id they were found
   * under, so swapping those ids in the layout would swap the fields without any error.
   */
  @NonNull
  public final ChipChooseView allDepartment;

  @NonNull
  public final ChipChooseView commonDepartment;

  @NonNull
  public final HeaderHomeSubView header;

  @NonNull
  public final CompanyBannerView hospitalBanner;

  @NonNull
  public final ChipChooseView pediatricsDepartment;

  @NonNull
  public final ProgressBar progressBar;

  private FragmentChooseDeptBinding(@NonNull ConstraintLayout rootView,
      @NonNull ChipChooseView allDepartment, @NonNull ChipChooseView commonDepartment,
      @NonNull HeaderHomeSubView header, @NonNull CompanyBannerView hospitalBanner,
      @NonNull ChipChooseView pediatricsDepartment, @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.allDepartment = allDepartment;
    this.commonDepartment = commonDepartment;
    this.header = header;
    this.hospitalBanner = hospitalBanner;
    this.pediatricsDepartment = pediatricsDepartment;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentChooseDeptBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating detached, with no parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentChooseDeptBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout params; attaching, if asked for, happens through
    // addView and requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_choose_dept, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentChooseDeptBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // id is updated before each search, so leaving the labelled block carries the failing id out.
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

      id = R.id.hospitalBanner;
      CompanyBannerView hospitalBanner = ViewBindings.findChildViewById(rootView, id);
      if (hospitalBanner == null) {
        break missingId;
      }

      id = R.id.pediatricsDepartment;
      ChipChooseView pediatricsDepartment = ViewBindings.findChildViewById(rootView, id);
      if (pediatricsDepartment == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout for this cast to succeed.
      return new FragmentChooseDeptBinding((ConstraintLayout) rootView, allDepartment,
          commonDepartment, header, hospitalBanner, pediatricsDepartment, progressBar);
    }
    // For example, with hospitalBanner absent the first three lookups succeed, the fourth breaks,
    // and the message ends in id/hospitalBanner.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
