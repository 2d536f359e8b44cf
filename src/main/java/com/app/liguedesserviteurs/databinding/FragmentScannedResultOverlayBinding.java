/*
 * Gives typed access to the scanned result overlay. Its RelativeLayout root holds a back button
 * and that button's own RelativeLayout wrapper, a ScrollView, an ImageView and nineteen TextViews.
 * inflate creates the tree and hands it to bind, which resolves all twenty-three views by id in
 * alphabetical order of id name and builds the binding only when every one is found. The first
 * absent view ends the search with an exception that carries its resource name, so no field is
 * ever null. The class only keeps references and sets no text or image itself.
 */
package com.app.liguedesserviteurs.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.app.liguedesserviteurs.R;

/**
 * 视图绑定类，与fragment_scanned_result_overlay.xml布局文件关联
 * 提供类型安全访问视图的方式
 * Generated class using ViewBinding for fragment_scanned_result_overlay.xml
 */
public final class FragmentScannedResultOverlayBinding implements ViewBinding {
  /**
   * The root view bind received, cast to RelativeLayout; it is separate from backButtonLayout,
   * which is looked up by id like the other children.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView adresse;

  /**
   * backButton and backButtonLayout are separate required views; if either is removed from the
   * layout, bind throws even when the other remains.
   */
  @NonNull
  public final Button backButton;

  @NonNull
  public final RelativeLayout backButtonLayout;

  @NonNull
  public final TextView dateArrivee;

  @NonNull
  public final TextView ddn;

  @NonNull
  public final TextView email;

  @NonNull
  public final TextView genre;

  @NonNull
  public final TextView membreEnregistreur;

  @NonNull
  public final TextView membredepuis;

  @NonNull
  public final TextView membreprofesion;

  /**
   * metaDataTextView and metaDatabase are two distinct ids, each looked up and passed on its own.
   * Both are TextViews, so swapping them in the constructor call still compiles, but each field
   * would then point at the other view.
   */
  @NonNull
  public final TextView metaDataTextView;

  @NonNull
  public final TextView metaDatabase;

  @NonNull
  public final TextView nationalite;

  @NonNull
  public final TextView niveauetude;

  @NonNull
  public final TextView nom;

  @NonNull
  public final TextView nomAgence;

  @NonNull
  public final TextView nomcomplet;

  @NonNull
  public final TextView numerodemembre;

  @NonNull
  public final TextView postnom;

  @NonNull
  public final TextView prenom;

  @NonNull
  public final ImageView resultImageView;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final TextView tel;

