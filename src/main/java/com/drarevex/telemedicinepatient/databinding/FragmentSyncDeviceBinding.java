/*
 * Holds typed references to the views of the fragment_sync_device layout, so callers reach the tab
 * strip, pager, header view and content container without repeated lookups. The inflate overloads
 * build the view tree and hand its root to bind. bind resolves each required child by id and
 * either returns a fully populated binding or throws, naming the first id it could not find. Once
 * built, a binding holds only the five final view references captured at construction.
 */
package com.drarevex.telemedicinepatient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.drarevex.telemedicinepatient.R;
import com.drarevex.telemedicinepatient.ui.custom.HeaderLoginView;
import com.google.android.material.tabs.TabLayout;

public final class FragmentSyncDeviceBinding implements ViewBinding {
  /**
   * The layout's outermost view, exposed only through getRoot; bind casts the view it receives to
   * ConstraintLayout, so that view must be one.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout contentSet;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final HeaderLoginView toolBar;

  @NonNull
  public final ViewPager2 viewPager;

  private FragmentSyncDeviceBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout contentSet, @NonNull TabLayout tabLayout,
      @NonNull HeaderLoginView toolBar, @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.contentSet = contentSet;
    this.tabLayout = tabLayout;
    this.toolBar = toolBar;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSyncDeviceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSyncDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false and then calling addView keeps the returned view equal to
    // the inflated root rather than parent, while passing parent still lets the inflater build
    // layout params for the root. When attachToParent is true, parent must be non-null, because
    // addView is called on it.
    View root = inflater.inflate(R.layout.fragment_sync_device, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSyncDeviceBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.content_set;
      ConstraintLayout contentSet = ViewBindings.findChildViewById(rootView, id);
      if (contentSet == null) {
        break missingId;
      }

      id = R.id.tab_layout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.tool_bar;
      HeaderLoginView toolBar = ViewBindings.findChildViewById(rootView, id);
      if (toolBar == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      return new FragmentSyncDeviceBinding((ConstraintLayout) rootView, contentSet, tabLayout,
          toolBar, viewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
