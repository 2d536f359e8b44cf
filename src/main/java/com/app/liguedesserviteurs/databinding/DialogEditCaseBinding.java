/*
 * Turns the dialog_edit_case layout into one object holding typed references to its root
 * ScrollView and 27 required child views, so callers reach them through fields instead of repeated
 * id lookups. Both inflate overloads lead to bind, which finds every view by id and hands them all
 * to the private constructor. bind can also be called directly on a root that was inflated
 * elsewhere. Construction either returns a binding in which every field is non-null or throws, and
 * no field changes afterwards.
 */
package com.app.liguedesserviteurs.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.app.liguedesserviteurs.R;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/** View binding for the `dialog_edit_case` layout. */
public final class DialogEditCaseBinding implements ViewBinding {
  /**
   * Root of the layout, returned by getRoot. bind casts the view it is given to ScrollView, so a
   * root of any other type fails with a ClassCastException before this field is set.
   */
  private final ScrollView rootView;

  @NonNull
  @Override
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Convenience form with no parent. With a null parent the inflater has no container from which
   * to build layout params for the root, and the root stays detached, so the caller attaches it.
   */
  public static DialogEditCaseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attachToRoot false even when attaching, so the parent only supplies layout
   * params, then adds the root itself when attachToParent is true. In that case parent must not be
   * null, because addView is called on it directly.
   */
  public static DialogEditCaseBinding inflate(
      @NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_edit_case, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // The root is added to parent before bind runs, so a layout missing an id throws here after
    // the root may already be in parent.
    return bind(root);
  }

