/*
 * Gives typed access to the views of one meeting-report row from the list_item_meeting_report
 * layout, whose root is a LinearLayout. It exposes the meeting's title, date, time, location,
 * notes, attendees and author, three image slots with their container, and two text views used as
 * edit and delete controls inside an action-button row. The inflate overloads inflate the layout
 * and hand the root to bind, which resolves fourteen child views by id in a fixed order. bind
 * builds the instance only when every one is found and otherwise throws a NullPointerException
 * naming the first id it could not find.
 */
package com.app.liguedesserviteurs.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.app.liguedesserviteurs.R;

public final class ListItemMeetingReportBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Declared as a TextView rather than a Button, so any click handling must be attached to this
   * text view.
   */
  @NonNull
  public final TextView btnDeleteReport;

  @NonNull
  public final TextView btnEditReport;

  /**
   * The three image slots are separate fields, so callers address them by position and get no
   * collection to iterate.
   */
  @NonNull
  public final ImageView ivMeetingImage1;

  @NonNull
  public final ImageView ivMeetingImage2;

  @NonNull
  public final ImageView ivMeetingImage3;

  /**
   * Container that holds the edit and delete controls, which lets callers show or hide both
   * together through one view.
   */
  @NonNull
  public final LinearLayout layoutActionButtons;

  /**
   * Parent of the three image slots, so its visibility governs all of them at once.
   */
  @NonNull
  public final LinearLayout layoutImagesContainer;

  @NonNull
  public final TextView tvMeetingDate;

  @NonNull
  public final TextView tvMeetingLocation;

  @NonNull
  public final TextView tvMeetingTime;

  @NonNull
  public final TextView tvMeetingTitle;

  @NonNull
  public final TextView tvNotes;

  @NonNull
  public final TextView tvPeoplePresent;

  @NonNull
  public final TextView tvReportUserName;

  private ListItemMeetingReportBinding(@NonNull LinearLayout rootView,
      @NonNull TextView btnDeleteReport, @NonNull TextView btnEditReport,
      @NonNull ImageView ivMeetingImage1, @NonNull ImageView ivMeetingImage2,
      @NonNull ImageView ivMeetingImage3, @NonNull LinearLayout layoutActionButtons,
      @NonNull LinearLayout layoutImagesContainer, @NonNull TextView tvMeetingDate,
      @NonNull TextView tvMeetingLocation, @NonNull TextView tvMeetingTime,
      @NonNull TextView tvMeetingTitle, @NonNull TextView tvNotes,
      @NonNull TextView tvPeoplePresent, @NonNull TextView tvReportUserName) {
    // Fields are final and set only here, so a binding keeps pointing at the same views for its
    // whole life.
    this.rootView = rootView;
    this.btnDeleteReport = btnDeleteReport;
    this.btnEditReport = btnEditReport;
    this.ivMeetingImage1 = ivMeetingImage1;
    this.ivMeetingImage2 = ivMeetingImage2;
    this.ivMeetingImage3 = ivMeetingImage3;
    this.layoutActionButtons = layoutActionButtons;
    this.layoutImagesContainer = layoutImagesContainer;
    this.tvMeetingDate = tvMeetingDate;
    this.tvMeetingLocation = tvMeetingLocation;
    this.tvMeetingTime = tvMeetingTime;
    this.tvMeetingTitle = tvMeetingTitle;
    this.tvNotes = tvNotes;
    this.tvPeoplePresent = tvPeoplePresent;
    this.tvReportUserName = tvReportUserName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemMeetingReportBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no container: no parent layout parameters are applied and the root is returned
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemMeetingReportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is never attached by the inflater itself; with attachToParent true the addView
    // call below does it and needs a non-null parent.
    View root = inflater.inflate(R.layout.list_item_meeting_report, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemMeetingReportBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup under way; after any break it still names the view that came back
    // null.
    int id;
    // Every failed lookup breaks out of this block to the shared error path below; the return
    // inside is the only way to leave it normally.
    missingId: {
      id = R.id.btn_delete_report;
      TextView btnDeleteReport = ViewBindings.findChildViewById(rootView, id);
      if (btnDeleteReport == null) {
        break missingId;
      }

      id = R.id.btn_edit_report;
      TextView btnEditReport = ViewBindings.findChildViewById(rootView, id);
      if (btnEditReport == null) {
        break missingId;
      }

      // The three image views are checked in order 1, 2, 3, so if several are missing only the
      // lowest-numbered one is reported.
      id = R.id.iv_meeting_image_1;
      ImageView ivMeetingImage1 = ViewBindings.findChildViewById(rootView, id);
      if (ivMeetingImage1 == null) {
        break missingId;
      }

      id = R.id.iv_meeting_image_2;
      ImageView ivMeetingImage2 = ViewBindings.findChildViewById(rootView, id);
      if (ivMeetingImage2 == null) {
        break missingId;
      }

      id = R.id.iv_meeting_image_3;
      ImageView ivMeetingImage3 = ViewBindings.findChildViewById(rootView, id);
      if (ivMeetingImage3 == null) {
        break missingId;
      }

      id = R.id.layout_action_buttons;
      LinearLayout layoutActionButtons = ViewBindings.findChildViewById(rootView, id);
      if (layoutActionButtons == null) {
        break missingId;
      }

      id = R.id.layout_images_container;
      LinearLayout layoutImagesContainer = ViewBindings.findChildViewById(rootView, id);
      if (layoutImagesContainer == null) {
        break missingId;
      }

      id = R.id.tv_meeting_date;
      TextView tvMeetingDate = ViewBindings.findChildViewById(rootView, id);
      if (tvMeetingDate == null) {
        break missingId;
      }

      id = R.id.tv_meeting_location;
      TextView tvMeetingLocation = ViewBindings.findChildViewById(rootView, id);
      if (tvMeetingLocation == null) {
        break missingId;
      }

      id = R.id.tv_meeting_time;
      TextView tvMeetingTime = ViewBindings.findChildViewById(rootView, id);
      if (tvMeetingTime == null) {
        break missingId;
      }

      id = R.id.tv_meeting_title;
      TextView tvMeetingTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvMeetingTitle == null) {
        break missingId;
      }

      id = R.id.tv_notes;
      TextView tvNotes = ViewBindings.findChildViewById(rootView, id);
      if (tvNotes == null) {
        break missingId;
      }

      id = R.id.tv_people_present;
      TextView tvPeoplePresent = ViewBindings.findChildViewById(rootView, id);
      if (tvPeoplePresent == null) {
        break missingId;
      }

      id = R.id.tv_report_user_name;
      TextView tvReportUserName = ViewBindings.findChildViewById(rootView, id);
      if (tvReportUserName == null) {
        break missingId;
      }

      // The constructor call is reached only after all fourteen lookups are non-null; casting the
      // root throws ClassCastException if the layout's top view is not a LinearLayout.
      return new ListItemMeetingReportBinding((LinearLayout) rootView, btnDeleteReport,
          btnEditReport, ivMeetingImage1, ivMeetingImage2, ivMeetingImage3, layoutActionButtons,
          layoutImagesContainer, tvMeetingDate, tvMeetingLocation, tvMeetingTime, tvMeetingTitle,
          tvNotes, tvPeoplePresent, tvReportUserName);
    }
    // Example: with tv_notes absent and all earlier ids present, the break leaves id at
    // R.id.tv_notes and the exception names it in package:id/tv_notes form, even if later ids are
    // missing too.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
