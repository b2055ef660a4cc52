/*
 * Binds the registered-hospital picker layout to three typed fields: a back image, a header label
 * and an expandable hospital list. bind looks up each id under the root in turn, then either
 * constructs the instance or throws NullPointerException naming the first missing id. The inflate
 * overloads only create the view tree and delegate to bind.
 */
package com.drarevex.telemedicinepatient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.drarevex.telemedicinepatient.R;

public final class FragmentSelectRegisteredHospitalBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView back;

  @NonNull
  public final TextView header;

  @NonNull
  public final ExpandableListView hospitalList;

  /**
   * Private and reached only from bind, after all three lookups have returned non-null.
   */
  private FragmentSelectRegisteredHospitalBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView back, @NonNull TextView header,
      @NonNull ExpandableListView hospitalList) {
    this.rootView = rootView;
    this.back = back;
    this.header = header;
    this.hospitalList = hospitalList;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSelectRegisteredHospitalBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSelectRegisteredHospitalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, even when attachToParent is true, so the return value is the
    // layout root that bind expects. Attaching happens on the next lines.
    View root = inflater.inflate(R.layout.fragment_select_registered_hospital, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSelectRegisteredHospitalBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; a missing one breaks out with its id.
    int id;
    // The order of lookups is back, header, hospital_list, and only the first missing id is
    // reported. For example, a layout lacking header and hospital_list fails with header's name.
    missingId: {
      id = R.id.back;
      ImageView back = rootView.findViewById(id);
      if (back == null) {
        break missingId;
      }

      id = R.id.header;
      TextView header = rootView.findViewById(id);
      if (header == null) {
        break missingId;
      }

      id = R.id.hospital_list;
      ExpandableListView hospitalList = rootView.findViewById(id);
      if (hospitalList == null) {
        break missingId;
      }

      // The root view must be a ConstraintLayout, or this cast throws ClassCastException before
      // any instance exists.
      return new FragmentSelectRegisteredHospitalBinding((ConstraintLayout) rootView, back, header,
          hospitalList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
