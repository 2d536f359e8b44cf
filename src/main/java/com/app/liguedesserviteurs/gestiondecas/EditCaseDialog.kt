/*
 * Lets the user edit an existing case report in a dialog: a base picked from searchable map pins,
 * a title, a description, a note, a public-note switch and five image slots. The report comes from
 * the fragment arguments. Pins come from a view model shared with the host activity, and the form
 * is prefilled once the first successful pin list arrives. Each image slot is an index into
 * selectedImageUris: a button click records the index, and the chooser result writes the chosen
 * URI into that slot. On submit, newly picked local images are compressed into cache files, and an
 * updated copy of the report goes to the view model. The view model's update status then drives
 * the progress bar, input enabling and dismissal.
 */
package com.app.liguedesserviteurs.gestiondecas

import android.Manifest
import android.app.Activity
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
import android.widget.ImageView
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.app.liguedesserviteurs.CaseReport
import com.app.liguedesserviteurs.LigueDesServiteursApplication
import com.app.liguedesserviteurs.R
import com.app.liguedesserviteurs.databinding.DialogEditCaseBinding
import com.app.liguedesserviteurs.map.LocationPin
import com.app.liguedesserviteurs.map.PinRepository
import com.app.liguedesserviteurs.paiements.data.repository.Resource
import com.app.liguedesserviteurs.paiements.ui.donations.adapter.ImageCompressor
import com.bumptech.glide.Glide
import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.UUID
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

/**
 * Built through newInstance so the report travels in the arguments bundle and is restored when the
 * fragment is recreated.
 */
class EditCaseDialog : DialogFragment() {

    /**
     * Non-null only between onCreateView and onDestroyView, so reading binding outside that window
     * throws through the !! in the getter.
     */
    private var _binding: DialogEditCaseBinding? = null
    private val binding get() = _binding!!
    private val logTag = "EditCaseDialog"
    /**
     * Scoped to the activity, so every fragment using activityViewModels with this type shares one
     * instance, and its state outlives this dialog. The factory lambda only runs on first access,
     * which needs an attached activity.
     */
    private val viewModel: CaseManagementViewModel by activityViewModels {
        val application = requireActivity().application as LigueDesServiteursApplication
        CaseManagementViewModelFactory(application, PinRepository(application))
    }

    /**
     * Assigned in onCreate from the serialized argument. The copy sent on submit is derived from
     * it.
     */
    private lateinit var originalCaseReport: CaseReport
    /**
     * Null means no valid base. It is set only by picking a suggestion or by prefillForm, and it
     * is cleared when the field's text stops matching its display string. Submit is gated on it.
     */
    private var selectedPin: LocationPin? = null
    /**
     * One entry per image button, indexed 0 to 4. An entry is either a parsed remote URL from the
     * original report, a local file or content URI picked by the user, or null for an empty slot.
     */
    private val selectedImageUris = mutableListOf<Uri?>(null, null, null, null, null)
    /**
     * Written by an image button click before the chooser opens, and read in the chooser result to
     * decide which slot receives the image.
     */
    private var currentImageSelectionIndex: Int = 0
    private lateinit var imageChooserLauncher: ActivityResultLauncher<Intent>
    private lateinit var requestCameraPermissionLauncher: ActivityResultLauncher<String>
    /**
     * Set only when a camera capture intent is prepared. It is cleared after every chooser result,
     * so a later result is never mistaken for a camera shot.
     */
    private var cameraTempImageUri: Uri? = null
    /**
     * Holds the last successful pin list. Suggestions and both pin lookups search only this list,
     * so they find nothing before the first Success.
     */
    private var allPins: List<LocationPin> = emptyList()
    /**
     * Makes prefillForm run once per view, so pin list re-emissions don't overwrite the user's
     * edits.
     */
    private var isFormPrefilled = false

