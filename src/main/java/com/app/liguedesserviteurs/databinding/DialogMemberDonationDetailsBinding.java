/*
 * Gives typed access to the views of the dialog_member_donation_details layout through one final
 * field per child, so callers need no repeated lookups. Both inflate overloads inflate that layout
 * and pass its root to bind. bind looks up all 36 child ids in a fixed order. It either builds an
 * instance holding every view or throws, naming the first id it could not find. Instances come
 * only from bind, so any instance a caller holds has every field set. The root must also be a
 * NestedScrollView, or the cast in bind fails.
 */
package com.app.liguedesserviteurs.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.app.liguedesserviteurs.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Holds the root plus one public final reference per child view. No reference is reassigned after
 * construction, so a binding stays tied to the one view tree it was bound from.
 */
public final class DialogMemberDonationDetailsBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, which returns it as a NestedScrollView rather than a
   * plain View.
   */
  @NonNull
  private final NestedScrollView rootView;

  /**
   * This id is the first that bind checks. If the layout lacks it, the error names this id even
   * when later ids are missing too.
   */
  @NonNull
  public final AutoCompleteTextView actvBaseNumero;

  @NonNull
  public final AutoCompleteTextView actvDonationDateDropdown;

  @NonNull
  public final TextView basenumber;

  @NonNull
  public final MaterialButton btnCancelEdit;

  @NonNull
  public final MaterialButton btnChooseReceiptImage;

  /**
   * Typed as TextView, unlike btnSaveDonation, so callers get only TextView methods on it. A click
   * listener can still be set, because setOnClickListener is defined on View.
   */
  @NonNull
  public final TextView btnDeleteDonation;

  @NonNull
  public final TextView btnEditDonation;

  @NonNull
  public final MaterialButton btnSaveDonation;

  @NonNull
  public final MaterialCardView cardSelectedDonationReport;

  @NonNull
  public final TextView donationbase;

  /**
   * Found by its own id, separately from the matching tilAmount field below. bind checks both, so
   * the layout must define both ids.
   */
  @NonNull
  public final TextInputEditText etAmount;

  @NonNull
  public final TextInputEditText etPurpose;

  @NonNull
  public final TextInputEditText etRecipient;

  @NonNull
  public final TextView givername;

  @NonNull
  public final ImageView ivDetailMemberProfileImage;

  @NonNull
  public final ImageView ivReceiptPreview;

  @NonNull
  public final ImageView ivSelectedDonationReceipt;

  @NonNull
  public final LinearLayout layoutAdminActions;

  @NonNull
  public final LinearLayout layoutEditActions;

  @NonNull
  public final LinearLayout layoutEditDonation;

  @NonNull
  public final LinearLayout layoutGeoDetails;

  @NonNull
  public final ProgressBar progressBarSelectedReport;

  /**
   * Typed as TextInputLayout, so callers reach that class's own methods here rather than on the
   * etX edit text fields.
   */
  @NonNull
  public final TextInputLayout tilAmount;

  @NonNull
  public final TextInputLayout tilBaseNumero;

  @NonNull
  public final TextInputLayout tilDonationDateDropdown;

  @NonNull
  public final TextInputLayout tilPurpose;

  @NonNull
  public final TextInputLayout tilRecipient;

  @NonNull
  public final TextView tvDetailMemberBaseCity;

  @NonNull
  public final TextView tvDetailMemberName;

  @NonNull
  public final TextView tvGeoDisplay;

  @NonNull
  public final TextView tvNoReceiptSelected;

  @NonNull
  public final TextView tvNoReportSelected;

  @NonNull
  public final TextView tvReceiptPreviewHint;

  @NonNull
  public final TextView tvSelectedDonationAmount;

  @NonNull
  public final TextView tvSelectedDonationDate;

  @NonNull
  public final TextView tvSelectedDonationRecipient;

  /**
   * Private, so bind is the only way to build an instance, and it passes views already checked
   * non-null in the same order as the fields. Adding a view means adding a field, a parameter
   * here, an assignment below and a lookup in bind, all kept in step.
   */
  private DialogMemberDonationDetailsBinding(@NonNull NestedScrollView rootView,
      @NonNull AutoCompleteTextView actvBaseNumero,
      @NonNull AutoCompleteTextView actvDonationDateDropdown, @NonNull TextView basenumber,
      @NonNull MaterialButton btnCancelEdit, @NonNull MaterialButton btnChooseReceiptImage,
      @NonNull TextView btnDeleteDonation, @NonNull TextView btnEditDonation,
      @NonNull MaterialButton btnSaveDonation,
      @NonNull MaterialCardView cardSelectedDonationReport, @NonNull TextView donationbase,
      @NonNull TextInputEditText etAmount, @NonNull TextInputEditText etPurpose,
      @NonNull TextInputEditText etRecipient, @NonNull TextView givername,
      @NonNull ImageView ivDetailMemberProfileImage, @NonNull ImageView ivReceiptPreview,
      @NonNull ImageView ivSelectedDonationReceipt, @NonNull LinearLayout layoutAdminActions,
      @NonNull LinearLayout layoutEditActions, @NonNull LinearLayout layoutEditDonation,
      @NonNull LinearLayout layoutGeoDetails, @NonNull ProgressBar progressBarSelectedReport,
      @NonNull TextInputLayout tilAmount, @NonNull TextInputLayout tilBaseNumero,
      @NonNull TextInputLayout tilDonationDateDropdown, @NonNull TextInputLayout tilPurpose,
      @NonNull TextInputLayout tilRecipient, @NonNull TextView tvDetailMemberBaseCity,
      @NonNull TextView tvDetailMemberName, @NonNull TextView tvGeoDisplay,
      @NonNull TextView tvNoReceiptSelected, @NonNull TextView tvNoReportSelected,
      @NonNull TextView tvReceiptPreviewHint, @NonNull TextView tvSelectedDonationAmount,
      @NonNull TextView tvSelectedDonationDate, @NonNull TextView tvSelectedDonationRecipient) {
    // Plain assignments with no checks: the non-null guarantee rests on bind having tested each
    // lookup first.
    this.rootView = rootView;
    this.actvBaseNumero = actvBaseNumero;
    this.actvDonationDateDropdown = actvDonationDateDropdown;
    this.basenumber = basenumber;
    this.btnCancelEdit = btnCancelEdit;
    this.btnChooseReceiptImage = btnChooseReceiptImage;
    this.btnDeleteDonation = btnDeleteDonation;
    this.btnEditDonation = btnEditDonation;
    this.btnSaveDonation = btnSaveDonation;
    this.cardSelectedDonationReport = cardSelectedDonationReport;
    this.donationbase = donationbase;
    this.etAmount = etAmount;
    this.etPurpose = etPurpose;
    this.etRecipient = etRecipient;
    this.givername = givername;
    this.ivDetailMemberProfileImage = ivDetailMemberProfileImage;
    this.ivReceiptPreview = ivReceiptPreview;
    this.ivSelectedDonationReceipt = ivSelectedDonationReceipt;
    this.layoutAdminActions = layoutAdminActions;
    this.layoutEditActions = layoutEditActions;
    this.layoutEditDonation = layoutEditDonation;
    this.layoutGeoDetails = layoutGeoDetails;
    this.progressBarSelectedReport = progressBarSelectedReport;
    this.tilAmount = tilAmount;
    this.tilBaseNumero = tilBaseNumero;
    this.tilDonationDateDropdown = tilDonationDateDropdown;
    this.tilPurpose = tilPurpose;
    this.tilRecipient = tilRecipient;
    this.tvDetailMemberBaseCity = tvDetailMemberBaseCity;
    this.tvDetailMemberName = tvDetailMemberName;
    this.tvGeoDisplay = tvGeoDisplay;
    this.tvNoReceiptSelected = tvNoReceiptSelected;
    this.tvNoReportSelected = tvNoReportSelected;
    this.tvReceiptPreviewHint = tvReceiptPreviewHint;
    this.tvSelectedDonationAmount = tvSelectedDonationAmount;
    this.tvSelectedDonationDate = tvSelectedDonationDate;
    this.tvSelectedDonationRecipient = tvSelectedDonationRecipient;
  }

  /**
   * Returns the same instance on every call. The cast in bind is what lets this narrow the return
   * type to NestedScrollView.
   */
  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  /**
   * Same as the three-argument overload with no parent and no attach. With no parent, the root's
   * layout params from the XML are not resolved against any parent type.
   */
  @NonNull
  public static DialogMemberDonationDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because it is used directly to add the
   * root.
   */
  @NonNull
  public static DialogMemberDonationDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against the parent but never attaches here, so the root gets layout params built by
    // the parent's type. An attaching inflate would return the parent rather than the layout root,
    // so attachment is left to the explicit addView below and bind receives the layout's own root.
    View root = inflater.inflate(R.layout.dialog_member_donation_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any addView, so if an id is missing, the exception is thrown with the root
    // already added to parent.
    return bind(root);
  }

  /**
   * Works on any view tree that is already inflated, not only one from inflate. Each id is
   * searched among the descendants below rootView, and the first absent id stops the search.
   */
  @NonNull
  public static DialogMemberDonationDetailsBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id still set, for the error below.
    int id;
    // The labeled block has no normal fall-through. Each lookup either continues or breaks out,
    // and the only successful exit is the return at the end of the block.
    missingId: {
      // Ids are checked in this fixed order. For example, if both etAmount and tvGeoDisplay are
      // absent, id holds R.id.etAmount at the break, so only etAmount is reported.
      id = R.id.actvBaseNumero;
      AutoCompleteTextView actvBaseNumero = ViewBindings.findChildViewById(rootView, id);
      if (actvBaseNumero == null) {
        break missingId;
      }

      id = R.id.actvDonationDateDropdown;
      AutoCompleteTextView actvDonationDateDropdown = ViewBindings.findChildViewById(rootView, id);
      if (actvDonationDateDropdown == null) {
        break missingId;
      }

      id = R.id.basenumber;
      TextView basenumber = ViewBindings.findChildViewById(rootView, id);
      if (basenumber == null) {
        break missingId;
      }

      id = R.id.btnCancelEdit;
      MaterialButton btnCancelEdit = ViewBindings.findChildViewById(rootView, id);
      if (btnCancelEdit == null) {
        break missingId;
      }

      id = R.id.btnChooseReceiptImage;
      MaterialButton btnChooseReceiptImage = ViewBindings.findChildViewById(rootView, id);
      if (btnChooseReceiptImage == null) {
        break missingId;
      }

      id = R.id.btnDeleteDonation;
      TextView btnDeleteDonation = ViewBindings.findChildViewById(rootView, id);
      if (btnDeleteDonation == null) {
        break missingId;
      }

      id = R.id.btnEditDonation;
      TextView btnEditDonation = ViewBindings.findChildViewById(rootView, id);
      if (btnEditDonation == null) {
        break missingId;
      }

      id = R.id.btnSaveDonation;
      MaterialButton btnSaveDonation = ViewBindings.findChildViewById(rootView, id);
      if (btnSaveDonation == null) {
        break missingId;
      }

      id = R.id.cardSelectedDonationReport;
      MaterialCardView cardSelectedDonationReport = ViewBindings.findChildViewById(rootView, id);
      if (cardSelectedDonationReport == null) {
        break missingId;
      }

      id = R.id.donationbase;
      TextView donationbase = ViewBindings.findChildViewById(rootView, id);
      if (donationbase == null) {
        break missingId;
      }

      id = R.id.etAmount;
      TextInputEditText etAmount = ViewBindings.findChildViewById(rootView, id);
      if (etAmount == null) {
        break missingId;
      }

      id = R.id.etPurpose;
      TextInputEditText etPurpose = ViewBindings.findChildViewById(rootView, id);
      if (etPurpose == null) {
        break missingId;
      }

      id = R.id.etRecipient;
      TextInputEditText etRecipient = ViewBindings.findChildViewById(rootView, id);
      if (etRecipient == null) {
        break missingId;
      }

      id = R.id.givername;
      TextView givername = ViewBindings.findChildViewById(rootView, id);
      if (givername == null) {
        break missingId;
      }

      id = R.id.ivDetailMemberProfileImage;
      ImageView ivDetailMemberProfileImage = ViewBindings.findChildViewById(rootView, id);
      if (ivDetailMemberProfileImage == null) {
        break missingId;
      }

      id = R.id.ivReceiptPreview;
      ImageView ivReceiptPreview = ViewBindings.findChildViewById(rootView, id);
      if (ivReceiptPreview == null) {
        break missingId;
      }

      id = R.id.ivSelectedDonationReceipt;
      ImageView ivSelectedDonationReceipt = ViewBindings.findChildViewById(rootView, id);
      if (ivSelectedDonationReceipt == null) {
        break missingId;
      }

      id = R.id.layoutAdminActions;
      LinearLayout layoutAdminActions = ViewBindings.findChildViewById(rootView, id);
      if (layoutAdminActions == null) {
        break missingId;
      }

      id = R.id.layoutEditActions;
      LinearLayout layoutEditActions = ViewBindings.findChildViewById(rootView, id);
      if (layoutEditActions == null) {
        break missingId;
      }

      id = R.id.layoutEditDonation;
      LinearLayout layoutEditDonation = ViewBindings.findChildViewById(rootView, id);
      if (layoutEditDonation == null) {
        break missingId;
      }

      id = R.id.layoutGeoDetails;
      LinearLayout layoutGeoDetails = ViewBindings.findChildViewById(rootView, id);
      if (layoutGeoDetails == null) {
        break missingId;
      }

      id = R.id.progressBarSelectedReport;
      // Looked up like every other child. bind does not change visibility, text or any other state
      // of the views it finds.
      ProgressBar progressBarSelectedReport = ViewBindings.findChildViewById(rootView, id);
      if (progressBarSelectedReport == null) {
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

      id = R.id.tilDonationDateDropdown;
      TextInputLayout tilDonationDateDropdown = ViewBindings.findChildViewById(rootView, id);
      if (tilDonationDateDropdown == null) {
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

      id = R.id.tvDetailMemberBaseCity;
      TextView tvDetailMemberBaseCity = ViewBindings.findChildViewById(rootView, id);
      if (tvDetailMemberBaseCity == null) {
        break missingId;
      }

      id = R.id.tvDetailMemberName;
      TextView tvDetailMemberName = ViewBindings.findChildViewById(rootView, id);
      if (tvDetailMemberName == null) {
        break missingId;
      }

      id = R.id.tvGeoDisplay;
      TextView tvGeoDisplay = ViewBindings.findChildViewById(rootView, id);
      if (tvGeoDisplay == null) {
        break missingId;
      }

      id = R.id.tvNoReceiptSelected;
      TextView tvNoReceiptSelected = ViewBindings.findChildViewById(rootView, id);
      if (tvNoReceiptSelected == null) {
        break missingId;
      }

      id = R.id.tvNoReportSelected;
      TextView tvNoReportSelected = ViewBindings.findChildViewById(rootView, id);
      if (tvNoReportSelected == null) {
        break missingId;
      }

      id = R.id.tvReceiptPreviewHint;
      TextView tvReceiptPreviewHint = ViewBindings.findChildViewById(rootView, id);
      if (tvReceiptPreviewHint == null) {
        break missingId;
      }

      id = R.id.tvSelectedDonationAmount;
      TextView tvSelectedDonationAmount = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectedDonationAmount == null) {
        break missingId;
      }

      id = R.id.tvSelectedDonationDate;
      TextView tvSelectedDonationDate = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectedDonationDate == null) {
        break missingId;
      }

      id = R.id.tvSelectedDonationRecipient;
      TextView tvSelectedDonationRecipient = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectedDonationRecipient == null) {
        break missingId;
      }

      // Reached only when all 36 lookups succeeded. The cast throws ClassCastException if rootView
      // is not a NestedScrollView, even though every child was already found.
      return new DialogMemberDonationDetailsBinding((NestedScrollView) rootView, actvBaseNumero,
          actvDonationDateDropdown, basenumber, btnCancelEdit, btnChooseReceiptImage,
          btnDeleteDonation, btnEditDonation, btnSaveDonation, cardSelectedDonationReport,
          donationbase, etAmount, etPurpose, etRecipient, givername, ivDetailMemberProfileImage,
          ivReceiptPreview, ivSelectedDonationReceipt, layoutAdminActions, layoutEditActions,
          layoutEditDonation, layoutGeoDetails, progressBarSelectedReport, tilAmount, tilBaseNumero,
          tilDonationDateDropdown, tilPurpose, tilRecipient, tvDetailMemberBaseCity,
          tvDetailMemberName, tvGeoDisplay, tvNoReceiptSelected, tvNoReportSelected,
          tvReceiptPreviewHint, tvSelectedDonationAmount, tvSelectedDonationDate,
          tvSelectedDonationRecipient);
    }
    // Reached only through a break. getResourceName turns the numeric id into its
    // package:type/entry name, giving a readable message.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as an unchecked NullPointerException, so callers need no try block, and a mismatch
    // between layout and binding shows up at the first bind.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
