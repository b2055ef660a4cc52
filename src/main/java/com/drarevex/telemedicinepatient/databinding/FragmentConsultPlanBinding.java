/*
 * Binds the fragment_consult_plan layout: an EmptyResultView, a back header, a progress bar and a
 * RecyclerView under a ConstraintLayout root. Callers reach bind through either inflate overload
 * or with their own inflated view. bind requires all four children by id, so the empty view, the
 * list and the progress bar always coexist in the tree. Which of them is visible is left to the
 * caller.
 */
package com.drarevex.telemedicinepatient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarevex.telemedicinepatient.R;
import com.drarevex.telemedicinepatient.ui.custom.EmptyResultView;
import com.drarevex.telemedicinepatient.ui.custom.HeaderBackView;

/**
 * Consultation plans of one institution.
 */
public final class FragmentConsultPlanBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Present alongside resultList in every binding; bind sets no visibility, so callers choose
   * which of the two shows.
   */
  @NonNull
  public final EmptyResultView emptyView;

  @NonNull
  public final HeaderBackView header;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView resultList;

  private FragmentConsultPlanBinding(@NonNull ConstraintLayout rootView, @NonNull EmptyResultView emptyView, @NonNull HeaderBackView header, @NonNull ProgressBar progressBar, @NonNull RecyclerView resultList) {
    this.rootView = rootView;
    this.emptyView = emptyView;
    this.header = header;
    this.progressBar = progressBar;
    this.resultList = resultList;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentConsultPlanBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentConsultPlanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent lends layout params without attachment, so the inflater returns the layout root
    // that bind casts. A true attachToParent with a null parent throws at addView.
    View root = inflater.inflate(R.layout.fragment_consult_plan, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentConsultPlanBinding bind(@NonNull View rootView) {
    int id;
    // Checks emptyView, header, progressBar, resultList in turn. id is reassigned before each
    // lookup so that, after a break, it names the view just found missing.
    missingId: {
      id = R.id.emptyView;
      EmptyResultView emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.header;
      HeaderBackView header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.resultList;
      RecyclerView resultList = ViewBindings.findChildViewById(rootView, id);
      if (resultList == null) {
        break missingId;
      }

      // All four lookups returned views. The root must be a ConstraintLayout for the cast to
      // succeed.
      return new FragmentConsultPlanBinding((ConstraintLayout) rootView, emptyView, header, progressBar, resultList);
    }
    // For a layout missing resultList, id is R.id.resultList and the message carries that resource
    // name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
