/*
 * Collects the views of the electronic prescription layout under a ConstraintLayout root. They are
 * an EmptyResultView, a fileViewer ImageView, the guideView and guideContentView containers, a
 * guideText TextView and a pointer ImageView. inflate creates the tree detached, adds it to parent
 * when asked, and then calls bind. bind fetches the six children by id. A binding is returned only
 * with all six fields non-null; otherwise bind throws NullPointerException.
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

public final class ViewPrescriptionElectronicBinding implements ViewBinding {
  /**
   * Returned by getRoot; the public fields cover only the children looked up in bind.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EmptyResultView emptyView;

  @NonNull
  public final ImageView fileViewer;

  @NonNull
  public final ConstraintLayout guideContentView;

  @NonNull
  public final TextView guideText;

  @NonNull
  public final ConstraintLayout guideView;

  @NonNull
  public final ImageView pointer;

  private ViewPrescriptionElectronicBinding(@NonNull ConstraintLayout rootView,
      @NonNull EmptyResultView emptyView, @NonNull ImageView fileViewer,
      @NonNull ConstraintLayout guideContentView, @NonNull TextView guideText,
      @NonNull ConstraintLayout guideView, @NonNull ImageView pointer) {
    this.rootView = rootView;
    this.emptyView = emptyView;
    this.fileViewer = fileViewer;
    this.guideContentView = guideContentView;
    this.guideText = guideText;
    this.guideView = guideView;
    this.pointer = pointer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewPrescriptionElectronicBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with a null parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewPrescriptionElectronicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is deliberately not passed to the inflater, so root is the inflated layout
    // and not parent, which keeps the cast in bind valid.
    View root = inflater.inflate(R.layout.view_prescription_electronic, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true, or this throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewPrescriptionElectronicBinding bind(@NonNull View rootView) {
    int id;
    // Six lookups run from emptyView to pointer. Take a layout that lacks guideText: emptyView,
    // fileViewer and guideContentView are found, then id is set to R.id.guideText and that lookup
    // returns null. The block ends there, and guideView and pointer are never searched.
    missingId: {
      id = R.id.emptyView;
      EmptyResultView emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.fileViewer;
      ImageView fileViewer = ViewBindings.findChildViewById(rootView, id);
      if (fileViewer == null) {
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

      id = R.id.pointer;
      ImageView pointer = ViewBindings.findChildViewById(rootView, id);
      if (pointer == null) {
        break missingId;
      }

      // Reached only when every lookup returned a view. The cast to ConstraintLayout then decides
      // whether binding succeeds.
      return new ViewPrescriptionElectronicBinding((ConstraintLayout) rootView, emptyView,
          fileViewer, guideContentView, guideText, guideView, pointer);
    }
    // getResourceName turns the int id into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
