/*
 * Gives typed access to the views of the item_member_report_summary layout: a MaterialCardView
 * root, one image view and three text views. inflate creates the tree without letting the inflater
 * attach it, optionally adds it to the parent, and passes the root to bind. bind finds each child
 * by id in a fixed order and throws on the first one it cannot find, so a returned binding always
 * has every field set.
 */
package com.app.liguedesserviteurs.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.app.liguedesserviteurs.R;
import com.google.android.material.card.MaterialCardView;

public final class ItemMemberReportSummaryBinding implements ViewBinding {
  /**
   * Exposed as getRoot with its MaterialCardView type, so callers can use card methods without
   * casting.
   */
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final ImageView ivMemberProfileImage;

  @NonNull
  public final TextView tvMemberLastDonationDate;

  @NonNull
  public final TextView tvMemberName;

  @NonNull
  public final TextView tvMemberTotalDonations;

  private ItemMemberReportSummaryBinding(@NonNull MaterialCardView rootView,
      @NonNull ImageView ivMemberProfileImage, @NonNull TextView tvMemberLastDonationDate,
      @NonNull TextView tvMemberName, @NonNull TextView tvMemberTotalDonations) {
    this.rootView = rootView;
    this.ivMemberProfileImage = ivMemberProfileImage;
    this.tvMemberLastDonationDate = tvMemberLastDonationDate;
    this.tvMemberName = tvMemberName;
    this.tvMemberTotalDonations = tvMemberTotalDonations;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMemberReportSummaryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMemberReportSummaryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is left to the step below so that the value handed to bind is the layout root and
    // not the parent.
    View root = inflater.inflate(R.layout.item_member_report_summary, parent, false);
    // attachToParent true with a null parent fails with a NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMemberReportSummaryBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    missingId: {
      // If only tvMemberName were absent, the first two lookups succeed and the break happens with
      // id equal to R.id.tvMemberName.
      id = R.id.ivMemberProfileImage;
      ImageView ivMemberProfileImage = ViewBindings.findChildViewById(rootView, id);
      if (ivMemberProfileImage == null) {
        break missingId;
      }

      id = R.id.tvMemberLastDonationDate;
      TextView tvMemberLastDonationDate = ViewBindings.findChildViewById(rootView, id);
      if (tvMemberLastDonationDate == null) {
        break missingId;
      }

      id = R.id.tvMemberName;
      TextView tvMemberName = ViewBindings.findChildViewById(rootView, id);
      if (tvMemberName == null) {
        break missingId;
      }

      id = R.id.tvMemberTotalDonations;
      TextView tvMemberTotalDonations = ViewBindings.findChildViewById(rootView, id);
      if (tvMemberTotalDonations == null) {
        break missingId;
      }

      // A root of any type other than MaterialCardView throws ClassCastException at this cast.
      return new ItemMemberReportSummaryBinding((MaterialCardView) rootView, ivMemberProfileImage,
          tvMemberLastDonationDate, tvMemberName, tvMemberTotalDonations);
    }
    // Converts the failing id into its resource name so the exception says which view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
