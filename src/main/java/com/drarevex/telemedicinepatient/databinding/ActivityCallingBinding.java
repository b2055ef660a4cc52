/*
 * Gives typed access to the views of R.layout.activity_calling, so callers do not need repeated
 * findViewById calls. The inflate overloads build the view tree and pass its root to bind. bind
 * looks up each required child by id, stops at the first one that is absent, and otherwise hands
 * all of them to the private constructor. Every field is final and points into that single tree,
 * and getRoot returns its top layout for setContentView or for a parent to show.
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
import androidx.viewbinding.ViewBindings;

import com.drarevex.telemedicinepatient.R;

public final class ActivityCallingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same object as rootView: bind fills this field by casting the root itself, not by searching
   * for a child.
   */
  @NonNull
  public final ConstraintLayout callScreen;

  @NonNull
  public final ConstraintLayout constraintLayout3;

  @NonNull
  public final TextView error;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView message;

  @NonNull
  public final ImageView notificationAcceptCall;

  @NonNull
  public final ImageView notificationDeclineCall;

  @NonNull
  public final TextView titles;

  /**
   * Private, so instances come only from bind, which has already checked that no view argument is
   * null.
   */
  private ActivityCallingBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout callScreen, @NonNull ConstraintLayout constraintLayout3,
      @NonNull TextView error, @NonNull ImageView icon, @NonNull TextView message,
      @NonNull ImageView notificationAcceptCall, @NonNull ImageView notificationDeclineCall,
      @NonNull TextView titles) {
    this.rootView = rootView;
    this.callScreen = callScreen;
    this.constraintLayout3 = constraintLayout3;
    this.error = error;
    this.icon = icon;
    this.message = message;
    this.notificationAcceptCall = notificationAcceptCall;
    this.notificationDeclineCall = notificationDeclineCall;
    this.titles = titles;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCallingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCallingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false and adding the view afterwards keeps the layout's own top
    // view as the result, while parent still supplies layout params. When attachToParent is true,
    // parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.activity_calling, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCallingBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this labeled block, past the constructor call. id always
    // holds the last id tried, so after a break it names the missing view.
    missingId: {
      // Throws ClassCastException if the view passed in is not a ConstraintLayout, for example a
      // child view instead of the layout root.
      ConstraintLayout callScreen = (ConstraintLayout) rootView;

      id = R.id.constraintLayout3;
      ConstraintLayout constraintLayout3 = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout3 == null) {
        break missingId;
      }

      id = R.id.error;
      TextView error = ViewBindings.findChildViewById(rootView, id);
      if (error == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.message;
      TextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      id = R.id.notification_accept_call;
      ImageView notificationAcceptCall = ViewBindings.findChildViewById(rootView, id);
      if (notificationAcceptCall == null) {
        break missingId;
      }

      id = R.id.notification_decline_call;
      ImageView notificationDeclineCall = ViewBindings.findChildViewById(rootView, id);
      if (notificationDeclineCall == null) {
        break missingId;
      }

      id = R.id.titles;
      TextView titles = ViewBindings.findChildViewById(rootView, id);
      if (titles == null) {
        break missingId;
      }

      return new ActivityCallingBinding((ConstraintLayout) rootView, callScreen, constraintLayout3,
          error, icon, message, notificationAcceptCall, notificationDeclineCall, titles);
    }
    // getResourceName turns the numeric id into its full package:type/name form, so the message
    // names the absent view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
