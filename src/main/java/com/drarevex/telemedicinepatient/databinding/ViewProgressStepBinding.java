/*
 * Holds the views of a single progress step layout: an icon ImageView, a label TextView and two
 * plain Views named startLine and endLine, under a ConstraintLayout root. The inflate overloads
 * create the layout and pass its root to bind. bind resolves the four children by id and returns a
 * fully filled binding, or throws a NullPointerException naming the first id not found.
 */
package com.drarevex.telemedicinepatient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarevex.telemedicinepatient.R;

public final class ViewProgressStepBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Declared as plain View, so the lookup accepts whatever view type carries this id.
   */
  @NonNull
  public final View endLine;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView label;

  @NonNull
  public final View startLine;

  private ViewProgressStepBinding(@NonNull ConstraintLayout rootView, @NonNull View endLine,
      @NonNull ImageView icon, @NonNull TextView label, @NonNull View startLine) {
    this.rootView = rootView;
    this.endLine = endLine;
    this.icon = icon;
    this.label = label;
    this.startLine = startLine;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewProgressStepBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience overload: no parent, nothing attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewProgressStepBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToParent false so that the returned view is the step's own root. parent,
    // when given, only provides layout params at this point.
    View root = inflater.inflate(R.layout.view_progress_step, parent, false);
    if (attachToParent) {
      // Attaching happens here. It needs a non-null parent, or NullPointerException is thrown.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewProgressStepBinding bind(@NonNull View rootView) {
    int id;
    // Order is endLine, icon, label, startLine. For a layout without icon, endLine is found, id
    // becomes R.id.icon, that lookup returns null, and the exception names icon; label and
    // startLine are never searched.
    missingId: {
      id = R.id.endLine;
      View endLine = ViewBindings.findChildViewById(rootView, id);
      if (endLine == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.label;
      TextView label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      id = R.id.startLine;
      View startLine = ViewBindings.findChildViewById(rootView, id);
      if (startLine == null) {
        break missingId;
      }

      // Built only when all four lookups succeed, and only if rootView is a ConstraintLayout, or
      // the cast throws ClassCastException.
      return new ViewProgressStepBinding((ConstraintLayout) rootView, endLine, icon, label,
          startLine);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
