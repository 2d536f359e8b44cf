/*
 * Binds the settings layout, whose root is a ScrollView, to typed references for thirteen of its
 * child views. The two inflate overloads both end in bind, and bind can also take a tree that was
 * inflated elsewhere. bind looks up each child in a fixed order and stops at the first one that is
 * absent, throwing an exception that names that view's resource id. Only when every lookup
 * succeeds does it cast the root and build the instance, so a binding it returns has no null
 * fields.
 */
package com.app.liguedesserviteurs.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.app.liguedesserviteurs.R;

/**
 * Only bind creates instances, because the constructor is private. Every field is final and set
 * once, so a binding stays tied to the views of one inflated tree, and a fresh inflate gives a
 * fresh binding.
 */
public final class FragmentSettingsBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, with its concrete ScrollView type.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button btnCheckForUpdates;

  @NonNull
  public final Button btnLogout;

  @NonNull
  public final ImageView ivProfileImage;

  @NonNull
  public final Switch switchDarkMode;

  @NonNull
  public final Switch switchNotifications;

  @NonNull
  public final Switch switchRememberMe;

  @NonNull
  public final TextView tvAppVersion;

  @NonNull
  public final TextView tvEmail;

  @NonNull
  public final TextView tvFullName;

  @NonNull
  public final TextView tvUpdateInfo;

  @NonNull
  public final TextView tvUsername;

  @NonNull
  public final TextView tvUserrole;

  @NonNull
  public final LinearLayout updateLayout;

  /**
   * Stores the views that bind has already found. It does no null checks of its own and relies on
   * bind having rejected any missing view first.
   */
  private FragmentSettingsBinding(@NonNull ScrollView rootView,
      @NonNull Button btnCheckForUpdates, @NonNull Button btnLogout,
      @NonNull ImageView ivProfileImage, @NonNull Switch switchDarkMode,
      @NonNull Switch switchNotifications, @NonNull Switch switchRememberMe,
      @NonNull TextView tvAppVersion, @NonNull TextView tvEmail, @NonNull TextView tvFullName,
      @NonNull TextView tvUpdateInfo, @NonNull TextView tvUsername, @NonNull TextView tvUserrole,
      @NonNull LinearLayout updateLayout) {
    this.rootView = rootView;
    this.btnCheckForUpdates = btnCheckForUpdates;
    this.btnLogout = btnLogout;
    this.ivProfileImage = ivProfileImage;
    this.switchDarkMode = switchDarkMode;
    this.switchNotifications = switchNotifications;
    this.switchRememberMe = switchRememberMe;
    this.tvAppVersion = tvAppVersion;
    this.tvEmail = tvEmail;
    this.tvFullName = tvFullName;
    this.tvUpdateInfo = tvUpdateInfo;
    this.tvUsername = tvUsername;
    this.tvUserrole = tvUserrole;
    this.updateLayout = updateLayout;
  }

  /**
   * Narrows the return type of ViewBinding.getRoot to ScrollView, so callers can use scroll-view
   * methods without a cast.
   */
  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment, so the root gets no layout parameters from a
   * container.
   */
  @NonNull
  public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout parameters for the root.
    // attachToRoot is always false here, and attaching is done by hand below. If attachToParent is
    // true, parent must be non-null, or addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.fragment_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after the optional attach, so a missing child still throws even when the root
    // has already been added to the parent.
    return bind(root);
  }

  /**
   * The view passed in must be a ScrollView that contains every required child. Otherwise the
   * method throws instead of returning.
   */
  @NonNull
  public static FragmentSettingsBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block and reports the id that was not found.
    int id;
    missingId: {
      // id is reassigned before each lookup, so after a break it names exactly the view that
      // failed. Views later in the order are never checked.
      id = R.id.btnCheckForUpdates;
      Button btnCheckForUpdates = ViewBindings.findChildViewById(rootView, id);
      if (btnCheckForUpdates == null) {
        break missingId;
      }

      id = R.id.btnLogout;
      Button btnLogout = ViewBindings.findChildViewById(rootView, id);
      if (btnLogout == null) {
        break missingId;
      }

      id = R.id.ivProfileImage;
      ImageView ivProfileImage = ViewBindings.findChildViewById(rootView, id);
      if (ivProfileImage == null) {
        break missingId;
      }

      id = R.id.switchDarkMode;
      Switch switchDarkMode = ViewBindings.findChildViewById(rootView, id);
      if (switchDarkMode == null) {
        break missingId;
      }

      id = R.id.switchNotifications;
      Switch switchNotifications = ViewBindings.findChildViewById(rootView, id);
      if (switchNotifications == null) {
        break missingId;
      }

      id = R.id.switchRememberMe;
      Switch switchRememberMe = ViewBindings.findChildViewById(rootView, id);
      if (switchRememberMe == null) {
        break missingId;
      }

      id = R.id.tvAppVersion;
      TextView tvAppVersion = ViewBindings.findChildViewById(rootView, id);
      if (tvAppVersion == null) {
        break missingId;
      }

      id = R.id.tvEmail;
      TextView tvEmail = ViewBindings.findChildViewById(rootView, id);
      if (tvEmail == null) {
        break missingId;
      }

      id = R.id.tvFullName;
      TextView tvFullName = ViewBindings.findChildViewById(rootView, id);
      if (tvFullName == null) {
        break missingId;
      }

      id = R.id.tvUpdateInfo;
      TextView tvUpdateInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvUpdateInfo == null) {
        break missingId;
      }

      id = R.id.tvUsername;
      TextView tvUsername = ViewBindings.findChildViewById(rootView, id);
      if (tvUsername == null) {
        break missingId;
      }

      id = R.id.tvUserrole;
      TextView tvUserrole = ViewBindings.findChildViewById(rootView, id);
      if (tvUserrole == null) {
        break missingId;
      }

      id = R.id.updateLayout;
      LinearLayout updateLayout = ViewBindings.findChildViewById(rootView, id);
      if (updateLayout == null) {
        break missingId;
      }

      // The root cast comes last, after all thirteen children were found. A root of any other type
      // fails here with ClassCastException.
      return new FragmentSettingsBinding((ScrollView) rootView, btnCheckForUpdates, btnLogout,
          ivProfileImage, switchDarkMode, switchNotifications, switchRememberMe, tvAppVersion,
          tvEmail, tvFullName, tvUpdateInfo, tvUsername, tvUserrole, updateLayout);
    }
    // getResourceName gives the full package:type/entry form, for example
    // com.app.liguedesserviteurs:id/btnLogout when only the second lookup fails.
    String missingId = rootView.getResources().getResourceName(id);
    // No partial binding is created. The exception propagates unchanged through both inflate
    // overloads.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
