/*
 * Gives typed, non-null access to the five views of R.layout.layout_health_connect_authorized
 * under a ConstraintLayout root: a ConstraintLayout child, two TextViews, an ImageView and a plain
 * View. inflate builds the layout and defers to bind, and bind may also be called on a root
 * inflated elsewhere. bind throws if any of the five ids is missing, so a returned binding holds
 * all of them.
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

public final class LayoutHealthConnectAuthorizedBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout authorizedButton;

  @NonNull
  public final TextView header;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final View line;

  @NonNull
  public final TextView status;

  private LayoutHealthConnectAuthorizedBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout authorizedButton, @NonNull TextView header,
      @NonNull ImageView icon, @NonNull View line, @NonNull TextView status) {
    this.rootView = rootView;
    this.authorizedButton = authorizedButton;
    this.header = header;
    this.icon = icon;
    this.line = line;
    this.status = status;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutHealthConnectAuthorizedBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container until one is
    // added.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutHealthConnectAuthorizedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. With attachToParent true the root is added
    // afterwards, which needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_health_connect_authorized, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutHealthConnectAuthorizedBinding bind(@NonNull View rootView) {
    // Each failed lookup leaves the block with the id of the missing view.
    int id;
    missingId: {
      // Lookups run in declaration order and stop at the first missing id, so a layout lacking
      // both header and status reports only header.
      id = R.id.authorized_button;
      ConstraintLayout authorizedButton = ViewBindings.findChildViewById(rootView, id);
      if (authorizedButton == null) {
        break missingId;
      }

      id = R.id.header;
      TextView header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.line;
      View line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

      id = R.id.status;
      TextView status = ViewBindings.findChildViewById(rootView, id);
      if (status == null) {
        break missingId;
      }

      // The root is cast without a check, so binding a root of another view type throws
      // ClassCastException.
      return new LayoutHealthConnectAuthorizedBinding((ConstraintLayout) rootView,
          authorizedButton, header, icon, line, status);
    }
    // getResourceName turns the stored int back into a readable resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
