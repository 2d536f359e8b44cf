/*
 * Binds the activity_m3u8_player layout, with a LinearLayout root, to five typed views: a header
 * text, a category spinner, a RecyclerView, a player container and a Media3 PlayerView. inflate
 * creates the tree and bind resolves each view in order, returning an instance only when all are
 * present.
 */
package com.app.liguedesserviteurs.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.media3.ui.PlayerView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.app.liguedesserviteurs.R;

public final class ActivityM3u8PlayerBinding implements ViewBinding {
    public final TextView categoriesHeader;
    public final Spinner categorySpinner;
    public final RecyclerView channelsRecyclerView;
    public final FrameLayout playerContainer;
    /**
     * Looked up separately from playerContainer; bind does not check that one contains the other.
     */
    public final PlayerView playerView;
    private final LinearLayout rootView;

    private ActivityM3u8PlayerBinding(LinearLayout rootView, TextView categoriesHeader, Spinner categorySpinner, RecyclerView channelsRecyclerView, FrameLayout playerContainer, PlayerView playerView) {
        this.rootView = rootView;
        this.categoriesHeader = categoriesHeader;
        this.categorySpinner = categorySpinner;
        this.channelsRecyclerView = channelsRecyclerView;
        this.playerContainer = playerContainer;
        this.playerView = playerView;
    }

    @Override // androidx.viewbinding.ViewBinding
    public LinearLayout getRoot() {
        return this.rootView;
    }

    public static ActivityM3u8PlayerBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivityM3u8PlayerBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so the call returns the layout's own root rather than parent;
        // addView then attaches it when asked, which needs a non-null parent.
        View root = inflater.inflate(R.layout.activity_m3u8_player, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Any missing view leaves id at that view's resource id and falls through to the throw; a view
     * of the wrong type fails earlier with ClassCastException on its cast.
     */
    public static ActivityM3u8PlayerBinding bind(View rootView) {
        int id = R.id.categories_header;
        TextView categoriesHeader = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (categoriesHeader != null) {
            id = R.id.category_spinner;
            Spinner categorySpinner = (Spinner) ViewBindings.findChildViewById(rootView, id);
            if (categorySpinner != null) {
                id = R.id.channelsRecyclerView;
                RecyclerView channelsRecyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
                if (channelsRecyclerView != null) {
                    id = R.id.player_container;
                    FrameLayout playerContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
                    if (playerContainer != null) {
                        id = R.id.player_view;
                        PlayerView playerView = (PlayerView) ViewBindings.findChildViewById(rootView, id);
                        if (playerView != null) {
                            // The root is cast, not looked up; a root other than a LinearLayout
                            // throws ClassCastException.
                            return new ActivityM3u8PlayerBinding((LinearLayout) rootView, categoriesHeader, categorySpinner, channelsRecyclerView, playerContainer, playerView);
                        }
                    }
                }
            }
        }
        // For example, with no category_spinner in the layout, id is R.id.category_spinner and the
        // message ends with its full resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
