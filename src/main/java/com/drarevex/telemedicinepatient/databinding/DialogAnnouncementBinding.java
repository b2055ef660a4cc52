/*
 * Binds R.layout.dialog_announcement: a CoordinatorLayout root with a background panel, image,
 * title, content text, confirm and event buttons, and a skip checkbox. inflate builds the tree and
 * bind resolves the seven children by id. bind stops at the first missing child, so a returned
 * binding always has all fields non-null. getRoot exposes the CoordinatorLayout for display.
 */
package com.drarevex.telemedicinepatient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarevex.telemedicinepatient.R;

public final class DialogAnnouncementBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final ConstraintLayout background;

  @NonNull
  public final Button confirmButton;

  @NonNull
  public final TextView content;

  @NonNull
  public final Button eventButton;

  @NonNull
  public final ImageView image;

  @NonNull
  public final CheckBox skipCheckBox;

  @NonNull
  public final TextView title;

  private DialogAnnouncementBinding(@NonNull CoordinatorLayout rootView,
      @NonNull ConstraintLayout background, @NonNull Button confirmButton,
      @NonNull TextView content, @NonNull Button eventButton, @NonNull ImageView image,
      @NonNull CheckBox skipCheckBox, @NonNull TextView title) {
    this.rootView = rootView;
    this.background = background;
    this.confirmButton = confirmButton;
    this.content = content;
    this.eventButton = eventButton;
    this.image = image;
    this.skipCheckBox = skipCheckBox;
    this.title = title;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAnnouncementBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAnnouncementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the result is the layout's own root, then adds it to parent
    // only when asked. attachToParent true with a null parent throws at addView.
    View root = inflater.inflate(R.layout.dialog_announcement, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAnnouncementBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup jumps to the code after this block, and id keeps the id that was not
    // found.
    missingId: {
      id = R.id.background;
      ConstraintLayout background = ViewBindings.findChildViewById(rootView, id);
      if (background == null) {
        break missingId;
      }

      id = R.id.confirm_button;
      Button confirmButton = ViewBindings.findChildViewById(rootView, id);
      if (confirmButton == null) {
        break missingId;
      }

      id = R.id.content;
      TextView content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.event_button;
      Button eventButton = ViewBindings.findChildViewById(rootView, id);
      if (eventButton == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      // The id uses its mixed-case name, skip_checkBox, while the field is skipCheckBox.
      id = R.id.skip_checkBox;
      CheckBox skipCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (skipCheckBox == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The cast to CoordinatorLayout runs last and throws ClassCastException for a root of
      // another type.
      return new DialogAnnouncementBinding((CoordinatorLayout) rootView, background, confirmButton,
          content, eventButton, image, skipCheckBox, title);
    }
    // The full resource name of the missing id is appended to the message before the
    // NullPointerException is thrown.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
