/*
 * Holds typed references to the eight views of the agreement screen layout, so callers reach them
 * through fields instead of repeated id lookups. An instance comes from one of the inflate
 * methods, which inflate the layout and pass its root to bind, or from bind directly when the view
 * tree already exists. bind looks up each child by id in a fixed order. It either builds the
 * object with every reference filled or throws, naming the first id it could not find. The fields
 * never change afterwards, and getRoot hands back the ConstraintLayout at the top of the tree.
 */
package com.drarevex.telemedicinepatient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarevex.telemedicinepatient.R;
import com.drarevex.telemedicinepatient.ui.custom.HeaderHomeView;

public final class FragmentAgreementBinding implements ViewBinding {
    /**
     * Private and reached only through getRoot; typed as ConstraintLayout because bind casts the
     * root to that type.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final Button button;

    @NonNull
    public final CheckBox checkbox;

    @NonNull
    public final TextView checkboxText;

    @NonNull
    public final View dividerView;

    @NonNull
    public final HeaderHomeView header;

    @NonNull
    public final ImageView logo;

    @NonNull
    public final TextView ownerText;

    @NonNull
    public final TextView title;

    /**
     * Private, so instances come only from bind, which has already checked every argument for
     * null.
     */
    private FragmentAgreementBinding(@NonNull ConstraintLayout rootView, @NonNull Button button,
                                     @NonNull CheckBox checkbox, @NonNull TextView checkboxText, @NonNull View dividerView,
                                     @NonNull HeaderHomeView header, @NonNull ImageView logo, @NonNull TextView ownerText,
                                     @NonNull TextView title) {
        this.rootView = rootView;
        this.button = button;
        this.checkbox = checkbox;
        this.checkboxText = checkboxText;
        this.dividerView = dividerView;
        this.header = header;
        this.logo = logo;
        this.ownerText = ownerText;
        this.title = title;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Detached form: with no parent passed, the layout's own root layout_ attributes have no
     * parent to build params from, and nothing is attached.
     */
    @NonNull
    public static FragmentAgreementBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates with attachToRoot false so LayoutInflater returns the layout root itself rather
     * than the parent, which is what bind needs; passing parent still lets the root's layout
     * params be built for it. When attachToParent is true the root is added by hand, so parent
     * must then be non-null or addView throws NullPointerException.
     */
    @NonNull
    public static FragmentAgreementBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                                   boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_agreement, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentAgreementBinding bind(@NonNull View rootView) {
        // On a missing view, break out with its id still held in `id`.
        int id;
        missingId: {
            // Lookups run in field order, so when several views are absent only the first is
            // reported: with both checkbox and logo missing, the run stops at checkbox and logo is
            // never searched.
            id = R.id.button;
            Button button = ViewBindings.findChildViewById(rootView, id);
            if (button == null) {
                break missingId;
            }

            id = R.id.checkbox;
            CheckBox checkbox = ViewBindings.findChildViewById(rootView, id);
            if (checkbox == null) {
                break missingId;
            }

            id = R.id.checkboxText;
            TextView checkboxText = ViewBindings.findChildViewById(rootView, id);
            if (checkboxText == null) {
                break missingId;
            }

            id = R.id.dividerView;
            View dividerView = ViewBindings.findChildViewById(rootView, id);
            if (dividerView == null) {
                break missingId;
            }

            id = R.id.header;
            HeaderHomeView header = ViewBindings.findChildViewById(rootView, id);
            if (header == null) {
                break missingId;
            }

            id = R.id.logo;
            ImageView logo = ViewBindings.findChildViewById(rootView, id);
            if (logo == null) {
                break missingId;
            }

            id = R.id.owner_text;
            TextView ownerText = ViewBindings.findChildViewById(rootView, id);
            if (ownerText == null) {
                break missingId;
            }

            id = R.id.title;
            TextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            // Throws ClassCastException if the layout's top view is not a ConstraintLayout.
            return new FragmentAgreementBinding((ConstraintLayout) rootView, button, checkbox, checkboxText,
                    dividerView, header, logo, ownerText, title);
        }
        // Resolves the numeric id to its full resource name in package:type/entry form, so the
        // message states which view is absent rather than a bare integer.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
