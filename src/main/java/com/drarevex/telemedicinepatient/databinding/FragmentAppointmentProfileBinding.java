/*
 * Binds the appointment profile layout to twenty typed child fields under a ConstraintLayout root.
 * Among them are patient details (name, birthday and id texts with their titles), a patient
 * chooser, and appointment inputs for complaint, file upload, method and health diary sharing.
 * inflate builds the tree and forwards its root to bind. bind checks every child in field order
 * and either returns a binding with all references non-null or throws NullPointerException naming
 * the first absent id. All fields are final, so the binding and the view tree it was built from
 * stay paired.
 */
package com.drarevex.telemedicinepatient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarevex.telemedicinepatient.R;
import com.drarevex.telemedicinepatient.ui.custom.HeaderBackView;
import com.drarevex.telemedicinepatient.ui.custom.appointment.AppointmentComplaintView;
import com.drarevex.telemedicinepatient.ui.custom.appointment.AppointmentFileUploadView;
import com.drarevex.telemedicinepatient.ui.custom.appointment.AppointmentMethodView;
import com.drarevex.telemedicinepatient.ui.custom.appointment.AppointmentShareHealthDiaryView;
import com.drarevex.telemedicinepatient.ui.custom.progressBar.AppointmentProgressBar;

public final class FragmentAppointmentProfileBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView birthday;

    @NonNull
    public final TextView birthdayTitle;

    @NonNull
    public final ConstraintLayout bottomLayout;

    @NonNull
    public final AppointmentComplaintView complaint;

    @NonNull
    public final ImageView expandButton;

    @NonNull
    public final AppointmentFileUploadView fileUpload;

    @NonNull
    public final HeaderBackView header;

    /**
     * Refers to the TextView whose resource id is R.id.id; the constructor stores its parameter
     * named `id` here.
     */
    @NonNull
    public final TextView id_2;

    @NonNull
    public final TextView idTitle;

    @NonNull
    public final AppointmentMethodView methodChooser;

    @NonNull
    public final TextView name;

    @NonNull
    public final TextView nameTitle;

    @NonNull
    public final TextView patient;

    @NonNull
    public final ConstraintLayout patientChooser;

    @NonNull
    public final TextView patientChooserTitle;

    @NonNull
    public final Button positiveButton;

    @NonNull
    public final ConstraintLayout profile;

    @NonNull
    public final ProgressBar progressBar;

    @NonNull
    public final AppointmentProgressBar progressView;

    @NonNull
    public final AppointmentShareHealthDiaryView shareHealthDiary;

    /**
     * Private and called only from bind with the twenty children in the same order as the fields;
     * several parameters share the type TextView, so only their position tells them apart.
     */
    private FragmentAppointmentProfileBinding(@NonNull ConstraintLayout rootView, @NonNull TextView birthday,
                                              @NonNull TextView birthdayTitle, @NonNull ConstraintLayout bottomLayout,
                                              @NonNull AppointmentComplaintView complaint, @NonNull ImageView expandButton,
                                              @NonNull AppointmentFileUploadView fileUpload, @NonNull HeaderBackView header,
                                              @NonNull TextView id, @NonNull TextView idTitle,
                                              @NonNull AppointmentMethodView methodChooser, @NonNull TextView name,
                                              @NonNull TextView nameTitle, @NonNull TextView patient,
                                              @NonNull ConstraintLayout patientChooser, @NonNull TextView patientChooserTitle,
                                              @NonNull Button positiveButton, @NonNull ConstraintLayout profile,
                                              @NonNull ProgressBar progressBar, @NonNull AppointmentProgressBar progressView,
                                              @NonNull AppointmentShareHealthDiaryView shareHealthDiary) {
        this.rootView = rootView;
        this.birthday = birthday;
        this.birthdayTitle = birthdayTitle;
        this.bottomLayout = bottomLayout;
        this.complaint = complaint;
        this.expandButton = expandButton;
        this.fileUpload = fileUpload;
        this.header = header;
        // The parameter `id` is a TextView, not a resource number, and is exposed to callers as
        // id_2.
        this.id_2 = id;
        this.idTitle = idTitle;
        this.methodChooser = methodChooser;
        this.name = name;
        this.nameTitle = nameTitle;
        this.patient = patient;
        this.patientChooser = patientChooser;
        this.patientChooserTitle = patientChooserTitle;
        this.positiveButton = positiveButton;
        this.profile = profile;
        this.progressBar = progressBar;
        this.progressView = progressView;
        this.shareHealthDiary = shareHealthDiary;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Detached inflate: no parent and no attaching, so the caller must place getRoot in a
     * hierarchy.
     */
    @NonNull
    public static FragmentAppointmentProfileBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentAppointmentProfileBinding inflate(@NonNull LayoutInflater inflater,
                                                            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot false keeps the returned View as the layout root that bind expects;
        // attaching is done with addView, which needs a non-null parent when attachToParent is
        // true.
        View root = inflater.inflate(R.layout.fragment_appointment_profile, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Accepts a tree that was already inflated, as long as every one of the twenty ids is present
     * below rootView.
     */
    @NonNull
    public static FragmentAppointmentProfileBinding bind(@NonNull View rootView) {
        // On a missing view, break out with its id still held in `id`.
        int id;
        missingId: {
            // Checks follow field order, so the first absent view wins: with nameTitle and profile
            // both missing, the message names nameTitle and profile is never searched.
            id = R.id.birthday;
            TextView birthday = ViewBindings.findChildViewById(rootView, id);
            if (birthday == null) {
                break missingId;
            }

            id = R.id.birthdayTitle;
            TextView birthdayTitle = ViewBindings.findChildViewById(rootView, id);
            if (birthdayTitle == null) {
                break missingId;
            }

            id = R.id.bottomLayout;
            // bottomLayout, patientChooser and profile are assigned to ConstraintLayout, so a view
            // under those ids of another class fails with ClassCastException at the assignment.
            ConstraintLayout bottomLayout = ViewBindings.findChildViewById(rootView, id);
            if (bottomLayout == null) {
                break missingId;
            }

            id = R.id.complaint;
            AppointmentComplaintView complaint = ViewBindings.findChildViewById(rootView, id);
            if (complaint == null) {
                break missingId;
            }

            id = R.id.expandButton;
            ImageView expandButton = ViewBindings.findChildViewById(rootView, id);
            if (expandButton == null) {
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

            // From here `id` holds the number of the resource called id, so if that TextView is
            // absent the message names the entry id.
            id = R.id.id;
            // Named id_ because the int `id` is already declared in this method, and Java does not
            // allow a second local variable with the same name in an enclosed block.
            TextView id_ = ViewBindings.findChildViewById(rootView, id);
            if (id_ == null) {
                break missingId;
            }

            id = R.id.idTitle;
            TextView idTitle = ViewBindings.findChildViewById(rootView, id);
            if (idTitle == null) {
                break missingId;
            }

            id = R.id.methodChooser;
            AppointmentMethodView methodChooser = ViewBindings.findChildViewById(rootView, id);
            if (methodChooser == null) {
                break missingId;
            }

            id = R.id.name;
            TextView name = ViewBindings.findChildViewById(rootView, id);
            if (name == null) {
                break missingId;
            }

            id = R.id.nameTitle;
            TextView nameTitle = ViewBindings.findChildViewById(rootView, id);
            if (nameTitle == null) {
                break missingId;
            }

            id = R.id.patient;
            TextView patient = ViewBindings.findChildViewById(rootView, id);
            if (patient == null) {
                break missingId;
            }

            id = R.id.patientChooser;
            ConstraintLayout patientChooser = ViewBindings.findChildViewById(rootView, id);
            if (patientChooser == null) {
                break missingId;
            }

            id = R.id.patientChooserTitle;
            TextView patientChooserTitle = ViewBindings.findChildViewById(rootView, id);
            if (patientChooserTitle == null) {
                break missingId;
            }

            id = R.id.positiveButton;
            Button positiveButton = ViewBindings.findChildViewById(rootView, id);
            if (positiveButton == null) {
                break missingId;
            }

            id = R.id.profile;
            ConstraintLayout profile = ViewBindings.findChildViewById(rootView, id);
            if (profile == null) {
                break missingId;
            }

            id = R.id.progressBar;
            ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }

            id = R.id.progressView;
            AppointmentProgressBar progressView = ViewBindings.findChildViewById(rootView, id);
            if (progressView == null) {
                break missingId;
            }

            id = R.id.shareHealthDiary;
            AppointmentShareHealthDiaryView shareHealthDiary = ViewBindings.findChildViewById(rootView, id);
            if (shareHealthDiary == null) {
                break missingId;
            }

            // Arguments are positional and many share the type TextView, so a swap, such as name
            // with nameTitle, would still compile but bind the wrong views; the root cast throws
            // ClassCastException if the top view is not a ConstraintLayout.
            return new FragmentAppointmentProfileBinding((ConstraintLayout) rootView, birthday, birthdayTitle,
                    bottomLayout, complaint, expandButton, fileUpload, header, id_, idTitle, methodChooser, name,
                    nameTitle, patient, patientChooser, patientChooserTitle, positiveButton, profile, progressBar,
                    progressView, shareHealthDiary);
        }
        // Reached only through a break, with `id` left on the view that was missing; its resource
        // name goes into the exception text.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
