/*
 * Holds typed references to the eleven named child views of the image upload-and-manage layout,
 * plus its scroll-view root. Callers get an instance through inflate, which inflates the layout
 * and passes the root to bind, or by calling bind on an already inflated view. bind looks up each
 * child by id in a fixed order and fails on the first one that is absent. Every field is final and
 * set once by the private constructor, so a binding always refers to a single view tree.
 */
package com.app.liguedesserviteurs.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.app.liguedesserviteurs.R;
import com.google.android.material.checkbox.MaterialCheckBox;
import com.google.android.material.divider.MaterialDivider;

/**
 * Implementing ViewBinding lets generic code reach the top view through getRoot without knowing
 * the concrete binding class.
 */
public final class FragmentImageUploadAndManageBinding implements ViewBinding {
  /**
   * The root is kept private and exposed only through getRoot, which returns it with its concrete
   * NestedScrollView type.
   */
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final Button btnPerformUpload;

  @NonNull
  public final Button btnSelectImageUpload;

  @NonNull
  public final MaterialCheckBox checkboxMakeActiveImmediately;

  @NonNull
  public final MaterialDivider divider;

  @NonNull
  public final ImageView ivImagePreviewUpload;

  @NonNull
  public final ProgressBar progressBarUploadSection;

  @NonNull
  public final RecyclerView rvManageSliderImages;

  @NonNull
  public final TextView tvManageSectionTitle;

  @NonNull
  public final TextView tvNoManagedImages;

  @NonNull
  public final TextView tvUploadSectionStatus;

  @NonNull
  public final TextView tvUploadSectionTitle;

  /**
   * The constructor is private, so instances come only from bind, which has already checked that
   * every argument was found and is non-null.
   */
  private FragmentImageUploadAndManageBinding(@NonNull NestedScrollView rootView,
      @NonNull Button btnPerformUpload, @NonNull Button btnSelectImageUpload,
      @NonNull MaterialCheckBox checkboxMakeActiveImmediately, @NonNull MaterialDivider divider,
      @NonNull ImageView ivImagePreviewUpload, @NonNull ProgressBar progressBarUploadSection,
      @NonNull RecyclerView rvManageSliderImages, @NonNull TextView tvManageSectionTitle,
      @NonNull TextView tvNoManagedImages, @NonNull TextView tvUploadSectionStatus,
      @NonNull TextView tvUploadSectionTitle) {
    this.rootView = rootView;
    this.btnPerformUpload = btnPerformUpload;
    this.btnSelectImageUpload = btnSelectImageUpload;
    this.checkboxMakeActiveImmediately = checkboxMakeActiveImmediately;
    this.divider = divider;
    this.ivImagePreviewUpload = ivImagePreviewUpload;
    this.progressBarUploadSection = progressBarUploadSection;
    this.rvManageSliderImages = rvManageSliderImages;
    this.tvManageSectionTitle = tvManageSectionTitle;
    this.tvNoManagedImages = tvNoManagedImages;
    this.tvUploadSectionStatus = tvUploadSectionStatus;
    this.tvUploadSectionTitle = tvUploadSectionTitle;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentImageUploadAndManageBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is not
    // attached anywhere; the caller must add it to the hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentImageUploadAndManageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot set to false lets the inflater build the root's layout
    // params from parent, while attachment is handled by the check below.
    View root = inflater.inflate(R.layout.fragment_image_upload_and_manage, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attachment, so if a view is missing the exception is thrown even though
    // the root was already added to parent.
    return bind(root);
  }

  @NonNull
  public static FragmentImageUploadAndManageBinding bind(@NonNull View rootView) {
    // id is declared outside the labeled block so that, after a break, it still holds the id whose
    // lookup failed, for use in the error message.
    int id;
    // Each lookup below breaks out of this block at the first null and skips the rest; reaching
    // the return means all eleven views were found.
    missingId: {
      id = R.id.btnPerformUpload;
      // findChildViewById searches the descendants of rootView for the id; the result is cast to
      // the declared type at this assignment, so a view of another class throws ClassCastException
      // here instead of yielding null.
      Button btnPerformUpload = ViewBindings.findChildViewById(rootView, id);
      if (btnPerformUpload == null) {
        break missingId;
      }

      id = R.id.btnSelectImageUpload;
      Button btnSelectImageUpload = ViewBindings.findChildViewById(rootView, id);
      if (btnSelectImageUpload == null) {
        break missingId;
      }

      id = R.id.checkboxMakeActiveImmediately;
      MaterialCheckBox checkboxMakeActiveImmediately = ViewBindings.findChildViewById(rootView, id);
      if (checkboxMakeActiveImmediately == null) {
        break missingId;
      }

      id = R.id.divider;
      MaterialDivider divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.ivImagePreviewUpload;
      ImageView ivImagePreviewUpload = ViewBindings.findChildViewById(rootView, id);
      if (ivImagePreviewUpload == null) {
        break missingId;
      }

      id = R.id.progressBarUploadSection;
      ProgressBar progressBarUploadSection = ViewBindings.findChildViewById(rootView, id);
      if (progressBarUploadSection == null) {
        break missingId;
      }

      id = R.id.rvManageSliderImages;
      RecyclerView rvManageSliderImages = ViewBindings.findChildViewById(rootView, id);
      if (rvManageSliderImages == null) {
        break missingId;
      }

      id = R.id.tvManageSectionTitle;
      TextView tvManageSectionTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvManageSectionTitle == null) {
        break missingId;
      }

      id = R.id.tvNoManagedImages;
      TextView tvNoManagedImages = ViewBindings.findChildViewById(rootView, id);
      if (tvNoManagedImages == null) {
        break missingId;
      }

      id = R.id.tvUploadSectionStatus;
      TextView tvUploadSectionStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvUploadSectionStatus == null) {
        break missingId;
      }

      id = R.id.tvUploadSectionTitle;
      TextView tvUploadSectionTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvUploadSectionTitle == null) {
        break missingId;
      }

      // The cast assumes the layout's top element is a NestedScrollView; any other root type
      // throws ClassCastException at this point.
      return new FragmentImageUploadAndManageBinding((NestedScrollView) rootView, btnPerformUpload,
          btnSelectImageUpload, checkboxMakeActiveImmediately, divider, ivImagePreviewUpload,
          progressBarUploadSection, rvManageSliderImages, tvManageSectionTitle, tvNoManagedImages,
          tvUploadSectionStatus, tvUploadSectionTitle);
    }
    // getResourceName turns the failing id into its full package:type/entry name. For example, if
    // btnSelectImageUpload is absent, id still holds R.id.btnSelectImageUpload at the break, so
    // the message names that view rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    // No partly filled binding is ever returned; callers of inflate or bind see this
    // NullPointerException directly.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
