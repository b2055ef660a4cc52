/*
 * Wraps view_city_filter, a ConstraintLayout root with one TextView whose id is typeText. bind
 * throws if that TextView is absent.
 */
package com.drarevex.telemedicinepatient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarevex.telemedicinepatient.R;

/**
 * The city filter row of a result list.
 */
public final class ViewCityFilterBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView typeText;

  private ViewCityFilterBinding(@NonNull ConstraintLayout rootView, @NonNull TextView typeText) {
    this.rootView = rootView;
    this.typeText = typeText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewCityFilterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewCityFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is built against the parent's LayoutParams but not attached until the check below.
    View root = inflater.inflate(R.layout.view_city_filter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewCityFilterBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The layout element must use exactly the id typeText, the same name the field takes.
      id = R.id.typeText;
      TextView typeText = ViewBindings.findChildViewById(rootView, id);
      if (typeText == null) {
        break missingId;
      }

      // Reached only with typeText found; the root must also be a ConstraintLayout, or this cast
      // throws ClassCastException.
      return new ViewCityFilterBinding((ConstraintLayout) rootView, typeText);
    }
    // getResourceName converts the id to its full name, one ending in id/typeText in this case,
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
