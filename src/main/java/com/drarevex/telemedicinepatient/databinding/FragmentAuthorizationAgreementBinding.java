/*
 * Binds the fragment_authorization_agreement layout, which holds a web view, a checkbox, two
 * buttons, an image, a card and a progress bar, to final typed fields. inflate loads the layout
 * and delegates to bind. bind resolves the seven views in a fixed order and either returns a
 * complete instance or throws naming the first missing ID.
 */
package com.drarevex.telemedicinepatient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarevex.telemedicinepatient.R;
import com.drarevex.telemedicinepatient.ui.webview.CustomWebView;

/**
 * Each public field is set once in the private constructor and points into the tree returned by
 * getRoot.
 */
public final class FragmentAuthorizationAgreementBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final CheckBox checkbox;

  @NonNull
  public final ImageView image;

  @NonNull
  public final Button negativeButton;

  @NonNull
  public final Button positiveButton;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * Typed as the app's CustomWebView, so if the layout puts another view class under this ID, bind
   * fails with ClassCastException rather than the missing-ID error.
   */
  @NonNull
  public final CustomWebView webView;

  private FragmentAuthorizationAgreementBinding(@NonNull ConstraintLayout rootView,
      @NonNull CardView cardView, @NonNull CheckBox checkbox, @NonNull ImageView image,
      @NonNull Button negativeButton, @NonNull Button positiveButton,
      @NonNull ProgressBar progressBar, @NonNull CustomWebView webView) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.checkbox = checkbox;
    this.image = image;
    this.negativeButton = negativeButton;
    this.positiveButton = positiveButton;
    this.progressBar = progressBar;
    this.webView = webView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAuthorizationAgreementBinding inflate(@NonNull LayoutInflater inflater) {
    // Creates a detached tree with no parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAuthorizationAgreementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so layout parameters come from parent while attaching stays under
    // attachToParent; parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_authorization_agreement, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAuthorizationAgreementBinding bind(@NonNull View rootView) {
    int id;
    // A null lookup breaks out of this block to the error path with id still set to the ID that
    // failed, for example R.id.checkbox if cardView was found but checkbox was not.
    missingId: {
      id = R.id.cardView;
      CardView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.checkbox;
      CheckBox checkbox = ViewBindings.findChildViewById(rootView, id);
      if (checkbox == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.negativeButton;
      Button negativeButton = ViewBindings.findChildViewById(rootView, id);
      if (negativeButton == null) {
        break missingId;
      }

      id = R.id.positiveButton;
      Button positiveButton = ViewBindings.findChildViewById(rootView, id);
      if (positiveButton == null) {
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

      // The cast assumes the layout root is a ConstraintLayout.
      return new FragmentAuthorizationAgreementBinding((ConstraintLayout) rootView, cardView,
          checkbox, image, negativeButton, positiveButton, progressBar, webView);
    }
    // Resolves the failing ID to its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
