/*
 * Gives typed, non-null access to the views of R.layout.layout_file_viewer: a TextView, a
 * SubsamplingScaleImageView, a PDFView, a media3 PlayerView and a CustomWebView under a
 * ConstraintLayout root. The inflate overloads create the layout and pass the new root to bind,
 * and bind can also wrap a root inflated elsewhere. bind resolves each child by id in a fixed
 * order. It either builds the binding or throws with the name of the first id it could not
 * resolve, so no field of a constructed instance is null.
 */
package com.drarevex.telemedicinepatient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.media3.ui.PlayerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.drarevex.telemedicinepatient.R;
import com.drarevex.telemedicinepatient.ui.webview.CustomWebView;
import com.github.barteksc.pdfviewer.PDFView;

public final class LayoutFileViewerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView errorMessage;

  @NonNull
  public final ConstraintLayout fileViewer;

  @NonNull
  public final SubsamplingScaleImageView imageView;

  @NonNull
  public final PDFView pdfView;

  @NonNull
  public final PlayerView videoView;

  @NonNull
  public final CustomWebView webView;

  private LayoutFileViewerBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView errorMessage, @NonNull ConstraintLayout fileViewer,
      @NonNull SubsamplingScaleImageView imageView, @NonNull PDFView pdfView,
      @NonNull PlayerView videoView, @NonNull CustomWebView webView) {
    this.rootView = rootView;
    this.errorMessage = errorMessage;
    this.fileViewer = fileViewer;
    this.imageView = imageView;
    this.pdfView = pdfView;
    this.videoView = videoView;
    this.webView = webView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutFileViewerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutFileViewerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent without attaching lets it supply layout params for the root, and
    // attaching happens below. An attachToParent of true with a null parent throws
    // NullPointerException at addView.
    View root = inflater.inflate(R.layout.layout_file_viewer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutFileViewerBinding bind(@NonNull View rootView) {
    // Each failed lookup leaves the block with the id of the missing view.
    int id;
    missingId: {
      id = R.id.error_message;
      TextView errorMessage = ViewBindings.findChildViewById(rootView, id);
      if (errorMessage == null) {
        break missingId;
      }

      // Taken from the root itself instead of looked up, because findChildViewById searches only
      // below the root. A root that is not a ConstraintLayout throws ClassCastException here, and
      // fileViewer and getRoot return the same object.
      ConstraintLayout fileViewer = (ConstraintLayout) rootView;

      id = R.id.image_view;
      SubsamplingScaleImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.pdf_view;
      PDFView pdfView = ViewBindings.findChildViewById(rootView, id);
      if (pdfView == null) {
        break missingId;
      }

      id = R.id.video_view;
      PlayerView videoView = ViewBindings.findChildViewById(rootView, id);
      if (videoView == null) {
        break missingId;
      }

      id = R.id.web_view;
      CustomWebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      return new LayoutFileViewerBinding((ConstraintLayout) rootView, errorMessage, fileViewer,
          imageView, pdfView, videoView, webView);
    }
    // Example: if pdf_view is absent, id still holds R.id.pdf_view, the later lookups never run,
    // and the message ends with a name of the form package:id/pdf_view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
