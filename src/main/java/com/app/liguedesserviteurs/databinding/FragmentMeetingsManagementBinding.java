/*
 * Binds the meetings management layout: an app bar, a tab row, a pager, an add button and a
 * separate frame, all under a CoordinatorLayout root. Instances come only from bind, called
 * directly or through inflate. bind checks the five ids in a fixed order and throws at the first
 * one missing, so every public field of a returned binding is non-null.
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

public final class FragmentMeetingsManagementBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final FrameLayout directMeetingsContentContainer;

  @NonNull
  public final FloatingActionButton fabAddMeeting;

  @NonNull
  public final TabLayout tabLayoutMeetings;

  @NonNull
  public final ViewPager2 viewPagerMeetings;

  /**
   * This constructor is reachable only from bind, after each of the five views has been found.
   */
  private FragmentMeetingsManagementBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appBarLayout,
      @NonNull FrameLayout directMeetingsContentContainer,
      @NonNull FloatingActionButton fabAddMeeting, @NonNull TabLayout tabLayoutMeetings,
      @NonNull ViewPager2 viewPagerMeetings) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.directMeetingsContentContainer = directMeetingsContentContainer;
    this.fabAddMeeting = fabAddMeeting;
    this.tabLayoutMeetings = tabLayoutMeetings;
    this.viewPagerMeetings = viewPagerMeetings;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMeetingsManagementBinding inflate(@NonNull LayoutInflater inflater) {
    // The root is inflated without a parent, so it has no container layout params, and the caller
    // must attach it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMeetingsManagementBinding inflate(@NonNull LayoutInflater inflater,
                                                          @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here so that attachment happens only through the explicit addView
    // below, while parent still supplies layout params.
    View root = inflater.inflate(R.layout.fragment_meetings_management, parent, false);
    // parent must not be null when attachToParent is true, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMeetingsManagementBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup exits this block with id left on the view that was not found.
    missingId: {
      id = R.id.appBarLayout;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      // This id is snake_case, unlike the camelCase ids around it; the lookup uses the name
      // exactly as it appears in R.id.
      id = R.id.direct_meetings_content_container;
      FrameLayout directMeetingsContentContainer = ViewBindings.findChildViewById(rootView, id);
      if (directMeetingsContentContainer == null) {
        break missingId;
      }

      id = R.id.fabAddMeeting;
      FloatingActionButton fabAddMeeting = ViewBindings.findChildViewById(rootView, id);
      if (fabAddMeeting == null) {
        break missingId;
      }

      id = R.id.tabLayoutMeetings;
      TabLayout tabLayoutMeetings = ViewBindings.findChildViewById(rootView, id);
      if (tabLayoutMeetings == null) {
        break missingId;
      }

      // The ViewPager2 is found like any other view. No adapter or tab linkage is set up here, so
      // the caller must connect tabLayoutMeetings and viewPagerMeetings itself.
      id = R.id.viewPagerMeetings;
      ViewPager2 viewPagerMeetings = ViewBindings.findChildViewById(rootView, id);
      if (viewPagerMeetings == null) {
        break missingId;
      }

      // The cast requires a CoordinatorLayout root; any other top-level type throws
      // ClassCastException.
      return new FragmentMeetingsManagementBinding(
              (CoordinatorLayout) rootView, appBarLayout, directMeetingsContentContainer,
              fabAddMeeting, tabLayoutMeetings, viewPagerMeetings);
    }
    // Resolves the failing id to its resource name; for example, a missing tab row yields a
    // message ending in the entry name tabLayoutMeetings.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
