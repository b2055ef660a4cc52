/*
 * Binds the fragment_file layout: two plain views named bottomView and dropLine, a no-file text, a
 * progress bar, a RecyclerView file list and an upload text view. inflate creates the tree and
 * passes it to bind. bind resolves the six views by ID in order and returns a fully filled binding
 * or throws with the first missing ID.
 */
package com.drarevex.telemedicinepatient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.drarevex.telemedicinepatient.R;

public final class FragmentFileBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as plain View, so any view class in the layout satisfies this lookup.
   */
  @NonNull
  public final View bottomView;

  @NonNull
  public final View dropLine;

  @NonNull
  public final TextView noFileText;

  @NonNull
  public final ContentLoadingProgressBar progressbar;

  @NonNull
  public final RecyclerView recyclerViewFileList;

  /**
   * A TextView, not a Button. Click handling must be set on it like any other view.
   */
  @NonNull
  public final TextView uploadButton;

  private FragmentFileBinding(@NonNull ConstraintLayout rootView, @NonNull View bottomView,
      @NonNull View dropLine, @NonNull TextView noFileText,
      @NonNull ContentLoadingProgressBar progressbar, @NonNull RecyclerView recyclerViewFileList,
      @NonNull TextView uploadButton) {
    this.rootView = rootView;
    this.bottomView = bottomView;
    this.dropLine = dropLine;
    this.noFileText = noFileText;
    this.progressbar = progressbar;
    this.recyclerViewFileList = recyclerViewFileList;
    this.uploadButton = uploadButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFileBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, leaving the root detached with no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is not delegated to the inflater, so root here is the inflated ConstraintLayout,
    // not parent.
    View root = inflater.inflate(R.layout.fragment_file, parent, false);
    if (attachToParent) {
      // Requires a non-null parent when attachToParent is true, otherwise NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFileBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.bottom_view;
      // Because the target is View, a wrong view type here can never fail the assignment, only a
      // missing ID can.
      View bottomView = rootView.findViewById(id);
      if (bottomView == null) {
        break missingId;
      }

      id = R.id.drop_line;
      View dropLine = rootView.findViewById(id);
      if (dropLine == null) {
        break missingId;
      }

      id = R.id.no_file_text;
      TextView noFileText = rootView.findViewById(id);
      if (noFileText == null) {
        break missingId;
      }

      id = R.id.progressbar;
      ContentLoadingProgressBar progressbar = rootView.findViewById(id);
      if (progressbar == null) {
        break missingId;
      }

      // The list lookup comes after progressbar. If both are missing, progressbar is the one
      // reported.
      id = R.id.recycler_view_file_list;
      RecyclerView recyclerViewFileList = rootView.findViewById(id);
      if (recyclerViewFileList == null) {
        break missingId;
      }

      id = R.id.uploadButton;
      TextView uploadButton = rootView.findViewById(id);
      if (uploadButton == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a ConstraintLayout.
      return new FragmentFileBinding((ConstraintLayout) rootView, bottomView, dropLine, noFileText,
          progressbar, recyclerViewFileList, uploadButton);
    }
    // For example, with uploadButton absent and the rest present, id is R.id.uploadButton and the
    // message ends in id/uploadButton.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
