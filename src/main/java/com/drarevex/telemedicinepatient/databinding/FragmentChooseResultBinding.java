/*
 * Gives typed access to the choose-result layout: a back header, a result RecyclerView, an
 * empty-result view and a progress bar. inflate loads the layout and hands its root to bind. bind
 * finds the four views by id in order and builds the holder only if all exist; otherwise it throws
 * a NullPointerException that names the first missing id.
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
 * The empty view and the result list are both always present as fields; this class does not decide
 * which one is shown.
 */
public final class FragmentChooseResultBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EmptyResultView emptyView;

  @NonNull
  public final HeaderBackView header;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView resultList;

  private FragmentChooseResultBinding(@NonNull ConstraintLayout rootView,
      @NonNull EmptyResultView emptyView, @NonNull HeaderBackView header,
      @NonNull ProgressBar progressBar, @NonNull RecyclerView resultList) {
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
  public static FragmentChooseResultBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflation with no parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentChooseResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the root, not the parent, reaches bind. Asking to attach with a
    // null parent throws at addView.
    View root = inflater.inflate(R.layout.fragment_choose_result, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentChooseResultBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // The id assigned before each search is the one the error reports if that search breaks out.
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

      // The root is cast to ConstraintLayout, so the layout's top element must be one.
      return new FragmentChooseResultBinding((ConstraintLayout) rootView, emptyView, header,
          progressBar, resultList);
    }
    // For example, a layout lacking resultList passes three lookups, breaks on the fourth, and
    // produces a message ending in id/resultList.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
