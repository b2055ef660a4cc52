/*
 * Gives typed access to the views of fragment_login_start. inflate builds the tree and hands its
 * root to bind, which pulls out eleven views: ten by child lookup and one, loginSso, by casting
 * the root itself. A failed lookup throws before any binding is built, so a returned binding has
 * every field set. Because loginSso is the root, it and getRoot return the same object.
 */
package com.drarevex.telemedicinepatient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarevex.telemedicinepatient.R;
import com.drarevex.telemedicinepatient.ui.custom.CustomButtonView;
import com.drarevex.telemedicinepatient.ui.custom.HeaderLoginView;

public final class FragmentLoginStartBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final HeaderLoginView header;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final CustomButtonView loginBySSOButton;

  @NonNull
  public final CustomButtonView loginBySystemButton;

  /**
   * Holds the same reference as rootView; bind takes it from the root instead of searching for it.
   */
  @NonNull
  public final ConstraintLayout loginSso;

  @NonNull
  public final ImageView logo;

  @NonNull
  public final TextView messageText;

  @NonNull
  public final TextView ownerText;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView version;

  @NonNull
  public final TextView welcomeText;

  /**
   * Private, so a binding exists only after bind has found every view.
   */
  private FragmentLoginStartBinding(@NonNull ConstraintLayout rootView,
      @NonNull HeaderLoginView header, @NonNull ImageView imageView,
      @NonNull CustomButtonView loginBySSOButton, @NonNull CustomButtonView loginBySystemButton,
      @NonNull ConstraintLayout loginSso, @NonNull ImageView logo, @NonNull TextView messageText,
      @NonNull TextView ownerText, @NonNull ProgressBar progressBar, @NonNull TextView version,
      @NonNull TextView welcomeText) {
    this.rootView = rootView;
    this.header = header;
    this.imageView = imageView;
    this.loginBySSOButton = loginBySSOButton;
    this.loginBySystemButton = loginBySystemButton;
    this.loginSso = loginSso;
    this.logo = logo;
    this.messageText = messageText;
    this.ownerText = ownerText;
    this.progressBar = progressBar;
    this.version = version;
    this.welcomeText = welcomeText;
  }

  /**
   * Narrows the ViewBinding return type to ConstraintLayout; the value equals loginSso.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLoginStartBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLoginStartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, only supplies layout params here; passing false keeps the return value
    // the layout root instead of the parent.
    View root = inflater.inflate(R.layout.fragment_login_start, parent, false);
    // attachToParent true with a null parent would fail on this call, so callers that attach must
    // pass a container.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLoginStartBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be named in the exception.
    int id;
    // Lookups run in field order and the first miss breaks out with id set to that view's id. For
    // example, if loginBySSOButton and logo are both missing, the exception names
    // loginBySSOButton, because the break happens before logo is looked up.
    missingId: {
      id = R.id.header;
      HeaderLoginView header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.loginBySSOButton;
      CustomButtonView loginBySSOButton = ViewBindings.findChildViewById(rootView, id);
      if (loginBySSOButton == null) {
        break missingId;
      }

      id = R.id.loginBySystemButton;
      CustomButtonView loginBySystemButton = ViewBindings.findChildViewById(rootView, id);
      if (loginBySystemButton == null) {
        break missingId;
      }

      // The root view itself carries this role, so it is cast rather than looked up and needs no
      // null check. A root that is not a ConstraintLayout throws ClassCastException here, before
      // the remaining lookups run.
      ConstraintLayout loginSso = (ConstraintLayout) rootView;

      id = R.id.logo;
      ImageView logo = ViewBindings.findChildViewById(rootView, id);
      if (logo == null) {
        break missingId;
      }

      id = R.id.messageText;
      TextView messageText = ViewBindings.findChildViewById(rootView, id);
      if (messageText == null) {
        break missingId;
      }

      id = R.id.owner_text;
      TextView ownerText = ViewBindings.findChildViewById(rootView, id);
      if (ownerText == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.version;
      TextView version = ViewBindings.findChildViewById(rootView, id);
      if (version == null) {
        break missingId;
      }

      id = R.id.welcomeText;
      TextView welcomeText = ViewBindings.findChildViewById(rootView, id);
      if (welcomeText == null) {
        break missingId;
      }

      // rootView is cast again for the root field, so this binding's root and loginSso end up as
      // one reference.
      return new FragmentLoginStartBinding((ConstraintLayout) rootView, header, imageView,
          loginBySSOButton, loginBySystemButton, loginSso, logo, messageText, ownerText,
          progressBar, version, welcomeText);
    }
    // Reached only through a break; the resource name makes the failing view identifiable in the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
