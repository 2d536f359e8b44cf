/*
 * Inflates or wraps the dialog_submit_meeting layout and exposes its scrolling root plus 28 child
 * views as typed final fields. Control runs from either inflate overload to bind, which looks up
 * every required id below the root and then calls the private constructor. If any id is absent,
 * bind stops at the first one and throws a NullPointerException built by missing, so a returned
 * binding never holds a null field. Instances share no state; each call creates a new binding over
 * the view it was given.
 */
package com.app.liguedesserviteurs.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.app.liguedesserviteurs.R;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Equivalent de viewbinding pour layout/dialog_submit_meeting.xml.
 */
public final class DialogSubmitMeetingBinding implements ViewBinding {
    /**
     * Kept private and exposed through getRoot; bind casts the view it receives to ScrollView to
     * fill this field.
     */
    private final ScrollView rootView;
    /**
     * Each public field is assigned once in the constructor from a view that bind has already
     * checked for null, so callers can use them without null checks.
     */
    public final AutoCompleteTextView actvBaseNumero;
    public final Button btnCancel;
    /**
     * The three choose-image fields are typed ImageView while the clear-image fields below are
     * ImageButton; bind assigns each lookup to these types, so a layout view of another class
     * fails with ClassCastException in bind.
     */
    public final ImageView btnChooseImage1;
    public final ImageView btnChooseImage2;
    public final ImageView btnChooseImage3;
    public final ImageButton btnClearImage1;
    public final ImageButton btnClearImage2;
    public final ImageButton btnClearImage3;
    public final Button btnSubmitMeeting;
    public final TextInputEditText etEndTime;
    public final TextInputEditText etMeetingDate;
    public final TextInputEditText etMeetingLocationText;
    public final TextInputEditText etMeetingTitle;
    public final TextInputEditText etNotes;
    public final TextInputEditText etPeoplePresent;
    public final TextInputEditText etStartTime;
    /**
     * Bound from the snake_case id layout_geo_details, like tvGeoDisplay from tv_geo_display; the
     * field names do not always match the ids.
     */
    public final LinearLayout layoutGeoDetails;
    public final ProgressBar progressBar;
    public final TextInputLayout tilBaseNumero;
    public final TextInputLayout tilEndTime;
    public final TextInputLayout tilMeetingDate;
    public final TextInputLayout tilMeetingLocationText;
    public final TextInputLayout tilMeetingTitle;
    public final TextInputLayout tilNotes;
    public final TextInputLayout tilPeoplePresent;
    public final TextInputLayout tilStartTime;
    public final TextView tvDialogTitle;
    public final TextView tvGeoDisplay;

    /**
     * Only bind calls this constructor. Many neighbouring parameters share a type, for example
     * etEndTime and etMeetingDate, so an argument out of order in bind still compiles but binds
     * the wrong view to a field.
     */
    private DialogSubmitMeetingBinding(ScrollView root,
                                       AutoCompleteTextView actvBaseNumero,
                                       Button btnCancel,
                                       ImageView btnChooseImage1,
                                       ImageView btnChooseImage2,
                                       ImageView btnChooseImage3,
                                       ImageButton btnClearImage1,
                                       ImageButton btnClearImage2,
                                       ImageButton btnClearImage3,
                                       Button btnSubmitMeeting,
                                       TextInputEditText etEndTime,
                                       TextInputEditText etMeetingDate,
                                       TextInputEditText etMeetingLocationText,
                                       TextInputEditText etMeetingTitle,
                                       TextInputEditText etNotes,
                                       TextInputEditText etPeoplePresent,
                                       TextInputEditText etStartTime,
                                       LinearLayout layoutGeoDetails,
                                       ProgressBar progressBar,
                                       TextInputLayout tilBaseNumero,
                                       TextInputLayout tilEndTime,
                                       TextInputLayout tilMeetingDate,
                                       TextInputLayout tilMeetingLocationText,
                                       TextInputLayout tilMeetingTitle,
                                       TextInputLayout tilNotes,
                                       TextInputLayout tilPeoplePresent,
                                       TextInputLayout tilStartTime,
                                       TextView tvDialogTitle,
                                       TextView tvGeoDisplay) {
        this.rootView = root;
        this.actvBaseNumero = actvBaseNumero;
        this.btnCancel = btnCancel;
        this.btnChooseImage1 = btnChooseImage1;
        this.btnChooseImage2 = btnChooseImage2;
        this.btnChooseImage3 = btnChooseImage3;
        this.btnClearImage1 = btnClearImage1;
        this.btnClearImage2 = btnClearImage2;
        this.btnClearImage3 = btnClearImage3;
        this.btnSubmitMeeting = btnSubmitMeeting;
        this.etEndTime = etEndTime;
        this.etMeetingDate = etMeetingDate;
        this.etMeetingLocationText = etMeetingLocationText;
        this.etMeetingTitle = etMeetingTitle;
        this.etNotes = etNotes;
        this.etPeoplePresent = etPeoplePresent;
        this.etStartTime = etStartTime;
        this.layoutGeoDetails = layoutGeoDetails;
        this.progressBar = progressBar;
        this.tilBaseNumero = tilBaseNumero;
        this.tilEndTime = tilEndTime;
        this.tilMeetingDate = tilMeetingDate;
        this.tilMeetingLocationText = tilMeetingLocationText;
        this.tilMeetingTitle = tilMeetingTitle;
        this.tilNotes = tilNotes;
        this.tilPeoplePresent = tilPeoplePresent;
        this.tilStartTime = tilStartTime;
        this.tvDialogTitle = tvDialogTitle;
        this.tvGeoDisplay = tvGeoDisplay;
    }

