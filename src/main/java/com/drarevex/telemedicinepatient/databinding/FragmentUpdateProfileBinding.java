/*
 * Wraps the fragment_update_profile layout, giving callers direct typed access to the birthday,
 * identification and name input views, the finish button, the message text, the progress bar and
 * the profile container. The inflate overloads create the tree and pass its root to bind, which
 * looks up all seven children in a fixed order. The binding is constructed only when every one of
 * those children exists. A binding holds only these final references, so its fields point at the
 * same views for as long as the binding is used.
 */
package com.drarevex.telemedicinepatient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarevex.telemedicinepatient.R;
import com.drarevex.telemedicinepatient.ui.custom.BirthdayEditTextView;
import com.drarevex.telemedicinepatient.ui.custom.IDEditTextView;
import com.drarevex.telemedicinepatient.ui.custom.NameEditTextView;

public final class FragmentUpdateProfileBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final BirthdayEditTextView birthday;

  @NonNull
  public final Button finishButton;

  @NonNull
  public final IDEditTextView identification;

  @NonNull
  public final TextView messageText;

  @NonNull
  public final NameEditTextView name;

  @NonNull
  public final ConstraintLayout profileLayout;

  @NonNull
  public final ProgressBar progressBar;

  private FragmentUpdateProfileBinding(@NonNull ConstraintLayout rootView,
      @NonNull BirthdayEditTextView birthday, @NonNull Button finishButton,
      @NonNull IDEditTextView identification, @NonNull TextView messageText,
      @NonNull NameEditTextView name, @NonNull ConstraintLayout profileLayout,
      @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.birthday = birthday;
    this.finishButton = finishButton;
    this.identification = identification;
    this.messageText = messageText;
    this.name = name;
    this.profileLayout = profileLayout;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Passing no parent means the inflater has no container to resolve the root's layout_ attributes
   * against, so the caller must supply layout params when adding getRoot to a hierarchy.
   */
  @NonNull
  public static FragmentUpdateProfileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentUpdateProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_update_profile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups search the descendants of rootView, not rootView itself, so a required id placed on
   * the root element is reported as missing. The first absent view in the sequence below ends the
   * block: if messageText and progressBar were both absent, the exception names messageText,
   * because it is checked first.
   */
  @NonNull
  public static FragmentUpdateProfileBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.birthday;
      BirthdayEditTextView birthday = ViewBindings.findChildViewById(rootView, id);
      if (birthday == null) {
        break missingId;
      }

      id = R.id.finish_button;
      Button finishButton = ViewBindings.findChildViewById(rootView, id);
      if (finishButton == null) {
        break missingId;
      }

      id = R.id.identification;
      IDEditTextView identification = ViewBindings.findChildViewById(rootView, id);
      if (identification == null) {
        break missingId;
      }

      id = R.id.messageText;
      TextView messageText = ViewBindings.findChildViewById(rootView, id);
      if (messageText == null) {
        break missingId;
      }

      id = R.id.name;
      NameEditTextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.profileLayout;
      ConstraintLayout profileLayout = ViewBindings.findChildViewById(rootView, id);
      if (profileLayout == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // The root is cast only after every child is found, so a root that is not a ConstraintLayout
      // fails with ClassCastException rather than the missing-view message.
      return new FragmentUpdateProfileBinding((ConstraintLayout) rootView, birthday, finishButton,
          identification, messageText, name, profileLayout, progressBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
