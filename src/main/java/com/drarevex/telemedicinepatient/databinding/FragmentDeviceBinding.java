/*
 * Binds the fragment_device layout: a ChipGroup, four Chips, a TextView and a RecyclerView under a
 * ConstraintLayout root. The inflate overloads feed bind. bind resolves all seven children by id
 * in a fixed order and either returns the binding or throws, naming the first id it could not
 * find. Chips and the group are bound as separate fields, so callers reach each chip directly
 * rather than through the group.
 */
package com.drarevex.telemedicinepatient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;

import com.drarevex.telemedicinepatient.R;

public final class FragmentDeviceBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Each Chip field is looked up from the root by its own id, not through chipGroup, so bind does
   * not check that the chip actually sits inside the group.
   */
  @NonNull
  public final Chip chipBloodPressure;

  @NonNull
  public final ChipGroup chipGroup;

  @NonNull
  public final Chip chipWearable;

  @NonNull
  public final Chip chipWeight;

  /**
   * A TextView, while foraGatewayWeight is a Chip; both are bound from ids sharing the
   * fora_gateway prefix, and the types must match the layout or the assignment in bind fails.
   */
  @NonNull
  public final TextView foraGatewayManual;

  @NonNull
  public final Chip foraGatewayWeight;

  @NonNull
  public final RecyclerView healthDeviceList;

  private FragmentDeviceBinding(@NonNull ConstraintLayout rootView, @NonNull Chip chipBloodPressure, @NonNull ChipGroup chipGroup, @NonNull Chip chipWearable, @NonNull Chip chipWeight, @NonNull TextView foraGatewayManual, @NonNull Chip foraGatewayWeight, @NonNull RecyclerView healthDeviceList) {
    this.rootView = rootView;
    this.chipBloodPressure = chipBloodPressure;
    this.chipGroup = chipGroup;
    this.chipWearable = chipWearable;
    this.chipWeight = chipWeight;
    this.foraGatewayManual = foraGatewayManual;
    this.foraGatewayWeight = foraGatewayWeight;
    this.healthDeviceList = healthDeviceList;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDeviceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against the parent without attaching so the inflated root, not the parent, reaches
    // bind. addView then attaches it, which requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_device, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDeviceBinding bind(@NonNull View rootView) {
    int id;
    // Seven lookups in the order chip_blood_pressure, chip_group, chip_wearable, chip_weight,
    // fora_gateway_manual, fora_gateway_weight, health_device_list. id is set before each one, so
    // a break leaves it on the view that was not found.
    missingId: {
      id = R.id.chip_blood_pressure;
      Chip chipBloodPressure = ViewBindings.findChildViewById(rootView, id);
      if (chipBloodPressure == null) {
        break missingId;
      }

      id = R.id.chip_group;
      ChipGroup chipGroup = ViewBindings.findChildViewById(rootView, id);
      if (chipGroup == null) {
        break missingId;
      }

      id = R.id.chip_wearable;
      Chip chipWearable = ViewBindings.findChildViewById(rootView, id);
      if (chipWearable == null) {
        break missingId;
      }

      id = R.id.chip_weight;
      Chip chipWeight = ViewBindings.findChildViewById(rootView, id);
      if (chipWeight == null) {
        break missingId;
      }

      id = R.id.fora_gateway_manual;
      TextView foraGatewayManual = ViewBindings.findChildViewById(rootView, id);
      if (foraGatewayManual == null) {
        break missingId;
      }

      id = R.id.fora_gateway_weight;
      Chip foraGatewayWeight = ViewBindings.findChildViewById(rootView, id);
      if (foraGatewayWeight == null) {
        break missingId;
      }

      id = R.id.health_device_list;
      RecyclerView healthDeviceList = ViewBindings.findChildViewById(rootView, id);
      if (healthDeviceList == null) {
        break missingId;
      }

      // Reached only when all seven views exist. The constructor takes them in lookup order after
      // the root, which is cast to ConstraintLayout and throws ClassCastException for any other
      // root type.
      return new FragmentDeviceBinding((ConstraintLayout) rootView, chipBloodPressure, chipGroup, chipWearable, chipWeight, foraGatewayManual, foraGatewayWeight, healthDeviceList);
    }
    // If only health_device_list were missing, six lookups would succeed first, and id here would
    // be R.id.health_device_list, giving its package:type/entry name in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
