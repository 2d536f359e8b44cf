/*
 * Shows the meeting reports recorded for one base, whose number arrives in the fragment arguments.
 * After the view exists, it asks the activity-scoped MeetingsViewModel to load that base and then
 * observes the result. Loading, error and initial states write into the header text. Success sorts
 * the reports newest first, fills the header and a dropdown of labels, and shows the first report.
 * Picking a label maps it back to its report, which is rendered with styled label/value lines, up
 * to three images, and edit/delete buttons gated by role capability or ownership. Delete results
 * appear as a toast and are then cleared in the ViewModel.
 */
package com.app.liguedesserviteurs.meeting

import android.app.AlertDialog
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Toast
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.app.liguedesserviteurs.LigueDesServiteursApplication
import com.app.liguedesserviteurs.R
import com.app.liguedesserviteurs.data.MeetingReport
import com.app.liguedesserviteurs.data.UserSession
import com.app.liguedesserviteurs.databinding.DialogBaseMeetingDetailsBinding
import com.app.liguedesserviteurs.map.PinRepository
import com.app.liguedesserviteurs.paiements.data.repository.Resource
import com.app.liguedesserviteurs.paiements.ui.donations.FullscreenImageDialog
import com.app.liguedesserviteurs.rolemanager.PermissionManager
import com.app.liguedesserviteurs.rolemanager.UserRole
import com.app.liguedesserviteurs.ui.meetings.EditMeetingDialog
import com.app.liguedesserviteurs.utils.DateTimeUtils
import com.bumptech.glide.Glide
import java.text.SimpleDateFormat
import java.util.Locale
import kotlinx.coroutines.launch

class BaseMeetingDetailDialog : DialogFragment() {

    companion object {
        const val TAG = "BaseMeetingDetailDialog"
        private const val ARG_BASE_NUMERO = "base_numero"

        /**
         * Storing the base number in the arguments bundle lets the framework restore it when it
         * recreates the fragment.
         */
        fun newInstance(baseNumero: String): BaseMeetingDetailDialog {
            val fragment = BaseMeetingDetailDialog()
            val args = Bundle()
            args.putString(ARG_BASE_NUMERO, baseNumero)
            fragment.arguments = args
            return fragment
        }
    }

    private var _binding: DialogBaseMeetingDetailsBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; any access outside that span throws.
     */
    private val binding get() = _binding!!
    /**
     * Shared with the hosting activity's other fragments; the factory is used only when the
     * activity holds no instance yet.
     */
    private val viewModel: MeetingsViewModel by activityViewModels {
        val application = requireActivity().application as LigueDesServiteursApplication
        MeetingsViewModelFactory(application, application.meetingRepository,  PinRepository(application))
    }

