/*
 * Gives typed access to the views of the fragment_all_bases_meetings layout, so callers use fields
 * instead of repeated ID lookups. Either inflate overload builds the view tree and passes its root
 * to bind. bind finds each of the nine required child views by ID and builds an instance only when
 * all of them are present. The ConstraintLayout root stays private and is reached through getRoot.
 * Every field is final, so an instance never changes after bind returns it.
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

public final class FragmentAllBasesMeetingsBinding implements ViewBinding {
  /**
   * Private, so the root is reached only through getRoot. bind casts the inflated root to
   * ConstraintLayout, so a layout whose root is another type fails there with ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ChipGroup chipGroupFilters;

  @NonNull
  public final TextInputEditText etSearchMeeting;

  @NonNull
  public final HorizontalScrollView hsvFilters;

  @NonNull
  public final ProgressBar progressBarList;

  @NonNull
  public final RecyclerView rvAllMeetings;

  /**
   * Bound from the snake-case ID spinner_geo_filter, unlike the camel-case IDs around it. The case
   * dashboard binding binds that same ID as an AutoCompleteTextView, so the view type depends on
   * which layout was inflated, not on the ID.
   */
  @NonNull
  public final Spinner spinnerGeoFilter;

  @NonNull
  public final TextInputLayout tilSearchMeeting;

  @NonNull
  public final TextView tvAllMeetingsTitle;

  @NonNull
  public final TextView tvNoMeetingResults;

  private FragmentAllBasesMeetingsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ChipGroup chipGroupFilters, @NonNull TextInputEditText etSearchMeeting,
      @NonNull HorizontalScrollView hsvFilters, @NonNull ProgressBar progressBarList,
      @NonNull RecyclerView rvAllMeetings, @NonNull Spinner spinnerGeoFilter,
      @NonNull TextInputLayout tilSearchMeeting, @NonNull TextView tvAllMeetingsTitle,
      @NonNull TextView tvNoMeetingResults) {
    this.rootView = rootView;
    this.chipGroupFilters = chipGroupFilters;
    this.etSearchMeeting = etSearchMeeting;
    this.hsvFilters = hsvFilters;
    this.progressBarList = progressBarList;
    this.rvAllMeetings = rvAllMeetings;
    this.spinnerGeoFilter = spinnerGeoFilter;
    this.tilSearchMeeting = tilSearchMeeting;
    this.tvAllMeetingsTitle = tvAllMeetingsTitle;
    this.tvNoMeetingResults = tvNoMeetingResults;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAllBasesMeetingsBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has no container to build layout params for the root from its
    // XML attributes. Use the three-argument form when the view's parent is known.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAllBasesMeetingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach false, because attaching at this point would make inflate return
    // the parent and bind would then search the wrong view. When attaching is asked for, addView
    // below does it afterwards.
    View root = inflater.inflate(R.layout.fragment_all_bases_meetings, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAllBasesMeetingsBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    // id is declared outside the labeled block so that after any break it still holds the ID that
    // failed. Lookups run in alphabetical order of field name, which fixes which view is reported
    // when several are missing.
    missingId: {
      id = R.id.chipGroupFilters;
      ChipGroup chipGroupFilters = ViewBindings.findChildViewById(rootView, id);
      if (chipGroupFilters == null) {
        break missingId;
      }

      id = R.id.etSearchMeeting;
      TextInputEditText etSearchMeeting = ViewBindings.findChildViewById(rootView, id);
      if (etSearchMeeting == null) {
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

      id = R.id.rvAllMeetings;
      RecyclerView rvAllMeetings = ViewBindings.findChildViewById(rootView, id);
      if (rvAllMeetings == null) {
        break missingId;
      }

      id = R.id.spinner_geo_filter;
      Spinner spinnerGeoFilter = ViewBindings.findChildViewById(rootView, id);
      if (spinnerGeoFilter == null) {
        break missingId;
      }

      id = R.id.tilSearchMeeting;
      TextInputLayout tilSearchMeeting = ViewBindings.findChildViewById(rootView, id);
      if (tilSearchMeeting == null) {
        break missingId;
      }

      id = R.id.tvAllMeetingsTitle;
      TextView tvAllMeetingsTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvAllMeetingsTitle == null) {
        break missingId;
      }

      id = R.id.tvNoMeetingResults;
      TextView tvNoMeetingResults = ViewBindings.findChildViewById(rootView, id);
      if (tvNoMeetingResults == null) {
        break missingId;
      }

      // Reached only when all nine lookups succeeded.
      return new FragmentAllBasesMeetingsBinding((ConstraintLayout) rootView, chipGroupFilters,
          etSearchMeeting, hsvFilters, progressBarList, rvAllMeetings, spinnerGeoFilter,
          tilSearchMeeting, tvAllMeetingsTitle, tvNoMeetingResults);
    }
    // getResourceName returns the package:type/entry form, so a missing tvNoMeetingResults is
    // reported with a name ending in :id/tvNoMeetingResults.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
