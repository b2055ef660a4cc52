/*
 * Exposes the views of fragment_f_mibevo to code. These are three FrameLayout video views (master,
 * self, share), each with a RelativeLayout container ID, plus name texts, image buttons, a Button,
 * a LinearLayout named attendList and a scroll view. inflate builds the tree and always ends in
 * bind. bind runs the twenty ID lookups in a fixed order and either constructs the binding or
 * stops at the first miss and throws. Each field is final, set once in the private constructor,
 * and then shared by whatever code holds the binding.
 */
package com.drarevex.telemedicinepatient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import com.drarevex.telemedicinepatient.R;

/**
 * Binding for fragment_f_mibevo, whose root is a RelativeLayout, so getRoot and the cast in bind
 * use that type. It holds twenty required views, and construction either gets all of them or bind
 * throws.
 */
public final class FragmentFMibevoBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ConstraintLayout allContainer;

  @NonNull
  public final LinearLayout attendList;

  @NonNull
  public final ImageView converseImg;

  @NonNull
  public final TextView doctorName;

  /**
   * Typed Button although the name says img. The layout view with this ID must be a Button or a
   * subclass, or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final Button expandImg;

  @NonNull
  public final ImageView handupButton;

  @NonNull
  public final FrameLayout itemShareView;

  @NonNull
  public final TextView masterName;

  @NonNull
  public final FrameLayout masterVideoView;

  @NonNull
  public final RelativeLayout masterVideoViewContainer;

  @NonNull
  public final ImageView nExpandImg;

  /**
   * Typed NestedScrollView, not RecyclerView, despite its name. Code using it gets scroll-view
   * methods only.
   */
  @NonNull
  public final NestedScrollView recyclerView;

  @NonNull
  public final TextView selfName;

  @NonNull
  public final FrameLayout selfVideoView;

  @NonNull
  public final RelativeLayout selfVideoViewContainer;

  @NonNull
  public final FrameLayout shareVideoView;

  @NonNull
  public final RelativeLayout shareVideoViewContainer;

  @NonNull
  public final ImageView videoButton;

  @NonNull
  public final ImageView voiceButton;

  @NonNull
  public final TextView waitTextView;

  /**
   * Argument order must match both the field assignments and the call in bind. Swapping two
   * arguments of the same type, such as the FrameLayouts, would compile and silently cross-wire
   * the fields.
   */
  private FragmentFMibevoBinding(@NonNull RelativeLayout rootView,
      @NonNull ConstraintLayout allContainer, @NonNull LinearLayout attendList,
      @NonNull ImageView converseImg, @NonNull TextView doctorName, @NonNull Button expandImg,
      @NonNull ImageView handupButton, @NonNull FrameLayout itemShareView,
      @NonNull TextView masterName, @NonNull FrameLayout masterVideoView,
      @NonNull RelativeLayout masterVideoViewContainer, @NonNull ImageView nExpandImg,
      @NonNull NestedScrollView recyclerView, @NonNull TextView selfName,
      @NonNull FrameLayout selfVideoView, @NonNull RelativeLayout selfVideoViewContainer,
      @NonNull FrameLayout shareVideoView, @NonNull RelativeLayout shareVideoViewContainer,
      @NonNull ImageView videoButton, @NonNull ImageView voiceButton,
      @NonNull TextView waitTextView) {
    this.rootView = rootView;
    this.allContainer = allContainer;
    this.attendList = attendList;
    this.converseImg = converseImg;
    this.doctorName = doctorName;
    this.expandImg = expandImg;
    this.handupButton = handupButton;
    this.itemShareView = itemShareView;
    this.masterName = masterName;
    this.masterVideoView = masterVideoView;
    this.masterVideoViewContainer = masterVideoViewContainer;
    this.nExpandImg = nExpandImg;
    this.recyclerView = recyclerView;
    this.selfName = selfName;
    this.selfVideoView = selfVideoView;
    this.selfVideoViewContainer = selfVideoViewContainer;
    this.shareVideoView = shareVideoView;
    this.shareVideoViewContainer = shareVideoViewContainer;
    this.videoButton = videoButton;
    this.voiceButton = voiceButton;
    this.waitTextView = waitTextView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFMibevoBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attachment, so the returned root has no parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFMibevoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach, so it returns the inflated RelativeLayout. That is
    // what bind needs to cast.
    View root = inflater.inflate(R.layout.fragment_f_mibevo, parent, false);
    if (attachToParent) {
      // Throws NullPointerException when attachToParent is true but parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFMibevoBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // Each step overwrites id before its lookup, so the failure path below can name exactly
      // which of the twenty lookups failed.
      id = R.id.all_container;
      ConstraintLayout allContainer = rootView.findViewById(id);
      if (allContainer == null) {
        break missingId;
      }

      id = R.id.attendList;
      LinearLayout attendList = rootView.findViewById(id);
      if (attendList == null) {
        break missingId;
      }

      id = R.id.converse_img;
      ImageView converseImg = rootView.findViewById(id);
      if (converseImg == null) {
        break missingId;
      }

      id = R.id.doctorName;
      TextView doctorName = rootView.findViewById(id);
      if (doctorName == null) {
        break missingId;
      }

      id = R.id.expand_img;
      Button expandImg = rootView.findViewById(id);
      if (expandImg == null) {
        break missingId;
      }

      id = R.id.handup_button;
      ImageView handupButton = rootView.findViewById(id);
      if (handupButton == null) {
        break missingId;
      }

      // item_share_view and share_videoView are separate IDs, both bound as FrameLayout. Confusing
      // them in the layout would not be caught here.
      id = R.id.item_share_view;
      FrameLayout itemShareView = rootView.findViewById(id);
      if (itemShareView == null) {
        break missingId;
      }

      id = R.id.masterName;
      TextView masterName = rootView.findViewById(id);
      if (masterName == null) {
        break missingId;
      }

      // master_videoView and master_videoView_container are looked up independently. Both must
      // exist for the binding to be built.
      id = R.id.master_videoView;
      FrameLayout masterVideoView = rootView.findViewById(id);
      if (masterVideoView == null) {
        break missingId;
      }

      id = R.id.master_videoView_container;
      RelativeLayout masterVideoViewContainer = rootView.findViewById(id);
      if (masterVideoViewContainer == null) {
        break missingId;
      }

      id = R.id.n_expand_img;
      ImageView nExpandImg = rootView.findViewById(id);
      if (nExpandImg == null) {
        break missingId;
      }

      // findViewById searches the root and all its descendants, so the view may sit at any depth
      // in the layout.
      id = R.id.recyclerView;
      NestedScrollView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.selfName;
      TextView selfName = rootView.findViewById(id);
      if (selfName == null) {
        break missingId;
      }

      id = R.id.self_videoView;
      FrameLayout selfVideoView = rootView.findViewById(id);
      if (selfVideoView == null) {
        break missingId;
      }

      id = R.id.self_videoView_container;
      RelativeLayout selfVideoViewContainer = rootView.findViewById(id);
      if (selfVideoViewContainer == null) {
        break missingId;
      }

      id = R.id.share_videoView;
      FrameLayout shareVideoView = rootView.findViewById(id);
      if (shareVideoView == null) {
        break missingId;
      }

      id = R.id.share_videoView_container;
      RelativeLayout shareVideoViewContainer = rootView.findViewById(id);
      if (shareVideoViewContainer == null) {
        break missingId;
      }

      id = R.id.video_button;
      ImageView videoButton = rootView.findViewById(id);
      if (videoButton == null) {
        break missingId;
      }

      id = R.id.voice_button;
      ImageView voiceButton = rootView.findViewById(id);
      if (voiceButton == null) {
        break missingId;
      }

      // Last lookup. Getting past it means all twenty views were found.
      id = R.id.wait_text_view;
      TextView waitTextView = rootView.findViewById(id);
      if (waitTextView == null) {
        break missingId;
      }

      // Throws ClassCastException if the root passed to bind is not a RelativeLayout.
      return new FragmentFMibevoBinding((RelativeLayout) rootView, allContainer, attendList,
          converseImg, doctorName, expandImg, handupButton, itemShareView, masterName,
          masterVideoView, masterVideoViewContainer, nExpandImg, recyclerView, selfName,
          selfVideoView, selfVideoViewContainer, shareVideoView, shareVideoViewContainer,
          videoButton, voiceButton, waitTextView);
    }
    // For example, if voice_button is the first missing view, id is R.id.voice_button and the
    // message ends in id/voice_button.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
