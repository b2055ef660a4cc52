/*
 * Binds the layout that backs an expandable box: a header row with a text and an icon, a content
 * area with a text and a list, and a separator view. inflate builds the tree from
 * R.layout.layout_expandable_box, and bind resolves the seven children or throws naming the first
 * one missing. The holder keeps fixed references and no state of its own, so whatever expanded or
 * collapsed state the box has lives in the views or with the caller.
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
import androidx.viewbinding.ViewBindings;

import com.drarevex.telemedicinepatient.R;

public final class LayoutExpandableBoxBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView content;

  @NonNull
  public final LinearLayout contentSet;

  @NonNull
  public final ImageView expandIcon;

  @NonNull
  public final TextView header;

  @NonNull
  public final ConstraintLayout headerSet;

  /**
   * Typed as plain View, so any view class carrying this ID satisfies the lookup without a type
   * mismatch.
   */
  @NonNull
  public final View line;

  @NonNull
  public final LinearLayout list;

  /**
   * content and header are both TextViews, and contentSet and list are both LinearLayouts.
   * Swapping either pair in a call would compile but bind the wrong view.
   */
  private LayoutExpandableBoxBinding(@NonNull ConstraintLayout rootView, @NonNull TextView content,
      @NonNull LinearLayout contentSet, @NonNull ImageView expandIcon, @NonNull TextView header,
      @NonNull ConstraintLayout headerSet, @NonNull View line, @NonNull LinearLayout list) {
    this.rootView = rootView;
    this.content = content;
    this.contentSet = contentSet;
    this.expandIcon = expandIcon;
    this.header = header;
    this.headerSet = headerSet;
    this.line = line;
    this.list = list;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutExpandableBoxBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutExpandableBoxBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is always deferred to addView, so attachToParent true needs a non-null parent. The
    // parent otherwise only shapes the root's layout parameters.
    View root = inflater.inflate(R.layout.layout_expandable_box, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutExpandableBoxBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one jumps to the error below.
    int id;
    // A break leaves id at the ID that failed. If content and content_set are found but
    // expand_icon is not, id is R.id.expand_icon and header, header_set, line and list are never
    // searched.
    missingId: {
      id = R.id.content;
      TextView content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.content_set;
      LinearLayout contentSet = ViewBindings.findChildViewById(rootView, id);
      if (contentSet == null) {
        break missingId;
      }

      id = R.id.expand_icon;
      ImageView expandIcon = ViewBindings.findChildViewById(rootView, id);
      if (expandIcon == null) {
        break missingId;
      }

      // The header ID is also used in other layouts, but the search covers only this root's
      // subtree, so only the view inside this tree is matched.
      id = R.id.header;
      TextView header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.header_set;
      ConstraintLayout headerSet = ViewBindings.findChildViewById(rootView, id);
      if (headerSet == null) {
        break missingId;
      }

      id = R.id.line;
      View line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

      id = R.id.list;
      LinearLayout list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the layout's top element is not a
      // ConstraintLayout.
      return new LayoutExpandableBoxBinding((ConstraintLayout) rootView, content, contentSet,
          expandIcon, header, headerSet, line, list);
    }
    // Converts the failing int ID into its resource name, so the message identifies the view by
    // name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
