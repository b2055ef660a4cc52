/*
 * Binds the views of the fragment_iot_device layout to typed fields so callers can reach them
 * without doing their own lookups. Control enters through either inflate overload or directly
 * through bind. The inflate methods build the view tree from the layout and hand its root to bind.
 * bind looks up each of the twelve child views by id and passes them, with the root, to the
 * private constructor. bind either returns a binding whose fields are all non-null or throws, so a
 * partly filled instance never exists.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarevex.telemedicinepatient.R;
import com.drarevex.telemedicinepatient.ui.custom.HeaderLoginView;
import com.drarevex.telemedicinepatient.ui.custom.health.DeviceGuide;

public final class FragmentIotDeviceBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot; it is the same object that was passed to bind.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView add;

  @NonNull
  public final ConstraintLayout addDeviceButton;

  @NonNull
  public final ImageView addIcon;

  @NonNull
  public final TextView deviceBindHeader;

  @NonNull
  public final ImageView deviceBindIcon;

  @NonNull
  public final RecyclerView deviceBindList;

  @NonNull
  public final ConstraintLayout deviceBindSet;

  @NonNull
  public final TextView guideHeader;

  @NonNull
  public final ConstraintLayout guideSet;

  @NonNull
  public final DeviceGuide guideStep1;

  @NonNull
  public final DeviceGuide guideStep2;

  @NonNull
  public final HeaderLoginView toolBar;

  /**
   * Private, so instances come only from bind, which has already checked every argument; the
   * constructor only stores them.
   */
  private FragmentIotDeviceBinding(@NonNull ConstraintLayout rootView, @NonNull TextView add,
      @NonNull ConstraintLayout addDeviceButton, @NonNull ImageView addIcon,
      @NonNull TextView deviceBindHeader, @NonNull ImageView deviceBindIcon,
      @NonNull RecyclerView deviceBindList, @NonNull ConstraintLayout deviceBindSet,
      @NonNull TextView guideHeader, @NonNull ConstraintLayout guideSet,
      @NonNull DeviceGuide guideStep1, @NonNull DeviceGuide guideStep2,
      @NonNull HeaderLoginView toolBar) {
    this.rootView = rootView;
    this.add = add;
    this.addDeviceButton = addDeviceButton;
    this.addIcon = addIcon;
    this.deviceBindHeader = deviceBindHeader;
    this.deviceBindIcon = deviceBindIcon;
    this.deviceBindList = deviceBindList;
    this.deviceBindSet = deviceBindSet;
    this.guideHeader = guideHeader;
    this.guideSet = guideSet;
    this.guideStep1 = guideStep1;
    this.guideStep2 = guideStep2;
    this.toolBar = toolBar;
  }

  /**
   * Returns the root with its concrete ConstraintLayout type, a covariant narrowing of the View
   * type that ViewBinding declares.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent the inflater cannot build layout params for the root, so layout_ attributes on
   * the root element are not applied until a container supplies its own.
   */
  @NonNull
  public static FragmentIotDeviceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentIotDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is passed as false even when attaching, so the parent is used only to build the
    // root's layout params. The add is done by hand below, which keeps the returned view the
    // layout's own root rather than the parent.
    View root = inflater.inflate(R.layout.fragment_iot_device, parent, false);
    // When attachToParent is true the caller must pass a non-null parent, because addView is
    // called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any root view, however it was inflated; the root must be a ConstraintLayout or the
   * cast before the constructor throws ClassCastException.
   */
  @NonNull
  public static FragmentIotDeviceBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be named in the exception.
    int id;
    // A failed lookup breaks out of this labeled block, skipping the return and going straight to
    // the exception code with id still holding the id that failed. Lookups run in field order, so
    // only the first missing view is reported: if add_icon is absent, id equals R.id.add_icon at
    // the break and later views are never checked.
    missingId: {
      id = R.id.add;
      TextView add = ViewBindings.findChildViewById(rootView, id);
      if (add == null) {
        break missingId;
      }

      id = R.id.add_device_button;
      ConstraintLayout addDeviceButton = ViewBindings.findChildViewById(rootView, id);
      if (addDeviceButton == null) {
        break missingId;
      }

      id = R.id.add_icon;
      ImageView addIcon = ViewBindings.findChildViewById(rootView, id);
      if (addIcon == null) {
        break missingId;
      }

      id = R.id.device_bind_header;
      TextView deviceBindHeader = ViewBindings.findChildViewById(rootView, id);
      if (deviceBindHeader == null) {
        break missingId;
      }

      id = R.id.device_bind_icon;
      ImageView deviceBindIcon = ViewBindings.findChildViewById(rootView, id);
      if (deviceBindIcon == null) {
        break missingId;
      }

      id = R.id.device_bind_list;
      RecyclerView deviceBindList = ViewBindings.findChildViewById(rootView, id);
      if (deviceBindList == null) {
        break missingId;
      }

      id = R.id.device_bind_set;
      ConstraintLayout deviceBindSet = ViewBindings.findChildViewById(rootView, id);
      if (deviceBindSet == null) {
        break missingId;
      }

      id = R.id.guide_header;
      TextView guideHeader = ViewBindings.findChildViewById(rootView, id);
      if (guideHeader == null) {
        break missingId;
      }

      id = R.id.guide_set;
      ConstraintLayout guideSet = ViewBindings.findChildViewById(rootView, id);
      if (guideSet == null) {
        break missingId;
      }

      id = R.id.guide_step_1;
      DeviceGuide guideStep1 = ViewBindings.findChildViewById(rootView, id);
      if (guideStep1 == null) {
        break missingId;
      }

      id = R.id.guide_step_2;
      DeviceGuide guideStep2 = ViewBindings.findChildViewById(rootView, id);
      if (guideStep2 == null) {
        break missingId;
      }

      id = R.id.tool_bar;
      HeaderLoginView toolBar = ViewBindings.findChildViewById(rootView, id);
      if (toolBar == null) {
        break missingId;
      }

      // Reached only when all twelve lookups found a view; the root is cast rather than looked up.
      return new FragmentIotDeviceBinding((ConstraintLayout) rootView, add, addDeviceButton,
          addIcon, deviceBindHeader, deviceBindIcon, deviceBindList, deviceBindSet, guideHeader,
          guideSet, guideStep1, guideStep2, toolBar);
    }
    // getResourceName turns the numeric id into its full package:type/entry name, so the message
    // is readable; it throws Resources.NotFoundException if the id cannot be resolved.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
