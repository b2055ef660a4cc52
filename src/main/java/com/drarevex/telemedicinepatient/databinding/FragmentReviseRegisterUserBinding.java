/*
 * Gives typed access to the fourteen child views of the revise-register layout, so callers need
 * not repeat findViewById lookups. Callers either inflate the layout through one of the two
 * inflate overloads or pass an already inflated view to bind. Both paths end in bind, which
 * resolves every child id under the root and then hands the results to the private constructor. A
 * layout missing any listed id makes bind throw instead of returning a partly filled object, so
 * every public field is non-null once an instance exists.
 */
package com.drarevex.telemedicinepatient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.drarevex.telemedicinepatient.R;
import com.drarevex.telemedicinepatient.ui.element.CustomEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class FragmentReviseRegisterUserBinding implements ViewBinding {
  /**
   * Private and exposed only through getRoot. bind casts the incoming view to ConstraintLayout, so
   * the layout's root element must be one; otherwise the cast throws ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView back;

  @NonNull
  public final View baseLine;

  @NonNull
  public final TextView birthday;

  @NonNull
  public final TextView birthdayTitle;

  @NonNull
  public final AutoCompleteTextView country;

  @NonNull
  public final TextView header;

  @NonNull
  public final CustomEditText name;

  /**
   * The three radio buttons and radioGroup are resolved as separate ids anywhere under the root.
   * bind does not check that the buttons sit inside the group.
   */
  @NonNull
  public final RadioButton radioButtonArc;

  @NonNull
  public final RadioButton radioButtonId;

  @NonNull
  public final RadioButton radioButtonPassport;

  @NonNull
  public final RadioGroup radioGroup;

  @NonNull
  public final Button reviseRegisterButton;

  @NonNull
  public final TextInputLayout spinnerCountry;

  @NonNull
  public final CustomEditText twId;

  /**
   * Private, so instances come only from bind, which has already rejected null for each argument.
   * The constructor only stores the references, and the final fields never change afterwards.
   */
  private FragmentReviseRegisterUserBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView back, @NonNull View baseLine, @NonNull TextView birthday,
      @NonNull TextView birthdayTitle, @NonNull AutoCompleteTextView country,
      @NonNull TextView header, @NonNull CustomEditText name, @NonNull RadioButton radioButtonArc,
      @NonNull RadioButton radioButtonId, @NonNull RadioButton radioButtonPassport,
      @NonNull RadioGroup radioGroup, @NonNull Button reviseRegisterButton,
      @NonNull TextInputLayout spinnerCountry, @NonNull CustomEditText twId) {
    this.rootView = rootView;
    this.back = back;
    this.baseLine = baseLine;
    this.birthday = birthday;
    this.birthdayTitle = birthdayTitle;
    this.country = country;
    this.header = header;
    this.name = name;
    this.radioButtonArc = radioButtonArc;
    this.radioButtonId = radioButtonId;
    this.radioButtonPassport = radioButtonPassport;
    this.radioGroup = radioGroup;
    this.reviseRegisterButton = reviseRegisterButton;
    this.spinnerCountry = spinnerCountry;
    this.twId = twId;
  }

  /**
   * Returns the exact view that bind received, narrowed to ConstraintLayout. All the public fields
   * point into this same tree.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Shortcut for inflate(inflater, null, false). With no parent, the root element's layout_
   * attributes are not turned into LayoutParams, and the returned tree is not attached to
   * anything.
   */
  @NonNull
  public static FragmentReviseRegisterUserBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentReviseRegisterUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the inflater uses parent only to build matching
    // LayoutParams. Passing the caller's flag through would make inflate return the parent instead
    // of the layout root, and bind would then search the wrong view.
    View root = inflater.inflate(R.layout.fragment_revise_register_user, parent, false);
    // A true attachToParent requires a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentReviseRegisterUserBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; a missing one breaks out with its id.
    int id;
    // The labeled block lets any failed lookup skip the constructor call and fall through to the
    // error path, with id still holding the failing resource id. Lookups run in field order, so
    // when several views are missing, the earliest checked one (back first, twId last) is the one
    // reported.
    missingId: {
      id = R.id.back;
      ImageView back = rootView.findViewById(id);
      if (back == null) {
        break missingId;
      }

      id = R.id.base_line;
      View baseLine = rootView.findViewById(id);
      if (baseLine == null) {
        break missingId;
      }

      id = R.id.birthday;
      TextView birthday = rootView.findViewById(id);
      if (birthday == null) {
        break missingId;
      }

      id = R.id.birthday_title;
      TextView birthdayTitle = rootView.findViewById(id);
      if (birthdayTitle == null) {
        break missingId;
      }

      id = R.id.country;
      AutoCompleteTextView country = rootView.findViewById(id);
      if (country == null) {
        break missingId;
      }

      id = R.id.header;
      TextView header = rootView.findViewById(id);
      if (header == null) {
        break missingId;
      }

      id = R.id.name;
      CustomEditText name = rootView.findViewById(id);
      if (name == null) {
        break missingId;
      }

      id = R.id.radioButton_arc;
      RadioButton radioButtonArc = rootView.findViewById(id);
      if (radioButtonArc == null) {
        break missingId;
      }

      id = R.id.radioButton_id;
      RadioButton radioButtonId = rootView.findViewById(id);
      if (radioButtonId == null) {
        break missingId;
      }

      id = R.id.radioButton_passport;
      RadioButton radioButtonPassport = rootView.findViewById(id);
      if (radioButtonPassport == null) {
        break missingId;
      }

      id = R.id.radioGroup;
      RadioGroup radioGroup = rootView.findViewById(id);
      if (radioGroup == null) {
        break missingId;
      }

      id = R.id.revise_register_button;
      Button reviseRegisterButton = rootView.findViewById(id);
      if (reviseRegisterButton == null) {
        break missingId;
      }

      id = R.id.spinner_country;
      TextInputLayout spinnerCountry = rootView.findViewById(id);
      if (spinnerCountry == null) {
        break missingId;
      }

      id = R.id.tw_id;
      CustomEditText twId = rootView.findViewById(id);
      if (twId == null) {
        break missingId;
      }

      // Reached only when all fourteen lookups succeeded. The root cast here is the one place the
      // ConstraintLayout requirement is enforced.
      return new FragmentReviseRegisterUserBinding((ConstraintLayout) rootView, back, baseLine,
          birthday, birthdayTitle, country, header, name, radioButtonArc, radioButtonId,
          radioButtonPassport, radioGroup, reviseRegisterButton, spinnerCountry, twId);
    }
    // Converts the numeric id into its full resource name in package:type/entry form, so the
    // exception names the absent view. For example, a layout lacking only tw_id passes thirteen
    // checks, breaks at the last one, and the message ends in id/tw_id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
