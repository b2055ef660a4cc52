/*
 * Binds the fragment_communicate layout: a RecyclerView list, a text view named noReserveText and
 * a ContentLoadingProgressBar. inflate builds the tree and passes it to bind. bind finds all three
 * views by ID or throws with the first missing ID, so a returned binding always has every field
 * set.
 */
package com.drarevex.telemedicinepatient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.drarevex.telemedicinepatient.R;

public final class FragmentCommunicateBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView communicateList;

  @NonNull
  public final TextView noReserveText;

  @NonNull
  public final ContentLoadingProgressBar progressbarInitial;

  private FragmentCommunicateBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView communicateList, @NonNull TextView noReserveText,
      @NonNull ContentLoadingProgressBar progressbarInitial) {
    this.rootView = rootView;
    this.communicateList = communicateList;
    this.noReserveText = noReserveText;
    this.progressbarInitial = progressbarInitial;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCommunicateBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the inflated root is detached and has no parent-derived layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCommunicateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is handled below rather than by the inflater, so the inflated root itself is what
    // reaches bind.
    View root = inflater.inflate(R.layout.fragment_communicate, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCommunicateBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // If both communicate_list and no_reserve_text are absent, only communicate_list is
      // reported, because the block is left at the first null.
      id = R.id.communicate_list;
      RecyclerView communicateList = rootView.findViewById(id);
      if (communicateList == null) {
        break missingId;
      }

      id = R.id.no_reserve_text;
      TextView noReserveText = rootView.findViewById(id);
      if (noReserveText == null) {
        break missingId;
      }

      id = R.id.progressbar_initial;
      ContentLoadingProgressBar progressbarInitial = rootView.findViewById(id);
      if (progressbarInitial == null) {
        break missingId;
      }

      // The root must itself be a ConstraintLayout or this cast throws, even after all three
      // lookups succeed.
      return new FragmentCommunicateBinding((ConstraintLayout) rootView, communicateList,
          noReserveText, progressbarInitial);
    }
    // id still holds the ID whose lookup returned null. For example, R.id.progressbar_initial
    // gives a message ending in id/progressbar_initial.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
