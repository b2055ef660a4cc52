/*
 * Gives typed access to activity_login. inflate creates the tree, and bind resolves the nav host
 * child. If that child is absent, bind throws a NullPointerException naming its resource id.
 * container and the private root field refer to the same FrameLayout, so either one can be used to
 * reach the top view.
 */
package com.drarevex.telemedicinepatient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarevex.telemedicinepatient.R;

/**
 * Views of activity_login. container is the root itself; navHostLogin hosts the login_nav graph.
 */
public final class ActivityLoginBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final FragmentContainerView navHostLogin;

  private ActivityLoginBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout container, @NonNull FragmentContainerView navHostLogin) {
    this.rootView = rootView;
    this.container = container;
    this.navHostLogin = navHostLogin;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching and then calling addView keeps the returned root the layout's
    // own. With attachToParent true and a null parent, addView cannot run.
    View root = inflater.inflate(R.layout.activity_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLoginBinding bind(@NonNull View rootView) {
    // id holds the id most recently looked up. After a break, the exception message therefore
    // names exactly the view that was not found.
    int id;
    missingId: {
      // This cast runs before any lookup. A root that is not a FrameLayout fails with
      // ClassCastException rather than with the missing-id message.
      FrameLayout container = (FrameLayout) rootView;

      id = R.id.nav_host_login;
      // findChildViewById searches below the root and returns null when nothing matches. The check
      // that follows turns that null into a break out of the labelled block.
      FragmentContainerView navHostLogin = ViewBindings.findChildViewById(rootView, id);
      if (navHostLogin == null) {
        break missingId;
      }

      return new ActivityLoginBinding((FrameLayout) rootView, container, navHostLogin);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
