/*
 * Binds R.layout.item_bind_device, a layout with two text views and an image button, to final
 * fields. inflate creates the tree and bind resolves the three views by ID, throwing
 * NullPointerException with the resource name of the first one missing.
 */
package com.drarevex.telemedicinepatient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarevex.telemedicinepatient.R;

/**
 * Immutable once built: the constructor is private and each field is final.
 */
public final class ItemBindDeviceBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Found under R.id.serial_number; the underscore ID becomes the camelCase field name.
   */
  @NonNull
  public final TextView serialNumber;

  /**
   * An ImageButton rather than a Button, so it shows an image and has no text of its own; bind
   * sets no click listener on it.
   */
  @NonNull
  public final ImageButton unbindButton;

  @NonNull
  public final TextView user;

  private ItemBindDeviceBinding(@NonNull ConstraintLayout rootView, @NonNull TextView serialNumber, @NonNull ImageButton unbindButton, @NonNull TextView user) {
    this.rootView = rootView;
    this.serialNumber = serialNumber;
    this.unbindButton = unbindButton;
    this.user = user;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBindDeviceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBindDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_bind_device, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBindDeviceBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups go serial_number, unbind_button, user; if unbind_button is missing, id is left at
      // R.id.unbind_button and user is never looked up.
      id = R.id.serial_number;
      TextView serialNumber = ViewBindings.findChildViewById(rootView, id);
      if (serialNumber == null) {
        break missingId;
      }

      id = R.id.unbind_button;
      ImageButton unbindButton = ViewBindings.findChildViewById(rootView, id);
      if (unbindButton == null) {
        break missingId;
      }

      id = R.id.user;
      TextView user = ViewBindings.findChildViewById(rootView, id);
      if (user == null) {
        break missingId;
      }

      return new ItemBindDeviceBinding((ConstraintLayout) rootView, serialNumber, unbindButton, user);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
