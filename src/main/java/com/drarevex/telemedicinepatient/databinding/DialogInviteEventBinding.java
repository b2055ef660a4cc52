/*
 * Binds the dialog_invite_event layout, whose root is a CoordinatorLayout, to seven public final
 * child-view fields. inflate builds the tree and passes its root to bind. bind finds each child by
 * id in a fixed order and throws NullPointerException naming the first missing one; otherwise it
 * wraps them all in a new binding.
 */
package com.drarevex.telemedicinepatient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarevex.telemedicinepatient.R;

public final class DialogInviteEventBinding implements ViewBinding {
  /**
   * The root is a CoordinatorLayout, unlike the ConstraintLayout roots of the other dialog
   * bindings, so getRoot and the cast in bind use that type.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * A ConstraintLayout found by id under the root, not the root itself.
   */
  @NonNull
  public final ConstraintLayout background;

  /**
   * checkbox and checkboxText are separate views, and the binding does not tie the label to the
   * CheckBox state.
   */
  @NonNull
  public final CheckBox checkbox;

  @NonNull
  public final TextView checkboxText;

  @NonNull
  public final Button confirmButton;

  @NonNull
  public final ImageView image;

  @NonNull
  public final Button skipButton;

  @NonNull
  public final TextView title;

  /**
   * Private, and bind is the only caller, after all seven views have been found.
   */
  private DialogInviteEventBinding(@NonNull CoordinatorLayout rootView,
      @NonNull ConstraintLayout background, @NonNull CheckBox checkbox,
      @NonNull TextView checkboxText, @NonNull Button confirmButton, @NonNull ImageView image,
      @NonNull Button skipButton, @NonNull TextView title) {
    this.rootView = rootView;
    this.background = background;
    this.checkbox = checkbox;
    this.checkboxText = checkboxText;
    this.confirmButton = confirmButton;
    this.image = image;
    this.skipButton = skipButton;
    this.title = title;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogInviteEventBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogInviteEventBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false here so the inflater returns the layout root. The parent, if any, only
    // supplies layout params for it before the manual addView below.
    View root = inflater.inflate(R.layout.dialog_invite_event, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogInviteEventBinding bind(@NonNull View rootView) {
    int id;
    // Every lookup writes id before searching, so breaking out of this block leaves id on the view
    // that was not found. For example, a missing skipButton leaves id as R.id.skipButton, and the
    // lookup of title never runs.
    missingId: {
      id = R.id.background;
      ConstraintLayout background = ViewBindings.findChildViewById(rootView, id);
      if (background == null) {
        break missingId;
      }

      id = R.id.checkbox;
      CheckBox checkbox = ViewBindings.findChildViewById(rootView, id);
      if (checkbox == null) {
        break missingId;
      }

      id = R.id.checkboxText;
      TextView checkboxText = ViewBindings.findChildViewById(rootView, id);
      if (checkboxText == null) {
        break missingId;
      }

      id = R.id.confirmButton;
      Button confirmButton = ViewBindings.findChildViewById(rootView, id);
      if (confirmButton == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.skipButton;
      Button skipButton = ViewBindings.findChildViewById(rootView, id);
      if (skipButton == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new DialogInviteEventBinding((CoordinatorLayout) rootView, background, checkbox,
          checkboxText, confirmButton, image, skipButton, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
