/*
 * Exposes four text views of an item_forward_service row: hospital, serviceName, status and time.
 * The inflate overloads delegate to bind, which looks the children up one by one below the root;
 * each lookup sets id first, so a failure reports the exact child that is absent. An instance
 * exists only when all four were found and the root is a ConstraintLayout.
 */
package com.drarevex.telemedicinepatient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarevex.telemedicinepatient.R;

/**
 * One joined care service row.
 */
public final class ItemForwardServiceBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * All four children are plain TextViews; the binding holds references only and sets no text.
   */
  @NonNull
  public final TextView hospital;

  @NonNull
  public final TextView serviceName;

  @NonNull
  public final TextView status;

  @NonNull
  public final TextView time;

  private ItemForwardServiceBinding(@NonNull ConstraintLayout rootView, @NonNull TextView hospital, @NonNull TextView serviceName, @NonNull TextView status, @NonNull TextView time) {
    this.rootView = rootView;
    this.hospital = hospital;
    this.serviceName = serviceName;
    this.status = status;
    this.time = time;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemForwardServiceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemForwardServiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed even when attaching, so inflate returns this row rather than the parent.
    View root = inflater.inflate(R.layout.item_forward_service, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemForwardServiceBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.hospital;
      TextView hospital = ViewBindings.findChildViewById(rootView, id);
      if (hospital == null) {
        break missingId;
      }

      // Example: with hospital present but serviceName missing, the break leaves id at
      // R.id.serviceName and the message ends in :id/serviceName.
      id = R.id.serviceName;
      TextView serviceName = ViewBindings.findChildViewById(rootView, id);
      if (serviceName == null) {
        break missingId;
      }

      id = R.id.status;
      TextView status = ViewBindings.findChildViewById(rootView, id);
      if (status == null) {
        break missingId;
      }

      id = R.id.time;
      TextView time = ViewBindings.findChildViewById(rootView, id);
      if (time == null) {
        break missingId;
      }

      // Needs a ConstraintLayout root for the cast.
      return new ItemForwardServiceBinding((ConstraintLayout) rootView, hospital, serviceName, status, time);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
