/*
 * Binds item_document, a CardView describing one document with an icon, name, category, file size,
 * upload date, download status text and a download ProgressBar. Either inflate builds the tree
 * from the layout, or a caller supplies an existing tree to bind. bind resolves all seven children
 * by id before constructing anything, so a returned binding never holds a null field. Every field
 * is final, so calling bind again on the same tree creates a new instance over the same views.
 */
package com.app.liguedesserviteurs.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.app.liguedesserviteurs.R;

public final class ItemDocumentBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView imageDocumentIcon;

  @NonNull
  public final ProgressBar progressBarDownload;

  /**
   * Uses the same R.id.text_category_name constant that ItemCategoryManagementBinding looks up.
   * Each lookup is limited to the given rootView, so the two layouts do not interfere.
   */
  @NonNull
  public final TextView textCategoryName;

  @NonNull
  public final TextView textDocumentName;

  @NonNull
  public final TextView textDownloadStatus;

  @NonNull
  public final TextView textFileSize;

  @NonNull
  public final TextView textUploadDate;

  private ItemDocumentBinding(@NonNull CardView rootView, @NonNull ImageView imageDocumentIcon,
      @NonNull ProgressBar progressBarDownload, @NonNull TextView textCategoryName,
      @NonNull TextView textDocumentName, @NonNull TextView textDownloadStatus,
      @NonNull TextView textFileSize, @NonNull TextView textUploadDate) {
    this.rootView = rootView;
    this.imageDocumentIcon = imageDocumentIcon;
    this.progressBarDownload = progressBarDownload;
    this.textCategoryName = textCategoryName;
    this.textDocumentName = textDocumentName;
    this.textDownloadStatus = textDownloadStatus;
    this.textFileSize = textFileSize;
    this.textUploadDate = textUploadDate;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDocumentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDocumentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters here; attachToParent true also requires it to be
    // non-null for the add below.
    View root = inflater.inflate(R.layout.item_document, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDocumentBinding bind(@NonNull View rootView) {
    // A missing view breaks out to the error below, which reports the last id looked up.
    int id;
    missingId: {
      id = R.id.image_document_icon;
      ImageView imageDocumentIcon = ViewBindings.findChildViewById(rootView, id);
      if (imageDocumentIcon == null) {
        break missingId;
      }

      // Each lookup's result is checked against the declared type, so a view with this id that is
      // not a ProgressBar causes a ClassCastException rather than the missing-view error.
      id = R.id.progress_bar_download;
      ProgressBar progressBarDownload = ViewBindings.findChildViewById(rootView, id);
      if (progressBarDownload == null) {
        break missingId;
      }

      id = R.id.text_category_name;
      TextView textCategoryName = ViewBindings.findChildViewById(rootView, id);
      if (textCategoryName == null) {
        break missingId;
      }

      id = R.id.text_document_name;
      TextView textDocumentName = ViewBindings.findChildViewById(rootView, id);
      if (textDocumentName == null) {
        break missingId;
      }

      id = R.id.text_download_status;
      TextView textDownloadStatus = ViewBindings.findChildViewById(rootView, id);
      if (textDownloadStatus == null) {
        break missingId;
      }

      id = R.id.text_file_size;
      TextView textFileSize = ViewBindings.findChildViewById(rootView, id);
      if (textFileSize == null) {
        break missingId;
      }

      id = R.id.text_upload_date;
      TextView textUploadDate = ViewBindings.findChildViewById(rootView, id);
      if (textUploadDate == null) {
        break missingId;
      }

      // The cast requires a CardView root; another root type throws a ClassCastException after all
      // seven lookups succeed.
      return new ItemDocumentBinding((CardView) rootView, imageDocumentIcon, progressBarDownload,
          textCategoryName, textDocumentName, textDownloadStatus, textFileSize, textUploadDate);
    }
    // Only the first missing id is reported, so several absent views surface one at a time as each
    // is restored.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
