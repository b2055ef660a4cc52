/*
 * Binds dialog_login_sso. inflate creates the bottom sheet and passes its root to bind. bind
 * resolves the close button, the sheet container and the app's CustomWebView in that order. If any
 * of them is absent, bind throws a NullPointerException naming its id; otherwise it returns a
 * holder whose root is the CoordinatorLayout.
 */
package com.drarevex.telemedicinepatient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarevex.telemedicinepatient.R;
import com.drarevex.telemedicinepatient.ui.webview.CustomWebView;

/**
 * Views of dialog_login_sso. All fields are non-null after bind.
 */
public final class DialogLoginSsoBinding implements ViewBinding {
  /**
   * The private root is returned by getRoot as a CoordinatorLayout.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final Button closeButton;

  @NonNull
  public final ConstraintLayout standardBottomSheet;

  @NonNull
  public final CustomWebView webView;

  private DialogLoginSsoBinding(@NonNull CoordinatorLayout rootView, @NonNull Button closeButton, @NonNull ConstraintLayout standardBottomSheet, @NonNull CustomWebView webView) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.standardBottomSheet = standardBottomSheet;
    this.webView = webView;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogLoginSsoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogLoginSsoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation leaves the view unattached and adds it afterwards, so bind receives the sheet
    // root. attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.dialog_login_sso, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogLoginSsoBinding bind(@NonNull View rootView) {
    // id marks the lookup in progress, so a break leaves it naming the view that was not found.
    int id;
    missingId: {
      id = R.id.closeButton;
      Button closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      // This id is spelled standard_bottom_sheet, while the field and the close button use
      // camelCase, so the layout must declare the sheet under this exact name.
      id = R.id.standard_bottom_sheet;
      ConstraintLayout standardBottomSheet = ViewBindings.findChildViewById(rootView, id);
      if (standardBottomSheet == null) {
        break missingId;
      }

      id = R.id.webView;
      // The generic return of findChildViewById yields CustomWebView directly; a plain WebView
      // under this id would fail at this assignment.
      CustomWebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      // The cast requires a CoordinatorLayout root; another type throws ClassCastException.
      return new DialogLoginSsoBinding((CoordinatorLayout) rootView, closeButton, standardBottomSheet, webView);
    }
    // Only the first missing id in lookup order reaches this message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
