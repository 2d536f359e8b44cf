/*
 * Holds a typed, final reference to each view with an id in R.layout.fragment_accueil, so callers
 * reach them without repeated lookups. A caller gets an instance either from inflate, which
 * inflates the layout and passes its root to bind, or from bind directly on a tree that is already
 * inflated. bind looks up all 45 child ids under the root in a fixed order and calls the private
 * constructor only when every one was found. If any id is missing, bind throws a
 * NullPointerException that names the first missing id, so no partly filled instance can exist.
 * getRoot returns the RelativeLayout that bind was given.
 */
package com.app.liguedesserviteurs.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.app.liguedesserviteurs.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.imageview.ShapeableImageView;

/**
 * Implementing ViewBinding lets generic code call getRoot without knowing this concrete type;
 * every other member is reached through the static factories and the public fields.
 */
public final class FragmentAccueilBinding implements ViewBinding {
  /**
   * Private and reached only through getRoot; bind casts the root it is given to RelativeLayout,
   * so a layout whose top element is another type fails with a ClassCastException.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * The field name keeps the capitalised id R.id.Dossiers exactly, while snake_case ids become
   * camelCase fields, for example books_button becomes booksButton.
   */
  @NonNull
  public final MaterialButton Dossiers;

  @NonNull
  public final ConstraintLayout awardBoardAgentsContainer;

  @NonNull
  public final MaterialButton booksButton;

  /**
   * The three agent slots each repeat the same set of views: card, profile image, name text and
   * members text, numbered 1 to 3. A fourth slot would need its own fields, constructor
   * parameters, lookups in bind and arguments in the constructor call.
   */
  @NonNull
  public final CardView cardAgent1;

  @NonNull
  public final CardView cardAgent2;

  @NonNull
  public final CardView cardAgent3;

  @NonNull
  public final TextView expiredCardsCount;

  @NonNull
  public final LinearLayout expiredCardsGroup;

  @NonNull
  public final TextView expiredCardsLabel;

  @NonNull
  public final ImageView flagLeft;

  @NonNull
  public final ImageView flagRight;

  @NonNull
  public final LinearLayout headerLayout;

  @NonNull
  public final ViewPager2 imageSlider;

  @NonNull
  public final ShapeableImageView imgAgent1Profile;

  @NonNull
  public final ShapeableImageView imgAgent2Profile;

  @NonNull
  public final ShapeableImageView imgAgent3Profile;

  @NonNull
  public final ImageView ivFacebook;

  @NonNull
  public final ImageView ivInstagram;

  @NonNull
  public final ImageView ivOpenMap;

  @NonNull
  public final ImageView ivTiktok;

  @NonNull
  public final ImageView ivX;

  @NonNull
  public final ImageView ivYoutube;

  /**
   * The id membretotal has no underscore, so the field keeps it unchanged.
   */
  @NonNull
  public final TextView membretotal;

  @NonNull
  public final TextView nosBases;

  @NonNull
  public final TextView printedCardsCount;

  @NonNull
  public final LinearLayout printedCardsGroup;

  @NonNull
  public final TextView printedCardsLabel;

  /**
   * Like every public field here, it is never null after construction, because bind throws before
   * the constructor runs if this id is missing.
   */
  @NonNull
  public final ProgressBar progressBarTopAgents;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  @NonNull
  public final TextView textViewPageTitle;

  @NonNull
  public final TextView textViewTitleLine1;

  @NonNull
  public final LinearLayout titleTextsContainer;

  @NonNull
  public final LinearLayout totalMembersGroup;

  @NonNull
  public final TextView totalMembersLabel;

  @NonNull
  public final TextView tvAgent1Members;

  @NonNull
  public final TextView tvAgent1Name;

  @NonNull
  public final TextView tvAgent2Members;

  @NonNull
  public final TextView tvAgent2Name;

  @NonNull
  public final TextView tvAgent3Members;

  @NonNull
  public final TextView tvAgent3Name;

  @NonNull
  public final TextView tvAwardBoardCurrentMonth;

  @NonNull
  public final TextView tvAwardBoardNoData;