  /**
   * Looks up each required view in a fixed order and returns a binding only when all 27 are found.
   * The first lookup that returns null stops the search, and the error names that view. The
   * argument must be this layout's ScrollView root, not a parent or child of it.
   */
  public static DialogEditCaseBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block and set before each search, so after a break it still
    // holds the id of the lookup that failed.
    int id;
    // Labeled block used as the single exit for every missing view: break jumps past the return to
    // the throw below.
    missingId:
    {
      id = R.id.actv_base_numero;
      // findChildViewById returns null when no view under rootView carries the id. The result is
      // assigned to the declared widget type, so a view with this id but another class fails with
      // a ClassCastException instead of returning null.
      AutoCompleteTextView actvBaseNumero = ViewBindings.findChildViewById(rootView, id);
      if (actvBaseNumero == null) {
        break missingId;
      }

      id = R.id.btn_cancel;
      Button btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      // The five choose-image buttons and the five clear-image buttons are each checked under
      // their own id and kept as numbered fields, not an array, so there is no index-based access
      // across the slots.
      id = R.id.btn_choose_image_1;
      ImageButton btnChooseImage1 = ViewBindings.findChildViewById(rootView, id);
      if (btnChooseImage1 == null) {
        break missingId;
      }

      id = R.id.btn_choose_image_2;
      ImageButton btnChooseImage2 = ViewBindings.findChildViewById(rootView, id);
      if (btnChooseImage2 == null) {
        break missingId;
      }

      id = R.id.btn_choose_image_3;
      ImageButton btnChooseImage3 = ViewBindings.findChildViewById(rootView, id);
      if (btnChooseImage3 == null) {
        break missingId;
      }

      id = R.id.btn_choose_image_4;
      ImageButton btnChooseImage4 = ViewBindings.findChildViewById(rootView, id);
      if (btnChooseImage4 == null) {
        break missingId;
      }

      id = R.id.btn_choose_image_5;
      ImageButton btnChooseImage5 = ViewBindings.findChildViewById(rootView, id);
      if (btnChooseImage5 == null) {
        break missingId;
      }

      id = R.id.btn_clear_image_1;
      Button btnClearImage1 = ViewBindings.findChildViewById(rootView, id);
      if (btnClearImage1 == null) {
        break missingId;
      }

      id = R.id.btn_clear_image_2;
      Button btnClearImage2 = ViewBindings.findChildViewById(rootView, id);
      if (btnClearImage2 == null) {
        break missingId;
      }

      id = R.id.btn_clear_image_3;
      Button btnClearImage3 = ViewBindings.findChildViewById(rootView, id);
      if (btnClearImage3 == null) {
        break missingId;
      }

      id = R.id.btn_clear_image_4;
      Button btnClearImage4 = ViewBindings.findChildViewById(rootView, id);
      if (btnClearImage4 == null) {
        break missingId;
      }

      id = R.id.btn_clear_image_5;
      Button btnClearImage5 = ViewBindings.findChildViewById(rootView, id);
      if (btnClearImage5 == null) {
        break missingId;
      }

      id = R.id.btn_submit_case;
      Button btnSubmitCase = ViewBindings.findChildViewById(rootView, id);
      if (btnSubmitCase == null) {
        break missingId;
      }

      id = R.id.et_case_note;
      TextInputEditText etCaseNote = ViewBindings.findChildViewById(rootView, id);
      if (etCaseNote == null) {
        break missingId;
      }

      id = R.id.et_detailed_description;
      TextInputEditText etDetailedDescription = ViewBindings.findChildViewById(rootView, id);
      if (etDetailedDescription == null) {
        break missingId;
      }

      id = R.id.et_short_title;
      TextInputEditText etShortTitle = ViewBindings.findChildViewById(rootView, id);
      if (etShortTitle == null) {
        break missingId;
      }

      id = R.id.et_submitter_name;
      TextInputEditText etSubmitterName = ViewBindings.findChildViewById(rootView, id);
      if (etSubmitterName == null) {
        break missingId;
      }

      // The geo views are required like every other view, so a layout without layout_geo_details
      // or tv_geo_display cannot be bound at all, even if the caller never uses them.
      id = R.id.layout_geo_details;
      LinearLayout layoutGeoDetails = ViewBindings.findChildViewById(rootView, id);
      if (layoutGeoDetails == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.switch_public_note;
      SwitchMaterial switchPublicNote = ViewBindings.findChildViewById(rootView, id);
      if (switchPublicNote == null) {
        break missingId;
      }

      id = R.id.til_base_numero;
      TextInputLayout tilBaseNumero = ViewBindings.findChildViewById(rootView, id);
      if (tilBaseNumero == null) {
        break missingId;
      }

      id = R.id.til_detailed_description;
      TextInputLayout tilDetailedDescription = ViewBindings.findChildViewById(rootView, id);
      if (tilDetailedDescription == null) {
        break missingId;
      }

      id = R.id.til_notes;
      TextInputLayout tilNotes = ViewBindings.findChildViewById(rootView, id);
      if (tilNotes == null) {
        break missingId;
      }

      id = R.id.til_short_title;
      TextInputLayout tilShortTitle = ViewBindings.findChildViewById(rootView, id);
      if (tilShortTitle == null) {
        break missingId;
      }

      id = R.id.til_submitter_name;
      TextInputLayout tilSubmitterName = ViewBindings.findChildViewById(rootView, id);
      if (tilSubmitterName == null) {
        break missingId;
      }

      id = R.id.tv_dialog_title;
      TextView tvDialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvDialogTitle == null) {
        break missingId;
      }

      id = R.id.tv_geo_display;
      TextView tvGeoDisplay = ViewBindings.findChildViewById(rootView, id);
      if (tvGeoDisplay == null) {
        break missingId;
      }

      // Reached only after all 27 lookups succeed. Arguments must stay in the constructor's
      // parameter order: several share a type, such as the seven Button and five TextInputLayout
      // parameters, so a swap would still compile.
      return new DialogEditCaseBinding((ScrollView) rootView, actvBaseNumero, btnCancel,
          btnChooseImage1, btnChooseImage2, btnChooseImage3, btnChooseImage4, btnChooseImage5,
          btnClearImage1, btnClearImage2, btnClearImage3, btnClearImage4, btnClearImage5,
          btnSubmitCase, etCaseNote, etDetailedDescription, etShortTitle, etSubmitterName,
          layoutGeoDetails, progressBar, switchPublicNote, tilBaseNumero, tilDetailedDescription,
          tilNotes, tilShortTitle, tilSubmitterName, tvDialogTitle, tvGeoDisplay);
    }
    // getResourceName turns the failing int id into its package:type/name form, for example
    // com.app.liguedesserviteurs:id/btn_cancel when the cancel button is absent.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view fails at bind time with its name, not later at first use. Callers that want
    // to recover must catch NullPointerException.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public final AutoCompleteTextView actvBaseNumero;

  @NonNull
  public final Button btnCancel;

  @NonNull
  public final ImageButton btnChooseImage1;

  @NonNull
  public final ImageButton btnChooseImage2;

