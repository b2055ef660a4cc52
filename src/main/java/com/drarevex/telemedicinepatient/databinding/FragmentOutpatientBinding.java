/*
 * Gives the fragment_outpatient layout's eleven child views as typed fields, among them several
 * custom menu items, a header and an icon button. inflate creates the view tree and passes its
 * root to bind, and bind can also be called on a tree inflated elsewhere. bind checks each view by
 * id in field order and throws at the first that is absent. When all are present it hands them,
 * with the root, to the private constructor, so a returned binding has no null fields and holds
 * nothing but view references.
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
import androidx.viewbinding.ViewBindings;

import com.drarevex.telemedicinepatient.R;
import com.drarevex.telemedicinepatient.ui.custom.HeaderHomeView;
import com.drarevex.telemedicinepatient.ui.custom.IconTextButtonView;
import com.drarevex.telemedicinepatient.ui.custom.MenuItemView;

public final class FragmentOutpatientBinding implements ViewBinding {
  /**
   * Private; getRoot is the only accessor.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MenuItemView appointmentRecord;

  @NonNull
  public final HeaderHomeView header;

  @NonNull
  public final ConstraintLayout menuLayout;

  @NonNull
  public final ImageView menuSubtitleIcon;

  @NonNull
  public final TextView menuSubtitleText;

  @NonNull
  public final TextView menuTitleText;

  @NonNull
  public final IconTextButtonView prescription;

  @NonNull
  public final MenuItemView searchByCompany;

  @NonNull
  public final MenuItemView searchByDepartment;

  @NonNull
  public final MenuItemView searchByDoctor;

  @NonNull
  public final MenuItemView searchBySymptom;

  /**
   * Private, so instances come only from bind after every view has been found; the constructor
   * stores the arguments unchanged.
   */
  private FragmentOutpatientBinding(@NonNull ConstraintLayout rootView,
      @NonNull MenuItemView appointmentRecord, @NonNull HeaderHomeView header,
      @NonNull ConstraintLayout menuLayout, @NonNull ImageView menuSubtitleIcon,
      @NonNull TextView menuSubtitleText, @NonNull TextView menuTitleText,
      @NonNull IconTextButtonView prescription, @NonNull MenuItemView searchByCompany,
      @NonNull MenuItemView searchByDepartment, @NonNull MenuItemView searchByDoctor,
      @NonNull MenuItemView searchBySymptom) {
    this.rootView = rootView;
    this.appointmentRecord = appointmentRecord;
    this.header = header;
    this.menuLayout = menuLayout;
    this.menuSubtitleIcon = menuSubtitleIcon;
    this.menuSubtitleText = menuSubtitleText;
    this.menuTitleText = menuTitleText;
    this.prescription = prescription;
    this.searchByCompany = searchByCompany;
    this.searchByDepartment = searchByDepartment;
    this.searchByDoctor = searchByDoctor;
    this.searchBySymptom = searchBySymptom;
  }

  /**
   * Returns the root as a ConstraintLayout rather than a plain View.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Delegates with a null parent and no attaching; the caller adds the returned root to a
   * container later.
   */
  @NonNull
  public static FragmentOutpatientBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOutpatientBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes the inflater return this layout's root, and the parent, if given, only
    // shapes its layout params.
    View root = inflater.inflate(R.layout.fragment_outpatient, parent, false);
    // addView is called on parent directly, so attachToParent true needs a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts a view already inflated from this layout; it must be a ConstraintLayout, since it is
   * cast before the constructor call.
   */
  @NonNull
  public static FragmentOutpatientBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be named in the exception.
    int id;
    // Each failed lookup breaks out of this block with id still naming it, so the return is
    // skipped. Because lookups follow field order, if searchByDoctor and searchBySymptom are both
    // missing, the exception names searchByDoctor and searchBySymptom is never looked up.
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

      id = R.id.menuSubtitleIcon;
      ImageView menuSubtitleIcon = ViewBindings.findChildViewById(rootView, id);
      if (menuSubtitleIcon == null) {
        break missingId;
      }

      id = R.id.menuSubtitleText;
      TextView menuSubtitleText = ViewBindings.findChildViewById(rootView, id);
      if (menuSubtitleText == null) {
        break missingId;
      }

      id = R.id.menuTitleText;
      TextView menuTitleText = ViewBindings.findChildViewById(rootView, id);
      if (menuTitleText == null) {
        break missingId;
      }

      id = R.id.prescription;
      IconTextButtonView prescription = ViewBindings.findChildViewById(rootView, id);
      if (prescription == null) {
        break missingId;
      }

      id = R.id.searchByCompany;
      MenuItemView searchByCompany = ViewBindings.findChildViewById(rootView, id);
      if (searchByCompany == null) {
        break missingId;
      }

      id = R.id.searchByDepartment;
      MenuItemView searchByDepartment = ViewBindings.findChildViewById(rootView, id);
      if (searchByDepartment == null) {
        break missingId;
      }

      id = R.id.searchByDoctor;
      MenuItemView searchByDoctor = ViewBindings.findChildViewById(rootView, id);
      if (searchByDoctor == null) {
        break missingId;
      }

      id = R.id.searchBySymptom;
      MenuItemView searchBySymptom = ViewBindings.findChildViewById(rootView, id);
      if (searchBySymptom == null) {
        break missingId;
      }

      // Reached only when all eleven lookups found their view; the root is cast directly.
      return new FragmentOutpatientBinding((ConstraintLayout) rootView, appointmentRecord, header,
          menuLayout, menuSubtitleIcon, menuSubtitleText, menuTitleText, prescription,
          searchByCompany, searchByDepartment, searchByDoctor, searchBySymptom);
    }
    // Converts the failing numeric id into its package:type/entry name so the message identifies
    // the view; an id that cannot be resolved throws here instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
