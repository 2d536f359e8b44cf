/*
 * Shows one member record passed in the "entry" argument: a photo, a header, a permission-gated
 * block of labelled detail lines, and actions to edit, delete, open the member card file, resend
 * an email notification and toggle the card's printed status. onCreateView reads the arguments,
 * binds the views, renders the entry through populateMemberDetails (which ends in
 * setupCardStatusLogic), and then wires the listeners and the observers on the activity-scoped
 * EntryViewModel. Later, the fragment results from the image and edit screens and the ViewModel's
 * entry lists replace currentEntry and re-render it. Every action's visibility depends on the
 * role's capabilities from PermissionManager and on whether access_level is "limited". The email
 * action uses a main-looper Handler to hold a 15-second cooldown, and card status changes go
 * through viewModel.updateEntry.
 */
package com.app.liguedesserviteurs.membres

import android.content.Context
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Html
import android.text.Spannable
import android.text.SpannableString
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.setFragmentResultListener
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.app.liguedesserviteurs.R
import com.app.liguedesserviteurs.data.UserSession
import com.app.liguedesserviteurs.rolemanager.PermissionManager
import com.app.liguedesserviteurs.rolemanager.UserRole
import com.app.liguedesserviteurs.scanner.ScannedBarcodeFragment
import com.bumptech.glide.Glide

import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.concurrent.TimeUnit

import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response

import org.json.JSONObject

/**
 * Keeps the displayed member in currentEntry and re-renders the whole screen from it whenever a
 * newer copy arrives. That makes populateMemberDetails the single place where text, visibility and
 * enabled states are decided.
 */
class MemberDetailFragment : Fragment() {

    /**
     * Tag used for every Log call in this fragment.
     */
    private val TAG = "MemberDetailFragment"
    /**
     * Tapping this view opens ImageEnlargerDialogFragment with the current image URL. That dialog
     * can send back an updated entry under "imageSavedResult".
     */
    private lateinit var imageViewMember: ImageView

    // --- Views to hide/show based on limited mode for labels and values ---
    private lateinit var nomTextView: TextView
    /**
     * These detail views are filled only when extended details are allowed, and they are hidden
     * together through allDetailTextViews.
     */
    private lateinit var postnomTextView: TextView
    private lateinit var prenomTextView: TextView
    private lateinit var genderTextView: TextView
    private lateinit var etatcivilTextView: TextView
    private lateinit var phoneTextView: TextView
    private lateinit var emailTextView: TextView
    private lateinit var birthDateTextView: TextView
    private lateinit var provinceactuelleTextView: TextView
    private lateinit var countryTextView: TextView
    private lateinit var jobTextView: TextView
    private lateinit var degree1TextView: TextView
    private lateinit var addressTextView: TextView
    /**
     * The member-since and expiration lines go through formatDate before display.
     */
    private lateinit var membreDepuisTextView: TextView
    private lateinit var expirationTextView: TextView
    private lateinit var agentTextView: TextView

    // List to iterate for visibility toggling for these specific detail views
    private lateinit var allDetailTextViews: List<TextView>

    /**
     * Replaced by the image and edit fragment results and by the ViewModel entry observer. If it
     * is null when the view is created, the fragment shows an error and pops itself.
     */
    private var currentEntry: EntryModel? = null
    private lateinit var fullNameTextView: TextView
    private lateinit var itemKeyTextView: TextView
    private lateinit var memberTypeTextView: TextView
    private lateinit var memberbaseTextView: TextView
    private lateinit var editDeleteLayout: LinearLayout
    private lateinit var editButton: Button
    private lateinit var deleteButton: Button
    private lateinit var cardPrintedButton: Button
    private lateinit var textCarteStatus: TextView
    /**
     * Set once from the argument entry. It is the key used to find this member in ViewModel lists
     * and the key reported after a deletion, and it does not change when currentEntry is replaced.
     */
    private var currentEntryItemKey: String? = null
    /**
     * Scoped to the activity, so this fragment shares one instance and its LiveData with the other
     * screens of the same activity.
     */
    private lateinit var viewModel: EntryViewModel
    private lateinit var btnPrintMemberCard: ImageButton
    private lateinit var btnEmailMemberCard: ImageButton
    private lateinit var emailProgressBar: ProgressBar
    /**
     * Posts on the main thread, so the cooldown-end runnable can touch views. Its pending
     * callbacks are cleared in onDestroyView.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Set when a resend starts. It is cleared by the delayed runnable, by a missing token, or in
     * onDestroyView, and it is read by the click listener, populateMemberDetails and the isLoading
     * observer.
     */
    private var isEmailSendOnCooldown = false
    /**
     * Cooldown length in milliseconds: 15000 ms is 15 seconds between two resend attempts.
     */
    private val EMAIL_SEND_COOLDOWN_MS = 15000L
    /**
     * Defaults to "full" when the argument is absent. The visibility checks elsewhere read the
     * "access_level" argument directly and compare it to "limited".
     */
    private var accessLevel: String = "full"
    /**
     * Size in sp given to the label span by styledLabelText; it is converted to pixels there.
     */
    private val LABEL_TEXT_SIZE_SP = 13f // Adjust this value as needed
    private val INFO_TEXT_SIZE_SP = 15f // Default text size for info TextViews
    private val LABEL_SIZE_RATIO = 0.85f // Ratio of label size to info text size

    /**
     * Lowercases the whole string with the default locale, splits only on single spaces, and
     * capitalises the first character of each piece. "JEAN pierre-paul" becomes "Jean
     * Pierre-paul". A double space yields an empty piece, so the spacing is kept unchanged.
     */
    private fun toTitleCase(text: String): String {
        return text.lowercase(Locale.getDefault()).split(" ").joinToString(" ") { word ->
            word.replaceFirstChar { firstChar ->
                if (firstChar.isLowerCase()) firstChar.titlecase(Locale.getDefault()) else firstChar.toString()
            }
        }
    }

