/*
 * Gives typed access to four views of the role management screen under a FrameLayout root: a
 * progress bar, a permissions container, a role spinner and a save button. inflate creates the
 * layout and passes it to bind, which looks up each view by id and either builds the binding or
 * throws for the first one that is absent. The object only holds these references; it does not
 * fill the spinner or the container, and it does not handle the button.
 */
package com.app.liguedesserviteurs.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.app.liguedesserviteurs.R;

/**
 * 视图绑定类，与fragment_role_management.xml布局文件关联
 * 提供类型安全访问视图的方式
 * Generated class using ViewBinding for fragment_role_management.xml
 */
public final class FragmentRoleManagementBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ProgressBar loadingProgressBar;

  @NonNull
  public final LinearLayout permissionsContainer;

  @NonNull
  public final Spinner roleSpinner;

  @NonNull
  public final Button saveButton;

  /**
   * Only bind calls this, after all four lookups have returned non-null views.
   */
  private FragmentRoleManagementBinding(@NonNull FrameLayout rootView,
      @NonNull ProgressBar loadingProgressBar, @NonNull LinearLayout permissionsContainer,
      @NonNull Spinner roleSpinner, @NonNull Button saveButton) {
    this.rootView = rootView;
    this.loadingProgressBar = loadingProgressBar;
    this.permissionsContainer = permissionsContainer;
    this.roleSpinner = roleSpinner;
    this.saveButton = saveButton;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRoleManagementBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRoleManagementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Here parent only supplies layout parameters; attaching happens on the next line, which needs
    // a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_role_management, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRoleManagementBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one falls through to the exception.
    int id;
    missingId: {
      // Lookups go in alphabetical order, so if both loadingProgressBar and saveButton are absent,
      // the message names loadingProgressBar.
      id = R.id.loadingProgressBar;
      ProgressBar loadingProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (loadingProgressBar == null) {
        break missingId;
      }

      id = R.id.permissionsContainer;
      LinearLayout permissionsContainer = ViewBindings.findChildViewById(rootView, id);
      if (permissionsContainer == null) {
        break missingId;
      }

      id = R.id.roleSpinner;
      Spinner roleSpinner = ViewBindings.findChildViewById(rootView, id);
      if (roleSpinner == null) {
        break missingId;
      }

      id = R.id.saveButton;
      Button saveButton = ViewBindings.findChildViewById(rootView, id);
      if (saveButton == null) {
        break missingId;
      }

      // rootView must be the FrameLayout root of this layout; any other type fails the cast with
      // ClassCastException.
      return new FragmentRoleManagementBinding((FrameLayout) rootView, loadingProgressBar,
          permissionsContainer, roleSpinner, saveButton);
    }
    // id still holds the lookup that failed, and its resource name completes the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
