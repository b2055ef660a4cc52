/*
 * Binds the fragment_symptom layout's root and its six child views to typed fields. inflate builds
 * the layout and passes its root to bind, which checks each ID before calling the private
 * constructor, so every field of a returned instance is non-null. A missing child throws an
 * exception naming the first absent ID.
 */
package com.drarevex.telemedicinepatient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarevex.telemedicinepatient.R;
import com.drarevex.telemedicinepatient.ui.custom.HeaderHomeSubView;
import com.drarevex.telemedicinepatient.ui.custom.IconTextButtonView;
import com.drarevex.telemedicinepatient.ui.custom.chipChoose.ChipChooseView;

public final class FragmentSymptomBinding implements ViewBinding {
  /**
   * Root of the layout, returned by getRoot; bind casts the given root to this type only after
   * every child is found.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ChipChooseView chronicConditionTopic;

  @NonNull
  public final ChipChooseView commonTopic;

  /**
   * familyMedicineButton and pediatricsButton share the IconTextButtonView type, so their order in
   * the constructor call must match the parameters or the two views swap without any compile
   * error.
   */
  @NonNull
  public final IconTextButtonView familyMedicineButton;

  @NonNull
  public final HeaderHomeSubView header;

  @NonNull
  public final IconTextButtonView pediatricsButton;

  @NonNull
  public final ProgressBar progressBar;

  private FragmentSymptomBinding(@NonNull ConstraintLayout rootView,
      @NonNull ChipChooseView chronicConditionTopic, @NonNull ChipChooseView commonTopic,
      @NonNull IconTextButtonView familyMedicineButton, @NonNull HeaderHomeSubView header,
      @NonNull IconTextButtonView pediatricsButton, @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.chronicConditionTopic = chronicConditionTopic;
    this.commonTopic = commonTopic;
    this.familyMedicineButton = familyMedicineButton;
    this.header = header;
    this.pediatricsButton = pediatricsButton;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSymptomBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true with a null parent fails at addView with a NullPointerException.
   */
  @NonNull
  public static FragmentSymptomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false gives the root layout params taken from parent without attaching
    // it, so root remains the inflated layout; any attach happens before bind, so a failed bind
    // leaves root inside parent.
    View root = inflater.inflate(R.layout.fragment_symptom, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSymptomBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its ID.
    int id;
    // Example: if commonTopic and progressBar are both absent, id is R.id.commonTopic when the
    // break fires, because it is looked up second and stops the chain.
    missingId: {
      id = R.id.chronicConditionTopic;
      ChipChooseView chronicConditionTopic = ViewBindings.findChildViewById(rootView, id);
      if (chronicConditionTopic == null) {
        break missingId;
      }

      id = R.id.commonTopic;
      ChipChooseView commonTopic = ViewBindings.findChildViewById(rootView, id);
      if (commonTopic == null) {
        break missingId;
      }

      id = R.id.familyMedicineButton;
      IconTextButtonView familyMedicineButton = ViewBindings.findChildViewById(rootView, id);
      if (familyMedicineButton == null) {
        break missingId;
      }

      id = R.id.header;
      HeaderHomeSubView header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      // The snake_case ID pediatrics_button fills the camelCase field pediatricsButton.
      id = R.id.pediatrics_button;
      IconTextButtonView pediatricsButton = ViewBindings.findChildViewById(rootView, id);
      if (pediatricsButton == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // A root that holds all six children but is not a ConstraintLayout throws a
      // ClassCastException here rather than the missing-view exception.
      return new FragmentSymptomBinding((ConstraintLayout) rootView, chronicConditionTopic,
          commonTopic, familyMedicineButton, header, pediatricsButton, progressBar);
    }
    // The message carries the ID's full resource name in "package:type/entry" form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
