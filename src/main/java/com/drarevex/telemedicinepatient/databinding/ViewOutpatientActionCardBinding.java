/*
 * Wraps the action card layout in one object with a typed field per view. The layout is a
 * ConstraintLayout root holding a Button, an ImageView and title and subtitle TextViews. Both
 * inflate overloads inflate the layout and hand the root to bind. bind looks up the four children
 * by id and builds the binding, or throws a NullPointerException naming the first id not found.
 */
package com.drarevex.telemedicinepatient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarevex.telemedicinepatient.R;

public final class ViewOutpatientActionCardBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button button;

  @NonNull
  public final ImageView mainImage;

  @NonNull
  public final TextView subTitleText;

  @NonNull
  public final TextView titleText;

  private ViewOutpatientActionCardBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button button, @NonNull ImageView mainImage, @NonNull TextView subTitleText,
      @NonNull TextView titleText) {
    this.rootView = rootView;
    this.button = button;
    this.mainImage = mainImage;
    this.subTitleText = subTitleText;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewOutpatientActionCardBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating detached, with no parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewOutpatientActionCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not forwarded here, so the inflater returns the card root itself.
    // Attaching, if asked for, happens in the next step with parent.addView.
    View root = inflater.inflate(R.layout.view_outpatient_action_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewOutpatientActionCardBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order button, mainImage, subTitleText, titleText. If both subTitleText
    // and titleText were absent, the error would name subTitleText, because the block is left at
    // the first failure.
    missingId: {
      id = R.id.button;
      Button button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = R.id.mainImage;
      ImageView mainImage = ViewBindings.findChildViewById(rootView, id);
      if (mainImage == null) {
        break missingId;
      }

      id = R.id.subTitleText;
      TextView subTitleText = ViewBindings.findChildViewById(rootView, id);
      if (subTitleText == null) {
        break missingId;
      }

      id = R.id.titleText;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // The cast assumes the bound view is a ConstraintLayout. Any other root type fails with
      // ClassCastException, and only after all four children were found.
      return new ViewOutpatientActionCardBinding((ConstraintLayout) rootView, button, mainImage,
          subTitleText, titleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
