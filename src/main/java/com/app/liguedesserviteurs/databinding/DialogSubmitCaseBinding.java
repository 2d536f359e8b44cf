/*
 * Holds direct, typed references to the views of the case-submission dialog layout, so callers
 * avoid repeated id lookups. Control runs from inflate to bind to the private constructor. inflate
 * builds the view tree from R.layout.dialog_submit_case. bind looks up twenty-four child ids one
 * after another and either builds the binding or throws. getRoot hands back the ScrollView at the
 * top. Once an instance exists, every public field refers to a view found under that root, and the
 * binding never looks views up again.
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
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Implementing ViewBinding lets code that only knows the interface reach the root through getRoot.
 * The class is final and its constructor private, so instances come only from bind.
 */
public final class DialogSubmitCaseBinding implements ViewBinding {
  /**
   * Kept private and typed as ScrollView because bind casts the given root to that type, and
   * getRoot is the only way to reach it.
   */
  @NonNull
  private final ScrollView rootView;

  /**
   * The autocomplete input itself. tilBaseNumero below is looked up by its own id, and bind never
   * checks that this view sits inside that layout.
   */
  @NonNull
  public final AutoCompleteTextView actvBaseNumero;

  @NonNull
  public final Button btnCancel;

  /**
   * The five choose buttons are ImageButtons, while the five clear buttons further down are plain
   * Buttons. The binding ties none of them together by index.
   */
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
  public final TextInputEditText etDetailedDescription;

  @NonNull
  public final TextInputEditText etShortTitle;

  @NonNull
  public final TextInputEditText etSubmitterName;

  @NonNull
  public final LinearLayout layoutGeoDetails;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * Held apart from the matching input view. In the Material library the TextInputLayout owns the
   * hint and error display, while the text lives in the TextInputEditText or AutoCompleteTextView.
   */
  @NonNull
  public final TextInputLayout tilBaseNumero;

  @NonNull
  public final TextInputLayout tilDetailedDescription;

  @NonNull
  public final TextInputLayout tilShortTitle;

  @NonNull
  public final TextInputLayout tilSubmitterName;

  @NonNull
  public final TextView tvDialogTitle;

  @NonNull
  public final TextView tvGeoDisplay;

  /**
   * Private, so the only path to an instance is bind, which passes a non-null view for each
   * parameter. The argument order there must match this list: several parameters share a type, so
   * a swap would still compile.
   */
  private DialogSubmitCaseBinding(@NonNull ScrollView rootView,
      @NonNull AutoCompleteTextView actvBaseNumero, @NonNull Button btnCancel,
      @NonNull ImageButton btnChooseImage1, @NonNull ImageButton btnChooseImage2,
      @NonNull ImageButton btnChooseImage3, @NonNull ImageButton btnChooseImage4,
      @NonNull ImageButton btnChooseImage5, @NonNull Button btnClearImage1,
      @NonNull Button btnClearImage2, @NonNull Button btnClearImage3, @NonNull Button btnClearImage4,
      @NonNull Button btnClearImage5, @NonNull Button btnSubmitCase,
      @NonNull TextInputEditText etDetailedDescription, @NonNull TextInputEditText etShortTitle,
      @NonNull TextInputEditText etSubmitterName, @NonNull LinearLayout layoutGeoDetails,
      @NonNull ProgressBar progressBar, @NonNull TextInputLayout tilBaseNumero,
      @NonNull TextInputLayout tilDetailedDescription, @NonNull TextInputLayout tilShortTitle,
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
    this.etDetailedDescription = etDetailedDescription;
    this.etShortTitle = etShortTitle;
    this.etSubmitterName = etSubmitterName;
    this.layoutGeoDetails = layoutGeoDetails;
    this.progressBar = progressBar;
    this.tilBaseNumero = tilBaseNumero;
    this.tilDetailedDescription = tilDetailedDescription;
    this.tilShortTitle = tilShortTitle;
    this.tilSubmitterName = tilSubmitterName;
    this.tvDialogTitle = tvDialogTitle;
    this.tvGeoDisplay = tvGeoDisplay;
  }

  /**
   * Returns the exact root object passed to bind, not a new view, so it is the view to place in a
   * dialog or container.
   */
  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and without attaching, so the root gets no layout params from a
   * container until it is added somewhere.
   */
  @NonNull
  public static DialogSubmitCaseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSubmitCaseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root. Attaching is
    // always left false here and done by hand below.
    View root = inflater.inflate(R.layout.dialog_submit_case, parent, false);
    // A non-null parent is needed when attachToParent is true, since parent.addView is called
    // directly on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any already inflated tree whose root is a ScrollView holding all twenty-four ids. A
   * tree missing one id throws instead of returning a partial binding.
   */
  @NonNull
  public static DialogSubmitCaseBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so a missing view can be reported by name.
    int id;
    // Every failed lookup breaks out of this labeled block with id still holding that view's id.
    // The code after the block therefore runs only on failure, and the return inside runs only
    // when all lookups succeed.
    missingId: {
      // Lookups run in field order, so when several views are absent the one reported is the first
      // in this sequence. For example, a layout lacking both btn_cancel and progress_bar reports
      // btn_cancel.
      id = R.id.actv_base_numero;
      AutoCompleteTextView actvBaseNumero = ViewBindings.findChildViewById(rootView, id);
      if (actvBaseNumero == null) {
        break missingId;
      }

      id = R.id.btn_cancel;
      Button btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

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

      // The cast happens only after every child was found, so a root of another type fails here
      // with a ClassCastException rather than with the missing-view message.
      return new DialogSubmitCaseBinding((ScrollView) rootView, actvBaseNumero, btnCancel,
          btnChooseImage1, btnChooseImage2, btnChooseImage3, btnChooseImage4, btnChooseImage5,
          btnClearImage1, btnClearImage2, btnClearImage3, btnClearImage4, btnClearImage5,
          btnSubmitCase, etDetailedDescription, etShortTitle, etSubmitterName, layoutGeoDetails,
          progressBar, tilBaseNumero, tilDetailedDescription, tilShortTitle, tilSubmitterName,
          tvDialogTitle, tvGeoDisplay);
    }
    // Turns the numeric id into its full resource name of the form package:id/entry, for example
    // one ending in id/btn_cancel.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown rather than returning null, so the @NonNull contract of bind and both inflate
    // overloads holds. Callers of inflate see this same exception.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
