/*
 * Wraps the mediapage layout, whose root is a RelativeLayout and which exposes no child views.
 * Both inflate overloads hand the inflated root to bind, which only checks that root for null and
 * casts it.
 */
package com.app.liguedesserviteurs.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.app.liguedesserviteurs.R;

public final class MediapageBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  private MediapageBinding(@NonNull RelativeLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MediapageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MediapageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches by itself; attachToParent true relies on addView below, which
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.mediapage, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MediapageBinding bind(@NonNull View rootView) {
    // The only failure checked is a null root; a root of another type fails at the cast with
    // ClassCastException instead.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new MediapageBinding((RelativeLayout) rootView);
  }
}
