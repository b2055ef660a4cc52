/*
 * Binds dialog_chat_message. inflate creates the bottom-sheet tree and passes its root to bind.
 * bind resolves the close button, doctor line, empty-state text, message list, sheet container and
 * time text in turn, stopping at the first missing view with a NullPointerException that names it.
 * The root must be a CoordinatorLayout, and getRoot returns it with that type.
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
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarevex.telemedicinepatient.R;

/**
 * Bottom sheet of the doctor's chat messages of one appointment; every field is non-null after bind.
 */
public final class DialogChatMessageBinding implements ViewBinding {
  /**
   * The root is kept private and exposed only through getRoot, whose narrowed return type saves
   * callers a cast.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final ImageView closeButton;

  @NonNull
  public final TextView doctorInfo;

  @NonNull
  public final TextView emptyView;

  @NonNull
  public final RecyclerView messageList;

  @NonNull
  public final ConstraintLayout standardBottomSheet;

  @NonNull
  public final TextView timeInterval;

  /**
   * The constructor is private, so an instance exists only after bind has found all six views.
   */
  private DialogChatMessageBinding(@NonNull CoordinatorLayout rootView, @NonNull ImageView closeButton, @NonNull TextView doctorInfo, @NonNull TextView emptyView, @NonNull RecyclerView messageList, @NonNull ConstraintLayout standardBottomSheet, @NonNull TextView timeInterval) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.doctorInfo = doctorInfo;
    this.emptyView = emptyView;
    this.messageList = messageList;
    this.standardBottomSheet = standardBottomSheet;
    this.timeInterval = timeInterval;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogChatMessageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogChatMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The sheet is inflated without attaching, then added by hand, so bind receives the layout
    // root. attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_chat_message, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogChatMessageBinding bind(@NonNull View rootView) {
    // id tracks the lookup in progress. A break therefore leaves it naming the view that is
    // missing, and the code after the block reports that id.
    int id;
    missingId: {
      id = R.id.closeButton;
      ImageView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.doctorInfo;
      TextView doctorInfo = ViewBindings.findChildViewById(rootView, id);
      if (doctorInfo == null) {
        break missingId;
      }

      id = R.id.emptyView;
      TextView emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.messageList;
      // The RecyclerView is bound exactly as found; no adapter or layout manager is set here.
      RecyclerView messageList = ViewBindings.findChildViewById(rootView, id);
      if (messageList == null) {
        break missingId;
      }

      // standardBottomSheet is a child below the CoordinatorLayout root, not the root itself, so
      // it is looked up like any other child.
      id = R.id.standardBottomSheet;
      ConstraintLayout standardBottomSheet = ViewBindings.findChildViewById(rootView, id);
      if (standardBottomSheet == null) {
        break missingId;
      }

      id = R.id.timeInterval;
      TextView timeInterval = ViewBindings.findChildViewById(rootView, id);
      if (timeInterval == null) {
        break missingId;
      }

      // The cast assumes a CoordinatorLayout root; any other type throws ClassCastException before
      // the holder is built.
      return new DialogChatMessageBinding((CoordinatorLayout) rootView, closeButton, doctorInfo, emptyView, messageList, standardBottomSheet, timeInterval);
    }
    // Only the first missing id in lookup order reaches this message, even if later views are
    // absent too.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
