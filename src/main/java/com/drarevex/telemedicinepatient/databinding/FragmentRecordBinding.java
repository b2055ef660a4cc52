/*
 * Binds the fragment_record layout, which has a back image, a header, an empty-list text, a
 * ContentLoadingProgressBar and a RecyclerView under a ConstraintLayout root. Both inflate
 * overloads inflate the layout without attaching it, optionally add it to the parent, and pass the
 * root to bind. bind resolves the five children in a fixed order and stops at the first one it
 * cannot find. The finished binding keeps final references, so later changes to the view tree are
 * not reflected in its fields.
 */
package com.drarevex.telemedicinepatient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.drarevex.telemedicinepatient.R;

public final class FragmentRecordBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView back;

  @NonNull
  public final TextView noRecordText;

  @NonNull
  public final ContentLoadingProgressBar progressbarInitial;

  @NonNull
  public final TextView recordHeader;

  @NonNull
  public final RecyclerView recordList;

  private FragmentRecordBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView back,
      @NonNull TextView noRecordText, @NonNull ContentLoadingProgressBar progressbarInitial,
      @NonNull TextView recordHeader, @NonNull RecyclerView recordList) {
    this.rootView = rootView;
    this.back = back;
    this.noRecordText = noRecordText;
    this.progressbarInitial = progressbarInitial;
    this.recordHeader = recordHeader;
    this.recordList = recordList;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRecordBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflated root carries no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so that the returned root is the layout's own ConstraintLayout; the
    // optional attach happens in the next step.
    View root = inflater.inflate(R.layout.fragment_record, parent, false);
    // attachToParent true requires a non-null parent, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRecordBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.back;
      ImageView back = rootView.findViewById(id);
      if (back == null) {
        break missingId;
      }

      id = R.id.no_record_text;
      TextView noRecordText = rootView.findViewById(id);
      if (noRecordText == null) {
        break missingId;
      }

      id = R.id.progressbar_initial;
      // The lookup result is cast on assignment, so a view of another class at this id fails with
      // ClassCastException instead of being reported as missing.
      ContentLoadingProgressBar progressbarInitial = rootView.findViewById(id);
      if (progressbarInitial == null) {
        break missingId;
      }

      id = R.id.record_header;
      TextView recordHeader = rootView.findViewById(id);
      if (recordHeader == null) {
        break missingId;
      }

      id = R.id.record_list;
      RecyclerView recordList = rootView.findViewById(id);
      if (recordList == null) {
        break missingId;
      }

      // Reached only when all five lookups returned non-null; the root cast requires the layout
      // root to be a ConstraintLayout.
      return new FragmentRecordBinding((ConstraintLayout) rootView, back, noRecordText,
          progressbarInitial, recordHeader, recordList);
    }
    // Reached only through a break, so id holds the first id that came back null: with back and
    // no_record_text present but no progress bar, the message names progressbar_initial.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
