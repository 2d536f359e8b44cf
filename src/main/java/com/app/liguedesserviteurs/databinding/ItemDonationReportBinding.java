/*
 * Binds item_donation_report, a LinearLayout row for one donation report. It holds text views for
 * amount, date, location, purpose, recipient, user name and basenumber, a receipt ImageView, a
 * receipt prompt, and a nested details LinearLayout. bind looks up all ten children in the order
 * listed in its body and builds the binding only if each is present. Otherwise it throws with the
 * name of the first missing id. inflate routes through bind, so both entry points apply the same
 * checks.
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

public final class ItemDonationReportBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView basenumber;

  @NonNull
  public final ImageView ivReportReceipt;

  /**
   * This is a container inside the root. The views it holds are reached through their own fields,
   * because each lookup searches the whole tree below rootView, not just direct children.
   */
  @NonNull
  public final LinearLayout layoutReportDetails;

  @NonNull
  public final TextView tvReportAmount;

  @NonNull
  public final TextView tvReportDate;

  @NonNull
  public final TextView tvReportLocation;

  @NonNull
  public final TextView tvReportPurpose;

  @NonNull
  public final TextView tvReportRecipient;

  @NonNull
  public final TextView tvReportUserName;

  @NonNull
  public final TextView tvViewReceiptPrompt;

  private ItemDonationReportBinding(@NonNull LinearLayout rootView, @NonNull TextView basenumber,
      @NonNull ImageView ivReportReceipt, @NonNull LinearLayout layoutReportDetails,
      @NonNull TextView tvReportAmount, @NonNull TextView tvReportDate,
      @NonNull TextView tvReportLocation, @NonNull TextView tvReportPurpose,
      @NonNull TextView tvReportRecipient, @NonNull TextView tvReportUserName,
      @NonNull TextView tvViewReceiptPrompt) {
    this.rootView = rootView;
    this.basenumber = basenumber;
    this.ivReportReceipt = ivReportReceipt;
    this.layoutReportDetails = layoutReportDetails;
    this.tvReportAmount = tvReportAmount;
    this.tvReportDate = tvReportDate;
    this.tvReportLocation = tvReportLocation;
    this.tvReportPurpose = tvReportPurpose;
    this.tvReportRecipient = tvReportRecipient;
    this.tvReportUserName = tvReportUserName;
    this.tvViewReceiptPrompt = tvViewReceiptPrompt;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDonationReportBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout parameters from a container and is returned
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDonationReportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only informs layout parameters; attachToParent true needs a non-null parent for
    // the add below.
    View root = inflater.inflate(R.layout.item_donation_report, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDonationReportBinding bind(@NonNull View rootView) {
    // A missing view breaks out to the error below, which reports the last id looked up.
    int id;
    missingId: {
      // The order of these lookups fixes which id the error names. For example, if both basenumber
      // and tvReportDate were missing, the break at the first check reports basenumber.
      id = R.id.basenumber;
      TextView basenumber = ViewBindings.findChildViewById(rootView, id);
      if (basenumber == null) {
        break missingId;
      }

      id = R.id.ivReportReceipt;
      ImageView ivReportReceipt = ViewBindings.findChildViewById(rootView, id);
      if (ivReportReceipt == null) {
        break missingId;
      }

      id = R.id.layoutReportDetails;
      // findChildViewById's generic return type is taken from the variable, so declaring
      // LinearLayout here adds a type check. A view with this id of another type throws a
      // ClassCastException at this assignment.
      LinearLayout layoutReportDetails = ViewBindings.findChildViewById(rootView, id);
      if (layoutReportDetails == null) {
        break missingId;
      }

      id = R.id.tvReportAmount;
      TextView tvReportAmount = ViewBindings.findChildViewById(rootView, id);
      if (tvReportAmount == null) {
        break missingId;
      }

      id = R.id.tvReportDate;
      TextView tvReportDate = ViewBindings.findChildViewById(rootView, id);
      if (tvReportDate == null) {
        break missingId;
      }

      id = R.id.tvReportLocation;
      TextView tvReportLocation = ViewBindings.findChildViewById(rootView, id);
      if (tvReportLocation == null) {
        break missingId;
      }

      id = R.id.tvReportPurpose;
      TextView tvReportPurpose = ViewBindings.findChildViewById(rootView, id);
      if (tvReportPurpose == null) {
        break missingId;
      }

      id = R.id.tvReportRecipient;
      TextView tvReportRecipient = ViewBindings.findChildViewById(rootView, id);
      if (tvReportRecipient == null) {
        break missingId;
      }

      id = R.id.tvReportUserName;
      TextView tvReportUserName = ViewBindings.findChildViewById(rootView, id);
      if (tvReportUserName == null) {
        break missingId;
      }

      id = R.id.tvViewReceiptPrompt;
      TextView tvViewReceiptPrompt = ViewBindings.findChildViewById(rootView, id);
      if (tvViewReceiptPrompt == null) {
        break missingId;
      }

      // The root must be a LinearLayout or this cast throws. The root and layoutReportDetails are
      // separate views, even though both have that type.
      return new ItemDonationReportBinding((LinearLayout) rootView, basenumber, ivReportReceipt,
          layoutReportDetails, tvReportAmount, tvReportDate, tvReportLocation, tvReportPurpose,
          tvReportRecipient, tvReportUserName, tvViewReceiptPrompt);
    }
    // Only one id is reported per failure, so a layout missing several of the ten views fails
    // again after each one is restored.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
