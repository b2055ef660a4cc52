/*
 * Holds direct references to the views of the fragment_home layout, among them an appointment
 * list, appointment count and name texts, a notification button and an empty-appointment card.
 * Four entries, the authorization, consult, health diary and outpatient cards, are held not as
 * views but as binding objects, built by passing the found child view to that binding type's bind
 * method. inflate builds the tree and passes it to bind; bind looks up fourteen children in field
 * order and throws a NullPointerException naming the first ID it cannot find.
 */
package com.drarevex.telemedicinepatient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarevex.telemedicinepatient.R;

/** The binding class. */
public final class FragmentHomeBinding implements ViewBinding {
  /**
   * The layout's top view, reachable only through getRoot; bind fills it by casting its argument
   * to ConstraintLayout.
   */
  @NonNull private final ConstraintLayout rootView;

  /** The action layout. */
  @NonNull public final ConstraintLayout actionLayout;

  /** The all appointment button. */
  @NonNull public final Button allAppointmentButton;

  /** The appointment amount. */
  @NonNull public final TextView appointmentAmount;

  /** The appointment summary list. */
  @NonNull public final RecyclerView appointmentSummaryList;

  /** The authorization card. */
  @NonNull public final ViewAuthorizationActionCardBinding authorizationCard;

  /** The consult card. */
  @NonNull public final ViewConsultActionCardBinding consultCard;

  /** The empty appointment card. */
  @NonNull public final ConstraintLayout emptyAppointmentCard;

  /** The empty appointment image. */
  @NonNull public final ImageView emptyAppointmentImage;

  /** The empty appointment text. */
  @NonNull public final TextView emptyAppointmentText;

  /** The health diary card. */
  @NonNull public final ViewHealthDiaryActionCardBinding healthDiaryCard;

  /** The name text. */
  @NonNull public final TextView nameText;

  /** The notification button. */
  @NonNull public final Button notificationButton;

  /** The outpatient card. */
  @NonNull public final ViewOutpatientActionCardBinding outpatientCard;

  /** The top layout. */
  @NonNull public final ConstraintLayout topLayout;

  /**
   * Receives the four card bindings already constructed, not their views, so the fields expose
   * each card's inner views through that binding.
   */
  private FragmentHomeBinding(
      @NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout actionLayout,
      @NonNull Button allAppointmentButton,
      @NonNull TextView appointmentAmount,
      @NonNull RecyclerView appointmentSummaryList,
      @NonNull ViewAuthorizationActionCardBinding authorizationCard,
      @NonNull ViewConsultActionCardBinding consultCard,
      @NonNull ConstraintLayout emptyAppointmentCard,
      @NonNull ImageView emptyAppointmentImage,
      @NonNull TextView emptyAppointmentText,
      @NonNull ViewHealthDiaryActionCardBinding healthDiaryCard,
      @NonNull TextView nameText,
      @NonNull Button notificationButton,
      @NonNull ViewOutpatientActionCardBinding outpatientCard,
      @NonNull ConstraintLayout topLayout) {
    this.rootView = rootView;
    this.actionLayout = actionLayout;
    this.allAppointmentButton = allAppointmentButton;
    this.appointmentAmount = appointmentAmount;
    this.appointmentSummaryList = appointmentSummaryList;
    this.authorizationCard = authorizationCard;
    this.consultCard = consultCard;
    this.emptyAppointmentCard = emptyAppointmentCard;
    this.emptyAppointmentImage = emptyAppointmentImage;
    this.emptyAppointmentText = emptyAppointmentText;
    this.healthDiaryCard = healthDiaryCard;
    this.nameText = nameText;
    this.notificationButton = notificationButton;
    this.outpatientCard = outpatientCard;
    this.topLayout = topLayout;
  }

