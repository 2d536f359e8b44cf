/*
 * Turns the barcode-scan screen layout into an object with a typed field for each required view,
 * so callers avoid repeated id lookups and casts. Both inflate overloads load the layout and pass
 * its root to bind. bind finds every required child by id and builds the instance through the
 * private constructor, or throws if one is absent. Callers read the camera surface, overlay and
 * text views from the public fields, and hand getRoot() to whatever displays the screen.
 */
package com.app.liguedesserviteurs.databinding;

import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.app.liguedesserviteurs.R;
import com.app.liguedesserviteurs.scanner.ScannerBoxOverlayView;

public final class ActivityScannedBarcodeBinding implements ViewBinding {
  /**
   * Held privately and reached only through getRoot(), whose FrameLayout return type narrows the
   * plain View that ViewBinding declares.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ProgressBar loadingIndicator;

  @NonNull
  public final FrameLayout overlayContainerForScanResult;

  @NonNull
  public final ScannerBoxOverlayView scannerBoxOverlay;

  @NonNull
  public final SurfaceView surfaceView;

  @NonNull
  public final TextView txtBarcodeValue;

  private ActivityScannedBarcodeBinding(@NonNull FrameLayout rootView,
      @NonNull ProgressBar loadingIndicator, @NonNull FrameLayout overlayContainerForScanResult,
      @NonNull ScannerBoxOverlayView scannerBoxOverlay, @NonNull SurfaceView surfaceView,
      @NonNull TextView txtBarcodeValue) {
    this.rootView = rootView;
    this.loadingIndicator = loadingIndicator;
    this.overlayContainerForScanResult = overlayContainerForScanResult;
    this.scannerBoxOverlay = scannerBoxOverlay;
    this.surfaceView = surfaceView;
    this.txtBarcodeValue = txtBarcodeValue;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityScannedBarcodeBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root gets no layout params from a container and is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityScannedBarcodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False is always passed to the inflater so that it returns the layout's own root rather than
    // the parent. A given parent only supplies layout params, and attaching is done by hand below.
    View root = inflater.inflate(R.layout.activity_scanned_barcode, parent, false);
    // With attachToParent true and a null parent, this throws NullPointerException, so a caller
    // that attaches must also pass a parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityScannedBarcodeBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.loading_indicator;
      ProgressBar loadingIndicator = ViewBindings.findChildViewById(rootView, id);
      if (loadingIndicator == null) {
        break missingId;
      }

      id = R.id.overlay_container_for_scan_result;
      FrameLayout overlayContainerForScanResult = ViewBindings.findChildViewById(rootView, id);
      if (overlayContainerForScanResult == null) {
        break missingId;
      }

      id = R.id.scanner_box_overlay;
      ScannerBoxOverlayView scannerBoxOverlay = ViewBindings.findChildViewById(rootView, id);
      if (scannerBoxOverlay == null) {
        break missingId;
      }

      id = R.id.surfaceView;
      SurfaceView surfaceView = ViewBindings.findChildViewById(rootView, id);
      if (surfaceView == null) {
        break missingId;
      }

      id = R.id.txtBarcodeValue;
      TextView txtBarcodeValue = ViewBindings.findChildViewById(rootView, id);
      if (txtBarcodeValue == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a FrameLayout. Any other root type throws
      // ClassCastException here, even after every child was found.
      return new ActivityScannedBarcodeBinding((FrameLayout) rootView, loadingIndicator,
          overlayContainerForScanResult, scannerBoxOverlay, surfaceView, txtBarcodeValue);
    }
    // If the loading indicator is found but the overlay container is not, id still holds the
    // container's id, and the later three ids are never checked. getResourceName makes the message
    // show that id's resource name instead of a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
