/*
 * Binds the user management layout, whose root is a LinearLayout, to typed references for a
 * button, a progress bar, a text label, a search field and a RecyclerView. The inflate overloads
 * create the tree and pass it to bind. bind finds the five children in a fixed order and stops at
 * the first missing one with an exception that names it. Otherwise it casts the root and builds an
 * instance whose fields are all non-null.
 */
package com.app.liguedesserviteurs.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.app.liguedesserviteurs.R;

public final class FragmentUserManagementBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button createUserButton;

  @NonNull
  public final ProgressBar loadingProgressBar;

  @NonNull
  public final TextView noResultsTextView;

  @NonNull
  public final EditText searchEditText;

  /**
   * Exposed as the RecyclerView itself. Nothing here sets an adapter or a layout manager on it.
   */
  @NonNull
  public final RecyclerView usersRecyclerView;

  private FragmentUserManagementBinding(@NonNull LinearLayout rootView,
      @NonNull Button createUserButton, @NonNull ProgressBar loadingProgressBar,
      @NonNull TextView noResultsTextView, @NonNull EditText searchEditText,
      @NonNull RecyclerView usersRecyclerView) {
    this.rootView = rootView;
    this.createUserButton = createUserButton;
    this.loadingProgressBar = loadingProgressBar;
    this.noResultsTextView = noResultsTextView;
    this.searchEditText = searchEditText;
    this.usersRecyclerView = usersRecyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentUserManagementBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentUserManagementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters. Attaching is done by hand below and needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_user_management, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * With five lookups in order, a tree that lacks both searchEditText and usersRecyclerView
   * reports searchEditText, the fourth, and never reaches the fifth.
   */
  @NonNull
  public static FragmentUserManagementBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block and reports the id that was not found.
    int id;
    missingId: {
      id = R.id.createUserButton;
      Button createUserButton = ViewBindings.findChildViewById(rootView, id);
      if (createUserButton == null) {
        break missingId;
      }

      id = R.id.loadingProgressBar;
      ProgressBar loadingProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (loadingProgressBar == null) {
        break missingId;
      }

      id = R.id.noResultsTextView;
      TextView noResultsTextView = ViewBindings.findChildViewById(rootView, id);
      if (noResultsTextView == null) {
        break missingId;
      }

      id = R.id.searchEditText;
      EditText searchEditText = ViewBindings.findChildViewById(rootView, id);
      if (searchEditText == null) {
        break missingId;
      }

      id = R.id.usersRecyclerView;
      RecyclerView usersRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (usersRecyclerView == null) {
        break missingId;
      }

      // The LinearLayout cast runs only after every child was found. A root of another type throws
      // ClassCastException here.
      return new FragmentUserManagementBinding((LinearLayout) rootView, createUserButton,
          loadingProgressBar, noResultsTextView, searchEditText, usersRecyclerView);
    }
    // Builds the message from the resource name of the id that failed, in package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