    companion object {
        const val TAG = "EditCaseDialog"
        private const val ARG_CASE_REPORT = "case_report_to_edit"

        fun newInstance(report: CaseReport): EditCaseDialog {
            return EditCaseDialog().apply {
                arguments = Bundle().apply {
                    putSerializable(ARG_CASE_REPORT, report)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing argument, or one that is not a CaseReport, shows the toast, dismisses and
        // returns before the launchers are registered.
        originalCaseReport = arguments?.getSerializable(ARG_CASE_REPORT) as? CaseReport
            ?: run {
                Toast.makeText(requireContext(), "Erreur: Données du rapport de cas introuvables.", Toast.LENGTH_LONG).show()
                dismiss() // Dismiss the dialog if data is missing
                return
            }
        // registerForActivityResult has to be called while the fragment is being created, before
        // it reaches STARTED, which is why this happens here and not on a click.
        setupActivityLaunchers()
        Log.d(logTag, "onCreate: Dialog created for editing case ID: ${originalCaseReport.id}")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = DialogEditCaseBinding.inflate(inflater, container, false)
        Log.d(logTag, "onCreateView: Binding inflated.")
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.tvDialogTitle.text = getString(R.string.edit_case_report_title)
        binding.btnSubmitCase.text = getString(R.string.update_case_button_text)

        setupListeners()
        observeViewModel()

        Log.d(logTag, "onViewCreated: Fetching all map pins.")
        // The resulting Success emission, collected in observeViewModel, fills allPins and
        // triggers the one-time prefill.
        viewModel.fetchAllMapPins()
    }

    private fun setupListeners() {
        // Runs on every edit of the base field, including programmatic setText calls.
        binding.actvBaseNumero.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                val query = s.toString()
                Log.d(logTag, "actvBaseNumero afterTextChanged: '$query'")

                // A selected pin stays valid only while the text equals its display string.
                // Example: after choosing a pin with display string "12 Foo", typing one more
                // character gives "12 Foox", which clears the pin, hides the geo details and
                // disables submit. An empty field clears it as well.
                if (query.isEmpty() || (selectedPin != null && query != selectedPin?.displayString)) {
                    Log.d(logTag, "actvBaseNumero: Input changed/cleared. Invalidating selectedPin.")
                    selectedPin = null
                    binding.layoutGeoDetails.visibility = View.GONE
                    updateSubmitButtonState()
                }

                // Case-insensitive substring match, limited to the first three pins in allPins
                // order. An empty query matches every pin, so it shows the first three.
                val filteredPins = allPins.filter { pin ->
                    pin.displayString.contains(query, ignoreCase = true)
                }.take(3)

                val suggestionStrings = filteredPins.map { it.displayString }
                // A new adapter is built on every keystroke, so the dropdown only ever holds the
                // current three or fewer matches.
                val adapter = ArrayAdapter(requireContext(), android.R.layout.simple_dropdown_item_1line, suggestionStrings)
                binding.actvBaseNumero.setAdapter(adapter)
                adapter.notifyDataSetChanged()
                Log.d(logTag, "actvBaseNumero matches found: ${suggestionStrings.size}")
            }
        })

        binding.actvBaseNumero.setOnItemClickListener { parent, view, position, _ ->
            val selectedDisplayString = parent.getItemAtPosition(position).toString()
            // Maps the clicked text back to a pin by display string. If two pins share a display
            // string, the first one in allPins wins.
            selectedPin = allPins.find { it.displayString == selectedDisplayString }

            Log.d(logTag, "actvBaseNumero onItemClick: $selectedDisplayString, selectedPin=${selectedPin?.displayString}")

            if (selectedPin != null) {
                updateGeoDetails(selectedPin)
                updateSubmitButtonState()
                Log.d(logTag, "actvBaseNumero: Pin selected, details visible, submit button enabled.")
                // Hides the soft keyboard once a valid base is chosen.
                val imm = requireContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(view.applicationWindowToken, 0)
            } else {
                binding.layoutGeoDetails.visibility = View.GONE
                updateSubmitButtonState()
                Log.d(logTag, "actvBaseNumero: No pin selected or invalid, details hidden, submit button disabled.")
            }
        }

        // One watcher shared by title and description. Each edit only recomputes whether submit is
        // allowed.
        val textWatcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) { updateSubmitButtonState() }
        }
        binding.etShortTitle.addTextChangedListener(textWatcher)
        binding.etDetailedDescription.addTextChangedListener(textWatcher)

        // The list order matches the selectedImageUris indices, so button n+1 fills slot n.
        val imageButtons = listOf(binding.btnChooseImage1, binding.btnChooseImage2, binding.btnChooseImage3, binding.btnChooseImage4, binding.btnChooseImage5)
        imageButtons.forEachIndexed { index, button ->
            button.setOnClickListener {
                Log.d(logTag, "btnChooseImage${index + 1} clicked. Setting currentImageSelectionIndex=$index.")
                currentImageSelectionIndex = index
                checkCameraPermissionAndLaunchChooser()
            }
        }

        val clearButtons = listOf(binding.btnClearImage1, binding.btnClearImage2, binding.btnClearImage3, binding.btnClearImage4, binding.btnClearImage5)
        clearButtons.forEachIndexed { index, button ->
            button.setOnClickListener {
                Log.d(logTag, "btnClearImage${index + 1} clicked.")
                clearImage(index)
            }
        }

        binding.btnSubmitCase.setOnClickListener {
            Log.d(logTag, "btnSubmitCase clicked. Initiating update.")
            updateCaseReport()
        }
        binding.btnCancel.setOnClickListener {
            Log.d(logTag, "btnCancel clicked. Dismissing dialog.")
            dismiss()
        }
    }

    private fun updateGeoDetails(pin: LocationPin?) {
        Log.d(logTag, "updateGeoDetails: Updating geographic details for pin: ${pin?.displayString}")
        if (pin != null) {
            // Null location fields are shown as "N/A" and not left blank.
            binding.tvGeoDisplay.text = "Quartier: ${pin.quartier ?: "N/A"}, Ville: ${pin.ville ?: "N/A"}, Pays: ${pin.pays ?: "N/A"}"
            binding.layoutGeoDetails.visibility = View.VISIBLE
        } else {
            binding.layoutGeoDetails.visibility = View.GONE
        }
    }

    /**
     * Submit is enabled only with a selected pin plus a non-blank title and description. The texts
     * are nullable, so comparing with true treats a null Editable as not filled.
     */
    private fun updateSubmitButtonState() {
        val isPinSelected = selectedPin != null
        val isShortTitleFilled = binding.etShortTitle.text?.isNotBlank()
        val isDetailedDescriptionFilled = binding.etDetailedDescription.text?.isNotBlank()
        binding.btnSubmitCase.isEnabled = isPinSelected && isShortTitleFilled == true && isDetailedDescriptionFilled == true
        Log.d(logTag, "updateSubmitButtonState: isBaseSelected=${isPinSelected}, isShortTitleFilled=${isShortTitleFilled}, isDescriptionFilled=${isDetailedDescriptionFilled}. Submit button enabled: ${binding.btnSubmitCase.isEnabled}.")
    }

    /**
     * Empties the slot and restores the placeholder. A null slot is submitted as null for that
     * image position.
     */
    private fun clearImage(index: Int) {
        Log.d(logTag, "clearImage: Clearing image at index $index.")
        selectedImageUris[index] = null
        val button = when (index) {
            0 -> binding.btnChooseImage1; 1 -> binding.btnChooseImage2; 2 -> binding.btnChooseImage3
            3 -> binding.btnChooseImage4; 4 -> binding.btnChooseImage5; else -> {
                Log.e(logTag, "loadAndDisplayImage: Invalid image index: $index")
                return
            }
        }
        val clearButton = when (index) {
            0 -> binding.btnClearImage1; 1 -> binding.btnClearImage2; 2 -> binding.btnClearImage3
            3 -> binding.btnClearImage4; 4 -> binding.btnClearImage5; else -> {
                Log.e(logTag, "loadAndDisplayImage: Invalid clear button index: $index")
                return
            }
        }
        Glide.with(this).load(R.drawable.uploadimage).into(button)
        clearButton.visibility = View.GONE
        Log.d(logTag, "Image $index cleared. Current selectedImageUris: $selectedImageUris")
    }

    private fun observeViewModel() {
        // Both collectors start when the view reaches STARTED and are cancelled when it stops,
        // then restarted. They run side by side as child coroutines. collectLatest drops the
        // handling of a value if a newer one arrives first.
        viewLifecycleOwner.lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch {
                    viewModel.allLocationPins.collectLatest { resource ->
                        Log.d(logTag, "allLocationPins observed: $resource")
                        when (resource) {
                            is Resource.Loading -> {
                                // Base search is disabled until pins arrive, because suggestions
                                // and prefill both depend on allPins.
                                binding.tilBaseNumero.hint = "Loading bases..."
                                binding.actvBaseNumero.isEnabled = false
                                Log.d(logTag, "allLocationPins: Loading.")
                            }
                            is Resource.Success -> {
                                binding.tilBaseNumero.hint = getString(R.string.search_base_hint)
                                binding.actvBaseNumero.isEnabled = true
                                // A Success with null data is treated as an empty pin list.
                                allPins = resource.data ?: emptyList()
                                Log.d(logTag, "allLocationPins: Success, ${allPins.size} pins loaded.")
                                if (allPins.isEmpty()) {
                                    binding.tilBaseNumero.hint = "No bases found"
                                    Log.d(logTag, "allLocationPins: No bases found, updating hint.")
                                }
                                // prefillForm runs on the first Success emission for this view and sets the fields,
                                // the base and all five slots back to the original report's
                                // values. It must run after allPins is assigned, because it looks
                                // the report's base up there.
                                if (!isFormPrefilled) {
                                    prefillForm() // Prefill after pins are loaded to correctly select the pin
                                    isFormPrefilled = true
                                }
                            }
                            is Resource.Error -> {
                                binding.tilBaseNumero.hint = "Error loading bases"
                                binding.actvBaseNumero.isEnabled = false
                                Toast.makeText(context, resource.message, Toast.LENGTH_LONG).show()
                                Log.e(logTag, "allLocationPins: Error: ${resource.message}")
                            }
                        }
                    }
                }

                launch {
                    viewModel.updateStatus.collectLatest { resource ->
                        Log.d(logTag, "updateStatus observed: $resource")
                        // Only Loading shows the progress bar and disables inputs. Every other
                        // state, including Success and Error, re-enables them.
                        binding.progressBar.visibility = if (resource is Resource.Loading) View.VISIBLE else View.GONE
                        setInputsEnabled(resource !is Resource.Loading)
                        when (resource) {
                            is Resource.Success -> {
                                Toast.makeText(context, getString(R.string.case_report_updated_success), Toast.LENGTH_LONG).show()
                                Log.d(logTag, "Update SUCCESS: Case ID: ${resource.data?.id}")
                                // The view model outlives this dialog, so its update status is
                                // reset here instead of being left for the next collector.
                                viewModel.clearUpdateStatus()
                                dismiss()
                            }
                            is Resource.Error -> {
                                Toast.makeText(context, "Erreur: ${resource.message}", Toast.LENGTH_LONG).show()
                                Log.e(logTag, "Update ERROR: ${resource.message}", resource.exception)
                                viewModel.clearUpdateStatus()
                            }
                            else -> { /* Loading state handled above */ }
                        }
                    }
                }
            }
        }
    }

    /**
     * Copies the original report into the form and picks its base by matching the report's
     * baseNumero string against each pin's baseNumero converted to text. Example: a pin with
     * baseNumero 12 gives "12" and matches a report holding "12", but not one holding "012". With
     * no match, the base field is emptied, geo details are hidden and submit stays disabled.
     */
    private fun prefillForm() {
        Log.d(logTag, "prefillForm: Prefilling form with report ID: ${originalCaseReport.id}")
        binding.etSubmitterName.setText(originalCaseReport.submitterUserName)
        binding.etShortTitle.setText(originalCaseReport.shortTitle)
        binding.etDetailedDescription.setText(originalCaseReport.detailedDescription)
        binding.etCaseNote.setText(originalCaseReport.notes)
        // A null flag on the report shows the switch as off.
        binding.switchPublicNote.isChecked = originalCaseReport.isPublicNote ?: false

        selectedPin = allPins.find { it.baseNumero.toString() == originalCaseReport.baseNumero }
        if (selectedPin != null) {
            // selectedPin is set before this call, so the base TextWatcher sees text equal to the
            // pin's display string and keeps the selection. The false argument suppresses dropdown
            // filtering.
            binding.actvBaseNumero.setText(selectedPin?.displayString, false)
            updateGeoDetails(selectedPin)
            updateSubmitButtonState()
            Log.d(logTag, "prefillForm: Selected pin found and prefilled: ${selectedPin?.displayString}")
        } else {
            binding.actvBaseNumero.setText("", false)
            updateGeoDetails(null)
            updateSubmitButtonState()
            Log.w(logTag, "prefillForm: Original report baseNumero '${originalCaseReport.baseNumero}' not found in loaded pins. Clearing base selection.")
        }

        val imageButtons = listOf(binding.btnChooseImage1, binding.btnChooseImage2, binding.btnChooseImage3, binding.btnChooseImage4, binding.btnChooseImage5)
        val clearButtons = listOf(binding.btnClearImage1, binding.btnClearImage2, binding.btnClearImage3, binding.btnClearImage4, binding.btnClearImage5)

        val originalImageUrls = listOf(
            originalCaseReport.imageUrl1,
            originalCaseReport.imageUrl2,
            originalCaseReport.imageUrl3,
            originalCaseReport.imageUrl4,
            originalCaseReport.imageUrl5
        )

        for (i in 0 until 5) {
            val imageButton = imageButtons[i]
            val clearButton = clearButtons[i]
            val urlString = originalImageUrls.getOrNull(i)

            // Existing images are kept as parsed remote URIs. On submit their scheme is neither
            // file nor content, so they are passed through unchanged and not re-uploaded as new
            // files.
            if (!urlString.isNullOrBlank()) {
                selectedImageUris[i] = Uri.parse(urlString)
                loadAndDisplayImage(Uri.parse(urlString), i)
                Log.d(logTag, "prefillForm: Image ${i + 1} prefilled from URL: $urlString")
            } else {
                selectedImageUris[i] = null
                imageButton.setImageResource(R.drawable.uploadimage)
                clearButton.visibility = View.GONE
                Log.d(logTag, "prefillForm: No image for slot ${i + 1}, setting placeholder.")
            }
        }
        Log.d(logTag, "prefillForm: Image prefilling completed.")
    }

    /**
     * Checks the base, then the trimmed title and description, and returns with a toast on either
     * failure. The image work and the view model call run in a coroutine tied to the view's
     * lifecycle, so they stop if the view is destroyed first.
     */
    private fun updateCaseReport() {
        Log.d(logTag, "updateCaseReport: Validation started.")

        if (selectedPin == null) {
            Toast.makeText(context, getString(R.string.error_invalid_base_selection), Toast.LENGTH_SHORT).show()
            Log.w(logTag, "updateCaseReport: No base selected.")
            return
        }

        val shortTitle = binding.etShortTitle.text.toString().trim()
        val detailedDescription = binding.etDetailedDescription.text.toString().trim()
        val notes = binding.etCaseNote.text.toString().trim()
        val isPublicNote = binding.switchPublicNote.isChecked


        if (shortTitle.isNotEmpty() && detailedDescription.isNotEmpty()){

            Log.d(logTag, "updateCaseReport: All required text fields validated.")

            viewLifecycleOwner.lifecycleScope.launch {
                Log.d(logTag, "updateCaseReport: Starting image processing for update.")
                val imageUrisToSubmit = mutableListOf<Uri?>()
                // Every iteration adds exactly one entry, so imageUrisToSubmit always has five
                // entries in slot order. A failed or empty slot keeps its position as null.
                for (i in selectedImageUris.indices) {
                    val uri = selectedImageUris.getOrNull(i)
                    // Only images the user picked in this session, with a file or content scheme,
                    // are compressed.
                    if (uri != null && (uri.scheme == "file" || uri.scheme == "content")) {
                        Log.d(logTag, "updateCaseReport: Compressing new local image ${i + 1}: $uri")
                        try {
                            val compressedBytes = ImageCompressor.compressImage(requireContext(), uri)
                            if (compressedBytes != null) {
                                // The random UUID in the name keeps the files from different slots
                                // and repeated edits from overwriting each other in the cache
                                // directory.
                                val tempFile = File(requireContext().cacheDir, "compressed_case_edit_image_${UUID.randomUUID()}.jpg")
                                tempFile.writeBytes(compressedBytes)
                                imageUrisToSubmit.add(Uri.fromFile(tempFile))
                                Log.d(logTag, "updateCaseReport: Image ${i + 1} compressed and saved to temp file: ${tempFile.absolutePath}")
                            } else {
                                Toast.makeText(requireContext(), getString(R.string.error_image_compression_failed, i + 1), Toast.LENGTH_LONG).show()
                                imageUrisToSubmit.add(null) // Submit null if compression failed
                                Log.e(logTag, "updateCaseReport: Image ${i + 1} compression returned null bytes.")
                            }
                        } catch (e: Exception) {
                            Log.e(logTag, "updateCaseReport: Error compressing image ${i + 1}: ${e.message}", e)
                            Toast.makeText(requireContext(), getString(R.string.error_image_processing_failed, i + 1), Toast.LENGTH_LONG).show()
                            imageUrisToSubmit.add(null)
                        }
                    } else {
                        imageUrisToSubmit.add(uri) // This will be the original URL or null
                        Log.d(logTag, "updateCaseReport: Image ${i + 1} is existing remote URL or null: $uri")
                    }
                }

                Log.d(logTag, "updateCaseReport: Image processing for update completed. Final URIs: $imageUrisToSubmit")

                // copy keeps the report's id and any field not listed, including its original
                // image URL fields. The new image list is passed separately as imageUris.
                val updatedReport = originalCaseReport.copy(
                    baseNumero = selectedPin?.baseNumero?.toString(),
                    baseQuartier = selectedPin?.quartier,
                    baseVille = selectedPin?.ville,
                    basePays = selectedPin?.pays,
                    shortTitle = shortTitle,
                    detailedDescription = detailedDescription,
                    notes = notes,
                    isPublicNote = isPublicNote,
                    updatedAt = System.currentTimeMillis(),
                )

                // The trimmed title and description go both inside the copied report and as
                // separate arguments.
                viewModel.updateCaseReport(
                    originalReport = updatedReport,
                    selectedPin = selectedPin!!,
                    shortTitle = shortTitle,
                    detailedDescription = detailedDescription,
                    imageUris = imageUrisToSubmit
                )
                Log.d(logTag, "updateCaseReport: ViewModel.updateCaseReport called.")
            }
        } else {
            Toast.makeText(context, getString(R.string.error_missing_required_fields), Toast.LENGTH_SHORT).show()
            Log.w(logTag, "updateCaseReport: Missing required fields (title/description).")
        }
    }

    /**
     * Called with false while an update is Loading and with true otherwise. Submit is re-enabled
     * only when a base is selected.
     */
    private fun setInputsEnabled(isEnabled: Boolean) {
        binding.btnSubmitCase.isEnabled = isEnabled && selectedPin != null // Submit is only enabled if base is valid
        binding.btnCancel.isEnabled = isEnabled
        binding.actvBaseNumero.isEnabled = isEnabled
        binding.etShortTitle.isEnabled = isEnabled
        binding.etDetailedDescription.isEnabled = isEnabled
        binding.etCaseNote.isEnabled = isEnabled
        binding.switchPublicNote.isEnabled = isEnabled

        val chooseImageButtons = listOf(binding.btnChooseImage1, binding.btnChooseImage2, binding.btnChooseImage3, binding.btnChooseImage4, binding.btnChooseImage5)
        val clearImageButtons = listOf(binding.btnClearImage1, binding.btnClearImage2, binding.btnClearImage3, binding.btnClearImage4, binding.btnClearImage5)

        chooseImageButtons.forEach { it.isEnabled = isEnabled }
        clearImageButtons.forEach { it.isEnabled = isEnabled }
        Log.d(logTag, "setInputsEnabled: Inputs enabled status set to $isEnabled. Submit button enabled: ${binding.btnSubmitCase.isEnabled}.")
    }

    /**
     * Runs once the dialog window exists and widens it to the screen width, with height following
     * the content.
     */
    override fun onStart() {
        super.onStart()
        dialog?.window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        Log.d(logTag, "onStart: Dialog layout set.")
    }

    /**
     * Resetting the flag means a recreated view prefills again from the original report.
     */
    override fun onDestroyView() {
        _binding = null
        isFormPrefilled = false
        super.onDestroyView()
        Log.d(logTag, "onDestroyView: Binding cleared.")
    }

    private fun setupActivityLaunchers() {
        // One callback handles both sources. With RESULT_OK, a result carrying no data URI while
        // cameraTempImageUri is set counts as a camera shot, because the camera writes to the
        // EXTRA_OUTPUT file. A gallery pick returns its content URI in the result data.
        imageChooserLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            Log.d(logTag, "imageChooserLauncher: ActivityResult received. ResultCode: ${result.resultCode}")
            var chosenUri: Uri? = null
            if (result.resultCode == Activity.RESULT_OK) {
                val isCamera = result.data?.data == null && cameraTempImageUri != null
                chosenUri = if (isCamera) cameraTempImageUri else result.data?.data
                Log.d(logTag, "imageChooserLauncher: Image source determined. IsCamera: $isCamera, Chosen URI: $chosenUri")

                chosenUri?.let { uri ->
                    if (uri.scheme == "content") {
                        try {
                            // Providers that don't offer persistable grants throw
                            // SecurityException here. The exception is only logged, and the picked
                            // URI is still used for this session.
                            requireContext().contentResolver.takePersistableUriPermission(
                                uri, Intent.FLAG_GRANT_READ_URI_PERMISSION
                            )
                            Log.d(logTag, "imageChooserLauncher: Persisted URI permission for: $uri")
                        } catch (e: SecurityException) {
                            Log.e(logTag, "imageChooserLauncher: Failed to persist URI permission for $uri: ${e.message}")
                        }
                    }
                }
            }

            if (chosenUri != null) {
                // Writes to the slot recorded when its button was clicked.
                selectedImageUris[currentImageSelectionIndex] = chosenUri
                loadAndDisplayImage(chosenUri, currentImageSelectionIndex)
                Log.d(logTag, "imageChooserLauncher: Image selected and displayed for index $currentImageSelectionIndex. selectedImageUris: $selectedImageUris")
            } else {
                Log.d(logTag, "imageChooserLauncher: No URI chosen or invalid result for image selection. currentImageSelectionIndex: $currentImageSelectionIndex")
            }
            // Cleared on every outcome, including cancellation, so a stale camera URI can't be
            // picked up by a later gallery result.
            cameraTempImageUri = null
            Log.d(logTag, "imageChooserLauncher: cameraTempImageUri cleared.")
        }

        // Denial doesn't block image selection. It only falls back to a gallery-only chooser.
        requestCameraPermissionLauncher = registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted ->
            Log.d(logTag, "requestCameraPermissionLauncher: Permission granted: $isGranted")
            if (isGranted) openImageChooserWithCameraOption()
            else openImageChooserWithoutCameraOption()
        }
        Log.d(logTag, "setupActivityLaunchers: Activity launchers set up.")
    }

    private fun checkCameraPermissionAndLaunchChooser() {
        Log.d(logTag, "checkCameraPermissionAndLaunchChooser: Checking camera permission.")
        when {
            ContextCompat.checkSelfPermission(
                requireContext(), Manifest.permission.CAMERA
            ) == PackageManager.PERMISSION_GRANTED -> {
                Log.d(logTag, "checkCameraPermissionAndLaunchChooser: Camera permission already granted.")
                openImageChooserWithCameraOption()
            }
            else -> {
                requestCameraPermissionLauncher.launch(Manifest.permission.CAMERA)
            }
        }
    }

    private fun openImageChooserWithCameraOption() {
        Log.d(logTag, "openImageChooserWithCameraOption: Opening image chooser with camera option.")
        val galleryIntent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI).apply {
            type = "image/*"
        }

        // If the temporary file can't be created, the camera intent is left out and the chooser
        // offers only the gallery.
        val cameraIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        var cameraIntentAvailable = false
        try {
            val photoFile = createImageFileForCamera()
            // The authority is the package name plus ".provider", so a FileProvider with exactly
            // that authority has to be declared for this call to succeed.
            cameraTempImageUri = FileProvider.getUriForFile(
                requireContext(),
                "${requireContext().packageName}.provider",
                photoFile
            )
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraTempImageUri)
            // Lets the camera app write the captured photo into the provider URI.
            cameraIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
            cameraIntentAvailable = true
            Log.d(logTag, "openImageChooserWithCameraOption: Camera temp file created at ${cameraTempImageUri}")
        } catch (ex: IOException) {
            Toast.makeText(requireContext(), "Impossible de démarrer la caméra.", Toast.LENGTH_SHORT).show()
            Log.e(logTag, "openImageChooserWithCameraOption: Error creating camera file: ${ex.message}", ex)
        }

        val chooserIntents = mutableListOf<Intent>()
        chooserIntents.add(galleryIntent)
        if (cameraIntentAvailable) {
            chooserIntents.add(cameraIntent)
        }

        // The first intent becomes the chooser's main target, and the rest go in
        // EXTRA_INITIAL_INTENTS. Example: the list [gallery, camera] makes gallery the target with
        // camera as one extra option, so the log reports 2. Without the camera the extra array is
        // empty and the log reports 1.
        val chooser = Intent.createChooser(chooserIntents.removeAt(0), "Sélectionner une image")
        chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, chooserIntents.toTypedArray())
        imageChooserLauncher.launch(chooser)
        Log.d(logTag, "openImageChooserWithCameraOption: Image chooser launched. Number of initial intents: ${chooserIntents.size + 1}")
    }

    private fun openImageChooserWithoutCameraOption() {
        Log.d(logTag, "openImageChooserWithoutCameraOption: Opening image chooser without camera option.")
        val galleryIntent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI).apply {
            type = "image/*"
        }
        val chooser = Intent.createChooser(galleryIntent, "Sélectionner une image")
        imageChooserLauncher.launch(chooser)
        Log.d(logTag, "openImageChooserWithoutCameraOption: Gallery chooser launched.")
    }

    private fun createImageFileForCamera(): File {
        // The timestamp only labels the file. createTempFile adds its own random part to the
        // prefix, so two captures in the same second still get distinct names.
        val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(Calendar.getInstance().time)
        // Uses the app-specific external "case_images" directory. It is null when external storage
        // is unavailable, and that becomes an IOException the caller catches.
        val storageDir: File? = requireContext().getExternalFilesDir("case_images")
        if (storageDir == null) {
            Log.e(logTag, "createImageFileForCamera: External files directory is null.")
            throw IOException("External files directory is null.")
        }
        if (!storageDir.exists()) {
            val created = storageDir.mkdirs()
            Log.d(logTag, "createImageFileForCamera: Directory did not exist, created: $created")
            if (!created) {
                Log.e(logTag, "createImageFileForCamera: Failed to create directory: ${storageDir.absolutePath}")
                throw IOException("Failed to create directory for camera images.")
            }
        }
        return File.createTempFile("JPEG_${timeStamp}_", ".jpg", storageDir).also {
            Log.d(logTag, "createImageFileForCamera: Created temp image file: ${it.absolutePath}")
        }
    }

    /**
     * Shows a remote URL or a local URI in the slot's button and reveals its clear button. An
     * index outside 0 to 4 is logged and ignored.
     */
    private fun loadAndDisplayImage(uri: Uri, index: Int) {
        Log.d(logTag, "loadAndDisplayImage: Loading image for index $index from URI: $uri")
        val button = when (index) {
            0 -> binding.btnChooseImage1; 1 -> binding.btnChooseImage2; 2 -> binding.btnChooseImage3
            3 -> binding.btnChooseImage4; 4 -> binding.btnChooseImage5; else -> {
                Log.e(logTag, "loadAndDisplayImage: Invalid image index: $index")
                return
            }
        }
        val clearButton = when (index) {
            0 -> binding.btnClearImage1; 1 -> binding.btnClearImage2; 2 -> binding.btnClearImage3
            3 -> binding.btnClearImage4; 4 -> binding.btnClearImage5; else -> {
                Log.e(logTag, "loadAndDisplayImage: Invalid clear button index: $index")
                return
            }
        }
        // Glide ties the request to this fragment's lifecycle, so loads still pending when the
        // fragment is destroyed are cancelled.
        Glide.with(this)
            .load(uri)
            .centerInside()
            .into(button)
        button.scaleType = ImageView.ScaleType.FIT_CENTER
        button.adjustViewBounds = true
        clearButton.visibility = View.VISIBLE
        Log.d(logTag, "loadAndDisplayImage: Image loaded and displayed. Clear button visible.")
    }
}
