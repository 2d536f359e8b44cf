/*
 * Binds the fragment_documents layout under a ConstraintLayout root: a search field and its
 * TextInputLayout, a ChipGroup, a HorizontalScrollView, two ProgressBars, a RecyclerView and a
 * TextView. inflate builds the tree unattached and hands its root to bind. bind runs eight lookups
 * in alphabetical field order and throws NullPointerException naming the first view it cannot
 * find. Only when all eight are present does it create the immutable instance that callers then
 * read through public fields and getRoot.
 */
package com.app.liguedesserviteurs.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.app.liguedesserviteurs.R;
import com.google.android.material.chip.ChipGroup;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class FragmentDocumentsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ChipGroup chipGroupCategories;

  @NonNull
  public final TextInputEditText editTextSearch;

  /**
   * Two separate progress bars are bound, so each has its own field and can be shown or hidden
   * without touching the other.
   */
  @NonNull
  public final ProgressBar progressBarCategories;

  @NonNull
  public final ProgressBar progressBarDocuments;

  @NonNull
  public final RecyclerView recyclerViewDocuments;

  /**
   * Its ID is scrollView_categories, mixing camel and snake case, while the field name drops the
   * underscore. Renaming the ID in the XML means changing the R.id reference in bind to match.
   */
  @NonNull
  public final HorizontalScrollView scrollViewCategories;

  @NonNull
  public final TextInputLayout textInputLayoutSearch;

  @NonNull
  public final TextView textNoDocuments;

  /**
   * Reached only from bind after all eight lookups succeeded. The two ProgressBar parameters sit
   * next to each other, so swapping them would compile and quietly exchange the fields.
   */
  private FragmentDocumentsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ChipGroup chipGroupCategories, @NonNull TextInputEditText editTextSearch,
      @NonNull ProgressBar progressBarCategories, @NonNull ProgressBar progressBarDocuments,
      @NonNull RecyclerView recyclerViewDocuments,
      @NonNull HorizontalScrollView scrollViewCategories,
      @NonNull TextInputLayout textInputLayoutSearch, @NonNull TextView textNoDocuments) {
    this.rootView = rootView;
    this.chipGroupCategories = chipGroupCategories;
    this.editTextSearch = editTextSearch;
    this.progressBarCategories = progressBarCategories;
    this.progressBarDocuments = progressBarDocuments;
    this.recyclerViewDocuments = recyclerViewDocuments;
    this.scrollViewCategories = scrollViewCategories;
    this.textInputLayoutSearch = textInputLayoutSearch;
    this.textNoDocuments = textNoDocuments;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDocumentsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDocumentsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false during inflation so bind receives the layout root. When attachToParent is
    // true, addView appends that root to parent afterwards.
    View root = inflater.inflate(R.layout.fragment_documents, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDocumentsBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    missingId: {
      // id is updated before each lookup so that, after a break, it names the view that was not
      // found.
      id = R.id.chip_group_categories;
      ChipGroup chipGroupCategories = ViewBindings.findChildViewById(rootView, id);
      if (chipGroupCategories == null) {
        break missingId;
      }

      id = R.id.edit_text_search;
      TextInputEditText editTextSearch = ViewBindings.findChildViewById(rootView, id);
      if (editTextSearch == null) {
        break missingId;
      }

      id = R.id.progress_bar_categories;
      ProgressBar progressBarCategories = ViewBindings.findChildViewById(rootView, id);
      if (progressBarCategories == null) {
        break missingId;
      }

      id = R.id.progress_bar_documents;
      ProgressBar progressBarDocuments = ViewBindings.findChildViewById(rootView, id);
      if (progressBarDocuments == null) {
        break missingId;
      }

      id = R.id.recycler_view_documents;
      RecyclerView recyclerViewDocuments = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewDocuments == null) {
        break missingId;
      }

      // This lookup runs after recycler_view_documents, so when both are missing the message names
      // recycler_view_documents.
      id = R.id.scrollView_categories;
      HorizontalScrollView scrollViewCategories = ViewBindings.findChildViewById(rootView, id);
      if (scrollViewCategories == null) {
        break missingId;
      }

      id = R.id.text_input_layout_search;
      TextInputLayout textInputLayoutSearch = ViewBindings.findChildViewById(rootView, id);
      if (textInputLayoutSearch == null) {
        break missingId;
      }

      id = R.id.text_no_documents;
      TextView textNoDocuments = ViewBindings.findChildViewById(rootView, id);
      if (textNoDocuments == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout; any other root type fails here
      // with ClassCastException.
      return new FragmentDocumentsBinding((ConstraintLayout) rootView, chipGroupCategories,
          editTextSearch, progressBarCategories, progressBarDocuments, recyclerViewDocuments,
          scrollViewCategories, textInputLayoutSearch, textNoDocuments);
    }
    // getResourceName gives the package:type/entry form, so a missing text_no_documents is
    // reported with a name ending in :id/text_no_documents.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
