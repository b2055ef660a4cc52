/*
 * Gives typed access to the call-notification layout: nine children of a ConstraintLayout root,
 * mostly text labels plus a header image, a LinearLayout content area and a plain View. Both
 * inflate overloads create the tree and hand it to bind. bind resolves the nine ids in a fixed
 * order and throws a NullPointerException naming the first one it cannot find. Only a fully
 * resolved tree reaches the constructor, so every field of a returned binding is non-null.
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

public final class NotifyPhoneCallBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView button;

  @NonNull
  public final TextView currentSequenceDiv;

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
  public final TextView title;

  /**
   * Typed as View, so a widget of any type carrying this id passes bind, and callers get only View
   * methods without a cast.
   */
  @NonNull
  public final View view;

  private NotifyPhoneCallBinding(@NonNull ConstraintLayout rootView, @NonNull TextView button,
      @NonNull TextView currentSequenceDiv, @NonNull TextView header, @NonNull TextView itemBottom,
      @NonNull LinearLayout itemContent, @NonNull ImageView itemHeader, @NonNull TextView message,
      @NonNull TextView title, @NonNull View view) {
    this.rootView = rootView;
    this.button = button;
    this.currentSequenceDiv = currentSequenceDiv;
    this.header = header;
    this.itemBottom = itemBottom;
    this.itemContent = itemContent;
    this.itemHeader = itemHeader;
    this.message = message;
    this.title = title;
    this.view = view;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NotifyPhoneCallBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NotifyPhoneCallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent shapes layout params while attach is off, so the inflater returns this root; the
    // explicit addView afterwards needs a non-null parent.
    View root = inflater.inflate(R.layout.notify_phone_call, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NotifyPhoneCallBinding bind(@NonNull View rootView) {
    int id;
    // Checks run button, current_sequence_div, header, item_bottom, item_content, item_header,
    // message, title, view. With message and view both missing, the exception names message and
    // view is never looked up.
    missingId: {
      TextView button = rootView.findViewById(R.id.button);
      if (button == null) {
        id = R.id.button;
        break missingId;
      }

      TextView currentSequenceDiv = rootView.findViewById(R.id.current_sequence_div);
      if (currentSequenceDiv == null) {
        id = R.id.current_sequence_div;
        break missingId;
      }

      TextView header = rootView.findViewById(R.id.header);
      if (header == null) {
        id = R.id.header;
        break missingId;
      }

      TextView itemBottom = rootView.findViewById(R.id.item_bottom);
      if (itemBottom == null) {
        id = R.id.item_bottom;
        break missingId;
      }

      // item_content is cast to LinearLayout here and item_header to ImageView below. A view with
      // one of these ids but another type throws ClassCastException rather than reaching the
      // missing-id path.
      LinearLayout itemContent = rootView.findViewById(R.id.item_content);
      if (itemContent == null) {
        id = R.id.item_content;
        break missingId;
      }

      ImageView itemHeader = rootView.findViewById(R.id.item_header);
      if (itemHeader == null) {
        id = R.id.item_header;
        break missingId;
      }

      TextView message = rootView.findViewById(R.id.message);
      if (message == null) {
        id = R.id.message;
        break missingId;
      }

      TextView title = rootView.findViewById(R.id.title);
      if (title == null) {
        id = R.id.title;
        break missingId;
      }

      View view = rootView.findViewById(R.id.view);
      if (view == null) {
        id = R.id.view;
        break missingId;
      }

      return new NotifyPhoneCallBinding((ConstraintLayout) rootView, button, currentSequenceDiv,
          header, itemBottom, itemContent, itemHeader, message, title, view);
    }
    // getResourceName resolves the id through the root's Resources, giving a package:type/name
    // string, such as one ending in id/title, instead of the bare int.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
