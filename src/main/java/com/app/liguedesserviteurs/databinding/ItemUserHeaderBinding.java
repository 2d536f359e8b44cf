/*
 * Wraps the item_user_header layout, whose root is itself a TextView. The root and
 * tvUserHeaderName are the same object, so bind just checks for null and casts.
 */
package com.app.liguedesserviteurs.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.app.liguedesserviteurs.R;

public final class ItemUserHeaderBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView tvUserHeaderName;

  private ItemUserHeaderBinding(@NonNull TextView rootView, @NonNull TextView tvUserHeaderName) {
    this.rootView = rootView;
    this.tvUserHeaderName = tvUserHeaderName;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemUserHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so nothing is attached and the root's layout parameters are not resolved
    // against a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemUserHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attached by the inflater, so root is the TextView itself and not the parent.
    View root = inflater.inflate(R.layout.item_user_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemUserHeaderBinding bind(@NonNull View rootView) {
    // An explicit check, since @NonNull does not block null and no lookup follows to catch it.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A non-TextView root throws ClassCastException here.
    TextView tvUserHeaderName = (TextView) rootView;

    return new ItemUserHeaderBinding((TextView) rootView, tvUserHeaderName);
  }
}
