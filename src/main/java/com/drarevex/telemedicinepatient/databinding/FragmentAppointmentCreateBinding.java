/*
 * Binds the appointment creation layout to twelve typed child-view fields plus its
 * ConstraintLayout root, so screen code works with the complaint, file upload, method chooser,
 * charge summary and related views without casting. inflate creates the view tree and forwards its
 * root to bind; bind can also wrap a tree that already exists. bind checks each child in field
 * order and throws a NullPointerException naming the first absent id. As a result, a constructed
 * binding never holds a null reference. Every field is final, so one binding stays tied to one
 * view tree for its lifetime.
 */
package com.drarevex.telemedicinepatient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarevex.telemedicinepatient.R;
import com.drarevex.telemedicinepatient.ui.custom.HeaderBackView;
import com.drarevex.telemedicinepatient.ui.custom.appointment.AppointmentChargeSummaryView;
import com.drarevex.telemedicinepatient.ui.custom.appointment.AppointmentComplaintView;
import com.drarevex.telemedicinepatient.ui.custom.appointment.AppointmentFileUploadView;
import com.drarevex.telemedicinepatient.ui.custom.appointment.AppointmentInfoView;
import com.drarevex.telemedicinepatient.ui.custom.appointment.AppointmentMethodView;
import com.drarevex.telemedicinepatient.ui.custom.appointment.AppointmentShareHealthDiaryView;
import com.drarevex.telemedicinepatient.ui.custom.appointment.AppointmentVhcView;
import com.drarevex.telemedicinepatient.ui.custom.progressBar.AppointmentProgressBar;

public final class FragmentAppointmentCreateBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ConstraintLayout bottomLayout;

    @NonNull
    public final AppointmentChargeSummaryView chargeSummary;

    @NonNull
    public final AppointmentComplaintView complaint;

    @NonNull
    public final AppointmentFileUploadView fileUpload;

    @NonNull
    public final HeaderBackView header;

    @NonNull
    public final AppointmentInfoView info;

    @NonNull
    public final AppointmentMethodView methodChooser;

    @NonNull
    public final Button positiveButton;

    @NonNull
    public final ProgressBar progressBar;

    @NonNull
    public final AppointmentProgressBar progressView;

    @NonNull
    public final AppointmentShareHealthDiaryView shareHealthDiary;

    @NonNull
    public final AppointmentVhcView vhc;

    /**
     * Takes the root and the twelve children in field order; being private, it can only be reached
     * through bind, so every instance has passed the null checks there.
     */
    private FragmentAppointmentCreateBinding(@NonNull ConstraintLayout rootView,
                                             @NonNull ConstraintLayout bottomLayout, @NonNull AppointmentChargeSummaryView chargeSummary,
                                             @NonNull AppointmentComplaintView complaint, @NonNull AppointmentFileUploadView fileUpload,
                                             @NonNull HeaderBackView header, @NonNull AppointmentInfoView info,
                                             @NonNull AppointmentMethodView methodChooser, @NonNull Button positiveButton,
                                             @NonNull ProgressBar progressBar, @NonNull AppointmentProgressBar progressView,
                                             @NonNull AppointmentShareHealthDiaryView shareHealthDiary,
                                             @NonNull AppointmentVhcView vhc) {
        this.rootView = rootView;
        this.bottomLayout = bottomLayout;
        this.chargeSummary = chargeSummary;
        this.complaint = complaint;
        this.fileUpload = fileUpload;
        this.header = header;
        this.info = info;
        this.methodChooser = methodChooser;
        this.positiveButton = positiveButton;
        this.progressBar = progressBar;
        this.progressView = progressView;
        this.shareHealthDiary = shareHealthDiary;
        this.vhc = vhc;
    }

    /**
     * Returns the same root that bind received, typed as ConstraintLayout so callers can use
     * constraint-specific APIs without a cast.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Shortcut for inflating with no parent and no attaching; the caller must add getRoot to a
     * hierarchy itself.
     */
    @NonNull
    public static FragmentAppointmentCreateBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * attachToRoot is passed as false so the returned View is the layout root, not the parent;
     * attaching is then done with addView. attachToParent true with a null parent throws
     * NullPointerException at addView.
     */
    @NonNull
    public static FragmentAppointmentCreateBinding inflate(@NonNull LayoutInflater inflater,
                                                           @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_appointment_create, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Does no inflating of its own; it wraps a tree that must already contain all twelve ids
     * beneath rootView.
     */
    @NonNull
    public static FragmentAppointmentCreateBinding bind(@NonNull View rootView) {
        // On a missing view, break out with its id still held in `id`.
        int id;
        missingId: {
            // Checks stop at the first absent view: if fileUpload and vhc are both missing, the
            // run breaks at fileUpload, the message names fileUpload, and vhc is never looked up.
            id = R.id.bottomLayout;
            // The result is assigned to a ConstraintLayout, so a view with this id of another type
            // fails here with ClassCastException rather than reaching the null check.
            ConstraintLayout bottomLayout = ViewBindings.findChildViewById(rootView, id);
            if (bottomLayout == null) {
                break missingId;
            }

            id = R.id.chargeSummary;
            AppointmentChargeSummaryView chargeSummary = ViewBindings.findChildViewById(rootView, id);
            if (chargeSummary == null) {
                break missingId;
            }

            id = R.id.complaint;
            AppointmentComplaintView complaint = ViewBindings.findChildViewById(rootView, id);
            if (complaint == null) {
                break missingId;
            }

            id = R.id.fileUpload;
            AppointmentFileUploadView fileUpload = ViewBindings.findChildViewById(rootView, id);
            if (fileUpload == null) {
                break missingId;
            }

            id = R.id.header;
            HeaderBackView header = ViewBindings.findChildViewById(rootView, id);
            if (header == null) {
                break missingId;
            }

            id = R.id.info;
            AppointmentInfoView info = ViewBindings.findChildViewById(rootView, id);
            if (info == null) {
                break missingId;
            }

            id = R.id.methodChooser;
            AppointmentMethodView methodChooser = ViewBindings.findChildViewById(rootView, id);
            if (methodChooser == null) {
                break missingId;
            }

            id = R.id.positiveButton;
            Button positiveButton = ViewBindings.findChildViewById(rootView, id);
            if (positiveButton == null) {
                break missingId;
            }

            id = R.id.progressBar;
            ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }

            id = R.id.progressView;
            // progressView and progressBar are separate required views; either one missing aborts
            // the whole bind.
            AppointmentProgressBar progressView = ViewBindings.findChildViewById(rootView, id);
            if (progressView == null) {
                break missingId;
            }

            id = R.id.shareHealthDiary;
            AppointmentShareHealthDiaryView shareHealthDiary = ViewBindings.findChildViewById(rootView, id);
            if (shareHealthDiary == null) {
                break missingId;
            }

            id = R.id.vhc;
            AppointmentVhcView vhc = ViewBindings.findChildViewById(rootView, id);
            if (vhc == null) {
                break missingId;
            }

            // The root cast throws ClassCastException if the layout does not start with a
            // ConstraintLayout; argument order must match the constructor's parameter order, since
            // several parameters are plain View subclasses checked only by type.
            return new FragmentAppointmentCreateBinding((ConstraintLayout) rootView, bottomLayout, chargeSummary,
                    complaint, fileUpload, header, info, methodChooser, positiveButton, progressBar, progressView,
                    shareHealthDiary, vhc);
        }
        // Reaches here only through a break, with `id` left on the view that was missing, and
        // turns it into its package:type/entry resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
