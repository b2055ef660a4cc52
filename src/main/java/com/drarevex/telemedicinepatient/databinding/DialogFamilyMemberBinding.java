/*
 * Holds typed references to the 35 child views of the dialog_family_member layout, among them
 * three EditText inputs, a RadioGroup, three RadioButton fields, a ProgressBar and a ScrollView.
 * Either inflate overload builds the view tree and passes its root to bind. bind looks up each
 * child by ID in a fixed order and calls the private constructor only once every lookup succeeds.
 * The first ID not found ends the lookups with a NullPointerException naming it, and the root is
 * cast to CoordinatorLayout. After that every field is final and non-null, and getRoot returns
 * that root.
 */
package com.drarevex.telemedicinepatient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarevex.telemedicinepatient.R;

public final class DialogFamilyMemberBinding implements ViewBinding {
  /**
   * Exposed only through getRoot; it is the same object bind received, narrowed by the cast there.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final Button addButton;

  @NonNull
  public final TextView age;

  @NonNull
  public final TextView ageHint;

  @NonNull
  public final TextView ageTitle;

  @NonNull
  public final ConstraintLayout ageView;

  @NonNull
  public final TextView birthday;

  @NonNull
  public final ConstraintLayout birthdayChooser;

  @NonNull
  public final TextView birthdayHint;

  @NonNull
  public final TextView birthdayTitle;

  @NonNull
  public final ConstraintLayout birthdayView;

  @NonNull
  public final ConstraintLayout buttonView;

  @NonNull
  public final ImageView calendarButton;

  @NonNull
  public final Button closeButton;

  @NonNull
  public final Button deleteButton;

  @NonNull
  public final ImageView expandButton;

  @NonNull
  public final TextView gender;

  @NonNull
  public final ConstraintLayout genderChooser;

  @NonNull
  public final TextView genderTitle;

  @NonNull
  public final ConstraintLayout genderView;

  /**
   * One of three fields typed EditText, with name and nickName; age, birthday and gender are bound
   * as TextView. A change of view type in the layout must be matched both here and in bind.
   */
  @NonNull
  public final EditText idNumber;

  @NonNull
  public final ConstraintLayout idView;

  @NonNull
  public final EditText name;

  @NonNull
  public final TextView nameTitle;

  @NonNull
  public final ConstraintLayout nameView;

  @NonNull
  public final EditText nickName;

  @NonNull
  public final TextView nickNameTitle;

  @NonNull
  public final ConstraintLayout nickNameView;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * The three RadioButton fields and radioGroup are bound independently. bind checks only that
   * each ID exists somewhere under the root, not that the buttons sit inside the group.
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
  public final Button saveButton;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final ConstraintLayout standardBottomSheet;

  /**
   * Private, so bind is the only way to obtain an instance. All 36 parameters are positional and
   * many share a type, such as the ten ConstraintLayout ones, so reordering arguments in the call
   * from bind would compile yet bind fields to the wrong views.
   */
  private DialogFamilyMemberBinding(@NonNull CoordinatorLayout rootView, @NonNull Button addButton,
      @NonNull TextView age, @NonNull TextView ageHint, @NonNull TextView ageTitle,
      @NonNull ConstraintLayout ageView, @NonNull TextView birthday,
      @NonNull ConstraintLayout birthdayChooser, @NonNull TextView birthdayHint,
      @NonNull TextView birthdayTitle, @NonNull ConstraintLayout birthdayView,
      @NonNull ConstraintLayout buttonView, @NonNull ImageView calendarButton,
      @NonNull Button closeButton, @NonNull Button deleteButton, @NonNull ImageView expandButton,
      @NonNull TextView gender, @NonNull ConstraintLayout genderChooser,
      @NonNull TextView genderTitle, @NonNull ConstraintLayout genderView,
      @NonNull EditText idNumber, @NonNull ConstraintLayout idView, @NonNull EditText name,
      @NonNull TextView nameTitle, @NonNull ConstraintLayout nameView, @NonNull EditText nickName,
      @NonNull TextView nickNameTitle, @NonNull ConstraintLayout nickNameView,
      @NonNull ProgressBar progressBar, @NonNull RadioButton radioButtonArc,
      @NonNull RadioButton radioButtonId, @NonNull RadioButton radioButtonPassport,
      @NonNull RadioGroup radioGroup, @NonNull Button saveButton, @NonNull ScrollView scrollView,
      @NonNull ConstraintLayout standardBottomSheet) {
    this.rootView = rootView;
    this.addButton = addButton;
    this.age = age;
    this.ageHint = ageHint;
    this.ageTitle = ageTitle;
    this.ageView = ageView;
    this.birthday = birthday;
    this.birthdayChooser = birthdayChooser;
    this.birthdayHint = birthdayHint;
    this.birthdayTitle = birthdayTitle;
    this.birthdayView = birthdayView;
    this.buttonView = buttonView;
    this.calendarButton = calendarButton;
    this.closeButton = closeButton;
    this.deleteButton = deleteButton;
    this.expandButton = expandButton;
    this.gender = gender;
    this.genderChooser = genderChooser;
    this.genderTitle = genderTitle;
    this.genderView = genderView;
    this.idNumber = idNumber;
    this.idView = idView;
    this.name = name;
    this.nameTitle = nameTitle;
    this.nameView = nameView;
    this.nickName = nickName;
    this.nickNameTitle = nickNameTitle;
    this.nickNameView = nickNameView;
    this.progressBar = progressBar;
    this.radioButtonArc = radioButtonArc;
    this.radioButtonId = radioButtonId;
    this.radioButtonPassport = radioButtonPassport;
    this.radioGroup = radioGroup;
    this.saveButton = saveButton;
    this.scrollView = scrollView;
    this.standardBottomSheet = standardBottomSheet;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFamilyMemberBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent and false: the root gets no parent layout parameters and is returned unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFamilyMemberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so that inflate returns the layout's own root, not the parent.
    // The parent, when given, only supplies layout parameters, and attaching is done by hand
    // below.
    View root = inflater.inflate(R.layout.dialog_family_member, parent, false);
    // A true flag with a null parent reaches addView on null and throws NullPointerException, so
    // callers that attach must pass a parent.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the root is attached, so a missing view raises its exception with the root
    // already in the parent.
    return bind(root);
  }

