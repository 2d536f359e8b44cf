/*
 * Binds item_case_report_summary, a CardView whose five TextViews show a case's title, submitter,
 * status, date and base. bind looks the five views up in the order base, date, status, submitter,
 * title and stops at the first one missing. Only when all five are found does it build the
 * instance, whose final fields then stay tied to that tree. inflate creates the tree from the
 * layout and routes it through bind.
 */
package com.app.liguedesserviteurs.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.app.liguedesserviteurs.R;

public final class ItemCaseReportSummaryBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView tvCaseSummaryBase;

  @NonNull
  public final TextView tvCaseSummaryDate;

  @NonNull
  public final TextView tvCaseSummaryStatus;

  @NonNull
  public final TextView tvCaseSummarySubmitter;

  @NonNull
  public final TextView tvCaseSummaryTitle;

  private ItemCaseReportSummaryBinding(@NonNull CardView rootView,
      @NonNull TextView tvCaseSummaryBase, @NonNull TextView tvCaseSummaryDate,
      @NonNull TextView tvCaseSummaryStatus, @NonNull TextView tvCaseSummarySubmitter,
      @NonNull TextView tvCaseSummaryTitle) {
    this.rootView = rootView;
    this.tvCaseSummaryBase = tvCaseSummaryBase;
    this.tvCaseSummaryDate = tvCaseSummaryDate;
    this.tvCaseSummaryStatus = tvCaseSummaryStatus;
    this.tvCaseSummarySubmitter = tvCaseSummarySubmitter;
    this.tvCaseSummaryTitle = tvCaseSummaryTitle;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCaseReportSummaryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCaseReportSummaryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to derive the root's layout parameters. Attaching waits for the
    // attachToParent check, which needs a non-null parent when true.
    View root = inflater.inflate(R.layout.item_case_report_summary, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCaseReportSummaryBinding bind(@NonNull View rootView) {
    // A missing view breaks out to the error below, which reports the last id looked up.
    int id;
    missingId: {
      // The lookup order decides which id the error reports. If both the date and title views were
      // absent, the break happens at the date check and the message names tv_case_summary_date.
      id = R.id.tv_case_summary_base;
      TextView tvCaseSummaryBase = ViewBindings.findChildViewById(rootView, id);
      if (tvCaseSummaryBase == null) {
        break missingId;
      }

      id = R.id.tv_case_summary_date;
      TextView tvCaseSummaryDate = ViewBindings.findChildViewById(rootView, id);
      if (tvCaseSummaryDate == null) {
        break missingId;
      }

      id = R.id.tv_case_summary_status;
      TextView tvCaseSummaryStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvCaseSummaryStatus == null) {
        break missingId;
      }

      id = R.id.tv_case_summary_submitter;
      TextView tvCaseSummarySubmitter = ViewBindings.findChildViewById(rootView, id);
      if (tvCaseSummarySubmitter == null) {
        break missingId;
      }

      id = R.id.tv_case_summary_title;
      TextView tvCaseSummaryTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvCaseSummaryTitle == null) {
        break missingId;
      }

      // The layout's root must be a CardView. Any other root type throws a ClassCastException
      // here, after all five lookups have succeeded.
      return new ItemCaseReportSummaryBinding((CardView) rootView, tvCaseSummaryBase,
          tvCaseSummaryDate, tvCaseSummaryStatus, tvCaseSummarySubmitter, tvCaseSummaryTitle);
    }
    // getResourceName turns the numeric id into its package:type/entry resource name, so the
    // message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
