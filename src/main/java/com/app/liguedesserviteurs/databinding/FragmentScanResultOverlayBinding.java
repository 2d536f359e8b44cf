/*
 * Gives typed access to the scan result overlay: a back button, a message text view and a progress
 * bar under a FrameLayout root. Both inflate forms end in bind, which finds the three views by id.
 * It builds the binding only when all three exist and otherwise throws, naming the first missing
 * id. The binding stores references and makes no changes to the views.
 */
package com.app.liguedesserviteurs.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.app.liguedesserviteurs.R;

/**
 * 视图绑定类，与fragment_scan_result_overlay.xml布局文件关联
 * 提供类型安全访问视图的方式
 * Generated class using ViewBinding for fragment_scan_result_overlay.xml
 */
public final class FragmentScanResultOverlayBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button backButton;

  @NonNull
  public final TextView messageTextView;

  @NonNull
  public final ProgressBar progressBar;

  private FragmentScanResultOverlayBinding(@NonNull FrameLayout rootView,
      @NonNull Button backButton, @NonNull TextView messageTextView,
      @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.messageTextView = messageTextView;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentScanResultOverlayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentScanResultOverlayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, so the returned root is always the overlay's own FrameLayout;
    // attachToParent true needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.fragment_scan_result_overlay, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentScanResultOverlayBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one falls through to the exception.
    int id;
    missingId: {
      // The search order is backButton, messageTextView, progressBar; a layout missing both
      // messageTextView and progressBar reports messageTextView.
      id = R.id.backButton;
      Button backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.messageTextView;
      TextView messageTextView = ViewBindings.findChildViewById(rootView, id);
      if (messageTextView == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // The cast expects the root to be a FrameLayout; any other root type ends in
      // ClassCastException.
      return new FragmentScanResultOverlayBinding((FrameLayout) rootView, backButton, messageTextView,
          progressBar);
    }
    // The message gets the resource name of id, which is the lookup that broke out of the block.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
