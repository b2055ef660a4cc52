/*
 * Gives typed access to the five child views of R.layout.fragment_full_message: an image, two
 * buttons and two text views. bind finds them in alphabetical order of field name and stops at the
 * first missing one, so a binding is either complete or never created.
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

/**
 * Full-screen result message (success, cancel, payment fail, pending payment) with two buttons.
 */
public final class FragmentFullMessageBinding implements ViewBinding {
  /**
   * Kept private and returned by getRoot; the five public fields are views inside this root, found
   * by bind.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView image;

  @NonNull
  public final Button negativeButton;

  @NonNull
  public final Button positiveButton;

  @NonNull
  public final TextView subTitleText;

  @NonNull
  public final TextView titleText;

  /**
   * Private so that a binding can only come from bind, after all five lookups succeeded.
   */
  private FragmentFullMessageBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView image, @NonNull Button negativeButton, @NonNull Button positiveButton, @NonNull TextView subTitleText, @NonNull TextView titleText) {
    this.rootView = rootView;
    this.image = image;
    this.negativeButton = negativeButton;
    this.positiveButton = positiveButton;
    this.subTitleText = subTitleText;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFullMessageBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing no parent means the root's layout_ attributes in the XML are not turned into layout
    // params; the three-argument form is needed when the parent is known.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFullMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_full_message, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFullMessageBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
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

      // positiveButton and negativeButton are separate IDs; swapping them in the layout would swap
      // the fields without any error here, since both are Button.
      id = R.id.positiveButton;
      Button positiveButton = ViewBindings.findChildViewById(rootView, id);
      if (positiveButton == null) {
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

      return new FragmentFullMessageBinding((ConstraintLayout) rootView, image, negativeButton, positiveButton, subTitleText, titleText);
    }
    // A missing view ends in NullPointerException rather than a null binding, so callers need no
    // null check on the result.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
