/*
 * Gives typed access to the meeting popup layout, a LinearLayout root holding one ListView of
 * actions. bind finds that list by id and throws naming actionListView if it is absent; otherwise
 * it wraps the root and the list. The inflate overloads only create the tree.
 */
package com.drarevex.telemedicinepatient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.drarevex.telemedicinepatient.R;

public final class MeetingPopupwindowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ListView actionListView;

  private MeetingPopupwindowBinding(@NonNull LinearLayout rootView,
      @NonNull ListView actionListView) {
    this.rootView = rootView;
    this.actionListView = actionListView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MeetingPopupwindowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MeetingPopupwindowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the inflater returns this layout's root for bind. When
    // attachToParent is true, the root is added to parent afterwards, and parent must then be
    // non-null.
    View root = inflater.inflate(R.layout.meeting_popupwindow, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MeetingPopupwindowBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      ListView actionListView = rootView.findViewById(R.id.actionListView);
      if (actionListView == null) {
        id = R.id.actionListView;
        break missingId;
      }

      // The root is cast only after the list is found, so a wrong root type surfaces as
      // ClassCastException, not as the missing-view message.
      return new MeetingPopupwindowBinding((LinearLayout) rootView, actionListView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
