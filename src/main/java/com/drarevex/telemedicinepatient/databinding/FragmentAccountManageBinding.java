/*
 * Holds the views of the fragment_account_manage layout: two MenuItemView entries and a sub-header
 * under a ConstraintLayout root. Both inflate overloads end in bind. bind finds the three children
 * by id and builds the binding only when all are present, throwing with the first missing id
 * otherwise.
 */
package com.drarevex.telemedicinepatient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarevex.telemedicinepatient.R;
import com.drarevex.telemedicinepatient.ui.custom.HeaderHomeSubView;
import com.drarevex.telemedicinepatient.ui.custom.MenuItemView;

/**
 * Account management page: change password and delete account.
 */
public final class FragmentAccountManageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * changePassword and deleteAccount share the MenuItemView type and are told apart only by their
   * ids, so swapping the ids in the layout would silently swap these fields.
   */
  @NonNull
  public final MenuItemView changePassword;

  @NonNull
  public final MenuItemView deleteAccount;

  @NonNull
  public final HeaderHomeSubView header;

  private FragmentAccountManageBinding(@NonNull ConstraintLayout rootView, @NonNull MenuItemView changePassword, @NonNull MenuItemView deleteAccount, @NonNull HeaderHomeSubView header) {
    this.rootView = rootView;
    this.changePassword = changePassword;
    this.deleteAccount = deleteAccount;
    this.header = header;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAccountManageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAccountManageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent false here keeps the returned view the layout root; the later addView does
    // the attaching and fails if parent is null.
    View root = inflater.inflate(R.layout.fragment_account_manage, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAccountManageBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run changePassword, deleteAccount, header. On the first null, the break leaves id
    // pointing at that entry.
    missingId: {
      id = R.id.changePassword;
      MenuItemView changePassword = ViewBindings.findChildViewById(rootView, id);
      if (changePassword == null) {
        break missingId;
      }

      id = R.id.deleteAccount;
      MenuItemView deleteAccount = ViewBindings.findChildViewById(rootView, id);
      if (deleteAccount == null) {
        break missingId;
      }

      id = R.id.header;
      HeaderHomeSubView header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout; a different root type throws ClassCastException
      // rather than the missing-view error.
      return new FragmentAccountManageBinding((ConstraintLayout) rootView, changePassword, deleteAccount, header);
    }
    // If, say, header is absent, id is R.id.header and its full resource name completes the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
