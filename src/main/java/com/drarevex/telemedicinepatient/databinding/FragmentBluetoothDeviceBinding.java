/*
 * Builds a typed holder for the Bluetooth-device screen layout, giving direct references to its
 * header bar, the bound-device list and set, the three guide steps and the add-device button.
 * Callers either inflate the layout through one of the two inflate overloads, which both end in
 * bind, or pass an already inflated root to bind. bind looks up each child by id in a fixed order
 * and constructs the holder only when every one is found; otherwise it throws and names the first
 * absent id.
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

/**
 * Instances come only from bind, through the private constructor, so every public view field below
 * is non-null once a caller holds one.
 */
public final class FragmentBluetoothDeviceBinding implements ViewBinding {
  /**
   * Root of the inflated layout, kept private and exposed only through getRoot as the ViewBinding
   * interface requires.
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

  /**
   * Only the list reference is handed out; no adapter or layout manager is attached by this class.
   */
  @NonNull
  public final RecyclerView deviceBindList;

  @NonNull
  public final ConstraintLayout deviceBindSet;

  @NonNull
  public final TextView guideHeader;

  @NonNull
  public final ConstraintLayout guideSet;

  /**
   * The three guide steps are separate fields of the same type, each found under its own id, so
   * their order depends only on which id each one carries in the layout.
   */
  @NonNull
  public final DeviceGuide guideStep1;

  @NonNull
  public final DeviceGuide guideStep2;

  @NonNull
  public final DeviceGuide guideStep3;

  @NonNull
  public final HeaderLoginView toolBar;

  /**
   * Stores the views as given without checking them, because bind has already rejected every null
   * lookup.
   */
  private FragmentBluetoothDeviceBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView add, @NonNull ConstraintLayout addDeviceButton, @NonNull ImageView addIcon,
      @NonNull TextView deviceBindHeader, @NonNull ImageView deviceBindIcon,
      @NonNull RecyclerView deviceBindList, @NonNull ConstraintLayout deviceBindSet,
      @NonNull TextView guideHeader, @NonNull ConstraintLayout guideSet,
      @NonNull DeviceGuide guideStep1, @NonNull DeviceGuide guideStep2,
      @NonNull DeviceGuide guideStep3, @NonNull HeaderLoginView toolBar) {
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
    this.guideStep3 = guideStep3;
    this.toolBar = toolBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBluetoothDeviceBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no layout params from a container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBluetoothDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false to the inflater so attaching happens only through addView below; a
    // parent, when given, still supplies the root's layout params. With attachToParent true the
    // parent must be non-null, or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.fragment_bluetooth_device, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding works the same whether or not the root was attached, because every lookup starts
    // from root itself.
    return bind(root);
  }

  @NonNull
  public static FragmentBluetoothDeviceBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Each step records the id before searching, so a break leaves id pointing at the view that
    // was absent.
    missingId: {
      id = R.id.add;
      // findChildViewById searches the children of rootView, not rootView itself, and returns null
      // when no view carries the id.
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

      id = R.id.guide_step_3;
      DeviceGuide guideStep3 = ViewBindings.findChildViewById(rootView, id);
      if (guideStep3 == null) {
        break missingId;
      }

      id = R.id.tool_bar;
      // Checked last, so if both add and tool_bar are absent the error names add, the earlier one
      // in this order.
      HeaderLoginView toolBar = ViewBindings.findChildViewById(rootView, id);
      if (toolBar == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a ConstraintLayout; any other root type fails
      // here with ClassCastException even when all children were found.
      return new FragmentBluetoothDeviceBinding((ConstraintLayout) rootView, add, addDeviceButton,
          addIcon, deviceBindHeader, deviceBindIcon, deviceBindList, deviceBindSet, guideHeader,
          guideSet, guideStep1, guideStep2, guideStep3, toolBar);
    }
    // Reached only through a break; getResourceName turns the numeric id into its resource name,
    // so a missing tool_bar yields a message ending in id/tool_bar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
