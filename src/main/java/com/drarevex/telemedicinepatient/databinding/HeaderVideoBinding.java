/*
 * Binds a header layout that has no looked-up child views, so the binding carries only its
 * RelativeLayout root.
 */
package com.drarevex.telemedicinepatient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.drarevex.telemedicinepatient.R;

public final class HeaderVideoBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  private HeaderVideoBinding(@NonNull RelativeLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HeaderVideoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HeaderVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Returns the header root, not parent, because attachToRoot is false. Attaching is left to the
    // addView call below.
    View root = inflater.inflate(R.layout.header_video, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HeaderVideoBinding bind(@NonNull View rootView) {
    // With no child lookups that could fail, this is the only guard. @NonNull is not enforced at
    // runtime, and casting null succeeds in Java, so without this check a null argument would
    // yield a binding whose getRoot returns null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new HeaderVideoBinding((RelativeLayout) rootView);
  }
}
