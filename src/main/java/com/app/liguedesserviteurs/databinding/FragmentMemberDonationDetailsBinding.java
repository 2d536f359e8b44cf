/*
 * Holds references to the member donation details layout, a profile image, two text views and a
 * list, under a NestedScrollView root. The fields are filled once through bind, which inflate
 * calls after inflating the layout, and bind throws rather than return a binding with any view
 * missing.
 */
package com.app.liguedesserviteurs.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.app.liguedesserviteurs.R;

public final class FragmentMemberDonationDetailsBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final ImageView ivDetailMemberProfileImage;

  @NonNull
  public final RecyclerView rvMemberIndividualDonations;

  @NonNull
  public final TextView tvDetailMemberBaseCity;

  @NonNull
  public final TextView tvDetailMemberName;

  /**
   * This constructor is only called from bind, once all four lookups have returned non-null.
   */
  private FragmentMemberDonationDetailsBinding(@NonNull NestedScrollView rootView,
      @NonNull ImageView ivDetailMemberProfileImage,
      @NonNull RecyclerView rvMemberIndividualDonations,
      @NonNull TextView tvDetailMemberBaseCity, @NonNull TextView tvDetailMemberName) {
    this.rootView = rootView;
    this.ivDetailMemberProfileImage = ivDetailMemberProfileImage;
    this.rvMemberIndividualDonations = rvMemberIndividualDonations;
    this.tvDetailMemberBaseCity = tvDetailMemberBaseCity;
    this.tvDetailMemberName = tvDetailMemberName;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMemberDonationDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    // The result is not attached to any parent, and its root carries no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMemberDonationDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching gives the root proper layout params while leaving
    // attachment to the check below.
    View root = inflater.inflate(R.layout.fragment_member_donation_details, parent, false);
    // A true attachToParent with a null parent fails at addView, so callers must pass both
    // together.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMemberDonationDetailsBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets any failed lookup jump straight to the error path, with id naming
    // that view.
    missingId: {
      id = R.id.ivDetailMemberProfileImage;
      ImageView ivDetailMemberProfileImage = ViewBindings.findChildViewById(rootView, id);
      if (ivDetailMemberProfileImage == null) {
        break missingId;
      }

      // The RecyclerView sits inside the NestedScrollView root; the binding only finds it and
      // applies no scrolling or adapter setup.
      id = R.id.rvMemberIndividualDonations;
      RecyclerView rvMemberIndividualDonations = ViewBindings.findChildViewById(rootView, id);
      if (rvMemberIndividualDonations == null) {
        break missingId;
      }

      id = R.id.tvDetailMemberBaseCity;
      TextView tvDetailMemberBaseCity = ViewBindings.findChildViewById(rootView, id);
      if (tvDetailMemberBaseCity == null) {
        break missingId;
      }

      id = R.id.tvDetailMemberName;
      TextView tvDetailMemberName = ViewBindings.findChildViewById(rootView, id);
      if (tvDetailMemberName == null) {
        break missingId;
      }

      // The cast requires the layout root to be a NestedScrollView.
      return new FragmentMemberDonationDetailsBinding((NestedScrollView) rootView,
          ivDetailMemberProfileImage, rvMemberIndividualDonations, tvDetailMemberBaseCity,
          tvDetailMemberName);
    }
    // If only tvDetailMemberName is missing, the three earlier lookups succeed and the message
    // names tvDetailMemberName.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
