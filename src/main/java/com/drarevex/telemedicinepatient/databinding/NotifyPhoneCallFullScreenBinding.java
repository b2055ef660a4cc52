/*
 * Holds typed references to the views of the notify_phone_call_full_screen layout, whose root must
 * be a ConstraintLayout. Both inflate overloads inflate the layout and then call bind, and callers
 * with an existing view tree can call bind directly. bind looks up ten child views in a fixed
 * order and builds the object only if every one is found. Otherwise it throws, naming the first
 * missing ID. All fields are final and are set once, so a binding always refers to one view tree.
 */
package com.drarevex.telemedicinepatient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.drarevex.telemedicinepatient.R;

public final class NotifyPhoneCallFullScreenBinding implements ViewBinding {
  /**
   * Root of the bound tree. It is kept private, so getRoot is the only way to read it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView button;

  @NonNull
  public final TextView header;

  @NonNull
  public final TextView itemBottom;

  @NonNull
  public final LinearLayout itemContent;

  @NonNull
  public final ImageView itemHeader;

  @NonNull
  public final TextView message;

  @NonNull
  public final ImageView notificationAcceptCall;

  @NonNull
  public final ImageView notificationDeclineCall;

  @NonNull
  public final TextView titles;

  /**
   * This field is declared as a plain View, so bind accepts any view class under the view ID.
   */
  @NonNull
  public final View view;

  /**
   * The constructor is private, so instances come only from bind, after every view has passed its
   * null check.
   */
  private NotifyPhoneCallFullScreenBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView button, @NonNull TextView header, @NonNull TextView itemBottom,
      @NonNull LinearLayout itemContent, @NonNull ImageView itemHeader, @NonNull TextView message,
      @NonNull ImageView notificationAcceptCall, @NonNull ImageView notificationDeclineCall,
      @NonNull TextView titles, @NonNull View view) {
    this.rootView = rootView;
    this.button = button;
    this.header = header;
    this.itemBottom = itemBottom;
    this.itemContent = itemContent;
    this.itemHeader = itemHeader;
    this.message = message;
    this.notificationAcceptCall = notificationAcceptCall;
    this.notificationDeclineCall = notificationDeclineCall;
    this.titles = titles;
    this.view = view;
  }

  @NonNull
  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NotifyPhoneCallFullScreenBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root gets no parent layout params and is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NotifyPhoneCallFullScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always called with attach set to false, because with true it would return
    // the parent instead of the inflated root. The parent is still passed so it can supply layout
    // params for the root.
    View root = inflater.inflate(R.layout.notify_phone_call_full_screen, parent, false);
    // If attachToParent is true, parent must be non-null, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NotifyPhoneCallFullScreenBinding bind(@NonNull View rootView) {
    // Each ID is recorded before its lookup so a missing view can be reported by name.
    int id;
    // Any failed lookup breaks out past the return to the throw below, with id still holding the
    // failing ID. For example, if button and header are found but item_bottom is not, id equals
    // R.id.item_bottom at the break.
    missingId: {
      id = R.id.button;
      TextView button = rootView.findViewById(id);
      if (button == null) {
        break missingId;
      }

      id = R.id.header;
      TextView header = rootView.findViewById(id);
      if (header == null) {
        break missingId;
      }

      id = R.id.item_bottom;
      TextView itemBottom = rootView.findViewById(id);
      if (itemBottom == null) {
        break missingId;
      }

      id = R.id.item_content;
      LinearLayout itemContent = rootView.findViewById(id);
      if (itemContent == null) {
        break missingId;
      }

      id = R.id.item_header;
      ImageView itemHeader = rootView.findViewById(id);
      if (itemHeader == null) {
        break missingId;
      }

      id = R.id.message;
      TextView message = rootView.findViewById(id);
      if (message == null) {
        break missingId;
      }

      id = R.id.notification_accept_call;
      ImageView notificationAcceptCall = rootView.findViewById(id);
      if (notificationAcceptCall == null) {
        break missingId;
      }

      id = R.id.notification_decline_call;
      ImageView notificationDeclineCall = rootView.findViewById(id);
      if (notificationDeclineCall == null) {
        break missingId;
      }

      id = R.id.titles;
      TextView titles = rootView.findViewById(id);
      if (titles == null) {
        break missingId;
      }

      id = R.id.view;
      View view = rootView.findViewById(id);
      if (view == null) {
        break missingId;
      }

      // This line is reached only when all ten lookups succeed. The cast then throws a
      // ClassCastException if the root is not a ConstraintLayout.
      return new NotifyPhoneCallFullScreenBinding((ConstraintLayout) rootView, button, header,
          itemBottom, itemContent, itemHeader, message, notificationAcceptCall,
          notificationDeclineCall, titles, view);
    }
    // getResourceName turns the numeric ID into its resource name, so the message names the
    // missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
