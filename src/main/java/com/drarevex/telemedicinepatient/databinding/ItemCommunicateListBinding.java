/*
 * Binds one row layout of a communication list: an action button, a header image, text fields for
 * department and doctor, header, patient name, status and time, two inner ConstraintLayout
 * sections, and a plain view. Callers inflate the row through either inflate overload, or pass an
 * existing row view to bind. bind resolves all ten ids under the root in declaration order and
 * throws NullPointerException naming the first missing one, so a returned binding has every field
 * non-null.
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
import androidx.viewbinding.ViewBinding;

import com.drarevex.telemedicinepatient.R;

public final class ItemCommunicateListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button act;

  @NonNull
  public final TextView departmentAndDoctor;

  @NonNull
  public final TextView header;

  /**
   * Typed as ConstraintLayout, like the root. Changing the item_bottom element to another layout
   * type in the XML makes bind throw ClassCastException.
   */
  @NonNull
  public final ConstraintLayout itemBottom;

  /**
   * Found by id anywhere under the root. bind does not check how item_content relates to
   * item_bottom in the hierarchy.
   */
  @NonNull
  public final ConstraintLayout itemContent;

  @NonNull
  public final ImageView itemHeader;

  @NonNull
  public final TextView patientName;

  @NonNull
  public final TextView status;

  @NonNull
  public final TextView time;

  /**
   * A plain View, so the element with id view may be of any view type without failing a narrowing
   * cast.
   */
  @NonNull
  public final View view;

  /**
   * Private. It stores the ten child references plus the root, all already checked non-null by
   * bind.
   */
  private ItemCommunicateListBinding(@NonNull ConstraintLayout rootView, @NonNull Button act,
      @NonNull TextView departmentAndDoctor, @NonNull TextView header,
      @NonNull ConstraintLayout itemBottom, @NonNull ConstraintLayout itemContent,
      @NonNull ImageView itemHeader, @NonNull TextView patientName, @NonNull TextView status,
      @NonNull TextView time, @NonNull View view) {
    this.rootView = rootView;
    this.act = act;
    this.departmentAndDoctor = departmentAndDoctor;
    this.header = header;
    this.itemBottom = itemBottom;
    this.itemContent = itemContent;
    this.itemHeader = itemHeader;
    this.patientName = patientName;
    this.status = status;
    this.time = time;
    this.view = view;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCommunicateListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCommunicateListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent false, parent only supplies LayoutParams, and the row comes back
    // unattached for the caller to place. With true, parent must be non-null.
    View root = inflater.inflate(R.layout.item_communicate_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCommunicateListBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; a missing one breaks out with its id.
    int id;
    // Order of checks: act, department_and_doctor, header, item_bottom, item_content, item_header,
    // patient_name, status, time, view. Only the earliest missing id in this sequence is ever
    // reported.
    missingId: {
      id = R.id.act;
      Button act = rootView.findViewById(id);
      if (act == null) {
        break missingId;
      }

      id = R.id.department_and_doctor;
      TextView departmentAndDoctor = rootView.findViewById(id);
      if (departmentAndDoctor == null) {
        break missingId;
      }

      id = R.id.header;
      TextView header = rootView.findViewById(id);
      if (header == null) {
        break missingId;
      }

      id = R.id.item_bottom;
      ConstraintLayout itemBottom = rootView.findViewById(id);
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

      id = R.id.patient_name;
      TextView patientName = rootView.findViewById(id);
      if (patientName == null) {
        break missingId;
      }

      id = R.id.status;
      TextView status = rootView.findViewById(id);
      if (status == null) {
        break missingId;
      }

      id = R.id.time;
      TextView time = rootView.findViewById(id);
      if (time == null) {
        break missingId;
      }

      id = R.id.view;
      View view = rootView.findViewById(id);
      if (view == null) {
        break missingId;
      }

      // Reached only after all ten lookups succeed. The root cast requires the row's top element
      // to be a ConstraintLayout.
      return new ItemCommunicateListBinding((ConstraintLayout) rootView, act, departmentAndDoctor,
          header, itemBottom, itemContent, itemHeader, patientName, status, time, view);
    }
    // For example, a row layout that lacks both status and time passes the first seven checks,
    // breaks at status, and throws with status's resource name; time is never examined.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
