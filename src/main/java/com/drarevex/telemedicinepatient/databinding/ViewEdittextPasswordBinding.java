/*
 * Gives typed access to the seven views inside the view_edittext_password layout, including two
 * nested ConstraintLayouts, the password EditText and the visible_toggle ToggleButton. inflate
 * builds the tree and passes its root to bind, which looks up each child by ID and returns a
 * binding only when all seven exist. The binding itself sets no text, visibility or listeners; it
 * only holds the references. A missing child or a non-ConstraintLayout root makes bind throw.
 */
package com.drarevex.telemedicinepatient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarevex.telemedicinepatient.R;

public final class ViewEdittextPasswordBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A nested container found among the root's descendants, separate from rootView even though both
   * are ConstraintLayouts.
   */
  @NonNull
  public final ConstraintLayout editTextLayout;

  @NonNull
  public final ImageView errorIcon;

  @NonNull
  public final ConstraintLayout errorMessage;

  @NonNull
  public final TextView errorText;

  @NonNull
  public final EditText password;

  @NonNull
  public final TextView title;

  @NonNull
  public final ToggleButton visibleToggle;

  private ViewEdittextPasswordBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout editTextLayout, @NonNull ImageView errorIcon,
      @NonNull ConstraintLayout errorMessage, @NonNull TextView errorText,
      @NonNull EditText password, @NonNull TextView title, @NonNull ToggleButton visibleToggle) {
    this.rootView = rootView;
    this.editTextLayout = editTextLayout;
    this.errorIcon = errorIcon;
    this.errorMessage = errorMessage;
    this.errorText = errorText;
    this.password = password;
    this.title = title;
    this.visibleToggle = visibleToggle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewEdittextPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the password view is created detached with no container-derived
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewEdittextPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_edittext_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewEdittextPasswordBinding bind(@NonNull View rootView) {
    // A missing child breaks out of the block; its ID is then reported.
    int id;
    missingId: {
      id = R.id.editTextLayout;
      ConstraintLayout editTextLayout = ViewBindings.findChildViewById(rootView, id);
      if (editTextLayout == null) {
        break missingId;
      }

      id = R.id.errorIcon;
      ImageView errorIcon = ViewBindings.findChildViewById(rootView, id);
      if (errorIcon == null) {
        break missingId;
      }

      id = R.id.errorMessage;
      // errorMessage is looked up as a ConstraintLayout, so a layout that declares it as another
      // view type fails here with ClassCastException.
      ConstraintLayout errorMessage = ViewBindings.findChildViewById(rootView, id);
      if (errorMessage == null) {
        break missingId;
      }

      id = R.id.errorText;
      TextView errorText = ViewBindings.findChildViewById(rootView, id);
      if (errorText == null) {
        break missingId;
      }

      id = R.id.password;
      EditText password = ViewBindings.findChildViewById(rootView, id);
      if (password == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The layout ID visible_toggle uses underscores while the field is visibleToggle; the lookup
      // is by the R constant, not the field name.
      id = R.id.visible_toggle;
      ToggleButton visibleToggle = ViewBindings.findChildViewById(rootView, id);
      if (visibleToggle == null) {
        break missingId;
      }

      return new ViewEdittextPasswordBinding((ConstraintLayout) rootView, editTextLayout, errorIcon,
          errorMessage, errorText, password, title, visibleToggle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
