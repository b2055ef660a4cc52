/*
 * Gives typed access to the paper prescription layout. Its ConstraintLayout root holds an
 * EmptyResultView, the guideView and guideContentView containers with guideText and a pointer
 * ImageView, an image ImageView, a message TextView and a prescriptionView container. The inflate
 * overloads build the view tree and pass its root to bind. bind resolves the eight children by id
 * in alphabetical order. It either returns a binding with every field set or throws a
 * NullPointerException naming the first id it could not find.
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
import com.drarevex.telemedicinepatient.ui.custom.EmptyResultView;

public final class ViewPrescriptionPaperBinding implements ViewBinding {
  /**
   * Private root, exposed through getRoot to satisfy ViewBinding.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EmptyResultView emptyView;

  @NonNull
  public final ConstraintLayout guideContentView;

  @NonNull
  public final TextView guideText;

  @NonNull
  public final ConstraintLayout guideView;

  @NonNull
  public final ImageView image;

  @NonNull
  public final TextView message;

  @NonNull
  public final ImageView pointer;

  /**
   * Looked up last in bind, so if it is the only missing view, all seven other lookups succeed
   * before the error is thrown.
   */
  @NonNull
  public final ConstraintLayout prescriptionView;

  private ViewPrescriptionPaperBinding(@NonNull ConstraintLayout rootView,
      @NonNull EmptyResultView emptyView, @NonNull ConstraintLayout guideContentView,
      @NonNull TextView guideText, @NonNull ConstraintLayout guideView, @NonNull ImageView image,
      @NonNull TextView message, @NonNull ImageView pointer,
      @NonNull ConstraintLayout prescriptionView) {
    this.rootView = rootView;
    this.emptyView = emptyView;
    this.guideContentView = guideContentView;
    this.guideText = guideText;
    this.guideView = guideView;
    this.image = image;
    this.message = message;
    this.pointer = pointer;
    this.prescriptionView = prescriptionView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewPrescriptionPaperBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached with no parent, so the root gets no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewPrescriptionPaperBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates detached so that LayoutInflater returns the layout root. Passing parent
    // still lets the inflater create matching layout params for it.
    View root = inflater.inflate(R.layout.view_prescription_paper, parent, false);
    if (attachToParent) {
      // Attaching is a separate step, and it requires parent to be non-null when attachToParent is
      // true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewPrescriptionPaperBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before every lookup. After a break it therefore names the first missing view:
    // if image were the first absent child, emptyView, guideContentView, guideText and guideView
    // would have been found and id would equal R.id.image.
    missingId: {
      id = R.id.emptyView;
      EmptyResultView emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.guideContentView;
      ConstraintLayout guideContentView = ViewBindings.findChildViewById(rootView, id);
      if (guideContentView == null) {
        break missingId;
      }

      id = R.id.guideText;
      TextView guideText = ViewBindings.findChildViewById(rootView, id);
      if (guideText == null) {
        break missingId;
      }

      id = R.id.guideView;
      ConstraintLayout guideView = ViewBindings.findChildViewById(rootView, id);
      if (guideView == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.message;
      TextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      id = R.id.pointer;
      ImageView pointer = ViewBindings.findChildViewById(rootView, id);
      if (pointer == null) {
        break missingId;
      }

      id = R.id.prescriptionView;
      ConstraintLayout prescriptionView = ViewBindings.findChildViewById(rootView, id);
      if (prescriptionView == null) {
        break missingId;
      }

      // All eight lookups succeeded. rootView must also be a ConstraintLayout, or this cast throws
      // ClassCastException.
      return new ViewPrescriptionPaperBinding((ConstraintLayout) rootView, emptyView,
          guideContentView, guideText, guideView, image, message, pointer, prescriptionView);
    }
    // The resource name of the failing id goes into the exception message. No partial binding is
    // ever returned.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
