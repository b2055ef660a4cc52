/*
 * Holds direct references to the views of the fragment_health_app layout: text views, images, a
 * button, container layouts whose names mark an authorized and a not-authorized state, and
 * fourteen HealthConnectAuthorizedView rows. Both state layouts are bound together and no
 * visibility is set here, so showing one state or the other is up to the code that uses the
 * binding. inflate creates the view tree and passes it to bind, and bind can also be called on a
 * tree inflated elsewhere. bind resolves all 24 child views in a fixed order and throws a
 * NullPointerException naming the first missing ID, so a returned binding holds no null reference.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarevex.telemedicinepatient.R;
import com.drarevex.telemedicinepatient.ui.custom.health.HealthConnectAuthorizedView;

/** The binding class. */
public final class FragmentHealthAppBinding implements ViewBinding {
  /**
   * The layout's top view, kept private and exposed only through getRoot; bind fills it by casting
   * its argument to ConstraintLayout.
   */
  @NonNull private final ConstraintLayout rootView;

  /** The app name. */
  @NonNull public final TextView appName;

  /** The authorized list. */
  @NonNull public final ConstraintLayout authorizedList;

  /** The base calories. */
  @NonNull public final HealthConnectAuthorizedView baseCalories;

  /** The blood pressure. */
  @NonNull public final HealthConnectAuthorizedView bloodPressure;

  /** The button to health connect. */
  @NonNull public final Button buttonToHealthConnect;

  /** The calories burned. */
  @NonNull public final HealthConnectAuthorizedView caloriesBurned;

  /** The content. */
  @NonNull public final TextView content;

  /** The content not authorized. */
  @NonNull public final TextView contentNotAuthorized;

  /** The exercise. */
  @NonNull public final HealthConnectAuthorizedView exercise;

  /** The glucose. */
  @NonNull public final HealthConnectAuthorizedView glucose;

  /** The header. */
  @NonNull public final TextView header;

  /** The heart rate. */
  @NonNull public final HealthConnectAuthorizedView heartRate;

  /** The height. */
  @NonNull public final HealthConnectAuthorizedView height;

  /** The icon. */
  @NonNull public final ImageView icon;

  /** The image not authorized. */
  @NonNull public final ImageView imageNotAuthorized;

  /** The layout has authorized. */
  @NonNull public final ConstraintLayout layoutHasAuthorized;

  /** The layout not authorized. */
  @NonNull public final ConstraintLayout layoutNotAuthorized;

  /** The oxygen. */
  @NonNull public final HealthConnectAuthorizedView oxygen;

  /** The respiratory rate. */
  @NonNull public final HealthConnectAuthorizedView respiratoryRate;

  /** The rest heart rate. */
  @NonNull public final HealthConnectAuthorizedView restHeartRate;

  /** The sleep. */
  @NonNull public final HealthConnectAuthorizedView sleep;

  /** The step. */
  @NonNull public final HealthConnectAuthorizedView step;

  /** The temperature. */
  @NonNull public final HealthConnectAuthorizedView temperature;

  /** The weight. */
  @NonNull public final HealthConnectAuthorizedView weight;

