/*
 * Gives typed access to the dialog_image_enlarger layout: a RelativeLayout root, a close button,
 * crop and download buttons, a full-size ImageView and a progress bar. Both inflate overloads end
 * in bind, which looks up the five views by id and passes them to the private constructor. If any
 * of them is absent, bind throws instead.
 */
package com.app.liguedesserviteurs.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.app.liguedesserviteurs.R;

/** View binding for the `dialog_image_enlarger` layout. */
public final class DialogImageEnlargerBinding implements ViewBinding {
  /**
   * Set only from bind's cast of the view it receives, so that view must be this layout's
   * RelativeLayout root.
   */
  private final RelativeLayout rootView;

  @NonNull
  public final ImageButton btnClose;

  @NonNull
  public final Button btnCrop;

  @NonNull
  public final Button btnDownload;

  @NonNull
  public final ImageView imageViewFull;

  @NonNull
  public final ProgressBar progressBar;

  private DialogImageEnlargerBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageButton btnClose, @NonNull Button btnCrop, @NonNull Button btnDownload,
      @NonNull ImageView imageViewFull, @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.btnCrop = btnCrop;
    this.btnDownload = btnDownload;
    this.imageViewFull = imageViewFull;
    this.progressBar = progressBar;
  }

  @NonNull
  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  public static DialogImageEnlargerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates detached so parent only supplies layout params, then attaches when asked.
   * attachToParent true with a null parent fails at addView.
   */
  public static DialogImageEnlargerBinding inflate(
      @NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_image_enlarger, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks btnClose, btnCrop, btnDownload, imageViewFull and progressBar in that order. id holds
   * the most recent lookup, so when one is missing the error names exactly that one and later
   * views are not searched.
   */
  public static DialogImageEnlargerBinding bind(@NonNull View rootView) {
    int id;
    missingId:
    {
      id = R.id.btnClose;
      ImageButton btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.btnCrop;
      Button btnCrop = ViewBindings.findChildViewById(rootView, id);
      if (btnCrop == null) {
        break missingId;
      }

      id = R.id.btnDownload;
      Button btnDownload = ViewBindings.findChildViewById(rootView, id);
      if (btnDownload == null) {
        break missingId;
      }

      id = R.id.imageViewFull;
      ImageView imageViewFull = ViewBindings.findChildViewById(rootView, id);
      if (imageViewFull == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      return new DialogImageEnlargerBinding((RelativeLayout) rootView, btnClose, btnCrop,
          btnDownload, imageViewFull, progressBar);
    }
    // Turns the failed id into its resource name for the exception message, for example
    // com.app.liguedesserviteurs:id/btnCrop if the crop button is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

}
