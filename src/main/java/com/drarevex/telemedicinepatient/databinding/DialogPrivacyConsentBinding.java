/*
 * Holds typed references to the views of the dialog_privacy_consent layout: a text, a button, a
 * checkbox, a header, a progress bar and a web view under a ConstraintLayout root. Both inflate
 * methods end in bind, which also accepts a view that was inflated elsewhere. The binding is built
 * only when all six children are found by id. Its fields are final and set once in the private
 * constructor, so a binding stays tied to the one view tree it was made from.
 */
package com.drarevex.telemedicinepatient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarevex.telemedicinepatient.R;
import com.drarevex.telemedicinepatient.ui.custom.HeaderHomeView;
import com.drarevex.telemedicinepatient.ui.webview.CustomWebView;

/**
 * Family-card privacy terms (web page) and the consent that enables the button.
 */
public final class DialogPrivacyConsentBinding implements ViewBinding {
  /**
   * Exposed only through getRoot, so callers add or show the whole tree rather than one of its
   * children.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView agree;

  @NonNull
  public final Button button;

  @NonNull
  public final CheckBox checkbox;

  @NonNull
  public final HeaderHomeView header;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final CustomWebView webView;

  private DialogPrivacyConsentBinding(@NonNull ConstraintLayout rootView, @NonNull TextView agree, @NonNull Button button, @NonNull CheckBox checkbox, @NonNull HeaderHomeView header, @NonNull ProgressBar progressBar, @NonNull CustomWebView webView) {
    this.rootView = rootView;
    this.agree = agree;
    this.button = button;
    this.checkbox = checkbox;
    this.header = header;
    this.progressBar = progressBar;
    this.webView = webView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPrivacyConsentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPrivacyConsentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attachToParent false so it can supply layout params while the
    // inflater still returns the layout root itself. With true, the parent would be returned and
    // bind would read the wrong view. A true attachToParent needs a non-null parent, because
    // addView is called on it.
    View root = inflater.inflate(R.layout.dialog_privacy_consent, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPrivacyConsentBinding bind(@NonNull View rootView) {
    // id always holds the id of the lookup in progress, so after a break it names the first
    // missing view. Lookups run in field order: agree, button, checkbox, header, progressBar,
    // webView. The first failure skips the rest.
    int id;
    missingId: {
      id = R.id.agree;
      TextView agree = ViewBindings.findChildViewById(rootView, id);
      if (agree == null) {
        break missingId;
      }

      id = R.id.button;
      Button button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = R.id.checkbox;
      CheckBox checkbox = ViewBindings.findChildViewById(rootView, id);
      if (checkbox == null) {
        break missingId;
      }

      id = R.id.header;
      HeaderHomeView header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.webView;
      CustomWebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      // The cast succeeds only when the given root really is a ConstraintLayout; any other root
      // type fails here with a ClassCastException instead of the missing-view error.
      return new DialogPrivacyConsentBinding((ConstraintLayout) rootView, agree, button, checkbox, header, progressBar, webView);
    }
    // If the layout lacks the checkbox, id is R.id.checkbox here and the message ends with its
    // full resource name in package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