  /**
   * Takes the root followed by the 24 children in alphabetical field order, the same order bind
   * passes them. Because fourteen parameters share the HealthConnectAuthorizedView type, swapping
   * two of them would still compile and silently bind one row to another's field, so this list and
   * the call at the end of bind must stay aligned.
   */
  private FragmentHealthAppBinding(
      @NonNull ConstraintLayout rootView,
      @NonNull TextView appName,
      @NonNull ConstraintLayout authorizedList,
      @NonNull HealthConnectAuthorizedView baseCalories,
      @NonNull HealthConnectAuthorizedView bloodPressure,
      @NonNull Button buttonToHealthConnect,
      @NonNull HealthConnectAuthorizedView caloriesBurned,
      @NonNull TextView content,
      @NonNull TextView contentNotAuthorized,
      @NonNull HealthConnectAuthorizedView exercise,
      @NonNull HealthConnectAuthorizedView glucose,
      @NonNull TextView header,
      @NonNull HealthConnectAuthorizedView heartRate,
      @NonNull HealthConnectAuthorizedView height,
      @NonNull ImageView icon,
      @NonNull ImageView imageNotAuthorized,
      @NonNull ConstraintLayout layoutHasAuthorized,
      @NonNull ConstraintLayout layoutNotAuthorized,
      @NonNull HealthConnectAuthorizedView oxygen,
      @NonNull HealthConnectAuthorizedView respiratoryRate,
      @NonNull HealthConnectAuthorizedView restHeartRate,
      @NonNull HealthConnectAuthorizedView sleep,
      @NonNull HealthConnectAuthorizedView step,
      @NonNull HealthConnectAuthorizedView temperature,
      @NonNull HealthConnectAuthorizedView weight) {
    // Plain assignments only; all null checks have already happened in bind, so the constructor
    // trusts its arguments.
    this.rootView = rootView;
    this.appName = appName;
    this.authorizedList = authorizedList;
    this.baseCalories = baseCalories;
    this.bloodPressure = bloodPressure;
    this.buttonToHealthConnect = buttonToHealthConnect;
    this.caloriesBurned = caloriesBurned;
    this.content = content;
    this.contentNotAuthorized = contentNotAuthorized;
    this.exercise = exercise;
    this.glucose = glucose;
    this.header = header;
    this.heartRate = heartRate;
    this.height = height;
    this.icon = icon;
    this.imageNotAuthorized = imageNotAuthorized;
    this.layoutHasAuthorized = layoutHasAuthorized;
    this.layoutNotAuthorized = layoutNotAuthorized;
    this.oxygen = oxygen;
    this.respiratoryRate = respiratoryRate;
    this.restHeartRate = restHeartRate;
    this.sleep = sleep;
    this.step = step;
    this.temperature = temperature;
    this.weight = weight;
  }

