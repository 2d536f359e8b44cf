/*
 * Holds direct references to the views of the activity_adhesion layout, whose root is a
 * SwipeRefreshLayout. Both inflate overloads build the tree and pass it to bind, which finds the
 * progress bar and web view once and throws if either is missing.
 */
package com.app.liguedesserviteurs.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.app.liguedesserviteurs.R;

public final class ActivityAdhesionBinding implements ViewBinding {
    private final SwipeRefreshLayout rootView;
    public final ProgressBar progressBar;
    /**
     * Same object as rootView; bind passes the root for both.
     */
    public final SwipeRefreshLayout swipeRefreshLayout;
    public final WebView webview;

    private ActivityAdhesionBinding(SwipeRefreshLayout rootView, ProgressBar progressBar, SwipeRefreshLayout swipeRefreshLayout, WebView webview) {
        this.rootView = rootView;
        this.progressBar = progressBar;
        this.swipeRefreshLayout = swipeRefreshLayout;
        this.webview = webview;
    }

    @Override // androidx.viewbinding.ViewBinding
    public SwipeRefreshLayout getRoot() {
        return this.rootView;
    }

    public static ActivityAdhesionBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivityAdhesionBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false so the inflater returns the layout root while still using
        // parent for layout params; addView below throws NullPointerException if attachToParent is
        // true but parent is null.
        View root = inflater.inflate(R.layout.activity_adhesion, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ActivityAdhesionBinding bind(View rootView) {
        int id = R.id.progressBar;
        ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
        if (progressBar != null) {
            // The root is cast rather than looked up; a root that is not a SwipeRefreshLayout
            // throws ClassCastException.
            SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) rootView;
            id = R.id.webview;
            WebView webview = (WebView) ViewBindings.findChildViewById(rootView, id);
            if (webview != null) {
                return new ActivityAdhesionBinding((SwipeRefreshLayout) rootView, progressBar, swipeRefreshLayout, webview);
            }
        }
        // id still holds the failed lookup, so the message names the first missing view, e.g.
        // webview when only the web view is absent.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
