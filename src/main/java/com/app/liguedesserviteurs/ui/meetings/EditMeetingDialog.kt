/*
 * Lets the user edit an existing meeting report that arrives as a fragment argument. The form is
 * filled only after the shared view model delivers the location pins, because the report's base
 * has to be matched against them. The user picks a base from a filtered dropdown, sets the date
 * and times with pickers, and fills up to three image slots from the gallery or the camera. On
 * submit, the fields are checked, newly picked local images are compressed into cache files and
 * everything goes to the view model. Observing submission status disables the inputs while an
 * update runs and dismisses the dialog when it succeeds.
 */
package com.app.liguedesserviteurs.ui.meetings

import android.Manifest
import android.app.Activity
import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.Toast

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.core.net.toUri
import androidx.core.view.isVisible
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle

import com.app.liguedesserviteurs.LigueDesServiteursApplication
import com.app.liguedesserviteurs.R
import com.app.liguedesserviteurs.data.MeetingReport
import com.app.liguedesserviteurs.databinding.DialogSubmitMeetingBinding
import com.app.liguedesserviteurs.map.LocationPin
import com.app.liguedesserviteurs.map.PinRepository
import com.app.liguedesserviteurs.meeting.MeetingsViewModel
import com.app.liguedesserviteurs.meeting.MeetingsViewModelFactory
import com.app.liguedesserviteurs.paiements.data.repository.Resource
import com.app.liguedesserviteurs.paiements.ui.donations.adapter.ImageCompressor
import com.bumptech.glide.Glide

import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.UUID

import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.collectLatest

/**
 * Expects a MeetingReport in its arguments under ARG_MEETING_REPORT; create it through newInstance
 * so that key is filled. selectedPin gates the submit button throughout, and the image fields must
 * be set in a fixed order around each chooser launch.
 */
class EditMeetingDialog : DialogFragment() {

    private val logTag = "EditMeetingDialog"

    /**
     * Scoped to the hosting activity, so pins and submission status are shared with anything else
     * in that activity using the same view model. The factory lambda only runs when the activity
     * has no instance yet.
     */
    private val viewModel: MeetingsViewModel by activityViewModels {
        MeetingsViewModelFactory(
            requireActivity().application as LigueDesServiteursApplication,
            (requireActivity().application as LigueDesServiteursApplication).meetingRepository,
            PinRepository(requireActivity().application as LigueDesServiteursApplication)
        )
    }

    /**
     * Non-null only between onCreateView and onDestroyView. Reading binding outside that window
     * throws, so any callback that touches views must run while the view exists.
     */
    private var _binding: DialogSubmitMeetingBinding? = null
    private val binding get() = _binding!!

    /**
     * Assigned in onCreate from the arguments. Prefill, the date picker and the update call all
     * read it, so none of them may run before onCreate has set it.
     */
    private lateinit var originalMeetingReport: MeetingReport
    /**
     * The base chosen from the dropdown or matched during prefill. Null means no valid base:
     * submit is disabled and updateMeetingReport refuses to proceed.
     */
    private var selectedPin: LocationPin? = null
    /**
     * Latest pin list from a successful load. The text watcher filters it for suggestions, and
     * prefill and item clicks search it to resolve a pin.
     */
    private var allPins: List<LocationPin> = emptyList()

    /**
     * Always three slots, one per image button, indexed 0 to 2. A slot holds a remote URL loaded
     * from the report, a local file or content URI picked in this dialog, or null for empty.
     */
    private val selectedImageUris = mutableListOf<Uri?>(null, null, null)
    /**
     * Target slot for the next chooser result. The image buttons set it before launching, and the
     * result callback reads it when the picked URI comes back.
     */
    private var currentImageSelectionIndex = 0
    /**
     * FileProvider URI the camera app writes its photo to. It is set only when the camera entry is
     * offered and is reset to null after every chooser result.
     */
    private var cameraTempImageUri: Uri? = null

    private lateinit var imageChooserLauncher: ActivityResultLauncher<Intent>
    private lateinit var requestCameraPermissionLauncher: ActivityResultLauncher<String>


