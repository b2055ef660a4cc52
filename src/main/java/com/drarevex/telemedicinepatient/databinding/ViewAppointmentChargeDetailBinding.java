/*
 * Binds the eleven child views of R.layout.view_appointment_charge_detail to public final fields
 * under a ConstraintLayout root: a RecyclerView, a Button, two ImageViews, four TextViews and
 * three ConstraintLayouts. Either inflate overload creates the layout and passes its root to bind,
 * and bind can also wrap a root inflated elsewhere. bind looks up the ids in alphabetical order of
 * their names and throws on the first that is absent. A returned binding therefore never has a
 * null field.
 */
package com.drarevex.telemedicinepatient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarevex.telemedicinepatient.R;

public final class ViewAppointmentChargeDetailBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout amountLayout;

  @NonNull
  public final ImageView bottomView;

  @NonNull
  public final ConstraintLayout contentLayout;

  /**
   * Only a reference is held; the binding sets no adapter or layout manager on this list.
   */
  @NonNull
  public final RecyclerView detailList;

  @NonNull
  public final ConstraintLayout headerLayout;

  @NonNull
  public final TextView message;

  @NonNull
  public final Button paymentButton;

  @NonNull
  public final ImageView statusIcon;

  @NonNull
  public final TextView statusText;

  @NonNull
  public final TextView totalAmount;

  @NonNull
  public final TextView totalTitle;

  private ViewAppointmentChargeDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout amountLayout, @NonNull ImageView bottomView,
      @NonNull ConstraintLayout contentLayout, @NonNull RecyclerView detailList,
      @NonNull ConstraintLayout headerLayout, @NonNull TextView message,
      @NonNull Button paymentButton, @NonNull ImageView statusIcon, @NonNull TextView statusText,
      @NonNull TextView totalAmount, @NonNull TextView totalTitle) {
    this.rootView = rootView;
    this.amountLayout = amountLayout;
    this.bottomView = bottomView;
    this.contentLayout = contentLayout;
    this.detailList = detailList;
    this.headerLayout = headerLayout;
    this.message = message;
    this.paymentButton = paymentButton;
    this.statusIcon = statusIcon;
    this.statusText = statusText;
    this.totalAmount = totalAmount;
    this.totalTitle = totalTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewAppointmentChargeDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching, so the root is created without container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewAppointmentChargeDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent without attaching lets it build the root's layout params.
    // Attaching is a separate step and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.view_appointment_charge_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewAppointmentChargeDetailBinding bind(@NonNull View rootView) {
    // Each failed lookup leaves the block with the id of the missing view.
    int id;
    missingId: {
      // A missing amountLayout stops the search before any other view is looked up.
      id = R.id.amountLayout;
      ConstraintLayout amountLayout = ViewBindings.findChildViewById(rootView, id);
      if (amountLayout == null) {
        break missingId;
      }

      id = R.id.bottomView;
      ImageView bottomView = ViewBindings.findChildViewById(rootView, id);
      if (bottomView == null) {
        break missingId;
      }

      id = R.id.contentLayout;
      ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.detailList;
      RecyclerView detailList = ViewBindings.findChildViewById(rootView, id);
      if (detailList == null) {
        break missingId;
      }

      id = R.id.headerLayout;
      ConstraintLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }

      // R.id.message is the same constant LayoutMessageBarBinding looks up. This lookup searches
      // only below this root, so a matching view elsewhere on screen is not returned.
      id = R.id.message;
      TextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      id = R.id.paymentButton;
      Button paymentButton = ViewBindings.findChildViewById(rootView, id);
      if (paymentButton == null) {
        break missingId;
      }

      id = R.id.statusIcon;
      ImageView statusIcon = ViewBindings.findChildViewById(rootView, id);
      if (statusIcon == null) {
        break missingId;
      }

      id = R.id.statusText;
      TextView statusText = ViewBindings.findChildViewById(rootView, id);
      if (statusText == null) {
        break missingId;
      }

      id = R.id.totalAmount;
      TextView totalAmount = ViewBindings.findChildViewById(rootView, id);
      if (totalAmount == null) {
        break missingId;
      }

      id = R.id.totalTitle;
      TextView totalTitle = ViewBindings.findChildViewById(rootView, id);
      if (totalTitle == null) {
        break missingId;
      }

      // The cast to ConstraintLayout runs only after all eleven lookups pass, so a wrong root type
      // surfaces as ClassCastException rather than a missing-view error.
      return new ViewAppointmentChargeDetailBinding((ConstraintLayout) rootView, amountLayout,
          bottomView, contentLayout, detailList, headerLayout, message, paymentButton, statusIcon,
          statusText, totalAmount, totalTitle);
    }
    // Example: if detailList and totalTitle are both absent, id holds R.id.detailList when the
    // block exits, so only detailList is named, as package:id/detailList.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
