/*
 * Binds the member donations list layout, whose ConstraintLayout root holds a search field inside
 * its input layout, a horizontally scrolling chip group of filters, a spinner, a progress bar, a
 * list and an empty-results label. inflate inflates that layout and calls bind. bind looks up the
 * eight ids in a fixed order and throws for the first one not found, so every public field of a
 * returned binding is non-null.
 */
package com.app.liguedesserviteurs.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.app.liguedesserviteurs.R;
import com.google.android.material.chip.ChipGroup;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class FragmentMemberDonationsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * chipGroupFilters and hsvFilters are both required. Lookup is by id anywhere under the root, so
   * their nesting is not checked.
   */
  @NonNull
  public final ChipGroup chipGroupFilters;

  @NonNull
  public final TextInputEditText etSearchMember;

  @NonNull
  public final HorizontalScrollView hsvFilters;

  @NonNull
  public final ProgressBar progressBarList;

  @NonNull
  public final RecyclerView rvMemberReports;

  @NonNull
  public final Spinner spinnerGeoFilter;

  @NonNull
  public final TextInputLayout tilSearchMember;

  @NonNull
  public final TextView tvNoMemberResults;

  /**
   * The constructor is private, so a binding exists only after bind has found all eight views.
   */
  private FragmentMemberDonationsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ChipGroup chipGroupFilters, @NonNull TextInputEditText etSearchMember,
      @NonNull HorizontalScrollView hsvFilters, @NonNull ProgressBar progressBarList,
      @NonNull RecyclerView rvMemberReports, @NonNull Spinner spinnerGeoFilter,
      @NonNull TextInputLayout tilSearchMember, @NonNull TextView tvNoMemberResults) {
    this.rootView = rootView;
    this.chipGroupFilters = chipGroupFilters;
    this.etSearchMember = etSearchMember;
    this.hsvFilters = hsvFilters;
    this.progressBarList = progressBarList;
    this.rvMemberReports = rvMemberReports;
    this.spinnerGeoFilter = spinnerGeoFilter;
    this.tilSearchMember = tilSearchMember;
    this.tvNoMemberResults = tvNoMemberResults;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMemberDonationsBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing a null parent means the root gets no container layout params and stays detached
    // until the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMemberDonationsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that attachment is done only by addView below, while parent, if
    // given, still shapes the root's layout params.
    View root = inflater.inflate(R.layout.fragment_member_donations, parent, false);
    // parent must be non-null whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMemberDonationsBinding bind(@NonNull View rootView) {
    int id;
    // Any null lookup breaks here with id unchanged, so the thrown message identifies exactly the
    // view that was missing.
    missingId: {
      id = R.id.chipGroupFilters;
      ChipGroup chipGroupFilters = ViewBindings.findChildViewById(rootView, id);
      if (chipGroupFilters == null) {
        break missingId;
      }

      id = R.id.etSearchMember;
      TextInputEditText etSearchMember = ViewBindings.findChildViewById(rootView, id);
      if (etSearchMember == null) {
        break missingId;
      }

      id = R.id.hsvFilters;
      HorizontalScrollView hsvFilters = ViewBindings.findChildViewById(rootView, id);
      if (hsvFilters == null) {
        break missingId;
      }

      id = R.id.progressBarList;
      ProgressBar progressBarList = ViewBindings.findChildViewById(rootView, id);
      if (progressBarList == null) {
        break missingId;
      }

      id = R.id.rvMemberReports;
      RecyclerView rvMemberReports = ViewBindings.findChildViewById(rootView, id);
      if (rvMemberReports == null) {
        break missingId;
      }

      // Only this id uses snake_case; it fills the camelCase spinnerGeoFilter field.
      id = R.id.spinner_geo_filter;
      Spinner spinnerGeoFilter = ViewBindings.findChildViewById(rootView, id);
      if (spinnerGeoFilter == null) {
        break missingId;
      }

      // etSearchMember is found before its TextInputLayout. The lookup order only affects which id
      // is reported when several views are missing.
      id = R.id.tilSearchMember;
      TextInputLayout tilSearchMember = ViewBindings.findChildViewById(rootView, id);
      if (tilSearchMember == null) {
        break missingId;
      }

      id = R.id.tvNoMemberResults;
      TextView tvNoMemberResults = ViewBindings.findChildViewById(rootView, id);
      if (tvNoMemberResults == null) {
        break missingId;
      }

      // The cast requires the layout's top element to be a ConstraintLayout; any other root type
      // throws ClassCastException.
      return new FragmentMemberDonationsBinding((ConstraintLayout) rootView, chipGroupFilters,
          etSearchMember, hsvFilters, progressBarList, rvMemberReports, spinnerGeoFilter,
          tilSearchMember, tvNoMemberResults);
    }
    // With both tilSearchMember and tvNoMemberResults absent, the break happens at tilSearchMember
    // first, so only that name appears in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
