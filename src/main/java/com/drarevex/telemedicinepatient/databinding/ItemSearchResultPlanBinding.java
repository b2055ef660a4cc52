/*
 * Binds the item_search_result_plan layout to its four children, one Button and three TextViews.
 * Inflation and lookup follow a fixed path: inflate, then bind. bind either returns a fully
 * populated holder or throws before constructing anything.
 */
package com.drarevex.telemedicinepatient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarevex.telemedicinepatient.R;

/**
 * One consultation plan.
 */
public final class ItemSearchResultPlanBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button button;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView price;

  @NonNull
  public final TextView time;

  private ItemSearchResultPlanBinding(@NonNull ConstraintLayout rootView, @NonNull Button button, @NonNull TextView name, @NonNull TextView price, @NonNull TextView time) {
    this.rootView = rootView;
    this.button = button;
    this.name = name;
    this.price = price;
    this.time = time;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the same ConstraintLayout instance on every call. This is the view to add to a
    // container or wrap in a holder.
    return rootView;
  }

  @NonNull
  public static ItemSearchResultPlanBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSearchResultPlanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching gives correct LayoutParams, while the returned
    // view stays the row itself, which bind requires.
    View root = inflater.inflate(R.layout.item_search_result_plan, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSearchResultPlanBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // IDs are checked in the order button, name, price, time. Only the first absent one is
      // reported, even if later ones are absent too.
      id = R.id.button;
      Button button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.price;
      TextView price = ViewBindings.findChildViewById(rootView, id);
      if (price == null) {
        break missingId;
      }

      id = R.id.time;
      TextView time = ViewBindings.findChildViewById(rootView, id);
      if (time == null) {
        break missingId;
      }

      // Reached only when all four lookups returned non-null views, which is what lets every field
      // carry @NonNull.
      return new ItemSearchResultPlanBinding((ConstraintLayout) rootView, button, name, price, time);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
