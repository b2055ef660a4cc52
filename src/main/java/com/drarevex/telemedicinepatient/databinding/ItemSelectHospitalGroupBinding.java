/*
 * Gives typed access to the hospital-selection group header: an arrow image, a background view, a
 * hint label and a hospital label inside a ConstraintLayout. inflate creates the tree and calls
 * bind. bind checks the four ids in declaration order and throws on the first absent one, so the
 * error names just one view even when several are missing.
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
import androidx.viewbinding.ViewBinding;

import com.drarevex.telemedicinepatient.R;

public final class ItemSelectHospitalGroupBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView arrow;

  /**
   * Bound as a plain View, so a widget of any type with this id satisfies bind.
   */
  @NonNull
  public final View background;

  @NonNull
  public final TextView hint;

  @NonNull
  public final TextView hospital;

  private ItemSelectHospitalGroupBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView arrow, @NonNull View background, @NonNull TextView hint,
      @NonNull TextView hospital) {
    this.rootView = rootView;
    this.arrow = arrow;
    this.background = background;
    this.hint = hint;
    this.hospital = hospital;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSelectHospitalGroupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSelectHospitalGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used here only for layout params. Attaching is left to the explicit addView
    // below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.item_select_hospital_group, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSelectHospitalGroupBinding bind(@NonNull View rootView) {
    int id;
    // Every failed lookup records its id and breaks out of this block, skipping the constructor
    // and falling through to the throw below.
    missingId: {
      ImageView arrow = rootView.findViewById(R.id.arrow);
      if (arrow == null) {
        id = R.id.arrow;
        break missingId;
      }

      View background = rootView.findViewById(R.id.background);
      if (background == null) {
        id = R.id.background;
        break missingId;
      }

      TextView hint = rootView.findViewById(R.id.hint);
      if (hint == null) {
        id = R.id.hint;
        break missingId;
      }

      TextView hospital = rootView.findViewById(R.id.hospital);
      if (hospital == null) {
        id = R.id.hospital;
        break missingId;
      }

      return new ItemSelectHospitalGroupBinding((ConstraintLayout) rootView, arrow, background,
          hint, hospital);
    }
    // For example, a layout lacking both hint and hospital reports only hint, since hint is
    // checked third and hospital fourth.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
