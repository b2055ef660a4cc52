/*
 * Wraps the appointment history layout: a back header, a progress bar, a TabLayout and a
 * ViewPager2 under a ConstraintLayout root. inflate builds the tree and passes it to bind, which
 * checks the four children in order and throws naming the first id that is absent. Callers then
 * hold final, non-null references to all four.
 */
package com.drarevex.telemedicinepatient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.drarevex.telemedicinepatient.R;
import com.drarevex.telemedicinepatient.ui.custom.HeaderBackView;
import com.google.android.material.tabs.TabLayout;

public final class FragmentAppointmentHistoryBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final HeaderBackView header;

    @NonNull
    public final ProgressBar progressBar;

    @NonNull
    public final TabLayout tabLayout;

    @NonNull
    public final ViewPager2 viewPager;

    /**
     * Private and fed only by bind, so each field is known to be non-null.
     */
    private FragmentAppointmentHistoryBinding(@NonNull ConstraintLayout rootView, @NonNull HeaderBackView header,
                                              @NonNull ProgressBar progressBar, @NonNull TabLayout tabLayout, @NonNull ViewPager2 viewPager) {
        this.rootView = rootView;
        this.header = header;
        this.progressBar = progressBar;
        this.tabLayout = tabLayout;
        this.viewPager = viewPager;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentAppointmentHistoryBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentAppointmentHistoryBinding inflate(@NonNull LayoutInflater inflater,
                                                            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot false makes inflate return the layout root rather than parent; attaching is
        // done afterwards, so parent must not be null when attachToParent is true.
        View root = inflater.inflate(R.layout.fragment_appointment_history, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentAppointmentHistoryBinding bind(@NonNull View rootView) {
        // On a missing view, break out with its id still held in `id`.
        int id;
        missingId: {
            // Order of checks decides which id an error names: with both tabLayout and viewPager
            // absent, tabLayout is reported.
            id = R.id.header;
            HeaderBackView header = ViewBindings.findChildViewById(rootView, id);
            if (header == null) {
                break missingId;
            }

            id = R.id.progressBar;
            ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }

            id = R.id.tabLayout;
            // Assignment to TabLayout means a view under this id of any other class throws
            // ClassCastException here instead of being treated as missing.
            TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
            if (tabLayout == null) {
                break missingId;
            }

            id = R.id.viewPager;
            ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
            if (viewPager == null) {
                break missingId;
            }

            // Fails with ClassCastException when the layout's top view is not a ConstraintLayout.
            return new FragmentAppointmentHistoryBinding((ConstraintLayout) rootView, header, progressBar, tabLayout,
                    viewPager);
        }
        // Converts the id held at the failing break into its resource name for the exception text.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
