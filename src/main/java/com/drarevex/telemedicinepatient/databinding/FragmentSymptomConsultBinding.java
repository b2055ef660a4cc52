/*
 * Binds the fragment_symptom_consult layout's root and its three children, a ChipChooseView, a
 * header and a progress bar, to typed fields. inflate builds the layout and hands its root to
 * bind, which checks the three IDs in turn and only then constructs the binding, so a returned
 * instance never holds a null field.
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
import com.drarevex.telemedicinepatient.ui.custom.chipChoose.ChipChooseView;

public final class FragmentSymptomConsultBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The only ChipChooseView in this layout, filled from R.id.allTopic.
   */
  @NonNull
  public final ChipChooseView allTopic;

  @NonNull
  public final HeaderHomeSubView header;

  @NonNull
  public final ProgressBar progressBar;

  private FragmentSymptomConsultBinding(@NonNull ConstraintLayout rootView,
      @NonNull ChipChooseView allTopic, @NonNull HeaderHomeSubView header,
      @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.allTopic = allTopic;
    this.header = header;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSymptomConsultBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSymptomConsultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With false, parent only supplies layout params; any attach happens before bind, so a root
    // whose bind then throws is left attached.
    View root = inflater.inflate(R.layout.fragment_symptom_consult, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSymptomConsultBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its ID.
    int id;
    // Example: with allTopic present but header absent, id is R.id.header when the break fires,
    // and the progressBar lookup never runs.
    missingId: {
      id = R.id.allTopic;
      ChipChooseView allTopic = ViewBindings.findChildViewById(rootView, id);
      if (allTopic == null) {
        break missingId;
      }

      id = R.id.header;
      HeaderHomeSubView header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // Cast only after all three children are found; a root of another type throws a
      // ClassCastException here.
      return new FragmentSymptomConsultBinding((ConstraintLayout) rootView, allTopic, header,
          progressBar);
    }
    // The thrown message ends with the missing ID's "package:type/entry" name, such as one ending
    // in ":id/header".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
