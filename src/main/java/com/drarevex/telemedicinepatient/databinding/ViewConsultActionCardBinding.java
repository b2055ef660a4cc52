/*
 * Gives typed access to the button, main image, title and subtitle text views inside the
 * view_consult_action_card layout. inflate builds the tree and delegates to bind, which finds the
 * four children and returns an immutable binding once all are present. A missing child or a
 * non-ConstraintLayout root makes bind throw, so a returned instance always has every field set.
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

public final class ViewConsultActionCardBinding implements ViewBinding {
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

  private ViewConsultActionCardBinding(@NonNull ConstraintLayout rootView, @NonNull Button button,
      @NonNull ImageView mainImage, @NonNull TextView subTitleText, @NonNull TextView titleText) {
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
  public static ViewConsultActionCardBinding inflate(@NonNull LayoutInflater inflater) {
    // Overload for a detached card: no parent is given, so no layout params come from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewConsultActionCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_consult_action_card, parent, false);
    // With attachToParent true the root is appended to the parent through addView; a null parent
    // here throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewConsultActionCardBinding bind(@NonNull View rootView) {
    // A missing child breaks out of the block; its ID is then reported.
    int id;
    // Lookup order is button, mainImage, subTitleText, titleText; the first one that comes back
    // null ends the block and is the one reported.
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

      // bind can also wrap a tree inflated elsewhere, as long as its root is a ConstraintLayout
      // holding these four IDs.
      return new ViewConsultActionCardBinding((ConstraintLayout) rootView, button, mainImage,
          subTitleText, titleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
