/*
 * Gives typed access to the empty-schedule layout: a Button and two text labels in a
 * ConstraintLayout root. bind looks up button, hi_text and hi_text2 in that order, stops at the
 * first missing id and throws a NullPointerException carrying its resource name. The inflate
 * overloads create the tree and pass it to bind.
 */
package com.drarevex.telemedicinepatient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.drarevex.telemedicinepatient.R;

public final class LayoutNoScheduleBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button button;

  @NonNull
  public final TextView hiText;

  @NonNull
  public final TextView hiText2;

  private LayoutNoScheduleBinding(@NonNull ConstraintLayout rootView, @NonNull Button button,
      @NonNull TextView hiText, @NonNull TextView hiText2) {
    this.rootView = rootView;
    this.button = button;
    this.hiText = hiText;
    this.hiText2 = hiText2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutNoScheduleBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the inflater builds no layout params from the root's layout_ attributes;
    // the three-argument form supplies a parent for that.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutNoScheduleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_no_schedule, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutNoScheduleBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The button id is cast to Button here. A view under this id that is not a Button fails with
      // ClassCastException instead of producing the missing-view error.
      Button button = rootView.findViewById(R.id.button);
      if (button == null) {
        id = R.id.button;
        break missingId;
      }

      TextView hiText = rootView.findViewById(R.id.hi_text);
      if (hiText == null) {
        id = R.id.hi_text;
        break missingId;
      }

      TextView hiText2 = rootView.findViewById(R.id.hi_text2);
      if (hiText2 == null) {
        id = R.id.hi_text2;
        break missingId;
      }

      return new LayoutNoScheduleBinding((ConstraintLayout) rootView, button, hiText, hiText2);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
