/*
 * Binds the dialog_health_loading layout's two required views, a GifImageView and a message
 * TextView, under a ConstraintLayout root. inflate creates the tree and passes its root to bind,
 * which throws NullPointerException naming whichever id it cannot find first.
 */
package com.drarevex.telemedicinepatient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarevex.telemedicinepatient.R;

import pl.droidsonroids.gif.GifImageView;

public final class DialogHealthLoadingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * GifImageView comes from the pl.droidsonroids.gif package, so that library must stay a
   * dependency for this binding to compile.
   */
  @NonNull
  public final GifImageView loadingImage;

  @NonNull
  public final TextView message;

  private DialogHealthLoadingBinding(@NonNull ConstraintLayout rootView,
      @NonNull GifImageView loadingImage, @NonNull TextView message) {
    this.rootView = rootView;
    this.loadingImage = loadingImage;
    this.message = message;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogHealthLoadingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogHealthLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached even when attaching, so the return value is this layout's root and the
    // parent only shapes its layout params. Attaching with a null parent throws at addView.
    View root = inflater.inflate(R.layout.dialog_health_loading, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogHealthLoadingBinding bind(@NonNull View rootView) {
    int id;
    // loading_image is checked before message, so if both are missing only loading_image is
    // reported.
    missingId: {
      id = R.id.loading_image;
      GifImageView loadingImage = ViewBindings.findChildViewById(rootView, id);
      if (loadingImage == null) {
        break missingId;
      }

      id = R.id.message;
      TextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      return new DialogHealthLoadingBinding((ConstraintLayout) rootView, loadingImage, message);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
