/*
 * Binds the ten child views of R.layout.fragment_schedule_week to final fields and keeps the
 * ConstraintLayout root for getRoot. inflate and bind follow one path: build the tree unattached,
 * attach it by hand if asked, then look up each view by ID in the order the fields are declared
 * and throw on the first that is missing. Three of the fields use the app's own view classes,
 * which bind only casts and does not configure.
 */
package com.drarevex.telemedicinepatient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarevex.telemedicinepatient.R;
import com.drarevex.telemedicinepatient.ui.custom.EmptyResultView;
import com.drarevex.telemedicinepatient.ui.custom.HeaderBackView;
import com.drarevex.telemedicinepatient.ui.custom.progressBar.AppointmentProgressBar;

/**
 * Week schedule of the home booking flow: week switcher, the seven day buttons, the slot list and the next button. (The older ui/schedule screen keeps FragmentScheduleBinding.)
 */
public final class FragmentScheduleWeekBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button confirmButton;

  /**
   * A RadioGroup, so at most one of its RadioButton children is checked at a time; the binding
   * itself sets no check state.
   */
  @NonNull
  public final RadioGroup dateGroup;

  @NonNull
  public final EmptyResultView emptyView;

  @NonNull
  public final HeaderBackView header;

  /**
   * leftButton and rightButton are plain ImageViews, not Buttons; bind attaches no listeners to
   * them.
   */
  @NonNull
  public final ImageView leftButton;

  /**
   * Two progress views: progressBar is a platform ProgressBar, while progressView is the app's
   * AppointmentProgressBar under a separate ID.
   */
  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final AppointmentProgressBar progressView;

  @NonNull
  public final ImageView rightButton;

  @NonNull
  public final RecyclerView scheduleList;

  @NonNull
  public final TextView weekText;

  /**
   * Takes the ten views in the same alphabetical order as the lookups in bind; all are stored
   * unchanged.
   */
  private FragmentScheduleWeekBinding(@NonNull ConstraintLayout rootView, @NonNull Button confirmButton, @NonNull RadioGroup dateGroup, @NonNull EmptyResultView emptyView, @NonNull HeaderBackView header, @NonNull ImageView leftButton, @NonNull ProgressBar progressBar, @NonNull AppointmentProgressBar progressView, @NonNull ImageView rightButton, @NonNull RecyclerView scheduleList, @NonNull TextView weekText) {
    this.rootView = rootView;
    this.confirmButton = confirmButton;
    this.dateGroup = dateGroup;
    this.emptyView = emptyView;
    this.header = header;
    this.leftButton = leftButton;
    this.progressBar = progressBar;
    this.progressView = progressView;
    this.rightButton = rightButton;
    this.scheduleList = scheduleList;
    this.weekText = weekText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentScheduleWeekBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentScheduleWeekBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachment forced off so the returned view is this layout's root, which bind
    // casts to ConstraintLayout.
    View root = inflater.inflate(R.layout.fragment_schedule_week, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentScheduleWeekBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // This layout names the ID confirmButton in camelCase, while the password layouts use
      // confirm_button; the field name is the same either way.
      id = R.id.confirmButton;
      Button confirmButton = ViewBindings.findChildViewById(rootView, id);
      if (confirmButton == null) {
        break missingId;
      }

      id = R.id.dateGroup;
      RadioGroup dateGroup = ViewBindings.findChildViewById(rootView, id);
      if (dateGroup == null) {
        break missingId;
      }

      id = R.id.emptyView;
      EmptyResultView emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      // header is typed as HeaderBackView here; reaching this lookup means confirmButton,
      // dateGroup and emptyView were already found.
      id = R.id.header;
      HeaderBackView header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.leftButton;
      ImageView leftButton = ViewBindings.findChildViewById(rootView, id);
      if (leftButton == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.progressView;
      AppointmentProgressBar progressView = ViewBindings.findChildViewById(rootView, id);
      if (progressView == null) {
        break missingId;
      }

      id = R.id.rightButton;
      ImageView rightButton = ViewBindings.findChildViewById(rootView, id);
      if (rightButton == null) {
        break missingId;
      }

      id = R.id.scheduleList;
      RecyclerView scheduleList = ViewBindings.findChildViewById(rootView, id);
      if (scheduleList == null) {
        break missingId;
      }

      // Tenth and last lookup; if only weekText is missing, nine views were found and discarded
      // before the exception.
      id = R.id.weekText;
      TextView weekText = ViewBindings.findChildViewById(rootView, id);
      if (weekText == null) {
        break missingId;
      }

      return new FragmentScheduleWeekBinding((ConstraintLayout) rootView, confirmButton, dateGroup, emptyView, header, leftButton, progressBar, progressView, rightButton, scheduleList, weekText);
    }
    // id holds whichever lookup failed first, so the message names exactly one missing view even
    // when several are absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
