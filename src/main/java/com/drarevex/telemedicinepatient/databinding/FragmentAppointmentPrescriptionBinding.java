/*
 * Binds the prescription layout, whose middle part is an included appointment-history layout held
 * as its own nested binding, beside a back header and a progress bar. bind finds the included
 * view, wraps it with ViewAppointmentHistoryBinding.bind, then checks the other two children and
 * throws naming the first absent id.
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

import com.drarevex.telemedicinepatient.R;
import com.drarevex.telemedicinepatient.ui.custom.HeaderBackView;

public final class FragmentAppointmentPrescriptionBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Holds a nested binding for the included layout rather than a View; the included layout's
     * views are reached through this object's fields.
     */
    @NonNull
    public final ViewAppointmentHistoryBinding appointmentView;

    @NonNull
    public final HeaderBackView header;

    @NonNull
    public final ProgressBar progressBar;

    private FragmentAppointmentPrescriptionBinding(@NonNull ConstraintLayout rootView,
                                                   @NonNull ViewAppointmentHistoryBinding appointmentView, @NonNull HeaderBackView header,
                                                   @NonNull ProgressBar progressBar) {
        this.rootView = rootView;
        this.appointmentView = appointmentView;
        this.header = header;
        this.progressBar = progressBar;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentAppointmentPrescriptionBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentAppointmentPrescriptionBinding inflate(@NonNull LayoutInflater inflater,
                                                                 @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates without attaching so the layout root itself is returned for bind; parent must
        // be non-null if attachToParent is true.
        View root = inflater.inflate(R.layout.fragment_appointment_prescription, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentAppointmentPrescriptionBinding bind(@NonNull View rootView) {
        // On a missing view, break out with its id still held in `id`.
        int id;
        missingId: {
            id = R.id.appointmentView;
            // Looked up as a plain View because here it only has to exist; its own children are
            // resolved by the nested bind call that follows.
            View appointmentView = ViewBindings.findChildViewById(rootView, id);
            if (appointmentView == null) {
                break missingId;
            }
            // Runs before header and progressBar are checked, so whatever this inner bind does
            // with the included view happens before a missing header would be reported.
            ViewAppointmentHistoryBinding binding_appointmentView = ViewAppointmentHistoryBinding.bind(appointmentView);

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

            // The root cast throws ClassCastException if the layout's top view is not a
            // ConstraintLayout.
            return new FragmentAppointmentPrescriptionBinding((ConstraintLayout) rootView, binding_appointmentView,
                    header, progressBar);
        }
        // Names the id held at the failing break in package:type/entry form.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
