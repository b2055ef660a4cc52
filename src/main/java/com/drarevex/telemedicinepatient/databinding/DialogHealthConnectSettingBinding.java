/*
 * Binds the views of the dialog_health_connect_setting layout to fifteen public final fields under
 * a ConstraintLayout root. inflate builds the tree and passes its root to bind, which resolves
 * each child by id and throws NullPointerException naming the first one not found. Besides a
 * header, a content text and two buttons with their container, the layout holds three numbered
 * groups, each a container, an image and a title. The binding only exposes these views and adds no
 * behavior.
 */
package com.drarevex.telemedicinepatient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarevex.telemedicinepatient.R;

public final class DialogHealthConnectSettingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button buttonCancel;

  /**
   * Typed as ConstraintLayout despite its name, so a view of another class at button_set would
   * make bind throw ClassCastException.
   */
  @NonNull
  public final ConstraintLayout buttonSet;

  @NonNull
  public final Button buttonSetting;

  @NonNull
  public final TextView content;

  @NonNull
  public final ConstraintLayout guideSet;

  @NonNull
  public final ConstraintLayout guideStep1;

  @NonNull
  public final ConstraintLayout guideStep2;

  @NonNull
  public final ConstraintLayout guideStep3;

  @NonNull
  public final TextView header;

  @NonNull
  public final ImageView imageStep1;

  @NonNull
  public final ImageView imageStep2;

  @NonNull
  public final ImageView imageStep3;

  @NonNull
  public final TextView titleStep1;

  @NonNull
  public final TextView titleStep2;

  @NonNull
  public final TextView titleStep3;

  /**
   * Private and reached only from bind, so each of the fifteen arguments is non-null by the time
   * it is stored.
   */
  private DialogHealthConnectSettingBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button buttonCancel, @NonNull ConstraintLayout buttonSet,
      @NonNull Button buttonSetting, @NonNull TextView content,
      @NonNull ConstraintLayout guideSet, @NonNull ConstraintLayout guideStep1,
      @NonNull ConstraintLayout guideStep2, @NonNull ConstraintLayout guideStep3,
      @NonNull TextView header, @NonNull ImageView imageStep1, @NonNull ImageView imageStep2,
      @NonNull ImageView imageStep3, @NonNull TextView titleStep1, @NonNull TextView titleStep2,
      @NonNull TextView titleStep3) {
    this.rootView = rootView;
    this.buttonCancel = buttonCancel;
    this.buttonSet = buttonSet;
    this.buttonSetting = buttonSetting;
    this.content = content;
    this.guideSet = guideSet;
    this.guideStep1 = guideStep1;
    this.guideStep2 = guideStep2;
    this.guideStep3 = guideStep3;
    this.header = header;
    this.imageStep1 = imageStep1;
    this.imageStep2 = imageStep2;
    this.imageStep3 = imageStep3;
    this.titleStep1 = titleStep1;
    this.titleStep2 = titleStep2;
    this.titleStep3 = titleStep3;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the same ConstraintLayout that bind received, narrowing the View type ViewBinding
    // declares.
    return rootView;
  }

  @NonNull
  public static DialogHealthConnectSettingBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience overload with no parent and no attach, so the root is returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogHealthConnectSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attach false regardless of attachToParent. The parent only shapes the root's
    // layout params, and the inflater returns the layout root itself.
    View root = inflater.inflate(R.layout.dialog_health_connect_setting, parent, false);
    // When true, parent must not be null, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogHealthConnectSettingBinding bind(@NonNull View rootView) {
    int id;
    // Fifteen lookups run in alphabetical order of id name inside this labeled block. Each sets id
    // first, so a break carries the id that failed to the error code after the block.
    missingId: {
      id = R.id.button_cancel;
      Button buttonCancel = ViewBindings.findChildViewById(rootView, id);
      if (buttonCancel == null) {
        break missingId;
      }

      id = R.id.button_set;
      ConstraintLayout buttonSet = ViewBindings.findChildViewById(rootView, id);
      if (buttonSet == null) {
        break missingId;
      }

      id = R.id.button_setting;
      Button buttonSetting = ViewBindings.findChildViewById(rootView, id);
      if (buttonSetting == null) {
        break missingId;
      }

      id = R.id.content;
      TextView content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.guide_set;
      ConstraintLayout guideSet = ViewBindings.findChildViewById(rootView, id);
      if (guideSet == null) {
        break missingId;
      }

      // If guide_step_2 is missing, none of the later lookups run, so only guide_step_2 is
      // reported even if image_step_3 is also missing.
      id = R.id.guide_step_1;
      ConstraintLayout guideStep1 = ViewBindings.findChildViewById(rootView, id);
      if (guideStep1 == null) {
        break missingId;
      }

      id = R.id.guide_step_2;
      ConstraintLayout guideStep2 = ViewBindings.findChildViewById(rootView, id);
      if (guideStep2 == null) {
        break missingId;
      }

      id = R.id.guide_step_3;
      ConstraintLayout guideStep3 = ViewBindings.findChildViewById(rootView, id);
      if (guideStep3 == null) {
        break missingId;
      }

      id = R.id.header;
      TextView header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.image_step_1;
      ImageView imageStep1 = ViewBindings.findChildViewById(rootView, id);
      if (imageStep1 == null) {
        break missingId;
      }

      id = R.id.image_step_2;
      ImageView imageStep2 = ViewBindings.findChildViewById(rootView, id);
      if (imageStep2 == null) {
        break missingId;
      }

      id = R.id.image_step_3;
      ImageView imageStep3 = ViewBindings.findChildViewById(rootView, id);
      if (imageStep3 == null) {
        break missingId;
      }

      id = R.id.title_step_1;
      TextView titleStep1 = ViewBindings.findChildViewById(rootView, id);
      if (titleStep1 == null) {
        break missingId;
      }

      id = R.id.title_step_2;
      TextView titleStep2 = ViewBindings.findChildViewById(rootView, id);
      if (titleStep2 == null) {
        break missingId;
      }

      id = R.id.title_step_3;
      TextView titleStep3 = ViewBindings.findChildViewById(rootView, id);
      if (titleStep3 == null) {
        break missingId;
      }

      // Built only once all fifteen views are found. The root cast throws ClassCastException if
      // the layout root is not a ConstraintLayout.
      return new DialogHealthConnectSettingBinding((ConstraintLayout) rootView, buttonCancel,
          buttonSet, buttonSetting, content, guideSet, guideStep1, guideStep2, guideStep3, header,
          imageStep1, imageStep2, imageStep3, titleStep1, titleStep2, titleStep3);
    }
    // Resources.getResourceName gives the full package-qualified name of id for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
