/*
 * Binds the activity_auth layout, whose root is a FrameLayout, to fourteen typed child-view
 * fields. inflate builds the tree from the layout resource and hands it to bind; bind looks the
 * children up one at a time in a fixed order, stopping at the first absent one, and either returns
 * a fully populated instance or throws. The fields are final and set only in the private
 * constructor, so each instance holds all views non-null.
 */
package com.app.liguedesserviteurs.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.app.liguedesserviteurs.R;
import com.google.android.material.textfield.TextInputEditText;

public final class ActivityAuthBinding implements ViewBinding {
    public final Button btnAction;
    public final CheckBox checkboxRemember;
    public final EditText etDateOfBirth;
    public final EditText etEmail;
    public final EditText etMemberNumber;
    public final TextInputEditText etPassword;
    public final EditText etUsername;
    public final LinearLayout loginFieldsContainer;
    public final ProgressBar progressBar;
    public final LinearLayout registrationFieldsContainer;
    /**
     * Kept private and exposed through getRoot, typed as the layout's FrameLayout root.
     */
    private final FrameLayout rootView;
    public final ScrollView scrollView;
    public final ImageView splashLogo;
    public final TextView tvAuthMessage;
    /**
     * Typed as Button, so the view with id tvToggleMode must be a Button or subclass, otherwise
     * bind throws ClassCastException.
     */
    public final Button tvToggleMode;

    /**
     * Private so instances come only from bind, which passes only non-null views.
     */
    private ActivityAuthBinding(FrameLayout rootView, Button btnAction, CheckBox checkboxRemember, EditText etDateOfBirth, EditText etEmail, EditText etMemberNumber, TextInputEditText etPassword, EditText etUsername, LinearLayout loginFieldsContainer, ProgressBar progressBar, LinearLayout registrationFieldsContainer, ScrollView scrollView, ImageView splashLogo, TextView tvAuthMessage, Button tvToggleMode) {
        this.rootView = rootView;
        this.btnAction = btnAction;
        this.checkboxRemember = checkboxRemember;
        this.etDateOfBirth = etDateOfBirth;
        this.etEmail = etEmail;
        this.etMemberNumber = etMemberNumber;
        this.etPassword = etPassword;
        this.etUsername = etUsername;
        this.loginFieldsContainer = loginFieldsContainer;
        this.progressBar = progressBar;
        this.registrationFieldsContainer = registrationFieldsContainer;
        this.scrollView = scrollView;
        this.splashLogo = splashLogo;
        this.tvAuthMessage = tvAuthMessage;
        this.tvToggleMode = tvToggleMode;
    }

    @Override // androidx.viewbinding.ViewBinding
    public FrameLayout getRoot() {
        return this.rootView;
    }

    /**
     * Without a parent the inflater cannot build layout params for the root, so layout_ attributes
     * on the root element are ignored; use the three-argument form when a container is known.
     */
    public static ActivityAuthBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivityAuthBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so the inflater only borrows parent for layout params and returns
        // the layout root; addView below throws NullPointerException if attachToParent is true but
        // parent is null.
        View root = inflater.inflate(R.layout.activity_auth, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Each lookup runs only after the previous one succeeded, and id is reassigned before each, so
     * when the chain falls through id names exactly the first missing view. Lookup order therefore
     * decides which view the exception reports when several are missing.
     */
    public static ActivityAuthBinding bind(View rootView) {
        int id = R.id.btnAction;
        // findChildViewById searches below the root and returns null when no view there has the
        // id.
        Button btnAction = (Button) ViewBindings.findChildViewById(rootView, id);
        if (btnAction != null) {
            id = R.id.checkboxRemember;
            CheckBox checkboxRemember = (CheckBox) ViewBindings.findChildViewById(rootView, id);
            if (checkboxRemember != null) {
                id = R.id.etDateOfBirth;
                EditText etDateOfBirth = (EditText) ViewBindings.findChildViewById(rootView, id);
                if (etDateOfBirth != null) {
                    id = R.id.etEmail;
                    EditText etEmail = (EditText) ViewBindings.findChildViewById(rootView, id);
                    if (etEmail != null) {
                        id = R.id.etMemberNumber;
                        EditText etMemberNumber = (EditText) ViewBindings.findChildViewById(rootView, id);
                        if (etMemberNumber != null) {
                            id = R.id.etPassword;
                            // Cast to TextInputEditText, stricter than the plain EditText fields,
                            // so a plain EditText under this id throws ClassCastException.
                            TextInputEditText etPassword = (TextInputEditText) ViewBindings.findChildViewById(rootView, id);
                            if (etPassword != null) {
                                id = R.id.etUsername;
                                EditText etUsername = (EditText) ViewBindings.findChildViewById(rootView, id);
                                if (etUsername != null) {
                                    id = R.id.loginFieldsContainer;
                                    LinearLayout loginFieldsContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                                    if (loginFieldsContainer != null) {
                                        id = R.id.progressBar;
                                        ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
                                        if (progressBar != null) {
                                            id = R.id.registrationFieldsContainer;
                                            LinearLayout registrationFieldsContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                                            if (registrationFieldsContainer != null) {
                                                id = R.id.scrollView;
                                                ScrollView scrollView = (ScrollView) ViewBindings.findChildViewById(rootView, id);
                                                if (scrollView != null) {
                                                    // The resource id is splash_logo while the field is
                                                    // splashLogo; renaming either side must keep this
                                                    // pairing.
                                                    id = R.id.splash_logo;
                                                    ImageView splashLogo = (ImageView) ViewBindings.findChildViewById(rootView, id);
                                                    if (splashLogo != null) {
                                                        id = R.id.tvAuthMessage;
                                                        TextView tvAuthMessage = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                        if (tvAuthMessage != null) {
                                                            id = R.id.tvToggleMode;
                                                            Button tvToggleMode = (Button) ViewBindings.findChildViewById(rootView, id);
                                                            if (tvToggleMode != null) {
                                                                // The root is cast rather than looked up; a root
                                                                // that is not a FrameLayout throws
                                                                // ClassCastException here, after all fourteen
                                                                // lookups have passed.
                                                                return new ActivityAuthBinding((FrameLayout) rootView, btnAction, checkboxRemember, etDateOfBirth, etEmail, etMemberNumber, etPassword, etUsername, loginFieldsContainer, progressBar, registrationFieldsContainer, scrollView, splashLogo, tvAuthMessage, tvToggleMode);
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // For example, if etEmail is missing, id equals R.id.etEmail, getResourceName gives its
        // full package:type/name form, and the exception message ends with that name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
