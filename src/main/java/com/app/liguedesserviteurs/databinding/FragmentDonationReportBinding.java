/*
 * Holds typed references to the donation report screen's views, so callers do not need to look
 * each one up by ID. Either inflate overload builds fragment_donation_report and hands its root to
 * bind. bind resolves every required child by ID and throws on the first one it cannot find. bind
 * can also be called directly on a view inflated elsewhere. The result keeps the LinearLayout root
 * plus thirteen child views, all set once in the private constructor.
 */
package com.app.liguedesserviteurs.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.app.liguedesserviteurs.R;
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;

public final class FragmentDonationReportBinding implements ViewBinding {
  /**
   * Root of the inflated layout, reachable only through getRoot; the cast in bind fixes its type
   * as LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnExportExcel;

  @NonNull
  public final Button btnExportPdf;

  @NonNull
  public final Button btnShareReport;

  /**
   * bind requires each of the four period chips and their ChipGroup, looking each up separately by
   * its own ID rather than through the group.
   */
  @NonNull
  public final Chip chipDaily;

  @NonNull
  public final ChipGroup chipGroupDateFilter;

  @NonNull
  public final Chip chipMonthly;

  @NonNull
  public final Chip chipWeekly;

  @NonNull
  public final Chip chipYearly;

  @NonNull
  public final ProgressBar progressBarReports;

  @NonNull
  public final RecyclerView rvDonationReports;

  @NonNull
  public final Spinner spinnerGeoFilter;

  @NonNull
  public final TextView tvNoReports;

  @NonNull
  public final TextView tvTotalAmount;

  /**
   * Private, so instances come only from bind, which has already checked every argument against
   * null before calling this.
   */
  private FragmentDonationReportBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnExportExcel, @NonNull Button btnExportPdf, @NonNull Button btnShareReport,
      @NonNull Chip chipDaily, @NonNull ChipGroup chipGroupDateFilter, @NonNull Chip chipMonthly,
      @NonNull Chip chipWeekly, @NonNull Chip chipYearly, @NonNull ProgressBar progressBarReports,
      @NonNull RecyclerView rvDonationReports, @NonNull Spinner spinnerGeoFilter,
      @NonNull TextView tvNoReports, @NonNull TextView tvTotalAmount) {
    this.rootView = rootView;
    this.btnExportExcel = btnExportExcel;
    this.btnExportPdf = btnExportPdf;
    this.btnShareReport = btnShareReport;
    this.chipDaily = chipDaily;
    this.chipGroupDateFilter = chipGroupDateFilter;
    this.chipMonthly = chipMonthly;
    this.chipWeekly = chipWeekly;
    this.chipYearly = chipYearly;
    this.progressBarReports = progressBarReports;
    this.rvDonationReports = rvDonationReports;
    this.spinnerGeoFilter = spinnerGeoFilter;
    this.tvNoReports = tvNoReports;
    this.tvTotalAmount = tvTotalAmount;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDonationReportBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the inflated root is not attached anywhere and the caller must add it
    // to a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDonationReportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here because LayoutInflater would otherwise return parent
    // instead of the layout's own root, and bind needs that root; parent still supplies layout
    // params when given.
    View root = inflater.inflate(R.layout.fragment_donation_report, parent, false);
    if (attachToParent) {
      // Attaching is done by hand, so a true attachToParent requires a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDonationReportBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one leaves the block
    // with its ID in "id" for the error below.
    int id;
    missingId: {
      // Lookups run in this fixed order, so when several views are absent the error names the
      // earliest; with chip_daily and tv_total_amount both missing, only chip_daily is reported
      // and the later lookups never run.
      id = R.id.btn_export_excel;
      Button btnExportExcel = ViewBindings.findChildViewById(rootView, id);
      if (btnExportExcel == null) {
        break missingId;
      }

      id = R.id.btn_export_pdf;
      Button btnExportPdf = ViewBindings.findChildViewById(rootView, id);
      if (btnExportPdf == null) {
        break missingId;
      }

      id = R.id.btn_share_report;
      Button btnShareReport = ViewBindings.findChildViewById(rootView, id);
      if (btnShareReport == null) {
        break missingId;
      }

      id = R.id.chip_daily;
      Chip chipDaily = ViewBindings.findChildViewById(rootView, id);
      if (chipDaily == null) {
        break missingId;
      }

      id = R.id.chip_group_date_filter;
      ChipGroup chipGroupDateFilter = ViewBindings.findChildViewById(rootView, id);
      if (chipGroupDateFilter == null) {
        break missingId;
      }

      id = R.id.chip_monthly;
      Chip chipMonthly = ViewBindings.findChildViewById(rootView, id);
      if (chipMonthly == null) {
        break missingId;
      }

      id = R.id.chip_weekly;
      Chip chipWeekly = ViewBindings.findChildViewById(rootView, id);
      if (chipWeekly == null) {
        break missingId;
      }

      id = R.id.chip_yearly;
      Chip chipYearly = ViewBindings.findChildViewById(rootView, id);
      if (chipYearly == null) {
        break missingId;
      }

      id = R.id.progress_bar_reports;
      ProgressBar progressBarReports = ViewBindings.findChildViewById(rootView, id);
      if (progressBarReports == null) {
        break missingId;
      }

      id = R.id.rv_donation_reports;
      RecyclerView rvDonationReports = ViewBindings.findChildViewById(rootView, id);
      if (rvDonationReports == null) {
        break missingId;
      }

      id = R.id.spinner_geo_filter;
      Spinner spinnerGeoFilter = ViewBindings.findChildViewById(rootView, id);
      if (spinnerGeoFilter == null) {
        break missingId;
      }

      id = R.id.tv_no_reports;
      TextView tvNoReports = ViewBindings.findChildViewById(rootView, id);
      if (tvNoReports == null) {
        break missingId;
      }

      id = R.id.tv_total_amount;
      TextView tvTotalAmount = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalAmount == null) {
        break missingId;
      }

      // The cast assumes the root is a LinearLayout; any other root type fails here with
      // ClassCastException, even after every lookup succeeded.
      return new FragmentDonationReportBinding((LinearLayout) rootView, btnExportExcel,
          btnExportPdf, btnShareReport, chipDaily, chipGroupDateFilter, chipMonthly, chipWeekly,
          chipYearly, progressBarReports, rvDonationReports, spinnerGeoFilter, tvNoReports,
          tvTotalAmount);
    }
    // Reached only through a break, so id still holds the ID whose lookup just returned null;
    // getResourceName turns it into a readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
