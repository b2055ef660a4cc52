/*
 * Wraps the dialog_rating_app layout: a ConstraintLayout root holding an inner background layout,
 * a negative and a positive button, and a RatingBar. The inflate overloads and bind share one
 * path. Inflation yields a root view, and bind resolves the four children by id and either returns
 * a complete binding or throws for the first id it cannot find.
 */
package com.drarevex.telemedicinepatient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RatingBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarevex.telemedicinepatient.R;

/**
 * Rating survey dialog after a video visit.
 */
public final class DialogRatingAppBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A second ConstraintLayout inside the root, bound by its own id; it is a different view from
   * rootView even though both have the same type.
   */
  @NonNull
  public final ConstraintLayout background;

  @NonNull
  public final Button negativeButton;

  @NonNull
  public final Button positiveButton;

  @NonNull
  public final RatingBar ratingBar;

  private DialogRatingAppBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout background, @NonNull Button negativeButton, @NonNull Button positiveButton, @NonNull RatingBar ratingBar) {
    this.rootView = rootView;
    this.background = background;
    this.negativeButton = negativeButton;
    this.positiveButton = positiveButton;
    this.ratingBar = ratingBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogRatingAppBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogRatingAppBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent without attaching keeps the returned view the layout root,
    // which is what bind expects. Calling with attachToParent true and no parent throws at
    // addView.
    View root = inflater.inflate(R.layout.dialog_rating_app, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogRatingAppBinding bind(@NonNull View rootView) {
    int id;
    // Order of checks is background, negativeButton, positiveButton, ratingBar. When a lookup
    // returns null the break leaves id set to that view's id, which the failure path turns into a
    // name.
    missingId: {
      id = R.id.background;
      ConstraintLayout background = ViewBindings.findChildViewById(rootView, id);
      if (background == null) {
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

      id = R.id.ratingBar;
      RatingBar ratingBar = ViewBindings.findChildViewById(rootView, id);
      if (ratingBar == null) {
        break missingId;
      }

      // Only reached when none of the four lookups broke out. The root is cast to
      // ConstraintLayout, so a root of another type throws ClassCastException here.
      return new DialogRatingAppBinding((ConstraintLayout) rootView, background, negativeButton, positiveButton, ratingBar);
    }
    // For a layout without ratingBar, id equals R.id.ratingBar and its resource name is appended
    // to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
