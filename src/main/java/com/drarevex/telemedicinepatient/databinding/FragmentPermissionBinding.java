/*
 * Holds typed references to the views of the fragment_permission layout so callers avoid repeated
 * id lookups. Either inflate overload inflates that layout and hands its root to bind. bind finds
 * each required child by id, stops at the first one that is absent, and otherwise passes them all
 * to the private constructor. The result exposes the layout root through getRoot and each child as
 * a public final field: the button bar, the four permission check items and the three text views
 * are fixed once bind returns.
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
import com.drarevex.telemedicinepatient.ui.custom.ButtonBarView;
import com.drarevex.telemedicinepatient.ui.custom.CheckBoxItemView;

public final class FragmentPermissionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ButtonBarView buttonBarLayout;

  @NonNull
  public final CheckBoxItemView cameraPermission;

  @NonNull
  public final CheckBoxItemView locationPermission;

  @NonNull
  public final CheckBoxItemView micPermission;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final CheckBoxItemView notificationPermission;

  @NonNull
  public final TextView subTitleText;

  @NonNull
  public final TextView titleText;

  /**
   * Private, so instances come only from bind, which has already checked that every argument is
   * non-null.
   */
  private FragmentPermissionBinding(@NonNull ConstraintLayout rootView,
      @NonNull ButtonBarView buttonBarLayout, @NonNull CheckBoxItemView cameraPermission,
      @NonNull CheckBoxItemView locationPermission, @NonNull CheckBoxItemView micPermission,
      @NonNull TextView nameText, @NonNull CheckBoxItemView notificationPermission,
      @NonNull TextView subTitleText, @NonNull TextView titleText) {
    this.rootView = rootView;
    this.buttonBarLayout = buttonBarLayout;
    this.cameraPermission = cameraPermission;
    this.locationPermission = locationPermission;
    this.micPermission = micPermission;
    this.nameText = nameText;
    this.notificationPermission = notificationPermission;
    this.subTitleText = subTitleText;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPermissionBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand with no parent: the root gets no layout params from a parent and is left
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPermissionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with the attach flag false even when attaching, because LayoutInflater with true
    // returns the parent instead of the layout root, and bind needs the root itself; attaching is
    // done by hand below. A true flag dereferences parent, so callers must pass a non-null parent
    // whenever they ask to attach.
    View root = inflater.inflate(R.layout.fragment_permission, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPermissionBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    // Labelled block: any null lookup jumps past the return to the reporting code below, so id
    // always holds the last id tried.
    missingId: {
      id = R.id.buttonBarLayout;
      ButtonBarView buttonBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (buttonBarLayout == null) {
        break missingId;
      }

      id = R.id.cameraPermission;
      CheckBoxItemView cameraPermission = ViewBindings.findChildViewById(rootView, id);
      if (cameraPermission == null) {
        break missingId;
      }

      id = R.id.locationPermission;
      CheckBoxItemView locationPermission = ViewBindings.findChildViewById(rootView, id);
      if (locationPermission == null) {
        break missingId;
      }

      id = R.id.micPermission;
      CheckBoxItemView micPermission = ViewBindings.findChildViewById(rootView, id);
      if (micPermission == null) {
        break missingId;
      }

      id = R.id.nameText;
      TextView nameText = ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      id = R.id.notificationPermission;
      CheckBoxItemView notificationPermission = ViewBindings.findChildViewById(rootView, id);
      if (notificationPermission == null) {
        break missingId;
      }

      id = R.id.subTitleText;
      TextView subTitleText = ViewBindings.findChildViewById(rootView, id);
      if (subTitleText == null) {
        break missingId;
      }

      id = R.id.titleText;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // Reached only when all eight lookups succeed; the cast requires the layout root to be a
      // ConstraintLayout, or it throws ClassCastException.
      return new FragmentPermissionBinding((ConstraintLayout) rootView, buttonBarLayout,
          cameraPermission, locationPermission, micPermission, nameText, notificationPermission,
          subTitleText, titleText);
    }
    // getResourceName turns the int id into its package:type/entry name, so a missing
    // micPermission is reported by name rather than as a raw number. When several views are
    // missing, only the first in lookup order is named, from buttonBarLayout first to titleText
    // last.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