    /**
     * Turns API dates in year-month-day form into day/month/year for display. The not-available
     * abbreviation passes through unchanged. A string that already has slashes fails the first
     * parse and then falls to the second attempt. That attempt only decides which log line is
     * written, because the input string is returned whether it parses or not.
     */
    internal fun formatDate(dateString: String): String {
        if (dateString.equals(getString(R.string.not_available_abbr), ignoreCase = true)) {
            return getString(R.string.not_available_abbr)
        }
        return try {
            // 1. Attempt to parse as ISO-8601 (yyyy-MM-dd) for dates from the API
            val iso8601Format = SimpleDateFormat("yyyy-MM-dd", Locale.ROOT) // Use ROOT locale for parsing API's fixed format
            val outputFormat = SimpleDateFormat("dd/MM/yyyy", Locale.FRENCH) // Desired display format

            // parse reads from the start of the string and throws on a mismatch. A null result
            // falls back to the input.
            iso8601Format.parse(dateString)?.let { date ->
                outputFormat.format(date)
            } ?: dateString

        } catch (e1: Exception) {
            // Any exception from the first parse, including a ParseException on slash-separated
            // input, lands here.
            Log.w(TAG, "Could not parse '$dateString' as ISO-8601, trying dd/MM/yyyy.")
            try {
                // 2. If ISO-8601 parsing fails, try to parse as dd/MM/yyyy (for dates from the form or already formatted)
                val displayFormat = SimpleDateFormat("dd/MM/yyyy", Locale.FRENCH)
                displayFormat.parse(dateString)?.let {
                    // If it parses as dd/MM/yyyy, it's likely already in the desired format
                    return dateString
                }
                dateString // Return original if it cannot be parsed by any known format
            } catch (e2: Exception) {
                Log.w(TAG, "Could not parse '$dateString' as dd/MM/yyyy either.")
                dateString // Return original if all parsing attempts fail
            }
        }
    }
    /**
     * Checks in order: the not-available abbreviation is returned as is; the long country name,
     * compared after trimming and ignoring case, becomes the short string resource; anything else
     * is title-cased by toTitleCase.
     */
    internal fun formatCountry(country: String): String {
        return when {
            country.equals(getString(R.string.not_available_abbr), ignoreCase = true) -> getString(R.string.not_available_abbr)
            country.trim().equals(getString(R.string.country_rdc_long), ignoreCase = true) -> getString(R.string.country_rdc_short)
            else -> toTitleCase(country)
        }
    }

