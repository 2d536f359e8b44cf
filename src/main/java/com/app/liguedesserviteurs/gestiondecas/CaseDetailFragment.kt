/*
 * Shows one case report on a full screen, with its text, status colour, notes, timestamps, up to
 * five photos and an activity log. It also offers edit, delete, status and note actions according
 * to the user's role capabilities and whether they submitted the case. The case arrives as a
 * Serializable argument, and onCreate reads it. onViewCreated then wires the list, listeners and
 * flow collectors, loads activities, marks a pending case as viewed, renders the case and sets
 * button visibility. Every write goes through the activity-scoped CaseManagementViewModel, and the
 * collectors react to its flows while the view is started. Buttons and dialogs act on
 * currentCaseReport, and binding is usable only between onCreateView and onDestroyView.
 */
package com.app.liguedesserviteurs.gestiondecas

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import com.app.liguedesserviteurs.CaseReport
import com.app.liguedesserviteurs.LigueDesServiteursApplication
import com.app.liguedesserviteurs.R
import com.app.liguedesserviteurs.data.UserSession
import com.app.liguedesserviteurs.databinding.DialogCaseDetailsBinding
import com.app.liguedesserviteurs.map.PinRepository
import com.app.liguedesserviteurs.paiements.ui.donations.FullscreenImageDialog
import com.app.liguedesserviteurs.rolemanager.PermissionManager
import com.app.liguedesserviteurs.rolemanager.UserRole
import com.app.liguedesserviteurs.utils.DateTimeUtils
import com.bumptech.glide.Glide
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import kotlinx.coroutines.launch

class CaseDetailFragment : Fragment() {

    /**
     * Tag for every log line in this class; TAG further down holds the same text but is internal,
     * so other code in the module can read it.
     */
    private val logTag = "CaseDetailFragment"

    /**
     * Holds the view binding only while a view exists: it is set in onCreateView and cleared in
     * onDestroyView.
     */
    private var _binding: DialogCaseDetailsBinding? = null
    /**
     * checkNotNull throws IllegalStateException when this is read outside that window, for example
     * from a callback firing after onDestroyView, so binding reads belong only in view-lifecycle
     * code.
     */
    internal val binding get() = checkNotNull(_binding)
    /**
     * Created in setupRecyclerView; the first collector in observeViewModel submits to it, so
     * setupRecyclerView must run before observeViewModel or the lateinit read throws.
     */
    internal lateinit var activityLogAdapter: CaseActivityLogAdapter

    /**
     * Case from the arguments, used by onViewCreated for the first fetch and render, and by
     * markCaseAsViewed as the fallback when the shared list lacks it.
     */
    internal var caseReport: CaseReport? = null
    /**
     * Case that the edit, delete, status and note actions act on; it begins equal to caseReport
     * and, being an internal var, can be replaced from elsewhere in the module, so handlers read
     * it at click time instead of caching it.
     */
    internal var currentCaseReport: CaseReport? = null

    // Initialize ViewModel using activityViewModels delegate for shared ViewModel
    internal val viewModel: CaseManagementViewModel by activityViewModels {
        // The factory is used only when the activity has no CaseManagementViewModel yet; later
        // fragments of the same activity receive the existing instance with its current flow
        // values.
        val application = requireActivity().application as LigueDesServiteursApplication
        CaseManagementViewModelFactory(application, PinRepository(application))
    }

    internal val TAG = "CaseDetailFragment"

