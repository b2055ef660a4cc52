/*
 * Binds the dialog_iot_device_setting layout to fifteen public final fields under a
 * ConstraintLayout root. The fields cover a plain View at base_line, cancel and confirm buttons,
 * two device labels, a scan ImageButton, a sequence-number EditText with its container and title,
 * a RadioGroup with four RadioButtons, and a user title. inflate builds the tree and passes its
 * root to bind, which looks up each view by id and throws NullPointerException naming the first id
 * not found.
 */
package com.drarevex.telemedicinepatient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarevex.telemedicinepatient.R;

public final class DialogIotDeviceSettingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as plain View, so any view class at base_line passes the lookup.
   */
  @NonNull
  public final View baseLine;

  @NonNull
  public final Button cancel;

  @NonNull
  public final Button confirm;

  @NonNull
  public final TextView deviceModel;

  @NonNull
  public final TextView deviceName;

  /**
   * The binding does not relate radioGroup to user1 through user4; which button is checked must be
   * read from the views themselves.
   */
  @NonNull
  public final RadioGroup radioGroup;

  @NonNull
  public final ImageButton scan;

  /**
   * The binding reads nothing from this EditText; callers get the typed text from it directly.
   */
  @NonNull
  public final EditText sequenceNumber;

  @NonNull
  public final ConstraintLayout sequenceNumberSet;

  @NonNull
  public final TextView sequenceTitle;

  @NonNull
  public final RadioButton user1;

  @NonNull
  public final RadioButton user2;

  @NonNull
  public final RadioButton user3;

  @NonNull
  public final RadioButton user4;

  @NonNull
  public final TextView userTitle;

  /**
   * Private and called only from bind, once every one of the fifteen views has been found.
   */
  private DialogIotDeviceSettingBinding(@NonNull ConstraintLayout rootView,
      @NonNull View baseLine, @NonNull Button cancel, @NonNull Button confirm,
      @NonNull TextView deviceModel, @NonNull TextView deviceName, @NonNull RadioGroup radioGroup,
      @NonNull ImageButton scan, @NonNull EditText sequenceNumber,
      @NonNull ConstraintLayout sequenceNumberSet, @NonNull TextView sequenceTitle,
      @NonNull RadioButton user1, @NonNull RadioButton user2, @NonNull RadioButton user3,
      @NonNull RadioButton user4, @NonNull TextView userTitle) {
    this.rootView = rootView;
    this.baseLine = baseLine;
    this.cancel = cancel;
    this.confirm = confirm;
    this.deviceModel = deviceModel;
    this.deviceName = deviceName;
    this.radioGroup = radioGroup;
    this.scan = scan;
    this.sequenceNumber = sequenceNumber;
    this.sequenceNumberSet = sequenceNumberSet;
    this.sequenceTitle = sequenceTitle;
    this.user1 = user1;
    this.user2 = user2;
    this.user3 = user3;
    this.user4 = user4;
    this.userTitle = userTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the root bind received, typed as ConstraintLayout.
    return rootView;
  }

  @NonNull
  public static DialogIotDeviceSettingBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attach, so this returns a detached root without parent-derived layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogIotDeviceSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated with attach false. When attachToParent is true the root is added below,
    // which needs a non-null parent or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.dialog_iot_device_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogIotDeviceSettingBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in alphabetical order of id name, each setting id first, so a break reports
    // exactly the first id missing in that order.
    missingId: {
      id = R.id.base_line;
      View baseLine = ViewBindings.findChildViewById(rootView, id);
      if (baseLine == null) {
        break missingId;
      }

      id = R.id.cancel;
      Button cancel = ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.confirm;
      Button confirm = ViewBindings.findChildViewById(rootView, id);
      if (confirm == null) {
        break missingId;
      }

      id = R.id.device_model;
      TextView deviceModel = ViewBindings.findChildViewById(rootView, id);
      if (deviceModel == null) {
        break missingId;
      }

      id = R.id.device_name;
      TextView deviceName = ViewBindings.findChildViewById(rootView, id);
      if (deviceName == null) {
        break missingId;
      }

      id = R.id.radioGroup;
      RadioGroup radioGroup = ViewBindings.findChildViewById(rootView, id);
      if (radioGroup == null) {
        break missingId;
      }

      id = R.id.scan;
      ImageButton scan = ViewBindings.findChildViewById(rootView, id);
      if (scan == null) {
        break missingId;
      }

      id = R.id.sequence_number;
      EditText sequenceNumber = ViewBindings.findChildViewById(rootView, id);
      if (sequenceNumber == null) {
        break missingId;
      }

      id = R.id.sequence_number_set;
      ConstraintLayout sequenceNumberSet = ViewBindings.findChildViewById(rootView, id);
      if (sequenceNumberSet == null) {
        break missingId;
      }

      id = R.id.sequence_title;
      TextView sequenceTitle = ViewBindings.findChildViewById(rootView, id);
      if (sequenceTitle == null) {
        break missingId;
      }

      // The four user buttons are checked in order. If user_2 and user_4 are both absent, bind
      // stops at user_2 and never looks at user_4 or user_title.
      id = R.id.user_1;
      RadioButton user1 = ViewBindings.findChildViewById(rootView, id);
      if (user1 == null) {
        break missingId;
      }

      id = R.id.user_2;
      RadioButton user2 = ViewBindings.findChildViewById(rootView, id);
      if (user2 == null) {
        break missingId;
      }

      id = R.id.user_3;
      RadioButton user3 = ViewBindings.findChildViewById(rootView, id);
      if (user3 == null) {
        break missingId;
      }

      id = R.id.user_4;
      RadioButton user4 = ViewBindings.findChildViewById(rootView, id);
      if (user4 == null) {
        break missingId;
      }

      id = R.id.user_title;
      TextView userTitle = ViewBindings.findChildViewById(rootView, id);
      if (userTitle == null) {
        break missingId;
      }

      // Reached only when all fifteen lookups found a view. The root cast throws
      // ClassCastException if the layout root is not a ConstraintLayout.
      return new DialogIotDeviceSettingBinding((ConstraintLayout) rootView, baseLine, cancel,
          confirm, deviceModel, deviceName, radioGroup, scan, sequenceNumber, sequenceNumberSet,
          sequenceTitle, user1, user2, user3, user4, userTitle);
    }
    // getResourceName maps the failing int id to its full resource name for the message text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
