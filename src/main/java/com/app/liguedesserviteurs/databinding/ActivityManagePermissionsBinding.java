/*
 * Binds the activity_manage_permissions layout, with a LinearLayout root, to a save button, a
 * progress bar, a RecyclerView and a role spinner. inflate builds the tree and bind resolves the
 * four children in declaration order, returning an instance only when all exist and otherwise
 * throwing NullPointerException naming the first missing id.
 */
package com.app.liguedesserviteurs.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.app.liguedesserviteurs.R;

public final class ActivityManagePermissionsBinding implements ViewBinding {
    public final Button buttonSaveChanges;
    public final ProgressBar progressBarPermissionsAdmin;
    public final RecyclerView recyclerViewCapabilities;
    /**
     * Private; callers reach the root through getRoot, which returns the LinearLayout type rather
     * than plain View.
     */
    private final LinearLayout rootView;
    public final Spinner spinnerUserRoles;

    private ActivityManagePermissionsBinding(LinearLayout rootView, Button buttonSaveChanges, ProgressBar progressBarPermissionsAdmin, RecyclerView recyclerViewCapabilities, Spinner spinnerUserRoles) {
        this.rootView = rootView;
        this.buttonSaveChanges = buttonSaveChanges;
        this.progressBarPermissionsAdmin = progressBarPermissionsAdmin;
        this.recyclerViewCapabilities = recyclerViewCapabilities;
        this.spinnerUserRoles = spinnerUserRoles;
    }

    @Override // androidx.viewbinding.ViewBinding
    public LinearLayout getRoot() {
        return this.rootView;
    }

    /**
     * Passes a null parent, so the root's layout_ attributes have no parent to build params from
     * and are ignored.
     */
    public static ActivityManagePermissionsBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivityManagePermissionsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false so the call returns the layout root itself; when attachToParent
        // is true, addView attaches it and a null parent throws NullPointerException.
        View root = inflater.inflate(R.layout.activity_manage_permissions, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ActivityManagePermissionsBinding bind(View rootView) {
        int id = R.id.buttonSaveChanges;
        Button buttonSaveChanges = (Button) ViewBindings.findChildViewById(rootView, id);
        if (buttonSaveChanges != null) {
            id = R.id.progressBarPermissionsAdmin;
            ProgressBar progressBarPermissionsAdmin = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
            if (progressBarPermissionsAdmin != null) {
                id = R.id.recyclerViewCapabilities;
                RecyclerView recyclerViewCapabilities = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
                if (recyclerViewCapabilities != null) {
                    id = R.id.spinnerUserRoles;
                    Spinner spinnerUserRoles = (Spinner) ViewBindings.findChildViewById(rootView, id);
                    if (spinnerUserRoles != null) {
                        // The root is cast rather than looked up, so a root other than
                        // LinearLayout throws ClassCastException.
                        return new ActivityManagePermissionsBinding((LinearLayout) rootView, buttonSaveChanges, progressBarPermissionsAdmin, recyclerViewCapabilities, spinnerUserRoles);
                    }
                }
            }
        }
        // For example, if only spinnerUserRoles is absent, the first three checks pass, id is
        // R.id.spinnerUserRoles and the message ends with that name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
