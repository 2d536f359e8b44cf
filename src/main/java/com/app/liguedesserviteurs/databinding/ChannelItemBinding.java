/*
 * Wraps one inflated channel row layout and exposes its country text, logo image and name text as
 * final fields. inflate either builds the row detached or adds it to a supplied parent, then
 * defers to bind. bind also works on a row that already exists. It resolves each child by id and
 * fails fast with the name of the first missing one.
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

public final class ChannelItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView channelCountry;

  @NonNull
  public final ImageView channelLogoImageView;

  @NonNull
  public final TextView channelNameTextView;

  private ChannelItemBinding(@NonNull LinearLayout rootView,
      @NonNull TextView channelCountry, @NonNull ImageView channelLogoImageView,
      @NonNull TextView channelNameTextView) {
    this.rootView = rootView;
    this.channelCountry = channelCountry;
    this.channelLogoImageView = channelLogoImageView;
    this.channelNameTextView = channelNameTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChannelItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the row gets no container layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChannelItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so it returns the row itself rather than the parent.
    // That row is the view bind needs.
    View root = inflater.inflate(R.layout.channel_item, parent, false);
    // A null parent with attachToParent true fails here with NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChannelItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.channel_country;
      // The search is scoped to rootView's descendants. Equal ids in other rows or layouts
      // therefore do not interfere.
      TextView channelCountry = ViewBindings.findChildViewById(rootView, id);
      if (channelCountry == null) {
        break missingId;
      }

      id = R.id.channelLogoImageView;
      ImageView channelLogoImageView = ViewBindings.findChildViewById(rootView, id);
      if (channelLogoImageView == null) {
        break missingId;
      }

      id = R.id.channelNameTextView;
      TextView channelNameTextView = ViewBindings.findChildViewById(rootView, id);
      if (channelNameTextView == null) {
        break missingId;
      }

      // Throws ClassCastException if the row's root is not a LinearLayout.
      return new ChannelItemBinding((LinearLayout) rootView, channelCountry, channelLogoImageView,
          channelNameTextView);
    }
    // Reports the first id, in the order checked, whose view was absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
