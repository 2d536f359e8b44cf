/*
 * Gives typed access to the views of the item_my_donation_accordion layout: a MaterialCardView
 * root plus nine descendants, which are two image views, two linear layouts and five text views.
 * inflate creates the tree and passes its root to bind. bind looks up each id among the root's
 * descendants, one after another in field order. It builds the instance only when all nine are
 * found, and otherwise throws with the name of the first absent id. Every field is final and
 * non-null once construction succeeds.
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
import com.google.android.material.card.MaterialCardView;

public final class ItemMyDonationAccordionBinding implements ViewBinding {
  /**
   * Private; getRoot returns it typed as MaterialCardView.
   */
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final ImageView ivMyDonationDetailReceipt;

  @NonNull
  public final ImageView ivMyDonationExpandIcon;

  @NonNull
  public final LinearLayout layoutClickableHeaderMyDonation;

  @NonNull
  public final LinearLayout layoutMyDonationExpandableDetails;

  @NonNull
  public final TextView tvMyDonationDetailLocation;

  @NonNull
  public final TextView tvMyDonationDetailNoReceipt;

  @NonNull
  public final TextView tvMyDonationDetailRecipient;

  @NonNull
  public final TextView tvMyDonationItemDateAmount;

  @NonNull
  public final TextView tvMyDonationItemPurpose;

  private ItemMyDonationAccordionBinding(@NonNull MaterialCardView rootView,
      @NonNull ImageView ivMyDonationDetailReceipt, @NonNull ImageView ivMyDonationExpandIcon,
      @NonNull LinearLayout layoutClickableHeaderMyDonation,
      @NonNull LinearLayout layoutMyDonationExpandableDetails,
      @NonNull TextView tvMyDonationDetailLocation,
      @NonNull TextView tvMyDonationDetailNoReceipt,
      @NonNull TextView tvMyDonationDetailRecipient, @NonNull TextView tvMyDonationItemDateAmount,
      @NonNull TextView tvMyDonationItemPurpose) {
    // Stores the references exactly as bind found them; the constructor is private, so bind is the
    // only path that creates an instance.
    this.rootView = rootView;
    this.ivMyDonationDetailReceipt = ivMyDonationDetailReceipt;
    this.ivMyDonationExpandIcon = ivMyDonationExpandIcon;
    this.layoutClickableHeaderMyDonation = layoutClickableHeaderMyDonation;
    this.layoutMyDonationExpandableDetails = layoutMyDonationExpandableDetails;
    this.tvMyDonationDetailLocation = tvMyDonationDetailLocation;
    this.tvMyDonationDetailNoReceipt = tvMyDonationDetailNoReceipt;
    this.tvMyDonationDetailRecipient = tvMyDonationDetailRecipient;
    this.tvMyDonationItemDateAmount = tvMyDonationItemDateAmount;
    this.tvMyDonationItemPurpose = tvMyDonationItemPurpose;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMyDonationAccordionBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root's layout parameters are not resolved against a container, and
    // nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMyDonationAccordionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching, so root is the layout's own top view; the parent,
    // if any, only supplies layout parameters.
    View root = inflater.inflate(R.layout.item_my_donation_accordion, parent, false);
    // A true flag with a null parent throws a NullPointerException from addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMyDonationAccordionBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    missingId: {
      // The first failing lookup decides the message: if ivMyDonationExpandIcon and
      // tvMyDonationItemPurpose are both absent, id ends as R.id.ivMyDonationExpandIcon, and the
      // seven later lookups are skipped.
      id = R.id.ivMyDonationDetailReceipt;
      ImageView ivMyDonationDetailReceipt = ViewBindings.findChildViewById(rootView, id);
      if (ivMyDonationDetailReceipt == null) {
        break missingId;
      }

      id = R.id.ivMyDonationExpandIcon;
      ImageView ivMyDonationExpandIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivMyDonationExpandIcon == null) {
        break missingId;
      }

      id = R.id.layoutClickableHeaderMyDonation;
      // findChildViewById is generic, so the type comes from this assignment; a view with this id
      // that is not a LinearLayout throws ClassCastException instead of reaching the null check.
      LinearLayout layoutClickableHeaderMyDonation = ViewBindings.findChildViewById(rootView, id);
      if (layoutClickableHeaderMyDonation == null) {
        break missingId;
      }

      id = R.id.layoutMyDonationExpandableDetails;
      LinearLayout layoutMyDonationExpandableDetails = ViewBindings.findChildViewById(rootView, id);
      if (layoutMyDonationExpandableDetails == null) {
        break missingId;
      }

      id = R.id.tvMyDonationDetailLocation;
      TextView tvMyDonationDetailLocation = ViewBindings.findChildViewById(rootView, id);
      if (tvMyDonationDetailLocation == null) {
        break missingId;
      }

      id = R.id.tvMyDonationDetailNoReceipt;
      TextView tvMyDonationDetailNoReceipt = ViewBindings.findChildViewById(rootView, id);
      if (tvMyDonationDetailNoReceipt == null) {
        break missingId;
      }

      id = R.id.tvMyDonationDetailRecipient;
      TextView tvMyDonationDetailRecipient = ViewBindings.findChildViewById(rootView, id);
      if (tvMyDonationDetailRecipient == null) {
        break missingId;
      }

      id = R.id.tvMyDonationItemDateAmount;
      TextView tvMyDonationItemDateAmount = ViewBindings.findChildViewById(rootView, id);
      if (tvMyDonationItemDateAmount == null) {
        break missingId;
      }

      id = R.id.tvMyDonationItemPurpose;
      TextView tvMyDonationItemPurpose = ViewBindings.findChildViewById(rootView, id);
      if (tvMyDonationItemPurpose == null) {
        break missingId;
      }

      // The root must be a MaterialCardView, or this cast throws ClassCastException after all nine
      // lookups succeeded.
      return new ItemMyDonationAccordionBinding((MaterialCardView) rootView,
          ivMyDonationDetailReceipt, ivMyDonationExpandIcon, layoutClickableHeaderMyDonation,
          layoutMyDonationExpandableDetails, tvMyDonationDetailLocation,
          tvMyDonationDetailNoReceipt, tvMyDonationDetailRecipient, tvMyDonationItemDateAmount,
          tvMyDonationItemPurpose);
    }
    // Only reached via break; the id of the failed lookup is turned into its resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
