/*
 * Binds the dialog_image_fullscreen layout, a FrameLayout root with a close button and a
 * PhotoView, into one object with typed fields. inflate leads to bind, which finds both views by
 * id and builds the binding through the private constructor. If either view is missing, bind
 * throws, naming the first missing id.
 */
package com.app.liguedesserviteurs.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.app.liguedesserviteurs.R;
import com.github.chrisbanes.photoview.PhotoView;

/** View binding for the `dialog_image_fullscreen` layout. */
public final class DialogImageFullscreenBinding implements ViewBinding {
  /**
   * bind casts its argument to FrameLayout, so binding any other root type fails with a
   * ClassCastException.
   */
  private final FrameLayout rootView;

  @NonNull
  public final ImageButton btnCloseFullscreen;

  @NonNull
  public final PhotoView ivFullscreenImage;

  private DialogImageFullscreenBinding(@NonNull FrameLayout rootView,
      @NonNull ImageButton btnCloseFullscreen, @NonNull PhotoView ivFullscreenImage) {
    this.rootView = rootView;
    this.btnCloseFullscreen = btnCloseFullscreen;
    this.ivFullscreenImage = ivFullscreenImage;
  }

  @NonNull
  @Override
  public FrameLayout getRoot() {
    return rootView;
  }

  public static DialogImageFullscreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true needs a non-null parent, since addView is called on it after the detached
   * inflate.
   */
  public static DialogImageFullscreenBinding inflate(
      @NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_image_fullscreen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static DialogImageFullscreenBinding bind(@NonNull View rootView) {
    int id;
    missingId:
    {
      id = R.id.btnCloseFullscreen;
      ImageButton btnCloseFullscreen = ViewBindings.findChildViewById(rootView, id);
      if (btnCloseFullscreen == null) {
        break missingId;
      }

      id = R.id.ivFullscreenImage;
      // Assigned to PhotoView from the photoview library, so a plain ImageView under this id fails
      // the implicit cast instead of returning null.
      PhotoView ivFullscreenImage = ViewBindings.findChildViewById(rootView, id);
      if (ivFullscreenImage == null) {
        break missingId;
      }

      return new DialogImageFullscreenBinding((FrameLayout) rootView, btnCloseFullscreen,
          ivFullscreenImage);
    }
    // Reached only by break. id still holds whichever of the two lookups failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

}
