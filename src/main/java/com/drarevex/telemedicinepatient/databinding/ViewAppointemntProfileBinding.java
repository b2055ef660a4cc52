/*
 * Binds the ten child views of R.layout.view_appointemnt_profile to public final fields under a
 * ConstraintLayout root: eight TextViews, an ImageView and a ConstraintLayout. The inflate
 * overloads create the layout and route the root through bind, which callers may also use on an
 * existing root. bind resolves the ids one after another and throws on the first missing one, so a
 * binding exists only when all ten views were found.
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

public final class ViewAppointemntProfileBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView birthday;

  @NonNull
  public final TextView birthdayTitle;

  @NonNull
  public final ImageView expandButton;

  /**
   * Holds the TextView found under R.id.id, stored from bind's local id_.
   */
  @NonNull
  public final TextView id_2;

  @NonNull
  public final TextView idTitle;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView nameTitle;

  @NonNull
  public final TextView patient;

  @NonNull
  public final ConstraintLayout patientChooser;

  @NonNull
  public final TextView patientChooserTitle;

  private ViewAppointemntProfileBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView birthday, @NonNull TextView birthdayTitle,
      @NonNull ImageView expandButton, @NonNull TextView id_2, @NonNull TextView idTitle,
      @NonNull TextView name, @NonNull TextView nameTitle, @NonNull TextView patient,
      @NonNull ConstraintLayout patientChooser, @NonNull TextView patientChooserTitle) {
    this.rootView = rootView;
    this.birthday = birthday;
    this.birthdayTitle = birthdayTitle;
    this.expandButton = expandButton;
    this.id_2 = id_2;
    this.idTitle = idTitle;
    this.name = name;
    this.nameTitle = nameTitle;
    this.patient = patient;
    this.patientChooser = patientChooser;
    this.patientChooserTitle = patientChooserTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewAppointemntProfileBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so no container layout params are applied and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewAppointemntProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is consulted only for layout params. When attachToParent is true the parent must
    // be non-null, since addView is then called on it.
    View root = inflater.inflate(R.layout.view_appointemnt_profile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewAppointemntProfileBinding bind(@NonNull View rootView) {
    // Each failed lookup leaves the block with the id of the missing view.
    int id;
    missingId: {
      // findChildViewById searches the root's descendants, so these ids must sit below the root,
      // not on it.
      id = R.id.birthday;
      TextView birthday = ViewBindings.findChildViewById(rootView, id);
      if (birthday == null) {
        break missingId;
      }

      id = R.id.birthdayTitle;
      TextView birthdayTitle = ViewBindings.findChildViewById(rootView, id);
      if (birthdayTitle == null) {
        break missingId;
      }

      id = R.id.expandButton;
      ImageView expandButton = ViewBindings.findChildViewById(rootView, id);
      if (expandButton == null) {
        break missingId;
      }

      // R.id.id is assigned to the tracking variable like any other id, so a missing view here is
      // reported by that resource's own name.
      id = R.id.id;
      TextView id_ = ViewBindings.findChildViewById(rootView, id);
      if (id_ == null) {
        break missingId;
      }

      id = R.id.idTitle;
      TextView idTitle = ViewBindings.findChildViewById(rootView, id);
      if (idTitle == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.nameTitle;
      TextView nameTitle = ViewBindings.findChildViewById(rootView, id);
      if (nameTitle == null) {
        break missingId;
      }

      id = R.id.patient;
      TextView patient = ViewBindings.findChildViewById(rootView, id);
      if (patient == null) {
        break missingId;
      }

      id = R.id.patientChooser;
      ConstraintLayout patientChooser = ViewBindings.findChildViewById(rootView, id);
      if (patientChooser == null) {
        break missingId;
      }

      id = R.id.patientChooserTitle;
      TextView patientChooserTitle = ViewBindings.findChildViewById(rootView, id);
      if (patientChooserTitle == null) {
        break missingId;
      }

      // The root is cast without a check, so a root of another type throws ClassCastException
      // after all ten lookups succeed.
      return new ViewAppointemntProfileBinding((ConstraintLayout) rootView, birthday, birthdayTitle,
          expandButton, id_, idTitle, name, nameTitle, patient, patientChooser, patientChooserTitle);
    }
    // Example: with patientChooser missing, the lookups stop there, patientChooserTitle is never
    // checked, and the message ends with the name package:id/patientChooser.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
