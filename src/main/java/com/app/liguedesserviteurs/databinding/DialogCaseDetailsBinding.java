/*
 * Wraps the dialog_case_details layout in one object whose final fields give typed, non-null
 * references to its root ScrollView and its child views, among them buttons, five image views, a
 * text input with its layout, a switch and a RecyclerView. The inflate overloads create the tree
 * and hand it to bind, and bind can also be called on a tree inflated elsewhere. bind resolves
 * each child by resource ID, calls the private constructor only after all are present, and
 * otherwise throws naming the first absent ID. Fields are assigned once, so an instance reflects
 * one view tree for its whole life.
 */
package com.app.liguedesserviteurs.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.app.liguedesserviteurs.R;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class DialogCaseDetailsBinding implements ViewBinding {
  /**
   * Kept private and reached through getRoot; typed as ScrollView because bind casts the root to
   * that class.
   */
  @NonNull
  private final ScrollView rootView;

  /**
   * Found under the ID btn_close_dialog; in this layout every ID is written in snake_case and its
   * field is the camelCase form of it.
   */
  @NonNull
  public final Button btnCloseDialog;

  @NonNull
  public final Button btnDeleteCase;

  @NonNull
  public final Button btnEditCase;

  @NonNull
  public final Button btnRejectCase;

  @NonNull
  public final Button btnResolveCase;

  @NonNull
  public final Button btnSaveNotes;

  @NonNull
  public final Button btnUpdateStatus;

  /**
   * Like every public field here, never null on a constructed binding, because bind throws instead
   * of building one with a missing view.
   */
  @NonNull
  public final TextInputEditText etCaseNote;

  @NonNull
  public final ImageView ivCaseImage1;

  @NonNull
  public final ImageView ivCaseImage2;

  @NonNull
  public final ImageView ivCaseImage3;

  @NonNull
  public final ImageView ivCaseImage4;

  @NonNull
  public final ImageView ivCaseImage5;

  @NonNull
  public final LinearLayout layoutAdminActions;

  @NonNull
  public final LinearLayout layoutBottomActions;

  @NonNull
  public final LinearLayout layoutCaseDetails;

  @NonNull
  public final LinearLayout layoutImages;

  @NonNull
  public final ProgressBar progressBarDetail;

  /**
   * bind only finds this view and checks its type; it sets nothing on it, nor on any other view.
   */
  @NonNull
  public final RecyclerView rvActivityLog;

  @NonNull
  public final SwitchMaterial switchPublicNote;

  @NonNull
  public final TextInputLayout tilNotes;

  @NonNull
  public final TextView tvBaseInfo;

  @NonNull
  public final TextView tvCreatedAt;

  @NonNull
  public final TextView tvDetailedDescription;

  @NonNull
  public final TextView tvDialogTitle;

  @NonNull
  public final TextView tvDisplayNotes;

  @NonNull
  public final TextView tvLastUpdated;

  @NonNull
  public final TextView tvNoActivityLog;

  @NonNull
  public final TextView tvShortTitle;

  @NonNull
  public final TextView tvStatus;

  @NonNull
  public final TextView tvSubmitterInfo;

  @NonNull
  public final TextView tvUpdatedAt;

  /**
   * Private, so instances come only from bind; it takes the root and the child views in the same
   * order that bind passes them and stores them without further checks.
   */
  private DialogCaseDetailsBinding(@NonNull ScrollView rootView, @NonNull Button btnCloseDialog,
      @NonNull Button btnDeleteCase, @NonNull Button btnEditCase, @NonNull Button btnRejectCase,
      @NonNull Button btnResolveCase, @NonNull Button btnSaveNotes, @NonNull Button btnUpdateStatus,
      @NonNull TextInputEditText etCaseNote, @NonNull ImageView ivCaseImage1,
      @NonNull ImageView ivCaseImage2, @NonNull ImageView ivCaseImage3,
      @NonNull ImageView ivCaseImage4, @NonNull ImageView ivCaseImage5,
      @NonNull LinearLayout layoutAdminActions, @NonNull LinearLayout layoutBottomActions,
      @NonNull LinearLayout layoutCaseDetails, @NonNull LinearLayout layoutImages,
      @NonNull ProgressBar progressBarDetail, @NonNull RecyclerView rvActivityLog,
      @NonNull SwitchMaterial switchPublicNote, @NonNull TextInputLayout tilNotes,
      @NonNull TextView tvBaseInfo, @NonNull TextView tvCreatedAt,
      @NonNull TextView tvDetailedDescription, @NonNull TextView tvDialogTitle,
      @NonNull TextView tvDisplayNotes, @NonNull TextView tvLastUpdated,
      @NonNull TextView tvNoActivityLog, @NonNull TextView tvShortTitle, @NonNull TextView tvStatus,
      @NonNull TextView tvSubmitterInfo, @NonNull TextView tvUpdatedAt) {
    this.rootView = rootView;
    this.btnCloseDialog = btnCloseDialog;
    this.btnDeleteCase = btnDeleteCase;
    this.btnEditCase = btnEditCase;
    this.btnRejectCase = btnRejectCase;
    this.btnResolveCase = btnResolveCase;
    this.btnSaveNotes = btnSaveNotes;
    this.btnUpdateStatus = btnUpdateStatus;
    this.etCaseNote = etCaseNote;
    this.ivCaseImage1 = ivCaseImage1;
    this.ivCaseImage2 = ivCaseImage2;
    this.ivCaseImage3 = ivCaseImage3;
    this.ivCaseImage4 = ivCaseImage4;
    this.ivCaseImage5 = ivCaseImage5;
    this.layoutAdminActions = layoutAdminActions;
    this.layoutBottomActions = layoutBottomActions;
    this.layoutCaseDetails = layoutCaseDetails;
    this.layoutImages = layoutImages;
    this.progressBarDetail = progressBarDetail;
    this.rvActivityLog = rvActivityLog;
    this.switchPublicNote = switchPublicNote;
    this.tilNotes = tilNotes;
    this.tvBaseInfo = tvBaseInfo;
    this.tvCreatedAt = tvCreatedAt;
    this.tvDetailedDescription = tvDetailedDescription;
    this.tvDialogTitle = tvDialogTitle;
    this.tvDisplayNotes = tvDisplayNotes;
    this.tvLastUpdated = tvLastUpdated;
    this.tvNoActivityLog = tvNoActivityLog;
    this.tvShortTitle = tvShortTitle;
    this.tvStatus = tvStatus;
    this.tvSubmitterInfo = tvSubmitterInfo;
    this.tvUpdatedAt = tvUpdatedAt;
  }

  /**
   * The ScrollView return type narrows the interface's View, so callers can use ScrollView methods
   * on the root without a cast.
   */
  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Same as calling the other overload with a null parent and attachToParent false; the caller
   * must add the returned root somewhere itself.
   */
  @NonNull
  public static DialogCaseDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCaseDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false in every case: a parent, when given, only shapes the root's layout
    // parameters, and attaching is left to the explicit addView below.
    View root = inflater.inflate(R.layout.dialog_case_details, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // Called after addView, so a missing child makes bind throw while the root stays added to the
    // parent.
    return bind(root);
  }

  /**
   * Looks up each child in declaration order and stops at the first ID that no descendant of
   * rootView carries; rootView must itself be a ScrollView, or the cast before construction throws
   * ClassCastException.
   */
  @NonNull
  public static DialogCaseDetailsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Any failed lookup breaks to the code after this labeled block with id still set to the
    // failing ID, so the error can name it; returning from inside the block is the only normal
    // exit.
    missingId: {
      id = R.id.btn_close_dialog;
      // findChildViewById yields null when no descendant has the ID; its generic result is cast to
      // Button on assignment, so a view of another class under this ID throws ClassCastException
      // rather than reaching the null check.
      Button btnCloseDialog = ViewBindings.findChildViewById(rootView, id);
      if (btnCloseDialog == null) {
        break missingId;
      }

      id = R.id.btn_delete_case;
      Button btnDeleteCase = ViewBindings.findChildViewById(rootView, id);
      if (btnDeleteCase == null) {
        break missingId;
      }

      id = R.id.btn_edit_case;
      Button btnEditCase = ViewBindings.findChildViewById(rootView, id);
      if (btnEditCase == null) {
        break missingId;
      }

      id = R.id.btn_reject_case;
      Button btnRejectCase = ViewBindings.findChildViewById(rootView, id);
      if (btnRejectCase == null) {
        break missingId;
      }

      id = R.id.btn_resolve_case;
      Button btnResolveCase = ViewBindings.findChildViewById(rootView, id);
      if (btnResolveCase == null) {
        break missingId;
      }

      id = R.id.btn_save_notes;
      Button btnSaveNotes = ViewBindings.findChildViewById(rootView, id);
      if (btnSaveNotes == null) {
        break missingId;
      }

      id = R.id.btn_update_status;
      Button btnUpdateStatus = ViewBindings.findChildViewById(rootView, id);
      if (btnUpdateStatus == null) {
        break missingId;
      }

      id = R.id.et_case_note;
      TextInputEditText etCaseNote = ViewBindings.findChildViewById(rootView, id);
      if (etCaseNote == null) {
        break missingId;
      }

      // The five image views are each required on their own: if iv_case_image_4 were absent, the
      // first three would be found and the exception would name iv_case_image_4, with
      // iv_case_image_5 never looked up.
      id = R.id.iv_case_image_1;
      ImageView ivCaseImage1 = ViewBindings.findChildViewById(rootView, id);
      if (ivCaseImage1 == null) {
        break missingId;
      }

      id = R.id.iv_case_image_2;
      ImageView ivCaseImage2 = ViewBindings.findChildViewById(rootView, id);
      if (ivCaseImage2 == null) {
        break missingId;
      }

      id = R.id.iv_case_image_3;
      ImageView ivCaseImage3 = ViewBindings.findChildViewById(rootView, id);
      if (ivCaseImage3 == null) {
        break missingId;
      }

      id = R.id.iv_case_image_4;
      ImageView ivCaseImage4 = ViewBindings.findChildViewById(rootView, id);
      if (ivCaseImage4 == null) {
        break missingId;
      }

      id = R.id.iv_case_image_5;
      ImageView ivCaseImage5 = ViewBindings.findChildViewById(rootView, id);
      if (ivCaseImage5 == null) {
        break missingId;
      }

      id = R.id.layout_admin_actions;
      LinearLayout layoutAdminActions = ViewBindings.findChildViewById(rootView, id);
      if (layoutAdminActions == null) {
        break missingId;
      }

      id = R.id.layout_bottom_actions;
      LinearLayout layoutBottomActions = ViewBindings.findChildViewById(rootView, id);
      if (layoutBottomActions == null) {
        break missingId;
      }

      id = R.id.layout_case_details;
      LinearLayout layoutCaseDetails = ViewBindings.findChildViewById(rootView, id);
      if (layoutCaseDetails == null) {
        break missingId;
      }

      id = R.id.layout_images;
      LinearLayout layoutImages = ViewBindings.findChildViewById(rootView, id);
      if (layoutImages == null) {
        break missingId;
      }

      id = R.id.progress_bar_detail;
      ProgressBar progressBarDetail = ViewBindings.findChildViewById(rootView, id);
      if (progressBarDetail == null) {
        break missingId;
      }

      // Checked like the others; a view here that is not a RecyclerView fails at the assignment
      // with ClassCastException.
      id = R.id.rv_activity_log;
      RecyclerView rvActivityLog = ViewBindings.findChildViewById(rootView, id);
      if (rvActivityLog == null) {
        break missingId;
      }

      id = R.id.switch_public_note;
      SwitchMaterial switchPublicNote = ViewBindings.findChildViewById(rootView, id);
      if (switchPublicNote == null) {
        break missingId;
      }

      id = R.id.til_notes;
      TextInputLayout tilNotes = ViewBindings.findChildViewById(rootView, id);
      if (tilNotes == null) {
        break missingId;
      }

      id = R.id.tv_base_info;
      TextView tvBaseInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvBaseInfo == null) {
        break missingId;
      }

      id = R.id.tv_created_at;
      TextView tvCreatedAt = ViewBindings.findChildViewById(rootView, id);
      if (tvCreatedAt == null) {
        break missingId;
      }

      id = R.id.tv_detailed_description;
      TextView tvDetailedDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvDetailedDescription == null) {
        break missingId;
      }

      id = R.id.tv_dialog_title;
      TextView tvDialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvDialogTitle == null) {
        break missingId;
      }

      id = R.id.tv_display_notes;
      TextView tvDisplayNotes = ViewBindings.findChildViewById(rootView, id);
      if (tvDisplayNotes == null) {
        break missingId;
      }

      id = R.id.tv_last_updated;
      TextView tvLastUpdated = ViewBindings.findChildViewById(rootView, id);
      if (tvLastUpdated == null) {
        break missingId;
      }

      id = R.id.tv_no_activity_log;
      TextView tvNoActivityLog = ViewBindings.findChildViewById(rootView, id);
      if (tvNoActivityLog == null) {
        break missingId;
      }

      id = R.id.tv_short_title;
      TextView tvShortTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvShortTitle == null) {
        break missingId;
      }

      id = R.id.tv_status;
      TextView tvStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvStatus == null) {
        break missingId;
      }

      id = R.id.tv_submitter_info;
      TextView tvSubmitterInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvSubmitterInfo == null) {
        break missingId;
      }

      // Last lookup; after this check all locals are non-null and of their declared types.
      id = R.id.tv_updated_at;
      TextView tvUpdatedAt = ViewBindings.findChildViewById(rootView, id);
      if (tvUpdatedAt == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded; the root cast comes last, so a missing child is
      // always reported before a wrong root type.
      return new DialogCaseDetailsBinding((ScrollView) rootView, btnCloseDialog, btnDeleteCase,
          btnEditCase, btnRejectCase, btnResolveCase, btnSaveNotes, btnUpdateStatus, etCaseNote,
          ivCaseImage1, ivCaseImage2, ivCaseImage3, ivCaseImage4, ivCaseImage5, layoutAdminActions,
          layoutBottomActions, layoutCaseDetails, layoutImages, progressBarDetail, rvActivityLog,
          switchPublicNote, tilNotes, tvBaseInfo, tvCreatedAt, tvDetailedDescription, tvDialogTitle,
          tvDisplayNotes, tvLastUpdated, tvNoActivityLog, tvShortTitle, tvStatus, tvSubmitterInfo,
          tvUpdatedAt);
    }
    // Example: if tv_status were the first view not found, id holds R.id.tv_status and
    // getResourceName gives a name of the form package:id/entry, so the message reads "Missing
    // required view with ID: com.app.liguedesserviteurs:id/tv_status".
    String missingId = rootView.getResources().getResourceName(id);
    // Only one ID is reported per failure, even if several views are absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
