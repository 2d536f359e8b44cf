/*
 * Binds the entry_item layout, whose root is a LinearLayout holding an image, two text views and
 * an inner text container. Either inflate overload inflates the layout and passes the root to
 * bind, which looks up the four children, throws a NullPointerException naming the first missing
 * id, and then calls the private constructor. Each call makes a new binding, and no state is
 * shared between instances.
 */
package com.app.liguedesserviteurs.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.app.liguedesserviteurs.R;

/**
 * Equivalent minimal de viewbinding pour layout/entry_item.xml.
 */
public final class EntryItemBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final ImageView imageView;
    public final TextView memberpetitdetails;
    public final TextView nameText;
    public final LinearLayout textContainer;

    private EntryItemBinding(LinearLayout rootView,
                             ImageView imageView,
                             TextView memberpetitdetails,
                             TextView nameText,
                             LinearLayout textContainer) {
        this.rootView = rootView;
        this.imageView = imageView;
        this.memberpetitdetails = memberpetitdetails;
        this.nameText = nameText;
        this.textContainer = textContainer;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static EntryItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static EntryItemBinding inflate(@NonNull LayoutInflater inflater,
                                           @Nullable ViewGroup parent,
                                           boolean attachToParent) {
        // False keeps inflate returning the item's root rather than the parent; the parent is
        // still used for layout params, and a true attachToParent needs a non-null parent for
        // addView.
        View view = inflater.inflate(R.layout.entry_item, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static EntryItemBinding bind(@NonNull View rootView) {
        // Lookups run in this order and stop at the first missing id; text_container below is
        // bound to the camelCase field textContainer.
        ImageView imageView = ViewBindings.findChildViewById(rootView, R.id.imageView);
        if (imageView == null) throw missing(rootView, R.id.imageView);
        TextView memberpetitdetails = ViewBindings.findChildViewById(rootView, R.id.memberpetitdetails);
        if (memberpetitdetails == null) throw missing(rootView, R.id.memberpetitdetails);
        TextView nameText = ViewBindings.findChildViewById(rootView, R.id.nameText);
        if (nameText == null) throw missing(rootView, R.id.nameText);
        LinearLayout textContainer = ViewBindings.findChildViewById(rootView, R.id.text_container);
        if (textContainer == null) throw missing(rootView, R.id.text_container);
        // A root that is not a LinearLayout fails here with ClassCastException, after all four
        // child lookups have passed.
        return new EntryItemBinding((LinearLayout) rootView, imageView, memberpetitdetails, nameText, textContainer);
    }

    /**
     * Returned rather than thrown so bind can write throw missing(...); the message names the
     * resource, for example com.app.liguedesserviteurs:id/nameText.
     */
    @NonNull
    private static NullPointerException missing(@NonNull View root, int id) {
        String name = root.getResources().getResourceName(id);
        return new NullPointerException("Missing required view with ID: " + name);
    }
}
