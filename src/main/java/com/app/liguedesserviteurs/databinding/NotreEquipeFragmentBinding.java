/*
 * Binds the notre_equipe_fragment layout, whose root is a SwipeRefreshLayout, to its header views
 * and the RecyclerView for staff entries. Both inflate overloads inflate the layout and delegate
 * to bind, which looks up eight required children by id. bind takes the root itself for the
 * swipeRefreshLayout field, so that field and getRoot return the same object. If a lookup fails,
 * bind throws a NullPointerException naming the missing id.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.app.liguedesserviteurs.R;

public final class NotreEquipeFragmentBinding implements ViewBinding {
  @NonNull
  private final SwipeRefreshLayout rootView;

  @NonNull
  public final ImageView flagLeft;

  @NonNull
  public final ImageView flagRight;

  @NonNull
  public final LinearLayout headerLayout;

  /**
   * Typed as a plain View, so only View methods are available on it without a cast.
   */
  @NonNull
  public final View lineBelowHeader;

  @NonNull
  public final RecyclerView recyclerViewStaff;

  /**
   * Same object as rootView, assigned from the root in bind rather than found by id.
   */
  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  @NonNull
  public final TextView textViewPageTitle;

  @NonNull
  public final TextView textViewTitleLine1;

  @NonNull
  public final LinearLayout titleTextsContainer;

  private NotreEquipeFragmentBinding(@NonNull SwipeRefreshLayout rootView,
      @NonNull ImageView flagLeft, @NonNull ImageView flagRight,
      @NonNull LinearLayout headerLayout, @NonNull View lineBelowHeader,
      @NonNull RecyclerView recyclerViewStaff, @NonNull SwipeRefreshLayout swipeRefreshLayout,
      @NonNull TextView textViewPageTitle, @NonNull TextView textViewTitleLine1,
      @NonNull LinearLayout titleTextsContainer) {
    this.rootView = rootView;
    this.flagLeft = flagLeft;
    this.flagRight = flagRight;
    this.headerLayout = headerLayout;
    this.lineBelowHeader = lineBelowHeader;
    this.recyclerViewStaff = recyclerViewStaff;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.textViewPageTitle = textViewPageTitle;
    this.textViewTitleLine1 = textViewTitleLine1;
    this.titleTextsContainer = titleTextsContainer;
  }

  @Override
  @NonNull
  public SwipeRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NotreEquipeFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no container: no parent layout parameters apply and the root is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NotreEquipeFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent contributes only layout parameters here; attaching is done by addView below and needs
    // a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.notre_equipe_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NotreEquipeFragmentBinding bind(@NonNull View rootView) {
    // Before each lookup id receives that view's id, so at the error path it names the first view
    // found missing.
    int id;
    missingId: {
      // Lookups run in this fixed order; if more than one view is missing, only the earliest in
      // this sequence appears in the exception.
      id = R.id.flagLeft;
      ImageView flagLeft = ViewBindings.findChildViewById(rootView, id);
      if (flagLeft == null) {
        break missingId;
      }

      id = R.id.flagRight;
      ImageView flagRight = ViewBindings.findChildViewById(rootView, id);
      if (flagRight == null) {
        break missingId;
      }

      id = R.id.headerLayout;
      LinearLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }

      id = R.id.lineBelowHeader;
      View lineBelowHeader = ViewBindings.findChildViewById(rootView, id);
      if (lineBelowHeader == null) {
        break missingId;
      }

      id = R.id.recyclerViewStaff;
      RecyclerView recyclerViewStaff = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewStaff == null) {
        break missingId;
      }

      // No lookup is made for the swipe layout because it is the root itself; id is not updated
      // here, so a root of another type throws ClassCastException rather than the missing-view
      // exception.
      SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) rootView;

      id = R.id.textViewPageTitle;
      TextView textViewPageTitle = ViewBindings.findChildViewById(rootView, id);
      if (textViewPageTitle == null) {
        break missingId;
      }

      id = R.id.textViewTitleLine1;
      TextView textViewTitleLine1 = ViewBindings.findChildViewById(rootView, id);
      if (textViewTitleLine1 == null) {
        break missingId;
      }

      id = R.id.titleTextsContainer;
      LinearLayout titleTextsContainer = ViewBindings.findChildViewById(rootView, id);
      if (titleTextsContainer == null) {
        break missingId;
      }

      // Reached only when all eight lookups returned views; rootView is cast a second time for the
      // private root field.
      return new NotreEquipeFragmentBinding((SwipeRefreshLayout) rootView, flagLeft, flagRight,
          headerLayout, lineBelowHeader, recyclerViewStaff, swipeRefreshLayout, textViewPageTitle,
          textViewTitleLine1, titleTextsContainer);
    }
    // Example: if flagLeft through recyclerViewStaff are found but textViewPageTitle is not, id is
    // R.id.textViewPageTitle and the message ends with its package:id/textViewPageTitle resource
    // name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
