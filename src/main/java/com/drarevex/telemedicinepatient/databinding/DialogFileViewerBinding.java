/*
 * Binds the views of the dialog_file_viewer layout to typed fields. inflate builds the view tree
 * and passes its root to bind, which looks up seven required child views by id and throws if any
 * is absent. The object holds only these references, and getRoot returns the top-level
 * ConstraintLayout for the caller to show.
 */
package com.drarevex.telemedicinepatient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarevex.telemedicinepatient.R;
import com.drarevex.telemedicinepatient.ui.custom.FileViewer;

public final class DialogFileViewerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout buttonView;

  @NonNull
  public final Button closeButton;

  @NonNull
  public final Button downloadButton;

  @NonNull
  public final FileViewer fileViewer;

  @NonNull
  public final TextView header;

  @NonNull
  public final ConstraintLayout headerView;

  @NonNull
  public final Button shareButton;

  /**
   * Private, so instances come only from bind, which has already checked every reference for null.
   */
  private DialogFileViewerBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout buttonView, @NonNull Button closeButton,
      @NonNull Button downloadButton, @NonNull FileViewer fileViewer, @NonNull TextView header,
      @NonNull ConstraintLayout headerView, @NonNull Button shareButton) {
    this.rootView = rootView;
    this.buttonView = buttonView;
    this.closeButton = closeButton;
    this.downloadButton = downloadButton;
    this.fileViewer = fileViewer;
    this.header = header;
    this.headerView = headerView;
    this.shareButton = shareButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFileViewerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFileViewerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates detached. The parent only supplies layout params for the root, and the
    // return value stays the layout root rather than the parent.
    View root = inflater.inflate(R.layout.dialog_file_viewer, parent, false);
    // A true attachToParent needs a non-null parent, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFileViewerBinding bind(@NonNull View rootView) {
    int id;
    // Each step sets id before its lookup, so a break leaves id on the first view not found.
    // Because the order is fixed, only that one view is reported.
    missingId: {
      id = R.id.buttonView;
      ConstraintLayout buttonView = ViewBindings.findChildViewById(rootView, id);
      if (buttonView == null) {
        break missingId;
      }

      id = R.id.closeButton;
      Button closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.downloadButton;
      Button downloadButton = ViewBindings.findChildViewById(rootView, id);
      if (downloadButton == null) {
        break missingId;
      }

      id = R.id.file_viewer;
      FileViewer fileViewer = ViewBindings.findChildViewById(rootView, id);
      if (fileViewer == null) {
        break missingId;
      }

      id = R.id.header;
      TextView header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.headerView;
      ConstraintLayout headerView = ViewBindings.findChildViewById(rootView, id);
      if (headerView == null) {
        break missingId;
      }

      id = R.id.shareButton;
      Button shareButton = ViewBindings.findChildViewById(rootView, id);
      if (shareButton == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a ConstraintLayout.
      return new DialogFileViewerBinding((ConstraintLayout) rootView, buttonView, closeButton,
          downloadButton, fileViewer, header, headerView, shareButton);
    }
    // getResourceName turns the int into a readable resource name. If downloadButton were missing,
    // the message would end with the name whose entry is downloadButton.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
