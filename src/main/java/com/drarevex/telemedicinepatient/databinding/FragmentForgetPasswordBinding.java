/*
 * Holds typed references to the views of R.layout.fragment_forget_password. Both inflate overloads
 * end in bind, which looks up seven views by ID under the root and hands them, with the root, to
 * the private constructor, so an instance exists only when every view was found. The fields are
 * final and set once; callers read them directly and reach the whole tree through getRoot.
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
import com.google.android.material.tabs.TabLayout;

/**
 * Views of fragment_forget_password. All fields are non-null after bind.
 */
public final class FragmentForgetPasswordBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button confirmButton;

  @NonNull
  public final HeaderLoginView header;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final TextView tvDescription;

  @NonNull
  public final TextView tvTitle;

  /**
   * Declared as the app's AccountEditTextView, so the view under R.id.view_account must be of that
   * class or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final AccountEditTextView viewAccount;

  private FragmentForgetPasswordBinding(@NonNull ConstraintLayout rootView, @NonNull Button confirmButton, @NonNull HeaderLoginView header, @NonNull ProgressBar progressBar, @NonNull TabLayout tabLayout, @NonNull TextView tvDescription, @NonNull TextView tvTitle, @NonNull AccountEditTextView viewAccount) {
    this.rootView = rootView;
    this.confirmButton = confirmButton;
    this.header = header;
    this.progressBar = progressBar;
    this.tabLayout = tabLayout;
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
  public static FragmentForgetPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentForgetPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so it uses parent only to build the root's layout
    // params and returns the layout's own root; with attach set it would return parent instead,
    // and bind would search the wrong view.
    View root = inflater.inflate(R.layout.fragment_forget_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentForgetPasswordBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block sends every failed lookup to one error path; id is set before each lookup,
    // so on break it still names the view that was not found.
    missingId: {
      // Example: if confirm_button and header are found but progressBar is not, the block exits
      // with id equal to R.id.progressBar and the four later lookups are skipped.
      id = R.id.confirm_button;
      Button confirmButton = ViewBindings.findChildViewById(rootView, id);
      if (confirmButton == null) {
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

      id = R.id.tabLayout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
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

      return new FragmentForgetPasswordBinding((ConstraintLayout) rootView, confirmButton, header, progressBar, tabLayout, tvDescription, tvTitle, viewAccount);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
