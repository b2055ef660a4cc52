/*
 * Binds activity_main, which holds one nested binding. bind finds the included header view and
 * wraps it with Header5gBinding.bind, so callers reach the header's views through the header field
 * instead of looking them up by id.
 */
package com.drarevex.telemedicinepatient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarevex.telemedicinepatient.R;

/**
 * Views of activity_main (the older MainActivity shell). Only the included header is bound; the
 * activity looks up nav_view and the fragment containers by id.
 */
public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Header5gBinding header;

  private ActivityMainBinding(@NonNull RelativeLayout rootView, @NonNull Header5gBinding header) {
    this.rootView = rootView;
    this.header = header;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is added to the parent only after inflation, so bind sees the layout root. parent
    // must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The header is first fetched as a plain View because the next step turns it into its own
      // binding rather than using it directly.
      id = R.id.header;
      View header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }
      // Nested binding of the included layout. Any checks for its inner views happen inside
      // Header5gBinding.bind, not here.
      Header5gBinding binding_header = Header5gBinding.bind(header);

      // The cast requires a RelativeLayout root; a different root type throws ClassCastException
      // instead of the missing-id error.
      return new ActivityMainBinding((RelativeLayout) rootView, binding_header);
    }
    // Reached only after a break. id still holds R.id.header, so the message names the include
    // that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
