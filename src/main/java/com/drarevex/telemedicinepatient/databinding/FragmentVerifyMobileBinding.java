/*
 * Binds the fragment_verify_mobile layout, exposing the OTP entry field, the confirm and resend
 * buttons, the header, the title and content text, an expandable tip box, a progress bar and
 * several grouping containers. The inflate overloads produce the view tree, and bind resolves
 * thirteen children by id, in the order the fields are declared, before building the binding. Any
 * absent child aborts the lookup with an exception that names it. Because the layout contains a
 * child whose id is rootView, the outermost view is kept under a separate private field, and
 * getRoot returns that field rather than the public rootView child.
 */
package com.drarevex.telemedicinepatient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarevex.telemedicinepatient.R;
import com.drarevex.telemedicinepatient.ui.custom.ExpandableBoxView;
import com.drarevex.telemedicinepatient.ui.custom.HeaderLoginView;

public final class FragmentVerifyMobileBinding implements ViewBinding {
  /**
   * The view passed to bind and returned by getRoot; it is distinct from the public rootView field
   * below.
   */
  @NonNull
  private final ConstraintLayout rootLayout;

  @NonNull
  public final ConstraintLayout cardVerify;

  @NonNull
  public final Button confirmButton;

  @NonNull
  public final TextView content;

  @NonNull
  public final HeaderLoginView header;

  @NonNull
  public final EditText otpCode;

  @NonNull
  public final ConstraintLayout otpCodeSet;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final Button resendButton;

  /**
   * A descendant carrying the id rootView, not the binding's root; code that wants the outermost
   * view must call getRoot instead.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ExpandableBoxView tip;

  @NonNull
  public final ConstraintLayout tipSet;

  @NonNull
  public final TextView title;

  @NonNull
  public final ConstraintLayout verifySet;

  private FragmentVerifyMobileBinding(@NonNull ConstraintLayout rootLayout,
      @NonNull ConstraintLayout cardVerify, @NonNull Button confirmButton,
      @NonNull TextView content, @NonNull HeaderLoginView header, @NonNull EditText otpCode,
      @NonNull ConstraintLayout otpCodeSet, @NonNull ProgressBar progressBar,
      @NonNull Button resendButton, @NonNull ConstraintLayout rootView,
      @NonNull ExpandableBoxView tip, @NonNull ConstraintLayout tipSet, @NonNull TextView title,
      @NonNull ConstraintLayout verifySet) {
    this.rootLayout = rootLayout;
    this.cardVerify = cardVerify;
    this.confirmButton = confirmButton;
    this.content = content;
    this.header = header;
    this.otpCode = otpCode;
    this.otpCodeSet = otpCodeSet;
    this.progressBar = progressBar;
    this.resendButton = resendButton;
    this.rootView = rootView;
    this.tip = tip;
    this.tipSet = tipSet;
    this.title = title;
    this.verifySet = verifySet;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static FragmentVerifyMobileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentVerifyMobileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated detached and added afterwards, so the returned root is always the
    // inflated layout, not parent. Calling with attachToParent true and a null parent fails at
    // addView.
    View root = inflater.inflate(R.layout.fragment_verify_mobile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentVerifyMobileBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.card_verify;
      ConstraintLayout cardVerify = ViewBindings.findChildViewById(rootView, id);
      if (cardVerify == null) {
        break missingId;
      }

      id = R.id.confirm_button;
      Button confirmButton = ViewBindings.findChildViewById(rootView, id);
      if (confirmButton == null) {
        break missingId;
      }

      id = R.id.content;
      TextView content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.header;
      HeaderLoginView header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.otp_code;
      EditText otpCode = ViewBindings.findChildViewById(rootView, id);
      if (otpCode == null) {
        break missingId;
      }

      id = R.id.otp_code_set;
      ConstraintLayout otpCodeSet = ViewBindings.findChildViewById(rootView, id);
      if (otpCodeSet == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.resend_button;
      Button resendButton = ViewBindings.findChildViewById(rootView, id);
      if (resendButton == null) {
        break missingId;
      }

      // ViewBindings.findChildViewById skips the view it is given and searches only its children,
      // so this finds the inner rootView container even though the root itself is passed in. The
      // local is named rootView_ because the parameter already uses the name rootView.
      id = R.id.rootView;
      ConstraintLayout rootView_ = ViewBindings.findChildViewById(rootView, id);
      if (rootView_ == null) {
        break missingId;
      }

      id = R.id.tip;
      ExpandableBoxView tip = ViewBindings.findChildViewById(rootView, id);
      if (tip == null) {
        break missingId;
      }

      id = R.id.tip_set;
      ConstraintLayout tipSet = ViewBindings.findChildViewById(rootView, id);
      if (tipSet == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.verify_set;
      ConstraintLayout verifySet = ViewBindings.findChildViewById(rootView, id);
      if (verifySet == null) {
        break missingId;
      }

      // The parameter, cast to ConstraintLayout, becomes rootLayout, while rootView_ fills the
      // public rootView field; swapping the two would make getRoot return the inner container.
      return new FragmentVerifyMobileBinding((ConstraintLayout) rootView, cardVerify, confirmButton,
          content, header, otpCode, otpCodeSet, progressBar, resendButton, rootView_, tip, tipSet,
          title, verifySet);
    }
    // If otp_code is the first id absent, id still holds R.id.otp_code here, and the message is
    // Missing required view with ID: followed by the package-qualified name ending in id/otp_code.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
