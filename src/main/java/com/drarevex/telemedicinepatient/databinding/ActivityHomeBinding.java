/*
 * Binds R.layout.activity_home, a CoordinatorLayout root holding a card, two fragment containers,
 * a bottom navigation bar and a progress bar. The inflate overloads inflate the layout and hand
 * the root to bind. bind fetches each child by id in declaration order and throws on the first one
 * missing, so a returned instance has every field set. getRoot returns the CoordinatorLayout for
 * use as the activity's content view.
 */
package com.drarevex.telemedicinepatient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarevex.telemedicinepatient.R;
import com.google.android.material.bottomnavigation.BottomNavigationView;

public final class ActivityHomeBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final CardView card;

  /**
   * Not a separate child: bind sets this to the root view itself, so it is the same object getRoot
   * returns.
   */
  @NonNull
  public final CoordinatorLayout container;

  @NonNull
  public final FragmentContainerView navHostHomeMain;

  @NonNull
  public final FragmentContainerView navHostHomeSub;

  @NonNull
  public final BottomNavigationView navView;

  @NonNull
  public final ProgressBar progressBar;

  private ActivityHomeBinding(@NonNull CoordinatorLayout rootView, @NonNull CardView card,
      @NonNull CoordinatorLayout container, @NonNull FragmentContainerView navHostHomeMain,
      @NonNull FragmentContainerView navHostHomeSub, @NonNull BottomNavigationView navView,
      @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.card = card;
    this.container = container;
    this.navHostHomeMain = navHostHomeMain;
    this.navHostHomeSub = navHostHomeSub;
    this.navView = navView;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated unattached and then added to parent by hand, which makes root the
    // layout's own view rather than parent. A null parent with attachToParent true throws at
    // addView.
    View root = inflater.inflate(R.layout.activity_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityHomeBinding bind(@NonNull View rootView) {
    int id;
    // The card is looked up before the root is cast. A missing card therefore reports a
    // NullPointerException before any ClassCastException from a root of the wrong type.
    missingId: {
      id = R.id.card;
      CardView card = ViewBindings.findChildViewById(rootView, id);
      if (card == null) {
        break missingId;
      }

      CoordinatorLayout container = (CoordinatorLayout) rootView;

      id = R.id.nav_host_home_main;
      FragmentContainerView navHostHomeMain = ViewBindings.findChildViewById(rootView, id);
      if (navHostHomeMain == null) {
        break missingId;
      }

      id = R.id.nav_host_home_sub;
      FragmentContainerView navHostHomeSub = ViewBindings.findChildViewById(rootView, id);
      if (navHostHomeSub == null) {
        break missingId;
      }

      id = R.id.navView;
      BottomNavigationView navView = ViewBindings.findChildViewById(rootView, id);
      if (navView == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      return new ActivityHomeBinding((CoordinatorLayout) rootView, card, container, navHostHomeMain,
          navHostHomeSub, navView, progressBar);
    }
    // The message carries the full resource name of the first absent id, which points to the
    // layout entry that needs checking.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
