/*
 * Binds R.layout.item_charge_detail, two text views under a ConstraintLayout root, to final
 * fields. inflate builds the tree unattached, attaches it by hand only when asked, and passes the
 * root to bind, which returns a binding only when both views exist.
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
 * Holds the views of item_charge_detail, inflated by one charge row of ChargeItemAdapter. bind fails on the first
 * missing child, looked up in alphabetical order.
 */
public final class ItemChargeDetailBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * amount and title are both plain TextViews; bind only finds them, so formatting the text is
   * left to the caller.
   */
  @NonNull
  public final TextView amount;

  @NonNull
  public final TextView title;

  private ItemChargeDetailBinding(@NonNull ConstraintLayout rootView, @NonNull TextView amount,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.amount = amount;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemChargeDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemChargeDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is passed as false so the inflater returns this layout's root rather than the
    // parent, which is what bind expects.
    View root = inflater.inflate(R.layout.item_charge_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemChargeDetailBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.amount;
      TextView amount = ViewBindings.findChildViewById(rootView, id);
      if (amount == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Both views found; with a two-view layout this is the only success path, and any other
      // outcome ends in the exception below.
      return new ItemChargeDetailBinding((ConstraintLayout) rootView, amount, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
