/*
 * Binds the nine views of R.layout.view_account_edit_text under its ConstraintLayout root: two
 * EditTexts, two ImageViews, two TextViews and three ConstraintLayout containers. Callers get an
 * instance from inflate, which creates the layout and calls bind, or from bind on a root they
 * inflated themselves. bind checks every id in a fixed sequence and throws on the first one it
 * cannot find. Code holding a binding can therefore use each public field without null checks.
 */
package com.drarevex.telemedicinepatient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarevex.telemedicinepatient.R;

public final class ViewAccountEditTextBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, unlike the child views, which are public
   * fields.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout countryCodeSet;

  @NonNull
  public final EditText etEmailAccount;

  @NonNull
  public final EditText etMobileAccount;

  @NonNull
  public final ImageView ivAlert;

  @NonNull
  public final ImageView ivExpand;

  @NonNull
  public final TextView tvCountryCode;

  @NonNull
  public final TextView tvError;

  @NonNull
  public final ConstraintLayout viewEmailAccount;

  @NonNull
  public final ConstraintLayout viewMobileAccount;

  private ViewAccountEditTextBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout countryCodeSet, @NonNull EditText etEmailAccount,
      @NonNull EditText etMobileAccount, @NonNull ImageView ivAlert, @NonNull ImageView ivExpand,
      @NonNull TextView tvCountryCode, @NonNull TextView tvError,
      @NonNull ConstraintLayout viewEmailAccount, @NonNull ConstraintLayout viewMobileAccount) {
    this.rootView = rootView;
    this.countryCodeSet = countryCodeSet;
    this.etEmailAccount = etEmailAccount;
    this.etMobileAccount = etMobileAccount;
    this.ivAlert = ivAlert;
    this.ivExpand = ivExpand;
    this.tvCountryCode = tvCountryCode;
    this.tvError = tvError;
    this.viewEmailAccount = viewEmailAccount;
    this.viewMobileAccount = viewMobileAccount;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewAccountEditTextBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent and no attaching, so the returned root carries no layout params until a
    // caller adds it to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewAccountEditTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // An attachToParent of true with a null parent reaches addView on null and throws
    // NullPointerException. Otherwise the parent is used only for layout params during inflation.
    View root = inflater.inflate(R.layout.view_account_edit_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewAccountEditTextBinding bind(@NonNull View rootView) {
    // Each failed lookup leaves the block with the id of the missing view.
    int id;
    missingId: {
      // Order matters only for the error: the first missing id in this sequence is the one
      // reported, and later ids are not checked.
      id = R.id.countryCodeSet;
      ConstraintLayout countryCodeSet = ViewBindings.findChildViewById(rootView, id);
      if (countryCodeSet == null) {
        break missingId;
      }

      id = R.id.et_email_account;
      EditText etEmailAccount = ViewBindings.findChildViewById(rootView, id);
      if (etEmailAccount == null) {
        break missingId;
      }

      id = R.id.et_mobile_account;
      EditText etMobileAccount = ViewBindings.findChildViewById(rootView, id);
      if (etMobileAccount == null) {
        break missingId;
      }

      id = R.id.iv_alert;
      ImageView ivAlert = ViewBindings.findChildViewById(rootView, id);
      if (ivAlert == null) {
        break missingId;
      }

      id = R.id.iv_expand;
      ImageView ivExpand = ViewBindings.findChildViewById(rootView, id);
      if (ivExpand == null) {
        break missingId;
      }

      id = R.id.tv_country_code;
      TextView tvCountryCode = ViewBindings.findChildViewById(rootView, id);
      if (tvCountryCode == null) {
        break missingId;
      }

      id = R.id.tv_error;
      TextView tvError = ViewBindings.findChildViewById(rootView, id);
      if (tvError == null) {
        break missingId;
      }

      id = R.id.view_email_account;
      ConstraintLayout viewEmailAccount = ViewBindings.findChildViewById(rootView, id);
      if (viewEmailAccount == null) {
        break missingId;
      }

      id = R.id.view_mobile_account;
      ConstraintLayout viewMobileAccount = ViewBindings.findChildViewById(rootView, id);
      if (viewMobileAccount == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout passes every child lookup and then fails at this
      // cast with ClassCastException.
      return new ViewAccountEditTextBinding((ConstraintLayout) rootView, countryCodeSet,
          etEmailAccount, etMobileAccount, ivAlert, ivExpand, tvCountryCode, tvError,
          viewEmailAccount, viewMobileAccount);
    }
    // Example: if the layout lacks iv_alert, id holds R.id.iv_alert when the block is left, and
    // the message names that resource in the form package:id/iv_alert.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
