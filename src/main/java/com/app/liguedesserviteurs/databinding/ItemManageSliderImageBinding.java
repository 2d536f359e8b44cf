/*
 * Gives typed access to the views of the item_manage_slider_image layout: its MaterialCardView
 * root and four descendants, which are an image button, an image view, a MaterialSwitch and a text
 * view. inflate builds the view tree and hands its root to bind. bind looks up each descendant by
 * id and constructs the instance only when all four are present; otherwise it throws. The
 * references are final and stay fixed from construction on.
 */
package com.app.liguedesserviteurs.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.app.liguedesserviteurs.R;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.materialswitch.MaterialSwitch;

public final class ItemManageSliderImageBinding implements ViewBinding {
  /**
   * getRoot returns this as a MaterialCardView, narrower than the View the interface requires.
   */
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final ImageButton btnManageImageDelete;

  @NonNull
  public final ImageView ivManageSliderImageThumbnail;

  @NonNull
  public final MaterialSwitch switchManageImageActive;

  @NonNull
  public final TextView tvManageImageInfo;

  private ItemManageSliderImageBinding(@NonNull MaterialCardView rootView,
      @NonNull ImageButton btnManageImageDelete,
      @NonNull ImageView ivManageSliderImageThumbnail,
      @NonNull MaterialSwitch switchManageImageActive, @NonNull TextView tvManageImageInfo) {
    this.rootView = rootView;
    this.btnManageImageDelete = btnManageImageDelete;
    this.ivManageSliderImageThumbnail = ivManageSliderImageThumbnail;
    this.switchManageImageActive = switchManageImageActive;
    this.tvManageImageInfo = tvManageImageInfo;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemManageSliderImageBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means the root's layout parameters are not resolved against a container, and
    // nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemManageSliderImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so the returned view is always the layout root that bind
    // expects, not the parent.
    View root = inflater.inflate(R.layout.item_manage_slider_image, parent, false);
    // Passing true with a null parent throws a NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemManageSliderImageBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    missingId: {
      // Order only affects the error: a layout missing both switchManageImageActive and
      // tvManageImageInfo reports switchManageImageActive, because it is checked first.
      id = R.id.btnManageImageDelete;
      ImageButton btnManageImageDelete = ViewBindings.findChildViewById(rootView, id);
      if (btnManageImageDelete == null) {
        break missingId;
      }

      id = R.id.ivManageSliderImage_thumbnail;
      ImageView ivManageSliderImageThumbnail = ViewBindings.findChildViewById(rootView, id);
      if (ivManageSliderImageThumbnail == null) {
        break missingId;
      }

      id = R.id.switchManageImageActive;
      MaterialSwitch switchManageImageActive = ViewBindings.findChildViewById(rootView, id);
      if (switchManageImageActive == null) {
        break missingId;
      }

      id = R.id.tvManageImageInfo;
      TextView tvManageImageInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvManageImageInfo == null) {
        break missingId;
      }

      // Throws ClassCastException if the supplied root is not a MaterialCardView.
      return new ItemManageSliderImageBinding((MaterialCardView) rootView, btnManageImageDelete,
          ivManageSliderImageThumbnail, switchManageImageActive, tvManageImageInfo);
    }
    // Here id still holds the id of the lookup that failed; its resource name goes into the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
