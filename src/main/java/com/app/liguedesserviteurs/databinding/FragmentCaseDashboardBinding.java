/*
 * Binds the fragment_case_dashboard layout: a search field, three AutoCompleteTextView fields,
 * four TextInputLayouts, a ConstraintLayout and a LinearLayout, a progress bar, a RecyclerView and
 * five more TextViews. inflate creates the view tree unattached and passes its root to bind. bind
 * looks up all seventeen children in a fixed order and either returns a fully populated binding or
 * throws at the first one it cannot find. The ConstraintLayout root is private and reached through
 * getRoot; every other field is public, final and non-null once construction succeeds.
 */
package com.app.liguedesserviteurs.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.app.liguedesserviteurs.R;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class FragmentCaseDashboardBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextInputEditText etSearchCases;

  /**
   * Bound as a ConstraintLayout, not a scroll view, so code using this field only gets
   * ConstraintLayout methods.
   */
  @NonNull
  public final ConstraintLayout hsvFiltersSort;

  @NonNull
  public final LinearLayout layoutSummaryStats;

  @NonNull
  public final ProgressBar progressBarCaseDashboard;

  @NonNull
  public final RecyclerView rvCaseDashboard;

  /**
   * The three spinner fields are AutoCompleteTextView instances, which extend EditText. Code using
   * them works through text methods such as getText and setText rather than Spinner selection
   * methods.
   */
  @NonNull
  public final AutoCompleteTextView spinnerGeoFilter;

  @NonNull
  public final AutoCompleteTextView spinnerSortByDate;

  @NonNull
  public final AutoCompleteTextView spinnerStatusFilter;

  /**
   * Each TextInputLayout is looked up separately from the field with the matching name. Both are
   * required, so removing either from the XML makes bind throw.
   */
  @NonNull
  public final TextInputLayout tilGeoFilter;

  @NonNull
  public final TextInputLayout tilSearchCases;

  @NonNull
  public final TextInputLayout tilSortByDate;

  @NonNull
  public final TextInputLayout tilStatusFilter;

  @NonNull
  public final TextView tvNoCaseResults;

  @NonNull
  public final TextView tvPendingCases;

  @NonNull
  public final TextView tvRejectedCases;

  @NonNull
  public final TextView tvResolvedCases;

  @NonNull
  public final TextView tvTotalCases;

  /**
   * Called only from bind, after every one of the seventeen lookups returned non-null. The
   * argument order must match the field list, because several neighbouring parameters share a type
   * and a swap would still compile.
   */
  private FragmentCaseDashboardBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextInputEditText etSearchCases, @NonNull ConstraintLayout hsvFiltersSort,
      @NonNull LinearLayout layoutSummaryStats, @NonNull ProgressBar progressBarCaseDashboard,
      @NonNull RecyclerView rvCaseDashboard, @NonNull AutoCompleteTextView spinnerGeoFilter,
      @NonNull AutoCompleteTextView spinnerSortByDate,
      @NonNull AutoCompleteTextView spinnerStatusFilter, @NonNull TextInputLayout tilGeoFilter,
      @NonNull TextInputLayout tilSearchCases, @NonNull TextInputLayout tilSortByDate,
      @NonNull TextInputLayout tilStatusFilter, @NonNull TextView tvNoCaseResults,
      @NonNull TextView tvPendingCases, @NonNull TextView tvRejectedCases,
      @NonNull TextView tvResolvedCases, @NonNull TextView tvTotalCases) {
    this.rootView = rootView;
    this.etSearchCases = etSearchCases;
    this.hsvFiltersSort = hsvFiltersSort;
    this.layoutSummaryStats = layoutSummaryStats;
    this.progressBarCaseDashboard = progressBarCaseDashboard;
    this.rvCaseDashboard = rvCaseDashboard;
    this.spinnerGeoFilter = spinnerGeoFilter;
    this.spinnerSortByDate = spinnerSortByDate;
    this.spinnerStatusFilter = spinnerStatusFilter;
    this.tilGeoFilter = tilGeoFilter;
    this.tilSearchCases = tilSearchCases;
    this.tilSortByDate = tilSortByDate;
    this.tilStatusFilter = tilStatusFilter;
    this.tvNoCaseResults = tvNoCaseResults;
    this.tvPendingCases = tvPendingCases;
    this.tvRejectedCases = tvRejectedCases;
    this.tvResolvedCases = tvResolvedCases;
    this.tvTotalCases = tvTotalCases;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCaseDashboardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCaseDashboardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached so that bind gets the layout root. With attachToParent true, addView
    // then appends that root as the parent's last child, and it is the same view getRoot returns.
    View root = inflater.inflate(R.layout.fragment_case_dashboard, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCaseDashboardBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    missingId: {
      // Lookups follow alphabetical field order, which decides what gets reported. For example, if
      // both tv_pending_cases and tv_total_cases are missing, the message names tv_pending_cases,
      // because its check runs first and breaks out.
      id = R.id.et_search_cases;
      TextInputEditText etSearchCases = ViewBindings.findChildViewById(rootView, id);
      if (etSearchCases == null) {
        break missingId;
      }

      id = R.id.hsv_filters_sort;
      ConstraintLayout hsvFiltersSort = ViewBindings.findChildViewById(rootView, id);
      if (hsvFiltersSort == null) {
        break missingId;
      }

      id = R.id.layout_summary_stats;
      LinearLayout layoutSummaryStats = ViewBindings.findChildViewById(rootView, id);
      if (layoutSummaryStats == null) {
        break missingId;
      }

      id = R.id.progress_bar_case_dashboard;
      ProgressBar progressBarCaseDashboard = ViewBindings.findChildViewById(rootView, id);
      if (progressBarCaseDashboard == null) {
        break missingId;
      }

      id = R.id.rv_case_dashboard;
      RecyclerView rvCaseDashboard = ViewBindings.findChildViewById(rootView, id);
      if (rvCaseDashboard == null) {
        break missingId;
      }

      // Shares the ID spinner_geo_filter with the Spinner in the all-bases meetings binding. Here
      // the lookup result is assigned to AutoCompleteTextView, so this layout's XML must declare a
      // compatible type or the assignment throws ClassCastException.
      id = R.id.spinner_geo_filter;
      AutoCompleteTextView spinnerGeoFilter = ViewBindings.findChildViewById(rootView, id);
      if (spinnerGeoFilter == null) {
        break missingId;
      }

      id = R.id.spinner_sort_by_date;
      AutoCompleteTextView spinnerSortByDate = ViewBindings.findChildViewById(rootView, id);
      if (spinnerSortByDate == null) {
        break missingId;
      }

      id = R.id.spinner_status_filter;
      AutoCompleteTextView spinnerStatusFilter = ViewBindings.findChildViewById(rootView, id);
      if (spinnerStatusFilter == null) {
        break missingId;
      }

      id = R.id.til_geo_filter;
      TextInputLayout tilGeoFilter = ViewBindings.findChildViewById(rootView, id);
      if (tilGeoFilter == null) {
        break missingId;
      }

      id = R.id.til_search_cases;
      TextInputLayout tilSearchCases = ViewBindings.findChildViewById(rootView, id);
      if (tilSearchCases == null) {
        break missingId;
      }

      id = R.id.til_sort_by_date;
      TextInputLayout tilSortByDate = ViewBindings.findChildViewById(rootView, id);
      if (tilSortByDate == null) {
        break missingId;
      }

      id = R.id.til_status_filter;
      TextInputLayout tilStatusFilter = ViewBindings.findChildViewById(rootView, id);
      if (tilStatusFilter == null) {
        break missingId;
      }

      id = R.id.tv_no_case_results;
      TextView tvNoCaseResults = ViewBindings.findChildViewById(rootView, id);
      if (tvNoCaseResults == null) {
        break missingId;
      }

      id = R.id.tv_pending_cases;
      TextView tvPendingCases = ViewBindings.findChildViewById(rootView, id);
      if (tvPendingCases == null) {
        break missingId;
      }

      id = R.id.tv_rejected_cases;
      TextView tvRejectedCases = ViewBindings.findChildViewById(rootView, id);
      if (tvRejectedCases == null) {
        break missingId;
      }

      id = R.id.tv_resolved_cases;
      TextView tvResolvedCases = ViewBindings.findChildViewById(rootView, id);
      if (tvResolvedCases == null) {
        break missingId;
      }

      id = R.id.tv_total_cases;
      TextView tvTotalCases = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalCases == null) {
        break missingId;
      }

      // All seventeen lookups succeeded by this point. The cast requires the layout root to be a
      // ConstraintLayout.
      return new FragmentCaseDashboardBinding((ConstraintLayout) rootView, etSearchCases,
          hsvFiltersSort, layoutSummaryStats, progressBarCaseDashboard, rvCaseDashboard,
          spinnerGeoFilter, spinnerSortByDate, spinnerStatusFilter, tilGeoFilter, tilSearchCases,
          tilSortByDate, tilStatusFilter, tvNoCaseResults, tvPendingCases, tvRejectedCases,
          tvResolvedCases, tvTotalCases);
    }
    // id still holds the value assigned just before the break, so a missing tv_total_cases yields
    // a name ending in :id/tv_total_cases. Throwing here instead of returning null makes a layout
    // that does not match fail inside bind, not at a later field access.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
