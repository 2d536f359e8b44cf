/*
 * Wraps the item_capability layout, a LinearLayout root holding a CheckBox and a description
 * TextView, so callers can reach those views through fields. Callers either let inflate create the
 * view tree or pass an existing tree to bind. Both paths end in bind, which finds each child by id
 * and only then builds the instance.
 */
package com.app.liguedesserviteurs.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.app.liguedesserviteurs.R;

public final class ItemCapabilityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox checkboxCapability;

  @NonNull
  public final TextView textViewCapabilityDescription;

  private ItemCapabilityBinding(@NonNull LinearLayout rootView,
      @NonNull CheckBox checkboxCapability, @NonNull TextView textViewCapabilityDescription) {
    this.rootView = rootView;
    this.checkboxCapability = checkboxCapability;
    this.textViewCapabilityDescription = textViewCapabilityDescription;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCapabilityBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout parameters from a container and is left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCapabilityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the inflater build the root's layout parameters
    // from that parent without adding it. The add happens just below, so attachToParent true needs
    // a non-null parent.
    View root = inflater.inflate(R.layout.item_capability, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCapabilityBinding bind(@NonNull View rootView) {
    // A missing view breaks out to the error below, which reports the last id looked up.
    int id;
    missingId: {
      id = R.id.checkboxCapability;
      CheckBox checkboxCapability = ViewBindings.findChildViewById(rootView, id);
      if (checkboxCapability == null) {
        break missingId;
      }

      id = R.id.textViewCapabilityDescription;
      TextView textViewCapabilityDescription = ViewBindings.findChildViewById(rootView, id);
      if (textViewCapabilityDescription == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout. Any other root type fails here
      // with a ClassCastException, not with the missing-view error.
      return new ItemCapabilityBinding((LinearLayout) rootView, checkboxCapability,
          textViewCapabilityDescription);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