    /**
     * Narrows ViewBinding's View return type to ScrollView, so callers get the root with its real
     * type without a cast.
     */
    @NonNull
    @Override
    public ScrollView getRoot() {
        return rootView;
    }

    /**
     * With no parent, the inflater has nothing to build layout params from, so the root's
     * layout_width and layout_height are not applied, and the view is attached nowhere.
     */
    @NonNull
    public static DialogSubmitMeetingBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The parent, when given, is used to resolve the root's layout params; attachToParent decides
     * whether the new view is also added to it.
     */
    @NonNull
    public static DialogSubmitMeetingBinding inflate(@NonNull LayoutInflater inflater,
                                                     @Nullable ViewGroup parent,
                                                     boolean attachToParent) {
        // Always passes false so that inflate returns the inflated root rather than the parent,
        // which bind needs as its argument; attaching is done separately below.
        View view = inflater.inflate(R.layout.dialog_submit_meeting, parent, false);
        // A true attachToParent requires a non-null parent, since addView is called on it
        // directly.
        if (attachToParent) {
            parent.addView(view);
        }
        // The view is attached, when requested, before bind runs, so a missing id throws after the
        // parent already holds the new view.
        return bind(view);
    }

    /**
     * Works on any view tree already built from this layout, not just one inflated here. The ids
     * are checked in the order below, and the first missing one throws, so later ids are not
     * looked up.
     */
    @NonNull
    public static DialogSubmitMeetingBinding bind(@NonNull View rootView) {
        // ViewBindings.findChildViewById searches the views below rootView, and the generic result
        // is cast to the declared type on assignment.
        AutoCompleteTextView actvBaseNumero = ViewBindings.findChildViewById(rootView, R.id.actvBaseNumero);
        // missing returns the exception instead of throwing it, so the throw here is what ends
        // bind on a missing view.
        if (actvBaseNumero == null) throw missing(rootView, R.id.actvBaseNumero);
        Button btnCancel = ViewBindings.findChildViewById(rootView, R.id.btnCancel);
        if (btnCancel == null) throw missing(rootView, R.id.btnCancel);
        ImageView btnChooseImage1 = ViewBindings.findChildViewById(rootView, R.id.btnChooseImage1);
        if (btnChooseImage1 == null) throw missing(rootView, R.id.btnChooseImage1);
        ImageView btnChooseImage2 = ViewBindings.findChildViewById(rootView, R.id.btnChooseImage2);
        if (btnChooseImage2 == null) throw missing(rootView, R.id.btnChooseImage2);
        ImageView btnChooseImage3 = ViewBindings.findChildViewById(rootView, R.id.btnChooseImage3);
        if (btnChooseImage3 == null) throw missing(rootView, R.id.btnChooseImage3);
        ImageButton btnClearImage1 = ViewBindings.findChildViewById(rootView, R.id.btnClearImage1);
        if (btnClearImage1 == null) throw missing(rootView, R.id.btnClearImage1);
        ImageButton btnClearImage2 = ViewBindings.findChildViewById(rootView, R.id.btnClearImage2);
        if (btnClearImage2 == null) throw missing(rootView, R.id.btnClearImage2);
        ImageButton btnClearImage3 = ViewBindings.findChildViewById(rootView, R.id.btnClearImage3);
        if (btnClearImage3 == null) throw missing(rootView, R.id.btnClearImage3);
        Button btnSubmitMeeting = ViewBindings.findChildViewById(rootView, R.id.btnSubmitMeeting);
        if (btnSubmitMeeting == null) throw missing(rootView, R.id.btnSubmitMeeting);
        TextInputEditText etEndTime = ViewBindings.findChildViewById(rootView, R.id.etEndTime);
        if (etEndTime == null) throw missing(rootView, R.id.etEndTime);
        TextInputEditText etMeetingDate = ViewBindings.findChildViewById(rootView, R.id.etMeetingDate);
        if (etMeetingDate == null) throw missing(rootView, R.id.etMeetingDate);
        TextInputEditText etMeetingLocationText = ViewBindings.findChildViewById(rootView, R.id.etMeetingLocationText);
        if (etMeetingLocationText == null) throw missing(rootView, R.id.etMeetingLocationText);
        TextInputEditText etMeetingTitle = ViewBindings.findChildViewById(rootView, R.id.etMeetingTitle);
        if (etMeetingTitle == null) throw missing(rootView, R.id.etMeetingTitle);
        TextInputEditText etNotes = ViewBindings.findChildViewById(rootView, R.id.etNotes);
        if (etNotes == null) throw missing(rootView, R.id.etNotes);
        TextInputEditText etPeoplePresent = ViewBindings.findChildViewById(rootView, R.id.etPeoplePresent);
        if (etPeoplePresent == null) throw missing(rootView, R.id.etPeoplePresent);
        TextInputEditText etStartTime = ViewBindings.findChildViewById(rootView, R.id.etStartTime);
        if (etStartTime == null) throw missing(rootView, R.id.etStartTime);
        // The id is snake_case while the field is camelCase; a renamed id must be changed here and
        // in the missing call on the next line.
        LinearLayout layoutGeoDetails = ViewBindings.findChildViewById(rootView, R.id.layout_geo_details);
        if (layoutGeoDetails == null) throw missing(rootView, R.id.layout_geo_details);
        ProgressBar progressBar = ViewBindings.findChildViewById(rootView, R.id.progressBar);
        if (progressBar == null) throw missing(rootView, R.id.progressBar);
        TextInputLayout tilBaseNumero = ViewBindings.findChildViewById(rootView, R.id.tilBaseNumero);
        if (tilBaseNumero == null) throw missing(rootView, R.id.tilBaseNumero);
        TextInputLayout tilEndTime = ViewBindings.findChildViewById(rootView, R.id.tilEndTime);
        if (tilEndTime == null) throw missing(rootView, R.id.tilEndTime);
        TextInputLayout tilMeetingDate = ViewBindings.findChildViewById(rootView, R.id.tilMeetingDate);
        if (tilMeetingDate == null) throw missing(rootView, R.id.tilMeetingDate);
        TextInputLayout tilMeetingLocationText = ViewBindings.findChildViewById(rootView, R.id.tilMeetingLocationText);
        if (tilMeetingLocationText == null) throw missing(rootView, R.id.tilMeetingLocationText);
        TextInputLayout tilMeetingTitle = ViewBindings.findChildViewById(rootView, R.id.tilMeetingTitle);
        if (tilMeetingTitle == null) throw missing(rootView, R.id.tilMeetingTitle);
        TextInputLayout tilNotes = ViewBindings.findChildViewById(rootView, R.id.tilNotes);
        if (tilNotes == null) throw missing(rootView, R.id.tilNotes);
        TextInputLayout tilPeoplePresent = ViewBindings.findChildViewById(rootView, R.id.tilPeoplePresent);
        if (tilPeoplePresent == null) throw missing(rootView, R.id.tilPeoplePresent);
        TextInputLayout tilStartTime = ViewBindings.findChildViewById(rootView, R.id.tilStartTime);
        if (tilStartTime == null) throw missing(rootView, R.id.tilStartTime);
        TextView tvDialogTitle = ViewBindings.findChildViewById(rootView, R.id.tvDialogTitle);
        if (tvDialogTitle == null) throw missing(rootView, R.id.tvDialogTitle);
        TextView tvGeoDisplay = ViewBindings.findChildViewById(rootView, R.id.tv_geo_display);
        if (tvGeoDisplay == null) throw missing(rootView, R.id.tv_geo_display);

        // The cast runs only after every child lookup has succeeded, so a root that is not a
        // ScrollView fails here with ClassCastException even when all children exist.
        return new DialogSubmitMeetingBinding((ScrollView) rootView,
                actvBaseNumero,
                btnCancel,
                btnChooseImage1,
                btnChooseImage2,
                btnChooseImage3,
                btnClearImage1,
                btnClearImage2,
                btnClearImage3,
                btnSubmitMeeting,
                etEndTime,
                etMeetingDate,
                etMeetingLocationText,
                etMeetingTitle,
                etNotes,
                etPeoplePresent,
                etStartTime,
                layoutGeoDetails,
                progressBar,
                tilBaseNumero,
                tilEndTime,
                tilMeetingDate,
                tilMeetingLocationText,
                tilMeetingTitle,
                tilNotes,
                tilPeoplePresent,
                tilStartTime,
                tvDialogTitle,
                tvGeoDisplay);
    }

    /**
     * Builds the exception without throwing it, so that callers can write throw missing(...) and
     * the compiler sees the branch end. The message carries the full resource name rather than the
     * numeric id.
     */
    @NonNull
    private static NullPointerException missing(@NonNull View root, int id) {
        // getResourceName yields the package:type/entry form, for example
        // com.app.liguedesserviteurs:id/btnCancel for the cancel button's id.
        String name = root.getResources().getResourceName(id);
        return new NullPointerException("Missing required view with ID: " + name);
    }
}
