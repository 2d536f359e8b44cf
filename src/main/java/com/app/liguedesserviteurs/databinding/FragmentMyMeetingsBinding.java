/*
 * Wraps the fragment_my_meetings layout in twenty typed child fields plus the root. Those children
 * are a date dropdown, edit and delete controls, an admin container, three image slots, meeting
 * detail texts, a progress bar and empty-state texts. inflate inflates the layout and hands its
 * root to bind, and bind can also be called alone on an existing root. bind checks every child in
 * one fixed order and throws on the first one missing, so a returned binding has no null fields.
 * All fields are final and set once, so one binding serves one view tree.
 */
package com.app.liguedesserviteurs.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.app.liguedesserviteurs.R;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputLayout;

public final class FragmentMyMeetingsBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AutoCompleteTextView actvMeetingDateDropdown;

  /**
   * btnDeleteMeeting and btnEditMeeting are typed as TextView, so callers get only TextView
   * methods on them without a cast, whatever the XML element is.
   */
  @NonNull
  public final TextView btnDeleteMeeting;

  @NonNull
  public final TextView btnEditMeeting;

  @NonNull
  public final MaterialCardView cardSelectedMeetingReport;

  @NonNull
  public final FloatingActionButton fabaddmeeting;

  /**
   * The three image views are separate fixed fields, not a collection, so code that fills them
   * must address each slot by name. A fourth slot needs a new field, constructor argument and
   * lookup.
   */
  @NonNull
  public final ImageView ivMeetingImage1;

  @NonNull
  public final ImageView ivMeetingImage2;

  @NonNull
  public final ImageView ivMeetingImage3;

  /**
   * layoutAdminActions is exposed as a LinearLayout, so its visibility or children can be changed
   * as one unit through this single reference.
   */
  @NonNull
  public final LinearLayout layoutAdminActions;

  @NonNull
  public final ProgressBar progressBarMyList;

  @NonNull
  public final TextInputLayout tilMeetingDateDropdown;

  @NonNull
  public final TextView tvBaseInfo;

  @NonNull
  public final TextView tvMeetingDate;

  @NonNull
  public final TextView tvMeetingLocation;

  @NonNull
  public final TextView tvMeetingTime;

  @NonNull
  public final TextView tvMeetingTitle;

  @NonNull
  public final TextView tvNoPastMeetings;

  @NonNull
  public final TextView tvNoReportSelected;

  @NonNull
  public final TextView tvNotes;

  @NonNull
  public final TextView tvPeoplePresent;

  /**
   * The twenty view arguments follow the same order as the lookups in bind. Inserting one in only
   * one place would assign views to the wrong fields.
   */
  private FragmentMyMeetingsBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AutoCompleteTextView actvMeetingDateDropdown, @NonNull TextView btnDeleteMeeting,
      @NonNull TextView btnEditMeeting, @NonNull MaterialCardView cardSelectedMeetingReport,
      @NonNull FloatingActionButton fabaddmeeting, @NonNull ImageView ivMeetingImage1,
      @NonNull ImageView ivMeetingImage2, @NonNull ImageView ivMeetingImage3,
      @NonNull LinearLayout layoutAdminActions, @NonNull ProgressBar progressBarMyList,
      @NonNull TextInputLayout tilMeetingDateDropdown, @NonNull TextView tvBaseInfo,
      @NonNull TextView tvMeetingDate, @NonNull TextView tvMeetingLocation,
      @NonNull TextView tvMeetingTime, @NonNull TextView tvMeetingTitle,
      @NonNull TextView tvNoPastMeetings, @NonNull TextView tvNoReportSelected,
      @NonNull TextView tvNotes, @NonNull TextView tvPeoplePresent) {
    this.rootView = rootView;
    this.actvMeetingDateDropdown = actvMeetingDateDropdown;
    this.btnDeleteMeeting = btnDeleteMeeting;
    this.btnEditMeeting = btnEditMeeting;
    this.cardSelectedMeetingReport = cardSelectedMeetingReport;
    this.fabaddmeeting = fabaddmeeting;
    this.ivMeetingImage1 = ivMeetingImage1;
    this.ivMeetingImage2 = ivMeetingImage2;
    this.ivMeetingImage3 = ivMeetingImage3;
    this.layoutAdminActions = layoutAdminActions;
    this.progressBarMyList = progressBarMyList;
    this.tilMeetingDateDropdown = tilMeetingDateDropdown;
    this.tvBaseInfo = tvBaseInfo;
    this.tvMeetingDate = tvMeetingDate;
    this.tvMeetingLocation = tvMeetingLocation;
    this.tvMeetingTime = tvMeetingTime;
    this.tvMeetingTitle = tvMeetingTitle;
    this.tvNoPastMeetings = tvNoPastMeetings;
    this.tvNoReportSelected = tvNoReportSelected;
    this.tvNotes = tvNotes;
    this.tvPeoplePresent = tvPeoplePresent;
  }

  /**
   * getRoot returns the CoordinatorLayout type, so CoordinatorLayout methods need no cast. It
   * returns the same instance each time it is called.
   */
  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMyMeetingsBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing a null parent means LayoutInflater builds no layout parameters for the root until
    // the view is added to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMyMeetingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches directly. The parent, if given, only shapes layout parameters, and
    // addView attaches below, so attachToParent true with a null parent throws a
    // NullPointerException there.
    View root = inflater.inflate(R.layout.fragment_my_meetings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * bind looks up all twenty children in declaration order and builds the binding only if every
   * one is found. Otherwise it reports just the first missing ID and skips the remaining lookups.
   */
  @NonNull
  public static FragmentMyMeetingsBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up view ID so a missing view can be reported by name.
    int id;
    // A break from this labelled block jumps past the return to the throw. id then still holds the
    // ID of the lookup that returned null.
    missingId: {
      id = R.id.actvMeetingDateDropdown;
      AutoCompleteTextView actvMeetingDateDropdown = ViewBindings.findChildViewById(rootView, id);
      if (actvMeetingDateDropdown == null) {
        break missingId;
      }

      id = R.id.btnDeleteMeeting;
      TextView btnDeleteMeeting = ViewBindings.findChildViewById(rootView, id);
      if (btnDeleteMeeting == null) {
        break missingId;
      }

      id = R.id.btnEditMeeting;
      TextView btnEditMeeting = ViewBindings.findChildViewById(rootView, id);
      if (btnEditMeeting == null) {
        break missingId;
      }

      id = R.id.cardSelectedMeetingReport;
      MaterialCardView cardSelectedMeetingReport = ViewBindings.findChildViewById(rootView, id);
      if (cardSelectedMeetingReport == null) {
        break missingId;
      }

      id = R.id.fabaddmeeting;
      FloatingActionButton fabaddmeeting = ViewBindings.findChildViewById(rootView, id);
      if (fabaddmeeting == null) {
        break missingId;
      }

      id = R.id.ivMeetingImage1;
      ImageView ivMeetingImage1 = ViewBindings.findChildViewById(rootView, id);
      if (ivMeetingImage1 == null) {
        break missingId;
      }

      id = R.id.ivMeetingImage2;
      ImageView ivMeetingImage2 = ViewBindings.findChildViewById(rootView, id);
      if (ivMeetingImage2 == null) {
        break missingId;
      }

      id = R.id.ivMeetingImage3;
      ImageView ivMeetingImage3 = ViewBindings.findChildViewById(rootView, id);
      if (ivMeetingImage3 == null) {
        break missingId;
      }

      id = R.id.layoutAdminActions;
      LinearLayout layoutAdminActions = ViewBindings.findChildViewById(rootView, id);
      if (layoutAdminActions == null) {
        break missingId;
      }

      // findChildViewById searches only under the given root, so the same progressBarMyList ID
      // used in another layout does not interfere with this lookup.
      id = R.id.progressBarMyList;
      ProgressBar progressBarMyList = ViewBindings.findChildViewById(rootView, id);
      if (progressBarMyList == null) {
        break missingId;
      }

      id = R.id.tilMeetingDateDropdown;
      TextInputLayout tilMeetingDateDropdown = ViewBindings.findChildViewById(rootView, id);
      if (tilMeetingDateDropdown == null) {
        break missingId;
      }

      id = R.id.tvBaseInfo;
      TextView tvBaseInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvBaseInfo == null) {
        break missingId;
      }

      id = R.id.tvMeetingDate;
      TextView tvMeetingDate = ViewBindings.findChildViewById(rootView, id);
      if (tvMeetingDate == null) {
        break missingId;
      }

      id = R.id.tvMeetingLocation;
      TextView tvMeetingLocation = ViewBindings.findChildViewById(rootView, id);
      if (tvMeetingLocation == null) {
        break missingId;
      }

      id = R.id.tvMeetingTime;
      TextView tvMeetingTime = ViewBindings.findChildViewById(rootView, id);
      if (tvMeetingTime == null) {
        break missingId;
      }

      id = R.id.tvMeetingTitle;
      TextView tvMeetingTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvMeetingTitle == null) {
        break missingId;
      }

      id = R.id.tvNoPastMeetings;
      TextView tvNoPastMeetings = ViewBindings.findChildViewById(rootView, id);
      if (tvNoPastMeetings == null) {
        break missingId;
      }

      id = R.id.tvNoReportSelected;
      TextView tvNoReportSelected = ViewBindings.findChildViewById(rootView, id);
      if (tvNoReportSelected == null) {
        break missingId;
      }

      id = R.id.tvNotes;
      TextView tvNotes = ViewBindings.findChildViewById(rootView, id);
      if (tvNotes == null) {
        break missingId;
      }

      id = R.id.tvPeoplePresent;
      TextView tvPeoplePresent = ViewBindings.findChildViewById(rootView, id);
      if (tvPeoplePresent == null) {
        break missingId;
      }

      // The cast expects the layout's root to be a CoordinatorLayout, and it runs only after all
      // twenty lookups have succeeded.
      return new FragmentMyMeetingsBinding((CoordinatorLayout) rootView, actvMeetingDateDropdown,
          btnDeleteMeeting, btnEditMeeting, cardSelectedMeetingReport, fabaddmeeting,
          ivMeetingImage1, ivMeetingImage2, ivMeetingImage3, layoutAdminActions, progressBarMyList,
          tilMeetingDateDropdown, tvBaseInfo, tvMeetingDate, tvMeetingLocation, tvMeetingTime,
          tvMeetingTitle, tvNoPastMeetings, tvNoReportSelected, tvNotes, tvPeoplePresent);
    }
    // For example, if tvNotes is the first view missing, id is R.id.tvNotes, and the message ends
    // with a resource name of the form package:id/tvNotes. tvPeoplePresent is then never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