  @NonNull
  public final TextView tvAwardBoardSectionTitle;

  @NonNull
  public final MaterialButton tvButton;

  /**
   * Only bind calls this. Arguments are matched by position, and many share a type, such as the
   * TextViews. If the order in bind's call and the order of these parameters drift apart, two
   * views of the same type would swap fields and nothing would report it.
   */
  private FragmentAccueilBinding(@NonNull RelativeLayout rootView, @NonNull MaterialButton Dossiers,
      @NonNull ConstraintLayout awardBoardAgentsContainer, @NonNull MaterialButton booksButton,
      @NonNull CardView cardAgent1, @NonNull CardView cardAgent2, @NonNull CardView cardAgent3,
      @NonNull TextView expiredCardsCount, @NonNull LinearLayout expiredCardsGroup,
      @NonNull TextView expiredCardsLabel, @NonNull ImageView flagLeft, @NonNull ImageView flagRight,
      @NonNull LinearLayout headerLayout, @NonNull ViewPager2 imageSlider,
      @NonNull ShapeableImageView imgAgent1Profile, @NonNull ShapeableImageView imgAgent2Profile,
      @NonNull ShapeableImageView imgAgent3Profile, @NonNull ImageView ivFacebook,
      @NonNull ImageView ivInstagram, @NonNull ImageView ivOpenMap, @NonNull ImageView ivTiktok,
      @NonNull ImageView ivX, @NonNull ImageView ivYoutube, @NonNull TextView membretotal,
      @NonNull TextView nosBases, @NonNull TextView printedCardsCount,
      @NonNull LinearLayout printedCardsGroup, @NonNull TextView printedCardsLabel,
      @NonNull ProgressBar progressBarTopAgents, @NonNull ScrollView scrollView,
      @NonNull SwipeRefreshLayout swipeRefreshLayout, @NonNull TextView textViewPageTitle,
      @NonNull TextView textViewTitleLine1, @NonNull LinearLayout titleTextsContainer,
      @NonNull LinearLayout totalMembersGroup, @NonNull TextView totalMembersLabel,
      @NonNull TextView tvAgent1Members, @NonNull TextView tvAgent1Name,
      @NonNull TextView tvAgent2Members, @NonNull TextView tvAgent2Name,
      @NonNull TextView tvAgent3Members, @NonNull TextView tvAgent3Name,
      @NonNull TextView tvAwardBoardCurrentMonth, @NonNull TextView tvAwardBoardNoData,
      @NonNull TextView tvAwardBoardSectionTitle, @NonNull MaterialButton tvButton) {
    // Nothing is checked here; the non-null guarantee rests entirely on the lookups in bind.
    this.rootView = rootView;
    this.Dossiers = Dossiers;
    this.awardBoardAgentsContainer = awardBoardAgentsContainer;
    this.booksButton = booksButton;
    this.cardAgent1 = cardAgent1;
    this.cardAgent2 = cardAgent2;
    this.cardAgent3 = cardAgent3;
    this.expiredCardsCount = expiredCardsCount;
    this.expiredCardsGroup = expiredCardsGroup;
    this.expiredCardsLabel = expiredCardsLabel;
    this.flagLeft = flagLeft;
    this.flagRight = flagRight;
    this.headerLayout = headerLayout;
    this.imageSlider = imageSlider;
    this.imgAgent1Profile = imgAgent1Profile;
    this.imgAgent2Profile = imgAgent2Profile;
    this.imgAgent3Profile = imgAgent3Profile;
    this.ivFacebook = ivFacebook;
    this.ivInstagram = ivInstagram;
    this.ivOpenMap = ivOpenMap;
    this.ivTiktok = ivTiktok;
    this.ivX = ivX;
    this.ivYoutube = ivYoutube;
    this.membretotal = membretotal;
    this.nosBases = nosBases;
    this.printedCardsCount = printedCardsCount;
    this.printedCardsGroup = printedCardsGroup;
    this.printedCardsLabel = printedCardsLabel;
    this.progressBarTopAgents = progressBarTopAgents;
    this.scrollView = scrollView;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.textViewPageTitle = textViewPageTitle;
    this.textViewTitleLine1 = textViewTitleLine1;
    this.titleTextsContainer = titleTextsContainer;
    this.totalMembersGroup = totalMembersGroup;
    this.totalMembersLabel = totalMembersLabel;
    this.tvAgent1Members = tvAgent1Members;
    this.tvAgent1Name = tvAgent1Name;
    this.tvAgent2Members = tvAgent2Members;
    this.tvAgent2Name = tvAgent2Name;
    this.tvAgent3Members = tvAgent3Members;
    this.tvAgent3Name = tvAgent3Name;
    this.tvAwardBoardCurrentMonth = tvAwardBoardCurrentMonth;
    this.tvAwardBoardNoData = tvAwardBoardNoData;
    this.tvAwardBoardSectionTitle = tvAwardBoardSectionTitle;
    this.tvButton = tvButton;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Each call returns the same RelativeLayout instance, the view passed to bind and cast there.
    return rootView;
  }

