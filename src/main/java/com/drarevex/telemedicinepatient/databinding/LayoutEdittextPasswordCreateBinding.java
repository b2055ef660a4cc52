/*
 * Binds the password-creation layout: two EditTextViewPassword inputs, pwCreate and pwConfirm, and
 * the headers, containers, icons and texts around them, seventeen required descendants in all.
 * inflate builds the tree from R.layout.layout_edittext_password_create and passes it to bind.
 * bind looks up each child in a fixed order and stops at the first one missing. The holder only
 * keeps references. Reading input or updating the condition icons and texts is left to whoever
 * holds the binding.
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
import com.drarevex.telemedicinepatient.ui.custom.EditTextViewPassword;

public final class LayoutEdittextPasswordCreateBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Each field here may sit at any depth under the root, because findChildViewById searches each
   * child's whole subtree.
   */
  @NonNull
  public final ConstraintLayout conditionDigit;

  @NonNull
  public final ConstraintLayout conditionGroup;

  @NonNull
  public final ConstraintLayout conditionLetter;

  @NonNull
  public final ConstraintLayout conditionNumber;

  @NonNull
  public final TextView confirmHeader;

  @NonNull
  public final ConstraintLayout confirmSet;

  @NonNull
  public final TextView createHeader;

  @NonNull
  public final ConstraintLayout createSet;

  @NonNull
  public final TextView digit;

  @NonNull
  public final TextView errorConfirm;

  @NonNull
  public final ImageView icDigit;

  @NonNull
  public final ImageView icLetter;

  @NonNull
  public final ImageView icNumber;

  @NonNull
  public final TextView letter;

  @NonNull
  public final TextView number;

  /**
   * The two password inputs are distinct views found under different IDs. Both must be present
   * even if a caller uses only one.
   */
  @NonNull
  public final EditTextViewPassword pwConfirm;

  @NonNull
  public final EditTextViewPassword pwCreate;

  /**
   * Arguments are matched by position, and several share a type: six ConstraintLayouts besides the
   * root, six TextViews, three ImageViews and two EditTextViewPassword. A swapped pair such as
   * pwConfirm and pwCreate would compile but bind each field to the other view.
   */
  private LayoutEdittextPasswordCreateBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout conditionDigit, @NonNull ConstraintLayout conditionGroup,
      @NonNull ConstraintLayout conditionLetter, @NonNull ConstraintLayout conditionNumber,
      @NonNull TextView confirmHeader, @NonNull ConstraintLayout confirmSet,
      @NonNull TextView createHeader, @NonNull ConstraintLayout createSet, @NonNull TextView digit,
      @NonNull TextView errorConfirm, @NonNull ImageView icDigit, @NonNull ImageView icLetter,
      @NonNull ImageView icNumber, @NonNull TextView letter, @NonNull TextView number,
      @NonNull EditTextViewPassword pwConfirm, @NonNull EditTextViewPassword pwCreate) {
    this.rootView = rootView;
    this.conditionDigit = conditionDigit;
    this.conditionGroup = conditionGroup;
    this.conditionLetter = conditionLetter;
    this.conditionNumber = conditionNumber;
    this.confirmHeader = confirmHeader;
    this.confirmSet = confirmSet;
    this.createHeader = createHeader;
    this.createSet = createSet;
    this.digit = digit;
    this.errorConfirm = errorConfirm;
    this.icDigit = icDigit;
    this.icLetter = icLetter;
    this.icNumber = icNumber;
    this.letter = letter;
    this.number = number;
    this.pwConfirm = pwConfirm;
    this.pwCreate = pwCreate;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutEdittextPasswordCreateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutEdittextPasswordCreateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout parameters only, and attaching happens in addView. attachToParent
    // true with a null parent fails there.
    View root = inflater.inflate(R.layout.layout_edittext_password_create, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutEdittextPasswordCreateBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one jumps to the error below.
    int id;
    // id keeps the ID being searched when a lookup fails. If condition_digit and condition_group
    // are found but condition_letter is not, id is R.id.condition_letter, and none of the
    // remaining fourteen views are searched.
    missingId: {
      // A view with this ID but of another class fails with ClassCastException at assignment, not
      // with the missing-view error.
      id = R.id.condition_digit;
      ConstraintLayout conditionDigit = ViewBindings.findChildViewById(rootView, id);
      if (conditionDigit == null) {
        break missingId;
      }

      id = R.id.condition_group;
      ConstraintLayout conditionGroup = ViewBindings.findChildViewById(rootView, id);
      if (conditionGroup == null) {
        break missingId;
      }

      id = R.id.condition_letter;
      ConstraintLayout conditionLetter = ViewBindings.findChildViewById(rootView, id);
      if (conditionLetter == null) {
        break missingId;
      }

      id = R.id.condition_number;
      ConstraintLayout conditionNumber = ViewBindings.findChildViewById(rootView, id);
      if (conditionNumber == null) {
        break missingId;
      }

      id = R.id.confirm_header;
      TextView confirmHeader = ViewBindings.findChildViewById(rootView, id);
      if (confirmHeader == null) {
        break missingId;
      }

      id = R.id.confirm_set;
      ConstraintLayout confirmSet = ViewBindings.findChildViewById(rootView, id);
      if (confirmSet == null) {
        break missingId;
      }

      id = R.id.create_header;
      TextView createHeader = ViewBindings.findChildViewById(rootView, id);
      if (createHeader == null) {
        break missingId;
      }

      id = R.id.create_set;
      ConstraintLayout createSet = ViewBindings.findChildViewById(rootView, id);
      if (createSet == null) {
        break missingId;
      }

      id = R.id.digit;
      TextView digit = ViewBindings.findChildViewById(rootView, id);
      if (digit == null) {
        break missingId;
      }

      id = R.id.error_confirm;
      TextView errorConfirm = ViewBindings.findChildViewById(rootView, id);
      if (errorConfirm == null) {
        break missingId;
      }

      id = R.id.ic_digit;
      ImageView icDigit = ViewBindings.findChildViewById(rootView, id);
      if (icDigit == null) {
        break missingId;
      }

      id = R.id.ic_letter;
      ImageView icLetter = ViewBindings.findChildViewById(rootView, id);
      if (icLetter == null) {
        break missingId;
      }

      id = R.id.ic_number;
      ImageView icNumber = ViewBindings.findChildViewById(rootView, id);
      if (icNumber == null) {
        break missingId;
      }

      id = R.id.letter;
      TextView letter = ViewBindings.findChildViewById(rootView, id);
      if (letter == null) {
        break missingId;
      }

      id = R.id.number;
      TextView number = ViewBindings.findChildViewById(rootView, id);
      if (number == null) {
        break missingId;
      }

      // The two inputs are looked up last. If both are missing, the error reports only pw_confirm,
      // and pw_create is reported after that one is restored.
      id = R.id.pw_confirm;
      EditTextViewPassword pwConfirm = ViewBindings.findChildViewById(rootView, id);
      if (pwConfirm == null) {
        break missingId;
      }

      id = R.id.pw_create;
      EditTextViewPassword pwCreate = ViewBindings.findChildViewById(rootView, id);
      if (pwCreate == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's top element is not a ConstraintLayout,
      // even after every child was found.
      return new LayoutEdittextPasswordCreateBinding((ConstraintLayout) rootView, conditionDigit,
          conditionGroup, conditionLetter, conditionNumber, confirmHeader, confirmSet, createHeader,
          createSet, digit, errorConfirm, icDigit, icLetter, icNumber, letter, number, pwConfirm,
          pwCreate);
    }
    // getResourceName gives the readable resource name for the failing int ID, which is then used
    // in the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
