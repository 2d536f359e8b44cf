/*
 * Runs a form for filing a case report against a location pin. The user picks one of the pins
 * loaded from the shared view model through an autocomplete, fills in a title and description, and
 * may attach up to five images from the gallery or the camera. Text watchers and the item-click
 * listener keep selectedPin and the submit button in step. Each image button records its slot
 * before the chooser opens, and the result callback writes the returned Uri into that slot. On
 * submit, the chosen images are compressed into cache files on a coroutine and handed to the view
 * model, whose submissionStatus flow then drives the progress bar, the input states and leaving
 * the screen.
 */
package com.app.liguedesserviteurs.gestiondecas

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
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
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle

import com.app.liguedesserviteurs.LigueDesServiteursApplication
import com.app.liguedesserviteurs.R
import com.app.liguedesserviteurs.data.UserSession
import com.app.liguedesserviteurs.databinding.DialogSubmitCaseBinding
import com.app.liguedesserviteurs.map.LocationPin
import com.app.liguedesserviteurs.map.PinRepository
import com.app.liguedesserviteurs.paiements.data.repository.Resource
import com.app.liguedesserviteurs.paiements.ui.donations.adapter.ImageCompressor
import com.bumptech.glide.Glide

import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.UUID

import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.collectLatest

class SubmitCaseFragment : Fragment() {

    private val TAG = "SubmitCaseFragment"

    private var _binding: DialogSubmitCaseBinding? = null
    /**
     * Throws if read outside the span from onCreateView to onDestroyView; the flow collectors
     * below touch it only while the view lifecycle is STARTED, so the binding is set whenever they
     * run.
     */
    private val binding get() = _binding!!

    /**
     * Scoped to the activity, so other fragments of the same activity share this instance; the
     * factory block runs only when no instance exists yet in the activity's store.
     */
    private val viewModel: CaseManagementViewModel by activityViewModels {
        val app = requireActivity().application as LigueDesServiteursApplication
        val pinRepo = PinRepository(app)
        CaseManagementViewModelFactory(app, pinRepo)
    }

    /**
     * Filled by a successful allLocationPins result; it is both the source of autocomplete
     * suggestions and the table used to turn a clicked string back into a pin.
     */
    private var allPins: List<LocationPin> = emptyList()
    /**
     * Non-null only after the user clicks a dropdown entry whose text matches a loaded pin;
     * editing the text away from that entry's string resets it.
     */
    private var selectedPin: LocationPin? = null
    /**
     * Five fixed slots, index i belonging to btnChooseImage(i+1); null marks an empty slot. The
     * size never changes, so the list sent on submit always has five positions, with gaps kept in
     * place.
     */
    private val selectedImageUris = mutableListOf<Uri?>(null, null, null, null, null)
    /**
     * The slot the next chooser result is written to; the result callback reads it instead of
     * receiving the slot with the result.
     */
    private var currentImageSelectionIndex: Int = 0
    /**
     * Content Uri of the file the camera app is told to write into; it is set when a chooser with
     * a camera option opens and reset after every chooser result.
     */
    private var cameraTempImageUri: Uri? = null

    private lateinit var imageChooserLauncher: ActivityResultLauncher<Intent>
    private lateinit var requestCameraPermissionLauncher: ActivityResultLauncher<String>

    companion object {
        fun newInstance() = SubmitCaseFragment()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The launchers are registered here, before the fragment reaches STARTED, because the
        // activity-result API rejects later registration.
        _binding = DialogSubmitCaseBinding.inflate(inflater, container, false)
        setupActivityLaunchers()
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupUI()
        setupListeners()
        // Restores the pending slot, the camera target and the chosen images. For example, a saved
        // list [a, null, c, null, null] redraws slots 0 and 2 and shows only their clear buttons.
        savedInstanceState?.let { state ->
            currentImageSelectionIndex = state.getInt("image_slot")
            cameraTempImageUri = state.getParcelable("camera_uri")
            state.getParcelableArrayList<Uri?>("image_uris")?.forEachIndexed { i, uri -> uri?.let { selectedImageUris[i] = it; loadAndDisplayImage(it, i) } }
        }
        // Collectors are started before the fetch is requested; the pins then arrive through
        // allLocationPins, not as a return value.
        observeViewModel()
        viewModel.fetchAllMapPins()
    }

