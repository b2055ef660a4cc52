/*
 * Binds the fragment_family_card layout: add and delete buttons, an EmptyResultView, an inner
 * ConstraintLayout, a RecyclerView of members, a sub-header, a count text, a progress bar and a
 * select checkbox under a ConstraintLayout root. Both inflate overloads reach bind. bind looks up
 * all nine children by id, building the binding only when every one is found and otherwise
 * throwing with the first missing id. Fields are final, so a binding never switches to another
 * tree.
 */
package com.drarevex.telemedicinepatient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarevex.telemedicinepatient.R;
import com.drarevex.telemedicinepatient.ui.custom.EmptyResultView;
import com.drarevex.telemedicinepatient.ui.custom.HeaderHomeSubView;

/**
 * Family card: member list with select / delete / add.
 */
public final class FragmentFamilyCardBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button addMemberButton;

  @NonNull
  public final Button deleteMemberButton;

  @NonNull
  public final EmptyResultView emptyView;

  /**
   * A ConstraintLayout child bound by its own id, separate from rootView although of the same
   * type.
   */
  @NonNull
  public final ConstraintLayout familyMember;

  @NonNull
  public final RecyclerView familyMemberList;

  @NonNull
  public final HeaderHomeSubView header;

  @NonNull
  public final TextView memberNumber;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * A CheckBox, not a Button, despite sitting beside addMemberButton and deleteMemberButton; its
   * checked state is the widget's own and is not touched here.
   */
  @NonNull
  public final CheckBox selectButton;

  private FragmentFamilyCardBinding(@NonNull ConstraintLayout rootView, @NonNull Button addMemberButton, @NonNull Button deleteMemberButton, @NonNull EmptyResultView emptyView, @NonNull ConstraintLayout familyMember, @NonNull RecyclerView familyMemberList, @NonNull HeaderHomeSubView header, @NonNull TextView memberNumber, @NonNull ProgressBar progressBar, @NonNull CheckBox selectButton) {
    this.rootView = rootView;
    this.addMemberButton = addMemberButton;
    this.deleteMemberButton = deleteMemberButton;
    this.emptyView = emptyView;
    this.familyMember = familyMember;
    this.familyMemberList = familyMemberList;
    this.header = header;
    this.memberNumber = memberNumber;
    this.progressBar = progressBar;
    this.selectButton = selectButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFamilyCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFamilyCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given so the root gets layout params, but attachment is deferred so bind
    // receives the layout root rather than the parent. A true attachToParent with a null parent
    // throws at addView.
    View root = inflater.inflate(R.layout.fragment_family_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFamilyCardBinding bind(@NonNull View rootView) {
    int id;
    // Nine lookups run in the order addMemberButton, deleteMemberButton, emptyView, familyMember,
    // familyMemberList, header, memberNumber, progressBar, selectButton. The first null breaks out
    // with id still holding that view's id; for example, a missing memberNumber is reported even
    // if selectButton is also absent.
    missingId: {
      id = R.id.addMemberButton;
      Button addMemberButton = ViewBindings.findChildViewById(rootView, id);
      if (addMemberButton == null) {
        break missingId;
      }

      id = R.id.deleteMemberButton;
      Button deleteMemberButton = ViewBindings.findChildViewById(rootView, id);
      if (deleteMemberButton == null) {
        break missingId;
      }

      id = R.id.emptyView;
      EmptyResultView emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.familyMember;
      ConstraintLayout familyMember = ViewBindings.findChildViewById(rootView, id);
      if (familyMember == null) {
        break missingId;
      }

      id = R.id.familyMemberList;
      RecyclerView familyMemberList = ViewBindings.findChildViewById(rootView, id);
      if (familyMemberList == null) {
        break missingId;
      }

      id = R.id.header;
      HeaderHomeSubView header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.memberNumber;
      TextView memberNumber = ViewBindings.findChildViewById(rootView, id);
      if (memberNumber == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.selectButton;
      CheckBox selectButton = ViewBindings.findChildViewById(rootView, id);
      if (selectButton == null) {
        break missingId;
      }

      // The arguments follow the lookup order. A mismatch in order between this call and the
      // constructor would fail to compile only where the types differ. The two Buttons share a
      // type, so a swap between them would compile.
      return new FragmentFamilyCardBinding((ConstraintLayout) rootView, addMemberButton, deleteMemberButton, emptyView, familyMember, familyMemberList, header, memberNumber, progressBar, selectButton);
    }
    // Builds the failure message from the id left by the break, in package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
