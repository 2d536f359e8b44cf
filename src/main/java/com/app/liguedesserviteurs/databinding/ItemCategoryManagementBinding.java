/*
 * Binds item_category_management, a CardView row with an icon, a name label, and edit and delete
 * image buttons, each exposed as a final field. inflate creates the tree and hands it to bind.
 * bind resolves the four children by id and either returns a complete binding or throws, naming
 * the first missing view. Callers attach listeners and content through the fields; the binding
 * holds no other state.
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

public final class ItemCategoryManagementBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageButton buttonDeleteCategory;

  @NonNull
  public final ImageButton buttonEditCategory;

  @NonNull
  public final ImageView imageCategoryIcon;

  @NonNull
  public final TextView textCategoryName;

  private ItemCategoryManagementBinding(@NonNull CardView rootView,
      @NonNull ImageButton buttonDeleteCategory, @NonNull ImageButton buttonEditCategory,
      @NonNull ImageView imageCategoryIcon, @NonNull TextView textCategoryName) {
    this.rootView = rootView;
    this.buttonDeleteCategory = buttonDeleteCategory;
    this.buttonEditCategory = buttonEditCategory;
    this.imageCategoryIcon = imageCategoryIcon;
    this.textCategoryName = textCategoryName;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCategoryManagementBinding inflate(@NonNull LayoutInflater inflater) {
    // The overload with no parent leaves the root unattached and without container-derived layout
    // parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCategoryManagementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done separately below, so attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.item_category_management, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCategoryManagementBinding bind(@NonNull View rootView) {
    // A missing view breaks out to the error below, which reports the last id looked up.
    int id;
    missingId: {
      // Lookups run in the order delete, edit, icon, name. If the edit button and the icon were
      // both missing, the message would name button_edit_category only.
      id = R.id.button_delete_category;
      ImageButton buttonDeleteCategory = ViewBindings.findChildViewById(rootView, id);
      if (buttonDeleteCategory == null) {
        break missingId;
      }

      id = R.id.button_edit_category;
      ImageButton buttonEditCategory = ViewBindings.findChildViewById(rootView, id);
      if (buttonEditCategory == null) {
        break missingId;
      }

      id = R.id.image_category_icon;
      ImageView imageCategoryIcon = ViewBindings.findChildViewById(rootView, id);
      if (imageCategoryIcon == null) {
        break missingId;
      }

      id = R.id.text_category_name;
      TextView textCategoryName = ViewBindings.findChildViewById(rootView, id);
      if (textCategoryName == null) {
        break missingId;
      }

      // The cast requires a CardView root; another root type throws a ClassCastException even
      // though every child was found.
      return new ItemCategoryManagementBinding((CardView) rootView, buttonDeleteCategory,
          buttonEditCategory, imageCategoryIcon, textCategoryName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