    /**
     * The camera app may outlive this screen (a rotation recreates it meanwhile): the slot, the
     * file the camera writes and the chosen images come back with it, so the result still lands.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt("image_slot", currentImageSelectionIndex)
        outState.putParcelable("camera_uri", cameraTempImageUri)
        outState.putParcelableArrayList("image_uris", ArrayList(selectedImageUris))
    }

    private fun setupUI() {
        // Display only: the submission reads UserSession again and never reads this field.
        binding.etSubmitterName.setText(UserSession.userDisplayName ?: "N/A")
        // Stays off until updateSubmitButtonState finds a pin, a title and a description.
        binding.btnSubmitCase.isEnabled = false
    }

    private fun setupListeners() {
        // Autocomplete for Base Number
        binding.actvBaseNumero.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                val query = s.toString()
                // Drops the pin once the text no longer equals its displayString, for example
                // after a character of a chosen entry is deleted. Text left equal to the chosen
                // entry keeps the pin.
                if (query.isEmpty() || (selectedPin != null && query != selectedPin!!.displayString)) {
                    selectedPin = null
                    binding.layoutGeoDetails.visibility = View.GONE
                    updateSubmitButtonState()
                }
                // Case-insensitive substring match, capped at three suggestions; a fresh adapter
                // is built on every text change, and an empty query matches every pin before the
                // cap.
                val filteredPins = allPins.filter {
                    it.displayString.contains(query, ignoreCase = true)
                }.take(3)
                val adapter = ArrayAdapter(requireContext(), android.R.layout.simple_dropdown_item_1line, filteredPins.map { it.displayString })
                binding.actvBaseNumero.setAdapter(adapter)
                adapter.notifyDataSetChanged()
            }
        })

        binding.actvBaseNumero.setOnItemClickListener { parent, view, position, _ ->
            val selectedString = parent.getItemAtPosition(position).toString()
            // Matches by exact displayString; if two pins share a string, the first in allPins
            // wins, and with no match selectedPin stays null and nothing else happens.
            selectedPin = allPins.find { it.displayString == selectedString }
            selectedPin?.let {
                updateGeoDetails(it)
                updateSubmitButtonState()
                val imm = requireContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                // Hides the keyboard once a pin is chosen, so the geo details and the remaining
                // fields are visible.
                imm.hideSoftInputFromWindow(view.windowToken, 0)
            }
        }

        // One watcher serves both text fields; it only recomputes whether the submit button may be
        // enabled.
        val formTextWatcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                updateSubmitButtonState()
            }
        }
        binding.etShortTitle.addTextChangedListener(formTextWatcher)
        binding.etDetailedDescription.addTextChangedListener(formTextWatcher)

        val imageButtons = listOf(binding.btnChooseImage1, binding.btnChooseImage2, binding.btnChooseImage3, binding.btnChooseImage4, binding.btnChooseImage5)
        val clearButtons = listOf(binding.btnClearImage1, binding.btnClearImage2, binding.btnClearImage3, binding.btnClearImage4, binding.btnClearImage5)

        imageButtons.forEachIndexed { i, btn ->
            btn.setOnClickListener {
                // The slot must be recorded before the permission request or the chooser starts,
                // because both paths end in the shared result callback.
                currentImageSelectionIndex = i
                checkCameraPermissionAndLaunchChooser()
            }
        }
        clearButtons.forEachIndexed { i, btn ->
            btn.setOnClickListener { clearImage(i) }
        }

        binding.btnSubmitCase.setOnClickListener { submitCaseReport() }
        binding.btnCancel.setOnClickListener { requireActivity().onBackPressedDispatcher.onBackPressed() }
    }

    private fun updateGeoDetails(pin: LocationPin?) {
        // Builds a line like "Quartier: X, Ville: Y, Pays: Z", putting N/A for any missing part.
        binding.tvGeoDisplay.text = "Quartier: ${pin?.quartier ?: "N/A"}, Ville: ${pin?.ville ?: "N/A"}, Pays: ${pin?.pays ?: "N/A"}"
        binding.layoutGeoDetails.visibility = if (pin != null) View.VISIBLE else View.GONE
    }

    private fun updateSubmitButtonState() {
        // Whitespace-only text counts as empty, matching the trimmed check in submitCaseReport.
        val canSubmit = selectedPin != null &&
                !binding.etShortTitle.text.isNullOrBlank() &&
                !binding.etDetailedDescription.text.isNullOrBlank()
        binding.btnSubmitCase.isEnabled = canSubmit
    }

    private fun observeViewModel() {
        viewLifecycleOwner.lifecycleScope.launch {
            // Both collectors are cancelled when the view stops and restarted when it starts
            // again, so the UI is never updated on a view that is gone; collectLatest abandons
            // handling of a value once a newer one arrives.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch {
                    viewModel.allLocationPins.collectLatest { result ->
                        when (result) {
                            is Resource.Success -> {
                                // A success carrying null data leaves an empty list, so the
                                // autocomplete then offers no suggestions.
                                allPins = result.data ?: emptyList()
                                binding.actvBaseNumero.isEnabled = true
                            }
                            is Resource.Error -> Toast.makeText(context, result.message, Toast.LENGTH_LONG).show()
                            else -> {}
                        }
                    }
                }

                launch {
                    viewModel.submissionStatus.collectLatest { result ->
                        binding.progressBar.visibility = if (result is Resource.Loading) View.VISIBLE else View.GONE
                        setInputsEnabled(result !is Resource.Loading)
                        when (result) {
                            is Resource.Success -> {
                                Toast.makeText(context, getString(R.string.case_report_submitted_success), Toast.LENGTH_LONG).show()
                                viewModel.clearSubmissionStatus()
                                // Leaves the screen the same way the cancel button does.
                                requireActivity().onBackPressedDispatcher.onBackPressed()
                            }
                            is Resource.Error -> {
                                Toast.makeText(context, "Erreur: ${result.message}", Toast.LENGTH_LONG).show()
                                viewModel.clearSubmissionStatus()
                            }
                            else -> { /* Loading state is handled above */ }
                        }
                    }
                }
            }
        }
    }

    private fun submitCaseReport() {
        val shortTitle = binding.etShortTitle.text.toString().trim()
        val detailedDescription = binding.etDetailedDescription.text.toString().trim()

        // Checked again here because setInputsEnabled can enable the button on a selected pin
        // alone, without looking at the text fields.
        if (selectedPin == null || shortTitle.isEmpty() || detailedDescription.isEmpty()) {
            Toast.makeText(context, "Champs obligatoires manquants", Toast.LENGTH_SHORT).show()
            return
        }

        // Use the viewLifecycleOwner to launch a coroutine for image compression
        viewLifecycleOwner.lifecycleScope.launch {
            // 1. Map the selected Uris to Uris of compressed copies; failures become null.
            val compressedImageUris: List<Uri?> = selectedImageUris.map { originalUri ->
                if (originalUri == null) {
                    // An empty slot stays null, so position i of the submitted list still belongs
                    // to image button i+1.
                    null
                } else {
                    try {
                        // Compression runs slot by slot in this coroutine; each copy gets a random
                        // UUID file name in cacheDir, so copies from repeated submissions never
                        // overwrite each other.
                        val compressedBytes = ImageCompressor.compressImage(requireContext(), originalUri)

                        // Create a new temporary file in our cache directory to store the result.
                        val compressedFile = File(requireContext().cacheDir, "img_${UUID.randomUUID()}.jpg")
                        // The new Uri points to the compressed image file; no bytes, no image.
                        compressedBytes?.let { compressedFile.writeBytes(it); Uri.fromFile(compressedFile) }
                    } catch (e: Exception) {
                        // A failure in one slot is logged and only that slot becomes null; the
                        // other images are still submitted.
                        Log.e(TAG, "Error compressing image: ${e.message}", e)
                        null
                    }
                }
            }

            // The user id comes from the private "LigueDesServiteurs" preferences under "user_id".
            // It is read only after compression, so a missing id stops the submission at this
            // point.
            val prefs = requireContext().getSharedPreferences("LigueDesServiteurs", Context.MODE_PRIVATE)
            val currentUserId = prefs.getString("user_id", null)
            // Falls back to an empty string here, unlike the "N/A" shown in the name field.
            val currentUserName = UserSession.userDisplayName ?: ""

            if (currentUserId.isNullOrBlank()) {
                Toast.makeText(context, "Erreur utilisateur", Toast.LENGTH_SHORT).show()
                return@launch
            }

            // 2. Pass the list of compressed Uris to the ViewModel.
            viewModel.submitCaseReport(
                currentUserId,
                currentUserName,
                selectedPin!!,
                shortTitle,
                detailedDescription,
                compressedImageUris,
                null,
                null
            )
        }
    }

    private fun setInputsEnabled(enabled: Boolean) {
        // The submit button comes back only when a pin is selected; the title and description are
        // not rechecked here.
        binding.btnSubmitCase.isEnabled = enabled && selectedPin != null
        binding.btnCancel.isEnabled = enabled
        binding.actvBaseNumero.isEnabled = enabled
        binding.etShortTitle.isEnabled = enabled
        binding.etDetailedDescription.isEnabled = enabled
        binding.etSubmitterName.isEnabled = enabled
        binding.btnChooseImage1.isEnabled = enabled
        binding.btnChooseImage2.isEnabled = enabled
        binding.btnChooseImage3.isEnabled = enabled
        binding.btnChooseImage4.isEnabled = enabled
        binding.btnChooseImage5.isEnabled = enabled
        binding.btnClearImage1.isEnabled = enabled
        binding.btnClearImage2.isEnabled = enabled
        binding.btnClearImage3.isEnabled = enabled
        binding.btnClearImage4.isEnabled = enabled
        binding.btnClearImage5.isEnabled = enabled
    }

    override fun onDestroyView() {
        // The view hierarchy is released, while the fragment itself may live on, for example on
        // the back stack.
        _binding = null
        super.onDestroyView()
    }

    private fun setupActivityLaunchers() {
        imageChooserLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            val selectedUri = if (result.resultCode == Activity.RESULT_OK) {
                result.data?.data ?: cameraTempImageUri
            } else null

            // Any result other than RESULT_OK leaves the tapped slot as it was, with its picture.
            selectedUri?.let { selectedImageUris[currentImageSelectionIndex] = it; loadAndDisplayImage(it, currentImageSelectionIndex) }
            // Resetting the camera target keeps a later gallery-only pick from falling back to an
            // old camera file.
            cameraTempImageUri = null
        }

        // A denial still lets the user attach images, through a chooser without the camera entry.
        requestCameraPermissionLauncher = registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted ->
            if (isGranted) openImageChooserWithCameraOption() else openImageChooserWithoutCameraOption()
        }
    }

    private fun checkCameraPermissionAndLaunchChooser() {
        when {
            // An already granted permission skips the system dialog and opens the full chooser
            // directly.
            ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED ->
                openImageChooserWithCameraOption()
            else ->
                requestCameraPermissionLauncher.launch(Manifest.permission.CAMERA)
        }
    }

    private fun openImageChooserWithCameraOption() {
        val galleryIntent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI).apply { type = "image/*" }
        val cameraIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        try {
            val imageFile = createImageFileForCamera()
            // The authority is the package name plus ".provider", which must match a FileProvider
            // declared in the manifest; the write grant lets the camera app fill the file.
            cameraTempImageUri = FileProvider.getUriForFile(requireContext(), "${requireContext().packageName}.provider", imageFile)
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraTempImageUri)
            cameraIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
        } catch (ex: IOException) {
            // If the file can't be created, a toast is shown, but the chooser still opens for the
            // gallery.
            Toast.makeText(requireContext(), "Erreur appareil photo", Toast.LENGTH_SHORT).show()
            Log.e(TAG, "Error creating camera file: ${ex.message}", ex)
        }
        val chooserIntent = Intent.createChooser(galleryIntent, "Sélectionner une image")
        // The camera is offered as an extra chooser entry only when a target Uri exists to receive
        // the photo.
        cameraTempImageUri?.let { chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, arrayOf<Parcelable>(cameraIntent)) }
        imageChooserLauncher.launch(chooserIntent)
    }

    private fun openImageChooserWithoutCameraOption() {
        val galleryIntent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI).apply { type = "image/*" }
        val chooserIntent = Intent.createChooser(galleryIntent, "Sélectionner une image")
        imageChooserLauncher.launch(chooserIntent)
    }

    @Throws(IOException::class)
    private fun createImageFileForCamera(): File {
        // The timestamp only prefixes the name; createTempFile adds a random part, so two captures
        // in the same second still get distinct files.
        val timeStamp: String = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(Date())
        // App-specific external directory; a null result, for example when external storage is
        // unavailable, becomes an IOException that the caller catches.
        val storageDir: File = requireContext().getExternalFilesDir("case_images") ?: throw IOException("No storage")
        if (!storageDir.exists()) storageDir.mkdirs()
        return File.createTempFile("JPEG_${timeStamp}_", ".jpg", storageDir)
    }

    private fun loadAndDisplayImage(uri: Uri, index: Int) {
        // Slots 0 to 4 map to the five image buttons; any other index is logged and nothing is
        // drawn.
        val imageView = when (index) {
            0 -> binding.btnChooseImage1
            1 -> binding.btnChooseImage2
            2 -> binding.btnChooseImage3
            3 -> binding.btnChooseImage4
            4 -> binding.btnChooseImage5
            else -> {
                Log.e(TAG, "loadAndDisplayImage: Invalid image index: $index")
                return
            }
        }
        val clearButton = when (index) {
            0 -> binding.btnClearImage1
            1 -> binding.btnClearImage2
            2 -> binding.btnClearImage3
            3 -> binding.btnClearImage4
            4 -> binding.btnClearImage5
            else -> {
                Log.e(TAG, "loadAndDisplayImage: Invalid clear button index: $index")
                return
            }
        }
        // Glide loads the image asynchronously and ties the request to this fragment's lifecycle,
        // so it is dropped if the fragment goes away.
        Glide.with(this).load(uri).centerInside().into(imageView)

        imageView.scaleType = ImageView.ScaleType.FIT_CENTER
        imageView.adjustViewBounds = true

        // The clear button shows only while its slot holds an image; clearImage hides it again.
        clearButton.visibility = View.VISIBLE
    }

    /**
     * Empties one slot: the list entry becomes null, the placeholder returns and the clear button
     * hides, so submit sends null at that position.
     */
    private fun clearImage(index: Int) {
        Log.d(TAG, "clearImage: Clearing image at index $index.")
        selectedImageUris[index] = null // Clear the URI from the list

        val imageView = when (index) {
            0 -> binding.btnChooseImage1
            1 -> binding.btnChooseImage2
            2 -> binding.btnChooseImage3
            3 -> binding.btnChooseImage4
            4 -> binding.btnChooseImage5
            else -> {
                Log.e(TAG, "clearImage: Invalid image index for clearing: $index")
                return
            }
        }
        val clearButton = when (index) {
            0 -> binding.btnClearImage1
            1 -> binding.btnClearImage2
            2 -> binding.btnClearImage3
            3 -> binding.btnClearImage4
            4 -> binding.btnClearImage5
            else -> {
                Log.e(TAG, "clearImage: Invalid clear button index for clearing: $index")
                return
            }
        }

        imageView.setImageResource(R.drawable.uploadimage) // Set the placeholder drawable

        // Scale the image to fit the view while keeping its aspect ratio
        imageView.scaleType = ImageView.ScaleType.FIT_CENTER
        imageView.adjustViewBounds = true

        clearButton.visibility = View.GONE

        Log.d(TAG, "Image $index cleared. Current selectedImageUris: $selectedImageUris")
    }
}
