/*
 * Holds direct references to the views of the item_file layout so callers can reach them without
 * looking them up again. inflate builds the layout and passes its root to bind. bind can also be
 * called on a root that was inflated elsewhere. bind looks up six child views by id in a fixed
 * order. It either builds the binding from all of them or throws a NullPointerException naming the
 * first id it could not find. Only bind calls the private constructor, so every public field
 * refers to a view found under the same root.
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
import com.google.android.material.card.MaterialCardView;

public final class ItemFileBinding implements ViewBinding {
  /**
   * Top view of the layout and the value getRoot returns. bind casts whatever view it receives to
   * ConstraintLayout, so a root of any other type fails with a ClassCastException before any field
   * is set.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView button;

  @NonNull
  public final MaterialCardView card;

  @NonNull
  public final TextView downloadDeadline;

  @NonNull
  public final TextView fileName;

  @NonNull
  public final TextView fileOwner;

  @NonNull
  public final ImageView fileType;

  private ItemFileBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView button,
      @NonNull MaterialCardView card, @NonNull TextView downloadDeadline,
      @NonNull TextView fileName, @NonNull TextView fileOwner, @NonNull ImageView fileType) {
    this.rootView = rootView;
    this.button = button;
    this.card = card;
    this.downloadDeadline = downloadDeadline;
    this.fileName = fileName;
    this.fileOwner = fileOwner;
    this.fileType = fileType;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because addView is called on it
   * directly. With false, the caller decides where the returned root goes.
   */
  @NonNull
  public static ItemFileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the inflater give the root layout params suited
    // to that parent, while adding the root stays under the control of the branch below.
    View root = inflater.inflate(R.layout.item_file, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFileBinding bind(@NonNull View rootView) {
    // Each id is recorded before its lookup so the first missing view can be named.
    int id;
    // Each findViewById result is cast to the type of its local, so a view of the wrong type under
    // a listed id throws a ClassCastException rather than reaching the null check. Breaking out of
    // this block skips the return and lands on the throw, with id still holding the failed lookup.
    // For example, if button is found but card is not, the message names R.id.card.
    missingId: {
      id = R.id.button;
      ImageView button = rootView.findViewById(id);
      if (button == null) {
        break missingId;
      }

      id = R.id.card;
      MaterialCardView card = rootView.findViewById(id);
      if (card == null) {
        break missingId;
      }

      id = R.id.download_deadline;
      TextView downloadDeadline = rootView.findViewById(id);
      if (downloadDeadline == null) {
        break missingId;
      }

      id = R.id.file_name;
      TextView fileName = rootView.findViewById(id);
      if (fileName == null) {
        break missingId;
      }

      id = R.id.file_owner;
      TextView fileOwner = rootView.findViewById(id);
      if (fileOwner == null) {
        break missingId;
      }

      id = R.id.file_type;
      ImageView fileType = rootView.findViewById(id);
      if (fileType == null) {
        break missingId;
      }

      return new ItemFileBinding((ConstraintLayout) rootView, button, card, downloadDeadline,
          fileName, fileOwner, fileType);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
