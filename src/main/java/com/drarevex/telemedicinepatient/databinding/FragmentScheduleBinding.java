/*
 * Binds the schedule layout, whose root holds three included sub-layouts and a loading progress
 * bar. For each sub-layout, bind finds its root view and immediately wraps it in that sub-layout's
 * own binding via its static bind. As a result, chooseRegister, hasSchedule and noSchedule expose
 * nested binding objects rather than plain views. The instance is built only after all four pieces
 * resolve; otherwise a NullPointerException names the first missing id.
 */
package com.drarevex.telemedicinepatient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.viewbinding.ViewBinding;

import com.drarevex.telemedicinepatient.R;

public final class FragmentScheduleBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A nested binding. The views inside the choose_register include are reached through this
   * object's own fields, not through this class.
   */
  @NonNull
  public final LayoutChooseRegisterBinding chooseRegister;

  @NonNull
  public final LayoutHasScheduleBinding hasSchedule;

  @NonNull
  public final LayoutNoScheduleBinding noSchedule;

  @NonNull
  public final ContentLoadingProgressBar progressbarInitial;

  /**
   * Private. It takes the already built nested bindings, not the bare include roots, so callers
   * never need to bind the sub-layouts themselves.
   */
  private FragmentScheduleBinding(@NonNull ConstraintLayout rootView,
      @NonNull LayoutChooseRegisterBinding chooseRegister,
      @NonNull LayoutHasScheduleBinding hasSchedule, @NonNull LayoutNoScheduleBinding noSchedule,
      @NonNull ContentLoadingProgressBar progressbarInitial) {
    this.rootView = rootView;
    this.chooseRegister = chooseRegister;
    this.hasSchedule = hasSchedule;
    this.noSchedule = noSchedule;
    this.progressbarInitial = progressbarInitial;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentScheduleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentScheduleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_schedule, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentScheduleBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; a missing one breaks out with its id.
    int id;
    missingId: {
      id = R.id.choose_register;
      View chooseRegister = rootView.findViewById(id);
      if (chooseRegister == null) {
        break missingId;
      }
      // The nested bind runs right after its view is found and before has_schedule is looked up.
      // Anything LayoutChooseRegisterBinding.bind throws therefore propagates from this point, and
      // the later lookups never run.
      LayoutChooseRegisterBinding binding_chooseRegister = LayoutChooseRegisterBinding.bind(chooseRegister);

      id = R.id.has_schedule;
      View hasSchedule = rootView.findViewById(id);
      if (hasSchedule == null) {
        break missingId;
      }
      LayoutHasScheduleBinding binding_hasSchedule = LayoutHasScheduleBinding.bind(hasSchedule);

      id = R.id.no_schedule;
      View noSchedule = rootView.findViewById(id);
      if (noSchedule == null) {
        break missingId;
      }
      LayoutNoScheduleBinding binding_noSchedule = LayoutNoScheduleBinding.bind(noSchedule);

      id = R.id.progressbar_initial;
      // Unlike the three includes, the progress bar is stored directly as a view without a nested
      // binding.
      ContentLoadingProgressBar progressbarInitial = rootView.findViewById(id);
      if (progressbarInitial == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout for this cast. The arguments passed are the wrapping
      // bindings built above, not the views returned by findViewById.
      return new FragmentScheduleBinding((ConstraintLayout) rootView, binding_chooseRegister,
          binding_hasSchedule, binding_noSchedule, progressbarInitial);
    }
    // Reports the id of the first include or view that was not found. A failure inside a nested
    // binding never reaches this line, because it has already thrown.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
