/*
 * Gives typed access to six named children of the map layout under its CoordinatorLayout root: a
 * pin selector text field and its input layout, an add-pin button, a progress bar, a frame and a
 * pin-count label. inflate builds the view tree and hands its root to bind. bind resolves each id
 * in order and throws at the first one absent, so a returned instance never has a null field.
 */
package com.app.liguedesserviteurs.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.app.liguedesserviteurs.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputLayout;

public final class FragmentMapBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AutoCompleteTextView actvPinSelector;

  @NonNull
  public final FloatingActionButton fabAddPin;

  @NonNull
  public final ProgressBar mapProgressBar;

  @NonNull
  public final FrameLayout mapViewContainer;

  @NonNull
  public final TextInputLayout tilPinSelector;

  @NonNull
  public final TextView tvTotalPins;

  /**
   * The constructor is private, so only bind creates instances, and only after all six lookups
   * have succeeded.
   */
  private FragmentMapBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AutoCompleteTextView actvPinSelector, @NonNull FloatingActionButton fabAddPin,
      @NonNull ProgressBar mapProgressBar, @NonNull FrameLayout mapViewContainer,
      @NonNull TextInputLayout tilPinSelector, @NonNull TextView tvTotalPins) {
    this.rootView = rootView;
    this.actvPinSelector = actvPinSelector;
    this.fabAddPin = fabAddPin;
    this.mapProgressBar = mapProgressBar;
    this.mapViewContainer = mapViewContainer;
    this.tilPinSelector = tilPinSelector;
    this.tvTotalPins = tvTotalPins;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMapBinding inflate(@NonNull LayoutInflater inflater) {
    // The root is returned unattached and without a parent's layout params; the caller decides
    // where it goes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated with attachToRoot set to false even when attaching, so the root
    // receives parent's layout params and then joins parent through addView below.
    View root = inflater.inflate(R.layout.fragment_map, parent, false);
    // A non-null parent is required whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMapBinding bind(@NonNull View rootView) {
    int id;
    // In this labeled block, each failed lookup breaks out while id is still set to that view's
    // id.
    missingId: {
      // The lookups use the layout's snake_case ids while the fields use camelCase names; for
      // example, R.id.actv_pin_selector fills actvPinSelector.
      id = R.id.actv_pin_selector;
      AutoCompleteTextView actvPinSelector = ViewBindings.findChildViewById(rootView, id);
      if (actvPinSelector == null) {
        break missingId;
      }

      id = R.id.fab_add_pin;
      FloatingActionButton fabAddPin = ViewBindings.findChildViewById(rootView, id);
      if (fabAddPin == null) {
        break missingId;
      }

      id = R.id.map_progress_bar;
      ProgressBar mapProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (mapProgressBar == null) {
        break missingId;
      }

      id = R.id.map_view_container;
      FrameLayout mapViewContainer = ViewBindings.findChildViewById(rootView, id);
      if (mapViewContainer == null) {
        break missingId;
      }

      id = R.id.til_pin_selector;
      // tilPinSelector and actvPinSelector are looked up separately; each only has to exist
      // somewhere under rootView, and the lookup does not check that one contains the other.
      TextInputLayout tilPinSelector = ViewBindings.findChildViewById(rootView, id);
      if (tilPinSelector == null) {
        break missingId;
      }

      id = R.id.tv_total_pins;
      TextView tvTotalPins = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalPins == null) {
        break missingId;
      }

      // The cast requires the layout root to be a CoordinatorLayout.
      return new FragmentMapBinding((CoordinatorLayout) rootView, actvPinSelector, fabAddPin,
          mapProgressBar, mapViewContainer, tilPinSelector, tvTotalPins);
    }
    // The message is built from the last assigned id. If fab_add_pin is absent, the message
    // carries its resource name, and the lookups after it are never attempted.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
