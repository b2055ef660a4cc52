/*
 * Gives typed access to the chip inside an item_chip_choose row. Both inflate overloads funnel
 * into bind, which returns a binding only when the chip is found below the root and the root is a
 * ConstraintLayout.
 */
package com.drarevex.telemedicinepatient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.chip.Chip;

import com.drarevex.telemedicinepatient.R;

/**
 * Holds the views of item_chip_choose, inflated by one chip of ChipChooseAdapter. bind fails on the first
 * missing child, looked up in alphabetical order.
 */
public final class ItemChipChooseBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Chip chip;

  private ItemChipChooseBinding(@NonNull ConstraintLayout rootView, @NonNull Chip chip) {
    this.rootView = rootView;
    this.chip = chip;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemChipChooseBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the row is left detached and receives no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemChipChooseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that bind gets the row itself; attaching is done by the addView
    // below.
    View root = inflater.inflate(R.layout.item_chip_choose, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemChipChooseBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.chip;
      Chip chip = ViewBindings.findChildViewById(rootView, id);
      if (chip == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout root is any type other than ConstraintLayout.
      return new ItemChipChooseBinding((ConstraintLayout) rootView, chip);
    }
    // Only the chip id can reach this point, so the message always names the chip.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