    /**
     * Builds "label: value" as one spannable. Only the label and its colon get the colour and size
     * spans, so the space and the value keep the TextView's own style. For label "Nom" (length 3),
     * the spans cover indices 0 to 3, which is "Nom:".
     */
    private fun styledLabelText(
        label: String,
        value: String?,
        labelColorResId: Int,
        labelSizeSp : Float,
        context: Context, // Pass context to resolve color
        valueFormatter: ((String) -> String)? = null // Optional custom formatter for the value
    ): SpannableString {
        // Resolves the colour resource against the given context, so the current theme's colour is
        // used.
        val labelColor = ContextCompat.getColor(context, labelColorResId)

        // Empty or missing values are shown as "not available", then formatted like any other value
        val displayValue = if (value.isNullOrEmpty() || value.equals(getString(R.string.not_available_abbr), ignoreCase = true)) {
            getString(R.string.not_available_abbr)
        } else {
            value
        }
        // With no formatter, the value is title-cased, so "KINSHASA" is shown as "Kinshasa". The
        // abbreviation also goes through toTitleCase in this case.
        val formattedValue = valueFormatter?.invoke(displayValue) ?: toTitleCase(displayValue) // Apply custom formatter if provided

        val spannable = SpannableString("$label: $formattedValue")

        // Apply color to label
        spannable.setSpan(
            ForegroundColorSpan(labelColor),
            0,
            label.length + 1, // Include ":" in the span
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        // Apply the label text size
        val smallerSizePx = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_SP,
            labelSizeSp,
            context.resources.displayMetrics
        )
        // applyDimension converts sp to pixels using the display density and font scale. The
        // result is truncated to an int because this AbsoluteSizeSpan constructor takes pixels.
        spannable.setSpan(
            AbsoluteSizeSpan(smallerSizePx.toInt()), // cast to int for AbsoluteSizeSpan
            0,
            label.length + 1, // Include ":" in the span
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        return spannable
    }

    /**
     * Accepts only a non-blank link starting with "http", which also admits https. Anything else
     * logs and shows a toast instead of opening FileViewerDialogFragment.
     */
    private fun openPdfInViewer(pdfUrl: String) {
        if (pdfUrl.isNotBlank() && pdfUrl.startsWith("http")) {
            val dialog = FileViewerDialogFragment.newInstance(pdfUrl)
            dialog.show(parentFragmentManager, "file_viewer_dialog")
        } else {
            Log.e(TAG, "Invalid file link: $pdfUrl")
            Toast.makeText(context, getString(R.string.member_card_link_unavailable), Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Order matters here. The ViewModel and every view are bound before populateMemberDetails
     * runs, because that method writes to all of them.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.entry_membres_details, container, false)

        // Both a missing argument bundle and a missing key yield "full".
        accessLevel = arguments?.getString("access_level", "full") ?: "full"
        val repository = EntryRepository(requireContext().applicationContext)
        val viewModelFactory = EntryViewModelFactory(repository, requireContext().applicationContext)
        // The factory is used only when the activity has no EntryViewModel yet. Otherwise the
        // existing instance, with its loaded lists, is returned.
        viewModel = ViewModelProvider(requireActivity(), viewModelFactory).get(EntryViewModel::class.java)

        textCarteStatus = view.findViewById(R.id.textCarteStatus)
        cardPrintedButton = view.findViewById(R.id.cardPrinted)
        emailProgressBar = view.findViewById(R.id.emailProgressBar)
        fullNameTextView = view.findViewById(R.id.fullName)
        itemKeyTextView = view.findViewById(R.id.itemKey)
        memberTypeTextView = view.findViewById(R.id.membertype)
        memberbaseTextView = view.findViewById(R.id.metaDatabase)
        nomTextView = view.findViewById(R.id.nom)
        postnomTextView = view.findViewById(R.id.postnom)
        prenomTextView = view.findViewById(R.id.prenom)
        genderTextView = view.findViewById(R.id.gender)
        etatcivilTextView = view.findViewById(R.id.etatcivil)
        phoneTextView = view.findViewById(R.id.phone)
        emailTextView = view.findViewById(R.id.email)
        birthDateTextView = view.findViewById(R.id.birthDate)
        provinceactuelleTextView = view.findViewById(R.id.provinceactuelle)
        countryTextView = view.findViewById(R.id.country)
        jobTextView = view.findViewById(R.id.job)
        degree1TextView = view.findViewById(R.id.degree1)
        addressTextView = view.findViewById(R.id.address)
        membreDepuisTextView = view.findViewById(R.id.membredepuis)
        expirationTextView = view.findViewById(R.id.expiration)
        agentTextView = view.findViewById(R.id.agent)

        imageViewMember = view.findViewById(R.id.imageView)
        editDeleteLayout = view.findViewById(R.id.editDeleteLayout)
        editButton = view.findViewById(R.id.editButton)
        deleteButton = view.findViewById(R.id.deleteButton)
        btnPrintMemberCard = view.findViewById(R.id.btnPrintMemberCard)
        btnEmailMemberCard = view.findViewById(R.id.btnEmailMemberCard)
        // Initialize the list of detail TextViews for visibility toggling
        allDetailTextViews = listOf(
            nomTextView, postnomTextView, prenomTextView, genderTextView,
            etatcivilTextView, phoneTextView, emailTextView, birthDateTextView,
            provinceactuelleTextView, countryTextView, jobTextView, degree1TextView,
            addressTextView, membreDepuisTextView, expirationTextView, agentTextView
        )

        // From API 33, the typed getSerializable overload is used. Older versions use the
        // deprecated untyped call with a safe cast, so a value of another type becomes null.
        currentEntry = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            arguments?.getSerializable("entry", EntryModel::class.java)
        } else {
            @Suppress("DEPRECATION")
            arguments?.getSerializable("entry") as? EntryModel
        }

        // Rendering, listeners and observers are set up only when an entry arrived. Without one,
        // the run block below shows an error toast and pops the fragment.
        currentEntry?.let { entry ->
            currentEntryItemKey = entry.itemKey
            populateMemberDetails(entry)
            setupCardStatusLogic(entry)
            // When the screen was opened from the scanner, Back replaces the container with a new
            // ScannedBarcodeFragment instead of popping the back stack.
            view.findViewById<Button>(R.id.backButton).setOnClickListener {
                val origin = arguments?.getString("origin")
                if (origin == "scanned") {
                    parentFragmentManager.beginTransaction()
                        .replace(R.id.fragment_container, ScannedBarcodeFragment())
                        .commit()
                } else {
                    parentFragmentManager.popBackStack()
                }
            }
            setupButtonListeners()
            observeViewModel()
            // Reads currentEntry at tap time, so a later update from the observers is used. A
            // blank image URL gives a toast instead of the dialog.
            imageViewMember.setOnClickListener {
                currentEntry?.imageUrl?.let { imageUrl ->
                    if (imageUrl.isNotEmpty() && currentEntry != null) {
                        // The non-null assertion relies on the null check in the line above.
                        val dialogFragment = ImageEnlargerDialogFragment.newInstance(imageUrl, currentEntry!!)
                        dialogFragment.show(parentFragmentManager, "image_enlarger_dialog")
                    } else {
                        Toast.makeText(context, getString(R.string.no_image_to_enlarge), Toast.LENGTH_SHORT).show()
                    }
                }
            }
            // The fragment-ktx extension registers on parentFragmentManager, and the listener
            // fires only while this fragment is at least started.
            setFragmentResultListener("imageSavedResult") { _, bundle ->
                val updatedEntryFromImage: EntryModel? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    bundle.getSerializable("updatedEntryFromImage", EntryModel::class.java)
                } else {
                    @Suppress("DEPRECATION")
                    bundle.getSerializable("updatedEntryFromImage") as? EntryModel
                }
                updatedEntryFromImage?.let { updatedEntry ->

                    Log.d(TAG, "Received updated entry from ImageEnlargerDialogFragment. Refreshing UI.")
                    // Replaces the displayed entry and re-renders it. The refresh then reloads the
                    // ViewModel lists, whose observer compares by itemKey.
                    this@MemberDetailFragment.currentEntry = updatedEntry
                    populateMemberDetails(updatedEntry)
                    viewModel.refresh()
                }
            }

            // Uses the companion key, so the edit screen must publish its result under the same
            // request and bundle keys.
            setFragmentResultListener(MemberDetailFragment.REQUEST_KEY_MEMBER_UPDATED) { _, bundle ->
                val updatedEntryFromEdit: EntryModel? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    bundle.getSerializable(MemberDetailFragment.BUNDLE_KEY_UPDATED_ENTRY, EntryModel::class.java)
                } else {
                    @Suppress("DEPRECATION")
                    bundle.getSerializable(MemberDetailFragment.BUNDLE_KEY_UPDATED_ENTRY) as? EntryModel
                }
                updatedEntryFromEdit?.let { updatedEntry ->
                    Log.d(TAG, "Received updated entry from EditMemberFragment. Refreshing UI.")
                    // Same path as the image result: swap the entry, re-render it, and ask the
                    // ViewModel to reload.
                    this@MemberDetailFragment.currentEntry = updatedEntry
                    populateMemberDetails(updatedEntry) // This will re-apply styles
                    viewModel.refresh() // Also refresh ViewModel to get latest list
                }
            }
        } ?: run {
            // The entry argument was missing or of the wrong type.
            Toast.makeText(context, getString(R.string.error_member_details_unavailable), Toast.LENGTH_LONG).show()
            parentFragmentManager.popBackStack()
        }

