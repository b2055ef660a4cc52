/*
 * Binds view_header_back, finding a TextView backButton and an ImageView notificationButton under
 * its ConstraintLayout root. inflate either leaves the root detached or adds it to the given
 * parent, then calls bind. bind alone can wrap a root already in the view tree.
 */
package com.drarevex.telemedicinepatient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarevex.telemedicinepatient.R;

/**
 * Holds the views of view_header_back, inflated by HeaderBackView. bind fails on the first
 * missing child, looked up in alphabetical order.
 */
public final class ViewHeaderBackBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed TextView, so the layout element with id back_button must be a TextView or a subclass of
   * it.
   */
  @NonNull
  public final TextView backButton;

  @NonNull
  public final ImageView notificationButton;

  private ViewHeaderBackBinding(@NonNull ConstraintLayout rootView, @NonNull TextView backButton,
      @NonNull ImageView notificationButton) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.notificationButton = notificationButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewHeaderBackBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewHeaderBackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the layout's own root, which is what bind needs;
    // attaching happens on the next lines.
    View root = inflater.inflate(R.layout.view_header_back, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewHeaderBackBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // back_button is checked before notification_button; if both are missing, only back_button
      // appears in the error.
      id = R.id.back_button;
      TextView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.notification_button;
      ImageView notificationButton = ViewBindings.findChildViewById(rootView, id);
      if (notificationButton == null) {
        break missingId;
      }

      return new ViewHeaderBackBinding((ConstraintLayout) rootView, backButton, notificationButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Reports the absence as a NullPointerException, with the resource name appended to a fixed
    // prefix.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
