/*
 * Binds the rich text layout, whose ConstraintLayout root holds an emptyText TextView and a
 * WebView. Both inflate overloads inflate the layout and hand the root to bind. bind looks up the
 * two children by id and returns the binding, or throws a NullPointerException naming the first
 * missing id.
 */
package com.drarevex.telemedicinepatient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarevex.telemedicinepatient.R;

public final class ViewRichTextBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView emptyText;

  @NonNull
  public final WebView webView;

  private ViewRichTextBinding(@NonNull ConstraintLayout rootView, @NonNull TextView emptyText,
      @NonNull WebView webView) {
    this.rootView = rootView;
    this.emptyText = emptyText;
    this.webView = webView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewRichTextBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, without a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewRichTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not forwarded, so the inflater returns the layout root; when asked,
    // attaching follows below.
    View root = inflater.inflate(R.layout.view_rich_text, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null or this throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewRichTextBinding bind(@NonNull View rootView) {
    int id;
    // emptyText is searched first. If it is absent, the webView lookup is skipped and the error
    // names emptyText, even when webView is missing too.
    missingId: {
      id = R.id.emptyText;
      TextView emptyText = ViewBindings.findChildViewById(rootView, id);
      if (emptyText == null) {
        break missingId;
      }

      id = R.id.webView;
      WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      // The bound view must be a ConstraintLayout; otherwise this cast throws ClassCastException
      // after both children were found.
      return new ViewRichTextBinding((ConstraintLayout) rootView, emptyText, webView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
