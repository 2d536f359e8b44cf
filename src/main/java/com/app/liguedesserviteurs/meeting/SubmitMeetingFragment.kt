/*
 * Runs a form for submitting a meeting report tied to a chosen base (a map pin), with up to three
 * pictures. The pins come from the activity-scoped ViewModel into allPins, and the autocomplete
 * filters them. Picking a suggestion sets selectedPin, which is the only thing that can enable the
 * submit button. The picture buttons record a slot index, check the camera permission, then open a
 * chooser whose result is written into selectedImageUris at that index. On submit, the fields are
 * checked, the pictures are compressed into cache files and the user id is read from shared
 * preferences before the ViewModel is asked to submit; its submissionStatus then drives the
 * progress bar, the inputs and leaving the screen.
 */
package com.app.liguedesserviteurs.meeting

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
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.ImageView
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.app.liguedesserviteurs.LigueDesServiteursApplication
import com.app.liguedesserviteurs.R
import com.app.liguedesserviteurs.databinding.DialogSubmitMeetingBinding
import com.app.liguedesserviteurs.map.LocationPin
import com.app.liguedesserviteurs.map.PinRepository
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

class SubmitMeetingFragment : Fragment() {

    private val TAG = "SubmitMeetingFragment"

    /**
     * Non-null only between onCreateView and onDestroyView; the binding getter throws outside that
     * window, so view access must stay inside the view lifecycle.
     */
    private var _binding: DialogSubmitMeetingBinding? = null
    private val binding get() = _binding!!

    /**
     * Scoped to the host activity, so other screens of the same activity share this instance and
     * its status; the factory lambda only runs when no instance exists yet.
     */
    private val viewModel: MeetingsViewModel by activityViewModels {
        val app = requireActivity().application as LigueDesServiteursApplication
        MeetingsViewModelFactory(app, app.meetingRepository, PinRepository(app))
    }

    /**
     * Replaced as a whole on each successful pin load; both the suggestion filter and the
     * item-click lookup search it.
     */
    private var allPins: List<LocationPin> = emptyList()
    /**
     * Set only by a suggestion click that matches a pin, and reset whenever the typed text stops
     * matching it.
     */
    private var selectedPin: LocationPin? = null

    /**
     * Always three entries, one per picture slot, with null meaning an empty slot; restore,
     * display and submit all address it by index 0 to 2, so the size must not change.
     */
    private val selectedImageUris: MutableList<Uri?> = mutableListOf(null, null, null)
    /**
     * The slot the next chooser result is written into; it is set by the slot's button before the
     * chooser opens.
     */
    private var currentImageSelectionIndex: Int = 0

    private lateinit var requestCameraPermissionLauncher: ActivityResultLauncher<String>
    private lateinit var imageChooserLauncher: ActivityResultLauncher<Intent>
    /**
     * Content URI of the file handed to the camera; it is used only when the result carries no
     * data URI, and is cleared after every result.
     */
    private var cameraTempImageUri: Uri? = null

