/*
 * Holds typed references to the 43 child views of the fragment_setting layout so callers can read
 * them as fields instead of repeating ID lookups. A binding is made in one of two ways: inflate
 * builds the layout and hands its root to bind, or a caller passes an already inflated root
 * straight to bind. bind looks up every child by ID and passes the results to the private
 * constructor, so any instance that exists has every field filled. A missing child stops
 * construction with an exception that names its ID.
 */
package com.drarevex.telemedicinepatient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarevex.telemedicinepatient.R;
import com.drarevex.telemedicinepatient.ui.custom.HeaderHomeView;
import com.drarevex.telemedicinepatient.ui.custom.setting.EdittextClickView;
import com.drarevex.telemedicinepatient.ui.custom.setting.ProfileEditItemView;

public final class FragmentSettingBinding implements ViewBinding {
  /**
   * The layout's top view, kept private and exposed only through getRoot, while each child below
   * is a public final field read directly, such as binding.settingList.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Each field from here down is set exactly once, by the constructor, to the view found under
   * rootView with the ID of matching spelling; snake_case IDs become camelCase fields, so
   * R.id.iv_email_tips fills ivEmailTips.
   */
  @NonNull
  public final TextView account;

  @NonNull
  public final TextView birthday;

  @NonNull
  public final View birthdayDivider;

  @NonNull
  public final TextView birthdayTitle;

  @NonNull
  public final ConstraintLayout birthdayView;

  @NonNull
  public final ImageView expandButton;

  @NonNull
  public final View genderDivider;

  @NonNull
  public final RadioGroup genderRadioGroup;

  @NonNull
  public final TextView genderTitle;

  @NonNull
  public final ConstraintLayout genderView;

  /**
   * The same R.id.header name is typed HeaderHomeView here and HeaderHomeSubView in the symptom
   * bindings; each lookup is confined to its own root, so the layouts do not clash.
   */
  @NonNull
  public final HeaderHomeView header;

  @NonNull
  public final ProfileEditItemView height;

  @NonNull
  public final View idDivider;

  @NonNull
  public final EdittextClickView idNumber;

  @NonNull
  public final TextView idTitle;

  @NonNull
  public final TextView idType;

  @NonNull
  public final ConstraintLayout idTypeChooser;

  @NonNull
  public final ConstraintLayout idView;

  @NonNull
  public final ImageView ivEmailTips;

  @NonNull
  public final ImageView ivMobileTips;

  @NonNull
  public final LinearLayout layoutEmailContent;

  @NonNull
  public final LinearLayout layoutMobileContent;

  @NonNull
  public final ImageView logoutIcon;

  @NonNull
  public final TextView logoutTitle;

  @NonNull
  public final ConstraintLayout logoutView;

  @NonNull
  public final TextView name;

  @NonNull
  public final ProfileEditItemView nickname;

  @NonNull
  public final ImageView portrait;

  @NonNull
  public final ImageView profileIcon;

  @NonNull
  public final TextView profileTitle;

  @NonNull
  public final ConstraintLayout profileTitleView;

  @NonNull
  public final ConstraintLayout profileView;

  @NonNull
  public final RadioButton radioButtonFemale;

  @NonNull
  public final RadioButton radioButtonMale;

  @NonNull
  public final ProfileEditItemView realName;

  /**
   * Only the view is bound; this class sets no adapter or layout manager on the list.
   */
  @NonNull
  public final RecyclerView settingList;

  @NonNull
  public final TextView tvEmailContent;

  @NonNull
  public final TextView tvEmailTitle;

  @NonNull
  public final TextView tvMobileContent;

  @NonNull
  public final TextView tvMobileTitle;

  @NonNull
  public final ConstraintLayout viewEmail;

  @NonNull
  public final ConstraintLayout viewMobile;

  @NonNull
  public final ProfileEditItemView weight;