  @NonNull
  public static FragmentAccueilBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no container to build layout params from, so the root
    // element's layout_ attributes are not applied until the view is added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAccueilBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed even when attaching, because with true LayoutInflater returns the parent
    // instead of the layout's own root. bind would then search from the parent and cast the parent
    // to RelativeLayout.
    View root = inflater.inflate(R.layout.fragment_accueil, parent, false);
    // attachToParent true needs a non-null parent; with a null parent, addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // The lookup runs after attaching, so if an id is missing the exception is thrown after root
    // has already been added to parent.
    return bind(root);
  }

  @NonNull
  public static FragmentAccueilBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id, which is reported below.
    int id;
    // Each failed lookup breaks out of this labelled block while id still holds the id that
    // failed. A full success returns from inside the block, so the code after it runs only on
    // failure. Example: if books_button is absent, the block is left with id equal to
    // R.id.books_button, and the message names that id.
    missingId: {
      // The lookup order decides which id is reported when several are missing: only the first one
      // met in this sequence is named.
      id = R.id.Dossiers;
      // findChildViewById is generic, and the target type is inferred from this assignment. A view
      // found under this id but of another class fails here with a ClassCastException, not with
      // the missing-view exception.
      MaterialButton Dossiers = ViewBindings.findChildViewById(rootView, id);
      if (Dossiers == null) {
        break missingId;
      }

      // Each step has the same three parts: set id, look up, break if null. Setting id before the
      // lookup is what keeps the reported id matched to the view that was not found.
      id = R.id.award_board_agents_container;
      ConstraintLayout awardBoardAgentsContainer = ViewBindings.findChildViewById(rootView, id);
      if (awardBoardAgentsContainer == null) {
        break missingId;
      }

      id = R.id.books_button;
      MaterialButton booksButton = ViewBindings.findChildViewById(rootView, id);
      if (booksButton == null) {
        break missingId;
      }

      id = R.id.card_agent_1;
      CardView cardAgent1 = ViewBindings.findChildViewById(rootView, id);
      if (cardAgent1 == null) {
        break missingId;
      }

      id = R.id.card_agent_2;
      CardView cardAgent2 = ViewBindings.findChildViewById(rootView, id);
      if (cardAgent2 == null) {
        break missingId;
      }

      id = R.id.card_agent_3;
      CardView cardAgent3 = ViewBindings.findChildViewById(rootView, id);
      if (cardAgent3 == null) {
        break missingId;
      }

      id = R.id.expired_cards_count;
      TextView expiredCardsCount = ViewBindings.findChildViewById(rootView, id);
      if (expiredCardsCount == null) {
        break missingId;
      }

      id = R.id.expired_cards_group;
      LinearLayout expiredCardsGroup = ViewBindings.findChildViewById(rootView, id);
      if (expiredCardsGroup == null) {
        break missingId;
      }

      id = R.id.expired_cards_label;
      TextView expiredCardsLabel = ViewBindings.findChildViewById(rootView, id);
      if (expiredCardsLabel == null) {
        break missingId;
      }

      id = R.id.flagLeft;
      ImageView flagLeft = ViewBindings.findChildViewById(rootView, id);
      if (flagLeft == null) {
        break missingId;
      }

      id = R.id.flagRight;
      ImageView flagRight = ViewBindings.findChildViewById(rootView, id);
      if (flagRight == null) {
        break missingId;
      }

      id = R.id.headerLayout;
      LinearLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }

      // The ViewPager2 is only located here; its adapter and pages are left to the caller.
      id = R.id.imageSlider;
      ViewPager2 imageSlider = ViewBindings.findChildViewById(rootView, id);
      if (imageSlider == null) {
        break missingId;
      }

      id = R.id.img_agent_1_profile;
      ShapeableImageView imgAgent1Profile = ViewBindings.findChildViewById(rootView, id);
      if (imgAgent1Profile == null) {
        break missingId;
      }

      id = R.id.img_agent_2_profile;
      ShapeableImageView imgAgent2Profile = ViewBindings.findChildViewById(rootView, id);
      if (imgAgent2Profile == null) {
        break missingId;
      }

      id = R.id.img_agent_3_profile;
      ShapeableImageView imgAgent3Profile = ViewBindings.findChildViewById(rootView, id);
      if (imgAgent3Profile == null) {
        break missingId;
      }

      id = R.id.iv_facebook;
      ImageView ivFacebook = ViewBindings.findChildViewById(rootView, id);
      if (ivFacebook == null) {
        break missingId;
      }

      id = R.id.iv_instagram;
      ImageView ivInstagram = ViewBindings.findChildViewById(rootView, id);
      if (ivInstagram == null) {
        break missingId;
      }

      id = R.id.iv_open_map;
      ImageView ivOpenMap = ViewBindings.findChildViewById(rootView, id);
      if (ivOpenMap == null) {
        break missingId;
      }

      id = R.id.iv_tiktok;
      ImageView ivTiktok = ViewBindings.findChildViewById(rootView, id);
      if (ivTiktok == null) {
        break missingId;
      }

      id = R.id.iv_x;
      ImageView ivX = ViewBindings.findChildViewById(rootView, id);
      if (ivX == null) {
        break missingId;
      }

      id = R.id.iv_youtube;
      ImageView ivYoutube = ViewBindings.findChildViewById(rootView, id);
      if (ivYoutube == null) {
        break missingId;
      }

      id = R.id.membretotal;
      TextView membretotal = ViewBindings.findChildViewById(rootView, id);
      if (membretotal == null) {
        break missingId;
      }

      id = R.id.nos_bases;
      TextView nosBases = ViewBindings.findChildViewById(rootView, id);
      if (nosBases == null) {
        break missingId;
      }

      id = R.id.printed_cards_count;
      TextView printedCardsCount = ViewBindings.findChildViewById(rootView, id);
      if (printedCardsCount == null) {
        break missingId;
      }

      id = R.id.printed_cards_group;
      LinearLayout printedCardsGroup = ViewBindings.findChildViewById(rootView, id);
      if (printedCardsGroup == null) {
        break missingId;
      }

      id = R.id.printed_cards_label;
      TextView printedCardsLabel = ViewBindings.findChildViewById(rootView, id);
      if (printedCardsLabel == null) {
        break missingId;
      }

      id = R.id.progress_bar_top_agents;
      ProgressBar progressBarTopAgents = ViewBindings.findChildViewById(rootView, id);
      if (progressBarTopAgents == null) {
        break missingId;
      }

      // scrollView and swipeRefreshLayout are found by id like any other child, so their place in
      // the hierarchy does not affect the lookup.
      id = R.id.scrollView;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.swipeRefreshLayout;
      SwipeRefreshLayout swipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      id = R.id.textViewPageTitle;
      TextView textViewPageTitle = ViewBindings.findChildViewById(rootView, id);
      if (textViewPageTitle == null) {
        break missingId;
      }

      id = R.id.textViewTitleLine1;
      TextView textViewTitleLine1 = ViewBindings.findChildViewById(rootView, id);
      if (textViewTitleLine1 == null) {
        break missingId;
      }

      id = R.id.titleTextsContainer;
      LinearLayout titleTextsContainer = ViewBindings.findChildViewById(rootView, id);
      if (titleTextsContainer == null) {
        break missingId;
      }

      id = R.id.total_members_group;
      LinearLayout totalMembersGroup = ViewBindings.findChildViewById(rootView, id);
      if (totalMembersGroup == null) {
        break missingId;
      }

      id = R.id.total_members_label;
      TextView totalMembersLabel = ViewBindings.findChildViewById(rootView, id);
      if (totalMembersLabel == null) {
        break missingId;
      }

      id = R.id.tv_agent_1_members;
      TextView tvAgent1Members = ViewBindings.findChildViewById(rootView, id);
      if (tvAgent1Members == null) {
        break missingId;
      }

      id = R.id.tv_agent_1_name;
      TextView tvAgent1Name = ViewBindings.findChildViewById(rootView, id);
      if (tvAgent1Name == null) {
        break missingId;
      }

      id = R.id.tv_agent_2_members;
      TextView tvAgent2Members = ViewBindings.findChildViewById(rootView, id);
      if (tvAgent2Members == null) {
        break missingId;
      }

      id = R.id.tv_agent_2_name;
      TextView tvAgent2Name = ViewBindings.findChildViewById(rootView, id);
      if (tvAgent2Name == null) {
        break missingId;
      }

      id = R.id.tv_agent_3_members;
      TextView tvAgent3Members = ViewBindings.findChildViewById(rootView, id);
      if (tvAgent3Members == null) {
        break missingId;
      }

      id = R.id.tv_agent_3_name;
      TextView tvAgent3Name = ViewBindings.findChildViewById(rootView, id);
      if (tvAgent3Name == null) {
        break missingId;
      }

      id = R.id.tv_award_board_current_month;
      TextView tvAwardBoardCurrentMonth = ViewBindings.findChildViewById(rootView, id);
      if (tvAwardBoardCurrentMonth == null) {
        break missingId;
      }

      id = R.id.tv_award_board_no_data;
      TextView tvAwardBoardNoData = ViewBindings.findChildViewById(rootView, id);
      if (tvAwardBoardNoData == null) {
        break missingId;
      }

      id = R.id.tv_award_board_section_title;
      TextView tvAwardBoardSectionTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvAwardBoardSectionTitle == null) {
        break missingId;
      }

      id = R.id.tvButton;
      MaterialButton tvButton = ViewBindings.findChildViewById(rootView, id);
      if (tvButton == null) {
        break missingId;
      }

      // The cast is done here, after all lookups, so a root of the wrong type fails only when all
      // 45 children were found under it.
      return new FragmentAccueilBinding((RelativeLayout) rootView, Dossiers,
          awardBoardAgentsContainer, booksButton, cardAgent1, cardAgent2, cardAgent3,
          expiredCardsCount, expiredCardsGroup, expiredCardsLabel, flagLeft, flagRight, headerLayout,
          imageSlider, imgAgent1Profile, imgAgent2Profile, imgAgent3Profile, ivFacebook, ivInstagram,
          ivOpenMap, ivTiktok, ivX, ivYoutube, membretotal, nosBases, printedCardsCount,
          printedCardsGroup, printedCardsLabel, progressBarTopAgents, scrollView, swipeRefreshLayout,
          textViewPageTitle, textViewTitleLine1, titleTextsContainer, totalMembersGroup,
          totalMembersLabel, tvAgent1Members, tvAgent1Name, tvAgent2Members, tvAgent2Name,
          tvAgent3Members, tvAgent3Name, tvAwardBoardCurrentMonth, tvAwardBoardNoData,
          tvAwardBoardSectionTitle, tvButton);
    }
    // getResourceName turns the numeric id into a "package:type/entry" string, for example
    // com.app.liguedesserviteurs:id/books_button. If the id does not exist in the resources, it
    // throws Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException is thrown on purpose, so callers see a missing view at bind time and
    // not as a null field used later.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
