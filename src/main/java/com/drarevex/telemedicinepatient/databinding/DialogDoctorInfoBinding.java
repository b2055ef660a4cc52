/*
 * Holds typed references to the twelve child views of the dialog_doctor_info layout. Both inflate
 * overloads build the view tree and pass its root to bind. bind looks up each child by ID and
 * calls the private constructor only when all are found; otherwise it throws a
 * NullPointerException naming the first ID not found. Every field is then final and non-null, and
 * getRoot returns the root that bind received.
 */
package com.drarevex.telemedicinepatient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarevex.telemedicinepatient.R;

public final class DialogDoctorInfoBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final ImageView briefIcon;

  @NonNull
  public final TextView briefText;

  @NonNull
  public final TextView briefTitleText;

  @NonNull
  public final Button closeButton;

  @NonNull
  public final TextView department;

  @NonNull
  public final TextView emptyText;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final ImageView introductionIcon;

  @NonNull
  public final TextView introductionTitleText;

  @NonNull
  public final TextView name;

  @NonNull
  public final ConstraintLayout standardBottomSheet;

  @NonNull
  public final WebView webView;

  /**
   * Private, so bind is the only way to get an instance. The parameters are positional and several
   * share a type, so swapping two TextView or ImageView arguments in the call from bind would
   * still compile.
   */
  private DialogDoctorInfoBinding(@NonNull CoordinatorLayout rootView, @NonNull ImageView briefIcon,
      @NonNull TextView briefText, @NonNull TextView briefTitleText, @NonNull Button closeButton,
      @NonNull TextView department, @NonNull TextView emptyText, @NonNull ImageView imageView,
      @NonNull ImageView introductionIcon, @NonNull TextView introductionTitleText,
      @NonNull TextView name, @NonNull ConstraintLayout standardBottomSheet,
      @NonNull WebView webView) {
    this.rootView = rootView;
    this.briefIcon = briefIcon;
    this.briefText = briefText;
    this.briefTitleText = briefTitleText;
    this.closeButton = closeButton;
    this.department = department;
    this.emptyText = emptyText;
    this.imageView = imageView;
    this.introductionIcon = introductionIcon;
    this.introductionTitleText = introductionTitleText;
    this.name = name;
    this.standardBottomSheet = standardBottomSheet;
    this.webView = webView;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogDoctorInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the root gets no layout parameters from a parent and is
    // returned unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogDoctorInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, even when the caller asked to attach. The parent then only
    // supplies layout parameters, and inflate returns the layout's own root rather than the
    // parent, which is what bind needs.
    View root = inflater.inflate(R.layout.dialog_doctor_info, parent, false);
    // When attachToParent is true the parent must be non-null, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after attaching, so if a view is missing the exception is thrown while the root
    // already sits in the parent.
    return bind(root);
  }

  @NonNull
  public static DialogDoctorInfoBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing ID is reported.
    int id;
    // A break from any check skips the return and falls through to the throw below, with id still
    // holding the constant just tried. For example, if both closeButton and webView are absent,
    // the fourth check breaks first and only closeButton is reported.
    missingId: {
      id = R.id.briefIcon;
      // findChildViewById is generic, so the assignment casts its result. A view with this ID but
      // another type throws ClassCastException here instead of reaching the break.
      ImageView briefIcon = ViewBindings.findChildViewById(rootView, id);
      if (briefIcon == null) {
        break missingId;
      }

      id = R.id.briefText;
      TextView briefText = ViewBindings.findChildViewById(rootView, id);
      if (briefText == null) {
        break missingId;
      }

      id = R.id.briefTitleText;
      TextView briefTitleText = ViewBindings.findChildViewById(rootView, id);
      if (briefTitleText == null) {
        break missingId;
      }

      id = R.id.closeButton;
      Button closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.department;
      TextView department = ViewBindings.findChildViewById(rootView, id);
      if (department == null) {
        break missingId;
      }

      id = R.id.emptyText;
      TextView emptyText = ViewBindings.findChildViewById(rootView, id);
      if (emptyText == null) {
        break missingId;
      }

      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.introductionIcon;
      ImageView introductionIcon = ViewBindings.findChildViewById(rootView, id);
      if (introductionIcon == null) {
        break missingId;
      }

      id = R.id.introductionTitleText;
      TextView introductionTitleText = ViewBindings.findChildViewById(rootView, id);
      if (introductionTitleText == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.standard_bottom_sheet;
      ConstraintLayout standardBottomSheet = ViewBindings.findChildViewById(rootView, id);
      if (standardBottomSheet == null) {
        break missingId;
      }

      id = R.id.webView;
      WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      // The cast runs only after all twelve lookups succeed; a root of any other type then throws
      // ClassCastException rather than the missing-view error.
      return new DialogDoctorInfoBinding((CoordinatorLayout) rootView, briefIcon, briefText,
          briefTitleText, closeButton, department, emptyText, imageView, introductionIcon,
          introductionTitleText, name, standardBottomSheet, webView);
    }
    // Gives the full resource name, e.g. "com.drarevex.telemedicinepatient:id/webView" when the
    // WebView is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
