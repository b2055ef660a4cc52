/*
 * Holds typed references to the six named child views of R.layout.fragment_forward_service.
 * inflate builds the tree and passes its root to bind, which resolves each view by ID in a fixed
 * order and throws on the first one absent, so every public field of a returned binding is set.
 * The binding's own fields never change after construction; it gives typed access to views owned
 * by the inflated tree.
 */
package com.drarevex.telemedicinepatient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarevex.telemedicinepatient.R;
import com.drarevex.telemedicinepatient.ui.custom.HeaderHomeSubView;

/**
 * Care services: join code entry and the list of joined services.
 */
public final class FragmentForwardServiceBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button addButton;

  @NonNull
  public final TextView emptyText;

  @NonNull
  public final HeaderHomeSubView header;

  @NonNull
  public final EditText joinCode;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView serviceList;

  private FragmentForwardServiceBinding(@NonNull ConstraintLayout rootView, @NonNull Button addButton, @NonNull TextView emptyText, @NonNull HeaderHomeSubView header, @NonNull EditText joinCode, @NonNull ProgressBar progressBar, @NonNull RecyclerView serviceList) {
    this.rootView = rootView;
    this.addButton = addButton;
    this.emptyText = emptyText;
    this.header = header;
    this.joinCode = joinCode;
    this.progressBar = progressBar;
    this.serviceList = serviceList;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentForwardServiceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentForwardServiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_forward_service, parent, false);
    // attachToParent true requires a non-null parent, since addView is called on it with no check;
    // the one-argument inflate never takes this branch.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentForwardServiceBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.addButton;
      Button addButton = ViewBindings.findChildViewById(rootView, id);
      if (addButton == null) {
        break missingId;
      }

      id = R.id.emptyText;
      TextView emptyText = ViewBindings.findChildViewById(rootView, id);
      if (emptyText == null) {
        break missingId;
      }

      id = R.id.header;
      HeaderHomeSubView header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.joinCode;
      // findChildViewById is generic, so the cast to EditText happens at this assignment; a view
      // under R.id.joinCode of another type throws ClassCastException here rather than returning
      // null.
      EditText joinCode = ViewBindings.findChildViewById(rootView, id);
      if (joinCode == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.serviceList;
      // Last lookup; the list is bound as a plain RecyclerView, and no adapter or layout manager
      // is set on it here.
      RecyclerView serviceList = ViewBindings.findChildViewById(rootView, id);
      if (serviceList == null) {
        break missingId;
      }

      // All six views are non-null here, matching the @NonNull fields.
      return new FragmentForwardServiceBinding((ConstraintLayout) rootView, addButton, emptyText, header, joinCode, progressBar, serviceList);
    }
    // Only reached after a break; getResourceName gives the full name of the missing ID, which is
    // appended to the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
