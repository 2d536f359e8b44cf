/*
 * Holds typed references to fourteen views under a ConstraintLayout root: two MaterialButtons, two
 * nested ConstraintLayouts, two progress bars, two RecyclerViews, a HorizontalScrollView and five
 * TextViews. Either inflate overload builds fragment_file_management and passes its root to bind.
 * bind resolves every child by ID in a fixed order and throws, naming the first one absent.
 * Callers holding an already inflated view can call bind directly, and the private constructor
 * makes bind the only way to get an instance.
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
import com.google.android.material.button.MaterialButton;

public final class FragmentFileManagementBinding implements ViewBinding {
  /**
   * Outer root of the layout, exposed through getRoot; bind fixes its type by casting to
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton buttonAddCategory;

  @NonNull
  public final MaterialButton buttonAddDocument;

  /**
   * These nested ConstraintLayouts are fields separate from rootView; getRoot returns only the
   * outer one.
   */
  @NonNull
  public final ConstraintLayout layoutCategoryManagement;

  @NonNull
  public final ConstraintLayout layoutDocumentManagement;

  @NonNull
  public final ProgressBar progressBarCategories;

  @NonNull
  public final ProgressBar progressBarFiles;

  @NonNull
  public final RecyclerView recyclerViewCategories;

  @NonNull
  public final RecyclerView recyclerViewFiles;

  /**
   * Its ID, scrollView_categories_management, mixes camelCase and underscores; bind looks it up
   * under that exact R.id name.
   */
  @NonNull
  public final HorizontalScrollView scrollViewCategoriesManagement;

  @NonNull
  public final TextView textCategoriesHeader;

  @NonNull
  public final TextView textFilesHeader;

  @NonNull
  public final TextView textNoCategories;

  @NonNull
  public final TextView textNoFiles;

  @NonNull
  public final TextView textPageTitle;

  /**
   * Private, so every instance comes from bind with all fourteen views already checked against
   * null.
   */
  private FragmentFileManagementBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton buttonAddCategory, @NonNull MaterialButton buttonAddDocument,
      @NonNull ConstraintLayout layoutCategoryManagement,
      @NonNull ConstraintLayout layoutDocumentManagement,
      @NonNull ProgressBar progressBarCategories, @NonNull ProgressBar progressBarFiles,
      @NonNull RecyclerView recyclerViewCategories, @NonNull RecyclerView recyclerViewFiles,
      @NonNull HorizontalScrollView scrollViewCategoriesManagement,
      @NonNull TextView textCategoriesHeader, @NonNull TextView textFilesHeader,
      @NonNull TextView textNoCategories, @NonNull TextView textNoFiles,
      @NonNull TextView textPageTitle) {
    this.rootView = rootView;
    this.buttonAddCategory = buttonAddCategory;
    this.buttonAddDocument = buttonAddDocument;
    this.layoutCategoryManagement = layoutCategoryManagement;
    this.layoutDocumentManagement = layoutDocumentManagement;
    this.progressBarCategories = progressBarCategories;
    this.progressBarFiles = progressBarFiles;
    this.recyclerViewCategories = recyclerViewCategories;
    this.recyclerViewFiles = recyclerViewFiles;
    this.scrollViewCategoriesManagement = scrollViewCategoriesManagement;
    this.textCategoriesHeader = textCategoriesHeader;
    this.textFilesHeader = textFilesHeader;
    this.textNoCategories = textNoCategories;
    this.textNoFiles = textNoFiles;
    this.textPageTitle = textPageTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFileManagementBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root is left unattached for the caller to place.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFileManagementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the layout root rather than parent; parent,
    // when given, still supplies layout params.
    View root = inflater.inflate(R.layout.fragment_file_management, parent, false);
    if (attachToParent) {
      // Attaching by hand means a true attachToParent requires a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFileManagementBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one leaves the block
    // with its ID in "id" for the error below.
    int id;
    missingId: {
      // The order of lookups decides the error: with both text_no_files and button_add_category
      // missing, the message names button_add_category, since it is checked first and the
      // remaining thirteen lookups never run.
      id = R.id.button_add_category;
      MaterialButton buttonAddCategory = ViewBindings.findChildViewById(rootView, id);
      if (buttonAddCategory == null) {
        break missingId;
      }

      id = R.id.button_add_document;
      MaterialButton buttonAddDocument = ViewBindings.findChildViewById(rootView, id);
      if (buttonAddDocument == null) {
        break missingId;
      }

      id = R.id.layout_category_management;
      ConstraintLayout layoutCategoryManagement = ViewBindings.findChildViewById(rootView, id);
      if (layoutCategoryManagement == null) {
        break missingId;
      }

      id = R.id.layout_document_management;
      ConstraintLayout layoutDocumentManagement = ViewBindings.findChildViewById(rootView, id);
      if (layoutDocumentManagement == null) {
        break missingId;
      }

      id = R.id.progress_bar_categories;
      ProgressBar progressBarCategories = ViewBindings.findChildViewById(rootView, id);
      if (progressBarCategories == null) {
        break missingId;
      }

      id = R.id.progress_bar_files;
      ProgressBar progressBarFiles = ViewBindings.findChildViewById(rootView, id);
      if (progressBarFiles == null) {
        break missingId;
      }

      id = R.id.recycler_view_categories;
      RecyclerView recyclerViewCategories = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewCategories == null) {
        break missingId;
      }

      id = R.id.recycler_view_files;
      RecyclerView recyclerViewFiles = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewFiles == null) {
        break missingId;
      }

      id = R.id.scrollView_categories_management;
      HorizontalScrollView scrollViewCategoriesManagement = ViewBindings.findChildViewById(rootView, id);
      if (scrollViewCategoriesManagement == null) {
        break missingId;
      }

      id = R.id.text_categories_header;
      TextView textCategoriesHeader = ViewBindings.findChildViewById(rootView, id);
      if (textCategoriesHeader == null) {
        break missingId;
      }

      id = R.id.text_files_header;
      TextView textFilesHeader = ViewBindings.findChildViewById(rootView, id);
      if (textFilesHeader == null) {
        break missingId;
      }

      id = R.id.text_no_categories;
      TextView textNoCategories = ViewBindings.findChildViewById(rootView, id);
      if (textNoCategories == null) {
        break missingId;
      }

      id = R.id.text_no_files;
      TextView textNoFiles = ViewBindings.findChildViewById(rootView, id);
      if (textNoFiles == null) {
        break missingId;
      }

      id = R.id.text_page_title;
      TextView textPageTitle = ViewBindings.findChildViewById(rootView, id);
      if (textPageTitle == null) {
        break missingId;
      }

      // The cast requires the root to be a ConstraintLayout; otherwise ClassCastException is
      // thrown after all fourteen lookups succeeded.
      return new FragmentFileManagementBinding((ConstraintLayout) rootView, buttonAddCategory,
          buttonAddDocument, layoutCategoryManagement, layoutDocumentManagement,
          progressBarCategories, progressBarFiles, recyclerViewCategories, recyclerViewFiles,
          scrollViewCategoriesManagement, textCategoriesHeader, textFilesHeader, textNoCategories,
          textNoFiles, textPageTitle);
    }
    // Reached only through a break, so id holds the one ID that returned null; getResourceName
    // gives its readable name for the NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