  @NonNull
  public final ImageButton btnChooseImage3;

  @NonNull
  public final ImageButton btnChooseImage4;

  @NonNull
  public final ImageButton btnChooseImage5;

  @NonNull
  public final Button btnClearImage1;

  @NonNull
  public final Button btnClearImage2;

  @NonNull
  public final Button btnClearImage3;

  @NonNull
  public final Button btnClearImage4;

  @NonNull
  public final Button btnClearImage5;

  @NonNull
  public final Button btnSubmitCase;

  @NonNull
  public final TextInputEditText etCaseNote;

  @NonNull
  public final TextInputEditText etDetailedDescription;

  @NonNull
  public final TextInputEditText etShortTitle;

  @NonNull
  public final TextInputEditText etSubmitterName;

  @NonNull
  public final LinearLayout layoutGeoDetails;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final SwitchMaterial switchPublicNote;

  @NonNull
  public final TextInputLayout tilBaseNumero;

  @NonNull
  public final TextInputLayout tilDetailedDescription;

  @NonNull
  public final TextInputLayout tilNotes;

  @NonNull
  public final TextInputLayout tilShortTitle;

  @NonNull
  public final TextInputLayout tilSubmitterName;

  @NonNull
  public final TextView tvDialogTitle;

  @NonNull
  public final TextView tvGeoDisplay;

  /**
   * Private so that bind is the only way to build an instance, which keeps the all-found rule in
   * one place. The assignments below do no checks of their own.
   */
  private DialogEditCaseBinding(@NonNull ScrollView rootView,
      @NonNull AutoCompleteTextView actvBaseNumero, @NonNull Button btnCancel,
      @NonNull ImageButton btnChooseImage1, @NonNull ImageButton btnChooseImage2,
      @NonNull ImageButton btnChooseImage3, @NonNull ImageButton btnChooseImage4,
      @NonNull ImageButton btnChooseImage5, @NonNull Button btnClearImage1,
      @NonNull Button btnClearImage2, @NonNull Button btnClearImage3,
      @NonNull Button btnClearImage4, @NonNull Button btnClearImage5,
      @NonNull Button btnSubmitCase, @NonNull TextInputEditText etCaseNote,
      @NonNull TextInputEditText etDetailedDescription, @NonNull TextInputEditText etShortTitle,
      @NonNull TextInputEditText etSubmitterName, @NonNull LinearLayout layoutGeoDetails,
      @NonNull ProgressBar progressBar, @NonNull SwitchMaterial switchPublicNote,
      @NonNull TextInputLayout tilBaseNumero, @NonNull TextInputLayout tilDetailedDescription,
      @NonNull TextInputLayout tilNotes, @NonNull TextInputLayout tilShortTitle,
      @NonNull TextInputLayout tilSubmitterName, @NonNull TextView tvDialogTitle,
      @NonNull TextView tvGeoDisplay) {
    this.rootView = rootView;
    this.actvBaseNumero = actvBaseNumero;
    this.btnCancel = btnCancel;
    this.btnChooseImage1 = btnChooseImage1;
    this.btnChooseImage2 = btnChooseImage2;
    this.btnChooseImage3 = btnChooseImage3;
    this.btnChooseImage4 = btnChooseImage4;
    this.btnChooseImage5 = btnChooseImage5;
    this.btnClearImage1 = btnClearImage1;
    this.btnClearImage2 = btnClearImage2;
    this.btnClearImage3 = btnClearImage3;
    this.btnClearImage4 = btnClearImage4;
    this.btnClearImage5 = btnClearImage5;
    this.btnSubmitCase = btnSubmitCase;
    this.etCaseNote = etCaseNote;
    this.etDetailedDescription = etDetailedDescription;
    this.etShortTitle = etShortTitle;
    this.etSubmitterName = etSubmitterName;
    this.layoutGeoDetails = layoutGeoDetails;
    this.progressBar = progressBar;
    this.switchPublicNote = switchPublicNote;
    this.tilBaseNumero = tilBaseNumero;
    this.tilDetailedDescription = tilDetailedDescription;
    this.tilNotes = tilNotes;
    this.tilShortTitle = tilShortTitle;
    this.tilSubmitterName = tilSubmitterName;
    this.tvDialogTitle = tvDialogTitle;
    this.tvGeoDisplay = tvGeoDisplay;
  }

}
