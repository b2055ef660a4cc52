/*
 * Collects the root and fourteen child views of the item_record_list layout into final fields.
 * inflate turns the layout resource into a view tree and passes the root to bind. bind resolves
 * each child by id, one findViewById walk per view, in the fixed order written there. If every
 * lookup succeeds, bind returns a new instance. Otherwise no instance is created, and the
 * NullPointerException names the first id that was not found. The constructor is private, so bind
 * is the only way to obtain an instance, and every field is non-null.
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
import androidx.viewbinding.ViewBinding;

import com.drarevex.telemedicinepatient.R;
import com.google.android.material.button.MaterialButton;

public final class ItemRecordListBinding implements ViewBinding {
  /**
   * Outermost view of the layout. bind requires it to be a ConstraintLayout because of the cast
   * applied when the instance is built.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView debitStatus;

  @NonNull
  public final TextView doctorInfo;

  @NonNull
  public final ImageView expandButton;

  @NonNull
  public final MaterialButton fileButton;

  @NonNull
  public final TextView hospital;

  /**
   * Typed as plain View, so any kind of view carrying the item_bottom id passes the lookup.
   */
  @NonNull
  public final View itemBottom;

  /**
   * A ConstraintLayout found by id beneath the root. It is held separately from rootView and is
   * not what getRoot returns.
   */
  @NonNull
  public final ConstraintLayout itemContent;

  @NonNull
  public final ImageView itemHeader;

  @NonNull
  public final TextView packageName;

  @NonNull
  public final TextView sequence;

  @NonNull
  public final TextView status;

  @NonNull
  public final TextView timeInfo;

  @NonNull
  public final TextView totalAmount;

  /**
   * Typed as plain View like itemBottom, so its lookup only checks that some view with the view id
   * exists.
   */
  @NonNull
  public final View view;

  private ItemRecordListBinding(@NonNull ConstraintLayout rootView, @NonNull TextView debitStatus,
      @NonNull TextView doctorInfo, @NonNull ImageView expandButton,
      @NonNull MaterialButton fileButton, @NonNull TextView hospital, @NonNull View itemBottom,
      @NonNull ConstraintLayout itemContent, @NonNull ImageView itemHeader,
      @NonNull TextView packageName, @NonNull TextView sequence, @NonNull TextView status,
      @NonNull TextView timeInfo, @NonNull TextView totalAmount, @NonNull View view) {
    this.rootView = rootView;
    this.debitStatus = debitStatus;
    this.doctorInfo = doctorInfo;
    this.expandButton = expandButton;
    this.fileButton = fileButton;
    this.hospital = hospital;
    this.itemBottom = itemBottom;
    this.itemContent = itemContent;
    this.itemHeader = itemHeader;
    this.packageName = packageName;
    this.sequence = sequence;
    this.status = status;
    this.timeInfo = timeInfo;
    this.totalAmount = totalAmount;
    this.view = view;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the layout params declared on the root are not applied until a
   * container assigns its own.
   */
  @NonNull
  public static ItemRecordListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRecordListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is supplied only so the inflater can create matching layout params. Attaching is
    // left false so the explicit addView below is the one place the root joins the parent.
    View root = inflater.inflate(R.layout.item_record_list, parent, false);
    // A true flag with a null parent throws a NullPointerException here, before bind runs.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRecordListBinding bind(@NonNull View rootView) {
    // Each id is recorded before its lookup so the first missing view can be named.
    int id;
    // Lookups run in the same order as the field list. If item_header and status were both absent,
    // the eight lookups before item_header succeed and the break fires there. Only
    // R.id.item_header would be reported.
    missingId: {
      id = R.id.debit_status;
      TextView debitStatus = rootView.findViewById(id);
      if (debitStatus == null) {
        break missingId;
      }

      id = R.id.doctor_info;
      TextView doctorInfo = rootView.findViewById(id);
      if (doctorInfo == null) {
        break missingId;
      }

      id = R.id.expand_button;
      ImageView expandButton = rootView.findViewById(id);
      if (expandButton == null) {
        break missingId;
      }

      id = R.id.file_button;
      MaterialButton fileButton = rootView.findViewById(id);
      if (fileButton == null) {
        break missingId;
      }

      id = R.id.hospital;
      TextView hospital = rootView.findViewById(id);
      if (hospital == null) {
        break missingId;
      }

      id = R.id.item_bottom;
      View itemBottom = rootView.findViewById(id);
      if (itemBottom == null) {
        break missingId;
      }

      id = R.id.item_content;
      ConstraintLayout itemContent = rootView.findViewById(id);
      if (itemContent == null) {
        break missingId;
      }

      id = R.id.item_header;
      ImageView itemHeader = rootView.findViewById(id);
      if (itemHeader == null) {
        break missingId;
      }

      id = R.id.package_name;
      TextView packageName = rootView.findViewById(id);
      if (packageName == null) {
        break missingId;
      }

      id = R.id.sequence;
      TextView sequence = rootView.findViewById(id);
      if (sequence == null) {
        break missingId;
      }

      id = R.id.status;
      TextView status = rootView.findViewById(id);
      if (status == null) {
        break missingId;
      }

      id = R.id.time_info;
      TextView timeInfo = rootView.findViewById(id);
      if (timeInfo == null) {
        break missingId;
      }

      id = R.id.total_amount;
      TextView totalAmount = rootView.findViewById(id);
      if (totalAmount == null) {
        break missingId;
      }

      id = R.id.view;
      View view = rootView.findViewById(id);
      if (view == null) {
        break missingId;
      }

      // The cast is the point where a root that is not a ConstraintLayout fails. It comes after
      // all fourteen lookups have already succeeded.
      return new ItemRecordListBinding((ConstraintLayout) rootView, debitStatus, doctorInfo,
          expandButton, fileButton, hospital, itemBottom, itemContent, itemHeader, packageName,
          sequence, status, timeInfo, totalAmount, view);
    }
    // id still holds the value set just before the failing lookup. getResourceName turns it into a
    // readable name of the form package:id/entry for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
