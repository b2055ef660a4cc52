/*
 * Gives typed access to the seven child widgets of the view_company_contact layout: the address
 * and phone icons, their title and value text views, and googleMapButton. inflate builds the tree
 * and passes its root to bind, which resolves each ID in turn and returns a binding only when all
 * seven are found. The result keeps final references to the views, so later code can set text or
 * listeners on them without further lookups. A missing child or a root that is not a
 * ConstraintLayout makes bind throw instead.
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

public final class ViewCompanyContactBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView addressIcon;

  @NonNull
  public final TextView addressText;

  @NonNull
  public final TextView addressTitleText;

  @NonNull
  public final Button googleMapButton;

  @NonNull
  public final ImageView phoneIcon;

  @NonNull
  public final TextView phoneText;

  @NonNull
  public final TextView phoneTitleText;

  /**
   * Only bind calls this private constructor, so every field is non-null once an instance exists.
   */
  private ViewCompanyContactBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView addressIcon, @NonNull TextView addressText,
      @NonNull TextView addressTitleText, @NonNull Button googleMapButton,
      @NonNull ImageView phoneIcon, @NonNull TextView phoneText, @NonNull TextView phoneTitleText) {
    this.rootView = rootView;
    this.addressIcon = addressIcon;
    this.addressText = addressText;
    this.addressTitleText = addressTitleText;
    this.googleMapButton = googleMapButton;
    this.phoneIcon = phoneIcon;
    this.phoneText = phoneText;
    this.phoneTitleText = phoneTitleText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewCompanyContactBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewCompanyContactBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not forwarded to the inflater; the root comes back detached and is added
    // by hand only when requested, which requires a non-null parent.
    View root = inflater.inflate(R.layout.view_company_contact, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewCompanyContactBinding bind(@NonNull View rootView) {
    // A missing child breaks out of the block; its ID is then reported.
    int id;
    // With seven lookups, a layout missing both phoneIcon and phoneTitleText reports only
    // phoneIcon, because the block exits at the first null.
    missingId: {
      id = R.id.addressIcon;
      ImageView addressIcon = ViewBindings.findChildViewById(rootView, id);
      if (addressIcon == null) {
        break missingId;
      }

      id = R.id.addressText;
      TextView addressText = ViewBindings.findChildViewById(rootView, id);
      if (addressText == null) {
        break missingId;
      }

      id = R.id.addressTitleText;
      TextView addressTitleText = ViewBindings.findChildViewById(rootView, id);
      if (addressTitleText == null) {
        break missingId;
      }

      id = R.id.googleMapButton;
      Button googleMapButton = ViewBindings.findChildViewById(rootView, id);
      if (googleMapButton == null) {
        break missingId;
      }

      id = R.id.phoneIcon;
      ImageView phoneIcon = ViewBindings.findChildViewById(rootView, id);
      if (phoneIcon == null) {
        break missingId;
      }

      id = R.id.phoneText;
      TextView phoneText = ViewBindings.findChildViewById(rootView, id);
      if (phoneText == null) {
        break missingId;
      }

      id = R.id.phoneTitleText;
      TextView phoneTitleText = ViewBindings.findChildViewById(rootView, id);
      if (phoneTitleText == null) {
        break missingId;
      }

      return new ViewCompanyContactBinding((ConstraintLayout) rootView, addressIcon, addressText,
          addressTitleText, googleMapButton, phoneIcon, phoneText, phoneTitleText);
    }
    // The thrown exception is a NullPointerException carrying the resource name, so the failure
    // shows which child ID the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
