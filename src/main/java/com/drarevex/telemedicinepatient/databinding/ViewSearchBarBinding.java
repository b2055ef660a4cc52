/*
 * Gives typed access to the search bar layout. Under its ConstraintLayout root it holds a cancel
 * Button, a query EditText, a suggest menu container and a RecyclerView for suggestions. The
 * inflate overloads inflate the layout and hand its root to bind. bind resolves the four children
 * by id in a fixed order and returns a fully filled binding, or throws a NullPointerException
 * naming the first missing id.
 */
package com.drarevex.telemedicinepatient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarevex.telemedicinepatient.R;

public final class ViewSearchBarBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button cancelButton;

  @NonNull
  public final EditText queryEditText;

  /**
   * Bound from the resource id suggest_menu, not from an id spelled like this field.
   */
  @NonNull
  public final ConstraintLayout suggestMenu;

  @NonNull
  public final RecyclerView suggestRecyclerView;

  private ViewSearchBarBinding(@NonNull ConstraintLayout rootView, @NonNull Button cancelButton,
      @NonNull EditText queryEditText, @NonNull ConstraintLayout suggestMenu,
      @NonNull RecyclerView suggestRecyclerView) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.queryEditText = queryEditText;
    this.suggestMenu = suggestMenu;
    this.suggestRecyclerView = suggestRecyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewSearchBarBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with a null parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewSearchBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToParent false so the returned view is the search bar root and not
    // parent. Passing parent still lets layout params be generated for it.
    View root = inflater.inflate(R.layout.view_search_bar, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true, or this throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewSearchBarBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run cancelButton, queryEditText, suggest_menu, suggestRecyclerView, and id always
    // holds the one being searched. If the first two are found but the menu is not, the exception
    // names suggest_menu.
    missingId: {
      id = R.id.cancelButton;
      Button cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.queryEditText;
      EditText queryEditText = ViewBindings.findChildViewById(rootView, id);
      if (queryEditText == null) {
        break missingId;
      }

      // The resource id here is suggest_menu while the field is suggestMenu, so an error for this
      // view reports suggest_menu.
      id = R.id.suggest_menu;
      ConstraintLayout suggestMenu = ViewBindings.findChildViewById(rootView, id);
      if (suggestMenu == null) {
        break missingId;
      }

      id = R.id.suggestRecyclerView;
      RecyclerView suggestRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (suggestRecyclerView == null) {
        break missingId;
      }

      // Reached only after all four children are found. rootView must also be a ConstraintLayout,
      // or the cast throws ClassCastException.
      return new ViewSearchBarBinding((ConstraintLayout) rootView, cancelButton, queryEditText,
          suggestMenu, suggestRecyclerView);
    }
    // Turns the failing int id into its resource name so that the message identifies which view
    // the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