        return view
    }

    /**
     * Only sets listeners. Each one reads currentEntry when clicked, so the listeners stay valid
     * after the entry is replaced.
     */
    private fun setupButtonListeners() {
        editButton.setOnClickListener {
            currentEntry?.let { entry ->
                val editFragment = EditMemberFragment().apply {
                    arguments = Bundle().apply {
                        // EditMemberFragment receives the entry under "entry_to_edit". The
                        // back-stack entry makes Back return here, where the edit result is
                        // received.
                        putSerializable("entry_to_edit", entry)
                    }
                }
                parentFragmentManager.beginTransaction()
                    .replace(R.id.fragment_container, editFragment)
                    .addToBackStack(null)
                    .commit()
            }
        }

        // Deletion happens only after the dialog is confirmed, and its outcome arrives through
        // deleteOperationStatus.
        deleteButton.setOnClickListener {
            currentEntry?.let { entry ->
                showDeleteConfirmationDialog(entry)
            }
        }

        // Decodes HTML entities in the stored link, such as "&amp;" becoming "&", before checking
        // it and passing it to openPdfInViewer.
        btnPrintMemberCard.setOnClickListener {
            val rawUrl = currentEntry?.cardlink ?: ""
            val pdfUrl = if (rawUrl.isNotEmpty()) {
                Html.fromHtml(rawUrl, Html.FROM_HTML_MODE_LEGACY).toString()
            } else {
                ""
            }
            if (pdfUrl.isNotBlank()) {
                Log.d(TAG, "Attempting to open PDF from URL: $pdfUrl")
                openPdfInViewer(pdfUrl)
            } else {
                Log.d(TAG, getString(R.string.member_card_link_unavailable))
                Toast.makeText(
                    context,
                    getString(R.string.member_card_link_unavailable),
                    Toast.LENGTH_SHORT
                ).show()
            }
        }

        // The cooldown is checked first, so a tap during the 15-second window only shows a toast.
        btnEmailMemberCard.setOnClickListener {

            if (this.isEmailSendOnCooldown) {
                Toast.makeText(context, getString(R.string.email_send_cooldown), Toast.LENGTH_SHORT).show()
                return@setOnClickListener // Essentiel pour ne pas exécuter la logique suivante
            }
            // The id is stored as a string. A null or non-numeric id, such as "12a", gives null
            // and stops with an error toast.
            val entryId = currentEntry?.id?.toIntOrNull()
            if (entryId == null) {
                Toast.makeText(context, getString(R.string.error_member_entry_id_invalid), Toast.LENGTH_LONG).show()
                return@setOnClickListener
            }

            // Sent unchanged as action_id in the request body.
            val actionId = 3648
            resendEmailNotification(entryId, actionId)
        }
    }

    /**
     * Re-renders everything from one entry and is called again after each update and when the
     * email cooldown ends. The header is always shown. The detail block needs
     * CAN_VIEW_EXTENDED_MEMBER_DETAILS and a non-limited access level, and each action button
     * needs a non-limited access level plus its own capability.
     */
    private fun populateMemberDetails(entry: EntryModel) {
        val context = requireContext()
        val labelColorResId = R.color.member_detail_label_color // Use your defined label color
        val labelSize = LABEL_TEXT_SIZE_SP // Use your defined label size

        // Basic fields - assuming these should always be visible if the fragment is shown
        // and they are not part of the mostly hidden group.
        fullNameTextView.text = entry.fullName.uppercase(Locale.getDefault())
        fullNameTextView.visibility = View.VISIBLE
        itemKeyTextView.text = entry.itemKey.uppercase(Locale.getDefault())
        itemKeyTextView.visibility = View.VISIBLE
        memberTypeTextView.text = toTitleCase(entry.membertype)
        memberTypeTextView.visibility = View.VISIBLE
        // Fills the basenumero format string with the base number and the upper-cased city, using
        // the default locale.
        memberbaseTextView.text = String.format(
            getString(R.string.basenumero),
            entry.memberbase,
            entry.city.uppercase(Locale.getDefault())
        )
        memberbaseTextView.visibility = View.VISIBLE

        // An empty imageUrl loads the aucunephoto drawable, so a previous member's photo never
        // stays in the view.
        val imageUrlToLoad: Uri? = if (entry.imageUrl.isNotEmpty()) {
            Uri.parse(entry.imageUrl)
        } else {
            null
        }

        if (imageUrlToLoad != null) {
            Glide.with(context)
                .load(imageUrlToLoad)
                .into(imageViewMember)
        } else {
            Glide.with(context)
                .load(R.drawable.aucunephoto)
                .into(imageViewMember) // Load placeholder drawable
        }
        imageViewMember.visibility = View.VISIBLE

        // A null session role is passed as an empty string to UserRole.from.
        val currentUserRole = UserRole.from(UserSession.userRole ?: "")
        val permissionManager = PermissionManager.getInstance()

        val canViewExtendedDetails = permissionManager.hasCapability(currentUserRole, "CAN_VIEW_EXTENDED_MEMBER_DETAILS")
        val isLimitedAccessFromScanner = arguments?.getString("access_level") == "limited"

        // Both conditions must hold. For example, a role with the capability still sees no details
        // when access_level is "limited".
        val shouldShowExtendedDetails = !isLimitedAccessFromScanner && canViewExtendedDetails

        if (shouldShowExtendedDetails) {
            allDetailTextViews.forEach { it.visibility = View.VISIBLE } // Show all detail TextViews
            // Populate and style each detail TextView

            setTextForDetail(labelColorResId, labelSize, context, nomTextView, R.string.label_nom, entry.nom)
            setTextForDetail(labelColorResId, labelSize, context, postnomTextView, R.string.label_postnom, entry.postnom)
            setTextForDetail(labelColorResId, labelSize, context, prenomTextView, R.string.label_prenom, entry.prenom)
            setTextForDetail(labelColorResId, labelSize, context, genderTextView, R.string.label_gender, entry.gender)
            setTextForDetail(labelColorResId, labelSize, context, etatcivilTextView, R.string.label_etatcivil, entry.etatcivil)
            setTextForDetail(labelColorResId, labelSize, context, phoneTextView, R.string.label_phone, entry.phone)
            // Email addresses are lowercased instead of title-cased. The abbreviation is returned
            // as the resource string so it is not lowercased.
            setTextForDetail(labelColorResId, labelSize, context, emailTextView, R.string.label_email, entry.email) { emailValue ->
                if (emailValue.equals(getString(R.string.not_available_abbr), ignoreCase = true)) getString(R.string.not_available_abbr) else emailValue.lowercase(Locale.getDefault())
            }
            // Dates and the country use dedicated formatters instead of the default toTitleCase.
            setTextForDetail(labelColorResId, labelSize, context, birthDateTextView, R.string.label_birthdate, entry.birthDateRaw, valueFormatter = ::formatDate)
            setTextForDetail(labelColorResId, labelSize, context, provinceactuelleTextView, R.string.label_province, entry.provinceactuelle)
            setTextForDetail(labelColorResId, labelSize, context, countryTextView, R.string.label_country, entry.country, valueFormatter = ::formatCountry)
            setTextForDetail(labelColorResId, labelSize, context, jobTextView, R.string.label_job, entry.job)
            setTextForDetail(labelColorResId, labelSize, context, degree1TextView, R.string.label_degree1, entry.degree1)
            setTextForDetail(labelColorResId, labelSize, context, addressTextView, R.string.label_address, entry.address)
            setTextForDetail(labelColorResId, labelSize, context, membreDepuisTextView, R.string.label_membredepuis, entry.membredepuis, valueFormatter = ::formatDate)
            setTextForDetail(labelColorResId, labelSize, context, expirationTextView, R.string.label_expiration, entry.expiration, valueFormatter = ::formatDate)
            setTextForDetail(labelColorResId, labelSize, context, agentTextView, R.string.label_agent, entry.agent)

        } else {
            // Hide all the detailed TextViews if not showing extended details
            allDetailTextViews.forEach { it.visibility = View.GONE }
        }

        // --- Visibility of action buttons based on permissions ---
        val showActionButtonsBasedOnModeAndPermission = !isLimitedAccessFromScanner // General mode check first

        // Edit button
        val canEditMemberProfile = permissionManager.hasCapability(currentUserRole, "CAN_EDIT_MEMBER_PROFILE")
        // Visible only outside limited mode and with the capability. isEnabled below tracks the
        // capability alone, and the isLoading observer overrides it later.
        editButton.visibility = if (showActionButtonsBasedOnModeAndPermission && canEditMemberProfile) View.VISIBLE else View.GONE
        editButton.isEnabled = canEditMemberProfile // Always set enabled based on specific capability

        // Delete button
        val canDeleteMember = permissionManager.hasCapability(currentUserRole, "CAN_DELETE_MEMBER")
        // Same rule as the edit button, using CAN_DELETE_MEMBER.
        deleteButton.visibility = if (showActionButtonsBasedOnModeAndPermission && canDeleteMember) View.VISIBLE else View.GONE
        deleteButton.isEnabled = canDeleteMember // Always set enabled

        // Edit/Delete Layout visibility (if either button is visible)
        editDeleteLayout.visibility = if (editButton.visibility == View.VISIBLE || deleteButton.visibility == View.VISIBLE) View.VISIBLE else View.GONE


        // Card print button
        val canIssueCard = permissionManager.hasCapability(currentUserRole, "CAN_ISSUE_CARD")
        // The link is decoded here only to decide whether the print button is enabled. The click
        // listener decodes it again when tapped.
        val rawUrl = entry.cardlink ?: ""
        val pdfCardLinkForVisibility = if (rawUrl.isNotEmpty()) {
            // Decoding turns HTML entities in the stored link (such as &amp;) into plain
            // characters. Without it the URL may not match what the server expects.
            Html.fromHtml(rawUrl, Html.FROM_HTML_MODE_LEGACY).toString()
        } else {
            ""
        }
        // Visible outside limited mode for roles with CAN_ISSUE_CARD.
        btnPrintMemberCard.visibility = if (!showActionButtonsBasedOnModeAndPermission || !canIssueCard) View.GONE else View.VISIBLE // Consolidate check
        // Enabled only when the button is visible and the decoded link is not blank.
        btnPrintMemberCard.isEnabled = btnPrintMemberCard.visibility == View.VISIBLE && pdfCardLinkForVisibility.isNotBlank()
        Log.d(TAG, "Print Button Visibility: ${btnPrintMemberCard.visibility == View.VISIBLE}. Enabled: ${btnPrintMemberCard.isEnabled}. Has capability: $canIssueCard. URL blank: ${pdfCardLinkForVisibility.isBlank()}")

        // Email card button
        val canResendNotification = permissionManager.hasCapability(currentUserRole, "CAN_RESEND_NOTIFICATION")

        // Appliquer à la fois les droits ET l'état du cooldown
        btnEmailMemberCard.visibility = if (!showActionButtonsBasedOnModeAndPermission || !canResendNotification) View.GONE else View.VISIBLE
        // The same check runs when the cooldown runnable calls this method, which is how the
        // button comes back after 15 seconds.
        btnEmailMemberCard.isEnabled = btnEmailMemberCard.visibility == View.VISIBLE && !this@MemberDetailFragment.isEmailSendOnCooldown

        Log.d(TAG, "Email Button Visibility: ${btnEmailMemberCard.visibility == View.VISIBLE}. Enabled: ${btnEmailMemberCard.isEnabled}. Has capability: $canResendNotification. On cooldown: ${this@MemberDetailFragment.isEmailSendOnCooldown}")

        // Call card status logic to set initial state of cardPrintedButton and textCarteStatus
        setupCardStatusLogic(entry)
    }

    /**
     * A label resource of 0 gives an empty label, so the text then starts with ": " followed by
     * the value.
     */
    private fun setTextForDetail(
        labelColorResId: Int,
        labelSize: Float,
        context: Context,
        textView: TextView,
        labelResId: Int,
        value: String?,
        valueFormatter: ((String) -> String)? = null
    ) {
        val labelText = if (labelResId != 0) getString(labelResId) else ""
        textView.text = styledLabelText(labelText, value, labelColorResId, labelSize, context, valueFormatter)
    }


    /**
     * Sets the cooldown and disables the button, schedules the end of the cooldown, checks the
     * session token, and then posts the JSON request asynchronously. The network result is only
     * logged and does not change the cooldown.
     */
    private fun resendEmailNotification(entryId: Int, actionId: Int) {

        // The isInitialized checks on the lateinit views avoid an
        // UninitializedPropertyAccessException if this runs before onCreateView bound them.
        if (::emailProgressBar.isInitialized && ::btnEmailMemberCard.isInitialized) {

            // When the fragment is detached there is no context, so the method returns before any
            // state is changed.
            val context = getContext() ?: return // Sécurité si le contexte n'est pas là
            // Repeats the click-listener check so that any caller is also held to the cooldown.
            if (isEmailSendOnCooldown) {
                Toast.makeText(context, getString(R.string.email_send_cooldown), Toast.LENGTH_SHORT).show()
                return // Sortie anticipée si en cooldown
            }

            // The flag is raised before any network work, so repeated taps are rejected while the
            // request is still in flight.
            isEmailSendOnCooldown = true // Mettre en place le cooldown dès le début
            btnEmailMemberCard.isEnabled = false

            // When already on the main thread, as in a click, runOnUiThread runs the block
            // immediately.
            activity?.runOnUiThread {
                Toast.makeText(context, getString(R.string.email_send_initiated), Toast.LENGTH_SHORT).show()
                emailProgressBar.visibility = View.GONE // Mettre à jour la visibilité de la ProgressBar
            }

            // Démarrer un nouveau cycle de cooldown
            handler.postDelayed({
                // Ce code s'exécute après la fin du cooldown
                activity?.runOnUiThread {

                    // After EMAIL_SEND_COOLDOWN_MS, this clears the flag and re-renders, which
                    // re-enables the email button through populateMemberDetails.
                    isEmailSendOnCooldown = false

                    // Mettre à jour l'UI pour refléter la fin du cooldown et la réactivation du bouton
                    currentEntry?.let { entry ->
                        populateMemberDetails(entry)
                    }
                }
            }, EMAIL_SEND_COOLDOWN_MS)

            // Checked after the cooldown runnable is posted, so that runnable still fires later
            // even when this branch has already cleared the flag.
            val currentToken = UserSession.token
            if (currentToken.isNullOrEmpty()) {
                activity?.runOnUiThread {
                    Toast.makeText(context, getString(R.string.authentication_error_not_logged_in), Toast.LENGTH_LONG).show()
                    isEmailSendOnCooldown = false // Réinitialiser le flag en cas d'erreur
                    currentEntry?.let { entry -> populateMemberDetails(entry) }

                }
                return
            }

            // A new client with 30-second connect, write and read timeouts is built for each
            // resend.
            val client = OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .build()

            val jsonMediaType = "application/json; charset=utf-8".toMediaType()
            // For entry 42 the body is {"entry_id":42,"action_id":3648}.
            val jsonBody = JSONObject().apply {
                put("entry_id", entryId)
                put("action_id", actionId)
            }
            val requestBody = jsonBody.toString().toRequestBody(jsonMediaType)

            val endpointUrl = "https://backend.example/wp-json/custom-formidable/v1/resend-notification"

            // The session token is sent as a Bearer token in the Authorization header.
            val request = Request.Builder()
                .url(endpointUrl)
                .post(requestBody)
                .addHeader("Authorization", "Bearer $currentToken")
                .addHeader("Content-Type", "application/json")
                .addHeader("User-Agent", "Mozilla/5.0 (Android 10; Mobile; rv:68.0) Gecko/68.0 Firefox/68.0")
                .build()

            // enqueue returns at once and runs the callbacks on OkHttp's background threads. They
            // only log and never touch views.
            client.newCall(request).enqueue(object : Callback {
                override fun onFailure(call: Call, e: IOException) {
                    Log.e(TAG, "Email resend network failure for entry ID $entryId: ${e.message}")

                }

                override fun onResponse(call: Call, response: Response) {
                    // string() reads and consumes the body, so it is read once here and reused by
                    // both branches below.
                    val responseBodyString = response.body?.string()

                    // A non-2xx status is logged with the code, the message and the body.
                    if (!response.isSuccessful) {
                        Log.e(TAG, "Email resend failed for entry ID $entryId. Code: ${response.code}, Message: ${response.message}, Body: $responseBodyString")

                    } else {
                        try {
                            // A null body is parsed as "{}". Then success is false, and the
                            // default message is logged.
                            val jsonObject = JSONObject(responseBodyString ?: "{}")
                            val messageFromServer = jsonObject.optString("message", "No message from server.")
                            // optBoolean returns false when "success" is missing or not a boolean,
                            // so such replies are logged as failures.
                            val success = jsonObject.optBoolean("success", false)

                            if (success) {
                                Log.d(TAG, "Email resend successful for entry ID $entryId. Server message: $messageFromServer")

                            } else {
                                Log.w(TAG, "Email resend reported failure by server for entry ID $entryId. Server message: $messageFromServer")

                            }
                        } catch (e: Exception) {
                            // Catches the JSONException thrown for a body that is not a JSON
                            // object, such as an HTML error page.
                            Log.e(TAG, "Error parsing server response for email resend for entry ID $entryId: ${e.message}, Body: $responseBodyString")

                        }
                    }
                }
            })
        } else {
            // Ce bloc s'exécute si les vues ne sont pas encore initialisées
            Log.e(TAG, "UI elements not initialized for email resend.")
            // Reached only before onCreateView has bound the progress bar and the email button.
            Toast.makeText(getContext(), getString(R.string.error_internal_email_send), Toast.LENGTH_LONG).show()
        }
    }


    /**
     * Gère la logique de statut de la carte, y compris l'affichage du statut,
     * la mise à jour du bouton et la vérification de l'expiration de la date.
     */

    private fun setupCardStatusLogic(entry: EntryModel) {
        // Updates the status label first. The toggle button is then shown only when extended
        // details are allowed, access is not limited, and the role has CAN_UPDATE_CARD_STATUS.
        updateCarteStatusTextView(entry.carteImprimee, entry.isExpired)

        val securityManager = PermissionManager.getInstance()
        val currentUserRole = UserRole.from(UserSession.userRole)
        val canViewExtendedDetails = securityManager.hasCapability(currentUserRole, "CAN_VIEW_EXTENDED_MEMBER_DETAILS")
        val isActuallyLimitedMode = arguments?.getString("access_level") == "limited"

        // Show actions only if NOT in limited mode AND has extended view capability
        val canShowActionsAndExtendedDetails = canViewExtendedDetails && !isActuallyLimitedMode

        if (canShowActionsAndExtendedDetails && securityManager.hasCapability(currentUserRole, "CAN_UPDATE_CARD_STATUS")) {
            cardPrintedButton.visibility = View.VISIBLE
        } else {
            cardPrintedButton.visibility = View.GONE
        }

        // Set initial state and text for cardPrintedButton
        if (cardPrintedButton.visibility == View.VISIBLE) {
            // Three states. An expired card shows the expired text and is disabled. "Carte
            // Imprimée" offers to mark the card as not printed. Any other status offers to mark it
            // as printed.
            if (entry.isExpired) {
                cardPrintedButton.text = getString(R.string.card_status_expired)
                cardPrintedButton.isEnabled = false
            } else if (entry.carteImprimee == "Carte Imprimée") {
                cardPrintedButton.text = getString(R.string.action_mark_card_not_printed)
                cardPrintedButton.isEnabled = true
            } else {
                cardPrintedButton.text = getString(R.string.action_mark_card_printed)
                cardPrintedButton.isEnabled = true
            }
        } else {
            // A hidden button is also disabled, although the isLoading observer may enable it
            // again.
            cardPrintedButton.isEnabled = false // Also ensure it's disabled if not visible
        }


        // The listener captures the entry given to this call. It is replaced each time
        // setupCardStatusLogic runs, so it follows the latest rendered entry.
        cardPrintedButton.setOnClickListener {
            if (entry.isExpired) {
                Log.d(TAG, getString(R.string.cannot_change_status_expired_card))
                Toast.makeText(context, getString(R.string.cannot_change_status_expired_card), Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            val currentActualStatus = entry.carteImprimee
            // Toggles between "Carte Imprimée" and the empty string. Any other stored value is
            // switched to "Carte Imprimée".
            val newStatusAction = if (currentActualStatus == "Carte Imprimée") "" else "Carte Imprimée"
            updateCarteStatusOnServer(entry, newStatusAction)
        }

        // Runs on every render, so opening or refreshing a member whose date and stored status
        // disagree sends a status update.
        checkExpirationAndUpdateStatusIfNeeded(entry)
    }

    /**
     * Met à jour le TextView qui affiche le statut de la carte.
     * Gère la couleur et le texte en fonction de l'expiration et du statut actuel.
     */
    private fun updateCarteStatusTextView(status: String?, isCardDateExpired: Boolean) {
        // Date expiry overrides the stored status. The isAdded check comes before requireContext,
        // which would throw if the fragment were detached.
        if (isCardDateExpired) {
            textCarteStatus.visibility = View.VISIBLE
            textCarteStatus.text = "Carte Expirée"

            if (isAdded) {
                textCarteStatus.setTextColor(ContextCompat.getColor(requireContext(), R.color.your_red_color))
            }

        } else {
            // If card is not date-expired
            val nonEmptyStatus = status // carteImprimee field
            // Any non-empty stored status is shown verbatim in green, not only "Carte Imprimée".
            // An empty status hides the label.
            if (!nonEmptyStatus.isNullOrEmpty()) { // If it has a status like "Carte Imprimée"
                textCarteStatus.visibility = View.VISIBLE
                textCarteStatus.text = nonEmptyStatus

                if (isAdded) {
                    textCarteStatus.setTextColor(ContextCompat.getColor(requireContext(), R.color.your_green_color))
                }

            } else { // If status is null or empty
                textCarteStatus.visibility = View.GONE
                textCarteStatus.text = ""
            }
        }
    }

    /**
     * Envoie une requête pour mettre à jour le statut de la carte sur le serveur via le ViewModel.
     * @param entry L'objet EntryModel du membre.
     * @param newStatusToSend Le nouveau statut à envoyer (ex: "Carte Imprimée", "Carte Expirée", ou "").
     */
    private fun updateCarteStatusOnServer(entry: EntryModel, newStatusToSend: String) {
        // For an expired card the effective status is "Carte Expirée", whatever carteImprimee
        // holds.
        val currentEffectiveStatus = if (entry.isExpired) "Carte Expirée" else entry.carteImprimee

        // Prevent redundant updates server-side if the status isn't actually changing
        // (except for the forced "Carte Expirée" update).
        if (currentEffectiveStatus == newStatusToSend && newStatusToSend != "Carte Expirée") {
            Log.d(TAG, "Carte status for ${entry.itemKey} is already '$newStatusToSend'. No update sent unless forced to EXPIRED.")
            // For example, a non-expired entry with status "" asked to become "" sends nothing. A
            // request for "Carte Expirée" is always sent.
            return
        }

        // Only the card status meta field is sent.
        val updatedMetaFields = mapOf(AppConstants.FIELD_KEY_CARTE_IMPRIMEE to newStatusToSend)
        // The copy carrying the new status is handed to the ViewModel. currentEntry itself changes
        // only when the entry observer receives the updated list.
        val updatedEntryForVM = entry.copy(carteImprimee = newStatusToSend)

        viewModel.updateEntry(
            originalEntryModel = entry,
            updatedMetaFields = updatedMetaFields,
            imageUri = null,
            anUpdatedEntryModel = updatedEntryForVM
        )
    }

    /**
     * Vérifie si la date de la carte est expirée et met à jour le statut si nécessaire.
     * Étape explicite de mise à jour du statut "Carte Expirée".
     */
    private fun checkExpirationAndUpdateStatusIfNeeded(entry: EntryModel) {
        // entry.isExpired is based on the date logic

        if (entry.isExpired && entry.carteImprimee != "Carte Expirée") {
            // For example, an expired entry with status "Carte Imprimée" is sent "Carte Expirée".
            Log.d(TAG, "Card for ${entry.itemKey} is date-expired. Current status: '${entry.carteImprimee}'. Updating to 'Carte Expirée'.")
            updateCarteStatusOnServer(entry, "Carte Expirée")
        } else if (!entry.isExpired && entry.carteImprimee == "Carte Expirée") {
            // If date says not expired, but status says it is, reset it.
            Log.d(TAG, "Card for ${entry.itemKey} is no longer date-expired. Current status: '${entry.carteImprimee}'. Resetting to ''.")
            // For example, a non-expired entry still stored as "Carte Expirée" is sent an empty
            // status.
            updateCarteStatusOnServer(entry, "")
        }
    }


    /**
     * Confirming calls deleteEntry. The outcome comes back through the deleteOperationStatus
     * observer, which pops this screen on success.
     */
    private fun showDeleteConfirmationDialog(entry: EntryModel) {
        AlertDialog.Builder(requireContext(), R.style.AppAlertDialogTheme)
            .setTitle(getString(R.string.confirm_delete_title))
            .setMessage(getString(R.string.confirm_delete_message, entry.fullName))
            .setPositiveButton(getString(R.string.action_delete)) { dialog, _ ->
                Log.d(TAG, "User confirmed deletion of member: ${entry.fullName} (${entry.itemKey})")
                viewModel.deleteEntry(entry)
                dialog.dismiss()
            }
            .setNegativeButton(getString(R.string.action_cancel)) { dialog, _ ->
                Log.d(TAG, "User cancelled deletion of member: ${entry.fullName} (${entry.itemKey})")
                dialog.dismiss()
            }
            .show()
    }

    private fun observeViewModel() {
        // Recomputes the enabled states on each loading change, so the edit, delete, card and
        // print actions are disabled while loading.
        viewModel.isLoading.observe(viewLifecycleOwner) { isLoading ->
            currentEntry?.let { entry ->
                val securityManager = PermissionManager.getInstance()
                val currentUserRole = UserRole.from(UserSession.userRole)
                val isLimitedModeForObserver = arguments?.getString("access_level") == "limited"

                // Consolidate general mode check for these actions
                val generalModeAllowsActions = !isLimitedModeForObserver

                val canEditMemberProfile = securityManager.hasCapability(currentUserRole, "CAN_EDIT_MEMBER_PROFILE")
                editButton.isEnabled = !isLoading && generalModeAllowsActions && canEditMemberProfile
                val canDeleteMember = securityManager.hasCapability(currentUserRole, "CAN_DELETE_MEMBER")
                deleteButton.isEnabled = !isLoading && generalModeAllowsActions && canDeleteMember
                val canUpdateCardStatus = securityManager.hasCapability(currentUserRole, "CAN_UPDATE_CARD_STATUS")
                // The card toggle also needs a card that is not expired, matching the rule in
                // setupCardStatusLogic.
                cardPrintedButton.isEnabled = !isLoading && generalModeAllowsActions && canUpdateCardStatus && !entry.isExpired // Also check for expiry
                val canIssueCard = securityManager.hasCapability(currentUserRole, "CAN_ISSUE_CARD")
                val cardlink = entry.cardlink ?: ""
                val pdfUrl = if (cardlink.isNotEmpty()) Html.fromHtml(cardlink, Html.FROM_HTML_MODE_LEGACY).toString() else ""
                btnPrintMemberCard.isEnabled = !isLoading && generalModeAllowsActions && canIssueCard && pdfUrl.isNotBlank()

                val canResendNotification = securityManager.hasCapability(currentUserRole, "CAN_RESEND_NOTIFICATION")
                // The email button depends only on its visibility and the cooldown, not on
                // isLoading.
                btnEmailMemberCard.isEnabled = btnEmailMemberCard.visibility == View.VISIBLE && !this@MemberDetailFragment.isEmailSendOnCooldown
                Log.d(TAG, "Email Button Visibility: ${btnEmailMemberCard.visibility == View.VISIBLE}. Enabled: ${btnEmailMemberCard.isEnabled}. Has capability: $canResendNotification. On cooldown: ${this@MemberDetailFragment.isEmailSendOnCooldown}")

            } ?: run {
                // With no current entry, every action is disabled.
                editButton.isEnabled = false
                deleteButton.isEnabled = false
                cardPrintedButton.isEnabled = false
                btnPrintMemberCard.isEnabled = false
                btnEmailMemberCard.isEnabled = false
            }
            Log.d(TAG, "ViewModel isLoading: $isLoading. Buttons enabled status updated.")
        }

        // After each message is shown it is cleared through onErrorMessageShown, so re-observing
        // does not show the same toast again.
        viewModel.errorMessage.observe(viewLifecycleOwner) { message ->
            message?.let {
                Log.e(TAG, "Error: $it")
                Toast.makeText(context, it, Toast.LENGTH_LONG).show()
                viewModel.onErrorMessageShown()
            }
        }

        // Null means no pending result. Each value is handled once and then reset through
        // onDeleteOperationStatusShown.
        viewModel.deleteOperationStatus.observe(viewLifecycleOwner) { success ->
            success?.let {
                if (it) {
                    Log.d(TAG, getString(R.string.member_deleted_successfully))
                    Toast.makeText(context, getString(R.string.member_deleted_successfully), Toast.LENGTH_SHORT).show()
                    val resultBundle = Bundle()
                    resultBundle.putString("deletedItemKey", currentEntryItemKey)
                    // Publishes the deleted itemKey under "memberDeletedResult" on the parent
                    // FragmentManager before popping, so the previous screen can remove the
                    // member.
                    setFragmentResult("memberDeletedResult", resultBundle)
                    parentFragmentManager.popBackStack()
                } else {
                    Log.e(TAG, "Member deletion failed.")
                    Toast.makeText(context, getString(R.string.error_member_deletion_failed), Toast.LENGTH_LONG).show()
                }
                viewModel.onDeleteOperationStatusShown()
            }
        }

        // Shared by both lists. It finds this member by itemKey and re-renders only when the found
        // entry differs from currentEntry by equals.
        val entryObserver = Observer<List<EntryModel>> { entries ->
            currentEntryItemKey?.let { itemKey ->
                entries?.find { it.itemKey == itemKey }?.let { updatedEntry ->
                    // Check if the object or its relevant fields for card status have changed
                    if (currentEntry != updatedEntry) {
                        Log.d(TAG, "Updating UI for entry: ${updatedEntry.fullName} (ItemKey: $itemKey)")
                        this.currentEntry = updatedEntry // Update the fragment's current entry state
                        populateMemberDetails(updatedEntry) // This re-calls setupCardStatusLogic
                    }
                }
            }
        }
        // The full list and the search results both feed the same observer, so an update in either
        // one refreshes this screen.
        viewModel.currentEntries.observe(viewLifecycleOwner, entryObserver)
        viewModel.searchResults.observe(viewLifecycleOwner, entryObserver)
    }

    /**
     * Pending cooldown runnables are removed so they cannot run against a destroyed view, and the
     * flag is reset so a new view starts without a cooldown.
     */
    override fun onDestroyView() {

        super.onDestroyView()
        // Supprimer tous les callbacks en attente pour éviter les fuites de mémoire
        handler.removeCallbacksAndMessages(null)
        isEmailSendOnCooldown = false
    }

    /**
     * Keys shared with the fragment that publishes the edit result.
     */
    companion object {

        /**
         * The request key under which the edited member arrives.
         */
        const val REQUEST_KEY_MEMBER_UPDATED = "memberUpdatedResult"
        /**
         * The bundle key that holds the edited EntryModel.
         */
        const val BUNDLE_KEY_UPDATED_ENTRY = "updatedEntry"
    }
}
