/*
 * Binds the web_fragment layout, whose root must be a ConstraintLayout, to a back ImageView, two
 * TextViews, a WebView and a RelativeLayout. Both inflate overloads end in bind, which finds the
 * five children in order. It constructs the binding only when all are present, and otherwise
 * throws naming the first absent one.
 */
package com.drarevex.telemedicinepatient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.drarevex.telemedicinepatient.R;

public final class WebFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView back;

  @NonNull
  public final TextView progressBarTitle;

  @NonNull
  public final TextView title;

  /**
   * The WebView is typed as such, so bind fails with a ClassCastException if the web ID belongs to
   * a different kind of view.
   */
  @NonNull
  public final WebView web;

  @NonNull
  public final RelativeLayout webviewLoading;

  /**
   * The constructor is private, so instances come only from bind, with all five views already
   * checked as non-null.
   */
  private WebFragmentBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView back,
      @NonNull TextView progressBarTitle, @NonNull TextView title, @NonNull WebView web,
      @NonNull RelativeLayout webviewLoading) {
    this.rootView = rootView;
    this.back = back;
    this.progressBarTitle = progressBarTitle;
    this.title = title;
    this.web = web;
    this.webviewLoading = webviewLoading;
  }

  @NonNull
  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WebFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is passed, so the root stays detached and has no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WebFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attach set to false, the inflater returns the layout's root for bind. The parent only
    // supplies layout params until addView attaches the root, which needs a non-null parent.
    View root = inflater.inflate(R.layout.web_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WebFragmentBinding bind(@NonNull View rootView) {
    // Each ID is recorded before its lookup so a missing view can be reported by name.
    int id;
    // A null lookup breaks past the return, and id names that view for the exception. For example,
    // if back is found but progress_bar_title is missing, the message names progress_bar_title.
    missingId: {
      id = R.id.back;
      ImageView back = rootView.findViewById(id);
      if (back == null) {
        break missingId;
      }

      id = R.id.progress_bar_title;
      TextView progressBarTitle = rootView.findViewById(id);
      if (progressBarTitle == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      id = R.id.web;
      WebView web = rootView.findViewById(id);
      if (web == null) {
        break missingId;
      }

      id = R.id.webview_loading;
      RelativeLayout webviewLoading = rootView.findViewById(id);
      if (webviewLoading == null) {
        break missingId;
      }

      // The cast runs after all five lookups and throws a ClassCastException if the root is not a
      // ConstraintLayout.
      return new WebFragmentBinding((ConstraintLayout) rootView, back, progressBarTitle, title, web,
          webviewLoading);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
