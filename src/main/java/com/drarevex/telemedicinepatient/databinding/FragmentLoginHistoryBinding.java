/*
 * Gives typed access to the five child views of the fragment_login_history layout. inflate builds
 * the tree from the layout and passes its root to bind. bind looks up the children by id in a
 * fixed order and throws on the first one missing. Otherwise it feeds them, with the root, to the
 * private constructor, so every field of a returned binding is non-null.
 */
package com.drarevex.telemedicinepatient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarevex.telemedicinepatient.R;
import com.drarevex.telemedicinepatient.ui.custom.HeaderHomeSubView;

public final class FragmentLoginHistoryBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView dateTitle;

  @NonNull
  public final HeaderHomeSubView header;

  @NonNull
  public final RecyclerView loginHistoryList;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView timeTitle;

  /**
   * Private; bind is the only caller and has null-checked each view before passing it.
   */
  private FragmentLoginHistoryBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView dateTitle, @NonNull HeaderHomeSubView header,
      @NonNull RecyclerView loginHistoryList, @NonNull ProgressBar progressBar,
      @NonNull TextView timeTitle) {
    this.rootView = rootView;
    this.dateTitle = dateTitle;
    this.header = header;
    this.loginHistoryList = loginHistoryList;
    this.progressBar = progressBar;
    this.timeTitle = timeTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLoginHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLoginHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the parent only supplies layout params and the method returns the
    // layout's root. Attaching, when asked, happens in the next step and needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_login_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLoginHistoryBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be named in the exception.
    int id;
    // A missing view breaks out of this block with id still set to that view's id, skipping the
    // return. For example, if header is absent the exception names header, and loginHistoryList,
    // progressBar and timeTitle are never looked up.
    missingId: {
      id = R.id.dateTitle;
      TextView dateTitle = ViewBindings.findChildViewById(rootView, id);
      if (dateTitle == null) {
        break missingId;
      }

      id = R.id.header;
      HeaderHomeSubView header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.loginHistoryList;
      RecyclerView loginHistoryList = ViewBindings.findChildViewById(rootView, id);
      if (loginHistoryList == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.timeTitle;
      TextView timeTitle = ViewBindings.findChildViewById(rootView, id);
      if (timeTitle == null) {
        break missingId;
      }

      // The root is cast rather than looked up, so it must be a ConstraintLayout or this throws
      // ClassCastException.
      return new FragmentLoginHistoryBinding((ConstraintLayout) rootView, dateTitle, header,
          loginHistoryList, progressBar, timeTitle);
    }
    // Converts the failing numeric id into its package:type/entry resource name for the message;
    // an id that cannot be resolved makes getResourceName throw instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
