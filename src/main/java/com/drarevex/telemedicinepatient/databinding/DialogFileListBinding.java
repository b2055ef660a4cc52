/*
 * Holds typed references to the eight child views of the dialog_file_list layout, including a
 * RecyclerView and the app's own EmptyResultView. Either inflate overload builds the view tree and
 * passes its root to bind. bind looks up each child by ID and builds the binding only when all are
 * found; otherwise it throws a NullPointerException naming the first missing ID. getRoot returns
 * the root, cast to CoordinatorLayout in bind.
 */
package com.drarevex.telemedicinepatient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarevex.telemedicinepatient.R;
import com.drarevex.telemedicinepatient.ui.custom.EmptyResultView;

public final class DialogFileListBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final Button closeButton;

  @NonNull
  public final EmptyResultView emptyView;

  /**
   * Only the reference is stored; no adapter or layout manager is set in this class.
   */
  @NonNull
  public final RecyclerView fileList;

  @NonNull
  public final TextView header;

  @NonNull
  public final ConstraintLayout headerView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final ConstraintLayout standardBottomSheet;

  @NonNull
  public final Button uploadButton;

  /**
   * Private, so instances come only from bind. The positional Button and ConstraintLayout pairs
   * could be swapped in the call without a compile error.
   */
  private DialogFileListBinding(@NonNull CoordinatorLayout rootView, @NonNull Button closeButton,
      @NonNull EmptyResultView emptyView, @NonNull RecyclerView fileList, @NonNull TextView header,
      @NonNull ConstraintLayout headerView, @NonNull ProgressBar progressBar,
      @NonNull ConstraintLayout standardBottomSheet, @NonNull Button uploadButton) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.emptyView = emptyView;
    this.fileList = fileList;
    this.header = header;
    this.headerView = headerView;
    this.progressBar = progressBar;
    this.standardBottomSheet = standardBottomSheet;
    this.uploadButton = uploadButton;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFileListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFileListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so inflate returns the layout root itself, and the parent only
    // lends layout parameters. A true attachToParent with a null parent throws
    // NullPointerException at addView.
    View root = inflater.inflate(R.layout.dialog_file_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFileListBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing ID is reported.
    int id;
    // A break lands at the throw below with id set to the failed constant. Checks run closeButton,
    // emptyView, fileList and onward, so with fileList and uploadButton both absent the third
    // check breaks and only fileList is reported.
    missingId: {
      id = R.id.closeButton;
      Button closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.emptyView;
      // The assignment casts to EmptyResultView, so a view with this ID of any other type throws
      // ClassCastException instead of the missing-view error.
      EmptyResultView emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.fileList;
      RecyclerView fileList = ViewBindings.findChildViewById(rootView, id);
      if (fileList == null) {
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

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.standard_bottom_sheet;
      ConstraintLayout standardBottomSheet = ViewBindings.findChildViewById(rootView, id);
      if (standardBottomSheet == null) {
        break missingId;
      }

      id = R.id.uploadButton;
      Button uploadButton = ViewBindings.findChildViewById(rootView, id);
      if (uploadButton == null) {
        break missingId;
      }

      // Reached only after all eight lookups succeed; a root that is not a CoordinatorLayout
      // throws ClassCastException at this cast.
      return new DialogFileListBinding((CoordinatorLayout) rootView, closeButton, emptyView,
          fileList, header, headerView, progressBar, standardBottomSheet, uploadButton);
    }
    // Gives the full resource name, e.g. "com.drarevex.telemedicinepatient:id/uploadButton" when the
    // upload button is absent.
    String missingId = rootView.getResources().getResourceName(id);
    // Absence is signalled only by this NullPointerException, whose message appends the resource
    // name to the fixed prefix.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
