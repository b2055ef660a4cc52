/*
 * Gives typed access to the button, two image views and the text view inside the
 * view_custom_button layout. Either inflate overload builds the tree and calls bind, which
 * resolves each child by ID and stores them with the root in a new binding. Because the fields are
 * final and set once, a binding always refers to the views of the one tree it was created from.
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

public final class ViewCustomButtonBinding implements ViewBinding {
  /**
   * Root of the bound tree, kept private and exposed only through getRoot, typed as
   * ConstraintLayout because bind casts to it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button button;

  @NonNull
  public final ImageView iconHealthPlusLoginSend;

  @NonNull
  public final ImageView iconImageView;

  @NonNull
  public final TextView textView;

  private ViewCustomButtonBinding(@NonNull ConstraintLayout rootView, @NonNull Button button,
      @NonNull ImageView iconHealthPlusLoginSend, @NonNull ImageView iconImageView,
      @NonNull TextView textView) {
    this.rootView = rootView;
    this.button = button;
    this.iconHealthPlusLoginSend = iconHealthPlusLoginSend;
    this.iconImageView = iconImageView;
    this.textView = textView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewCustomButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewCustomButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false to the inflater yields a detached root that still has layout
    // params suited to parent.
    View root = inflater.inflate(R.layout.view_custom_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewCustomButtonBinding bind(@NonNull View rootView) {
    // A missing child breaks out of the block; its ID is then reported.
    int id;
    missingId: {
      id = R.id.button;
      Button button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      // This ID uses underscores while its field is camelCase, so searching the layout for the
      // field name will not find it.
      id = R.id.icon_health_plus_login_send;
      ImageView iconHealthPlusLoginSend = ViewBindings.findChildViewById(rootView, id);
      if (iconHealthPlusLoginSend == null) {
        break missingId;
      }

      id = R.id.iconImageView;
      ImageView iconImageView = ViewBindings.findChildViewById(rootView, id);
      if (iconImageView == null) {
        break missingId;
      }

      id = R.id.textView;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      return new ViewCustomButtonBinding((ConstraintLayout) rootView, button,
          iconHealthPlusLoginSend, iconImageView, textView);
    }
    // Only the ID that stopped the lookups is named; any children after it are not checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
