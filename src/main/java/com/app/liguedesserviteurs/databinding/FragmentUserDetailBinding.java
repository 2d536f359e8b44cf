/*
 * Binds the user detail layout, whose root is a ScrollView, to typed references for twenty-one
 * child views: cards, buttons, text inputs, labels, linear containers, a progress bar, an image
 * and a spinner. Both inflate overloads end in bind, and bind can also take a tree inflated
 * elsewhere. bind checks each child in a fixed order and aborts at the first one absent, with an
 * exception naming its resource id. So every view listed must exist in the layout for binding to
 * succeed, and a returned instance has no null fields.
 */
package com.app.liguedesserviteurs.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.app.liguedesserviteurs.R;

/**
 * Only bind can create instances. The fields are final, so one binding stays tied to one inflated
 * tree for its whole life.
 */
public final class FragmentUserDetailBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  /**
   * Every public field is annotated NonNull, and bind enforces this by refusing to construct the
   * binding when any lookup returns null.
   */
  @NonNull
  public final CardView adminActionsCard;

  /**
   * bottombtnSaveUser and btnSaveUser are two distinct required views, each looked up under its
   * own id. A layout missing either one fails to bind.
   */
  @NonNull
  public final Button bottombtnSaveUser;

  @NonNull
  public final Button btnDeleteUser;

  @NonNull
  public final Button btnForceLogout;

  @NonNull
  public final Button btnResetPassword;

  @NonNull
  public final Button btnSaveUser;

  @NonNull
  public final Button btnSuspendUser;

  @NonNull
  public final EditText etDisplayName;

  @NonNull
  public final EditText etEmail;

  @NonNull
  public final EditText etNewPassword;

  @NonNull
  public final EditText etUsernameNewUser;

  @NonNull
  public final TextView fragmentTitle;

  /**
   * individualCapabilitiesContainer and inheritedCapabilitiesContainer are separate LinearLayouts
   * found by separate ids. Views added to either are laid out by LinearLayout rules.
   */
  @NonNull
  public final LinearLayout individualCapabilitiesContainer;

  @NonNull
  public final LinearLayout inheritedCapabilitiesContainer;

  @NonNull
  public final ProgressBar loadingProgressBar;

  @NonNull
  public final CardView passwordResetCard;

  @NonNull
  public final ImageView profileImageView;

  @NonNull
  public final Spinner roleSpinner;

  @NonNull
  public final TextView tvUserId;

  @NonNull
  public final TextView tvUserName;

  @NonNull
  public final LinearLayout userDetailsContainer;

  /**
   * Parameters follow the alphabetical field order, which is also the order of the lookups in
   * bind. With twenty-two parameters of only a few types, a swapped pair of same-typed arguments
   * would still compile. The call in bind must therefore keep exactly this order.
   */
  private FragmentUserDetailBinding(@NonNull ScrollView rootView,
      @NonNull CardView adminActionsCard, @NonNull Button bottombtnSaveUser,
      @NonNull Button btnDeleteUser, @NonNull Button btnForceLogout,
      @NonNull Button btnResetPassword, @NonNull Button btnSaveUser, @NonNull Button btnSuspendUser,
      @NonNull EditText etDisplayName, @NonNull EditText etEmail, @NonNull EditText etNewPassword,
      @NonNull EditText etUsernameNewUser, @NonNull TextView fragmentTitle,
      @NonNull LinearLayout individualCapabilitiesContainer,
      @NonNull LinearLayout inheritedCapabilitiesContainer,
      @NonNull ProgressBar loadingProgressBar, @NonNull CardView passwordResetCard,
      @NonNull ImageView profileImageView, @NonNull Spinner roleSpinner, @NonNull TextView tvUserId,
      @NonNull TextView tvUserName, @NonNull LinearLayout userDetailsContainer) {
    this.rootView = rootView;
    this.adminActionsCard = adminActionsCard;
    this.bottombtnSaveUser = bottombtnSaveUser;
    this.btnDeleteUser = btnDeleteUser;
    this.btnForceLogout = btnForceLogout;
    this.btnResetPassword = btnResetPassword;
    this.btnSaveUser = btnSaveUser;
    this.btnSuspendUser = btnSuspendUser;
    this.etDisplayName = etDisplayName;
    this.etEmail = etEmail;
    this.etNewPassword = etNewPassword;
    this.etUsernameNewUser = etUsernameNewUser;
    this.fragmentTitle = fragmentTitle;
    this.individualCapabilitiesContainer = individualCapabilitiesContainer;
    this.inheritedCapabilitiesContainer = inheritedCapabilitiesContainer;
    this.loadingProgressBar = loadingProgressBar;
    this.passwordResetCard = passwordResetCard;
    this.profileImageView = profileImageView;
    this.roleSpinner = roleSpinner;
    this.tvUserId = tvUserId;
    this.tvUserName = tvUserName;
    this.userDetailsContainer = userDetailsContainer;
  }

  /**
   * Covariant override of ViewBinding.getRoot, typed as ScrollView.
   */
  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentUserDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentUserDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters for the root. Attaching is handled below, not by
    // the inflater.
    View root = inflater.inflate(R.layout.fragment_user_detail, parent, false);
    if (attachToParent) {
      // parent may be null only when attachToParent is false. Passing true with a null parent
      // throws a NullPointerException here, before any binding happens.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * When several views are absent, the exception names only the first in lookup order. For
   * example, it reports adminActionsCard even if roleSpinner is also missing.
   */
  @NonNull
  public static FragmentUserDetailBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block and reports the id that was not found.
    int id;
    missingId: {
      id = R.id.adminActionsCard;
      CardView adminActionsCard = ViewBindings.findChildViewById(rootView, id);
      if (adminActionsCard == null) {
        break missingId;
      }

      id = R.id.bottombtnSaveUser;
      Button bottombtnSaveUser = ViewBindings.findChildViewById(rootView, id);
      if (bottombtnSaveUser == null) {
        break missingId;
      }

      id = R.id.btnDeleteUser;
      Button btnDeleteUser = ViewBindings.findChildViewById(rootView, id);
      if (btnDeleteUser == null) {
        break missingId;
      }

      id = R.id.btnForceLogout;
      Button btnForceLogout = ViewBindings.findChildViewById(rootView, id);
      if (btnForceLogout == null) {
        break missingId;
      }

      id = R.id.btnResetPassword;
      Button btnResetPassword = ViewBindings.findChildViewById(rootView, id);
      if (btnResetPassword == null) {
        break missingId;
      }

      id = R.id.btnSaveUser;
      Button btnSaveUser = ViewBindings.findChildViewById(rootView, id);
      if (btnSaveUser == null) {
        break missingId;
      }

      id = R.id.btnSuspendUser;
      Button btnSuspendUser = ViewBindings.findChildViewById(rootView, id);
      if (btnSuspendUser == null) {
        break missingId;
      }

      id = R.id.etDisplayName;
      EditText etDisplayName = ViewBindings.findChildViewById(rootView, id);
      if (etDisplayName == null) {
        break missingId;
      }

      id = R.id.etEmail;
      EditText etEmail = ViewBindings.findChildViewById(rootView, id);
      if (etEmail == null) {
        break missingId;
      }

      id = R.id.etNewPassword;
      EditText etNewPassword = ViewBindings.findChildViewById(rootView, id);
      if (etNewPassword == null) {
        break missingId;
      }

      id = R.id.etUsernameNewUser;
      EditText etUsernameNewUser = ViewBindings.findChildViewById(rootView, id);
      if (etUsernameNewUser == null) {
        break missingId;
      }

      id = R.id.fragmentTitle;
      TextView fragmentTitle = ViewBindings.findChildViewById(rootView, id);
      if (fragmentTitle == null) {
        break missingId;
      }

      id = R.id.individualCapabilitiesContainer;
      LinearLayout individualCapabilitiesContainer = ViewBindings.findChildViewById(rootView, id);
      if (individualCapabilitiesContainer == null) {
        break missingId;
      }

      id = R.id.inheritedCapabilitiesContainer;
      LinearLayout inheritedCapabilitiesContainer = ViewBindings.findChildViewById(rootView, id);
      if (inheritedCapabilitiesContainer == null) {
        break missingId;
      }

      id = R.id.loadingProgressBar;
      ProgressBar loadingProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (loadingProgressBar == null) {
        break missingId;
      }

      id = R.id.passwordResetCard;
      CardView passwordResetCard = ViewBindings.findChildViewById(rootView, id);
      if (passwordResetCard == null) {
        break missingId;
      }

      id = R.id.profileImageView;
      ImageView profileImageView = ViewBindings.findChildViewById(rootView, id);
      if (profileImageView == null) {
        break missingId;
      }

      id = R.id.roleSpinner;
      Spinner roleSpinner = ViewBindings.findChildViewById(rootView, id);
      if (roleSpinner == null) {
        break missingId;
      }

      id = R.id.tvUserId;
      TextView tvUserId = ViewBindings.findChildViewById(rootView, id);
      if (tvUserId == null) {
        break missingId;
      }

      id = R.id.tvUserName;
      TextView tvUserName = ViewBindings.findChildViewById(rootView, id);
      if (tvUserName == null) {
        break missingId;
      }

      id = R.id.userDetailsContainer;
      LinearLayout userDetailsContainer = ViewBindings.findChildViewById(rootView, id);
      if (userDetailsContainer == null) {
        break missingId;
      }

      // Reached only after all twenty-one lookups returned non-null values. Because the root cast
      // comes last, a non-ScrollView root fails with ClassCastException only when every child
      // exists.
      return new FragmentUserDetailBinding((ScrollView) rootView, adminActionsCard,
          bottombtnSaveUser, btnDeleteUser, btnForceLogout, btnResetPassword, btnSaveUser,
          btnSuspendUser, etDisplayName, etEmail, etNewPassword, etUsernameNewUser, fragmentTitle,
          individualCapabilitiesContainer, inheritedCapabilitiesContainer, loadingProgressBar,
          passwordResetCard, profileImageView, roleSpinner, tvUserId, tvUserName,
          userDetailsContainer);
    }
    // id still holds the last value assigned before the break. For instance, the message names
    // com.app.liguedesserviteurs:id/etEmail when the first eight lookups succeed and the ninth
    // fails.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception escapes both inflate overloads unchanged, and the views found before the
    // failure are discarded.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