    private var baseNumero: String? = null
    private var currentMeetingsForBase: List<MeetingReport> = emptyList()
    private var labelToReportMap: Map<String, MeetingReport> = emptyMap()
    private val logTag = "BaseMeetingDetailDialog" // For logging

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            baseNumero = it.getString(ARG_BASE_NUMERO)
        }
        // With no base number the dialog dismisses itself, and onViewCreated then skips the fetch
        // because baseNumero stays null.
        if (baseNumero == null) {
            Log.e(logTag, "Error: Base number not provided.")
            Toast.makeText(requireContext(), "Erreur: Numéro de base non fourni.", Toast.LENGTH_LONG).show()
            dismiss()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = DialogBaseMeetingDetailsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupObservers()
        baseNumero?.let {
            viewModel.selectBaseForDetails(it) // Trigger VM to fetch details for this base
        }

        // The adapter's items are the label strings built in setupDropdown, so the picked label is
        // looked up in labelToReportMap to recover its report.
        binding.actvMeetingDateDropdown.setOnItemClickListener { _, _, position, _ ->
            val selectedLabel = binding.actvMeetingDateDropdown.adapter.getItem(position) as String
            labelToReportMap[selectedLabel]?.let { showMeetingDetails(it) }
        }
    }

    private fun setupObservers() {
        // Collection runs only while the view is at least STARTED and restarts on each start, so
        // binding is touched only while the view exists.
        viewLifecycleOwner.lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                // Collecting never returns, so delete results need their own coroutine; otherwise
                // the details collection below would never start.
                launch {
                    // The result of a delete confirmed here: a message, then the list follows.
                    viewModel.deleteStatus.collect { resource ->
                        when (resource) {
                            is Resource.Success -> Toast.makeText(context, "Rapport de réunion supprimé.", Toast.LENGTH_SHORT).show()
                            is Resource.Error -> Toast.makeText(context, "Erreur: ${resource.message}", Toast.LENGTH_LONG).show()
                            else -> return@collect
                        }
                        // Only Success and Error reach this reset; other states return early
                        // without clearing.
                        viewModel.clearDeleteStatus()
                    }
                }
                // The progress bar is hidden first so every state except Loading ends with it
                // hidden.
                viewModel.selectedBaseMeetingDetails.collect { resource ->
                    binding.progressBarSelectedReport.isVisible = false
                    when (resource) {
                        is Resource.Loading -> {
                            binding.progressBarSelectedReport.isVisible = true
                            binding.tvDetailBaseName.text = getString(R.string.loading_details)
                        }
                        is Resource.Success -> {
                            // Null createdAt counts as 0 and sinks to the end, so createdAt values
                            // 200, null and 100 order as 200, 100, null.
                            resource.data?.let { (baseNum, meetings) ->
                                currentMeetingsForBase = meetings.sortedByDescending { it.createdAt ?: 0L }
                                setupBaseHeader(baseNum, currentMeetingsForBase)
                                setupDropdown(currentMeetingsForBase)
                            }
                        }
                        is Resource.Error -> {
                            binding.tvDetailBaseName.text = resource.message ?: getString(R.string.error_loading_details)
                        }
                        // The resource itself is null before any base has been selected.
                        null -> {
                            binding.tvDetailBaseName.text = getString(R.string.select_base_prompt) // Initial state
                        }
                    }
                }
            }
        }
    }

    /**
     * The location comes from the first, newest report, and each missing part reads N/A, for
     * example "N/A, Ville, Pays".
     */
    private fun setupBaseHeader(baseNum: String, meetings: List<MeetingReport>) {
        binding.tvDetailBaseName.text = "Base Nº: $baseNum"
        val firstMeetingDetails = meetings.firstOrNull()
        if (firstMeetingDetails != null) {
            binding.tvDetailBaseLocation.text =
                "${firstMeetingDetails.baseQuartier ?: "N/A"}, ${firstMeetingDetails.baseVille ?: "N/A"}, ${firstMeetingDetails.basePays ?: "N/A"}"
            binding.tvDetailBaseLocation.isVisible = true
        } else {
            binding.tvDetailBaseLocation.isVisible = false
        }
    }

    /**
     * A report titled "Réunion" with no peoplePresent ends in "Réunion (0 participants)", and a
     * missing meetingDate gives "No Date" in front.
     */
    private fun getMeetingDisplayString(report: MeetingReport): String {
        val dateStr = report.meetingDate?.let { DateTimeUtils.formatTimestampToDate(it) } ?: "No Date"
        return "$dateStr - ${report.meetingTitle} (${report.peoplePresent ?: 0} participants)"
    }

    private fun setupDropdown(meetings: List<MeetingReport>) {
        // With no reports the message replaces the card, and the dropdown loses both its text and
        // its adapter.
        if (meetings.isEmpty()) {
            binding.tvNoReportSelected.text = getString(R.string.no_meetings_for_base)
            binding.tvNoReportSelected.isVisible = true
            binding.cardSelectedMeetingReport.isVisible = false
            binding.actvMeetingDateDropdown.setText("", false)
            binding.actvMeetingDateDropdown.setAdapter(null)
            return
        }

        binding.tvNoReportSelected.isVisible = false
        val displayLabels = meetings.map { getMeetingDisplayString(it) }
        // If two reports produce the same label, toMap keeps the last pair, so that label maps to
        // the later, older report in the list.
        labelToReportMap = displayLabels.zip(meetings).toMap()

        val adapter = ArrayAdapter(requireContext(), android.R.layout.simple_dropdown_item_1line, displayLabels)
        binding.actvMeetingDateDropdown.setAdapter(adapter)

        if (displayLabels.isNotEmpty()) {
            // Passing false sets the text without running the dropdown filter, and the newest
            // report is shown at once.
            binding.actvMeetingDateDropdown.setText(displayLabels.first(), false)
            meetings.firstOrNull()?.let { showMeetingDetails(it) }
        } else {
            binding.cardSelectedMeetingReport.isVisible = false
        }
    }

    /**
     * Called from setupDropdown and from dropdown clicks; the button and image listeners are set
     * again on each call so they act on this report.
     */
    private fun showMeetingDetails(report: MeetingReport) {
        binding.tvNoReportSelected.isVisible = false
        binding.cardSelectedMeetingReport.isVisible = true
        binding.progressBarSelectedReport.isGone = true

        val labelColor = Color.parseColor("#555555")
        val labelSizeRatio = 0.85f

        binding.tvMeetingTitle.text = report.meetingTitle
        // The date is written as day/month/year in the device's default locale, or N/A when
        // meetingDate is null.
        binding.tvMeetingDate.text = createStyledText(labelColor, labelSizeRatio, "Date", report.meetingDate?.let { SimpleDateFormat("dd/MM/yyyy", Locale.getDefault()).format(it) })
        binding.tvMeetingTime.text = createStyledText(labelColor, labelSizeRatio, "Heure", "${report.startTime ?: "N/A"} - ${report.endTime ?: "N/A"}")
        binding.tvMeetingLocation.text = createStyledText(labelColor, labelSizeRatio, "Lieu", report.meetingLocationText)
        binding.tvPeoplePresent.text = createStyledText(labelColor, labelSizeRatio, "Participants", report.peoplePresent?.toString())
        binding.tvNotes.text = createStyledText(labelColor, labelSizeRatio, "Notes", report.notes)
        binding.tvReportedBy.text = createStyledText(labelColor, labelSizeRatio, "Rapporté par", report.userName)

        // The three image slots pair with the three URLs by index; a null or blank URL hides its
        // slot.
        val imageViews = listOf(binding.ivMeetingImage1, binding.ivMeetingImage2, binding.ivMeetingImage3)
        val imageUrls = listOf(report.imageUrl1, report.imageUrl2, report.imageUrl3)
        for (i in imageViews.indices) {
            val imageView = imageViews[i]
            val imageUrl = imageUrls[i]
            if (!imageUrl.isNullOrBlank()) {
                imageView.isVisible = true
                // Glide.with(this) ties the image load to this fragment's lifecycle.
                Glide.with(this).load(imageUrl).placeholder(R.drawable.aucunephoto).into(imageView)
                imageView.setOnClickListener {
                    val dialog = FullscreenImageDialog.newInstance(imageUrl)
                    // The fullscreen viewer goes into the child fragment manager, so it belongs to
                    // this dialog.
                    dialog.show(childFragmentManager, "FullscreenImageDialog")
                }
            } else {
                imageView.isVisible = false
            }
        }

        val permissionManager = PermissionManager.getInstance()
        val currentUserRole = UserRole.from(UserSession.userRole)

        // Current user id from SharedPreferences
        val sharedPrefs = requireContext().getSharedPreferences("LigueDesServiteurs", Context.MODE_PRIVATE)
        // Null when no user id has been stored under that key.
        val currentUserId = sharedPrefs.getString("user_id", null)

        // When both the stored id and report.userId are null, this comparison is true.
        val isCurrentUserOwner = currentUserId == report.userId
        // A role that UserRole.from cannot map gives null, which leaves ownership as the only
        // route to editing or deleting.
        val canEdit = currentUserRole?.let { permissionManager.hasCapability(it, "CAN_EDIT_MEETING_REPORT") } == true || isCurrentUserOwner
        val canDelete = currentUserRole?.let { permissionManager.hasCapability(it, "CAN_DELETE_MEETING_REPORT") } == true || isCurrentUserOwner

        // The action row appears when at least one of the two buttons is allowed.
        binding.layoutAdminActions.isVisible = canEdit || canDelete
        binding.btnEditMeeting.isVisible = canEdit
        binding.btnDeleteMeeting.isVisible = canDelete

        binding.btnEditMeeting.setOnClickListener {
            val editDialog = EditMeetingDialog.newInstance(report)
            // The edit dialog is shown through the parent fragment manager, so it is not a child
            // of this dialog.
            editDialog.show(parentFragmentManager, "EditMeetingDialog")
        }
        binding.btnDeleteMeeting.setOnClickListener {
            AlertDialog.Builder(requireContext())
                .setTitle(getString(R.string.confirm_deletion_title))
                .setMessage(getString(R.string.confirm_deletion_meeting_message))
                .setPositiveButton(getString(R.string.yes)) { dialog, _ ->
                    viewModel.deleteMeetingReport(report.id)
                    // Only the request is sent here; its outcome comes back through the
                    // deleteStatus collector in setupObservers.
                    dialog.dismiss()
                }
                .setNegativeButton(getString(R.string.cancel), null)
                .show()
        }
    }

    /**
     * For label "Lieu" and a null value the text is "Lieu: N/A", and both spans cover indices 0 to
     * 5, the label plus its colon, leaving the value in default style.
     */
    private fun createStyledText(
        labelColor: Int, labelSizeRatio: Float, label: String, value: String?,
    ): SpannableString {
        val fullText = "$label: ${value ?: "N/A"}"
        val spannableString = SpannableString(fullText)
        spannableString.setSpan(ForegroundColorSpan(labelColor), 0, label.length + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannableString.setSpan(RelativeSizeSpan(labelSizeRatio), 0, label.length + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return spannableString
    }

    override fun onStart() {
        super.onStart()
        // Each time the dialog starts, its window is set to full width and to the height of its
        // content.
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the reference keeps the destroyed view from being held, and any later use of
        // binding throws.
        _binding = null
    }
}
