/*
 * Binds the item_case_activity_log layout, a LinearLayout root with one TextView for a log entry,
 * so callers reach the entry view through a field instead of searching by id. inflate builds the
 * tree and hands it to bind, which does the lookup and fails at once when the entry view is
 * absent.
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

public final class ItemCaseActivityLogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvActivityLogEntry;

  private ItemCaseActivityLogBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvActivityLogEntry) {
    this.rootView = rootView;
    this.tvActivityLogEntry = tvActivityLogEntry;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCaseActivityLogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCaseActivityLogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the root's layout parameters here; attaching is left to the check
    // below.
    View root = inflater.inflate(R.layout.item_case_activity_log, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCaseActivityLogBinding bind(@NonNull View rootView) {
    // A missing view breaks out to the error below, which reports the last id looked up.
    int id;
    missingId: {
      id = R.id.tv_activity_log_entry;
      TextView tvActivityLogEntry = ViewBindings.findChildViewById(rootView, id);
      if (tvActivityLogEntry == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws a ClassCastException.
      return new ItemCaseActivityLogBinding((LinearLayout) rootView, tvActivityLogEntry);
    }
    // This binding has only one lookup, so id can only hold R.id.tv_activity_log_entry here, and
    // the message always names that one resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
