/*
 * Gathers the required views of the add/edit document dialog layout, namely a category dropdown, a
 * name field, a file-picking button with its label, a title and two action buttons, into one
 * object. inflate creates the layout and optionally adds it to a parent, then calls bind, which
 * checks every child by id in field order. The private constructor runs only when all nine are
 * present, so every public field is non-null for the object's life. Callers wire listeners and
 * read input through these fields and show getRoot().
 */
package com.app.liguedesserviteurs.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.app.liguedesserviteurs.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class DialogAddEditDocumentBinding implements ViewBinding {
  /**
   * Exposed through getRoot() with type LinearLayout, not View.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AutoCompleteTextView autoCompleteCategory;

  @NonNull
  public final MaterialButton buttonCancel;

  @NonNull
  public final MaterialButton buttonSave;

  @NonNull
  public final MaterialButton buttonSelectFile;

  @NonNull
  public final TextView dialogTitle;

  @NonNull
  public final TextInputEditText editTextDocumentName;

  @NonNull
  public final TextInputLayout textInputCategoryDropdown;

  @NonNull
  public final TextInputLayout textInputDocumentName;

  @NonNull
  public final TextView textSelectedFileName;

  private DialogAddEditDocumentBinding(@NonNull LinearLayout rootView,
      @NonNull AutoCompleteTextView autoCompleteCategory, @NonNull MaterialButton buttonCancel,
      @NonNull MaterialButton buttonSave, @NonNull MaterialButton buttonSelectFile,
      @NonNull TextView dialogTitle, @NonNull TextInputEditText editTextDocumentName,
      @NonNull TextInputLayout textInputCategoryDropdown, @NonNull TextInputLayout textInputDocumentName,
      @NonNull TextView textSelectedFileName) {
    this.rootView = rootView;
    this.autoCompleteCategory = autoCompleteCategory;
    this.buttonCancel = buttonCancel;
    this.buttonSave = buttonSave;
    this.buttonSelectFile = buttonSelectFile;
    this.dialogTitle = dialogTitle;
    this.editTextDocumentName = editTextDocumentName;
    this.textInputCategoryDropdown = textInputCategoryDropdown;
    this.textInputDocumentName = textInputDocumentName;
    this.textSelectedFileName = textSelectedFileName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAddEditDocumentBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for inflating with no parent and without attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAddEditDocumentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With false the inflater hands back the layout root itself. Any parent only shapes its layout
    // params until the explicit addView below.
    View root = inflater.inflate(R.layout.dialog_add_edit_document, parent, false);
    // This line needs a parent. attachToParent true with null throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAddEditDocumentBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // The dropdown is checked first. If it alone is missing, the error names it and no other
      // lookup runs.
      id = R.id.auto_complete_category;
      AutoCompleteTextView autoCompleteCategory = ViewBindings.findChildViewById(rootView, id);
      if (autoCompleteCategory == null) {
        break missingId;
      }

      // Ids such as button_cancel and dialog_title can also be used by other layouts. Because the
      // search is confined to rootView's descendants, the match always comes from this dialog.
      id = R.id.button_cancel;
      MaterialButton buttonCancel = ViewBindings.findChildViewById(rootView, id);
      if (buttonCancel == null) {
        break missingId;
      }

      id = R.id.button_save;
      MaterialButton buttonSave = ViewBindings.findChildViewById(rootView, id);
      if (buttonSave == null) {
        break missingId;
      }

      id = R.id.button_select_file;
      MaterialButton buttonSelectFile = ViewBindings.findChildViewById(rootView, id);
      if (buttonSelectFile == null) {
        break missingId;
      }

      id = R.id.dialog_title;
      TextView dialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (dialogTitle == null) {
        break missingId;
      }

      id = R.id.edit_text_document_name;
      TextInputEditText editTextDocumentName = ViewBindings.findChildViewById(rootView, id);
      if (editTextDocumentName == null) {
        break missingId;
      }

      id = R.id.text_input_category_dropdown;
      TextInputLayout textInputCategoryDropdown = ViewBindings.findChildViewById(rootView, id);
      if (textInputCategoryDropdown == null) {
        break missingId;
      }

      id = R.id.text_input_document_name;
      TextInputLayout textInputDocumentName = ViewBindings.findChildViewById(rootView, id);
      if (textInputDocumentName == null) {
        break missingId;
      }

      id = R.id.text_selected_file_name;
      TextView textSelectedFileName = ViewBindings.findChildViewById(rootView, id);
      if (textSelectedFileName == null) {
        break missingId;
      }

      // Reached only after all nine lookups succeed. A root that is not a LinearLayout still
      // throws ClassCastException here.
      return new DialogAddEditDocumentBinding((LinearLayout) rootView, autoCompleteCategory,
          buttonCancel, buttonSave, buttonSelectFile, dialogTitle, editTextDocumentName,
          textInputCategoryDropdown, textInputDocumentName, textSelectedFileName);
    }
    // id holds the first missing view's id. getResourceName resolves it into a readable name for
    // the NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