  /**
   * Narrows ViewBinding's View return type to ConstraintLayout, so callers get the concrete root
   * without a cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Form without a parent: nothing is attached and the root gets no layout params from a
   * container.
   */
  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHomeBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater derive layout params from the
    // parent but return the layout's own root rather than the parent, which bind casts to
    // ConstraintLayout.
    View root = inflater.inflate(R.layout.fragment_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any tree whose root is a ConstraintLayout and whose children carry these IDs,
   * including one inflated outside this class.
   */
  @NonNull
  public static FragmentHomeBinding bind(@NonNull View rootView) {
    // Assigned before each lookup so that after a break it still holds the ID that failed; e.g. if
    // every view up to emptyAppointmentText is found but healthDiaryCard is not, id is
    // R.id.healthDiaryCard when the block is left.
    int id;
    missingId:
    {
      id = R.id.actionLayout;
      ConstraintLayout actionLayout = ViewBindings.findChildViewById(rootView, id);
      if (actionLayout == null) {
        break missingId;
      }

      id = R.id.allAppointmentButton;
      Button allAppointmentButton = ViewBindings.findChildViewById(rootView, id);
      if (allAppointmentButton == null) {
        break missingId;
      }

      id = R.id.appointmentAmount;
      TextView appointmentAmount = ViewBindings.findChildViewById(rootView, id);
      if (appointmentAmount == null) {
        break missingId;
      }

      id = R.id.appointmentSummaryList;
      RecyclerView appointmentSummaryList = ViewBindings.findChildViewById(rootView, id);
      if (appointmentSummaryList == null) {
        break missingId;
      }

      id = R.id.authorizationCard;
      // Looked up as a plain View because only its presence matters here; its concrete type is
      // left to the card's own binding.
      View authorizationCard = ViewBindings.findChildViewById(rootView, id);
      if (authorizationCard == null) {
        break missingId;
      }
      // Built right after the null check, so a card binding is made only when the card view
      // exists; any exception from this nested bind leaves the method before later IDs are
      // checked.
      ViewAuthorizationActionCardBinding binding_authorizationCard =
          ViewAuthorizationActionCardBinding.bind(authorizationCard);

      id = R.id.consultCard;
      View consultCard = ViewBindings.findChildViewById(rootView, id);
      if (consultCard == null) {
        break missingId;
      }
      // Same pattern as the authorization card: find the included view, stop on null, then wrap it
      // in its own binding.
      ViewConsultActionCardBinding binding_consultCard =
          ViewConsultActionCardBinding.bind(consultCard);

      id = R.id.emptyAppointmentCard;
      ConstraintLayout emptyAppointmentCard = ViewBindings.findChildViewById(rootView, id);
      if (emptyAppointmentCard == null) {
        break missingId;
      }

      id = R.id.emptyAppointmentImage;
      ImageView emptyAppointmentImage = ViewBindings.findChildViewById(rootView, id);
      if (emptyAppointmentImage == null) {
        break missingId;
      }

      id = R.id.emptyAppointmentText;
      TextView emptyAppointmentText = ViewBindings.findChildViewById(rootView, id);
      if (emptyAppointmentText == null) {
        break missingId;
      }

      id = R.id.healthDiaryCard;
      View healthDiaryCard = ViewBindings.findChildViewById(rootView, id);
      if (healthDiaryCard == null) {
        break missingId;
      }
      // Wrapped only once found, keeping the rule that every field passed to the constructor is
      // non-null.
      ViewHealthDiaryActionCardBinding binding_healthDiaryCard =
          ViewHealthDiaryActionCardBinding.bind(healthDiaryCard);

      id = R.id.nameText;
      TextView nameText = ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      id = R.id.notification_button;
      Button notificationButton = ViewBindings.findChildViewById(rootView, id);
      if (notificationButton == null) {
        break missingId;
      }

      id = R.id.outpatientCard;
      View outpatientCard = ViewBindings.findChildViewById(rootView, id);
      if (outpatientCard == null) {
        break missingId;
      }
      // Last of the four card bindings; each one is created in field order between the plain view
      // lookups around it.
      ViewOutpatientActionCardBinding binding_outpatientCard =
          ViewOutpatientActionCardBinding.bind(outpatientCard);

      id = R.id.topLayout;
      ConstraintLayout topLayout = ViewBindings.findChildViewById(rootView, id);
      if (topLayout == null) {
        break missingId;
      }

      // Reached only when all fourteen lookups succeeded; the card arguments are the binding
      // objects built above, not the found views, and the cast of rootView fails with
      // ClassCastException if the root is not a ConstraintLayout.
      return new FragmentHomeBinding(
          (ConstraintLayout) rootView,
          actionLayout,
          allAppointmentButton,
          appointmentAmount,
          appointmentSummaryList,
          binding_authorizationCard,
          binding_consultCard,
          emptyAppointmentCard,
          emptyAppointmentImage,
          emptyAppointmentText,
          binding_healthDiaryCard,
          nameText,
          notificationButton,
          binding_outpatientCard,
          topLayout);
    }
    // Reached only through a break; getResourceName turns the stored numeric ID into its resource
    // name so the message names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