  /**
   * Narrows ViewBinding's View return type to ConstraintLayout, so callers get the concrete root
   * type without a cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Form without a parent: the root gets no layout params derived from a container and is attached
   * nowhere.
   */
  @NonNull
  public static FragmentHealthAppBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHealthAppBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout params from the parent
    // while returning the layout's own root rather than the parent, which bind needs because it
    // casts that root to ConstraintLayout.
    View root = inflater.inflate(R.layout.fragment_health_app, parent, false);
    // Attaching here, after inflation, keeps root pointing at the layout's top view in both
    // branches.
    if (attachToParent) {
      parent.addView(root);
    }
    // Both branches end in bind, so a freshly inflated tree goes through the same ID checks as a
    // tree bound directly.
    return bind(root);
  }

  /**
   * Accepts any view whose children carry these IDs and whose own type is ConstraintLayout, e.g.
   * the root returned by inflate above or a tree a fragment inflated itself.
   */
  @NonNull
  public static FragmentHealthAppBinding bind(@NonNull View rootView) {
    // Each lookup assigns its ID here before searching, so at a break this names the view that was
    // not found and the code after the block can report it.
    int id;
    // A labelled block lets each failed check leave with break and fall through to the single
    // error path after it, instead of repeating the throw at every lookup.
    missingId:
    {
      // Lookups run in field order and stop at the first failure; with content and weight both
      // missing, only content is reported because the block is left at that check and weight is
      // never searched.
      id = R.id.app_name;
      TextView appName = ViewBindings.findChildViewById(rootView, id);
      if (appName == null) {
        break missingId;
      }

      id = R.id.authorized_list;
      ConstraintLayout authorizedList = ViewBindings.findChildViewById(rootView, id);
      if (authorizedList == null) {
        break missingId;
      }

      id = R.id.base_calories;
      HealthConnectAuthorizedView baseCalories = ViewBindings.findChildViewById(rootView, id);
      if (baseCalories == null) {
        break missingId;
      }

      id = R.id.blood_pressure;
      HealthConnectAuthorizedView bloodPressure = ViewBindings.findChildViewById(rootView, id);
      if (bloodPressure == null) {
        break missingId;
      }

      id = R.id.button_to_health_connect;
      Button buttonToHealthConnect = ViewBindings.findChildViewById(rootView, id);
      if (buttonToHealthConnect == null) {
        break missingId;
      }

      id = R.id.calories_burned;
      HealthConnectAuthorizedView caloriesBurned = ViewBindings.findChildViewById(rootView, id);
      if (caloriesBurned == null) {
        break missingId;
      }

      id = R.id.content;
      TextView content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.content_not_authorized;
      TextView contentNotAuthorized = ViewBindings.findChildViewById(rootView, id);
      if (contentNotAuthorized == null) {
        break missingId;
      }

      id = R.id.exercise;
      HealthConnectAuthorizedView exercise = ViewBindings.findChildViewById(rootView, id);
      if (exercise == null) {
        break missingId;
      }

      id = R.id.glucose;
      HealthConnectAuthorizedView glucose = ViewBindings.findChildViewById(rootView, id);
      if (glucose == null) {
        break missingId;
      }

      id = R.id.header;
      TextView header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.heart_rate;
      HealthConnectAuthorizedView heartRate = ViewBindings.findChildViewById(rootView, id);
      if (heartRate == null) {
        break missingId;
      }

      id = R.id.height;
      HealthConnectAuthorizedView height = ViewBindings.findChildViewById(rootView, id);
      if (height == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.image_not_authorized;
      ImageView imageNotAuthorized = ViewBindings.findChildViewById(rootView, id);
      if (imageNotAuthorized == null) {
        break missingId;
      }

      id = R.id.layout_has_authorized;
      ConstraintLayout layoutHasAuthorized = ViewBindings.findChildViewById(rootView, id);
      if (layoutHasAuthorized == null) {
        break missingId;
      }

      id = R.id.layout_not_authorized;
      ConstraintLayout layoutNotAuthorized = ViewBindings.findChildViewById(rootView, id);
      if (layoutNotAuthorized == null) {
        break missingId;
      }

      id = R.id.oxygen;
      HealthConnectAuthorizedView oxygen = ViewBindings.findChildViewById(rootView, id);
      if (oxygen == null) {
        break missingId;
      }

      id = R.id.respiratory_rate;
      HealthConnectAuthorizedView respiratoryRate = ViewBindings.findChildViewById(rootView, id);
      if (respiratoryRate == null) {
        break missingId;
      }

      id = R.id.rest_heart_rate;
      HealthConnectAuthorizedView restHeartRate = ViewBindings.findChildViewById(rootView, id);
      if (restHeartRate == null) {
        break missingId;
      }

      id = R.id.sleep;
      HealthConnectAuthorizedView sleep = ViewBindings.findChildViewById(rootView, id);
      if (sleep == null) {
        break missingId;
      }

      id = R.id.step;
      HealthConnectAuthorizedView step = ViewBindings.findChildViewById(rootView, id);
      if (step == null) {
        break missingId;
      }

      id = R.id.temperature;
      HealthConnectAuthorizedView temperature = ViewBindings.findChildViewById(rootView, id);
      if (temperature == null) {
        break missingId;
      }

      id = R.id.weight;
      HealthConnectAuthorizedView weight = ViewBindings.findChildViewById(rootView, id);
      if (weight == null) {
        break missingId;
      }

      // Reached only when all 24 lookups succeeded; the cast of rootView runs last, so a
      // non-ConstraintLayout root fails with a ClassCastException only after every ID was found.
      return new FragmentHealthAppBinding(
          (ConstraintLayout) rootView,
          appName,
          authorizedList,
          baseCalories,
          bloodPressure,
          buttonToHealthConnect,
          caloriesBurned,
          content,
          contentNotAuthorized,
          exercise,
          glucose,
          header,
          heartRate,
          height,
          icon,
          imageNotAuthorized,
          layoutHasAuthorized,
          layoutNotAuthorized,
          oxygen,
          respiratoryRate,
          restHeartRate,
          sleep,
          step,
          temperature,
          weight);
    }
    // getResourceName converts the stored numeric ID into its full resource name so the message
    // points to the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    // The failure type is NullPointerException, so code that wants to handle a missing view must
    // catch that type; the message is the fixed prefix followed by the resource name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
