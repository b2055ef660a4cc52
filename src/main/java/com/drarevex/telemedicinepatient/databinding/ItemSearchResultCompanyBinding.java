/*
 * Exposes the eight child views of an item_search_result_company row: three buttons, two images,
 * two text views and one linear layout. The inflate overloads create the row and call bind, which
 * checks the children in the order checkDepartmentButton, checkInfoButton, icon, name,
 * vhcGuideButton, vhcImage, vhcLayout, vhcText and stops at the first one that is absent. A
 * binding is built only when all eight exist and the root is a ConstraintLayout, so every field is
 * non-null on any instance.
 */
package com.drarevex.telemedicinepatient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarevex.telemedicinepatient.R;

/**
 * One hospital or institution of a search result.
 */
public final class ItemSearchResultCompanyBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Three plain Buttons in all: checkDepartmentButton, checkInfoButton and vhcGuideButton; the
   * binding attaches no click listeners.
   */
  @NonNull
  public final Button checkDepartmentButton;

  @NonNull
  public final Button checkInfoButton;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView name;

  @NonNull
  public final Button vhcGuideButton;

  /**
   * vhcImage, vhcLayout and vhcText are each looked up from the row root, so they are found at any
   * depth below it, whatever nesting the layout gives them.
   */
  @NonNull
  public final ImageView vhcImage;

  @NonNull
  public final LinearLayout vhcLayout;

  @NonNull
  public final TextView vhcText;

  private ItemSearchResultCompanyBinding(@NonNull ConstraintLayout rootView, @NonNull Button checkDepartmentButton, @NonNull Button checkInfoButton, @NonNull ImageView icon, @NonNull TextView name, @NonNull Button vhcGuideButton, @NonNull ImageView vhcImage, @NonNull LinearLayout vhcLayout, @NonNull TextView vhcText) {
    this.rootView = rootView;
    this.checkDepartmentButton = checkDepartmentButton;
    this.checkInfoButton = checkInfoButton;
    this.icon = icon;
    this.name = name;
    this.vhcGuideButton = vhcGuideButton;
    this.vhcImage = vhcImage;
    this.vhcLayout = vhcLayout;
    this.vhcText = vhcText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSearchResultCompanyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSearchResultCompanyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false returns the row itself; the parent only provides layout params.
    View root = inflater.inflate(R.layout.item_search_result_company, parent, false);
    // A true flag needs a non-null parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSearchResultCompanyBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.checkDepartmentButton;
      Button checkDepartmentButton = ViewBindings.findChildViewById(rootView, id);
      if (checkDepartmentButton == null) {
        break missingId;
      }

      id = R.id.checkInfoButton;
      Button checkInfoButton = ViewBindings.findChildViewById(rootView, id);
      if (checkInfoButton == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      // Example: a row with everything up to name but no vhcGuideButton breaks here, the four
      // views already found are dropped, and the message ends in :id/vhcGuideButton.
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

      id = R.id.vhcLayout;
      LinearLayout vhcLayout = ViewBindings.findChildViewById(rootView, id);
      if (vhcLayout == null) {
        break missingId;
      }

      id = R.id.vhcText;
      TextView vhcText = ViewBindings.findChildViewById(rootView, id);
      if (vhcText == null) {
        break missingId;
      }

      // ClassCastException here if the row root is not a ConstraintLayout.
      return new ItemSearchResultCompanyBinding((ConstraintLayout) rootView, checkDepartmentButton, checkInfoButton, icon, name, vhcGuideButton, vhcImage, vhcLayout, vhcText);
    }
    // id still holds the id of the failed lookup, which getResourceName turns into
    // package:type/entry text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
