/*
 * Binds the fragment_register_healthplus layout, whose LinearLayout root holds buttons, an
 * EditText, an ImageView, several TextViews, nested layouts and custom header, account and
 * password views. Either inflate overload inflates the layout unattached, attaches it on request,
 * and passes the root to bind. bind resolves all thirteen child views in a fixed order and throws
 * on the first that is missing. Only then does it call the private constructor, so every public
 * field of a returned binding is non-null.
 */
package com.drarevex.telemedicinepatient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarevex.telemedicinepatient.R;
import com.drarevex.telemedicinepatient.ui.custom.AccountEditTextView;
import com.drarevex.telemedicinepatient.ui.custom.CreatePasswordView;
import com.drarevex.telemedicinepatient.ui.custom.HeaderLoginView;

public final class FragmentRegisterHealthplusBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnGetOtpCode;

  @NonNull
  public final Button btnSubmit;

  @NonNull
  public final HeaderLoginView header;

  @NonNull
  public final ImageView ivChevronDown;

  @NonNull
  public final EditText otpCode;

  @NonNull
  public final TextView tvAgreement;

  @NonNull
  public final TextView tvOptCodeError;

  @NonNull
  public final TextView tvOtpCountdown;

  @NonNull
  public final TextView tvRegisterMethod;

  @NonNull
  public final AccountEditTextView viewAccountSet;

  /**
   * A LinearLayout container bound separately from the TextView tvOptCodeError; each has its own
   * id and its own lookup in bind.
   */
  @NonNull
  public final LinearLayout viewOptCodeError;

  @NonNull
  public final CreatePasswordView viewPassword;

  /**
   * A ConstraintLayout nested inside the LinearLayout root; bind finds it like any other child,
   * and it is not the root.
   */
  @NonNull
  public final ConstraintLayout viewRegisterSet;

  /**
   * Private; only bind calls it, after every argument has been found.
   */
  private FragmentRegisterHealthplusBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnGetOtpCode, @NonNull Button btnSubmit, @NonNull HeaderLoginView header,
      @NonNull ImageView ivChevronDown, @NonNull EditText otpCode, @NonNull TextView tvAgreement,
      @NonNull TextView tvOptCodeError, @NonNull TextView tvOtpCountdown,
      @NonNull TextView tvRegisterMethod, @NonNull AccountEditTextView viewAccountSet,
      @NonNull LinearLayout viewOptCodeError, @NonNull CreatePasswordView viewPassword,
      @NonNull ConstraintLayout viewRegisterSet) {
    this.rootView = rootView;
    this.btnGetOtpCode = btnGetOtpCode;
    this.btnSubmit = btnSubmit;
    this.header = header;
    this.ivChevronDown = ivChevronDown;
    this.otpCode = otpCode;
    this.tvAgreement = tvAgreement;
    this.tvOptCodeError = tvOptCodeError;
    this.tvOtpCountdown = tvOtpCountdown;
    this.tvRegisterMethod = tvRegisterMethod;
    this.viewAccountSet = viewAccountSet;
    this.viewOptCodeError = viewOptCodeError;
    this.viewPassword = viewPassword;
    this.viewRegisterSet = viewRegisterSet;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRegisterHealthplusBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no parent-derived layout params and is left
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRegisterHealthplusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view the layout root rather than the parent. The parent,
    // when given, still provides layout params, and attachToParent true needs it non-null for
    // addView.
    View root = inflater.inflate(R.layout.fragment_register_healthplus, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRegisterHealthplusBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    // The thirteen lookups run in the order of the fields; the first null breaks here with id
    // still naming that view.
    missingId: {
      id = R.id.btn_get_otp_code;
      Button btnGetOtpCode = ViewBindings.findChildViewById(rootView, id);
      if (btnGetOtpCode == null) {
        break missingId;
      }

      id = R.id.btn_submit;
      Button btnSubmit = ViewBindings.findChildViewById(rootView, id);
      if (btnSubmit == null) {
        break missingId;
      }

      id = R.id.header;
      HeaderLoginView header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.iv_chevron_down;
      ImageView ivChevronDown = ViewBindings.findChildViewById(rootView, id);
      if (ivChevronDown == null) {
        break missingId;
      }

      id = R.id.otp_code;
      EditText otpCode = ViewBindings.findChildViewById(rootView, id);
      if (otpCode == null) {
        break missingId;
      }

      id = R.id.tv_agreement;
      TextView tvAgreement = ViewBindings.findChildViewById(rootView, id);
      if (tvAgreement == null) {
        break missingId;
      }

      id = R.id.tv_opt_code_error;
      TextView tvOptCodeError = ViewBindings.findChildViewById(rootView, id);
      if (tvOptCodeError == null) {
        break missingId;
      }

      id = R.id.tv_otp_countdown;
      TextView tvOtpCountdown = ViewBindings.findChildViewById(rootView, id);
      if (tvOtpCountdown == null) {
        break missingId;
      }

      id = R.id.tv_register_method;
      TextView tvRegisterMethod = ViewBindings.findChildViewById(rootView, id);
      if (tvRegisterMethod == null) {
        break missingId;
      }

      id = R.id.view_account_set;
      AccountEditTextView viewAccountSet = ViewBindings.findChildViewById(rootView, id);
      if (viewAccountSet == null) {
        break missingId;
      }

      id = R.id.view_opt_code_error;
      LinearLayout viewOptCodeError = ViewBindings.findChildViewById(rootView, id);
      if (viewOptCodeError == null) {
        break missingId;
      }

      id = R.id.view_password;
      CreatePasswordView viewPassword = ViewBindings.findChildViewById(rootView, id);
      if (viewPassword == null) {
        break missingId;
      }

      id = R.id.view_register_set;
      ConstraintLayout viewRegisterSet = ViewBindings.findChildViewById(rootView, id);
      if (viewRegisterSet == null) {
        break missingId;
      }

      // This cast requires the layout root to be a LinearLayout, unlike the ConstraintLayout roots
      // of the other bindings in this package.
      return new FragmentRegisterHealthplusBinding((LinearLayout) rootView, btnGetOtpCode, btnSubmit,
          header, ivChevronDown, otpCode, tvAgreement, tvOptCodeError, tvOtpCountdown,
          tvRegisterMethod, viewAccountSet, viewOptCodeError, viewPassword, viewRegisterSet);
    }
    // Example: if otp_code is missing, the four lookups before it succeed, the fifth breaks with
    // id = R.id.otp_code, and the message names that resource in package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
