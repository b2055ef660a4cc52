/*
 * Binds the fragment_bind_verify_code layout to typed fields for two buttons, a code input, a
 * header, three text views, an error container and a PasswordEditTextView. Its root is a
 * LinearLayout rather than the ConstraintLayout used by the other bindings here. inflate loads the
 * layout and calls bind, which resolves the nine views in a fixed order and throws a
 * NullPointerException naming the first missing ID.
 */
package com.drarevex.telemedicinepatient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarevex.telemedicinepatient.R;
import com.drarevex.telemedicinepatient.ui.custom.HeaderLoginView;
import com.drarevex.telemedicinepatient.ui.custom.password.PasswordEditTextView;

/**
 * Each field is assigned once by the private constructor and points into the tree returned by
 * getRoot.
 */
public final class FragmentBindVerifyCodeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnGetOtpCode;

  @NonNull
  public final Button btnSubmit;

  @NonNull
  public final EditText etOtpCode;

  @NonNull
  public final HeaderLoginView header;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvOptCodeError;

  @NonNull
  public final TextView tvOtpCountdown;

  /**
   * A LinearLayout under its own ID, separate from tvOptCodeError; bind requires both to exist.
   */
  @NonNull
  public final LinearLayout viewOptCodeError;

  @NonNull
  public final PasswordEditTextView viewPassword;

  private FragmentBindVerifyCodeBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnGetOtpCode, @NonNull Button btnSubmit, @NonNull EditText etOtpCode,
      @NonNull HeaderLoginView header, @NonNull TextView tvContent, @NonNull TextView tvOptCodeError,
      @NonNull TextView tvOtpCountdown, @NonNull LinearLayout viewOptCodeError,
      @NonNull PasswordEditTextView viewPassword) {
    this.rootView = rootView;
    this.btnGetOtpCode = btnGetOtpCode;
    this.btnSubmit = btnSubmit;
    this.etOtpCode = etOtpCode;
    this.header = header;
    this.tvContent = tvContent;
    this.tvOptCodeError = tvOptCodeError;
    this.tvOtpCountdown = tvOtpCountdown;
    this.viewOptCodeError = viewOptCodeError;
    this.viewPassword = viewPassword;
  }

  /**
   * Returns LinearLayout, matching the root type that bind casts to.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBindVerifyCodeBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflate(inflater, null, false).
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBindVerifyCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the root; attaching happens below only when asked, and then
    // parent must be non-null.
    View root = inflater.inflate(R.layout.fragment_bind_verify_code, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBindVerifyCodeBinding bind(@NonNull View rootView) {
    int id;
    // A null from any of the nine lookups breaks out to the throw below with id left on the ID
    // that failed, for example R.id.et_otp_code when both buttons were found but the code input
    // was not.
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

      id = R.id.et_otp_code;
      EditText etOtpCode = ViewBindings.findChildViewById(rootView, id);
      if (etOtpCode == null) {
        break missingId;
      }

      id = R.id.header;
      HeaderLoginView header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.tv_content;
      TextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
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

      id = R.id.view_opt_code_error;
      LinearLayout viewOptCodeError = ViewBindings.findChildViewById(rootView, id);
      if (viewOptCodeError == null) {
        break missingId;
      }

      id = R.id.view_password;
      PasswordEditTextView viewPassword = ViewBindings.findChildViewById(rootView, id);
      if (viewPassword == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded. The cast throws ClassCastException if the layout
      // root is not a LinearLayout, so changing the root type in the layout means changing this
      // class to match.
      return new FragmentBindVerifyCodeBinding((LinearLayout) rootView, btnGetOtpCode, btnSubmit,
          etOtpCode, header, tvContent, tvOptCodeError, tvOtpCountdown, viewOptCodeError,
          viewPassword);
    }
    // getResourceName gives the full ID name for the message instead of the bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