  @NonNull
  public static DialogFamilyMemberBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing ID is reported.
    int id;
    // Any break skips the return and lands at the throw below, with id still holding the constant
    // whose lookup failed. Checks run from addButton to standardBottomSheet. So if both
    // deleteButton and scrollView are absent, the fourteenth check breaks first and only
    // deleteButton is reported; the thirty-fourth is never reached.
    missingId: {
      id = R.id.addButton;
      // The assignment casts the generic result of findChildViewById, so a view with this ID but a
      // different type throws ClassCastException rather than breaking to the missing-view error.
      Button addButton = ViewBindings.findChildViewById(rootView, id);
      if (addButton == null) {
        break missingId;
      }

      id = R.id.age;
      TextView age = ViewBindings.findChildViewById(rootView, id);
      if (age == null) {
        break missingId;
      }

      id = R.id.ageHint;
      TextView ageHint = ViewBindings.findChildViewById(rootView, id);
      if (ageHint == null) {
        break missingId;
      }

      id = R.id.ageTitle;
      TextView ageTitle = ViewBindings.findChildViewById(rootView, id);
      if (ageTitle == null) {
        break missingId;
      }

      id = R.id.ageView;
      ConstraintLayout ageView = ViewBindings.findChildViewById(rootView, id);
      if (ageView == null) {
        break missingId;
      }

      id = R.id.birthday;
      TextView birthday = ViewBindings.findChildViewById(rootView, id);
      if (birthday == null) {
        break missingId;
      }

      id = R.id.birthdayChooser;
      ConstraintLayout birthdayChooser = ViewBindings.findChildViewById(rootView, id);
      if (birthdayChooser == null) {
        break missingId;
      }

      id = R.id.birthdayHint;
      TextView birthdayHint = ViewBindings.findChildViewById(rootView, id);
      if (birthdayHint == null) {
        break missingId;
      }

      id = R.id.birthdayTitle;
      TextView birthdayTitle = ViewBindings.findChildViewById(rootView, id);
      if (birthdayTitle == null) {
        break missingId;
      }

      id = R.id.birthdayView;
      ConstraintLayout birthdayView = ViewBindings.findChildViewById(rootView, id);
      if (birthdayView == null) {
        break missingId;
      }

      id = R.id.buttonView;
      ConstraintLayout buttonView = ViewBindings.findChildViewById(rootView, id);
      if (buttonView == null) {
        break missingId;
      }

      id = R.id.calendarButton;
      ImageView calendarButton = ViewBindings.findChildViewById(rootView, id);
      if (calendarButton == null) {
        break missingId;
      }

      id = R.id.closeButton;
      Button closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.deleteButton;
      Button deleteButton = ViewBindings.findChildViewById(rootView, id);
      if (deleteButton == null) {
        break missingId;
      }

      id = R.id.expandButton;
      ImageView expandButton = ViewBindings.findChildViewById(rootView, id);
      if (expandButton == null) {
        break missingId;
      }

      id = R.id.gender;
      TextView gender = ViewBindings.findChildViewById(rootView, id);
      if (gender == null) {
        break missingId;
      }

      id = R.id.genderChooser;
      ConstraintLayout genderChooser = ViewBindings.findChildViewById(rootView, id);
      if (genderChooser == null) {
        break missingId;
      }

      id = R.id.genderTitle;
      TextView genderTitle = ViewBindings.findChildViewById(rootView, id);
      if (genderTitle == null) {
        break missingId;
      }

      id = R.id.genderView;
      ConstraintLayout genderView = ViewBindings.findChildViewById(rootView, id);
      if (genderView == null) {
        break missingId;
      }

      id = R.id.idNumber;
      EditText idNumber = ViewBindings.findChildViewById(rootView, id);
      if (idNumber == null) {
        break missingId;
      }

      id = R.id.idView;
      ConstraintLayout idView = ViewBindings.findChildViewById(rootView, id);
      if (idView == null) {
        break missingId;
      }

      // R.id.name is the same constant DialogDoctorInfoBinding looks up for a TextView. IDs share
      // one namespace across layouts, and only the layout inflated here makes this view an
      // EditText.
      id = R.id.name;
      EditText name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.nameTitle;
      TextView nameTitle = ViewBindings.findChildViewById(rootView, id);
      if (nameTitle == null) {
        break missingId;
      }

      id = R.id.nameView;
      ConstraintLayout nameView = ViewBindings.findChildViewById(rootView, id);
      if (nameView == null) {
        break missingId;
      }

      id = R.id.nickName;
      EditText nickName = ViewBindings.findChildViewById(rootView, id);
      if (nickName == null) {
        break missingId;
      }

      id = R.id.nickNameTitle;
      TextView nickNameTitle = ViewBindings.findChildViewById(rootView, id);
      if (nickNameTitle == null) {
        break missingId;
      }

      id = R.id.nickNameView;
      ConstraintLayout nickNameView = ViewBindings.findChildViewById(rootView, id);
      if (nickNameView == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // Underscore IDs such as radioButton_arc map to camel-case fields, so searching the layout
      // for the field name will not find this view.
      id = R.id.radioButton_arc;
      RadioButton radioButtonArc = ViewBindings.findChildViewById(rootView, id);
      if (radioButtonArc == null) {
        break missingId;
      }

      id = R.id.radioButton_id;
      RadioButton radioButtonId = ViewBindings.findChildViewById(rootView, id);
      if (radioButtonId == null) {
        break missingId;
      }

      id = R.id.radioButton_passport;
      RadioButton radioButtonPassport = ViewBindings.findChildViewById(rootView, id);
      if (radioButtonPassport == null) {
        break missingId;
      }

      id = R.id.radioGroup;
      // Looked up after its three buttons; the order of these checks, not nesting in the layout,
      // decides which missing ID is reported.
      RadioGroup radioGroup = ViewBindings.findChildViewById(rootView, id);
      if (radioGroup == null) {
        break missingId;
      }

      id = R.id.saveButton;
      Button saveButton = ViewBindings.findChildViewById(rootView, id);
      if (saveButton == null) {
        break missingId;
      }

      id = R.id.scrollView;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      // standard_bottom_sheet is also looked up by DialogDoctorInfoBinding and
      // DialogFileListBinding. Here it is the final check, so it is reported only when all 34
      // earlier views exist.
      id = R.id.standard_bottom_sheet;
      ConstraintLayout standardBottomSheet = ViewBindings.findChildViewById(rootView, id);
      if (standardBottomSheet == null) {
        break missingId;
      }

      // Reached only when all 35 lookups succeed. The root is cast to CoordinatorLayout here, so a
      // root of another type throws ClassCastException after every check has passed.
      return new DialogFamilyMemberBinding((CoordinatorLayout) rootView, addButton, age, ageHint,
          ageTitle, ageView, birthday, birthdayChooser, birthdayHint, birthdayTitle, birthdayView,
          buttonView, calendarButton, closeButton, deleteButton, expandButton, gender, genderChooser,
          genderTitle, genderView, idNumber, idView, name, nameTitle, nameView, nickName,
          nickNameTitle, nickNameView, progressBar, radioButtonArc, radioButtonId, radioButtonPassport,
          radioGroup, saveButton, scrollView, standardBottomSheet);
    }
    // Gives the full resource name, e.g. "com.drarevex.telemedicinepatient:id/addButton" when the
    // add button is absent.
    String missingId = rootView.getResources().getResourceName(id);
    // Absence is reported only through this NullPointerException, whose message is the fixed
    // prefix followed by the resource name from getResourceName.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
