/*
 * Binds a header layout whose root is a RelativeLayout holding two image views, icon and inform.
 * bind resolves both ids under the root in that order. If either is absent, it throws
 * NullPointerException with the resource name of the first absent one; otherwise it wraps the root
 * and both images in a new instance.
 */
package com.drarevex.telemedicinepatient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.drarevex.telemedicinepatient.R;

public final class Header5gBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final ImageView inform;

  private Header5gBinding(@NonNull RelativeLayout rootView, @NonNull ImageView icon,
      @NonNull ImageView inform) {
    this.rootView = rootView;
    this.icon = icon;
    this.inform = inform;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static Header5gBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Header5gBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Fixing attachToRoot at false keeps the return value as the header's own root. A true
    // attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.header_5g, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Header5gBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; a missing one breaks out with its id.
    int id;
    missingId: {
      id = R.id.icon;
      ImageView icon = rootView.findViewById(id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.inform;
      ImageView inform = rootView.findViewById(id);
      if (inform == null) {
        break missingId;
      }

      // The root must be a RelativeLayout here, unlike the ConstraintLayout roots of the fragment
      // bindings; any other type throws ClassCastException.
      return new Header5gBinding((RelativeLayout) rootView, icon, inform);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