  /**
   * Private so that only bind can build an instance, which means every argument has already passed
   * its null check. The 44 parameters must stay in the same order as the call in bind: many share
   * a type, such as the TextView fields, so swapping two of them still compiles but binds the
   * wrong views.
   */
  private FragmentSettingBinding(@NonNull ConstraintLayout rootView, @NonNull TextView account,
      @NonNull TextView birthday, @NonNull View birthdayDivider, @NonNull TextView birthdayTitle,
      @NonNull ConstraintLayout birthdayView, @NonNull ImageView expandButton,
      @NonNull View genderDivider, @NonNull RadioGroup genderRadioGroup,
      @NonNull TextView genderTitle, @NonNull ConstraintLayout genderView,
      @NonNull HeaderHomeView header, @NonNull ProfileEditItemView height, @NonNull View idDivider,
      @NonNull EdittextClickView idNumber, @NonNull TextView idTitle, @NonNull TextView idType,
      @NonNull ConstraintLayout idTypeChooser, @NonNull ConstraintLayout idView,
      @NonNull ImageView ivEmailTips, @NonNull ImageView ivMobileTips,
      @NonNull LinearLayout layoutEmailContent, @NonNull LinearLayout layoutMobileContent,
      @NonNull ImageView logoutIcon, @NonNull TextView logoutTitle,
      @NonNull ConstraintLayout logoutView, @NonNull TextView name,
      @NonNull ProfileEditItemView nickname, @NonNull ImageView portrait,
      @NonNull ImageView profileIcon, @NonNull TextView profileTitle,
      @NonNull ConstraintLayout profileTitleView, @NonNull ConstraintLayout profileView,
      @NonNull RadioButton radioButtonFemale, @NonNull RadioButton radioButtonMale,
      @NonNull ProfileEditItemView realName, @NonNull RecyclerView settingList,
      @NonNull TextView tvEmailContent, @NonNull TextView tvEmailTitle,
      @NonNull TextView tvMobileContent, @NonNull TextView tvMobileTitle,
      @NonNull ConstraintLayout viewEmail, @NonNull ConstraintLayout viewMobile,
      @NonNull ProfileEditItemView weight) {
    // Plain field stores; nothing in the view hierarchy is read or changed here.
    this.rootView = rootView;
    this.account = account;
    this.birthday = birthday;
    this.birthdayDivider = birthdayDivider;
    this.birthdayTitle = birthdayTitle;
    this.birthdayView = birthdayView;
    this.expandButton = expandButton;
    this.genderDivider = genderDivider;
    this.genderRadioGroup = genderRadioGroup;
    this.genderTitle = genderTitle;
    this.genderView = genderView;
    this.header = header;
    this.height = height;
    this.idDivider = idDivider;
    this.idNumber = idNumber;
    this.idTitle = idTitle;
    this.idType = idType;
    this.idTypeChooser = idTypeChooser;
    this.idView = idView;
    this.ivEmailTips = ivEmailTips;
    this.ivMobileTips = ivMobileTips;
    this.layoutEmailContent = layoutEmailContent;
    this.layoutMobileContent = layoutMobileContent;
    this.logoutIcon = logoutIcon;
    this.logoutTitle = logoutTitle;
    this.logoutView = logoutView;
    this.name = name;
    this.nickname = nickname;
    this.portrait = portrait;
    this.profileIcon = profileIcon;
    this.profileTitle = profileTitle;
    this.profileTitleView = profileTitleView;
    this.profileView = profileView;
    this.radioButtonFemale = radioButtonFemale;
    this.radioButtonMale = radioButtonMale;
    this.realName = realName;
    this.settingList = settingList;
    this.tvEmailContent = tvEmailContent;
    this.tvEmailTitle = tvEmailTitle;
    this.tvMobileContent = tvMobileContent;
    this.tvMobileTitle = tvMobileTitle;
    this.viewEmail = viewEmail;
    this.viewMobile = viewMobile;
    this.weight = weight;
  }

  /**
   * The return type narrows ViewBinding's View to ConstraintLayout, and every call returns the
   * same root object that was passed to bind.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSettingBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the root gets no layout params from a parent and is left
    // unattached for the caller to place.
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false; true with a null parent fails with a
   * NullPointerException at addView.
   */
  @NonNull
  public static FragmentSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false and then adding by hand still lets the inflater build layout params
    // from parent, while root stays the inflated layout itself rather than the parent that inflate
    // returns when it attaches.
    View root = inflater.inflate(R.layout.fragment_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so if it throws, the root has already been added to parent and
    // stays there.
    return bind(root);
  }

