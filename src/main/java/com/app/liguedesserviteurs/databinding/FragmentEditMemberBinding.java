/*
 * Looks up the views of the R.layout.fragment_edit_member layout by id and keeps each one in a
 * typed final field, so callers can reach the text fields, buttons and image view without their
 * own lookups. Callers get an instance from either inflate overload, which inflates the layout and
 * hands the root to bind, or by calling bind directly on a view tree already inflated from that
 * layout. bind resolves every child in a fixed order and builds the object only when all of them
 * are present; otherwise it throws with the resource name of the first id it could not find. A
 * built instance only holds references to those views, and getRoot gives back the ScrollView that
 * contains them.
 */
package com.app.liguedesserviteurs.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.app.liguedesserviteurs.R;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class FragmentEditMemberBinding implements ViewBinding {
  /**
   * Kept private and typed as ScrollView; getRoot is the only way to reach it. The cast in bind is
   * what makes this type hold, so the root of the layout must stay a ScrollView.
   */
  @NonNull
  private final ScrollView rootView;

  /**
   * Two Button fields and one ImageButton follow. The binding only stores them, and any click
   * handling has to be set by whoever holds the instance.
   */
  @NonNull
  public final Button buttonCancelEditMember;

  @NonNull
  public final Button buttonSaveMember;

  @NonNull
  public final ImageButton buttonSelectImage;

  /**
   * Each of the 25 TextInputEditText fields has a TextInputLayout field with the same suffix
   * further down, for example editTextAddress and textInputLayoutAddress. The two are looked up
   * separately by their own ids, so removing either id from the layout makes bind fail.
   */
  @NonNull
  public final TextInputEditText editTextAddress;

  @NonNull
  public final TextInputEditText editTextAgent;

  @NonNull
  public final TextInputEditText editTextAutreexperience;

  @NonNull
  public final TextInputEditText editTextBirthDate;

  /**
   * editTextBirthDateRaw is a separate view with its own id, not something derived from
   * editTextBirthDate, and each needs its own entry in the layout.
   */
  @NonNull
  public final TextInputEditText editTextBirthDateRaw;

  @NonNull
  public final TextInputEditText editTextCity;

  @NonNull
  public final TextInputEditText editTextCivilite;

  @NonNull
  public final TextInputEditText editTextCountry;

  @NonNull
  public final TextInputEditText editTextDegree;

  @NonNull
  public final TextInputEditText editTextEmail;

  @NonNull
  public final TextInputEditText editTextEtatCivil;

  @NonNull
  public final TextInputEditText editTextExpiration;

  @NonNull
  public final TextInputEditText editTextGender;

  @NonNull
  public final TextInputEditText editTextJob;

  @NonNull
  public final TextInputEditText editTextMemberType;

  @NonNull
  public final TextInputEditText editTextMemberbase;

  @NonNull
  public final TextInputEditText editTextMembreDepuis;

  @NonNull
  public final TextInputEditText editTextNom;

  @NonNull
  public final TextInputEditText editTextPhone;

  @NonNull
  public final TextInputEditText editTextPostnom;

  @NonNull
  public final TextInputEditText editTextPrenom;

  @NonNull
  public final TextInputEditText editTextpaysdorigine;

  @NonNull
  public final TextInputEditText editTextprovinceactuelle;

  @NonNull
  public final TextInputEditText editTextprovincedorigine;

  @NonNull
  public final TextInputEditText editTextvilleorigine;

  /**
   * The only ImageView in the set. It is bound between the edit texts and the layouts, so a
   * missing preview image is reported before any missing TextInputLayout.
   */
  @NonNull
  public final ImageView imageViewEditPreview;

  /**
   * Holding the layout separately from its edit text gives callers access to TextInputLayout
   * methods such as setError, which the binding itself never calls.
   */
  @NonNull
  public final TextInputLayout textInputLayoutAddress;

  @NonNull
  public final TextInputLayout textInputLayoutAgent;

  @NonNull
  public final TextInputLayout textInputLayoutAutreexperience;

  @NonNull
  public final TextInputLayout textInputLayoutBirthDate;

  @NonNull
  public final TextInputLayout textInputLayoutBirthDateRaw;

  @NonNull
  public final TextInputLayout textInputLayoutCity;

  @NonNull
  public final TextInputLayout textInputLayoutCivilite;

  @NonNull
  public final TextInputLayout textInputLayoutCountry;

  @NonNull
  public final TextInputLayout textInputLayoutDegree;

  @NonNull
  public final TextInputLayout textInputLayoutEmail;

  @NonNull
  public final TextInputLayout textInputLayoutEtatCivil;

  @NonNull
  public final TextInputLayout textInputLayoutExpiration;

  @NonNull
  public final TextInputLayout textInputLayoutGender;

  @NonNull
  public final TextInputLayout textInputLayoutJob;

  @NonNull
  public final TextInputLayout textInputLayoutMemberType;

  @NonNull
  public final TextInputLayout textInputLayoutMemberbase;

  @NonNull
  public final TextInputLayout textInputLayoutMembreDepuis;

  @NonNull
  public final TextInputLayout textInputLayoutNom;

  @NonNull
  public final TextInputLayout textInputLayoutPhone;

  @NonNull
  public final TextInputLayout textInputLayoutPostnom;

  @NonNull
  public final TextInputLayout textInputLayoutPrenom;

  @NonNull
  public final TextInputLayout textInputLayoutpaysdorigine;

  @NonNull
  public final TextInputLayout textInputLayoutprovinceactuelle;

  @NonNull
  public final TextInputLayout textInputLayoutprovincedorigine;

  @NonNull
  public final TextInputLayout textInputLayoutvilleorigine;

  /**
   * Takes the root and all 54 child views in the order the fields are declared, which is also the
   * order bind passes them. It does no null checks of its own; the non-null guarantee comes from
   * bind.
   */
  private FragmentEditMemberBinding(@NonNull ScrollView rootView,
      @NonNull Button buttonCancelEditMember, @NonNull Button buttonSaveMember,
      @NonNull ImageButton buttonSelectImage, @NonNull TextInputEditText editTextAddress,
      @NonNull TextInputEditText editTextAgent, @NonNull TextInputEditText editTextAutreexperience,
      @NonNull TextInputEditText editTextBirthDate, @NonNull TextInputEditText editTextBirthDateRaw,
      @NonNull TextInputEditText editTextCity, @NonNull TextInputEditText editTextCivilite,
      @NonNull TextInputEditText editTextCountry, @NonNull TextInputEditText editTextDegree,
      @NonNull TextInputEditText editTextEmail, @NonNull TextInputEditText editTextEtatCivil,
      @NonNull TextInputEditText editTextExpiration, @NonNull TextInputEditText editTextGender,
      @NonNull TextInputEditText editTextJob, @NonNull TextInputEditText editTextMemberType,
      @NonNull TextInputEditText editTextMemberbase, @NonNull TextInputEditText editTextMembreDepuis,
      @NonNull TextInputEditText editTextNom, @NonNull TextInputEditText editTextPhone,
      @NonNull TextInputEditText editTextPostnom, @NonNull TextInputEditText editTextPrenom,
      @NonNull TextInputEditText editTextpaysdorigine,
      @NonNull TextInputEditText editTextprovinceactuelle,
      @NonNull TextInputEditText editTextprovincedorigine,
      @NonNull TextInputEditText editTextvilleorigine, @NonNull ImageView imageViewEditPreview,
      @NonNull TextInputLayout textInputLayoutAddress, @NonNull TextInputLayout textInputLayoutAgent,
      @NonNull TextInputLayout textInputLayoutAutreexperience,
      @NonNull TextInputLayout textInputLayoutBirthDate,
      @NonNull TextInputLayout textInputLayoutBirthDateRaw, @NonNull TextInputLayout textInputLayoutCity,
      @NonNull TextInputLayout textInputLayoutCivilite, @NonNull TextInputLayout textInputLayoutCountry,
      @NonNull TextInputLayout textInputLayoutDegree, @NonNull TextInputLayout textInputLayoutEmail,
      @NonNull TextInputLayout textInputLayoutEtatCivil,
      @NonNull TextInputLayout textInputLayoutExpiration, @NonNull TextInputLayout textInputLayoutGender,
      @NonNull TextInputLayout textInputLayoutJob, @NonNull TextInputLayout textInputLayoutMemberType,
      @NonNull TextInputLayout textInputLayoutMemberbase,
      @NonNull TextInputLayout textInputLayoutMembreDepuis, @NonNull TextInputLayout textInputLayoutNom,
      @NonNull TextInputLayout textInputLayoutPhone, @NonNull TextInputLayout textInputLayoutPostnom,
      @NonNull TextInputLayout textInputLayoutPrenom,
      @NonNull TextInputLayout textInputLayoutpaysdorigine,
      @NonNull TextInputLayout textInputLayoutprovinceactuelle,
      @NonNull TextInputLayout textInputLayoutprovincedorigine,
      @NonNull TextInputLayout textInputLayoutvilleorigine) {
    // Plain assignments. A parameter that is added or dropped must also be matched in the field
    // list and in the positional constructor call in bind, where two neighbouring arguments of the
    // same type could be swapped without a compile error.
    this.rootView = rootView;
    this.buttonCancelEditMember = buttonCancelEditMember;
    this.buttonSaveMember = buttonSaveMember;
    this.buttonSelectImage = buttonSelectImage;
    this.editTextAddress = editTextAddress;
    this.editTextAgent = editTextAgent;
    this.editTextAutreexperience = editTextAutreexperience;
    this.editTextBirthDate = editTextBirthDate;
    this.editTextBirthDateRaw = editTextBirthDateRaw;
    this.editTextCity = editTextCity;
    this.editTextCivilite = editTextCivilite;
    this.editTextCountry = editTextCountry;
    this.editTextDegree = editTextDegree;
    this.editTextEmail = editTextEmail;
    this.editTextEtatCivil = editTextEtatCivil;
    this.editTextExpiration = editTextExpiration;
    this.editTextGender = editTextGender;
    this.editTextJob = editTextJob;
    this.editTextMemberType = editTextMemberType;
    this.editTextMemberbase = editTextMemberbase;
    this.editTextMembreDepuis = editTextMembreDepuis;
    this.editTextNom = editTextNom;
    this.editTextPhone = editTextPhone;
    this.editTextPostnom = editTextPostnom;
    this.editTextPrenom = editTextPrenom;
    this.editTextpaysdorigine = editTextpaysdorigine;
    this.editTextprovinceactuelle = editTextprovinceactuelle;
    this.editTextprovincedorigine = editTextprovincedorigine;
    this.editTextvilleorigine = editTextvilleorigine;
    this.imageViewEditPreview = imageViewEditPreview;
    this.textInputLayoutAddress = textInputLayoutAddress;
    this.textInputLayoutAgent = textInputLayoutAgent;
    this.textInputLayoutAutreexperience = textInputLayoutAutreexperience;
    this.textInputLayoutBirthDate = textInputLayoutBirthDate;
    this.textInputLayoutBirthDateRaw = textInputLayoutBirthDateRaw;
    this.textInputLayoutCity = textInputLayoutCity;
    this.textInputLayoutCivilite = textInputLayoutCivilite;
    this.textInputLayoutCountry = textInputLayoutCountry;
    this.textInputLayoutDegree = textInputLayoutDegree;
    this.textInputLayoutEmail = textInputLayoutEmail;
    this.textInputLayoutEtatCivil = textInputLayoutEtatCivil;
    this.textInputLayoutExpiration = textInputLayoutExpiration;
    this.textInputLayoutGender = textInputLayoutGender;
    this.textInputLayoutJob = textInputLayoutJob;
    this.textInputLayoutMemberType = textInputLayoutMemberType;
    this.textInputLayoutMemberbase = textInputLayoutMemberbase;
    this.textInputLayoutMembreDepuis = textInputLayoutMembreDepuis;
    this.textInputLayoutNom = textInputLayoutNom;
    this.textInputLayoutPhone = textInputLayoutPhone;
    this.textInputLayoutPostnom = textInputLayoutPostnom;
    this.textInputLayoutPrenom = textInputLayoutPrenom;
    this.textInputLayoutpaysdorigine = textInputLayoutpaysdorigine;
    this.textInputLayoutprovinceactuelle = textInputLayoutprovinceactuelle;
    this.textInputLayoutprovincedorigine = textInputLayoutprovincedorigine;
    this.textInputLayoutvilleorigine = textInputLayoutvilleorigine;
  }

  /**
   * Narrows the View return type of ViewBinding to ScrollView, so callers can use ScrollView
   * methods without a cast.
   */
  @Override
  @NonNull
  public ScrollView getRoot() {
    // Returns the same root on every call; nothing in the binding ever replaces it.
    return rootView;
  }

  @NonNull
  public static FragmentEditMemberBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the root is created detached and its layout parameters
    // are not generated against any parent. The caller must attach it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEditMemberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when attaching is requested, so the parent is used
    // only to build layout parameters and the root view itself is returned. Passing true here
    // would return the parent instead, which bind could not cast to ScrollView.
    View root = inflater.inflate(R.layout.fragment_edit_member, parent, false);
    // When attachToParent is true, parent must be non-null because addView is called on it
    // directly. The view is added before bind runs, so if bind then throws, the view has already
    // been added to the parent.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding happens after inflation and any attach, through the same path used for an existing
    // view tree, so both overloads share one set of checks.
    return bind(root);
  }

  /**
   * Accepts any view, but requires that it be a ScrollView and that each of the 54 ids resolves to
   * a view of the declared type. Otherwise it throws NullPointerException for a missing id, or
   * ClassCastException from a type mismatch.
   */
  @NonNull
  public static FragmentEditMemberBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    // The labeled block lets each failed lookup jump straight to the error code below. The block's
    // only normal exit is the return, so reaching the code after it always means some id was not
    // found.
    missingId: {
      // id is set before each lookup rather than after, so at the moment of a break it still names
      // the view that failed. For example, if buttonCancelEditMember is found but buttonSaveMember
      // is not, id holds R.id.buttonSaveMember when control leaves the block.
      id = R.id.buttonCancelEditMember;
      // findChildViewById returns null when it finds no view with this id. Its generic result is
      // assigned straight to the declared type, so a view with the right id but a different class
      // fails with ClassCastException rather than the missing-id error.
      Button buttonCancelEditMember = ViewBindings.findChildViewById(rootView, id);
      if (buttonCancelEditMember == null) {
        break missingId;
      }

      id = R.id.buttonSaveMember;
      Button buttonSaveMember = ViewBindings.findChildViewById(rootView, id);
      if (buttonSaveMember == null) {
        break missingId;
      }

      id = R.id.buttonSelectImage;
      ImageButton buttonSelectImage = ViewBindings.findChildViewById(rootView, id);
      if (buttonSelectImage == null) {
        break missingId;
      }

      // The edit text lookups run in the order the fields are declared. When several ids are
      // absent, only the first in this order is named in the exception, here editTextAddress ahead
      // of editTextAgent.
      id = R.id.editTextAddress;
      TextInputEditText editTextAddress = ViewBindings.findChildViewById(rootView, id);
      if (editTextAddress == null) {
        break missingId;
      }

      id = R.id.editTextAgent;
      TextInputEditText editTextAgent = ViewBindings.findChildViewById(rootView, id);
      if (editTextAgent == null) {
        break missingId;
      }

      id = R.id.editTextAutreexperience;
      TextInputEditText editTextAutreexperience = ViewBindings.findChildViewById(rootView, id);
      if (editTextAutreexperience == null) {
        break missingId;
      }

      id = R.id.editTextBirthDate;
      TextInputEditText editTextBirthDate = ViewBindings.findChildViewById(rootView, id);
      if (editTextBirthDate == null) {
        break missingId;
      }

      id = R.id.editTextBirthDateRaw;
      TextInputEditText editTextBirthDateRaw = ViewBindings.findChildViewById(rootView, id);
      if (editTextBirthDateRaw == null) {
        break missingId;
      }

      id = R.id.editTextCity;
      TextInputEditText editTextCity = ViewBindings.findChildViewById(rootView, id);
      if (editTextCity == null) {
        break missingId;
      }

      id = R.id.editTextCivilite;
      TextInputEditText editTextCivilite = ViewBindings.findChildViewById(rootView, id);
      if (editTextCivilite == null) {
        break missingId;
      }

      id = R.id.editTextCountry;
      TextInputEditText editTextCountry = ViewBindings.findChildViewById(rootView, id);
      if (editTextCountry == null) {
        break missingId;
      }

      id = R.id.editTextDegree;
      TextInputEditText editTextDegree = ViewBindings.findChildViewById(rootView, id);
      if (editTextDegree == null) {
        break missingId;
      }

      id = R.id.editTextEmail;
      TextInputEditText editTextEmail = ViewBindings.findChildViewById(rootView, id);
      if (editTextEmail == null) {
        break missingId;
      }

      id = R.id.editTextEtatCivil;
      TextInputEditText editTextEtatCivil = ViewBindings.findChildViewById(rootView, id);
      if (editTextEtatCivil == null) {
        break missingId;
      }

      id = R.id.editTextExpiration;
      TextInputEditText editTextExpiration = ViewBindings.findChildViewById(rootView, id);
      if (editTextExpiration == null) {
        break missingId;
      }

      id = R.id.editTextGender;
      TextInputEditText editTextGender = ViewBindings.findChildViewById(rootView, id);
      if (editTextGender == null) {
        break missingId;
      }

      id = R.id.editTextJob;
      TextInputEditText editTextJob = ViewBindings.findChildViewById(rootView, id);
      if (editTextJob == null) {
        break missingId;
      }

      id = R.id.editTextMemberType;
      TextInputEditText editTextMemberType = ViewBindings.findChildViewById(rootView, id);
      if (editTextMemberType == null) {
        break missingId;
      }

      id = R.id.editTextMemberbase;
      TextInputEditText editTextMemberbase = ViewBindings.findChildViewById(rootView, id);
      if (editTextMemberbase == null) {
        break missingId;
      }

      id = R.id.editTextMembreDepuis;
      TextInputEditText editTextMembreDepuis = ViewBindings.findChildViewById(rootView, id);
      if (editTextMembreDepuis == null) {
        break missingId;
      }

      id = R.id.editTextNom;
      TextInputEditText editTextNom = ViewBindings.findChildViewById(rootView, id);
      if (editTextNom == null) {
        break missingId;
      }

      id = R.id.editTextPhone;
      TextInputEditText editTextPhone = ViewBindings.findChildViewById(rootView, id);
      if (editTextPhone == null) {
        break missingId;
      }

      id = R.id.editTextPostnom;
      TextInputEditText editTextPostnom = ViewBindings.findChildViewById(rootView, id);
      if (editTextPostnom == null) {
        break missingId;
      }

      id = R.id.editTextPrenom;
      TextInputEditText editTextPrenom = ViewBindings.findChildViewById(rootView, id);
      if (editTextPrenom == null) {
        break missingId;
      }

      id = R.id.editTextpaysdorigine;
      TextInputEditText editTextpaysdorigine = ViewBindings.findChildViewById(rootView, id);
      if (editTextpaysdorigine == null) {
        break missingId;
      }

      id = R.id.editTextprovinceactuelle;
      TextInputEditText editTextprovinceactuelle = ViewBindings.findChildViewById(rootView, id);
      if (editTextprovinceactuelle == null) {
        break missingId;
      }

      id = R.id.editTextprovincedorigine;
      TextInputEditText editTextprovincedorigine = ViewBindings.findChildViewById(rootView, id);
      if (editTextprovincedorigine == null) {
        break missingId;
      }

      id = R.id.editTextvilleorigine;
      TextInputEditText editTextvilleorigine = ViewBindings.findChildViewById(rootView, id);
      if (editTextvilleorigine == null) {
        break missingId;
      }

      // The image view is checked after all 25 edit texts and before the 25 layouts, matching its
      // place in the field list.
      id = R.id.imageViewEditPreview;
      ImageView imageViewEditPreview = ViewBindings.findChildViewById(rootView, id);
      if (imageViewEditPreview == null) {
        break missingId;
      }

      // From here on the TextInputLayout ids are checked in the same suffix order as the edit
      // texts. An id absent for both an edit text and its layout is therefore reported under the
      // edit text name, because that lookup breaks first.
      id = R.id.textInputLayoutAddress;
      TextInputLayout textInputLayoutAddress = ViewBindings.findChildViewById(rootView, id);
      if (textInputLayoutAddress == null) {
        break missingId;
      }

      id = R.id.textInputLayoutAgent;
      TextInputLayout textInputLayoutAgent = ViewBindings.findChildViewById(rootView, id);
      if (textInputLayoutAgent == null) {
        break missingId;
      }

      id = R.id.textInputLayoutAutreexperience;
      TextInputLayout textInputLayoutAutreexperience = ViewBindings.findChildViewById(rootView, id);
      if (textInputLayoutAutreexperience == null) {
        break missingId;
      }

      id = R.id.textInputLayoutBirthDate;
      TextInputLayout textInputLayoutBirthDate = ViewBindings.findChildViewById(rootView, id);
      if (textInputLayoutBirthDate == null) {
        break missingId;
      }

      id = R.id.textInputLayoutBirthDateRaw;
      TextInputLayout textInputLayoutBirthDateRaw = ViewBindings.findChildViewById(rootView, id);
      if (textInputLayoutBirthDateRaw == null) {
        break missingId;
      }

      id = R.id.textInputLayoutCity;
      TextInputLayout textInputLayoutCity = ViewBindings.findChildViewById(rootView, id);
      if (textInputLayoutCity == null) {
        break missingId;
      }

      id = R.id.textInputLayoutCivilite;
      TextInputLayout textInputLayoutCivilite = ViewBindings.findChildViewById(rootView, id);
      if (textInputLayoutCivilite == null) {
        break missingId;
      }

      id = R.id.textInputLayoutCountry;
      TextInputLayout textInputLayoutCountry = ViewBindings.findChildViewById(rootView, id);
      if (textInputLayoutCountry == null) {
        break missingId;
      }

      id = R.id.textInputLayoutDegree;
      TextInputLayout textInputLayoutDegree = ViewBindings.findChildViewById(rootView, id);
      if (textInputLayoutDegree == null) {
        break missingId;
      }

      id = R.id.textInputLayoutEmail;
      TextInputLayout textInputLayoutEmail = ViewBindings.findChildViewById(rootView, id);
      if (textInputLayoutEmail == null) {
        break missingId;
      }

      id = R.id.textInputLayoutEtatCivil;
      TextInputLayout textInputLayoutEtatCivil = ViewBindings.findChildViewById(rootView, id);
      if (textInputLayoutEtatCivil == null) {
        break missingId;
      }

      id = R.id.textInputLayoutExpiration;
      TextInputLayout textInputLayoutExpiration = ViewBindings.findChildViewById(rootView, id);
      if (textInputLayoutExpiration == null) {
        break missingId;
      }

      id = R.id.textInputLayoutGender;
      TextInputLayout textInputLayoutGender = ViewBindings.findChildViewById(rootView, id);
      if (textInputLayoutGender == null) {
        break missingId;
      }

      id = R.id.textInputLayoutJob;
      TextInputLayout textInputLayoutJob = ViewBindings.findChildViewById(rootView, id);
      if (textInputLayoutJob == null) {
        break missingId;
      }

      id = R.id.textInputLayoutMemberType;
      TextInputLayout textInputLayoutMemberType = ViewBindings.findChildViewById(rootView, id);
      if (textInputLayoutMemberType == null) {
        break missingId;
      }

      id = R.id.textInputLayoutMemberbase;
      TextInputLayout textInputLayoutMemberbase = ViewBindings.findChildViewById(rootView, id);
      if (textInputLayoutMemberbase == null) {
        break missingId;
      }

      id = R.id.textInputLayoutMembreDepuis;
      TextInputLayout textInputLayoutMembreDepuis = ViewBindings.findChildViewById(rootView, id);
      if (textInputLayoutMembreDepuis == null) {
        break missingId;
      }

      id = R.id.textInputLayoutNom;
      TextInputLayout textInputLayoutNom = ViewBindings.findChildViewById(rootView, id);
      if (textInputLayoutNom == null) {
        break missingId;
      }

      id = R.id.textInputLayoutPhone;
      TextInputLayout textInputLayoutPhone = ViewBindings.findChildViewById(rootView, id);
      if (textInputLayoutPhone == null) {
        break missingId;
      }

      id = R.id.textInputLayoutPostnom;
      TextInputLayout textInputLayoutPostnom = ViewBindings.findChildViewById(rootView, id);
      if (textInputLayoutPostnom == null) {
        break missingId;
      }

      id = R.id.textInputLayoutPrenom;
      TextInputLayout textInputLayoutPrenom = ViewBindings.findChildViewById(rootView, id);
      if (textInputLayoutPrenom == null) {
        break missingId;
      }

      id = R.id.textInputLayoutpaysdorigine;
      TextInputLayout textInputLayoutpaysdorigine = ViewBindings.findChildViewById(rootView, id);
      if (textInputLayoutpaysdorigine == null) {
        break missingId;
      }

      id = R.id.textInputLayoutprovinceactuelle;
      TextInputLayout textInputLayoutprovinceactuelle = ViewBindings.findChildViewById(rootView, id);
      if (textInputLayoutprovinceactuelle == null) {
        break missingId;
      }

      id = R.id.textInputLayoutprovincedorigine;
      TextInputLayout textInputLayoutprovincedorigine = ViewBindings.findChildViewById(rootView, id);
      if (textInputLayoutprovincedorigine == null) {
        break missingId;
      }

      // Last lookup. Once it passes, all 54 child views are known, and construction can fail only
      // on the root cast.
      id = R.id.textInputLayoutvilleorigine;
      TextInputLayout textInputLayoutvilleorigine = ViewBindings.findChildViewById(rootView, id);
      if (textInputLayoutvilleorigine == null) {
        break missingId;
      }

      // The cast is the only check on the root's type, so a non-ScrollView root passed to bind
      // throws ClassCastException here, after every child lookup has already succeeded.
      return new FragmentEditMemberBinding((ScrollView) rootView, buttonCancelEditMember,
          buttonSaveMember, buttonSelectImage, editTextAddress, editTextAgent,
          editTextAutreexperience, editTextBirthDate, editTextBirthDateRaw, editTextCity,
          editTextCivilite, editTextCountry, editTextDegree, editTextEmail, editTextEtatCivil,
          editTextExpiration, editTextGender, editTextJob, editTextMemberType, editTextMemberbase,
          editTextMembreDepuis, editTextNom, editTextPhone, editTextPostnom, editTextPrenom,
          editTextpaysdorigine, editTextprovinceactuelle, editTextprovincedorigine,
          editTextvilleorigine, imageViewEditPreview, textInputLayoutAddress, textInputLayoutAgent,
          textInputLayoutAutreexperience, textInputLayoutBirthDate, textInputLayoutBirthDateRaw,
          textInputLayoutCity, textInputLayoutCivilite, textInputLayoutCountry,
          textInputLayoutDegree, textInputLayoutEmail, textInputLayoutEtatCivil,
          textInputLayoutExpiration, textInputLayoutGender, textInputLayoutJob,
          textInputLayoutMemberType, textInputLayoutMemberbase, textInputLayoutMembreDepuis,
          textInputLayoutNom, textInputLayoutPhone, textInputLayoutPostnom, textInputLayoutPrenom,
          textInputLayoutpaysdorigine, textInputLayoutprovinceactuelle,
          textInputLayoutprovincedorigine, textInputLayoutvilleorigine);
    }
    // Reached only through a break. getResourceName turns the numeric id into a name of the form
    // package:type/entry, such as com.app.liguedesserviteurs:id/buttonSaveMember, so the message
    // says which view is missing instead of giving a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means bind and both inflate overloads never return null,
    // so callers need no null check on the result.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
