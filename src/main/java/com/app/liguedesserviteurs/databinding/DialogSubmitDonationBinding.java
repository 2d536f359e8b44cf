/*
 * Gives typed access to the views of the donation-submission dialog layout
 * R.layout.dialog_submit_donation, whose root must be a ScrollView. Calls flow from either inflate
 * overload into bind, which looks up twenty-two ids in a fixed order. On success bind calls the
 * private constructor, which stores each view in a final field. A single absent id stops bind with
 * a NullPointerException naming that id, so a returned binding always has every field set.
 */
package com.app.liguedesserviteurs.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.app.liguedesserviteurs.R;
import com.google.android.material.textfield.MaterialAutoCompleteTextView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Final and built only through bind. Implementing ViewBinding exposes the root through getRoot to
 * code that knows only the interface.
 */
public final class DialogSubmitDonationBinding implements ViewBinding {
  /**
   * Private, so callers reach the root only through getRoot.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final AutoCompleteTextView actvBaseNumero;

  /**
   * Typed as MaterialAutoCompleteTextView rather than the plain AutoCompleteTextView used for
   * actvBaseNumero. Each field's type must match the view class in the layout, or the assignment
   * in bind fails with a ClassCastException.
   */
  @NonNull
  public final MaterialAutoCompleteTextView actvCurrency;

  @NonNull
  public final Button btnCancel;

  /**
   * Declared as an ImageView despite its btn prefix, so only ImageView methods are available
   * without a cast. A click listener can still be set on it, as on any view.
   */
  @NonNull
  public final ImageView btnChooseReceiptImage;

  @NonNull
  public final Button btnSubmitDonation;

  @NonNull
  public final TextInputEditText etAmount;

  @NonNull
  public final TextInputEditText etLocation;

  /**
   * Also a MaterialAutoCompleteTextView, though its et prefix matches the text-entry fields around
   * it.
   */
  @NonNull
  public final MaterialAutoCompleteTextView etPurpose;

  @NonNull
  public final TextInputEditText etRecipient;

  @NonNull
  public final ImageView ivReceiptPreview;

  @NonNull
  public final LinearLayout layoutGeoDetails;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextInputLayout tilAmount;

  @NonNull
  public final TextInputLayout tilBaseNumero;

  @NonNull
  public final TextInputLayout tilCurrency;

  @NonNull
  public final TextInputLayout tilLocation;

  @NonNull
  public final TextInputLayout tilPurpose;

  @NonNull
  public final TextInputLayout tilRecipient;

  @NonNull
  public final TextView tvConvertedAmount;

  @NonNull
  public final TextView tvDialogTitle;

  @NonNull
  public final TextView tvGeoDisplay;

  @NonNull
  public final TextView tvReceiptPreviewHint;

  /**
   * Private, and its only caller is bind. Many parameters share the TextInputLayout or TextView
   * type, so a reordered argument list would compile yet bind the wrong views.
   */
  private DialogSubmitDonationBinding(@NonNull ScrollView rootView,
      @NonNull AutoCompleteTextView actvBaseNumero,
      @NonNull MaterialAutoCompleteTextView actvCurrency, @NonNull Button btnCancel,
      @NonNull ImageView btnChooseReceiptImage, @NonNull Button btnSubmitDonation,
      @NonNull TextInputEditText etAmount, @NonNull TextInputEditText etLocation,
      @NonNull MaterialAutoCompleteTextView etPurpose, @NonNull TextInputEditText etRecipient,
      @NonNull ImageView ivReceiptPreview, @NonNull LinearLayout layoutGeoDetails,
      @NonNull ProgressBar progressBar, @NonNull TextInputLayout tilAmount,
      @NonNull TextInputLayout tilBaseNumero, @NonNull TextInputLayout tilCurrency,
      @NonNull TextInputLayout tilLocation, @NonNull TextInputLayout tilPurpose,
      @NonNull TextInputLayout tilRecipient, @NonNull TextView tvConvertedAmount,
      @NonNull TextView tvDialogTitle, @NonNull TextView tvGeoDisplay,
      @NonNull TextView tvReceiptPreviewHint) {
    this.rootView = rootView;
    this.actvBaseNumero = actvBaseNumero;
    this.actvCurrency = actvCurrency;
    this.btnCancel = btnCancel;
    this.btnChooseReceiptImage = btnChooseReceiptImage;
    this.btnSubmitDonation = btnSubmitDonation;
    this.etAmount = etAmount;
    this.etLocation = etLocation;
    this.etPurpose = etPurpose;
    this.etRecipient = etRecipient;
    this.ivReceiptPreview = ivReceiptPreview;
    this.layoutGeoDetails = layoutGeoDetails;
    this.progressBar = progressBar;
    this.tilAmount = tilAmount;
    this.tilBaseNumero = tilBaseNumero;
    this.tilCurrency = tilCurrency;
    this.tilLocation = tilLocation;
    this.tilPurpose = tilPurpose;
    this.tilRecipient = tilRecipient;
    this.tvConvertedAmount = tvConvertedAmount;
    this.tvDialogTitle = tvDialogTitle;
    this.tvGeoDisplay = tvGeoDisplay;
    this.tvReceiptPreviewHint = tvReceiptPreviewHint;
  }