  /**
   * Works on any root, not only one produced by inflate here, but that root must be a
   * ConstraintLayout with all 43 IDs found beneath it.
   */
  @NonNull
  public static FragmentSettingBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its ID.
    int id;
    // A break from this labelled block skips the return and lands on the throw below, with id
    // still holding the ID of the lookup that failed.
    missingId: {
      id = R.id.account;
      // findChildViewById is generic, so the view type comes from the local's declared type; a
      // view that has the right ID but a different class fails with a ClassCastException here
      // instead of taking the null path.
      TextView account = ViewBindings.findChildViewById(rootView, id);
      if (account == null) {
        break missingId;
      }

      // Example: if account is found but birthday is not, id stays R.id.birthday and the break
      // skips every later lookup, so only birthday is reported even when weight is also absent.
      id = R.id.birthday;
      TextView birthday = ViewBindings.findChildViewById(rootView, id);
      if (birthday == null) {
        break missingId;
      }

      id = R.id.birthdayDivider;
      View birthdayDivider = ViewBindings.findChildViewById(rootView, id);
      if (birthdayDivider == null) {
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

      id = R.id.expandButton;
      ImageView expandButton = ViewBindings.findChildViewById(rootView, id);
      if (expandButton == null) {
        break missingId;
      }

      id = R.id.genderDivider;
      View genderDivider = ViewBindings.findChildViewById(rootView, id);
      if (genderDivider == null) {
        break missingId;
      }

      id = R.id.genderRadioGroup;
      RadioGroup genderRadioGroup = ViewBindings.findChildViewById(rootView, id);
      if (genderRadioGroup == null) {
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

      id = R.id.header;
      HeaderHomeView header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.height;
      ProfileEditItemView height = ViewBindings.findChildViewById(rootView, id);
      if (height == null) {
        break missingId;
      }

      id = R.id.idDivider;
      View idDivider = ViewBindings.findChildViewById(rootView, id);
      if (idDivider == null) {
        break missingId;
      }

      id = R.id.idNumber;
      EdittextClickView idNumber = ViewBindings.findChildViewById(rootView, id);
      if (idNumber == null) {
        break missingId;
      }

      id = R.id.idTitle;
      TextView idTitle = ViewBindings.findChildViewById(rootView, id);
      if (idTitle == null) {
        break missingId;
      }

      id = R.id.idType;
      TextView idType = ViewBindings.findChildViewById(rootView, id);
      if (idType == null) {
        break missingId;
      }

      id = R.id.idTypeChooser;
      ConstraintLayout idTypeChooser = ViewBindings.findChildViewById(rootView, id);
      if (idTypeChooser == null) {
        break missingId;
      }

      id = R.id.idView;
      ConstraintLayout idView = ViewBindings.findChildViewById(rootView, id);
      if (idView == null) {
        break missingId;
      }

      // Lookups run in alphabetical order of the ID names, so when several views are missing, the
      // one reported is the alphabetically first.
      id = R.id.iv_email_tips;
      ImageView ivEmailTips = ViewBindings.findChildViewById(rootView, id);
      if (ivEmailTips == null) {
        break missingId;
      }

      id = R.id.iv_mobile_tips;
      ImageView ivMobileTips = ViewBindings.findChildViewById(rootView, id);
      if (ivMobileTips == null) {
        break missingId;
      }

      id = R.id.layout_email_content;
      LinearLayout layoutEmailContent = ViewBindings.findChildViewById(rootView, id);
      if (layoutEmailContent == null) {
        break missingId;
      }

      id = R.id.layout_mobile_content;
      LinearLayout layoutMobileContent = ViewBindings.findChildViewById(rootView, id);
      if (layoutMobileContent == null) {
        break missingId;
      }

      id = R.id.logoutIcon;
      ImageView logoutIcon = ViewBindings.findChildViewById(rootView, id);
      if (logoutIcon == null) {
        break missingId;
      }

      id = R.id.logoutTitle;
      TextView logoutTitle = ViewBindings.findChildViewById(rootView, id);
      if (logoutTitle == null) {
        break missingId;
      }

      id = R.id.logoutView;
      ConstraintLayout logoutView = ViewBindings.findChildViewById(rootView, id);
      if (logoutView == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.nickname;
      ProfileEditItemView nickname = ViewBindings.findChildViewById(rootView, id);
      if (nickname == null) {
        break missingId;
      }

      id = R.id.portrait;
      ImageView portrait = ViewBindings.findChildViewById(rootView, id);
      if (portrait == null) {
        break missingId;
      }

      id = R.id.profileIcon;
      ImageView profileIcon = ViewBindings.findChildViewById(rootView, id);
      if (profileIcon == null) {
        break missingId;
      }

      id = R.id.profileTitle;
      TextView profileTitle = ViewBindings.findChildViewById(rootView, id);
      if (profileTitle == null) {
        break missingId;
      }

      id = R.id.profileTitleView;
      ConstraintLayout profileTitleView = ViewBindings.findChildViewById(rootView, id);
      if (profileTitleView == null) {
        break missingId;
      }

      id = R.id.profileView;
      ConstraintLayout profileView = ViewBindings.findChildViewById(rootView, id);
      if (profileView == null) {
        break missingId;
      }

      id = R.id.radioButtonFemale;
      RadioButton radioButtonFemale = ViewBindings.findChildViewById(rootView, id);
      if (radioButtonFemale == null) {
        break missingId;
      }

      id = R.id.radioButtonMale;
      RadioButton radioButtonMale = ViewBindings.findChildViewById(rootView, id);
      if (radioButtonMale == null) {
        break missingId;
      }

      id = R.id.realName;
      ProfileEditItemView realName = ViewBindings.findChildViewById(rootView, id);
      if (realName == null) {
        break missingId;
      }

      id = R.id.settingList;
      RecyclerView settingList = ViewBindings.findChildViewById(rootView, id);
      if (settingList == null) {
        break missingId;
      }

      id = R.id.tv_email_content;
      TextView tvEmailContent = ViewBindings.findChildViewById(rootView, id);
      if (tvEmailContent == null) {
        break missingId;
      }

      id = R.id.tv_email_title;
      TextView tvEmailTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvEmailTitle == null) {
        break missingId;
      }

      id = R.id.tv_mobile_content;
      TextView tvMobileContent = ViewBindings.findChildViewById(rootView, id);
      if (tvMobileContent == null) {
        break missingId;
      }

      id = R.id.tv_mobile_title;
      TextView tvMobileTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvMobileTitle == null) {
        break missingId;
      }

      id = R.id.view_email;
      ConstraintLayout viewEmail = ViewBindings.findChildViewById(rootView, id);
      if (viewEmail == null) {
        break missingId;
      }

      id = R.id.view_mobile;
      ConstraintLayout viewMobile = ViewBindings.findChildViewById(rootView, id);
      if (viewMobile == null) {
        break missingId;
      }

      id = R.id.weight;
      ProfileEditItemView weight = ViewBindings.findChildViewById(rootView, id);
      if (weight == null) {
        break missingId;
      }

      // The cast runs only after all 43 lookups succeed, so a root with missing children reports
      // the missing ID; a root that has every child but is not a ConstraintLayout throws a
      // ClassCastException.
      return new FragmentSettingBinding((ConstraintLayout) rootView, account, birthday,
          birthdayDivider, birthdayTitle, birthdayView, expandButton, genderDivider,
          genderRadioGroup, genderTitle, genderView, header, height, idDivider, idNumber, idTitle,
          idType, idTypeChooser, idView, ivEmailTips, ivMobileTips, layoutEmailContent,
          layoutMobileContent, logoutIcon, logoutTitle, logoutView, name, nickname, portrait,
          profileIcon, profileTitle, profileTitleView, profileView, radioButtonFemale,
          radioButtonMale, realName, settingList, tvEmailContent, tvEmailTitle, tvMobileContent,
          tvMobileTitle, viewEmail, viewMobile, weight);
    }
    // getResourceName gives the "package:type/entry" form, such as the package name followed by
    // ":id/birthday". The local variable missingId reuses the label's name, which Java allows
    // because labels and variables have separate namespaces.
    String missingId = rootView.getResources().getResourceName(id);
    // An unchecked exception, so callers of bind and inflate need no throws clause, and the
    // message names the first view that was not found.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
