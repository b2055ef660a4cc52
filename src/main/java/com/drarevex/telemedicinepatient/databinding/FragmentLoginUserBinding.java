/*
 * Binds the twelve child views of fragment_login_user to typed fields, including a material
 * TabLayout and custom account and password input views. Callers get a binding either from
 * inflate, which creates the view tree and passes its root on, or from bind on a tree they already
 * have. bind finds each view by id in field order and stops at the first miss with an exception
 * naming it. Only after all twelve are found does it call the private constructor, so no field of
 * a returned binding is null. The binding only holds references and does no work on the views.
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
import com.drarevex.telemedicinepatient.ui.custom.EditTextViewPassword;
import com.drarevex.telemedicinepatient.ui.custom.HeaderLoginView;
import com.google.android.material.tabs.TabLayout;

public final class FragmentLoginUserBinding implements ViewBinding {
  /**
   * Private and final; reached only through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button forgetPassword;

  @NonNull
  public final HeaderLoginView header;

  @NonNull
  public final Button loginButton;

  @NonNull
  public final ConstraintLayout passwordSet;

  @NonNull
  public final TextView passwordTitle;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView pwError;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final TextView tvRegister;

  @NonNull
  public final TextView version;

  @NonNull
  public final AccountEditTextView viewAccount;

  @NonNull
  public final EditTextViewPassword viewPassword;

  /**
   * Private, so the only way to get an instance is through bind, which guarantees every argument
   * is non-null.
   */
  private FragmentLoginUserBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button forgetPassword, @NonNull HeaderLoginView header, @NonNull Button loginButton,
      @NonNull ConstraintLayout passwordSet, @NonNull TextView passwordTitle,
      @NonNull ProgressBar progressBar, @NonNull TextView pwError, @NonNull TabLayout tabLayout,
      @NonNull TextView tvRegister, @NonNull TextView version,
      @NonNull AccountEditTextView viewAccount, @NonNull EditTextViewPassword viewPassword) {
    this.rootView = rootView;
    this.forgetPassword = forgetPassword;
    this.header = header;
    this.loginButton = loginButton;
    this.passwordSet = passwordSet;
    this.passwordTitle = passwordTitle;
    this.progressBar = progressBar;
    this.pwError = pwError;
    this.tabLayout = tabLayout;
    this.tvRegister = tvRegister;
    this.version = version;
    this.viewAccount = viewAccount;
    this.viewPassword = viewPassword;
  }

  /**
   * Returns the stored root as a ConstraintLayout, narrowing the View return type of ViewBinding.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attaching; the root's layout_ attributes then have no parent to
   * be resolved against until the view is added to one.
   */
  @NonNull
  public static FragmentLoginUserBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLoginUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the inflater returns this layout's root; the parent, when given,
    // is used only for layout params.
    View root = inflater.inflate(R.layout.fragment_login_user, parent, false);
    // Requires a non-null parent whenever attachToParent is true, since addView is called on it
    // without a check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The view passed in must be the root of this layout and a ConstraintLayout, because it is cast
   * before the constructor call.
   */
  @NonNull
  public static FragmentLoginUserBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be named in the exception.
    int id;
    // A missing view breaks out of this block with id left on the failing lookup, which skips the
    // return. Order decides what is reported: if tv_register and version are both missing, the
    // message names tv_register, because it is looked up first and the break stops the search.
    missingId: {
      id = R.id.forget_password;
      Button forgetPassword = ViewBindings.findChildViewById(rootView, id);
      if (forgetPassword == null) {
        break missingId;
      }

      id = R.id.header;
      HeaderLoginView header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.login_button;
      Button loginButton = ViewBindings.findChildViewById(rootView, id);
      if (loginButton == null) {
        break missingId;
      }

      id = R.id.password_set;
      ConstraintLayout passwordSet = ViewBindings.findChildViewById(rootView, id);
      if (passwordSet == null) {
        break missingId;
      }

      id = R.id.password_title;
      TextView passwordTitle = ViewBindings.findChildViewById(rootView, id);
      if (passwordTitle == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.pw_error;
      TextView pwError = ViewBindings.findChildViewById(rootView, id);
      if (pwError == null) {
        break missingId;
      }

      id = R.id.tabLayout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.tv_register;
      TextView tvRegister = ViewBindings.findChildViewById(rootView, id);
      if (tvRegister == null) {
        break missingId;
      }

      id = R.id.version;
      TextView version = ViewBindings.findChildViewById(rootView, id);
      if (version == null) {
        break missingId;
      }

      id = R.id.view_account;
      AccountEditTextView viewAccount = ViewBindings.findChildViewById(rootView, id);
      if (viewAccount == null) {
        break missingId;
      }

      id = R.id.view_password;
      EditTextViewPassword viewPassword = ViewBindings.findChildViewById(rootView, id);
      if (viewPassword == null) {
        break missingId;
      }

      // Reached only after all twelve lookups succeeded; the root is cast, not searched for.
      return new FragmentLoginUserBinding((ConstraintLayout) rootView, forgetPassword, header,
          loginButton, passwordSet, passwordTitle, progressBar, pwError, tabLayout, tvRegister,
          version, viewAccount, viewPassword);
    }
    // Maps the failing id to its package:type/entry name for the message; getResourceName throws
    // Resources.NotFoundException if the id is unknown.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
