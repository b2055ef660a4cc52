/*
 * Gives typed access to the content text, icon and title text inside the view_department_brief
 * layout. inflate builds the tree and hands the root to bind, which looks up the three children
 * once and keeps them in an immutable binding. Callers then use the fields directly; bind throws
 * if any child is absent or the root is not a ConstraintLayout.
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

public final class ViewDepartmentBriefBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView contentText;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView titleText;

  private ViewDepartmentBriefBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView contentText, @NonNull ImageView icon, @NonNull TextView titleText) {
    this.rootView = rootView;
    this.contentText = contentText;
    this.icon = icon;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewDepartmentBriefBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewDepartmentBriefBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the layout params; adding to it happens in the next step and only
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.view_department_brief, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewDepartmentBriefBinding bind(@NonNull View rootView) {
    // A missing child breaks out of the block; its ID is then reported.
    int id;
    // Checks run contentText, icon, titleText; with both icon and titleText missing, the message
    // names icon only.
    missingId: {
      id = R.id.contentText;
      TextView contentText = ViewBindings.findChildViewById(rootView, id);
      if (contentText == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.titleText;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      return new ViewDepartmentBriefBinding((ConstraintLayout) rootView, contentText, icon,
          titleText);
    }
    // The name is resolved through the root view's own Resources, so it comes from the context the
    // layout was inflated with.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
