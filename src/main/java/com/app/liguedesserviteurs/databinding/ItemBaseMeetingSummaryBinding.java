/*
 * Binds a summary item layout whose root is a MaterialCardView holding four TextViews. The inflate
 * overloads inflate the item and pass it to bind. bind looks up the four labels in order and
 * throws with the resource name of the first one absent. Otherwise it casts the root and returns
 * an instance with every field set.
 */
package com.app.liguedesserviteurs.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.app.liguedesserviteurs.R;
import com.google.android.material.card.MaterialCardView;

public final class ItemBaseMeetingSummaryBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  /**
   * Field names are camel-case forms of the snake_case ids used in bind. For example,
   * tvBaseSummaryLatestMeetingDate maps to R.id.tv_base_summary_latest_meeting_date.
   */
  @NonNull
  public final TextView tvBaseSummaryLatestMeetingDate;

  @NonNull
  public final TextView tvBaseSummaryLocation;

  @NonNull
  public final TextView tvBaseSummaryNumber;

  @NonNull
  public final TextView tvBaseSummaryTotalMeetings;

  private ItemBaseMeetingSummaryBinding(@NonNull MaterialCardView rootView,
      @NonNull TextView tvBaseSummaryLatestMeetingDate, @NonNull TextView tvBaseSummaryLocation,
      @NonNull TextView tvBaseSummaryNumber, @NonNull TextView tvBaseSummaryTotalMeetings) {
    this.rootView = rootView;
    this.tvBaseSummaryLatestMeetingDate = tvBaseSummaryLatestMeetingDate;
    this.tvBaseSummaryLocation = tvBaseSummaryLocation;
    this.tvBaseSummaryNumber = tvBaseSummaryNumber;
    this.tvBaseSummaryTotalMeetings = tvBaseSummaryTotalMeetings;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBaseMeetingSummaryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * With a container as parent and attachToParent false, the root gets the parent's layout
   * parameters but is not added to it.
   */
  @NonNull
  public static ItemBaseMeetingSummaryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_base_meeting_summary, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBaseMeetingSummaryBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block and reports the id that was not found.
    int id;
    missingId: {
      // Lookups use the snake_case ids, so a failure reports the id form rather than the field
      // name, for example com.app.liguedesserviteurs:id/tv_base_summary_location.
      id = R.id.tv_base_summary_latest_meeting_date;
      TextView tvBaseSummaryLatestMeetingDate = ViewBindings.findChildViewById(rootView, id);
      if (tvBaseSummaryLatestMeetingDate == null) {
        break missingId;
      }

      id = R.id.tv_base_summary_location;
      TextView tvBaseSummaryLocation = ViewBindings.findChildViewById(rootView, id);
      if (tvBaseSummaryLocation == null) {
        break missingId;
      }

      id = R.id.tv_base_summary_number;
      TextView tvBaseSummaryNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvBaseSummaryNumber == null) {
        break missingId;
      }

      id = R.id.tv_base_summary_total_meetings;
      TextView tvBaseSummaryTotalMeetings = ViewBindings.findChildViewById(rootView, id);
      if (tvBaseSummaryTotalMeetings == null) {
        break missingId;
      }

      // The MaterialCardView cast happens only after all four labels were found. A root of another
      // type throws ClassCastException.
      return new ItemBaseMeetingSummaryBinding((MaterialCardView) rootView,
          tvBaseSummaryLatestMeetingDate, tvBaseSummaryLocation, tvBaseSummaryNumber,
          tvBaseSummaryTotalMeetings);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