    companion object {
        private const val ARG_CASE_REPORT = "case_report"

        // Factory method to create new instances
        fun newInstance(caseReport: CaseReport): CaseDetailFragment {
            // The case travels in the arguments Bundle, so it is restored when the system
            // recreates the fragment; this requires CaseReport to be Serializable.
            return CaseDetailFragment().apply {
                arguments = Bundle().apply {
                    putSerializable(ARG_CASE_REPORT, caseReport)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Log.d(logTag, "onCreate: Fragment created.")
        // Retrieve the case report from arguments
        caseReport = arguments?.getSerializable(ARG_CASE_REPORT) as? CaseReport

        // If case report is null, it's an invalid state, so go back.
        if (caseReport == null) {
            // A missing argument and a value of another type both end up here, since the as? cast
            // yields null for either.
            Log.e(logTag, "onCreate: Error: Case Report object not provided in arguments.")
            Toast.makeText(requireContext(), getString(R.string.error_case_report_not_provided), Toast.LENGTH_LONG).show()
            // The back press closes the screen; the return leaves currentCaseReport null, and
            // onViewCreated repeats the null check for this same case.
            requireActivity().onBackPressedDispatcher.onBackPressed()
            return
        }
        // Both fields point at the same object here; they differ only after currentCaseReport is
        // reassigned.
        currentCaseReport = caseReport // Set initial currentCaseReport
        Log.d(logTag, "onCreate: Case Report ID from arguments: ${caseReport?.id}. Initial currentCaseReport set.")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        Log.d(logTag, "onCreateView: Inflating fragment layout.")
        // attachToParent is false because the fragment manager adds the returned root to the
        // container itself.
        _binding = DialogCaseDetailsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Log.d(logTag, "onViewCreated: Fragment view created. Setting up RecyclerView, listeners, and observers.")

        // Order matters: the adapter must exist before observeViewModel starts collecting
        // activities, and listeners are attached before any data arrives.
        setupRecyclerView()
        setupListeners()

        // Observe ViewModel flows to react to data changes
        observeViewModel()

        // markCaseAsViewed takes the case from the shared reports list when it holds it, else the
        // case this screen was opened with; only a case "En attente" is marked "Vu".
        caseReport?.let { initialCase ->
            viewModel.fetchCaseActivities(initialCase.id)
            // This runs before fetchAllCaseReports below, so the lookup in markCaseAsViewed sees
            // whatever list the shared ViewModel already holds at this moment, such as one loaded
            // by an earlier screen.
            markCaseAsViewed(initialCase.id) // Mark as viewed if pending and user has permission
            displayCaseDetails(initialCase) // Display the passed case report
            controlAdminActionsVisibility(initialCase) // Control visibility based on passed case and permissions
        } ?: run {
            // Reached when onCreate found no case: no activities are fetched, nothing is drawn and
            // the screen closes.
            Log.e(logTag, "onViewCreated: caseReport is null after onCreate. Popping back stack.")
            Toast.makeText(requireContext(), getString(R.string.error_case_report_not_provided), Toast.LENGTH_LONG).show()
            requireActivity().onBackPressedDispatcher.onBackPressed()
        }

        // Fetch all case reports
        viewModel.fetchAllCaseReports()
    }

    private fun setupRecyclerView() {
        Log.d(logTag, "setupRecyclerView: Initializing CaseActivityLogAdapter.")
        // A fresh adapter is built for every new view, because the previous RecyclerView is
        // dropped in onDestroyView.
        activityLogAdapter = CaseActivityLogAdapter()
        binding.rvActivityLog.apply {
            adapter = activityLogAdapter
            // LinearLayoutManager defaults to a vertical list, so log entries stack top to bottom.
            layoutManager = LinearLayoutManager(context)
        }
    }

    private fun setupListeners() {
        Log.d(logTag, "setupListeners: Setting up click listeners for fragment buttons.")
        // Close button
        binding.btnCloseDialog.setOnClickListener {
            Log.d(logTag, "Close button clicked. Popping back stack.")
            // Uses the dispatcher so the close button takes the same path as the system back key,
            // including any registered back callbacks.
            requireActivity().onBackPressedDispatcher.onBackPressed()
        }

        // Edit case button
        binding.btnEditCase.setOnClickListener {
            // Reads currentCaseReport at click time, so the dialog gets the latest case held by
            // the fragment; a null case only logs a warning.
            currentCaseReport?.let { caseReport ->
                Log.d(logTag, "Edit case button clicked. Opening EditCaseDialog for ID: ${caseReport.id}.")
                // Shown on parentFragmentManager, the manager holding this fragment, whereas the
                // fullscreen image dialog is shown on childFragmentManager.
                EditCaseDialog.newInstance(caseReport)
                    .show(parentFragmentManager, "EditCaseDialog")
            } ?: Log.w(logTag, "Edit case button clicked but currentCaseReport is null.")
        }

        // Delete case button
        binding.btnDeleteCase.setOnClickListener {
            currentCaseReport?.let { caseReport ->
                Log.d(logTag, "Delete case button clicked. Showing delete confirmation dialog for ID: ${caseReport.id}.")
                // The case captured here is the one deleted, even if currentCaseReport changes
                // while the confirmation is open.
                showDeleteConfirmationDialog(caseReport)
            } ?: Log.w(logTag, "Delete case button clicked but currentCaseReport is null.")
        }

        // Admin action buttons
        binding.btnUpdateStatus.setOnClickListener {
            Log.d(logTag, "Update Status button clicked. Showing status update dialog. Current status: ${currentCaseReport?.status}.")
            // Passing the current status lets the picker refuse a choice equal to it; a null
            // status makes every choice count as a change.
            showStatusUpdateDialog(currentCaseReport?.status)
        }
        binding.btnRejectCase.setOnClickListener {
            Log.d(logTag, "Reject Case button clicked. Showing reject dialog.")
            showRejectCaseDialog()
        }
        binding.btnResolveCase.setOnClickListener {
            Log.d(logTag, "Resolve Case button clicked. Showing resolve dialog.")
            showResolveCaseDialog()
        }
        binding.btnSaveNotes.setOnClickListener {
            Log.d(logTag, "Save Notes button clicked.")
            saveNotes()
        }
    }

    private fun observeViewModel() {
        Log.d(logTag, "observeViewModel: Setting up observers for ViewModel flows.")
        // viewLifecycleOwner's scope is cancelled when the view is destroyed, so no collector
        // keeps running against the nulled binding.
        viewLifecycleOwner.lifecycleScope.launch {
            // repeatOnLifecycle cancels this block when the view drops below STARTED and runs it
            // again on the next start, so each flow is collected afresh every time the screen
            // returns.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                // Activity log entries for this case
                launch {
                    // A resource whose data is null empties the log instead of keeping the older
                    // entries.
                    viewModel.caseActivities.collect { resource ->
                        activityLogAdapter.submitList(resource.data.orEmpty())
                    }
                }
                // Refresh the displayed case when the reports list changes (back to the list
                // when it no longer holds the case), and report status, notes and delete results.
                launch { AllCaseReportsCollector(this@CaseDetailFragment).collect() }
                // Each collector gets its own child coroutine, because collect suspends until
                // cancelled and would block any collector placed after it in the same coroutine.
                launch { UpdateStatusCollector(this@CaseDetailFragment).collect() }
                launch { DeleteStatusCollector(this@CaseDetailFragment).collect() }
            }
        }
    }

    /**
     * Rewrites every text, colour, visibility and image of the detail layout from the given case,
     * so it can run again whenever a newer copy arrives. It does not touch the action buttons,
     * which controlAdminActionsVisibility sets.
     */
    internal fun displayCaseDetails(caseReport: CaseReport) {
        Log.d(logTag, "displayCaseDetails: Displaying details for case ID: ${caseReport.id}.")

        // General case info
        binding.tvSubmitterInfo.text = getString(R.string.case_submitter_info, caseReport.submitterUserName)
        // Any null address part is shown as "N/A"; for example, a case with a numero but no
        // quartier fills the quartier slot with "N/A".
        binding.tvBaseInfo.text = getString(R.string.case_base_info,
            caseReport.baseNumero ?: "N/A",
            caseReport.baseQuartier ?: "N/A",
            caseReport.baseVille ?: "N/A",
            caseReport.basePays ?: "N/A")

        binding.tvShortTitle.text = getString(R.string.case_short_title, caseReport.shortTitle)
        binding.tvDetailedDescription.text = getString(R.string.case_description, caseReport.detailedDescription)
        binding.tvStatus.text = getString(R.string.case_status_label, caseReport.status) // Get status text

        // Set status color based on the current status
        val color = when (caseReport.status) {
            "Résolu" -> ContextCompat.getColor(requireContext(), R.color.your_green_color) // Custom green color
            "Rejeté" -> ContextCompat.getColor(requireContext(), R.color.red) // Standard red
            "En attente" -> ContextCompat.getColor(requireContext(), R.color.orange) // Orange for pending
            "Vu" -> ContextCompat.getColor(requireContext(), R.color.blue) // Blue for viewed
            else -> Color.GRAY // Default for unknown or unexpected statuses
        }
        // The colour choice above matches exact strings, accents and case included: "Resolu" or
        // "résolu" falls through to gray, like any status outside the four known ones.
        binding.tvStatus.setTextColor(color)
        Log.d(logTag, "displayCaseDetails: Case status: ${caseReport.status}, color applied.")

        // Display case notes
        binding.etCaseNote.setText("") // Always ensure the input field is empty
        // Because every call empties the note input and resets the switch, text typed but not yet
        // saved is cleared whenever the case is displayed again.
        binding.switchPublicNote.isChecked = false // Always ensure the switch is off for new notes

        // Set the read-only display for current notes (tvDisplayNotes)
        if (!caseReport.notes.isNullOrBlank()) {
            // Only true counts as public; false and null both show as "Interne".
            val noteType = if (caseReport.isPublicNote == true) "Publique" else "Interne"
            binding.tvDisplayNotes.text = getString(R.string.case_notes_display, caseReport.notes, noteType)
            binding.tvDisplayNotes.visibility = View.VISIBLE
        } else {
            binding.tvDisplayNotes.visibility = View.GONE
        }
        Log.d(logTag, "displayCaseDetails: Notes input field cleared. Current notes displayed in tvDisplayNotes if present.")

        // Last updated info
        if (!caseReport.lastUpdatedByUserName.isNullOrBlank() && caseReport.updatedAt != null) {
            // Shown only when the editor's name is non-blank and updatedAt is present; if either
            // is missing, the line is hidden.
            binding.tvLastUpdated.text = getString(R.string.case_last_updated_by,
                caseReport.lastUpdatedByUserName,
                DateTimeUtils.formatTimestampToDateTime(caseReport.updatedAt!!))
            binding.tvLastUpdated.visibility = View.VISIBLE
            Log.d(logTag, "displayCaseDetails: Last updated info visible.")
        } else {
            binding.tvLastUpdated.visibility = View.GONE
            Log.d(logTag, "displayCaseDetails: Last updated info hidden (blank).")
        }

        // Created At timestamp (always visible)
        binding.tvCreatedAt.text = getString(R.string.case_created_at,
            caseReport.createdAt?.let { DateTimeUtils.formatTimestampToDateTime(it) } ?: "N/A")

        // Updated At timestamp (visible if different from createdAt)
        if (caseReport.updatedAt != null && caseReport.updatedAt != caseReport.createdAt) {
            // Equal createdAt and updatedAt values hide this line, as does a null updatedAt; only
            // a differing updatedAt shows it.
            binding.tvUpdatedAt.text = getString(R.string.case_updated_at,
                DateTimeUtils.formatTimestampToDateTime(caseReport.updatedAt!!))
            binding.tvUpdatedAt.visibility = View.VISIBLE
            Log.d(logTag, "displayCaseDetails: Updated timestamp visible.")
        } else {
            binding.tvUpdatedAt.visibility = View.GONE
            Log.d(logTag, "displayCaseDetails: Updated timestamp hidden.")
        }

        // Load images using Glide
        val imageViews = listOf(binding.ivCaseImage1, binding.ivCaseImage2, binding.ivCaseImage3, binding.ivCaseImage4, binding.ivCaseImage5)
        // Both lists have five entries in the same order, so view i shows URL i and getOrNull
        // never runs past the end.
        val imageUrls = listOf(caseReport.imageUrl1, caseReport.imageUrl2, caseReport.imageUrl3, caseReport.imageUrl4, caseReport.imageUrl5)

        imageViews.forEachIndexed { index, imageView ->
            val imageUrl = imageUrls.getOrNull(index)
            if (!imageUrl.isNullOrBlank()) {
                imageView.visibility = View.VISIBLE
                // Glide.with(this) ties the request to this fragment's lifecycle, so loading
                // pauses and clears with it; the placeholder shows until the image arrives.
                Glide.with(this@CaseDetailFragment)
                    .load(imageUrl)
                    .placeholder(R.drawable.aucunephoto)
                    .into(imageView)
                // Set click listener to open FullscreenImageDialog with current imageUrl
                imageView.setOnClickListener {
                    // The dialog is added to childFragmentManager, so it belongs to this fragment
                    // and is removed along with it.
                    FullscreenImageDialog.newInstance(imageUrl)
                        .show(childFragmentManager, "FullscreenImageDialog")
                }
            } else {
                // A gone view may keep a listener from an earlier call, but it cannot be tapped
                // while hidden.
                imageView.visibility = View.GONE
            }
        }
        // The whole image block hides when all five URLs are null or blank.
        binding.layoutImages.visibility = if (imageUrls.any { !it.isNullOrBlank() }) View.VISIBLE else View.GONE
        Log.d(logTag, "displayCaseDetails: Image layout visibility: ${binding.layoutImages.visibility == View.VISIBLE} (Any image visible: ${imageUrls.any { !it.isNullOrBlank() }}).")

        Log.d(logTag, "displayCaseDetails: Finished displaying case details for ID: ${caseReport.id}.")
    }

    /**
     * Derives four permissions from the session role and the stored user id, then shows or hides
     * the edit/delete bar, the admin block, the note inputs and the status buttons. It needs
     * calling again after the case changes, since submitter rights and the reject and resolve
     * buttons depend on the status.
     */
    internal fun controlAdminActionsVisibility(caseReport: CaseReport) {
        Log.d(logTag, "controlAdminActionsVisibility: Controlling admin actions for case ID: ${caseReport.id}.")
        val permissionManager = PermissionManager.getInstance()
        val currentUserRole = UserRole.from(UserSession.userRole)
        // The locally stored user id is compared with the case's submitter id to grant submitter
        // rights.
        val currentUserId = requireContext().getSharedPreferences("LigueDesServiteurs", Context.MODE_PRIVATE).getString("user_id", null)
        val isCurrentUserSubmitter = currentUserId == caseReport.submitterUserId
        // Only the submitter can edit/delete if the case is still pending
        val isModifiableBySubmitter = caseReport.status == "En attente"

        // Determine capabilities based on user role and case status
        val canEdit = (currentUserRole?.let { permissionManager.hasCapability(it, "CAN_EDIT_CASE_REPORT") } == true) ||
                (isCurrentUserSubmitter && isModifiableBySubmitter)

        // Example: a submitter without the role capability can edit and delete their case while it
        // is "En attente", but once it becomes "Vu" both buttons hide; a role holding the
        // capability sees them in every status.
        val canDelete = (currentUserRole?.let { permissionManager.hasCapability(it, "CAN_DELETE_CASE_REPORT") } == true) ||
                (isCurrentUserSubmitter && isModifiableBySubmitter)

        // Admin-specific capabilities
        val canUpdateStatus = currentUserRole?.let { permissionManager.hasCapability(it, "CAN_UPDATE_CASE_STATUS") } == true
        // When UserRole.from gives null, each let returns null and == true turns that into false,
        // so an unknown role gets none of the four capabilities.
        val canAddNotes = currentUserRole?.let { permissionManager.hasCapability(it, "CAN_ADD_CASE_NOTES") } == true


        Log.d(logTag, "controlAdminActionsVisibility: Permissions - Edit: $canEdit, Delete: $canDelete, UpdateStatus: $canUpdateStatus, AddNotes: $canAddNotes.")

        // Control visibility of the bottom action container (Edit/Delete)
        binding.layoutBottomActions.isVisible = canEdit || canDelete
        // The bar's visibility is exactly canEdit || canDelete, so it is hidden whenever neither
        // button is shown.
        binding.btnEditCase.isVisible = canEdit
        binding.btnDeleteCase.isVisible = canDelete
        Log.d(logTag, "controlAdminActionsVisibility: Bottom actions layout visible: ${binding.layoutBottomActions.isVisible}.")

        // Control visibility of the admin actions container based on admin capabilities
        binding.layoutAdminActions.isVisible = canUpdateStatus || canAddNotes
        Log.d(logTag, "controlAdminActionsVisibility: Admin actions layout visible: ${binding.layoutAdminActions.isVisible}.")

        // Control visibility and enable/disable of notes input section
        binding.tilNotes.isVisible = canAddNotes
        binding.switchPublicNote.isVisible = canAddNotes
        binding.btnSaveNotes.isVisible = canAddNotes

        binding.etCaseNote.isEnabled = canAddNotes // Disable input if user cannot add notes
        binding.switchPublicNote.isEnabled = canAddNotes // Disable switch if user cannot add notes

        // Show the read-only notes display whenever notes exist
        // (This ensures notes are visible even if the user can't *add* them)
        binding.tvDisplayNotes.isVisible = !caseReport.notes.isNullOrBlank()
        Log.d(logTag, "controlAdminActionsVisibility: Notes input fields enabled: $canAddNotes. Public/Private switch visible: ${binding.switchPublicNote.isVisible}. Save Notes button visible: ${binding.btnSaveNotes.isVisible}.")
        Log.d(logTag, "controlAdminActionsVisibility: Display notes (view-only) visible: ${binding.tvDisplayNotes.isVisible}.")


        // Control visibility of individual status action buttons
        binding.btnUpdateStatus.isVisible = canUpdateStatus
        // Update status stays visible in every status, while reject hides only for "Rejeté" and
        // resolve only for "Résolu"; a "Vu" case therefore shows all three buttons to a status
        // updater.
        binding.btnRejectCase.isVisible = canUpdateStatus && caseReport.status != "Rejeté" // Can't reject a rejected case
        binding.btnResolveCase.isVisible = canUpdateStatus && caseReport.status != "Résolu" // Can't resolve a resolved case
        Log.d(logTag, "controlAdminActionsVisibility: Status update buttons visibility set.")
        Log.d(logTag, "controlAdminActionsVisibility: Finished controlling admin actions.")
    }

    /**
     * Turns a pending case into "Vu" as soon as a user who may change statuses opens it, with no
     * confirmation dialog; the notes and their public flag are passed through unchanged.
     */
    private fun markCaseAsViewed(reportId: String) {
        Log.d(logTag, "markCaseAsViewed: Attempting to mark case ID $reportId as viewed.")
        val currentUserRole = UserRole.from(UserSession.userRole)
        val permissionManager = PermissionManager.getInstance()

        // Only mark as viewed if current user has CAN_UPDATE_CASE_STATUS capability
        if (currentUserRole?.let { permissionManager.hasCapability(it, "CAN_UPDATE_CASE_STATUS") } == true) {
            // Prefers the copy in the shared list, which may be newer than the argument; if the
            // list is null, empty or lacks this id, the argument case is used.
            val currentReport = viewModel.allCaseReports.value?.data?.firstOrNull { it.id == reportId } ?: caseReport
            // Only update if status is "En attente" (pending)
            if (currentReport != null && currentReport.status == "En attente") { // Use exact string
                Log.d(logTag, "markCaseAsViewed: Case ID $reportId is PENDING and user has permission. Updating status to VIEWED.")
                // A missing stored id or display name is sent as "N/A" rather than blocking the
                // update.
                val adminId = requireContext().getSharedPreferences("LigueDesServiteurs", Context.MODE_PRIVATE).getString("user_id", null) ?: "N/A"
                val adminName = UserSession.userDisplayName ?: "N/A"

                // Example: an admin opening an "En attente" case sends newStatus "Vu"; opening it
                // again once the shared list holds the "Vu" copy sends nothing.
                viewModel.updateCaseStatusAndNotes(
                    currentReport = currentReport.copy(), // Pass a copy
                    newStatus = "Vu", // Use exact string
                    notes = currentReport.notes, // The notes stay as they are
                    isPublicNote = currentReport.isPublicNote,
                    lastUpdatedByUserId = adminId,
                    lastUpdatedByUserName = adminName
                )
            } else {
                Log.d(logTag, "markCaseAsViewed: Case ID $reportId is not PENDING or user lacks permission to update status. No action taken.")
            }
        } else {
            Log.d(logTag, "markCaseAsViewed: User lacks CAN_UPDATE_CASE_STATUS permission. Not marking as viewed.")
        }
    }

    private fun showDeleteConfirmationDialog(caseReport: CaseReport) {
        Log.d(logTag, "showDeleteConfirmationDialog: Showing confirmation for deleting case ID: ${caseReport.id}.")
        // Yes calls deleteCaseReport with the case id and submitter id; Cancel has a null
        // listener, so it only closes the dialog.
        MaterialAlertDialogBuilder(requireContext())
            .setTitle(getString(R.string.confirm_deletion_title))
            .setMessage(getString(R.string.confirm_deletion_case_message))
            .setPositiveButton(getString(R.string.yes)) { dialog, _ ->
                viewModel.deleteCaseReport(
                    reportId = caseReport.id,
                    submitterUserId = caseReport.submitterUserId
                )
                dialog.dismiss()
            }
            .setNegativeButton(getString(R.string.cancel), null)
            .show()
    }

    private fun showStatusUpdateDialog(currentStatus: String?) {
        // The picker lists exactly these four strings, which must match the strings
        // displayCaseDetails colours and controlAdminActionsVisibility compares.
        val statuses = listOf("En attente", "Vu", "Résolu", "Rejeté")
        MaterialAlertDialogBuilder(requireContext()).apply {
            setTitle(getString(R.string.update_status_button))
            setItems(statuses.toTypedArray()) { dialog, which ->
                val selectedStatus = statuses[which]
                // which is the tapped index into statuses; choosing a different status passes the
                // current notes and their visibility along, so only the status changes.
                if (selectedStatus != currentStatus) {
                    confirmStatusChange(selectedStatus, currentCaseReport?.notes, currentCaseReport?.isPublicNote)
                } else {
                    Toast.makeText(context, "Le statut est déjà '$selectedStatus'.", Toast.LENGTH_SHORT).show()
                }
                dialog.dismiss()
            }
        }.show()
    }

    private fun showRejectCaseDialog() {
        Log.d(logTag, "showRejectCaseDialog: Showing reject case dialog.")
        // Whatever is typed here is sent as the notes argument of the status update, always with
        // isPublicNote true.
        val editText = EditText(context).apply {
            hint = getString(R.string.reason_for_rejection_hint)
            isSingleLine = false
            maxLines = 5
            // Ensure the reason field is empty on open
            setText("")
        }
        MaterialAlertDialogBuilder(requireContext())
            .setTitle(getString(R.string.reject_case_button))
            .setView(editText)
            .setPositiveButton(getString(R.string.reject_case_button)) { dialog, _ ->
                val reason = editText.text.toString().trim()
                Log.d(logTag, "showRejectCaseDialog: User confirmed rejection. Reason: '$reason'.")
                // The text is trimmed first, so whitespace-only input counts as blank and leads
                // only to the error toast, with no status change.
                if (reason.isNotBlank()) {
                    confirmStatusChange("Rejeté", reason, true)
                    dialog.dismiss()
                } else {
                    Toast.makeText(context, getString(R.string.error_reason_required), Toast.LENGTH_SHORT).show()
                }
            }
            .setNegativeButton(getString(R.string.cancel), null)
            .show()
    }

    private fun showResolveCaseDialog() {
        Log.d(logTag, "showResolveCaseDialog: Showing resolve case dialog.")
        // Follows the same rules as the reject dialog: trimmed, non-blank text is required and is
        // sent as public notes together with status "Résolu".
        val editText = EditText(context).apply {
            hint = getString(R.string.resolution_notes_hint)
            isSingleLine = false
            maxLines = 5
            // Ensure the notes field is empty on open
            setText("")
        }
        MaterialAlertDialogBuilder(requireContext())
            .setTitle(getString(R.string.resolve_case_button))
            .setView(editText)
            .setPositiveButton(getString(R.string.resolve_case_button)) { dialog, _ ->
                val resolutionNotes = editText.text.toString().trim()
                if (resolutionNotes.isNotBlank()) {
                    confirmStatusChange("Résolu", resolutionNotes, true)
                    dialog.dismiss()
                } else {
                    Toast.makeText(context, getString(R.string.error_resolution_notes_required), Toast.LENGTH_SHORT).show()
                }
            }
            .setNegativeButton(getString(R.string.cancel), null)
            .show()
    }

    /**
     * Shared last step for the picker, reject and resolve paths: it asks once more, then sends the
     * status with the given notes and flag. The report is read from currentCaseReport when the
     * dialog opens and captured by the Yes handler, so a refresh while the dialog is open does not
     * change which report is sent.
     */
    private fun confirmStatusChange(newStatus: String, notes: String?, isPublicNote: Boolean?) {
        Log.d(logTag, "confirmStatusChange: Final confirmation for status change to '$newStatus'.")
        // A null current case gets a toast and no confirmation dialog.
        val currentReport = currentCaseReport ?: run {
            Toast.makeText(context, getString(R.string.error_case_report_not_provided), Toast.LENGTH_SHORT).show()
            Log.e(logTag, "confirmStatusChange: currentCaseReport is null. Cannot update status.")
            return
        }

        MaterialAlertDialogBuilder(requireContext())
            .setTitle(getString(R.string.confirm_status_change_title))
            .setMessage(getString(R.string.confirm_status_change_message, newStatus))
            .setPositiveButton(getString(R.string.yes)) { dialog, _ ->
                Log.d(logTag, "confirmStatusChange: User confirmed status change. Calling ViewModel.")
                // The editor's id and name are read when Yes is tapped, with "N/A" used for either
                // when missing.
                val adminId = requireContext().getSharedPreferences("LigueDesServiteurs", Context.MODE_PRIVATE).getString("user_id", null) ?: "N/A"
                val adminName = UserSession.userDisplayName ?: "N/A"

                viewModel.updateCaseStatusAndNotes(
                    currentReport = currentReport.copy(), // Pass a copy
                    newStatus = newStatus,
                    notes = notes,
                    isPublicNote = isPublicNote,
                    lastUpdatedByUserId = adminId,
                    lastUpdatedByUserName = adminName
                )
                Log.d(logTag, "confirmStatusChange: viewModel.updateCaseStatusAndNotes called for case ID ${currentReport.id}.")
                dialog.dismiss()
            }
            .setNegativeButton(getString(R.string.cancel), null)
            .show()
    }

    /**
     * Sends the note input and the public switch to updateCaseNotes without any confirmation,
     * unless both already match the current case.
     */
    private fun saveNotes() {
        val notes = binding.etCaseNote.text.toString().trim()
        val isPublic = binding.switchPublicNote.isChecked
        val currentReport = currentCaseReport ?: run {
            Toast.makeText(context, getString(R.string.error_case_report_not_provided), Toast.LENGTH_SHORT).show()
            Log.e(logTag, "saveNotes: currentCaseReport is null. Cannot save notes.")
            return
        }

        val adminId = requireContext().getSharedPreferences("LigueDesServiteurs", Context.MODE_PRIVATE).getString("user_id", null) ?: "N/A"
        val adminName = UserSession.userDisplayName ?: "N/A"

        // The comparison is exact after trimming: stored notes "abc" marked public, with input "
        // abc " and the switch on, count as unchanged. A stored isPublicNote of null never equals
        // the switch's Boolean, so such a case always counts as changed.
        if (notes == currentReport.notes && isPublic == currentReport.isPublicNote) {
            Toast.makeText(context, getString(R.string.no_changes_to_save), Toast.LENGTH_SHORT).show()
            Log.d(logTag, "saveNotes: No changes detected in notes. Not calling API.")
            return // No changes, no API call needed
        }

        viewModel.updateCaseNotes(
            currentReport = currentReport.copy(), // Pass a copy
            notes = notes,
            isPublicNote = isPublic,
            lastUpdatedByUserId = adminId,
            lastUpdatedByUserName = adminName
        )
        Log.d(logTag, "saveNotes: viewModel.updateCaseNotes called for case ID ${currentReport.id}.")
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The fragment can outlive its view on the back stack; dropping the binding releases the
        // view tree, and any binding read after this throws.
        _binding = null
        Log.d(logTag, "onDestroyView: Binding nulled.")
    }
}
