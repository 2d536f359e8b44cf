/*
 * Wraps the dialog_base_meeting_details layout in one object whose final fields give typed
 * references to its root NestedScrollView and its child views. Either inflate overload builds the
 * view tree and passes it to bind, or a caller with a tree inflated elsewhere calls bind directly.
 * bind looks up every child by resource ID and calls the private constructor only when all of them
 * are found; otherwise it throws and names the first ID it could not find. Every field is set
 * once, so a binding stays tied to the single view tree it was built from, and a new tree needs a
 * new inflate or bind call.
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
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.app.liguedesserviteurs.R;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textfield.TextInputLayout;

public final class DialogBaseMeetingDetailsBinding implements ViewBinding {
  /**
   * Private and exposed only through getRoot; typed as NestedScrollView because bind casts the
   * root to that class before constructing.
   */
  @NonNull
  private final NestedScrollView rootView;

  /**
   * Like every public field here, it is non-null whenever a binding exists, because bind throws
   * rather than construct with a missing view.
   */
  @NonNull
  public final AutoCompleteTextView actvMeetingDateDropdown;

  @NonNull
  public final TextView btnDeleteMeeting;

  @NonNull
  public final TextView btnEditMeeting;

  @NonNull
  public final MaterialCardView cardSelectedMeetingReport;

  @NonNull
  public final ImageView ivMeetingImage1;

  @NonNull
  public final ImageView ivMeetingImage2;

  @NonNull
  public final ImageView ivMeetingImage3;

  @NonNull
  public final LinearLayout layoutAdminActions;

  @NonNull
  public final ProgressBar progressBarSelectedReport;

  @NonNull
  public final TextInputLayout tilMeetingDateDropdown;

  @NonNull
  public final TextView tvDetailBaseLocation;

  @NonNull
  public final TextView tvDetailBaseName;

  @NonNull
  public final TextView tvMeetingDate;

  @NonNull
  public final TextView tvMeetingLocation;

  @NonNull
  public final TextView tvMeetingTime;

  @NonNull
  public final TextView tvMeetingTitle;

  @NonNull
  public final TextView tvNoReportSelected;

  @NonNull
  public final TextView tvNotes;

  @NonNull
  public final TextView tvPeoplePresent;

  @NonNull
  public final TextView tvReportedBy;

  /**
   * Private, so every instance comes from bind, which has already checked each argument for null;
   * the constructor itself only stores the references.
   */
  private DialogBaseMeetingDetailsBinding(@NonNull NestedScrollView rootView,
      @NonNull AutoCompleteTextView actvMeetingDateDropdown, @NonNull TextView btnDeleteMeeting,
      @NonNull TextView btnEditMeeting, @NonNull MaterialCardView cardSelectedMeetingReport,
      @NonNull ImageView ivMeetingImage1, @NonNull ImageView ivMeetingImage2,
      @NonNull ImageView ivMeetingImage3, @NonNull LinearLayout layoutAdminActions,
      @NonNull ProgressBar progressBarSelectedReport,
      @NonNull TextInputLayout tilMeetingDateDropdown, @NonNull TextView tvDetailBaseLocation,
      @NonNull TextView tvDetailBaseName, @NonNull TextView tvMeetingDate,
      @NonNull TextView tvMeetingLocation, @NonNull TextView tvMeetingTime,
      @NonNull TextView tvMeetingTitle, @NonNull TextView tvNoReportSelected,
      @NonNull TextView tvNotes, @NonNull TextView tvPeoplePresent, @NonNull TextView tvReportedBy) {
    this.rootView = rootView;
    this.actvMeetingDateDropdown = actvMeetingDateDropdown;
    this.btnDeleteMeeting = btnDeleteMeeting;
    this.btnEditMeeting = btnEditMeeting;
    this.cardSelectedMeetingReport = cardSelectedMeetingReport;
    this.ivMeetingImage1 = ivMeetingImage1;
    this.ivMeetingImage2 = ivMeetingImage2;
    this.ivMeetingImage3 = ivMeetingImage3;
    this.layoutAdminActions = layoutAdminActions;
    this.progressBarSelectedReport = progressBarSelectedReport;
    this.tilMeetingDateDropdown = tilMeetingDateDropdown;
    this.tvDetailBaseLocation = tvDetailBaseLocation;
    this.tvDetailBaseName = tvDetailBaseName;
    this.tvMeetingDate = tvMeetingDate;
    this.tvMeetingLocation = tvMeetingLocation;
    this.tvMeetingTime = tvMeetingTime;
    this.tvMeetingTitle = tvMeetingTitle;
    this.tvNoReportSelected = tvNoReportSelected;
    this.tvNotes = tvNotes;
    this.tvPeoplePresent = tvPeoplePresent;
    this.tvReportedBy = tvReportedBy;
  }

  /**
   * Returns the exact view that was given to bind, so callers add or show this root and not any of
   * the child fields.
   */
  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  /**
   * Same as the three-argument overload with no parent and no attaching, so the returned root has
   * no parent and gets no layout parameters from one.
   */
  @NonNull
  public static DialogBaseMeetingDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogBaseMeetingDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here: a given parent only supplies the root's layout
    // parameters, and the explicit addView below decides whether the root is attached.
    View root = inflater.inflate(R.layout.dialog_base_meeting_details, parent, false);
    // Precondition: parent must be non-null when attachToParent is true, or addView throws
    // NullPointerException before any binding exists.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after addView, so if a child view is missing the exception is thrown while the
    // root is already inside the parent.
    return bind(root);
  }

  /**
   * Lookups run in a fixed order and stop at the first ID that no descendant of rootView has;
   * rootView itself must be a NestedScrollView, or the cast before construction throws
   * ClassCastException.
   */
  @NonNull
  public static DialogBaseMeetingDetailsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each failed lookup breaks out of this labeled block to the error code below with id still
    // holding the ID that failed; the return inside the block is the only way to leave without an
    // exception.
    missingId: {
      id = R.id.actvMeetingDateDropdown;
      // findChildViewById returns null when no descendant has this ID; the generic result is cast
      // to the declared type on assignment, so a view of another class under this ID throws
      // ClassCastException here instead of breaking out.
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

      id = R.id.progressBarSelectedReport;
      ProgressBar progressBarSelectedReport = ViewBindings.findChildViewById(rootView, id);
      if (progressBarSelectedReport == null) {
        break missingId;
      }

      id = R.id.tilMeetingDateDropdown;
      TextInputLayout tilMeetingDateDropdown = ViewBindings.findChildViewById(rootView, id);
      if (tilMeetingDateDropdown == null) {
        break missingId;
      }

      id = R.id.tvDetailBaseLocation;
      TextView tvDetailBaseLocation = ViewBindings.findChildViewById(rootView, id);
      if (tvDetailBaseLocation == null) {
        break missingId;
      }

      id = R.id.tvDetailBaseName;
      TextView tvDetailBaseName = ViewBindings.findChildViewById(rootView, id);
      if (tvDetailBaseName == null) {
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

      // Final lookup; past this check, every local holds a non-null view of its declared type.
      id = R.id.tvReportedBy;
      TextView tvReportedBy = ViewBindings.findChildViewById(rootView, id);
      if (tvReportedBy == null) {
        break missingId;
      }

      // Reached only after all lookups succeed, and the root is cast last, so a missing child is
      // reported before a wrong root type would be.
      return new DialogBaseMeetingDetailsBinding((NestedScrollView) rootView,
          actvMeetingDateDropdown, btnDeleteMeeting, btnEditMeeting, cardSelectedMeetingReport,
          ivMeetingImage1, ivMeetingImage2, ivMeetingImage3, layoutAdminActions,
          progressBarSelectedReport, tilMeetingDateDropdown, tvDetailBaseLocation,
          tvDetailBaseName, tvMeetingDate, tvMeetingLocation, tvMeetingTime, tvMeetingTitle,
          tvNoReportSelected, tvNotes, tvPeoplePresent, tvReportedBy);
    }
    // Example: if tvNotes were the first view not found, id holds R.id.tvNotes and getResourceName
    // returns a name of the form package:id/entry, giving "Missing required view with ID:
    // com.app.liguedesserviteurs:id/tvNotes".
    String missingId = rootView.getResources().getResourceName(id);
    // Only the first missing ID is named, even when later ones are absent too.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
