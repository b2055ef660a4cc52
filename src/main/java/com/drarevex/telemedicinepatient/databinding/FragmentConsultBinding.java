/*
 * Binds the consult layout to a typed holder with its home header, a menu container with a title
 * text, and three menu item views for the appointment record and the two search entries. The
 * inflate overloads load the layout and call bind. bind looks up the six children by id in a fixed
 * order and returns the holder only when each is found; otherwise it throws with the first missing
 * id's resource name.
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
import com.drarevex.telemedicinepatient.ui.custom.HeaderHomeView;
import com.drarevex.telemedicinepatient.ui.custom.MenuItemView;

/**
 * Three fields share the MenuItemView type and are told apart only by their ids.
 */
public final class FragmentConsultBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MenuItemView appointmentRecord;

  @NonNull
  public final HeaderHomeView header;

  /**
   * menuLayout is a child container, yet it and its title are found from the root like any other
   * view, so nesting does not matter to bind.
   */
  @NonNull
  public final ConstraintLayout menuLayout;

  @NonNull
  public final TextView menuTitleText;

  @NonNull
  public final MenuItemView searchByCompany;

  @NonNull
  public final MenuItemView searchBySymptom;

  private FragmentConsultBinding(@NonNull ConstraintLayout rootView,
      @NonNull MenuItemView appointmentRecord, @NonNull HeaderHomeView header,
      @NonNull ConstraintLayout menuLayout, @NonNull TextView menuTitleText,
      @NonNull MenuItemView searchByCompany, @NonNull MenuItemView searchBySymptom) {
    this.rootView = rootView;
    this.appointmentRecord = appointmentRecord;
    this.header = header;
    this.menuLayout = menuLayout;
    this.menuTitleText = menuTitleText;
    this.searchByCompany = searchByCompany;
    this.searchBySymptom = searchBySymptom;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentConsultBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and leaves the root unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentConsultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with false gives the root the parent's layout params without adding it.
    // addView below does the attaching and needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_consult, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentConsultBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Setting id before each search keeps it on the failing view when a break exits the block.
    missingId: {
      id = R.id.appointmentRecord;
      MenuItemView appointmentRecord = ViewBindings.findChildViewById(rootView, id);
      if (appointmentRecord == null) {
        break missingId;
      }

      id = R.id.header;
      HeaderHomeView header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.menuLayout;
      ConstraintLayout menuLayout = ViewBindings.findChildViewById(rootView, id);
      if (menuLayout == null) {
        break missingId;
      }

      id = R.id.menuTitleText;
      TextView menuTitleText = ViewBindings.findChildViewById(rootView, id);
      if (menuTitleText == null) {
        break missingId;
      }

      id = R.id.searchByCompany;
      MenuItemView searchByCompany = ViewBindings.findChildViewById(rootView, id);
      if (searchByCompany == null) {
        break missingId;
      }

      // This is the final lookup; if several views are absent, only the earliest in this order is
      // reported.
      id = R.id.searchBySymptom;
      MenuItemView searchBySymptom = ViewBindings.findChildViewById(rootView, id);
      if (searchBySymptom == null) {
        break missingId;
      }

      // Requires the layout's root to be a ConstraintLayout for this cast.
      return new FragmentConsultBinding((ConstraintLayout) rootView, appointmentRecord, header,
          menuLayout, menuTitleText, searchByCompany, searchBySymptom);
    }
    // For example, with menuTitleText missing three lookups succeed, and the message ends in
    // id/menuTitleText.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
