/*
 * Gives typed access to the icon and two text views inside the view_company_brief layout. inflate
 * creates the tree and delegates to bind, which finds briefIcon, briefText and briefTitleText in
 * that order and builds the binding only when all three are present. The instance holds final
 * references, so it stays tied to the one view tree it was bound to.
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

public final class ViewCompanyBriefBinding implements ViewBinding {
  /**
   * Root view passed to bind; getRoot hands it back so the whole layout can be attached or
   * displayed.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView briefIcon;

  @NonNull
  public final TextView briefText;

  @NonNull
  public final TextView briefTitleText;

  private ViewCompanyBriefBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView briefIcon, @NonNull TextView briefText, @NonNull TextView briefTitleText) {
    this.rootView = rootView;
    this.briefIcon = briefIcon;
    this.briefText = briefText;
    this.briefTitleText = briefTitleText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewCompanyBriefBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as calling the three-argument form with a null parent and false, so the result is left
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewCompanyBriefBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_company_brief, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewCompanyBriefBinding bind(@NonNull View rootView) {
    // A missing child breaks out of the block; its ID is then reported.
    int id;
    // Lookups run in field order, so if several IDs are absent only the first, briefIcon before
    // briefText before briefTitleText, is named in the exception.
    missingId: {
      id = R.id.briefIcon;
      ImageView briefIcon = ViewBindings.findChildViewById(rootView, id);
      if (briefIcon == null) {
        break missingId;
      }

      id = R.id.briefText;
      TextView briefText = ViewBindings.findChildViewById(rootView, id);
      if (briefText == null) {
        break missingId;
      }

      id = R.id.briefTitleText;
      TextView briefTitleText = ViewBindings.findChildViewById(rootView, id);
      if (briefTitleText == null) {
        break missingId;
      }

      return new ViewCompanyBriefBinding((ConstraintLayout) rootView, briefIcon, briefText,
          briefTitleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
