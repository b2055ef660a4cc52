/*
 * Gives typed access to the meeting-attendee item layout, which has a video container and a name
 * label stored as final fields. Both inflate overloads build the view tree and pass it to bind.
 * bind looks up each child by id in a fixed order, leaves the labeled block at the first one not
 * found and throws with that id's resource name. The instance is built only when every lookup
 * succeeds.
 */
package com.drarevex.telemedicinepatient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.drarevex.telemedicinepatient.R;

/**
 * Binds item_mibevo_meeting_attend. The root must be a RelativeLayout with a FrameLayout
 * item_videoView and a TextView name.
 */
public final class ItemMibevoMeetingAttendBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout itemVideoView;

  @NonNull
  public final TextView name;

  private ItemMibevoMeetingAttendBinding(@NonNull RelativeLayout rootView,
      @NonNull FrameLayout itemVideoView, @NonNull TextView name) {
    this.rootView = rootView;
    this.itemVideoView = itemVideoView;
    this.name = name;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMibevoMeetingAttendBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMibevoMeetingAttendBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent with attach off lets the parent build the root's layout params,
    // yet still returns the item root rather than the parent. addView then attaches it on request,
    // so parent must not be null when attachToParent is true.
    View root = inflater.inflate(R.layout.item_mibevo_meeting_attend, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMibevoMeetingAttendBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      FrameLayout itemVideoView = rootView.findViewById(R.id.item_videoView);
      if (itemVideoView == null) {
        id = R.id.item_videoView;
        break missingId;
      }

      TextView name = rootView.findViewById(R.id.name);
      if (name == null) {
        id = R.id.name;
        break missingId;
      }

      return new ItemMibevoMeetingAttendBinding((RelativeLayout) rootView, itemVideoView, name);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