  /**
   * Returns the ScrollView stored by the constructor, the same object bind received.
   */
  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Shorthand for inflating with no parent and no attachment.
   */
  @NonNull
  public static DialogSubmitDonationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSubmitDonationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is never delegated to the inflater. Passing the parent still lets the inflater
    // give the root layout params suited to that parent.
    View root = inflater.inflate(R.layout.dialog_submit_donation, parent, false);
    // A true flag with a null parent fails at parent.addView, so callers that attach must supply
    // the container.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Usable on a tree inflated elsewhere, as long as its root is a ScrollView containing all
   * twenty-two ids.
   */
  @NonNull
  public static DialogSubmitDonationBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so a missing view can be reported by name.
    int id;
    // Breaking out of this block leaves id set to the last id tried, which is the missing one.
    // Control never falls off the end of the block, because the block ends in a return.
    missingId: {
      id = R.id.actvBaseNumero;
      AutoCompleteTextView actvBaseNumero = ViewBindings.findChildViewById(rootView, id);
      if (actvBaseNumero == null) {
        break missingId;
      }

      id = R.id.actvCurrency;
      MaterialAutoCompleteTextView actvCurrency = ViewBindings.findChildViewById(rootView, id);
      if (actvCurrency == null) {
        break missingId;
      }

      id = R.id.btnCancel;
      Button btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btnChooseReceiptImage;
      ImageView btnChooseReceiptImage = ViewBindings.findChildViewById(rootView, id);
      if (btnChooseReceiptImage == null) {
        break missingId;
      }

      id = R.id.btnSubmitDonation;
      Button btnSubmitDonation = ViewBindings.findChildViewById(rootView, id);
      if (btnSubmitDonation == null) {
        break missingId;
      }

      id = R.id.etAmount;
      TextInputEditText etAmount = ViewBindings.findChildViewById(rootView, id);
      if (etAmount == null) {
        break missingId;
      }

      id = R.id.etLocation;
      TextInputEditText etLocation = ViewBindings.findChildViewById(rootView, id);
      if (etLocation == null) {
        break missingId;
      }

      id = R.id.etPurpose;
      MaterialAutoCompleteTextView etPurpose = ViewBindings.findChildViewById(rootView, id);
      if (etPurpose == null) {
        break missingId;
      }

      id = R.id.etRecipient;
      TextInputEditText etRecipient = ViewBindings.findChildViewById(rootView, id);
      if (etRecipient == null) {
        break missingId;
      }

      id = R.id.ivReceiptPreview;
      ImageView ivReceiptPreview = ViewBindings.findChildViewById(rootView, id);
      if (ivReceiptPreview == null) {
        break missingId;
      }

      // This id and R.id.tv_geo_display use snake_case, while the rest of this layout's ids are
      // camelCase. Each lookup must use the exact spelling the layout declares, or it finds
      // nothing and bind throws.
      id = R.id.layout_geo_details;
      LinearLayout layoutGeoDetails = ViewBindings.findChildViewById(rootView, id);
      if (layoutGeoDetails == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.tilAmount;
      TextInputLayout tilAmount = ViewBindings.findChildViewById(rootView, id);
      if (tilAmount == null) {
        break missingId;
      }

      id = R.id.tilBaseNumero;
      TextInputLayout tilBaseNumero = ViewBindings.findChildViewById(rootView, id);
      if (tilBaseNumero == null) {
        break missingId;
      }

      id = R.id.tilCurrency;
      TextInputLayout tilCurrency = ViewBindings.findChildViewById(rootView, id);
      if (tilCurrency == null) {
        break missingId;
      }

      id = R.id.tilLocation;
      TextInputLayout tilLocation = ViewBindings.findChildViewById(rootView, id);
      if (tilLocation == null) {
        break missingId;
      }

      id = R.id.tilPurpose;
      TextInputLayout tilPurpose = ViewBindings.findChildViewById(rootView, id);
      if (tilPurpose == null) {
        break missingId;
      }

      id = R.id.tilRecipient;
      TextInputLayout tilRecipient = ViewBindings.findChildViewById(rootView, id);
      if (tilRecipient == null) {
        break missingId;
      }

      id = R.id.tvConvertedAmount;
      TextView tvConvertedAmount = ViewBindings.findChildViewById(rootView, id);
      if (tvConvertedAmount == null) {
        break missingId;
      }

      id = R.id.tvDialogTitle;
      TextView tvDialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvDialogTitle == null) {
        break missingId;
      }

      id = R.id.tv_geo_display;
      TextView tvGeoDisplay = ViewBindings.findChildViewById(rootView, id);
      if (tvGeoDisplay == null) {
        break missingId;
      }

      id = R.id.tvReceiptPreviewHint;
      TextView tvReceiptPreviewHint = ViewBindings.findChildViewById(rootView, id);
      if (tvReceiptPreviewHint == null) {
        break missingId;
      }

      // The ScrollView cast comes last, so a layout with every id but a different root type fails
      // here with a ClassCastException instead of the missing-view error.
      return new DialogSubmitDonationBinding((ScrollView) rootView, actvBaseNumero, actvCurrency,
          btnCancel, btnChooseReceiptImage, btnSubmitDonation, etAmount, etLocation, etPurpose,
          etRecipient, ivReceiptPreview, layoutGeoDetails, progressBar, tilAmount, tilBaseNumero,
          tilCurrency, tilLocation, tilPurpose, tilRecipient, tvConvertedAmount, tvDialogTitle,
          tvGeoDisplay, tvReceiptPreviewHint);
    }
    // getResourceName gives the full package:id/entry name. For example, a missing receipt preview
    // is reported with a name ending in id/ivReceiptPreview.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown instead of returning null, which keeps the @NonNull return of bind and of both
    // inflate overloads true.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
