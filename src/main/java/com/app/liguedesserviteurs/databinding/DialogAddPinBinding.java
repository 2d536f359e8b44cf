/*
 * Binds the add-pin dialog layout, which has a row of location and contact inputs plus a label and
 * a value text, to an object with one final field per view. inflate loads the layout and calls
 * bind. bind resolves all ten children by id before the private constructor stores them, so no
 * field is ever null. The caller shows getRoot() and reads or pre-fills the fields directly.
 */
package com.app.liguedesserviteurs.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.app.liguedesserviteurs.R;

public final class DialogAddPinBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText etAdresse;

  /**
   * Declared as a TextView, not an EditText, so callers get only TextView methods on it despite
   * its prefix.
   */
  @NonNull
  public final TextView etBaseNumeroValue;

  @NonNull
  public final EditText etCirconscription;

  @NonNull
  public final EditText etCommune;

  @NonNull
  public final EditText etNomPresident;

  @NonNull
  public final EditText etNumTelPresident;

  @NonNull
  public final EditText etPays;

  @NonNull
  public final EditText etQuartier;

  @NonNull
  public final EditText etVille;

  @NonNull
  public final TextView tvBaseNumeroLabel;

  private DialogAddPinBinding(@NonNull LinearLayout rootView, @NonNull EditText etAdresse,
      @NonNull TextView etBaseNumeroValue, @NonNull EditText etCirconscription,
      @NonNull EditText etCommune, @NonNull EditText etNomPresident,
      @NonNull EditText etNumTelPresident, @NonNull EditText etPays, @NonNull EditText etQuartier,
      @NonNull EditText etVille, @NonNull TextView tvBaseNumeroLabel) {
    this.rootView = rootView;
    this.etAdresse = etAdresse;
    this.etBaseNumeroValue = etBaseNumeroValue;
    this.etCirconscription = etCirconscription;
    this.etCommune = etCommune;
    this.etNomPresident = etNomPresident;
    this.etNumTelPresident = etNumTelPresident;
    this.etPays = etPays;
    this.etQuartier = etQuartier;
    this.etVille = etVille;
    this.tvBaseNumeroLabel = tvBaseNumeroLabel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAddPinBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent and does not attach. The dialog is expected to take the root as its content.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAddPinBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false flag makes the inflater return the layout root instead of the parent, and that
    // root is what bind searches.
    View root = inflater.inflate(R.layout.dialog_add_pin, parent, false);
    // Requires a non-null parent. Otherwise addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAddPinBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.et_adresse;
      EditText etAdresse = ViewBindings.findChildViewById(rootView, id);
      if (etAdresse == null) {
        break missingId;
      }

      // Looked up as a TextView. A view of another type under this id would throw
      // ClassCastException at the assignment rather than be reported as missing.
      id = R.id.et_base_numero_value;
      TextView etBaseNumeroValue = ViewBindings.findChildViewById(rootView, id);
      if (etBaseNumeroValue == null) {
        break missingId;
      }

      id = R.id.et_circonscription;
      EditText etCirconscription = ViewBindings.findChildViewById(rootView, id);
      if (etCirconscription == null) {
        break missingId;
      }

      id = R.id.et_commune;
      EditText etCommune = ViewBindings.findChildViewById(rootView, id);
      if (etCommune == null) {
        break missingId;
      }

      id = R.id.et_nom_president;
      EditText etNomPresident = ViewBindings.findChildViewById(rootView, id);
      if (etNomPresident == null) {
        break missingId;
      }

      id = R.id.et_num_tel_president;
      EditText etNumTelPresident = ViewBindings.findChildViewById(rootView, id);
      if (etNumTelPresident == null) {
        break missingId;
      }

      id = R.id.et_pays;
      EditText etPays = ViewBindings.findChildViewById(rootView, id);
      if (etPays == null) {
        break missingId;
      }

      id = R.id.et_quartier;
      EditText etQuartier = ViewBindings.findChildViewById(rootView, id);
      if (etQuartier == null) {
        break missingId;
      }

      id = R.id.et_ville;
      EditText etVille = ViewBindings.findChildViewById(rootView, id);
      if (etVille == null) {
        break missingId;
      }

      id = R.id.tv_base_numero_label;
      TextView tvBaseNumeroLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvBaseNumeroLabel == null) {
        break missingId;
      }

      // All ten views are present at this point. The only remaining failure is a
      // ClassCastException if the root is not a LinearLayout.
      return new DialogAddPinBinding((LinearLayout) rootView, etAdresse, etBaseNumeroValue,
          etCirconscription, etCommune, etNomPresident, etNumTelPresident, etPays, etQuartier,
          etVille, tvBaseNumeroLabel);
    }
    // The checks run in field order, so with et_pays and et_ville both absent the message names
    // et_pays, which is checked first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
