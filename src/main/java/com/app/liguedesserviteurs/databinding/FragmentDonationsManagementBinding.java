/*
 * Binds the donations management screen, rooted in a CoordinatorLayout, to typed fields for an app
 * bar, tab strip, pager, floating button and a content frame. The inflate overloads build
 * fragment_donations_management and pass its root to bind. bind resolves all five children by ID
 * in a fixed order and throws, naming the first one absent. bind alone also serves views inflated
 * elsewhere, and the private constructor means instances come only from it.
 */
package com.app.liguedesserviteurs.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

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

public final class FragmentDonationsManagementBinding implements ViewBinding {
  /**
   * Private root, exposed only through getRoot; bind casts it to CoordinatorLayout.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  /**
   * Its ID is direct_content_container, while the other four IDs are camelCase such as
   * fabAddDonation; bind must use each exact R.id name.
   */
  @NonNull
  public final FrameLayout directContentContainer;

  @NonNull
  public final FloatingActionButton fabAddDonation;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final ViewPager2 viewPager;

  /**
   * Private, so only bind, after its null checks, creates instances.
   */
  private FragmentDonationsManagementBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull FrameLayout directContentContainer,
      @NonNull FloatingActionButton fabAddDonation, @NonNull TabLayout tabLayout,
      @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.directContentContainer = directContentContainer;
    this.fabAddDonation = fabAddDonation;
    this.tabLayout = tabLayout;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDonationsManagementBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDonationsManagementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the call returns the layout root itself rather than parent;
    // attaching happens separately below.
    View root = inflater.inflate(R.layout.fragment_donations_management, parent, false);
    if (attachToParent) {
      // A true attachToParent needs a non-null parent, since addView is called on it.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDonationsManagementBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one leaves the block
    // with its ID in "id" for the error below.
    int id;
    missingId: {
      id = R.id.appBarLayout;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.direct_content_container;
      FrameLayout directContentContainer = ViewBindings.findChildViewById(rootView, id);
      if (directContentContainer == null) {
        break missingId;
      }

      id = R.id.fabAddDonation;
      FloatingActionButton fabAddDonation = ViewBindings.findChildViewById(rootView, id);
      if (fabAddDonation == null) {
        break missingId;
      }

      // Example: a layout lacking tabLayout passes the first three lookups, breaks here, and
      // viewPager is never looked up.
      id = R.id.tabLayout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.viewPager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The cast fails with ClassCastException if rootView is not a CoordinatorLayout.
      return new FragmentDonationsManagementBinding((CoordinatorLayout) rootView, appBarLayout,
          directContentContainer, fabAddDonation, tabLayout, viewPager);
    }
    // id holds the ID that just came back null, turned into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
