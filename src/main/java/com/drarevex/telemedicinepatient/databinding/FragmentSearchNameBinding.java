/*
 * Binds the fragment_search_name layout: a header, a search bar, a results RecyclerView, an
 * empty-result view and a progress bar under a ConstraintLayout root. The inflate overloads create
 * the layout and defer to bind. bind resolves the five children by id in a fixed order and throws
 * with the name of the first absent one. Only a fully resolved binding reaches the private
 * constructor, so callers can use every field without null checks.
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
import com.drarevex.telemedicinepatient.ui.custom.HeaderHomeSubView;
import com.drarevex.telemedicinepatient.ui.custom.searchBar.SearchBarView;

public final class FragmentSearchNameBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EmptyResultView emptyView;

  @NonNull
  public final HeaderHomeSubView header;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView resultRecyclerView;

  @NonNull
  public final SearchBarView searchBar;

  private FragmentSearchNameBinding(@NonNull ConstraintLayout rootView,
      @NonNull EmptyResultView emptyView, @NonNull HeaderHomeSubView header,
      @NonNull ProgressBar progressBar, @NonNull RecyclerView resultRecyclerView,
      @NonNull SearchBarView searchBar) {
    this.rootView = rootView;
    this.emptyView = emptyView;
    this.header = header;
    this.progressBar = progressBar;
    this.resultRecyclerView = resultRecyclerView;
    this.searchBar = searchBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSearchNameBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form with a null parent and no attaching, so the inflated root carries no parent
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSearchNameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed even when attaching, because inflate with true returns the parent, and bind
    // would then search and cast the wrong view.
    View root = inflater.inflate(R.layout.fragment_search_name, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSearchNameBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      // Lookups follow field order; if both emptyView and searchBar are missing, the chain stops
      // at this first check and only emptyView is reported.
      id = R.id.emptyView;
      EmptyResultView emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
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

      id = R.id.resultRecyclerView;
      RecyclerView resultRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (resultRecyclerView == null) {
        break missingId;
      }

      id = R.id.searchBar;
      SearchBarView searchBar = ViewBindings.findChildViewById(rootView, id);
      if (searchBar == null) {
        break missingId;
      }

      // All five views were found; the root must be a ConstraintLayout for this cast.
      return new FragmentSearchNameBinding((ConstraintLayout) rootView, emptyView, header,
          progressBar, resultRecyclerView, searchBar);
    }
    // Converts the numeric id to its resource name so the exception text points at the layout
    // entry that is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