    companion object {
        const val TAG = "EditMeetingDialog"
        private const val ARG_MEETING_REPORT = "meeting_report_to_edit"

        // Stores the report as a Serializable in the arguments bundle, so the dialog can rebuild
        // it when the fragment is recreated.
        fun newInstance(report: MeetingReport): EditMeetingDialog {
            val fragment = EditMeetingDialog()
            val args = Bundle().apply {
                putSerializable(ARG_MEETING_REPORT, report)
            }
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If the argument is missing or is not a MeetingReport, shows an error toast, dismisses
        // and returns early.
        originalMeetingReport = arguments?.getSerializable(ARG_MEETING_REPORT) as? MeetingReport
            ?: run {
                Toast.makeText(requireContext(), "Erreur: Données du rapport de réunion introuvables.", Toast.LENGTH_LONG).show()
                dismiss()
                return
            }
        // Runs during onCreate because AndroidX requires registerForActivityResult to be called
        // before the fragment is started.
        setupActivityLaunchers()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToParent is false because the DialogFragment places the returned root into its
        // dialog window itself.
        _binding = DialogSubmitMeetingBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Replaces the layout's title and submit label with the edit wording.
        binding.tvDialogTitle.text = getString(R.string.edit_meeting_report_title)
        binding.btnSubmitMeeting.text = getString(R.string.update_meeting_button_text)

        // The form is not prefilled here. That waits for a Success from allLocationPins, which
        // fetchAllMapPins triggers, because the base field can only be resolved against loaded
        // pins.
        setupListeners()
        observeViewModel()
        viewModel.fetchAllMapPins()
    }

    private fun setupListeners() {
        binding.actvBaseNumero.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                Log.d(logTag, "actvBaseNumero: beforeTextChanged: s=$s")
            }
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                Log.d(logTag, "actvBaseNumero: onTextChanged: s=$s")
            }
            // Any text that no longer equals the selected pin's displayString drops the selection,
            // hides the geo details and disables submit. For example, deleting one character from
            // a selected base clears selectedPin, so typed-over text can never be submitted as
            // that base.
            override fun afterTextChanged(s: Editable?) {
                val query = s.toString()
                Log.d(logTag, "actvBaseNumero afterTextChanged: '$query'")
                if (query.isEmpty() || (selectedPin != null && query != selectedPin?.displayString)) {
                    Log.d(logTag, "actvBaseNumero: Input changed/cleared. Invalidating selectedPin.")
                    selectedPin = null
                    binding.layoutGeoDetails.visibility = View.GONE
                    binding.btnSubmitMeeting.isEnabled = false
                }
                // Case-insensitive substring match, capped at three suggestions. An empty query
                // matches every pin, so the first three of allPins are offered. A new adapter is
                // installed on every text change.
                val filteredPins = allPins
                    .filter { it.displayString.contains(query, ignoreCase = true) }
                    .take(3)
                binding.actvBaseNumero.setAdapter(
                    ArrayAdapter(requireContext(), android.R.layout.simple_dropdown_item_1line, filteredPins.map { it.displayString })
                )
                Log.d(logTag, "actvBaseNumero matches found: ${filteredPins.size}")
            }
        })

        binding.actvBaseNumero.setOnItemClickListener { parent, view, position, _ ->
            val selectedBaseDisplay = parent.getItemAtPosition(position).toString()
            // Resolves the clicked string back to a pin by exact displayString equality. If
            // several pins share a display string, find returns the first one in allPins.
            selectedPin = allPins.find { it.displayString == selectedBaseDisplay }
            Log.d(logTag, "actvBaseNumero onItemClick: $selectedBaseDisplay, selectedPin=${selectedPin?.displayString}")
            if (selectedPin != null) {
                updateGeoDetails(selectedPin)
                binding.btnSubmitMeeting.isEnabled = true
                Log.d(logTag, "actvBaseNumero: Pin selected, details visible, submit button enabled.")
                // Hides the soft keyboard once a valid base is picked, so the rest of the form is
                // visible.
                val imm = requireContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(view.applicationWindowToken, 0)
            } else {
                binding.layoutGeoDetails.visibility = View.GONE
                binding.btnSubmitMeeting.isEnabled = false
                Log.d(logTag, "actvBaseNumero: No pin selected or invalid, details hidden, submit button disabled.")
            }
        }

        binding.etMeetingDate.setOnClickListener {
            Log.d(logTag, "etMeetingDate clicked. Showing DatePicker.")
            showDatePickerDialog()
        }

        // Both time fields use one picker routine, which writes the chosen time straight into
        // whichever field was tapped.
        binding.etStartTime.setOnClickListener {
            Log.d(logTag, "etStartTime clicked. Showing TimePicker.")
            showTimePickerDialog(binding.etStartTime)
        }
        binding.etEndTime.setOnClickListener {
            Log.d(logTag, "etEndTime clicked. Showing TimePicker.")
            showTimePickerDialog(binding.etEndTime)
        }

        binding.btnChooseImage1.setOnClickListener {
            Log.d(logTag, "btnChooseImage1 clicked. Setting currentImageSelectionIndex=0.")
            // The slot is recorded before the permission check because the chooser's result
            // callback relies on currentImageSelectionIndex to know where the picked URI belongs.
            currentImageSelectionIndex = 0
            checkCameraPermissionAndLaunchChooser()
        }
        binding.btnChooseImage2.setOnClickListener {
            Log.d(logTag, "btnChooseImage2 clicked. Setting currentImageSelectionIndex=1.")
            currentImageSelectionIndex = 1
            checkCameraPermissionAndLaunchChooser()
        }
        binding.btnChooseImage3.setOnClickListener {
            Log.d(logTag, "btnChooseImage3 clicked. Setting currentImageSelectionIndex=2.")
            currentImageSelectionIndex = 2
            checkCameraPermissionAndLaunchChooser()
        }

        binding.btnClearImage1.setOnClickListener {
            Log.d(logTag, "btnClearImage1 clicked.")
            // Clearing empties the slot and restores the placeholder. A cleared slot that held a
            // remote URL is then submitted as null.
            clearImage(0)
        }
        binding.btnClearImage2.setOnClickListener {
            Log.d(logTag, "btnClearImage2 clicked.")
            clearImage(1)
        }
        binding.btnClearImage3.setOnClickListener {
            Log.d(logTag, "btnClearImage3 clicked.")
            clearImage(2)
        }

        binding.btnSubmitMeeting.setOnClickListener {
            Log.d(logTag, "btnSubmitMeeting clicked. Initiating update.")
            updateMeetingReport()
        }

        binding.btnCancel.setOnClickListener {
            Log.d(logTag, "btnCancel clicked. Dismissing dialog.")
            dismiss()
        }
    }

    private fun showDatePickerDialog() {
        val calendar = Calendar.getInstance()
        // Opens on the original report's date, not on a date already picked in this dialog. Falls
        // back to today when the report has no date.
        originalMeetingReport.meetingDate?.let {
            calendar.timeInMillis = it
        }
        Log.d(logTag, "DatePicker: Initial calendar time set to: ${calendar.timeInMillis}")

        // Calendar.MONTH is zero-based, which is also what DatePickerDialog takes and returns, so
        // no adjustment is needed either way.
        val year = calendar.get(Calendar.YEAR)
        val month = calendar.get(Calendar.MONTH)
        val day = calendar.get(Calendar.DAY_OF_MONTH)

        val datePickerDialog = DatePickerDialog(
            requireContext(),
            R.style.MyCustomDatePickerDialogTheme,
            { _, selectedYear, selectedMonth, selectedDayOfMonth ->
                val selectedCalendar = Calendar.getInstance()
                selectedCalendar.set(selectedYear, selectedMonth, selectedDayOfMonth)
                // The set(year, month, day) call keeps the current clock time, so the time fields
                // are zeroed here. Picking 5 March at 14:32 stores that day at 00:00:00.000 in the
                // device time zone.
                selectedCalendar.set(Calendar.HOUR_OF_DAY, 0)
                selectedCalendar.set(Calendar.MINUTE, 0)
                selectedCalendar.set(Calendar.SECOND, 0)
                selectedCalendar.set(Calendar.MILLISECOND, 0)

                val dateFormat = SimpleDateFormat("dd/MM/yyyy", Locale.getDefault())
                val formattedDate = dateFormat.format(selectedCalendar.time)
                binding.etMeetingDate.setText(formattedDate)
                // The epoch milliseconds are kept in the view tag. updateMeetingReport reads this
                // tag rather than parsing the displayed dd/MM/yyyy text.
                binding.etMeetingDate.tag = selectedCalendar.timeInMillis
                Log.d(logTag, "DatePicker: Selected date: $formattedDate, Timestamp: ${selectedCalendar.timeInMillis}")
            },
            year, month, day
        )
        datePickerDialog.show()
    }

    private fun showTimePickerDialog(editText: EditText) {
        val calendar = Calendar.getInstance()
        // Always starts at the current clock time, not the time already in the field. The final
        // true selects 24-hour mode.
        val hour = calendar.get(Calendar.HOUR_OF_DAY)
        val minute = calendar.get(Calendar.MINUTE)
        val timePickerDialog = TimePickerDialog(
            requireContext(),
            R.style.MyCustomDatePickerDialogTheme,
            { _, selectedHour, selectedMinute ->
                val formattedTime = String.format(Locale.getDefault(), "%02d:%02d", selectedHour, selectedMinute)
                editText.setText(formattedTime)
                Log.d(logTag, "TimePicker: Selected time for ${editText.id}: $formattedTime")
            },
            hour, minute, true
        )
        timePickerDialog.show()
    }

    private fun clearImage(index: Int) {
        Log.d(logTag, "clearImage: Clearing image at index $index.")
        // index must be 0, 1 or 2. Any other value throws on this list write before the when is
        // reached.
        selectedImageUris[index] = null
        when (index) {
            0 -> {
                // The placeholder goes through Glide rather than setImageResource, so it replaces
                // any Glide request still pending on that view.
                Glide.with(this).load(R.drawable.uploadimage).into(binding.btnChooseImage1)
                binding.btnClearImage1.visibility = View.GONE
            }
            1 -> {
                Glide.with(this).load(R.drawable.uploadimage).into(binding.btnChooseImage2)
                binding.btnClearImage2.visibility = View.GONE
            }
            2 -> {
                Glide.with(this).load(R.drawable.uploadimage).into(binding.btnChooseImage3)
                binding.btnClearImage3.visibility = View.GONE
            }
        }
        Log.d(logTag, "Image $index cleared. Current selectedImageUris: $selectedImageUris")
    }

    private fun observeViewModel() {
        // Collection is tied to the view lifecycle. It starts each time the view reaches STARTED
        // and is cancelled below that, so binding is only touched while the view exists. The two
        // flows are collected in parallel child coroutines.
        viewLifecycleOwner.lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch {
                    // collectLatest cancels handling of an older value as soon as a newer one
                    // arrives.
                    viewModel.allLocationPins.collectLatest { resource ->
                        Log.d(logTag, "allLocationPins observed: $resource")
                        when (resource) {
                            is Resource.Loading -> {
                                binding.tilBaseNumero.hint = "Loading bases..."
                                binding.actvBaseNumero.isEnabled = false
                                Log.d(logTag, "allLocationPins: Loading state, disabling base input.")
                            }
                            is Resource.Success -> {
                                binding.tilBaseNumero.hint = getString(R.string.search_base)
                                binding.actvBaseNumero.isEnabled = true
                                // A Success with null data becomes an empty list, so no pin can be
                                // matched and submit stays disabled.
                                allPins = resource.data ?: emptyList()
                                Log.d(logTag, "allLocationPins: Success, loaded ${allPins.size} pins.")
                                // Runs on every Success received, so each later Success resets the
                                // form fields to the original report's values.
                                prefillForm()
                            }
                            is Resource.Error -> {
                                binding.tilBaseNumero.hint = "Error loading bases"
                                binding.actvBaseNumero.isEnabled = false
                                Toast.makeText(context, resource.message, Toast.LENGTH_LONG).show()
                                Log.e(logTag, "allLocationPins: Error state: ${resource.message}")
                            }
                        }
                    }
                }

                launch {
                    viewModel.submissionStatus.collectLatest { resource ->
                        Log.d(logTag, "submissionStatus observed: $resource")
                        // Loading shows the progress bar and locks every input. Any other value,
                        // including null, unlocks them, while submit still needs a selected pin.
                        binding.progressBar.isVisible = (resource is Resource.Loading)
                        setInputsEnabled(resource !is Resource.Loading)

                        when (resource) {
                            is Resource.Success -> {
                                Toast.makeText(context, "Rapport de réunion mis à jour avec succès !", Toast.LENGTH_LONG).show()
                                Log.d(logTag, "Update SUCCESS: Report ID: ${resource.data?.id}")
                                // The status is reset before dismissing, in the same way as in the
                                // Error branch below.
                                viewModel.clearSubmissionStatus()
                                dismiss()
                            }
                            is Resource.Error -> {
                                Toast.makeText(context, "Erreur: ${resource.message}", Toast.LENGTH_LONG).show()
                                Log.e(logTag, "Update ERROR: ${resource.message}", resource.exception)
                                viewModel.clearSubmissionStatus()
                            }
                            is Resource.Loading -> {
                                // UI handled above
                            }
                            // A null status produces no toast and no dismissal. The lines above
                            // have still unlocked the inputs.
                            null -> Unit
                        }
                    }
                }
            }
        }
    }

    private fun prefillForm() {
        val report = originalMeetingReport
        Log.d(logTag, "prefillForm: Prefilling form with report ID: ${report.id}")

        // Compares the pin's baseNumero as text with report.baseNumero, so the strings must match
        // exactly. For example, 12 matches "12" but not "012" or "12 ".
        selectedPin = allPins.find { it.baseNumero.toString() == report.baseNumero }
        selectedPin?.let { pin ->
            binding.actvBaseNumero.setText(pin.displayString, false)
            updateGeoDetails(pin)
            binding.btnSubmitMeeting.isEnabled = true
            Log.d(logTag, "prefillForm: Selected pin found and prefilled: ${pin.displayString}")
        } ?: run {
            binding.actvBaseNumero.setText("", false)
            updateGeoDetails(null)
            binding.btnSubmitMeeting.isEnabled = false
            Log.w(logTag, "prefillForm: Original report baseNumero '${report.baseNumero}' not found in loaded pins. Clearing base selection.")
        }

        binding.etMeetingTitle.setText(report.meetingTitle)
        Log.d(logTag, "prefillForm: Meeting Title: ${report.meetingTitle}")
        report.meetingDate?.let { timestamp ->
            binding.etMeetingDate.setText(SimpleDateFormat("dd/MM/yyyy", Locale.getDefault()).format(Date(timestamp)))
            // Stores the report's timestamp in the tag as it is, so an update that leaves the date
            // untouched resubmits the same value.
            binding.etMeetingDate.tag = timestamp
            Log.d(logTag, "prefillForm: Meeting Date: ${report.meetingDate} -> ${SimpleDateFormat("dd/MM/yyyy", Locale.getDefault()).format(Date(timestamp))}")
        } ?: Log.d(logTag, "prefillForm: Meeting Date is null.")
        binding.etStartTime.setText(report.startTime)
        binding.etEndTime.setText(report.endTime)
        binding.etMeetingLocationText.setText(report.meetingLocationText)
        // Only written when the report has a count. Otherwise the field keeps its current content.
        report.peoplePresent?.let { binding.etPeoplePresent.setText(it.toString()) }
        binding.etNotes.setText(report.notes)
        Log.d(logTag, "prefillForm: Times, Location, People, Notes prefilled.")

        val imageViews = listOf(binding.btnChooseImage1, binding.btnChooseImage2, binding.btnChooseImage3)
        val clearButtons = listOf(binding.btnClearImage1, binding.btnClearImage2, binding.btnClearImage3)
        val imageUrls = listOf(report.imageUrl1, report.imageUrl2, report.imageUrl3)

        for (i in 0 until 3) {
            val imageView = imageViews[i]
            val clearButton = clearButtons[i]
            val imageUrl = imageUrls.getOrNull(i)

            // A blank URL counts as no image. A remote URL is stored as a URI whose scheme is
            // neither file nor content for an http or https address, so updateMeetingReport passes
            // it through without compressing.
            if (!imageUrl.isNullOrBlank()) {
                val uri = imageUrl.toUri()
                selectedImageUris[i] = uri
                loadAndDisplayImage(uri, i)
                Log.d(logTag, "prefillForm: Image ${i + 1} prefilled from URL: $imageUrl")
            } else {
                // Empty slots only reset the view. selectedImageUris is not written here, so it
                // keeps whatever the slot held before.
                imageView.setImageResource(R.drawable.uploadimage)
                clearButton.visibility = View.GONE
                Log.d(logTag, "prefillForm: No image for slot ${i + 1}, setting placeholder.")
            }
        }
        Log.d(logTag, "prefillForm: Image prefilling completed.")
    }

    /**
     * Also controls the submit button: a pin enables it and null disables it, so this call and the
     * buttons' state must stay consistent with selectedPin.
     */
    private fun updateGeoDetails(locationPin: LocationPin?) {
        Log.d(logTag, "updateGeoDetails: Updating geographic details for pin: ${locationPin?.displayString}")
        if (locationPin != null) {
            // Missing quartier, ville or pays values show as "N/A" instead of "null".
            val quartier = locationPin.quartier ?: "N/A"
            val ville = locationPin.ville ?: "N/A"
            val pays = locationPin.pays ?: "N/A"
            binding.tvGeoDisplay.text = "Quartier: $quartier, Ville: $ville, Pays: $pays"
            binding.layoutGeoDetails.visibility = View.VISIBLE
            binding.btnSubmitMeeting.isEnabled = true
            Log.d(logTag, "updateGeoDetails: Details visible, submit enabled.")
        } else {
            binding.layoutGeoDetails.visibility = View.GONE
            binding.btnSubmitMeeting.isEnabled = false
            Log.d(logTag, "updateGeoDetails: Details hidden, submit disabled.")
        }
    }

    private fun updateMeetingReport() {
        Log.d(logTag, "updateMeetingReport: Validation started.")

        // Every check runs on the main thread before any coroutine starts. Each failure shows a
        // toast and returns without calling the view model.
        if (selectedPin == null) {
            Toast.makeText(context, "Veuillez sélectionner une base valide.", Toast.LENGTH_SHORT).show()
            Log.w(logTag, "updateMeetingReport: No base selected.")
            return
        }

        val meetingTitle = binding.etMeetingTitle.text.toString().trim()
        // A missing tag means no date was picked or prefilled, and the required-field check below
        // then rejects the form.
        val meetingDateTimestamp = binding.etMeetingDate.tag as? Long
        val startTime = binding.etStartTime.text.toString().trim()
        val endTime = binding.etEndTime.text.toString().trim()
        val meetingLocationText = binding.etMeetingLocationText.text.toString().trim()
        val peoplePresentStr = binding.etPeoplePresent.text.toString().trim()
        // Blank notes become null, so an empty field is sent as no notes rather than as an empty
        // string.
        val notes = binding.etNotes.text.toString().trim().takeIf { it.isNotEmpty() }

        if (meetingTitle.isEmpty() || meetingDateTimestamp == null || startTime.isEmpty() ||
            endTime.isEmpty() || meetingLocationText.isEmpty() || peoplePresentStr.isEmpty()) {
            Toast.makeText(context, "Veuillez remplir tous les champs obligatoires.", Toast.LENGTH_SHORT).show()
            Log.w(logTag, "updateMeetingReport: Missing required fields.")
            return
        }

        // Rejects non-numeric, overflowing and non-positive counts. "0", "-3", "abc" and
        // "99999999999" fail; "7" passes.
        val peoplePresent = peoplePresentStr.toIntOrNull()
        if (peoplePresent == null || peoplePresent <= 0) {
            Toast.makeText(context, "Le nombre de personnes présentes doit être un nombre valide supérieur à zéro.", Toast.LENGTH_SHORT).show()
            Log.w(logTag, "updateMeetingReport: Invalid peoplePresent value: $peoplePresentStr")
            return
        }
        Log.d(logTag, "updateMeetingReport: All required fields validated.")

        viewLifecycleOwner.lifecycleScope.launch {
            Log.d(logTag, "updateMeetingReport: Starting image processing for update.")
            // Gets exactly one entry per slot in slot order, because each branch adds a single
            // element per pass. The view model therefore always receives three entries.
            val finalImageUrisForSubmission = mutableListOf<Uri?>()
            for (i in 0 until 3) {
                val uriToProcess = selectedImageUris.getOrNull(i)

                // Only newly picked local images are compressed; remote URLs are kept as they are
                if (uriToProcess != null && (uriToProcess.scheme == "file" || uriToProcess.scheme == "content")) {
                    Log.d(logTag, "updateMeetingReport: Compressing new local image ${i + 1}: $uriToProcess")
                    try {
                        val compressedBytes = ImageCompressor.compressImage(requireContext(), uriToProcess)
                        if (compressedBytes != null) {
                            // A random UUID in the cache file name keeps each compressed copy
                            // separate, so a later submission never overwrites an earlier file.
                            val tempFile = File(requireContext().cacheDir, "compressed_meeting_edit_image_${UUID.randomUUID()}.jpg")
                            tempFile.writeBytes(compressedBytes)
                            finalImageUrisForSubmission.add(tempFile.toUri())
                            Log.d(logTag, "updateMeetingReport: Image ${i + 1} compressed and saved to temp file: ${tempFile.absolutePath}")
                        } else {
                            // A failed compression is not fatal. That slot is submitted as null,
                            // and the update goes on with the other images.
                            Toast.makeText(requireContext(), "Échec de la compression de l'image ${i + 1}. Soumission sans cette image.", Toast.LENGTH_LONG).show()
                            finalImageUrisForSubmission.add(null)
                            Log.e(logTag, "updateMeetingReport: Image ${i + 1} compression returned null bytes.")
                        }
                    } catch (e: Exception) {
                        Log.e(logTag, "updateMeetingReport: Error compressing image ${i + 1}: ${e.message}", e)
                        Toast.makeText(requireContext(), "Erreur de traitement de l'image ${i + 1}. Soumission sans cette image.", Toast.LENGTH_LONG).show()
                        finalImageUrisForSubmission.add(null)
                    }
                } else {
                    // Remote URLs and empty slots are passed through unchanged.
                    finalImageUrisForSubmission.add(uriToProcess)
                    Log.d(logTag, "updateMeetingReport: Image ${i + 1} is existing remote URL or null: $uriToProcess")
                }
            }
            Log.d(logTag, "updateMeetingReport: Image processing for update completed. Final URIs: $finalImageUrisForSubmission")

            viewModel.updateMeetingReport(
                originalMeetingReport,
                selectedPin!!,
                meetingTitle,
                meetingDateTimestamp,
                startTime,
                endTime,
                meetingLocationText,
                peoplePresent,
                notes,
                finalImageUrisForSubmission
            )
            Log.d(logTag, "updateMeetingReport: ViewModel.updateMeetingReport called.")
        }
    }

    private fun setInputsEnabled(enabled: Boolean) {
        // Submit needs both the enabled flag and a selected pin, so unlocking the form after a
        // failed update does not allow a submission without a base.
        binding.btnSubmitMeeting.isEnabled = enabled && selectedPin != null
        binding.btnCancel.isEnabled = enabled
        binding.actvBaseNumero.isEnabled = enabled
        binding.etMeetingTitle.isEnabled = enabled
        binding.etMeetingDate.isEnabled = enabled
        binding.etStartTime.isEnabled = enabled
        binding.etEndTime.isEnabled = enabled
        binding.etMeetingLocationText.isEnabled = enabled
        binding.etPeoplePresent.isEnabled = enabled
        binding.etNotes.isEnabled = enabled
        binding.btnChooseImage1.isEnabled = enabled
        binding.btnChooseImage2.isEnabled = enabled
        binding.btnChooseImage3.isEnabled = enabled
        binding.btnClearImage1.isEnabled = enabled
        binding.btnClearImage2.isEnabled = enabled
        binding.btnClearImage3.isEnabled = enabled
        Log.d(logTag, "setInputsEnabled: Inputs enabled status set to $enabled. Submit button enabled: ${binding.btnSubmitMeeting.isEnabled}.")
    }

    override fun onStart() {
        super.onStart()
        // Runs each time the dialog starts, so the window fills the screen width and wraps its
        // content height.
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        Log.d(logTag, "onStart: Dialog layout set.")
    }

    override fun onDestroyView() {
        // Releases the view hierarchy. The collectors have already stopped through
        // repeatOnLifecycle by this point.
        _binding = null
        super.onDestroyView()
        Log.d(logTag, "onDestroyView: Binding cleared.")
    }

    // --- Activity Launchers and Permission Handling ---

    private fun setupActivityLaunchers() {
        // Launcher for choosing image (from gallery or camera)
        imageChooserLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            Log.d(logTag, "imageChooserLauncher: ActivityResult received. ResultCode: ${result.resultCode}")
            // Stays null for a cancelled or failed result, which leaves the current slot
            // untouched.
            var chosenUri: Uri? = null
            if (result.resultCode == Activity.RESULT_OK) {
                // Differentiate between camera capture (no data) and gallery (data present)
                val isCameraResult = result.data?.data == null && cameraTempImageUri != null
                // A gallery pick returns its URI in the result data. The camera writes to the
                // EXTRA_OUTPUT URI and returns no data URI, so the stored cameraTempImageUri is
                // used. If the camera was offered but the gallery was chosen, the data URI wins.
                chosenUri = if (isCameraResult) cameraTempImageUri else result.data?.data
                Log.d(logTag, "imageChooserLauncher: Image source determined. IsCamera: $isCameraResult, Chosen URI: $chosenUri")
                // Take persistable URI permission if it's a content URI
                if (chosenUri != null && chosenUri.scheme == "content") {
                    try {
                        // Throws SecurityException when the provider granted no persistable
                        // permission. The failure is only logged, and the URI is still used for
                        // this session.
                        requireContext().contentResolver.takePersistableUriPermission(
                            chosenUri,
                            Intent.FLAG_GRANT_READ_URI_PERMISSION
                        )
                        Log.d(logTag, "imageChooserLauncher: Persisted URI permission for: $chosenUri")
                    } catch (e: SecurityException) {
                        Log.e(logTag, "imageChooserLauncher: Failed to persist URI permission for $chosenUri: ${e.message}")
                    }
                }
            }

            chosenUri?.let { uri ->
                selectedImageUris[currentImageSelectionIndex] = uri
                loadAndDisplayImage(uri, currentImageSelectionIndex)
                Log.d(logTag, "imageChooserLauncher: Image selected and displayed for index $currentImageSelectionIndex. selectedImageUris: $selectedImageUris")
            } ?: run {
                Log.d(logTag, "imageChooserLauncher: No URI chosen or invalid result for image selection. currentImageSelectionIndex: $currentImageSelectionIndex")
            }
            // Clear temp URI after processing
            cameraTempImageUri = null
            Log.d(logTag, "imageChooserLauncher: cameraTempImageUri cleared.")
        }

        // Launcher for requesting camera permission
        requestCameraPermissionLauncher = registerForActivityResult(
            ActivityResultContracts.RequestPermission()
        ) { isGranted: Boolean ->
            Log.d(logTag, "requestCameraPermissionLauncher: Permission granted: $isGranted")
            // If permission is denied, the chooser still opens without the camera entry, so the
            // gallery remains available.
            if (isGranted) {
                openImageChooserWithCameraOption()
            } else {
                openImageChooserWithoutCameraOption()
            }
        }
        Log.d(logTag, "setupActivityLaunchers: Activity launchers set up.")
    }

    private fun checkCameraPermissionAndLaunchChooser() {
        Log.d(logTag, "checkCameraPermissionAndLaunchChooser: Checking camera permission.")
        when {
            // An existing grant skips the permission dialog and goes straight to the chooser that
            // includes the camera.
            ContextCompat.checkSelfPermission(
                requireContext(),
                Manifest.permission.CAMERA
            ) == PackageManager.PERMISSION_GRANTED -> {
                Log.d(logTag, "checkCameraPermissionAndLaunchChooser: Camera permission already granted.")
                openImageChooserWithCameraOption()
            }
            else -> {
                Log.d(logTag, "checkCameraPermissionAndLaunchChooser: Requesting camera permission.")
                requestCameraPermissionLauncher.launch(Manifest.permission.CAMERA)
            }
        }
    }

    private fun openImageChooserWithCameraOption() {
        Log.d(logTag, "openImageChooserWithCameraOption: Opening image chooser with camera option.")
        // Picks from the shared external images collection, limited to image types.
        val galleryIntent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI).apply {
            type = "image/*"
        }

        val cameraIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        var canAddCameraIntent = false
        try {
            val photoFile: File = createImageFileForCamera()
            // The authority is the package name plus ".provider". A FileProvider with exactly that
            // authority must be declared for getUriForFile to return a URI; otherwise it throws
            // IllegalArgumentException.
            cameraTempImageUri = FileProvider.getUriForFile(
                requireContext(),
                "${requireContext().packageName}.provider",
                photoFile
            )
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraTempImageUri)
            // Lets the camera app write into the FileProvider file it receives.
            cameraIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
            canAddCameraIntent = true
            Log.d(logTag, "openImageChooserWithCameraOption: Camera temp file created at $cameraTempImageUri")
        } catch (ex: IOException) {
            Toast.makeText(requireContext(), "Impossible de démarrer la caméra.", Toast.LENGTH_SHORT).show()
            Log.e(logTag, "openImageChooserWithCameraOption: Error creating camera file: ${ex.message}", ex)
        }

        val intentList = mutableListOf<Intent>()
        intentList.add(galleryIntent)
        if (canAddCameraIntent) {
            intentList.add(cameraIntent)
        }

        // The gallery intent becomes the chooser's main target, and the remaining intents go into
        // EXTRA_INITIAL_INTENTS. That array holds the camera intent when it is available and is
        // empty otherwise.
        val chooserIntent = Intent.createChooser(intentList.removeAt(0), "Sélectionner une image")
        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, intentList.toTypedArray())
        imageChooserLauncher.launch(chooserIntent)
        Log.d(logTag, "openImageChooserWithCameraOption: Image chooser launched. Number of initial intents: ${intentList.size + 1}")
    }

    private fun openImageChooserWithoutCameraOption() {
        Log.d(logTag, "openImageChooserWithoutCameraOption: Opening image chooser without camera option.")
        val galleryIntent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI).apply {
            type = "image/*"
        }

        val chooserIntent = Intent.createChooser(galleryIntent, "Sélectionner une image")
        imageChooserLauncher.launch(chooserIntent)
        Log.d(logTag, "openImageChooserWithoutCameraOption: Gallery chooser launched.")
    }


    @Throws(IOException::class)
    private fun createImageFileForCamera(): File {
        // The timestamp prefix plus the unique suffix from createTempFile keeps names distinct
        // even for two photos taken in the same second.
        val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(Calendar.getInstance().time)
        val storageDir = requireContext().getExternalFilesDir("meeting_images")

        // getExternalFilesDir returns null when external storage is unavailable. Throwing
        // IOException here sends the caller onto its gallery-only path.
        if (storageDir == null) {
            Log.e(logTag, "createImageFileForCamera: External files directory is null.")
            throw IOException("External files directory is null.")
        }
        if (!storageDir.exists()) {
            val hasCreated = storageDir.mkdirs()
            Log.d(logTag, "createImageFileForCamera: Directory did not exist, created: $hasCreated")
            if (!hasCreated) {
                Log.e(logTag, "createImageFileForCamera: Failed to create directory: ${storageDir.absolutePath}")
                throw IOException("Failed to create directory for camera images.")
            }
        }
        val image = File.createTempFile("JPEG_${timeStamp}_", ".jpg", storageDir)
        Log.d(logTag, "createImageFileForCamera: Created temp image file: ${image.absolutePath}")
        return image
    }

    private fun loadAndDisplayImage(uri: Uri, index: Int) {
        Log.d(logTag, "loadAndDisplayImage: Loading image for index $index from URI: $uri")
        val imageView: ImageView
        val clearButton: ImageButton
        // Indexes outside 0 to 2 are logged and ignored rather than throwing.
        when (index) {
            0 -> {
                imageView = binding.btnChooseImage1
                clearButton = binding.btnClearImage1
            }
            1 -> {
                imageView = binding.btnChooseImage2
                clearButton = binding.btnClearImage2
            }
            2 -> {
                imageView = binding.btnChooseImage3
                clearButton = binding.btnClearImage3
            }
            else -> {
                Log.e(logTag, "loadAndDisplayImage: Invalid image index: $index")
                return
            }
        }

        // centerInside scales the image down to fit without cropping. FIT_CENTER and
        // adjustViewBounds then let the view's bounds follow the image's aspect ratio.
        Glide.with(this)
            .load(uri)
            .centerInside()
            .into(imageView)
        imageView.scaleType = ImageView.ScaleType.FIT_CENTER
        imageView.adjustViewBounds = true
        // Showing the clear button marks the slot as filled. clearImage and prefill hide it again
        // when a slot becomes empty.
        clearButton.visibility = View.VISIBLE
        Log.d(logTag, "loadAndDisplayImage: Image loaded and displayed. Clear button visible.")
    }

}
