/*
 * Gathers the root and twenty child views of the item_schedule_list layout behind final fields.
 * inflate creates the view tree and hands its root to bind. bind resolves each child by id in the
 * order written, one findViewById walk per child. bind either returns an instance holding all
 * twenty or throws a NullPointerException naming the first absent id. Views found before a failure
 * are simply dropped, because no instance exists until the last lookup succeeds. The constructor
 * is private, so every instance comes from bind and every field refers to a view under the same
 * root.
 */
package com.drarevex.telemedicinepatient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.drarevex.telemedicinepatient.R;

public final class ItemScheduleListBinding implements ViewBinding {
  /**
   * Outermost ConstraintLayout. It is returned by getRoot and is the view to add to a container or
   * to return from an adapter's view-holder creation.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView alert;

  @NonNull
  public final TextView badge;

  /**
   * Declared as TextView, so a Button carrying the cancel id would also satisfy the lookup, since
   * Button extends TextView.
   */
  @NonNull
  public final TextView cancel;

  /**
   * The view with the checkin_button id must be a Button or a subclass. Otherwise the implicit
   * cast in bind throws a ClassCastException before the null check runs.
   */
  @NonNull
  public final Button checkinButton;

  @NonNull
  public final TextView currentSequence;

  /**
   * This field and currentSequenceDiv are plain Views. Their lookups accept any view type and only
   * fail when the id is absent.
   */
  @NonNull
  public final View currentSequenceBg;

  @NonNull
  public final View currentSequenceDiv;

  @NonNull
  public final TextView currentSequenceHeader;

  @NonNull
  public final ImageView expandButton;

  @NonNull
  public final TextView header;

  @NonNull
  public final View itemBottom;

  /**
   * This ConstraintLayout and uploadLayout are separate lookups beneath the root and are distinct
   * references from rootView.
   */
  @NonNull
  public final ConstraintLayout itemContent;

  @NonNull
  public final ImageView itemHeader;

  @NonNull
  public final TextView remark;

  @NonNull
  public final TextView renewTime;

  @NonNull
  public final TextView sequence;

  @NonNull
  public final TextView time;

  /**
   * Needs an ImageButton, which is narrower than the ImageView type used for expandButton and
   * itemHeader. A plain ImageView under upload_button would fail the cast.
   */
  @NonNull
  public final ImageButton uploadButton;

  @NonNull
  public final ConstraintLayout uploadLayout;

  @NonNull
  public final View view;

