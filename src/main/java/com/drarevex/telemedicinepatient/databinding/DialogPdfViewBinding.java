/*
 * Gives code typed access to the views of the dialog_pdf_view layout: a back image, header text, a
 * fileViewer container, an image view, a PDF view, error text, a toolbar and a player view. Both
 * inflate overloads build the view tree and pass it to bind. bind finds each view by ID and either
 * returns a binding holding all eight or throws, so a caller never gets a partly filled binding.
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

import com.drarevex.telemedicinepatient.R;
import com.github.barteksc.pdfviewer.PDFView;
import com.google.android.exoplayer2.ui.PlayerView;

public final class DialogPdfViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView back;

  @NonNull
  public final TextView fileHeader;

  @NonNull
  public final ConstraintLayout fileViewer;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final PDFView pdfView;

  @NonNull
  public final TextView showingErrorText;

  @NonNull
  public final ConstraintLayout toolBar;

  @NonNull
  public final PlayerView videoView;

  private DialogPdfViewBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView back,
      @NonNull TextView fileHeader, @NonNull ConstraintLayout fileViewer,
      @NonNull ImageView imageView, @NonNull PDFView pdfView, @NonNull TextView showingErrorText,
      @NonNull ConstraintLayout toolBar, @NonNull PlayerView videoView) {
    this.rootView = rootView;
    this.back = back;
    this.fileHeader = fileHeader;
    this.fileViewer = fileViewer;
    this.imageView = imageView;
    this.pdfView = pdfView;
    this.showingErrorText = showingErrorText;
    this.toolBar = toolBar;
    this.videoView = videoView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPdfViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a parent and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPdfViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater build layout params from parent. It also keeps
    // the return value as the inflated root rather than the parent; attachment is done by hand
    // below.
    View root = inflater.inflate(R.layout.dialog_pdf_view, parent, false);
    if (attachToParent) {
      // If attachToParent is true and parent is null, this throws NullPointerException before bind
      // runs.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPdfViewBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // id is set before each lookup. On the first null it still holds the failing ID when control
      // leaves the labelled block.
      id = R.id.back;
      ImageView back = rootView.findViewById(id);
      if (back == null) {
        break missingId;
      }

      id = R.id.file_header;
      TextView fileHeader = rootView.findViewById(id);
      if (fileHeader == null) {
        break missingId;
      }

      id = R.id.fileViewer;
      ConstraintLayout fileViewer = rootView.findViewById(id);
      if (fileViewer == null) {
        break missingId;
      }

      id = R.id.imageView;
      ImageView imageView = rootView.findViewById(id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.pdfView;
      PDFView pdfView = rootView.findViewById(id);
      if (pdfView == null) {
        break missingId;
      }

      id = R.id.showing_error_text;
      TextView showingErrorText = rootView.findViewById(id);
      if (showingErrorText == null) {
        break missingId;
      }

      id = R.id.tool_bar;
      ConstraintLayout toolBar = rootView.findViewById(id);
      if (toolBar == null) {
        break missingId;
      }

      id = R.id.videoView;
      PlayerView videoView = rootView.findViewById(id);
      if (videoView == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the given root is not a ConstraintLayout, even when
      // every view was found.
      return new DialogPdfViewBinding((ConstraintLayout) rootView, back, fileHeader, fileViewer,
          imageView, pdfView, showingErrorText, toolBar, videoView);
    }
    // Reached only through a break. For example, with back present but file_header absent, id is
    // R.id.file_header and the message ends in id/file_header.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
