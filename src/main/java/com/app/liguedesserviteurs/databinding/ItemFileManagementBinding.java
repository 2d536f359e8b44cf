/*
 * Gives typed access to the views of the item_file_management layout: its CardView root and eight
 * descendants, which are two image buttons, an image view and five text views. A caller either
 * inflates the layout through inflate, which passes the new root to bind, or hands an already
 * inflated view straight to bind. bind looks up each descendant by id and builds the instance only
 * if all eight are found. Otherwise it throws, naming the first id that is absent.
 */
package com.app.liguedesserviteurs.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.app.liguedesserviteurs.R;

public final class ItemFileManagementBinding implements ViewBinding {
  /**
   * Kept private and reached through getRoot, whose CardView return type spares callers a cast.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageButton buttonDeleteFile;

  @NonNull
  public final ImageButton buttonEditFile;

  @NonNull
  public final ImageView imageFileIcon;

  @NonNull
  public final TextView textFileCategory;

  @NonNull
  public final TextView textFileName;

  @NonNull
  public final TextView textFileSize;

  @NonNull
  public final TextView textFileUploadDate;

  @NonNull
  public final TextView textFileUploadedBy;

  private ItemFileManagementBinding(@NonNull CardView rootView,
      @NonNull ImageButton buttonDeleteFile, @NonNull ImageButton buttonEditFile,
      @NonNull ImageView imageFileIcon, @NonNull TextView textFileCategory,
      @NonNull TextView textFileName, @NonNull TextView textFileSize,
      @NonNull TextView textFileUploadDate, @NonNull TextView textFileUploadedBy) {
    this.rootView = rootView;
    this.buttonDeleteFile = buttonDeleteFile;
    this.buttonEditFile = buttonEditFile;
    this.imageFileIcon = imageFileIcon;
    this.textFileCategory = textFileCategory;
    this.textFileName = textFileName;
    this.textFileSize = textFileSize;
    this.textFileUploadDate = textFileUploadDate;
    this.textFileUploadedBy = textFileUploadedBy;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFileManagementBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, layout parameters declared on the layout's root element are not resolved
    // against any container, and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFileManagementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false so the inflater returns the layout's own root rather than the parent; the
    // parent still supplies layout parameters.
    View root = inflater.inflate(R.layout.item_file_management, parent, false);
    // With attachToParent true the parent must be non-null, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFileManagementBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    missingId: {
      // Lookups run in field order, so if both button_edit_file and text_file_size are absent, the
      // block ends at the second lookup with id equal to R.id.button_edit_file and the other six
      // lookups never run.
      id = R.id.button_delete_file;
      ImageButton buttonDeleteFile = ViewBindings.findChildViewById(rootView, id);
      if (buttonDeleteFile == null) {
        break missingId;
      }

      id = R.id.button_edit_file;
      ImageButton buttonEditFile = ViewBindings.findChildViewById(rootView, id);
      if (buttonEditFile == null) {
        break missingId;
      }

      id = R.id.image_file_icon;
      ImageView imageFileIcon = ViewBindings.findChildViewById(rootView, id);
      if (imageFileIcon == null) {
        break missingId;
      }

      id = R.id.text_file_category;
      TextView textFileCategory = ViewBindings.findChildViewById(rootView, id);
      if (textFileCategory == null) {
        break missingId;
      }

      id = R.id.text_file_name;
      TextView textFileName = ViewBindings.findChildViewById(rootView, id);
      if (textFileName == null) {
        break missingId;
      }

      id = R.id.text_file_size;
      TextView textFileSize = ViewBindings.findChildViewById(rootView, id);
      if (textFileSize == null) {
        break missingId;
      }

      id = R.id.text_file_upload_date;
      TextView textFileUploadDate = ViewBindings.findChildViewById(rootView, id);
      if (textFileUploadDate == null) {
        break missingId;
      }

      id = R.id.text_file_uploaded_by;
      TextView textFileUploadedBy = ViewBindings.findChildViewById(rootView, id);
      if (textFileUploadedBy == null) {
        break missingId;
      }

      // The bound view must be a CardView; any other root type throws ClassCastException here even
      // after every child was found.
      return new ItemFileManagementBinding((CardView) rootView, buttonDeleteFile, buttonEditFile,
          imageFileIcon, textFileCategory, textFileName, textFileSize, textFileUploadDate,
          textFileUploadedBy);
    }
    // Reached only through a break; getResourceName turns the numeric id into its full resource
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