  /**
   * Private and called only at the end of bind, with the twenty-three views in alphabetical id
   * order. Most are TextViews, so putting two of them in the wrong order in the call still
   * compiles but leaves those fields pointing at each other's views.
   */
  private FragmentScannedResultOverlayBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView adresse, @NonNull Button backButton,
      @NonNull RelativeLayout backButtonLayout, @NonNull TextView dateArrivee, @NonNull TextView ddn,
      @NonNull TextView email, @NonNull TextView genre, @NonNull TextView membreEnregistreur,
      @NonNull TextView membredepuis, @NonNull TextView membreprofesion,
      @NonNull TextView metaDataTextView, @NonNull TextView metaDatabase,
      @NonNull TextView nationalite, @NonNull TextView niveauetude, @NonNull TextView nom,
      @NonNull TextView nomAgence, @NonNull TextView nomcomplet, @NonNull TextView numerodemembre,
      @NonNull TextView postnom, @NonNull TextView prenom, @NonNull ImageView resultImageView,
      @NonNull ScrollView scrollView, @NonNull TextView tel) {
    this.rootView = rootView;
    this.adresse = adresse;
    this.backButton = backButton;
    this.backButtonLayout = backButtonLayout;
    this.dateArrivee = dateArrivee;
    this.ddn = ddn;
    this.email = email;
    this.genre = genre;
    this.membreEnregistreur = membreEnregistreur;
    this.membredepuis = membredepuis;
    this.membreprofesion = membreprofesion;
    this.metaDataTextView = metaDataTextView;
    this.metaDatabase = metaDatabase;
    this.nationalite = nationalite;
    this.niveauetude = niveauetude;
    this.nom = nom;
    this.nomAgence = nomAgence;
    this.nomcomplet = nomcomplet;
    this.numerodemembre = numerodemembre;
    this.postnom = postnom;
    this.prenom = prenom;
    this.resultImageView = resultImageView;
    this.scrollView = scrollView;
    this.tel = tel;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentScannedResultOverlayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true requires a non-null parent because addView is called on it; the inflater
   * itself never attaches, so bind always receives the overlay root.
   */
  @NonNull
  public static FragmentScannedResultOverlayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Supplying parent still lets the root's layout_ attributes become layout parameters suited to
    // that parent.
    View root = inflater.inflate(R.layout.fragment_scanned_result_overlay, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentScannedResultOverlayBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one falls through to the exception.
    int id;
    // When the break is taken, id is left at the failed lookup and the code after the block uses
    // it.
    missingId: {
      id = R.id.adresse;
      TextView adresse = ViewBindings.findChildViewById(rootView, id);
      if (adresse == null) {
        break missingId;
      }

      id = R.id.backButton;
      Button backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.backButtonLayout;
      RelativeLayout backButtonLayout = ViewBindings.findChildViewById(rootView, id);
      if (backButtonLayout == null) {
        break missingId;
      }

      // The id is date_arrivee while the field is dateArrivee; membre_enregistreur and nom_agence
      // split the same way.
      id = R.id.date_arrivee;
      TextView dateArrivee = ViewBindings.findChildViewById(rootView, id);
      if (dateArrivee == null) {
        break missingId;
      }

      id = R.id.ddn;
      TextView ddn = ViewBindings.findChildViewById(rootView, id);
      if (ddn == null) {
        break missingId;
      }

      id = R.id.email;
      TextView email = ViewBindings.findChildViewById(rootView, id);
      if (email == null) {
        break missingId;
      }

      id = R.id.genre;
      TextView genre = ViewBindings.findChildViewById(rootView, id);
      if (genre == null) {
        break missingId;
      }

      id = R.id.membre_enregistreur;
      TextView membreEnregistreur = ViewBindings.findChildViewById(rootView, id);
      if (membreEnregistreur == null) {
        break missingId;
      }

      id = R.id.membredepuis;
      TextView membredepuis = ViewBindings.findChildViewById(rootView, id);
      if (membredepuis == null) {
        break missingId;
      }

      id = R.id.membreprofesion;
      TextView membreprofesion = ViewBindings.findChildViewById(rootView, id);
      if (membreprofesion == null) {
        break missingId;
      }

      id = R.id.metaDataTextView;
      TextView metaDataTextView = ViewBindings.findChildViewById(rootView, id);
      if (metaDataTextView == null) {
        break missingId;
      }

      id = R.id.metaDatabase;
      TextView metaDatabase = ViewBindings.findChildViewById(rootView, id);
      if (metaDatabase == null) {
        break missingId;
      }

      id = R.id.nationalite;
      TextView nationalite = ViewBindings.findChildViewById(rootView, id);
      if (nationalite == null) {
        break missingId;
      }

      id = R.id.niveauetude;
      TextView niveauetude = ViewBindings.findChildViewById(rootView, id);
      if (niveauetude == null) {
        break missingId;
      }

      id = R.id.nom;
      TextView nom = ViewBindings.findChildViewById(rootView, id);
      if (nom == null) {
        break missingId;
      }

      id = R.id.nom_agence;
      TextView nomAgence = ViewBindings.findChildViewById(rootView, id);
      if (nomAgence == null) {
        break missingId;
      }

      id = R.id.nomcomplet;
      TextView nomcomplet = ViewBindings.findChildViewById(rootView, id);
      if (nomcomplet == null) {
        break missingId;
      }

      id = R.id.numerodemembre;
      TextView numerodemembre = ViewBindings.findChildViewById(rootView, id);
      if (numerodemembre == null) {
        break missingId;
      }

      id = R.id.postnom;
      TextView postnom = ViewBindings.findChildViewById(rootView, id);
      if (postnom == null) {
        break missingId;
      }

      id = R.id.prenom;
      TextView prenom = ViewBindings.findChildViewById(rootView, id);
      if (prenom == null) {
        break missingId;
      }

      // resultImageView and scrollView are required as well, so a layout without the image or the
      // scroll container cannot be bound.
      id = R.id.resultImageView;
      ImageView resultImageView = ViewBindings.findChildViewById(rootView, id);
      if (resultImageView == null) {
        break missingId;
      }

      id = R.id.scrollView;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      // tel is checked last because lookups follow alphabetical id order, not on-screen order; it
      // is reported only when every earlier view was found.
      id = R.id.tel;
      TextView tel = ViewBindings.findChildViewById(rootView, id);
      if (tel == null) {
        break missingId;
      }

      // rootView must be a RelativeLayout, or the cast throws ClassCastException even after every
      // id was found.
      return new FragmentScannedResultOverlayBinding((RelativeLayout) rootView, adresse, backButton,
          backButtonLayout, dateArrivee, ddn, email, genre, membreEnregistreur, membredepuis,
          membreprofesion, metaDataTextView, metaDatabase, nationalite, niveauetude, nom, nomAgence,
          nomcomplet, numerodemembre, postnom, prenom, resultImageView, scrollView, tel);
    }
    // getResourceName turns the stored id into a full name for the message; for a missing tel, the
    // name ends in :id/tel.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
