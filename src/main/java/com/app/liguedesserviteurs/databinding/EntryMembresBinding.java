/*
 * Binds the entry_membres layout: a RelativeLayout root holding a search field, a RecyclerView,
 * previous and next page buttons, a swipe-refresh container and a LinearLayout. The inflate
 * overloads inflate the layout, optionally add it to a parent, and hand the root to bind. bind
 * looks up all six children, throws a NullPointerException naming the first missing id, and only
 * then builds the binding, so every public field is non-null.
 */
package com.app.liguedesserviteurs.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.app.liguedesserviteurs.R;

/**
 * Equivalent minimal de viewbinding pour layout/entry_membres.xml.
 */
public final class EntryMembresBinding implements ViewBinding {
    private final RelativeLayout rootView;
    public final LinearLayout linearLayout;
    /**
     * Typed RecyclerView; bind assigns the lookup result to this type, so a layout view of another
     * class under listView fails with ClassCastException.
     */
    public final RecyclerView listView;
    public final Button nextPage;
    public final Button prevPage;
    public final EditText searchEditText;
    public final SwipeRefreshLayout swipeRefreshLayout;

    private EntryMembresBinding(RelativeLayout rootView,
                                LinearLayout linearLayout,
                                RecyclerView listView,
                                Button nextPage,
                                Button prevPage,
                                EditText searchEditText,
                                SwipeRefreshLayout swipeRefreshLayout) {
        this.rootView = rootView;
        this.linearLayout = linearLayout;
        this.listView = listView;
        this.nextPage = nextPage;
        this.prevPage = prevPage;
        this.searchEditText = searchEditText;
        this.swipeRefreshLayout = swipeRefreshLayout;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static EntryMembresBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is passed, so the root's layout_* attributes cannot be turned into layout
        // params and the view stays unattached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static EntryMembresBinding inflate(@NonNull LayoutInflater inflater,
                                              @Nullable ViewGroup parent,
                                              boolean attachToParent) {
        // Passing false makes inflate return the inflated root, which bind needs; attaching
        // happens on the next lines when requested.
        View view = inflater.inflate(R.layout.entry_membres, parent, false);
        if (attachToParent) {
            // Reached only when attachToParent is true, which requires a non-null parent.
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static EntryMembresBinding bind(@NonNull View rootView) {
        // The order here is the order of checks; the first null result throws, and the remaining
        // ids are not looked up.
        LinearLayout linearLayout = ViewBindings.findChildViewById(rootView, R.id.linearLayout);
        if (linearLayout == null) throw missing(rootView, R.id.linearLayout);
        RecyclerView listView = ViewBindings.findChildViewById(rootView, R.id.listView);
        if (listView == null) throw missing(rootView, R.id.listView);
        Button nextPage = ViewBindings.findChildViewById(rootView, R.id.nextPage);
        if (nextPage == null) throw missing(rootView, R.id.nextPage);
        Button prevPage = ViewBindings.findChildViewById(rootView, R.id.prevPage);
        if (prevPage == null) throw missing(rootView, R.id.prevPage);
        EditText searchEditText = ViewBindings.findChildViewById(rootView, R.id.searchEditText);
        if (searchEditText == null) throw missing(rootView, R.id.searchEditText);
        SwipeRefreshLayout swipeRefreshLayout = ViewBindings.findChildViewById(rootView, R.id.swipeRefreshLayout);
        if (swipeRefreshLayout == null) throw missing(rootView, R.id.swipeRefreshLayout);
        // nextPage and prevPage share the Button type, so swapping them in this call compiles but
        // binds each field to the other button. A root that is not a RelativeLayout fails the cast
        // with ClassCastException.
        return new EntryMembresBinding((RelativeLayout) rootView, linearLayout, listView, nextPage, prevPage, searchEditText, swipeRefreshLayout);
    }

    /**
     * Returned rather than thrown so bind can write throw missing(...); getResourceName turns the
     * id into a name like com.app.liguedesserviteurs:id/listView for the message.
     */
    @NonNull
    private static NullPointerException missing(@NonNull View root, int id) {
        String name = root.getResources().getResourceName(id);
        return new NullPointerException("Missing required view with ID: " + name);
    }
}
