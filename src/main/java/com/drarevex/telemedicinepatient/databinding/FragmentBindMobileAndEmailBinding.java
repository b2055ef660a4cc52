/*
 * Binds the fragment_bind_mobile_and_email layout to typed fields: a submit button, a login
 * header, a progress bar, title and description texts, and an AccountEditTextView. inflate loads
 * the layout and calls bind. bind looks up the six views by ID in a fixed order and throws on the
 * first one missing.
 */
package com.drarevex.telemedicinepatient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarevex.telemedicinepatient.R;
import com.drarevex.telemedicinepatient.ui.custom.AccountEditTextView;
import com.drarevex.telemedicinepatient.ui.custom.HeaderLoginView;

/**
 * Field names are the snake_case IDs in camel case; for example R.id.button_submit becomes
 * buttonSubmit and R.id.view_account becomes viewAccount.
 */
public final class FragmentBindMobileAndEmailBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button buttonSubmit;

  @NonNull
  public final HeaderLoginView header;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView tvDescription;

  @NonNull
  public final TextView tvTitle;

  /**
   * A custom AccountEditTextView under R.id.view_account; a view of another class under that ID
   * makes bind throw ClassCastException instead of the missing-ID exception.
   */
  @NonNull
  public final AccountEditTextView viewAccount;

  private FragmentBindMobileAndEmailBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button buttonSubmit, @NonNull HeaderLoginView header,
      @NonNull ProgressBar progressBar, @NonNull TextView tvDescription, @NonNull TextView tvTitle,
      @NonNull AccountEditTextView viewAccount) {
    this.rootView = rootView;
    this.buttonSubmit = buttonSubmit;
    this.header = header;
    this.progressBar = progressBar;
    this.tvDescription = tvDescription;
    this.tvTitle = tvTitle;
    this.viewAccount = viewAccount;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBindMobileAndEmailBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflation: null parent, nothing attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBindMobileAndEmailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps attaching explicit; parent must be non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_bind_mobile_and_email, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBindMobileAndEmailBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order, starting with R.id.button_submit; the first null breaks out with
    // id naming that view.
    missingId: {
      id = R.id.button_submit;
      Button buttonSubmit = ViewBindings.findChildViewById(rootView, id);
      if (buttonSubmit == null) {
        break missingId;
      }

      id = R.id.header;
      HeaderLoginView header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.tv_description;
      TextView tvDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvDescription == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.view_account;
      AccountEditTextView viewAccount = ViewBindings.findChildViewById(rootView, id);
      if (viewAccount == null) {
        break missingId;
      }

      // Reached only when all six views were found; the cast requires the root to be a
      // ConstraintLayout.
      return new FragmentBindMobileAndEmailBinding((ConstraintLayout) rootView, buttonSubmit,
          header, progressBar, tvDescription, tvTitle, viewAccount);
    }
    // Resolves the missing ID to a name, such as one ending in id/tv_title, for the thrown
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
