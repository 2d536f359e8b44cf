/*
 * Binds the list_item_donation_report layout, whose root is a LinearLayout, to five TextView
 * fields for a donation report's amount, date, location, purpose and user name. Both inflate
 * overloads inflate the layout and delegate to bind, which looks each TextView up by id in a fixed
 * order. bind then builds the instance only if every lookup succeeds. A missing view is turned
 * into a NullPointerException that names its resource, so a layout edit that drops or renames one
 * of these ids fails at bind time rather than later.
 */
package com.app.liguedesserviteurs.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.app.liguedesserviteurs.R;

public final class ListItemDonationReportBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvReportAmount;

  @NonNull
  public final TextView tvReportDate;

  @NonNull
  public final TextView tvReportLocation;

  @NonNull
  public final TextView tvReportPurpose;

  @NonNull
  public final TextView tvReportUserName;

  private ListItemDonationReportBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvReportAmount, @NonNull TextView tvReportDate,
      @NonNull TextView tvReportLocation, @NonNull TextView tvReportPurpose,
      @NonNull TextView tvReportUserName) {
    this.rootView = rootView;
    this.tvReportAmount = tvReportAmount;
    this.tvReportDate = tvReportDate;
    this.tvReportLocation = tvReportLocation;
    this.tvReportPurpose = tvReportPurpose;
    this.tvReportUserName = tvReportUserName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemDonationReportBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for inflating without a container: the root is neither given parent layout
    // parameters nor attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemDonationReportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only for layout parameters, with attach false; adding to parent happens
    // below and requires parent to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.list_item_donation_report, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemDonationReportBinding bind(@NonNull View rootView) {
    // Each lookup first stores its id here, so after a break this variable identifies exactly the
    // view that was not found.
    int id;
    // The labeled block acts as a single exit for every failed lookup; the code after it runs only
    // on a break, never after a successful return.
    missingId: {
      id = R.id.tv_report_amount;
      TextView tvReportAmount = ViewBindings.findChildViewById(rootView, id);
      if (tvReportAmount == null) {
        break missingId;
      }

      id = R.id.tv_report_date;
      TextView tvReportDate = ViewBindings.findChildViewById(rootView, id);
      if (tvReportDate == null) {
        break missingId;
      }

      id = R.id.tv_report_location;
      TextView tvReportLocation = ViewBindings.findChildViewById(rootView, id);
      if (tvReportLocation == null) {
        break missingId;
      }

      id = R.id.tv_report_purpose;
      TextView tvReportPurpose = ViewBindings.findChildViewById(rootView, id);
      if (tvReportPurpose == null) {
        break missingId;
      }

      id = R.id.tv_report_user_name;
      TextView tvReportUserName = ViewBindings.findChildViewById(rootView, id);
      if (tvReportUserName == null) {
        break missingId;
      }

      // The root cast assumes the layout's top-level view is a LinearLayout and throws
      // ClassCastException otherwise.
      return new ListItemDonationReportBinding((LinearLayout) rootView, tvReportAmount, tvReportDate,
          tvReportLocation, tvReportPurpose, tvReportUserName);
    }
    // Example: if the first three views are found but tv_report_purpose is missing, id is
    // R.id.tv_report_purpose and the message reads the prefix followed by its
    // package:id/tv_report_purpose name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
