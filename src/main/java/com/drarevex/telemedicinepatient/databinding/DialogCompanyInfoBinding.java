/*
 * Binds dialog_company_info. inflate creates the sheet, and bind looks up close button, image,
 * name, sheet container, tab strip and pager in that order. The holder is returned only when all
 * of them exist; otherwise bind throws a NullPointerException naming the first id not found. The
 * tab strip and pager are only bound here, and no link between them is made in this code.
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
 * Bottom sheet of a hospital's or institution's info tabs; every field is non-null after bind.
 */
public final class DialogCompanyInfoBinding implements ViewBinding {
  /**
   * The private root is reachable only through getRoot, typed as CoordinatorLayout.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final ImageView closeButton;

  @NonNull
  public final ImageView hospitalImage;

  @NonNull
  public final TextView hospitalName;

  @NonNull
  public final ConstraintLayout standardBottomSheet;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final ViewPager2 viewPager;

  /**
   * The constructor is private, so the only way to get an instance is through bind, after every
   * lookup has succeeded.
   */
  private DialogCompanyInfoBinding(@NonNull CoordinatorLayout rootView, @NonNull ImageView closeButton, @NonNull ImageView hospitalImage, @NonNull TextView hospitalName, @NonNull ConstraintLayout standardBottomSheet, @NonNull TabLayout tabLayout, @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.hospitalImage = hospitalImage;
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
  public static DialogCompanyInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCompanyInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation leaves the view unattached and adds it afterwards, so bind always sees the
    // layout's root. attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.dialog_company_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCompanyInfoBinding bind(@NonNull View rootView) {
    // id is overwritten before each lookup and read after the labelled block. Example: if
    // closeButton and hospitalImage are found but hospitalName is not, id is R.id.hospitalName and
    // the message names it.
    int id;
    missingId: {
      id = R.id.closeButton;
      ImageView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.hospitalImage;
      ImageView hospitalImage = ViewBindings.findChildViewById(rootView, id);
      if (hospitalImage == null) {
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
      // TabLayout comes from the Material components library; the lookup is typed through
      // findChildViewById's generic return.
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.viewPager;
      // The ViewPager2 is bound without an adapter; filling its pages is not done here.
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The cast requires a CoordinatorLayout root; another root type throws ClassCastException.
      return new DialogCompanyInfoBinding((CoordinatorLayout) rootView, closeButton, hospitalImage, hospitalName, standardBottomSheet, tabLayout, viewPager);
    }
    // getResourceName gives the readable resource name used in the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
