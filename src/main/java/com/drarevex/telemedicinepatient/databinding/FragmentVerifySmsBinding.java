/*
 * Binds the SMS verification layout: a resend label, a code entry field of the app's
 * CustomEditText type and a submit button. Instances exist only through bind, reached directly or
 * via either inflate overload. bind makes sure all three fields are non-null before it returns.
 */
package com.drarevex.telemedicinepatient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.drarevex.telemedicinepatient.R;
import com.drarevex.telemedicinepatient.ui.element.CustomEditText;

public final class FragmentVerifySmsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Declared as TextView, so the element carrying resend_code_button must be a TextView or a
   * subclass. Any other type makes the lookup's implicit cast throw ClassCastException.
   */
  @NonNull
  public final TextView resendCodeButton;

  @NonNull
  public final CustomEditText verifyCode;

  @NonNull
  public final Button verifyCodeButton;

  private FragmentVerifySmsBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView resendCodeButton, @NonNull CustomEditText verifyCode,
      @NonNull Button verifyCodeButton) {
    this.rootView = rootView;
    this.resendCodeButton = resendCodeButton;
    this.verifyCode = verifyCode;
    this.verifyCodeButton = verifyCodeButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentVerifySmsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentVerifySmsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the call returns the layout root itself. If attachToParent is
    // true, parent must be non-null for the addView below.
    View root = inflater.inflate(R.layout.fragment_verify_sms, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentVerifySmsBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; a missing one breaks out with its id.
    int id;
    missingId: {
      id = R.id.resend_code_button;
      TextView resendCodeButton = rootView.findViewById(id);
      if (resendCodeButton == null) {
        break missingId;
      }

      id = R.id.verify_code;
      // The element with id verify_code must be a CustomEditText or a subclass. A plain EditText
      // in the layout would fail the implicit cast.
      CustomEditText verifyCode = rootView.findViewById(id);
      if (verifyCode == null) {
        break missingId;
      }

      id = R.id.verify_code_button;
      Button verifyCodeButton = rootView.findViewById(id);
      if (verifyCodeButton == null) {
        break missingId;
      }

      return new FragmentVerifySmsBinding((ConstraintLayout) rootView, resendCodeButton, verifyCode,
          verifyCodeButton);
    }
    // For example, if only verify_code_button is absent, the first two lookups pass, the third
    // breaks out, and the message names verify_code_button.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
