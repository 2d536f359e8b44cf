/*
 * Binds the fragment_combined_reports layout, whose CoordinatorLayout root must contain an
 * AppBarLayout, a FloatingActionButton, a TabLayout and a ViewPager2. inflate creates the tree
 * unattached and hands its root to bind. bind resolves the four views by ID in turn and throws
 * NullPointerException naming the first one missing; only a complete set yields an instance. The
 * class only holds references, and nothing here connects the TabLayout to the ViewPager2.
 */
package com.app.liguedesserviteurs.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.app.liguedesserviteurs.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;

public final class FragmentCombinedReportsBinding implements ViewBinding {
  /**
   * Typed as CoordinatorLayout because bind casts the root to that type. getRoot returns it with
   * the same type, so callers need no cast of their own.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final FloatingActionButton fabAddReport;

  @NonNull
  public final TabLayout tabLayoutCombined;

  @NonNull
  public final ViewPager2 viewPagerCombined;

  private FragmentCombinedReportsBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull FloatingActionButton fabAddReport,
      @NonNull TabLayout tabLayoutCombined, @NonNull ViewPager2 viewPagerCombined) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.fabAddReport = fabAddReport;
    this.tabLayoutCombined = tabLayoutCombined;
    this.viewPagerCombined = viewPagerCombined;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCombinedReportsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCombinedReportsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false keeps root as the layout's own root; passing true would return
    // parent and bind would look up the views from the wrong view.
    View root = inflater.inflate(R.layout.fragment_combined_reports, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCombinedReportsBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    // Checks run in alphabetical order of field name. If both tabLayoutCombined and
    // viewPagerCombined are absent, only tabLayoutCombined is reported.
    missingId: {
      id = R.id.appBarLayout;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.fabAddReport;
      FloatingActionButton fabAddReport = ViewBindings.findChildViewById(rootView, id);
      if (fabAddReport == null) {
        break missingId;
      }

      id = R.id.tabLayoutCombined;
      TabLayout tabLayoutCombined = ViewBindings.findChildViewById(rootView, id);
      if (tabLayoutCombined == null) {
        break missingId;
      }

      id = R.id.viewPagerCombined;
      ViewPager2 viewPagerCombined = ViewBindings.findChildViewById(rootView, id);
      if (viewPagerCombined == null) {
        break missingId;
      }

      // The cast requires a CoordinatorLayout root; a layout with any other root type fails here
      // with ClassCastException.
      return new FragmentCombinedReportsBinding((CoordinatorLayout) rootView, appBarLayout,
          fabAddReport, tabLayoutCombined, viewPagerCombined);
    }
    // id holds the last ID tried before the break, which getResourceName turns into a
    // package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