    companion object {
        fun newInstance(): SubmitMeetingFragment {
            return SubmitMeetingFragment()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = DialogSubmitMeetingBinding.inflate(inflater, container, false)
        // Registration happens here, while the fragment is still being created; registering for a
        // result later, for example from a click, throws.
        setupActivityLaunchers()
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupListeners()
        savedInstanceState?.let { state ->
            currentImageSelectionIndex = state.getInt("image_slot")
            cameraTempImageUri = state.getParcelable("camera_uri")
            // Entries are written back by position, so slot i gets the saved i-th URI and is
            // redrawn; null entries leave their slot empty.
            state.getParcelableArrayList<Uri?>("image_uris")?.forEachIndexed { i, uri -> uri?.let { selectedImageUris[i] = it; loadAndDisplayImage(it, i) } }
        }
        // Collection only starts once the view is at least STARTED, so setting up listeners and
        // restoring state first is fine.
        observeViewModel()
        viewModel.fetchAllMapPins() // Load all bases for the dropdown
    }

    private fun setupActivityLaunchers() {
        // A refused camera permission still opens a gallery-only chooser, so a picture can be
        // picked either way.
        requestCameraPermissionLauncher = registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted ->
            if (isGranted) openImageChooserWithCameraOption() else openImageChooserWithoutCameraOption()
        }
        imageChooserLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            var selectedImageUri: Uri? = null
            if (result.resultCode == Activity.RESULT_OK) {
                val data = result.data
                // A gallery pick returns its URI in the result data; a camera shot written to
                // EXTRA_OUTPUT usually returns no data, hence the fallback to the file prepared
                // for it.
                if (data?.data != null) {
                    selectedImageUri = data.data
                } else if (cameraTempImageUri != null) {
                    selectedImageUri = cameraTempImageUri
                }
            }
            // Cancelling the chooser leaves the slot as it was, with its picture.
            selectedImageUri?.let { selectedImageUris[currentImageSelectionIndex] = it; loadAndDisplayImage(it, currentImageSelectionIndex) }
            // Cleared so that a later result with no data can't reuse a stale camera file.
            cameraTempImageUri = null
        }
    }

    private fun setupListeners() {
        binding.actvBaseNumero.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            // Empty text drops the selection and disables submit; the text placed by choosing a
            // suggestion equals that pin's displayString, so the selection survives it.
            override fun afterTextChanged(s: Editable?) {
                val query = s.toString()
                if (query.isEmpty()) {
                    selectedPin = null; binding.layoutGeoDetails.visibility = View.GONE; binding.btnSubmitMeeting.isEnabled = false
                } else {
                    if (selectedPin != null && query != selectedPin?.displayString) {
                        selectedPin = null; binding.layoutGeoDetails.visibility = View.GONE; binding.btnSubmitMeeting.isEnabled = false
                    }
                    // Case-insensitive substring match, capped at three suggestions: "12" would
                    // match both "Base 12" and "Base 120". A new adapter is built on every change.
                    val filteredPins = allPins.filter { it.displayString.contains(query, ignoreCase = true) }.take(3)
                    val displayStrings = filteredPins.map { it.displayString }
                    val adapter = ArrayAdapter(requireContext(), android.R.layout.simple_dropdown_item_1line, displayStrings)
                    binding.actvBaseNumero.setAdapter(adapter); adapter.notifyDataSetChanged()
                }
            }
        })

        binding.actvBaseNumero.setOnItemClickListener { parent, view, position, _ ->
            val selectedDisplayString = parent.getItemAtPosition(position).toString()
            // Looks the pin up by its display string, and the first pin with that exact string
            // wins; with no match selectedPin stays null and the details and button are left as
            // they were.
            selectedPin = allPins.find { it.displayString == selectedDisplayString }
            selectedPin?.let {
                binding.tvGeoDisplay.setText("Quartier: ${it.quartier}, Ville: ${it.ville}, Pays: ${it.pays}")
                binding.layoutGeoDetails.visibility = View.VISIBLE
                binding.btnSubmitMeeting.isEnabled = true
                (requireContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(view.applicationWindowToken, 0)
            }
        }

        binding.etMeetingDate.setOnClickListener { showDatePickerDialog() }
        binding.etStartTime.setOnClickListener { showTimePickerDialog(binding.etStartTime) }
        binding.etEndTime.setOnClickListener { showTimePickerDialog(binding.etEndTime) }

        // The slot index must be set before launching, since the shared result callback reads it
        // to know where the picture goes.
        binding.btnChooseImage1.setOnClickListener { currentImageSelectionIndex = 0; checkCameraPermissionAndLaunchChooser() }
        binding.btnChooseImage2.setOnClickListener { currentImageSelectionIndex = 1; checkCameraPermissionAndLaunchChooser() }
        binding.btnChooseImage3.setOnClickListener { currentImageSelectionIndex = 2; checkCameraPermissionAndLaunchChooser() }
        binding.btnClearImage1.setOnClickListener { clearImage(0) }
        binding.btnClearImage2.setOnClickListener { clearImage(1) }
        binding.btnClearImage3.setOnClickListener { clearImage(2) }

        binding.btnSubmitMeeting.setOnClickListener { submitMeetingReport() }
        binding.btnCancel.setOnClickListener { requireActivity().onBackPressedDispatcher.onBackPressed() }
    }

    private fun showDatePickerDialog() {
        val c = Calendar.getInstance()
        val datePickerDialog = DatePickerDialog(
            requireContext(),
            R.style.MyCustomDatePickerDialogTheme,
            { _, year, month, dayOfMonth ->
                val selectedCal = Calendar.getInstance().apply { set(year, month, dayOfMonth, 0, 0, 0); set(Calendar.MILLISECOND, 0) }
                binding.etMeetingDate.setText(SimpleDateFormat("dd/MM/yyyy", Locale.getDefault()).format(selectedCal.time))
                // The tag, not the shown text, carries the date to submitMeetingReport; it stays
                // null until a date is picked, and that counts as a missing field.
                binding.etMeetingDate.tag = selectedCal.timeInMillis
            },
            c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)
        )
        datePickerDialog.show()
    }

    private fun showTimePickerDialog(editText: EditText) {
        val c = Calendar.getInstance()
        val timePickerDialog = TimePickerDialog(
            requireContext(),
            R.style.MyCustomDatePickerDialogTheme,
            { _, hourOfDay, minute ->
                editText.setText(String.format("%02d:%02d", hourOfDay, minute))
            },
            c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), true // true for 24-hour format
        )
        timePickerDialog.show()
    }

    private fun clearImage(index: Int) {
        // A null slot makes submit send null for that position, and the slot shows the upload
        // placeholder again.
        selectedImageUris[index] = null
        when (index) {
            0 -> { binding.btnChooseImage1.setImageResource(R.drawable.uploadimage); binding.btnClearImage1.visibility = View.GONE }
            1 -> { binding.btnChooseImage2.setImageResource(R.drawable.uploadimage); binding.btnClearImage2.visibility = View.GONE }
            2 -> { binding.btnChooseImage3.setImageResource(R.drawable.uploadimage); binding.btnClearImage3.visibility = View.GONE }
        }
    }

    private fun observeViewModel() {
        viewLifecycleOwner.lifecycleScope.launch {
            // Collectors stop when the view drops below STARTED and restart when it returns, so
            // binding is only touched while the view exists; the two child launches run side by
            // side.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch {
                    viewModel.allLocationPins.collectLatest { resource ->
                        when (resource) {
                            is Resource.Loading -> { binding.tilBaseNumero.hint = "Loading bases..."; binding.actvBaseNumero.isEnabled = false }
                            is Resource.Success -> { binding.tilBaseNumero.hint = getString(R.string.search_base); binding.actvBaseNumero.isEnabled = true; allPins = resource.data ?: emptyList(); if (allPins.isEmpty()) binding.tilBaseNumero.hint = "No bases found" }
                            is Resource.Error -> { binding.tilBaseNumero.hint = "Error loading bases"; binding.actvBaseNumero.isEnabled = false; Toast.makeText(context, resource.message, Toast.LENGTH_LONG).show() }
                        }
                    }
                }
                launch {
                    viewModel.submissionStatus.collectLatest { resource ->
                        binding.progressBar.isVisible = resource is Resource.Loading
                        // Re-enabling after loading still keeps submit off unless a pin is chosen
                        // (see setInputsEnabled).
                        setInputsEnabled(resource !is Resource.Loading)
                        when (resource) {
                            is Resource.Success -> {
                                Toast.makeText(context, "Rapport de réunion soumis avec succès !", Toast.LENGTH_LONG).show()
                                // Resets the shared status held by the activity-scoped ViewModel
                                // before leaving this screen.
                                viewModel.clearSubmissionStatus()
                                requireActivity().onBackPressedDispatcher.onBackPressed()
                            }
                            is Resource.Error -> { Toast.makeText(context, "Erreur: ${resource.message}", Toast.LENGTH_LONG).show(); viewModel.clearSubmissionStatus() }
                            else -> {}
                        }
                    }
                }
            }
        }
    }

    private fun submitMeetingReport() {
        // Checks run in order: base, then required fields, then the head count. Only when all pass
        // does the asynchronous part start.
        if (selectedPin == null) {
            Toast.makeText(context, "Veuillez sélectionner une base valide.", Toast.LENGTH_SHORT).show()
            return
        }

        val title = binding.etMeetingTitle.text.toString().trim()
        val dateMillis = binding.etMeetingDate.tag as? Long
        val startTime = binding.etStartTime.text.toString().trim()
        val endTime = binding.etEndTime.text.toString().trim()
        val locationDetails = binding.etMeetingLocationText.text.toString().trim()
        val peoplePresentStr = binding.etPeoplePresent.text.toString().trim()
        // Notes are optional: blank input becomes null instead of an empty string.
        val notes = binding.etNotes.text.toString().trim().ifEmpty { null }

        if (title.isEmpty() || dateMillis == null || startTime.isEmpty() || endTime.isEmpty() || locationDetails.isEmpty() || peoplePresentStr.isEmpty()) {
            Toast.makeText(context, "Veuillez remplir tous les champs obligatoires.", Toast.LENGTH_SHORT).show()
            return
        }
        // Non-numeric or out-of-Int-range text gives null; "0" and "-3" parse but are refused by
        // the second condition.
        val peoplePresent = peoplePresentStr.toIntOrNull()
        if (peoplePresent == null || peoplePresent <= 0) {
            Toast.makeText(context, "Nombre invalide.", Toast.LENGTH_SHORT).show()
            return
        }

        // Tied to the view lifecycle, so this work is cancelled if the view is destroyed before it
        // finishes.
        viewLifecycleOwner.lifecycleScope.launch {
            // Exactly one entry is added per slot, in slot order: a file URI when compression
            // succeeds, and null for an empty slot, a null compression result or an exception.
            // Positions therefore line up with the three slots.
            val compressedUris = mutableListOf<Uri?>()
            for (i in 0 until 3) {
                selectedImageUris[i]?.let { originalUri ->
                    try {
                        val compressedBytes = ImageCompressor.compressImage(requireContext(),originalUri)
                        compressedBytes?.let {
                            // A random name per file keeps slots and repeated submissions from
                            // overwriting each other inside the app's cache directory.
                            val tempFile = File(requireContext().cacheDir, "compressed_${UUID.randomUUID()}.jpg")
                            tempFile.writeBytes(it)
                            compressedUris.add(Uri.fromFile(tempFile))
                        } ?: compressedUris.add(null)
                    } catch (e: Exception) {
                        compressedUris.add(null)
                    }
                } ?: compressedUris.add(null)
            }

            val sharedPrefs = requireContext().getSharedPreferences("LigueDesServiteurs", Context.MODE_PRIVATE)
            // A missing or blank stored user id stops the submission here, after compression has
            // already run.
            val userId = sharedPrefs.getString("user_id", null)
            if (userId == null || userId.isBlank()) {
                Toast.makeText(context, "Erreur utilisateur.", Toast.LENGTH_SHORT).show()
                return@launch
            }

            // The URIs passed on point to the compressed cache files, not to the originals picked
            // by the user.
            viewModel.submitMeetingReport(
                selectedPin!!, title, dateMillis, startTime, endTime,
                locationDetails, peoplePresent, notes, compressedUris
            )
        }
    }

    private fun setInputsEnabled(isEnabled: Boolean) {
        // Submit is enabled only when the screen is not busy and a base has been chosen.
        binding.btnSubmitMeeting.isEnabled = isEnabled && selectedPin != null
        binding.btnCancel.isEnabled = isEnabled
    }

    /**
     * The camera app may outlive this screen (a rotation recreates it meanwhile): the slot, the
     * file the camera writes and the chosen images come back with it, so the result still lands.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // These keys must match the ones read back in onViewCreated.
        outState.putInt("image_slot", currentImageSelectionIndex)
        outState.putParcelable("camera_uri", cameraTempImageUri)
        outState.putParcelableArrayList("image_uris", ArrayList(selectedImageUris))
    }

    override fun onDestroyView() {
        // Nulled before super so nothing reaches the destroyed views through the binding.
        _binding = null
        super.onDestroyView()
    }

    private fun checkCameraPermissionAndLaunchChooser() {
        when {
            // With the permission already granted the camera option is offered at once; otherwise
            // the request callback decides which chooser opens.
            ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED -> openImageChooserWithCameraOption()
            else -> requestCameraPermissionLauncher.launch(Manifest.permission.CAMERA)
        }
    }

    private fun openImageChooserWithCameraOption() {
        val galleryIntent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI).apply { type = "image/*" }
        val cameraIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        var photoFileUri: Uri? = null
        try {
            val photoFile: File = createImageFileForCamera()
            // The authority must match a FileProvider declared for this package, or getUriForFile
            // rejects the file.
            photoFileUri = FileProvider.getUriForFile(requireContext(), "${requireContext().packageName}.provider", photoFile)
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoFileUri)
            cameraIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
            // If the file can't be created, the camera entry is still offered but without an
            // output file, and cameraTempImageUri is not set.
            cameraTempImageUri = photoFileUri
        } catch (ex: IOException) { Toast.makeText(requireContext(), "Erreur appareil photo", Toast.LENGTH_SHORT).show() }

        val chooserIntent = Intent.createChooser(galleryIntent, "Sélectionner une image")
        // Adds the camera as an extra entry next to the gallery apps in the same chooser.
        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, arrayOf(cameraIntent))
        imageChooserLauncher.launch(chooserIntent)
    }

    private fun openImageChooserWithoutCameraOption() {
        val galleryIntent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI).apply { type = "image/*" }
        imageChooserLauncher.launch(Intent.createChooser(galleryIntent, "Sélectionner une image"))
    }

    private fun createImageFileForCamera(): File {
        val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(Date())
        // A missing external files directory becomes an IOException, which the caller catches.
        val storageDir: File = requireContext().getExternalFilesDir("meeting_images") ?: throw IOException("No storage")
        // createTempFile adds its own unique part after the timestamp prefix, so two shots in the
        // same second get different files.
        return File.createTempFile("JPEG_${timeStamp}_", ".jpg", storageDir)
    }

    private fun loadAndDisplayImage(uri: Uri, index: Int) {
        // An index outside 0 to 2 returns without touching any view.
        val imageView = when (index) { 0 -> binding.btnChooseImage1 ; 1 -> binding.btnChooseImage2; 2 -> binding.btnChooseImage3; else -> return }
        val clearButton = when (index) { 0 -> binding.btnClearImage1; 1 -> binding.btnClearImage2; 2 -> binding.btnClearImage3; else -> return }
        // Loading through the fragment ties the Glide request to this fragment's lifecycle.
        Glide.with(this).load(uri).centerInside().into(imageView)
        imageView.scaleType = ImageView.ScaleType.FIT_CENTER
        imageView.adjustViewBounds = true
        clearButton.visibility = View.VISIBLE
    }
}
