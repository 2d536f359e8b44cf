/*
 * Holds typed references to every required view of the add/edit category dialog layout: two
 * buttons, a title, three text fields and the three layouts around them. Control runs from inflate
 * to bind to the private constructor, so an instance exists only once all nine children were
 * found. The fields are final and set once, and the caller owns the views and reads or fills them
 * directly. getRoot() gives the LinearLayout to pass as the dialog's content.
 */
package com.app.liguedesserviteurs.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public final class DialogAddEditCategoryBinding implements ViewBinding {
  /**
   * Not a public field. getRoot() exposes it with the narrower LinearLayout type.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton buttonCancel;

  @NonNull
  public final MaterialButton buttonSave;

  @NonNull
  public final TextView dialogTitle;

  @NonNull
  public final TextInputEditText editTextCategoryName;

  @NonNull
  public final TextInputEditText editTextCategoryOrder;

  @NonNull
  public final TextInputEditText editTextIconName;

  @NonNull
  public final TextInputLayout textInputCategoryName;

  @NonNull
  public final TextInputLayout textInputCategoryOrder;

  @NonNull
  public final TextInputLayout textInputIconName;

  private DialogAddEditCategoryBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton buttonCancel, @NonNull MaterialButton buttonSave,
      @NonNull TextView dialogTitle, @NonNull TextInputEditText editTextCategoryName,
      @NonNull TextInputEditText editTextCategoryOrder, @NonNull TextInputEditText editTextIconName,
      @NonNull TextInputLayout textInputCategoryName, @NonNull TextInputLayout textInputCategoryOrder,
      @NonNull TextInputLayout textInputIconName) {
    this.rootView = rootView;
    this.buttonCancel = buttonCancel;
    this.buttonSave = buttonSave;
    this.dialogTitle = dialogTitle;
    this.editTextCategoryName = editTextCategoryName;
    this.editTextCategoryOrder = editTextCategoryOrder;
    this.editTextIconName = editTextIconName;
    this.textInputCategoryName = textInputCategoryName;
    this.textInputCategoryOrder = textInputCategoryOrder;
    this.textInputIconName = textInputIconName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAddEditCategoryBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form for callers that set the view as dialog content themselves, with no parent
    // and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAddEditCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is never left to the inflater. With true it would return the parent, not the
    // dialog's root, and bind would then look in the wrong view.
    View root = inflater.inflate(R.layout.dialog_add_edit_category, parent, false);
    // Precondition: attachToParent true needs a non-null parent, or addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAddEditCategoryBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // R.id values are shared across the whole app, so button_cancel can also appear in other
      // layouts. The lookup only searches below rootView, so only this dialog's button is taken.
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

      id = R.id.dialog_title;
      TextView dialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (dialogTitle == null) {
        break missingId;
      }

      // The edit fields and their TextInputLayouts are looked up separately. Each needs its own id
      // in the layout, or the check fails on the first one without an id.
      id = R.id.edit_text_category_name;
      TextInputEditText editTextCategoryName = ViewBindings.findChildViewById(rootView, id);
      if (editTextCategoryName == null) {
        break missingId;
      }

      id = R.id.edit_text_category_order;
      TextInputEditText editTextCategoryOrder = ViewBindings.findChildViewById(rootView, id);
      if (editTextCategoryOrder == null) {
        break missingId;
      }

      id = R.id.edit_text_icon_name;
      TextInputEditText editTextIconName = ViewBindings.findChildViewById(rootView, id);
      if (editTextIconName == null) {
        break missingId;
      }

      id = R.id.text_input_category_name;
      TextInputLayout textInputCategoryName = ViewBindings.findChildViewById(rootView, id);
      if (textInputCategoryName == null) {
        break missingId;
      }

      id = R.id.text_input_category_order;
      TextInputLayout textInputCategoryOrder = ViewBindings.findChildViewById(rootView, id);
      if (textInputCategoryOrder == null) {
        break missingId;
      }

      id = R.id.text_input_icon_name;
      TextInputLayout textInputIconName = ViewBindings.findChildViewById(rootView, id);
      if (textInputIconName == null) {
        break missingId;
      }

      // If the root is not a LinearLayout, the cast throws ClassCastException after all nine
      // lookups succeeded.
      return new DialogAddEditCategoryBinding((LinearLayout) rootView, buttonCancel, buttonSave,
          dialogTitle, editTextCategoryName, editTextCategoryOrder, editTextIconName,
          textInputCategoryName, textInputCategoryOrder, textInputIconName);
    }
    // When, say, only edit_text_icon_name is absent, the five earlier lookups pass, id holds that
    // field's id, and the message gives its resource name. The later layouts are never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
