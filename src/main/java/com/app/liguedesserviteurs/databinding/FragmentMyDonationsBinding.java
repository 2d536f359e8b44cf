/*
 * Wraps the fragment_my_donations layout in sixteen typed child fields plus the root. Those
 * children are a date dropdown and its TextInputLayout, an add button, several text views for a
 * selected donation, a receipt image, two progress bars and empty-state texts. Callers get an
 * instance from inflate, which inflates and then calls bind, or from bind on an existing root.
 * bind finds each child by ID in one fixed sequence and throws on the first one missing, so a
 * returned binding never holds a null view. The fields are final and shared by whoever holds the
 * binding, and they stay tied to that one view tree.
 */
package com.app.liguedesserviteurs.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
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

public final class FragmentMyDonationsBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * The dropdown field and tilDonationDateDropdown are separate references found under separate
   * IDs. Text and items go through this one, and the surrounding TextInputLayout is reached
   * through the other.
   */
  @NonNull
  public final AutoCompleteTextView actvDonationDateDropdown;

  @NonNull
  public final FloatingActionButton addpaiement;

  @NonNull
  public final TextView basenumber;

  @NonNull
  public final MaterialCardView cardSelectedDonationReport;

  @NonNull
  public final TextView donationbase;

  @NonNull
  public final TextView givername;

  @NonNull
  public final ImageView ivSelectedDonationReceipt;

  /**
   * progressBarMyList and progressBarSelectedReport are distinct ProgressBar instances found under
   * different IDs, so each one can be shown or hidden on its own.
   */
  @NonNull
  public final ProgressBar progressBarMyList;

  @NonNull
  public final ProgressBar progressBarSelectedReport;

  @NonNull
  public final TextInputLayout tilDonationDateDropdown;

  @NonNull
  public final TextView tvNoPastDonations;

  @NonNull
  public final TextView tvNoReceiptSelected;

  @NonNull
  public final TextView tvNoReportSelected;

  @NonNull
  public final TextView tvSelectedDonationAmount;

  @NonNull
  public final TextView tvSelectedDonationDate;

  @NonNull
  public final TextView tvSelectedDonationRecipient;

  /**
   * The argument order matches the lookup order in bind. Adding a view means changing the field,
   * this signature and bind together, or the assignments shift to the wrong fields.
   */
  private FragmentMyDonationsBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AutoCompleteTextView actvDonationDateDropdown,
      @NonNull FloatingActionButton addpaiement, @NonNull TextView basenumber,
      @NonNull MaterialCardView cardSelectedDonationReport, @NonNull TextView donationbase,
      @NonNull TextView givername, @NonNull ImageView ivSelectedDonationReceipt,
      @NonNull ProgressBar progressBarMyList, @NonNull ProgressBar progressBarSelectedReport,
      @NonNull TextInputLayout tilDonationDateDropdown, @NonNull TextView tvNoPastDonations,
      @NonNull TextView tvNoReceiptSelected, @NonNull TextView tvNoReportSelected,
      @NonNull TextView tvSelectedDonationAmount, @NonNull TextView tvSelectedDonationDate,
      @NonNull TextView tvSelectedDonationRecipient) {
    this.rootView = rootView;
    this.actvDonationDateDropdown = actvDonationDateDropdown;
    this.addpaiement = addpaiement;
    this.basenumber = basenumber;
    this.cardSelectedDonationReport = cardSelectedDonationReport;
    this.donationbase = donationbase;
    this.givername = givername;
    this.ivSelectedDonationReceipt = ivSelectedDonationReceipt;
    this.progressBarMyList = progressBarMyList;
    this.progressBarSelectedReport = progressBarSelectedReport;
    this.tilDonationDateDropdown = tilDonationDateDropdown;
    this.tvNoPastDonations = tvNoPastDonations;
    this.tvNoReceiptSelected = tvNoReceiptSelected;
    this.tvNoReportSelected = tvNoReportSelected;
    this.tvSelectedDonationAmount = tvSelectedDonationAmount;
    this.tvSelectedDonationDate = tvSelectedDonationDate;
    this.tvSelectedDonationRecipient = tvSelectedDonationRecipient;
  }

  /**
   * getRoot returns the CoordinatorLayout type instead of plain View, so callers can use
   * CoordinatorLayout methods without a cast. It returns the same instance for the binding's whole
   * life.
   */
  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMyDonationsBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, LayoutInflater builds no layout parameters for the root from the XML until
    // something adds the view to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMyDonationsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here even when attaching, so the parent only shapes the layout
    // parameters. addView below does the attaching and needs a non-null parent when attachToParent
    // is true.
    View root = inflater.inflate(R.layout.fragment_my_donations, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * bind looks up all sixteen children in the same order as the constructor's arguments. The first
   * missing child stops the search at once, so only that absence is reported, even if later views
   * are also missing.
   */
  @NonNull
  public static FragmentMyDonationsBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up view ID so a missing view can be reported by name.
    int id;
    // Each failed check breaks out of this labelled block, skipping the return and landing on the
    // throw, with id still set to the view that was not found.
    missingId: {
      id = R.id.actvDonationDateDropdown;
      AutoCompleteTextView actvDonationDateDropdown = ViewBindings.findChildViewById(rootView, id);
      if (actvDonationDateDropdown == null) {
        break missingId;
      }

      id = R.id.addpaiement;
      FloatingActionButton addpaiement = ViewBindings.findChildViewById(rootView, id);
      if (addpaiement == null) {
        break missingId;
      }

      id = R.id.basenumber;
      TextView basenumber = ViewBindings.findChildViewById(rootView, id);
      if (basenumber == null) {
        break missingId;
      }

      id = R.id.cardSelectedDonationReport;
      MaterialCardView cardSelectedDonationReport = ViewBindings.findChildViewById(rootView, id);
      if (cardSelectedDonationReport == null) {
        break missingId;
      }

      id = R.id.donationbase;
      TextView donationbase = ViewBindings.findChildViewById(rootView, id);
      if (donationbase == null) {
        break missingId;
      }

      id = R.id.givername;
      TextView givername = ViewBindings.findChildViewById(rootView, id);
      if (givername == null) {
        break missingId;
      }

      id = R.id.ivSelectedDonationReceipt;
      ImageView ivSelectedDonationReceipt = ViewBindings.findChildViewById(rootView, id);
      if (ivSelectedDonationReceipt == null) {
        break missingId;
      }

      id = R.id.progressBarMyList;
      ProgressBar progressBarMyList = ViewBindings.findChildViewById(rootView, id);
      if (progressBarMyList == null) {
        break missingId;
      }

      id = R.id.progressBarSelectedReport;
      ProgressBar progressBarSelectedReport = ViewBindings.findChildViewById(rootView, id);
      if (progressBarSelectedReport == null) {
        break missingId;
      }

      id = R.id.tilDonationDateDropdown;
      TextInputLayout tilDonationDateDropdown = ViewBindings.findChildViewById(rootView, id);
      if (tilDonationDateDropdown == null) {
        break missingId;
      }

      id = R.id.tvNoPastDonations;
      TextView tvNoPastDonations = ViewBindings.findChildViewById(rootView, id);
      if (tvNoPastDonations == null) {
        break missingId;
      }

      id = R.id.tvNoReceiptSelected;
      TextView tvNoReceiptSelected = ViewBindings.findChildViewById(rootView, id);
      if (tvNoReceiptSelected == null) {
        break missingId;
      }

      id = R.id.tvNoReportSelected;
      TextView tvNoReportSelected = ViewBindings.findChildViewById(rootView, id);
      if (tvNoReportSelected == null) {
        break missingId;
      }

      id = R.id.tvSelectedDonationAmount;
      TextView tvSelectedDonationAmount = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectedDonationAmount == null) {
        break missingId;
      }

      id = R.id.tvSelectedDonationDate;
      TextView tvSelectedDonationDate = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectedDonationDate == null) {
        break missingId;
      }

      id = R.id.tvSelectedDonationRecipient;
      TextView tvSelectedDonationRecipient = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectedDonationRecipient == null) {
        break missingId;
      }

      // The cast expects the layout's root to be a CoordinatorLayout. It only runs once every
      // child has been found, so a wrong root type shows up here rather than as a missing view.
      return new FragmentMyDonationsBinding((CoordinatorLayout) rootView,
          actvDonationDateDropdown, addpaiement, basenumber, cardSelectedDonationReport,
          donationbase, givername, ivSelectedDonationReceipt, progressBarMyList,
          progressBarSelectedReport, tilDonationDateDropdown, tvNoPastDonations, tvNoReceiptSelected,
          tvNoReportSelected, tvSelectedDonationAmount, tvSelectedDonationDate,
          tvSelectedDonationRecipient);
    }
    // For example, if the first fifteen lookups succeed and tvSelectedDonationRecipient is absent,
    // id is R.id.tvSelectedDonationRecipient. The message then ends with a name of the form
    // package:id/tvSelectedDonationRecipient.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
