/*
 * Gives typed access to the three children of fragment_register_hospital, which are a back image,
 * a header text and a ViewPager2, plus its ConstraintLayout root. Both inflate overloads route
 * into bind. bind checks the children in the order back, header, viewPager and constructs the
 * binding only when none is missing. Otherwise it throws NullPointerException naming the first
 * absent id.
 */
package com.drarevex.telemedicinepatient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.drarevex.telemedicinepatient.R;

public final class FragmentRegisterHospitalBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView back;

  @NonNull
  public final TextView header;

  @NonNull
  public final ViewPager2 viewPager;

  private FragmentRegisterHospitalBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView back, @NonNull TextView header, @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.back = back;
    this.header = header;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRegisterHospitalBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attach, so the root has no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRegisterHospitalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is passed only for layout params; attaching it here would make inflate return the
    // parent instead of the layout root.
    View root = inflater.inflate(R.layout.fragment_register_hospital, parent, false);
    // Requires a non-null parent when true, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRegisterHospitalBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.back;
      ImageView back = rootView.findViewById(id);
      if (back == null) {
        break missingId;
      }

      id = R.id.header;
      TextView header = rootView.findViewById(id);
      if (header == null) {
        break missingId;
      }

      id = R.id.viewPager;
      ViewPager2 viewPager = rootView.findViewById(id);
      if (viewPager == null) {
        break missingId;
      }

      // The cast assumes a ConstraintLayout root; other root types throw ClassCastException.
      return new FragmentRegisterHospitalBinding((ConstraintLayout) rootView, back, header,
          viewPager);
    }
    // If back and header exist but viewPager does not, id still holds R.id.viewPager and the
    // message ends in id/viewPager.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