  private ItemScheduleListBinding(@NonNull ConstraintLayout rootView, @NonNull TextView alert,
      @NonNull TextView badge, @NonNull TextView cancel, @NonNull Button checkinButton,
      @NonNull TextView currentSequence, @NonNull View currentSequenceBg,
      @NonNull View currentSequenceDiv, @NonNull TextView currentSequenceHeader,
      @NonNull ImageView expandButton, @NonNull TextView header, @NonNull View itemBottom,
      @NonNull ConstraintLayout itemContent, @NonNull ImageView itemHeader,
      @NonNull TextView remark, @NonNull TextView renewTime, @NonNull TextView sequence,
      @NonNull TextView time, @NonNull ImageButton uploadButton,
      @NonNull ConstraintLayout uploadLayout, @NonNull View view) {
    this.rootView = rootView;
    this.alert = alert;
    this.badge = badge;
    this.cancel = cancel;
    this.checkinButton = checkinButton;
    this.currentSequence = currentSequence;
    this.currentSequenceBg = currentSequenceBg;
    this.currentSequenceDiv = currentSequenceDiv;
    this.currentSequenceHeader = currentSequenceHeader;
    this.expandButton = expandButton;
    this.header = header;
    this.itemBottom = itemBottom;
    this.itemContent = itemContent;
    this.itemHeader = itemHeader;
    this.remark = remark;
    this.renewTime = renewTime;
    this.sequence = sequence;
    this.time = time;
    this.uploadButton = uploadButton;
    this.uploadLayout = uploadLayout;
    this.view = view;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemScheduleListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing attachToParent true with a null parent throws a NullPointerException at addView.
   * Passing false returns a root that carries parent-derived layout params but has no parent.
   */
  @NonNull
  public static ItemScheduleListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_schedule_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemScheduleListBinding bind(@NonNull View rootView) {
    // Each id is recorded before its lookup so the first missing view can be named.
    int id;
    // Order matters for the error message. For instance, if the layout lacked renew_time, the
    // fourteen lookups from alert through remark succeed, the break leaves id as R.id.renew_time,
    // and that name is what the exception reports.
    missingId: {
      id = R.id.alert;
      TextView alert = rootView.findViewById(id);
      if (alert == null) {
        break missingId;
      }

      id = R.id.badge;
      TextView badge = rootView.findViewById(id);
      if (badge == null) {
        break missingId;
      }

      id = R.id.cancel;
      TextView cancel = rootView.findViewById(id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.checkin_button;
      Button checkinButton = rootView.findViewById(id);
      if (checkinButton == null) {
        break missingId;
      }

      id = R.id.current_sequence;
      TextView currentSequence = rootView.findViewById(id);
      if (currentSequence == null) {
        break missingId;
      }

      id = R.id.current_sequence_bg;
      View currentSequenceBg = rootView.findViewById(id);
      if (currentSequenceBg == null) {
        break missingId;
      }

      id = R.id.current_sequence_div;
      View currentSequenceDiv = rootView.findViewById(id);
      if (currentSequenceDiv == null) {
        break missingId;
      }

      id = R.id.current_sequence_header;
      TextView currentSequenceHeader = rootView.findViewById(id);
      if (currentSequenceHeader == null) {
        break missingId;
      }

      id = R.id.expand_button;
      ImageView expandButton = rootView.findViewById(id);
      if (expandButton == null) {
        break missingId;
      }

      id = R.id.header;
      TextView header = rootView.findViewById(id);
      if (header == null) {
        break missingId;
      }

      id = R.id.item_bottom;
      View itemBottom = rootView.findViewById(id);
      if (itemBottom == null) {
        break missingId;
      }

      id = R.id.item_content;
      ConstraintLayout itemContent = rootView.findViewById(id);
      if (itemContent == null) {
        break missingId;
      }

      id = R.id.item_header;
      ImageView itemHeader = rootView.findViewById(id);
      if (itemHeader == null) {
        break missingId;
      }

      id = R.id.remark;
      TextView remark = rootView.findViewById(id);
      if (remark == null) {
        break missingId;
      }

      id = R.id.renew_time;
      TextView renewTime = rootView.findViewById(id);
      if (renewTime == null) {
        break missingId;
      }

      id = R.id.sequence;
      TextView sequence = rootView.findViewById(id);
      if (sequence == null) {
        break missingId;
      }

      id = R.id.time;
      TextView time = rootView.findViewById(id);
      if (time == null) {
        break missingId;
      }

      id = R.id.upload_button;
      ImageButton uploadButton = rootView.findViewById(id);
      if (uploadButton == null) {
        break missingId;
      }

      id = R.id.upload_layout;
      ConstraintLayout uploadLayout = rootView.findViewById(id);
      if (uploadLayout == null) {
        break missingId;
      }

      id = R.id.view;
      View view = rootView.findViewById(id);
      if (view == null) {
        break missingId;
      }

      // Reached only after all twenty lookups returned non-null. The cast here is the sole check
      // that the root itself is a ConstraintLayout.
      return new ItemScheduleListBinding((ConstraintLayout) rootView, alert, badge, cancel,
          checkinButton, currentSequence, currentSequenceBg, currentSequenceDiv,
          currentSequenceHeader, expandButton, header, itemBottom, itemContent, itemHeader, remark,
          renewTime, sequence, time, uploadButton, uploadLayout, view);
    }
    // The last value assigned to id is the one whose lookup returned null, so the resource name
    // reflects exactly the view that stopped the binding.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
