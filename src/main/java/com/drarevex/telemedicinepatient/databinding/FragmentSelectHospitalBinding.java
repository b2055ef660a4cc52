/*
 * Binds the hospital selection layout: a back image, an expandable hospital list, a row container
 * and four region labels. The inflate overloads only build the view tree and delegate to bind.
 * bind resolves the seven child ids in declaration order and either builds the instance or throws
 * NullPointerException naming the first absent id. A returned object therefore always has every
 * field set.
 */
package com.drarevex.telemedicinepatient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.drarevex.telemedicinepatient.R;

public final class FragmentSelectHospitalBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView back;

  /**
   * bind only locates the list. Its groups and children come from whatever adapter the caller
   * attaches later.
   */
  @NonNull
  public final ExpandableListView hospitalList;

  @NonNull
  public final TextView regionCentral;

  @NonNull
  public final TextView regionEast;

  /**
   * Looked up in its own right. bind does not check that the four region labels are its children,
   * only that each id exists somewhere under the root.
   */
  @NonNull
  public final LinearLayout regionLayout;

  @NonNull
  public final TextView regionNorth;

  @NonNull
  public final TextView regionSouth;

  /**
   * Private, so bind is the only way to create an instance. Each argument has already passed a
   * null check there.
   */
  private FragmentSelectHospitalBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView back, @NonNull ExpandableListView hospitalList,
      @NonNull TextView regionCentral, @NonNull TextView regionEast,
      @NonNull LinearLayout regionLayout, @NonNull TextView regionNorth,
      @NonNull TextView regionSouth) {
    this.rootView = rootView;
    this.back = back;
    this.hospitalList = hospitalList;
    this.regionCentral = regionCentral;
    this.regionEast = regionEast;
    this.regionLayout = regionLayout;
    this.regionNorth = regionNorth;
    this.regionSouth = regionSouth;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSelectHospitalBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSelectHospitalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is fixed at false so the inflater returns the layout root rather than parent.
    // parent is used only for LayoutParams.
    View root = inflater.inflate(R.layout.fragment_select_hospital, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // without a check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSelectHospitalBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; a missing one breaks out with its id.
    int id;
    missingId: {
      // R.id.back also appears in other layouts' bindings. findViewById searches only rootView's
      // subtree, so the shared id resolves to this layout's own image.
      id = R.id.back;
      ImageView back = rootView.findViewById(id);
      if (back == null) {
        break missingId;
      }

      id = R.id.hospital_list;
      ExpandableListView hospitalList = rootView.findViewById(id);
      if (hospitalList == null) {
        break missingId;
      }

      id = R.id.region_central;
      TextView regionCentral = rootView.findViewById(id);
      if (regionCentral == null) {
        break missingId;
      }

      id = R.id.region_east;
      TextView regionEast = rootView.findViewById(id);
      if (regionEast == null) {
        break missingId;
      }

      id = R.id.region_layout;
      LinearLayout regionLayout = rootView.findViewById(id);
      if (regionLayout == null) {
        break missingId;
      }

      id = R.id.region_north;
      TextView regionNorth = rootView.findViewById(id);
      if (regionNorth == null) {
        break missingId;
      }

      id = R.id.region_south;
      TextView regionSouth = rootView.findViewById(id);
      if (regionSouth == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout; any other root type throws
      // ClassCastException here.
      return new FragmentSelectHospitalBinding((ConstraintLayout) rootView, back, hospitalList,
          regionCentral, regionEast, regionLayout, regionNorth, regionSouth);
    }
    // With lookups in field order, a layout missing both region_east and region_south reports
    // region_east, because that lookup breaks first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
