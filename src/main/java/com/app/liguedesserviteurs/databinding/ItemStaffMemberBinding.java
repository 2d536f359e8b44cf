/*
 * Gives typed access to the views of the item_staff_member layout: a LinearLayout root containing
 * a CardView, an image view and two text views. inflate builds the tree, optionally adds it to the
 * parent, and passes the root to bind. bind finds each child by id and creates the instance only
 * if all four exist; otherwise it throws with the first absent id's name.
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
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.app.liguedesserviteurs.R;

public final class ItemStaffMemberBinding implements ViewBinding {
  /**
   * The root is a LinearLayout, not the card; staffCardView is a separate descendant found by id.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imageViewStaffPhoto;

  @NonNull
  public final CardView staffCardView;

  @NonNull
  public final TextView textViewStaffName;

  @NonNull
  public final TextView textViewStaffPosition;

  private ItemStaffMemberBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView imageViewStaffPhoto, @NonNull CardView staffCardView,
      @NonNull TextView textViewStaffName, @NonNull TextView textViewStaffPosition) {
    this.rootView = rootView;
    this.imageViewStaffPhoto = imageViewStaffPhoto;
    this.staffCardView = staffCardView;
    this.textViewStaffName = textViewStaffName;
    this.textViewStaffPosition = textViewStaffPosition;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemStaffMemberBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemStaffMemberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false makes the inflater return the layout's LinearLayout root, which bind requires; the
    // parent only provides layout parameters.
    View root = inflater.inflate(R.layout.item_staff_member, parent, false);
    // Requires a non-null parent when true, or addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemStaffMemberBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    missingId: {
      // Checked in field order, so if staff_card_view and textViewStaffName are both absent, id
      // stops at R.id.staff_card_view and the last two lookups never run.
      id = R.id.imageViewStaffPhoto;
      ImageView imageViewStaffPhoto = ViewBindings.findChildViewById(rootView, id);
      if (imageViewStaffPhoto == null) {
        break missingId;
      }

      id = R.id.staff_card_view;
      CardView staffCardView = ViewBindings.findChildViewById(rootView, id);
      if (staffCardView == null) {
        break missingId;
      }

      id = R.id.textViewStaffName;
      TextView textViewStaffName = ViewBindings.findChildViewById(rootView, id);
      if (textViewStaffName == null) {
        break missingId;
      }

      id = R.id.textViewStaffPosition;
      TextView textViewStaffPosition = ViewBindings.findChildViewById(rootView, id);
      if (textViewStaffPosition == null) {
        break missingId;
      }

      // A root that is not a LinearLayout throws ClassCastException here.
      return new ItemStaffMemberBinding((LinearLayout) rootView, imageViewStaffPhoto, staffCardView,
          textViewStaffName, textViewStaffPosition);
    }
    // Turns the id of the failed lookup into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
