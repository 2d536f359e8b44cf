/*
 * Holds typed references to the views of the entry_membres_details layout so callers can reach
 * each widget without looking it up by id. The inflate overloads load the layout and hand its root
 * to bind, which finds every required child by id, one after another, and only then builds the
 * object through the private constructor. If any child is absent, bind stops at the first gap and
 * throws a NullPointerException that names that id, so a half-filled binding is never returned.
 * All references are final and set once, so one instance always points at the same view tree for
 * as long as that tree lives.
 */
package com.app.liguedesserviteurs.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.app.liguedesserviteurs.R;

/**
 * Wraps one inflated tree: a RelativeLayout root plus 37 public child views, each matched to a
 * layout id. Instances come only from bind, either directly or through inflate.
 */
public final class EntryMembresDetailsBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot. Its type is RelativeLayout because bind casts the
   * view it was given to that class.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView address;

  @NonNull
  public final TextView agent;

  @NonNull
  public final Button backButton;

  @NonNull
  public final RelativeLayout backButtonLayout;

  @NonNull
  public final TextView birthDate;

  @NonNull
  public final ImageButton btnEmailMemberCard;

  @NonNull
  public final ImageButton btnPrintMemberCard;

  @NonNull
  public final Button cardPrinted;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final TextView country;

  @NonNull
  public final TextView degree1;

  @NonNull
  public final Button deleteButton;

  @NonNull
  public final Button editButton;

  @NonNull
  public final LinearLayout editDeleteLayout;

  @NonNull
  public final TextView email;

  @NonNull
  public final ProgressBar emailProgressBar;

  @NonNull
  public final TextView errorTextView;

  @NonNull
  public final TextView etatcivil;

  @NonNull
  public final TextView expiration;

  /**
   * This field's name is camel case, but bind finds it under the id fragment_container, so a
   * search for the field name alone will not match the layout id.
   */
  @NonNull
  public final FrameLayout fragmentContainer;

  @NonNull
  public final TextView fullName;

  @NonNull
  public final TextView gender;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final TextView itemKey;

  @NonNull
  public final TextView job;

  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final TextView membertype;

  @NonNull
  public final TextView membredepuis;

  @NonNull
  public final TextView metaDatabase;

  @NonNull
  public final TextView nom;

  @NonNull
  public final WebView pdfWebView;

  @NonNull
  public final TextView phone;

  @NonNull
  public final TextView postnom;

  @NonNull
  public final TextView prenom;

  @NonNull
  public final TextView provinceactuelle;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final TextView textCarteStatus;

  /**
   * Private, so bind is the only way to build one. The arguments are positional and of repeated
   * types, mostly TextView, so a change to the order here must be matched exactly in bind's call,
   * or fields will point at the wrong widgets without any compile error.
   */
  private EntryMembresDetailsBinding(@NonNull RelativeLayout rootView, @NonNull TextView address,
      @NonNull TextView agent, @NonNull Button backButton,
      @NonNull RelativeLayout backButtonLayout, @NonNull TextView birthDate,
      @NonNull ImageButton btnEmailMemberCard, @NonNull ImageButton btnPrintMemberCard,
      @NonNull Button cardPrinted, @NonNull LinearLayout contentLayout, @NonNull TextView country,
      @NonNull TextView degree1, @NonNull Button deleteButton, @NonNull Button editButton,
      @NonNull LinearLayout editDeleteLayout, @NonNull TextView email,
      @NonNull ProgressBar emailProgressBar, @NonNull TextView errorTextView,
      @NonNull TextView etatcivil, @NonNull TextView expiration,
      @NonNull FrameLayout fragmentContainer, @NonNull TextView fullName, @NonNull TextView gender,
      @NonNull ImageView imageView, @NonNull TextView itemKey, @NonNull TextView job,
      @NonNull LinearLayout linearLayout, @NonNull TextView membertype,
      @NonNull TextView membredepuis, @NonNull TextView metaDatabase, @NonNull TextView nom,
      @NonNull WebView pdfWebView, @NonNull TextView phone, @NonNull TextView postnom,
      @NonNull TextView prenom, @NonNull TextView provinceactuelle, @NonNull ScrollView scrollView,
      @NonNull TextView textCarteStatus) {
    this.rootView = rootView;
    this.address = address;
    this.agent = agent;
    this.backButton = backButton;
    this.backButtonLayout = backButtonLayout;
    this.birthDate = birthDate;
    this.btnEmailMemberCard = btnEmailMemberCard;
    this.btnPrintMemberCard = btnPrintMemberCard;
    this.cardPrinted = cardPrinted;
    this.contentLayout = contentLayout;
    this.country = country;
    this.degree1 = degree1;
    this.deleteButton = deleteButton;
    this.editButton = editButton;
    this.editDeleteLayout = editDeleteLayout;
    this.email = email;
    this.emailProgressBar = emailProgressBar;
    this.errorTextView = errorTextView;
    this.etatcivil = etatcivil;
    this.expiration = expiration;
    this.fragmentContainer = fragmentContainer;
    this.fullName = fullName;
    this.gender = gender;
    this.imageView = imageView;
    this.itemKey = itemKey;
    this.job = job;
    this.linearLayout = linearLayout;
    this.membertype = membertype;
    this.membredepuis = membredepuis;
    this.metaDatabase = metaDatabase;
    this.nom = nom;
    this.pdfWebView = pdfWebView;
    this.phone = phone;
    this.postnom = postnom;
    this.prenom = prenom;
    this.provinceactuelle = provinceactuelle;
    this.scrollView = scrollView;
    this.textCarteStatus = textCarteStatus;
  }

  /**
   * Returns the same root that bind received. Callers attach it to a window or container; this
   * class does not attach it itself.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and without attaching. The root's own layout parameters are therefore
   * not resolved against a container, and the caller must place getRoot() somewhere before it
   * shows.
   */
  @NonNull
  public static EntryMembresDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because addView is called on it. When it
   * is false, parent may be null, and it is then used only by the inflater.
   */
  @NonNull
  public static EntryMembresDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false for attachment even when the caller wants it, because inflate with
    // attachment returns the parent rather than the layout root. Passing parent still lets the
    // inflater build the root's layout parameters for that container.
    View root = inflater.inflate(R.layout.entry_membres_details, parent, false);
    if (attachToParent) {
      // Adds the root by hand after inflation, so root stays the layout's own top view, and bind
      // checks that view rather than the parent.
      parent.addView(root);
    }
    // Delegates the lookups to bind, so inflate and bind fail the same way on a layout that lacks
    // a required id.
    return bind(root);
  }

  /**
   * Works on any view that is already inflated, for example one from a list row or a fragment.
   * rootView must itself be a RelativeLayout, or the cast before construction throws
   * ClassCastException. The search for each id runs over the views beneath rootView.
   */
  @NonNull
  public static EntryMembresDetailsBinding bind(@NonNull View rootView) {
    // On the first missing view, breaks out with its id still in "id".
    int id;
    // The lookups run in a fixed order, so when several views are missing only the first is
    // reported. For example, if both email and phone were absent, the message would name email,
    // since email is checked before phone.
    missingId: {
      // Each id is stored in id before its lookup. That way the value left in id after a break is
      // exactly the id that failed.
      id = R.id.address;
      TextView address = ViewBindings.findChildViewById(rootView, id);
      if (address == null) {
        break missingId;
      }

      id = R.id.agent;
      TextView agent = ViewBindings.findChildViewById(rootView, id);
      if (agent == null) {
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

      id = R.id.birthDate;
      TextView birthDate = ViewBindings.findChildViewById(rootView, id);
      if (birthDate == null) {
        break missingId;
      }

      id = R.id.btnEmailMemberCard;
      ImageButton btnEmailMemberCard = ViewBindings.findChildViewById(rootView, id);
      if (btnEmailMemberCard == null) {
        break missingId;
      }

      id = R.id.btnPrintMemberCard;
      ImageButton btnPrintMemberCard = ViewBindings.findChildViewById(rootView, id);
      if (btnPrintMemberCard == null) {
        break missingId;
      }

      id = R.id.cardPrinted;
      Button cardPrinted = ViewBindings.findChildViewById(rootView, id);
      if (cardPrinted == null) {
        break missingId;
      }

      id = R.id.contentLayout;
      LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.country;
      TextView country = ViewBindings.findChildViewById(rootView, id);
      if (country == null) {
        break missingId;
      }

      id = R.id.degree1;
      TextView degree1 = ViewBindings.findChildViewById(rootView, id);
      if (degree1 == null) {
        break missingId;
      }

      id = R.id.deleteButton;
      Button deleteButton = ViewBindings.findChildViewById(rootView, id);
      if (deleteButton == null) {
        break missingId;
      }

      id = R.id.editButton;
      Button editButton = ViewBindings.findChildViewById(rootView, id);
      if (editButton == null) {
        break missingId;
      }

      id = R.id.editDeleteLayout;
      LinearLayout editDeleteLayout = ViewBindings.findChildViewById(rootView, id);
      if (editDeleteLayout == null) {
        break missingId;
      }

      id = R.id.email;
      TextView email = ViewBindings.findChildViewById(rootView, id);
      if (email == null) {
        break missingId;
      }

      id = R.id.emailProgressBar;
      ProgressBar emailProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (emailProgressBar == null) {
        break missingId;
      }

      id = R.id.errorTextView;
      TextView errorTextView = ViewBindings.findChildViewById(rootView, id);
      if (errorTextView == null) {
        break missingId;
      }

      id = R.id.etatcivil;
      TextView etatcivil = ViewBindings.findChildViewById(rootView, id);
      if (etatcivil == null) {
        break missingId;
      }

      id = R.id.expiration;
      TextView expiration = ViewBindings.findChildViewById(rootView, id);
      if (expiration == null) {
        break missingId;
      }

      // The only lookup whose id uses an underscore. Renaming it in the layout means changing both
      // this line and the field name used elsewhere.
      id = R.id.fragment_container;
      FrameLayout fragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      id = R.id.fullName;
      TextView fullName = ViewBindings.findChildViewById(rootView, id);
      if (fullName == null) {
        break missingId;
      }

      id = R.id.gender;
      TextView gender = ViewBindings.findChildViewById(rootView, id);
      if (gender == null) {
        break missingId;
      }

      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.itemKey;
      TextView itemKey = ViewBindings.findChildViewById(rootView, id);
      if (itemKey == null) {
        break missingId;
      }

      id = R.id.job;
      TextView job = ViewBindings.findChildViewById(rootView, id);
      if (job == null) {
        break missingId;
      }

      id = R.id.linearLayout;
      LinearLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout == null) {
        break missingId;
      }

      id = R.id.membertype;
      TextView membertype = ViewBindings.findChildViewById(rootView, id);
      if (membertype == null) {
        break missingId;
      }

      id = R.id.membredepuis;
      TextView membredepuis = ViewBindings.findChildViewById(rootView, id);
      if (membredepuis == null) {
        break missingId;
      }

      id = R.id.metaDatabase;
      TextView metaDatabase = ViewBindings.findChildViewById(rootView, id);
      if (metaDatabase == null) {
        break missingId;
      }

      id = R.id.nom;
      TextView nom = ViewBindings.findChildViewById(rootView, id);
      if (nom == null) {
        break missingId;
      }

      // A WebView is found like any other child here. Its setup and content are left to whichever
      // caller uses the binding.
      id = R.id.pdfWebView;
      WebView pdfWebView = ViewBindings.findChildViewById(rootView, id);
      if (pdfWebView == null) {
        break missingId;
      }

      id = R.id.phone;
      TextView phone = ViewBindings.findChildViewById(rootView, id);
      if (phone == null) {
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

      id = R.id.provinceactuelle;
      TextView provinceactuelle = ViewBindings.findChildViewById(rootView, id);
      if (provinceactuelle == null) {
        break missingId;
      }

      id = R.id.scrollView;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.textCarteStatus;
      TextView textCarteStatus = ViewBindings.findChildViewById(rootView, id);
      if (textCarteStatus == null) {
        break missingId;
      }

      // Reached only when all 37 lookups succeeded. The cast of rootView happens here, after the
      // search, so a tree that has the wrong root type but all its children fails with
      // ClassCastException and not with the missing-view message.
      return new EntryMembresDetailsBinding((RelativeLayout) rootView, address, agent, backButton,
          backButtonLayout, birthDate, btnEmailMemberCard, btnPrintMemberCard, cardPrinted,
          contentLayout, country, degree1, deleteButton, editButton, editDeleteLayout, email,
          emailProgressBar, errorTextView, etatcivil, expiration, fragmentContainer, fullName,
          gender, imageView, itemKey, job, linearLayout, membertype, membredepuis, metaDatabase,
          nom, pdfWebView, phone, postnom, prenom, provinceactuelle, scrollView, textCarteStatus);
    }
    // Only runs after a break out of the labelled block. getResourceName turns the numeric id back
    // into its full resource name, of the form package:id/name, so the message shows a readable
    // name instead of an integer.
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException is thrown on purpose rather than returning null, because every caller
    // relies on a non-null binding with all of its fields filled.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
