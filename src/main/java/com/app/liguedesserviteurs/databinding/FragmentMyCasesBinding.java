/*
 * Wraps the fragment_my_cases layout so callers reach its add button, progress bar, list and
 * empty-state text through typed fields. inflate builds the view tree and passes its root to bind.
 * bind, which also works on a root the caller already has, looks up the four children in a fixed
 * order and builds the object only when all of them exist. Every field is final and set once, so a
 * binding always describes exactly one view tree.
 */
package com.app.liguedesserviteurs.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.app.liguedesserviteurs.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public final class FragmentMyCasesBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FloatingActionButton fabaddcase;

  @NonNull
  public final ProgressBar progressBarMyCasesList;

  @NonNull
  public final RecyclerView rvMyCases;

  @NonNull
  public final TextView tvNoMyCases;

  /**
   * The constructor is private, so an instance only comes from bind, which has already checked
   * that each argument is non-null.
   */
  private FragmentMyCasesBinding(@NonNull ConstraintLayout rootView,
      @NonNull FloatingActionButton fabaddcase, @NonNull ProgressBar progressBarMyCasesList,
      @NonNull RecyclerView rvMyCases, @NonNull TextView tvNoMyCases) {
    this.rootView = rootView;
    this.fabaddcase = fabaddcase;
    this.progressBarMyCasesList = progressBarMyCasesList;
    this.rvMyCases = rvMyCases;
    this.tvNoMyCases = tvNoMyCases;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMyCasesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMyCasesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated with attachToRoot false even when attaching, so the parent only
    // supplies layout parameters and addView attaches it. If attachToParent is true, parent must
    // be non-null, or addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.fragment_my_cases, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMyCasesBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up view ID so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.fabaddcase;
      FloatingActionButton fabaddcase = ViewBindings.findChildViewById(rootView, id);
      if (fabaddcase == null) {
        break missingId;
      }

      id = R.id.progress_bar_my_cases_list;
      ProgressBar progressBarMyCasesList = ViewBindings.findChildViewById(rootView, id);
      if (progressBarMyCasesList == null) {
        break missingId;
      }

      id = R.id.rv_my_cases;
      RecyclerView rvMyCases = ViewBindings.findChildViewById(rootView, id);
      if (rvMyCases == null) {
        break missingId;
      }

      id = R.id.tv_no_my_cases;
      TextView tvNoMyCases = ViewBindings.findChildViewById(rootView, id);
      if (tvNoMyCases == null) {
        break missingId;
      }

      // The cast expects the layout's root to be a ConstraintLayout, and it runs only after all
      // four lookups have succeeded.
      return new FragmentMyCasesBinding((ConstraintLayout) rootView, fabaddcase,
          progressBarMyCasesList, rvMyCases, tvNoMyCases);
    }
    // This line is reached only through a break, with id holding the failed lookup. For example,
    // if rv_my_cases is absent, id is R.id.rv_my_cases and getResourceName returns a name of the
    // form package:id/rv_my_cases.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
