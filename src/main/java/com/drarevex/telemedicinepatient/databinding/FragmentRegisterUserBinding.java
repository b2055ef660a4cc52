/*
 * Collects the 25 views of the fragment_register_user form, including text inputs, country and
 * phone-code pickers, ID-type radio buttons, terms checkbox and register button, behind one object
 * with a ConstraintLayout root. The inflate overloads inflate the layout unattached, attach it on
 * request, and pass the root to bind. bind looks up each child by id in a fixed order and breaks
 * out at the first one that is missing. It then reports that id in a NullPointerException instead
 * of returning a partial binding. One field, container, is not looked up at all but taken from the
 * root.
 */
package com.drarevex.telemedicinepatient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.drarevex.telemedicinepatient.R;
import com.drarevex.telemedicinepatient.ui.element.CustomEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class FragmentRegisterUserBinding implements ViewBinding {
  /**
   * Root of the layout; bind casts it to ConstraintLayout, and container refers to the same
   * object.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView back;

  /**
   * Kept as plain View, so only View methods are available on it without a cast.
   */
  @NonNull
  public final View baseLine;

  @NonNull
  public final TextView birthday;

  @NonNull
  public final TextView birthdayTitle;

  @NonNull
  public final CustomEditText confirmPw;

  /**
   * Not a separate child: bind assigns the root view itself, so container and getRoot() return the
   * same ConstraintLayout.
   */
  @NonNull
  public final ConstraintLayout container;

  /**
   * country and phoneCode are the AutoCompleteTextViews, while spinnerCountry and spinnerPhoneCode
   * are separate TextInputLayout fields, each found by its own id.
   */
  @NonNull
  public final AutoCompleteTextView country;

  @NonNull
  public final TextView header;

  @NonNull
  public final CustomEditText name;

  @NonNull
  public final CustomEditText phone;

  @NonNull
  public final AutoCompleteTextView phoneCode;

  @NonNull
  public final TextView phoneHint;

  @NonNull
  public final TextView privacy;

  @NonNull
  public final CustomEditText pw;

  /**
   * Each radio button is found from the root by its own id, not through radioGroup, so where it
   * sits below the root does not matter to bind.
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
  public final Button registerButton;

  @NonNull
  public final ScrollView scrollView2;

  @NonNull
  public final TextInputLayout spinnerCountry;

  @NonNull
  public final TextInputLayout spinnerPhoneCode;

  @NonNull
  public final TextView termText;

  @NonNull
  public final CheckBox termsAgree;

  @NonNull
  public final CustomEditText twId;

  /**
   * Arguments must stay in the same order bind passes them; several share a type, such as TextView
   * and CustomEditText, so a swap still compiles but wires the wrong view to a field.
   */
  private FragmentRegisterUserBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView back,
      @NonNull View baseLine, @NonNull TextView birthday, @NonNull TextView birthdayTitle,
      @NonNull CustomEditText confirmPw, @NonNull ConstraintLayout container,
      @NonNull AutoCompleteTextView country, @NonNull TextView header, @NonNull CustomEditText name,
      @NonNull CustomEditText phone, @NonNull AutoCompleteTextView phoneCode,
      @NonNull TextView phoneHint, @NonNull TextView privacy, @NonNull CustomEditText pw,
      @NonNull RadioButton radioButtonArc, @NonNull RadioButton radioButtonId,
      @NonNull RadioButton radioButtonPassport, @NonNull RadioGroup radioGroup,
      @NonNull Button registerButton, @NonNull ScrollView scrollView2,
      @NonNull TextInputLayout spinnerCountry, @NonNull TextInputLayout spinnerPhoneCode,
      @NonNull TextView termText, @NonNull CheckBox termsAgree, @NonNull CustomEditText twId) {
    this.rootView = rootView;
    this.back = back;
    this.baseLine = baseLine;
    this.birthday = birthday;
    this.birthdayTitle = birthdayTitle;
    this.confirmPw = confirmPw;
    this.container = container;
    this.country = country;
    this.header = header;
    this.name = name;
    this.phone = phone;
    this.phoneCode = phoneCode;
    this.phoneHint = phoneHint;
    this.privacy = privacy;
    this.pw = pw;
    this.radioButtonArc = radioButtonArc;
    this.radioButtonId = radioButtonId;
    this.radioButtonPassport = radioButtonPassport;
    this.radioGroup = radioGroup;
    this.registerButton = registerButton;
    this.scrollView2 = scrollView2;
    this.spinnerCountry = spinnerCountry;
    this.spinnerPhoneCode = spinnerPhoneCode;
    this.termText = termText;
    this.termsAgree = termsAgree;
    this.twId = twId;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRegisterUserBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent, so no container layout params are applied and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRegisterUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that inflate returns the form's own root; the parent, if any, only
    // supplies layout params.
    View root = inflater.inflate(R.layout.fragment_register_user, parent, false);
    // attachToParent true with a null parent fails at addView, so a parent is required whenever
    // attaching is asked for.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRegisterUserBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.back;
      ImageView back = rootView.findViewById(id);
      if (back == null) {
        break missingId;
      }

      id = R.id.base_line;
      // Only presence is checked here; any view class at base_line is accepted.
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

      id = R.id.confirm_pw;
      // The result is cast to CustomEditText on assignment, so a different view class at
      // confirm_pw throws ClassCastException instead of being reported as missing.
      CustomEditText confirmPw = rootView.findViewById(id);
      if (confirmPw == null) {
        break missingId;
      }

      // No lookup and no break: the root itself can never be the missing view, and id still holds
      // confirm_pw's id at this point.
      ConstraintLayout container = (ConstraintLayout) rootView;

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

      id = R.id.phone;
      CustomEditText phone = rootView.findViewById(id);
      if (phone == null) {
        break missingId;
      }

      id = R.id.phone_code;
      AutoCompleteTextView phoneCode = rootView.findViewById(id);
      if (phoneCode == null) {
        break missingId;
      }

      id = R.id.phone_hint;
      TextView phoneHint = rootView.findViewById(id);
      if (phoneHint == null) {
        break missingId;
      }

      id = R.id.privacy;
      TextView privacy = rootView.findViewById(id);
      if (privacy == null) {
        break missingId;
      }

      id = R.id.pw;
      CustomEditText pw = rootView.findViewById(id);
      if (pw == null) {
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

      // radioGroup is checked after its three buttons, so a layout missing both a button and the
      // group reports the button.
      id = R.id.radioGroup;
      RadioGroup radioGroup = rootView.findViewById(id);
      if (radioGroup == null) {
        break missingId;
      }

      id = R.id.register_button;
      Button registerButton = rootView.findViewById(id);
      if (registerButton == null) {
        break missingId;
      }

      id = R.id.scrollView2;
      ScrollView scrollView2 = rootView.findViewById(id);
      if (scrollView2 == null) {
        break missingId;
      }

      id = R.id.spinner_country;
      TextInputLayout spinnerCountry = rootView.findViewById(id);
      if (spinnerCountry == null) {
        break missingId;
      }

      id = R.id.spinner_phone_code;
      TextInputLayout spinnerPhoneCode = rootView.findViewById(id);
      if (spinnerPhoneCode == null) {
        break missingId;
      }

      id = R.id.term_text;
      TextView termText = rootView.findViewById(id);
      if (termText == null) {
        break missingId;
      }

      id = R.id.terms_agree;
      CheckBox termsAgree = rootView.findViewById(id);
      if (termsAgree == null) {
        break missingId;
      }

      id = R.id.tw_id;
      // Last check; reaching the return below means all 24 looked-up views were non-null.
      CustomEditText twId = rootView.findViewById(id);
      if (twId == null) {
        break missingId;
      }

      // The root cast fails with ClassCastException if the layout root is not a ConstraintLayout,
      // the same assumption used for container.
      return new FragmentRegisterUserBinding((ConstraintLayout) rootView, back, baseLine, birthday,
          birthdayTitle, confirmPw, container, country, header, name, phone, phoneCode, phoneHint,
          privacy, pw, radioButtonArc, radioButtonId, radioButtonPassport, radioGroup,
          registerButton, scrollView2, spinnerCountry, spinnerPhoneCode, termText, termsAgree,
          twId);
    }
    // Only the earliest missing id in lookup order is named: if birthday and tw_id are both
    // absent, the message ends in id/birthday.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
