/*
 * Edits one member record. onCreateView reads the entry from the arguments, fills the form, and
 * wires date pickers, a photo chooser and the save button. A gallery or camera photo is decoded
 * off the main thread, downsized, cropped around the first face ML Kit finds, and written as a
 * JPEG into app storage; its URI waits in selectedImageUri until save. Saving compares each field
 * with the stored value and passes only the changed values, keyed through
 * AppConstants.FIELD_KEY_MAP, to the activity-scoped EntryViewModel along with the photo URI and a
 * rebuilt copy of the entry. The ViewModel's loading, error and update-status LiveData then drive
 * the buttons and toasts, and on success a fragment result is set and the back stack is popped.
 */
package com.app.liguedesserviteurs.membres

import android.Manifest
import android.app.Activity
import android.app.DatePickerDialog
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.ImageDecoder
import android.graphics.Matrix
import android.graphics.Rect
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResult
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.app.liguedesserviteurs.R
import com.bumptech.glide.Glide
import com.google.android.material.textfield.TextInputEditText
import com.google.mlkit.vision.common.InputImage
import com.google.mlkit.vision.face.FaceDetection
import com.google.mlkit.vision.face.FaceDetectorOptions
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Expects an EntryModel under the argument key "entry_to_edit". Without one, the form stays blank
 * and save stops with a toast.
 */
class EditMemberFragment : Fragment() {
    companion object {
        const val ARG_PRE_CROPPED_IMAGE_URI = "preCroppedImageUri" // Standard argument key for passing a URI
        /**
         * REQUEST_KEY_MEMBER_UPDATED and BUNDLE_KEY_UPDATED_ENTRY are the request key and bundle
         * key a listener on the calling screen must use to receive the saved entry.
         */
        const val REQUEST_KEY_MEMBER_UPDATED = "memberUpdatedResult"
        const val BUNDLE_KEY_UPDATED_ENTRY = "updatedEntry"
    }
    /**
     * Log tag, also handed to the three-argument cropToPassportSize so its log lines carry the
     * same tag.
     */
    internal val TAG = "EditMemberFragment"

    private lateinit var viewModel: EntryViewModel // To interact with repository for updates
    /**
     * Set once from the arguments in onCreateView. Every change comparison and the success
     * fallback read it, and saving is refused while it is null.
     */
    private var entryToEdit: EntryModel? = null

    private lateinit var imageViewPreview: ImageView
    private lateinit var buttonSelectImage: ImageButton

    // TextInputLayouts
    private lateinit var layoutNom: com.google.android.material.textfield.TextInputLayout
    private lateinit var layoutPostnom: com.google.android.material.textfield.TextInputLayout
    private lateinit var layoutPrenom: com.google.android.material.textfield.TextInputLayout
    private lateinit var layoutCivilite: com.google.android.material.textfield.TextInputLayout
    private lateinit var layoutGender: com.google.android.material.textfield.TextInputLayout
    private lateinit var layoutEtatCivil: com.google.android.material.textfield.TextInputLayout

    private lateinit var layoutPhone: com.google.android.material.textfield.TextInputLayout
    private lateinit var layoutEmail: com.google.android.material.textfield.TextInputLayout

    private lateinit var layoutMemberType: com.google.android.material.textfield.TextInputLayout

    private lateinit var layoutAddress: com.google.android.material.textfield.TextInputLayout
    private lateinit var layoutCity: com.google.android.material.textfield.TextInputLayout

    private lateinit var layoutBirthPlace: com.google.android.material.textfield.TextInputLayout
    private lateinit var layoutBirthDateRaw: com.google.android.material.textfield.TextInputLayout
    private lateinit var layoutMembreDepuis: com.google.android.material.textfield.TextInputLayout
    private lateinit var layoutExpiration: com.google.android.material.textfield.TextInputLayout
    private lateinit var layoutAgent: com.google.android.material.textfield.TextInputLayout

    private lateinit var layoutprovincedorigine: com.google.android.material.textfield.TextInputLayout
    private lateinit var layoutprovinceactuelle: com.google.android.material.textfield.TextInputLayout
    private lateinit var layoutCountry: com.google.android.material.textfield.TextInputLayout
    private lateinit var layoutVilleOrigine: com.google.android.material.textfield.TextInputLayout
    private lateinit var layoutPaysdorigine: com.google.android.material.textfield.TextInputLayout
    private lateinit var layoutAutreExperience: com.google.android.material.textfield.TextInputLayout
    private lateinit var layoutJob: com.google.android.material.textfield.TextInputLayout
    private lateinit var layoutDegree: com.google.android.material.textfield.TextInputLayout

    private lateinit var layoutMemberbase: com.google.android.material.textfield.TextInputLayout
    private lateinit var editTextMemberbase: TextInputEditText

    // EditTexts
    private lateinit var editTextNom: TextInputEditText
    private lateinit var editTextPostnom: TextInputEditText
    private lateinit var editTextPrenom: TextInputEditText
    private lateinit var editTextCivilite: TextInputEditText
    private lateinit var editTextGender: TextInputEditText
    private lateinit var editTextEtatCivil: TextInputEditText

    private lateinit var editTextPhone: TextInputEditText
    private lateinit var editTextEmail: TextInputEditText

    private lateinit var editTextMemberType: TextInputEditText

    private lateinit var editTextAddress: TextInputEditText
    private lateinit var editTextCity: TextInputEditText

    private lateinit var editTextBirthPlace: TextInputEditText
    private lateinit var editTextBirthDateRaw: TextInputEditText
    private lateinit var editTextMembreDepuis: TextInputEditText
    private lateinit var editTextExpiration: TextInputEditText
    private lateinit var editTextAgent: TextInputEditText

    private lateinit var editTextprovincedorigine: TextInputEditText
    private lateinit var editTextprovinceactuelle: TextInputEditText
    private lateinit var editTextCountry: TextInputEditText
    private lateinit var editTextpaysdorigine: TextInputEditText
    private lateinit var editTextVilleOrigine: TextInputEditText
    private lateinit var editTextAutreExperience: TextInputEditText
    private lateinit var editTextJob: TextInputEditText
    private lateinit var editTextDegree: TextInputEditText

    private lateinit var buttonSave: Button
    private lateinit var buttonCancel: Button

    /**
     * URI of the processed photo written by saveBitmapToFile. Null means no new photo, so save
     * keeps the stored image, and an otherwise unchanged form ends the screen without an update.
     */
    private var selectedImageUri: Uri? = null
    /**
     * Content URI the camera app writes into. createImageFileLocally sets it before the chooser
     * opens, and it is cleared once a result is handled or the launch fails.
     */
    private var mCapturedImageURI: Uri? = null
    /**
     * SimpleDateFormat keeps mutable parse state and is not thread-safe. Both formatters here are
     * used only from main-thread callbacks: form setup, the date picker and save.
     */
    private val displayDateFormat = SimpleDateFormat("dd/MM/yyyy", Locale.FRENCH) // For displaying and parsing user-friendly input
    /**
     * Round trip example: a stored "2000-03-27" is shown as "27/03/2000", and save turns
     * "27/03/2000" back into "2000-03-27".
     */
    private val rawDateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.ROOT)      // For parsing existing birthDateRaw

    /**
     * Receives the results of both the gallery pick and the camera capture, since both are offered
     * inside one chooser.
     */
    private lateinit var imageChooserLauncher: ActivityResultLauncher<Intent>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The camera app may outlive this screen (a rotation recreates it meanwhile): the file it
        // writes and the prepared photo come back with it, so the result still lands.
        mCapturedImageURI = savedInstanceState?.getParcelable("camera_uri")
        selectedImageUri = savedInstanceState?.getParcelable("image_uri")
        // An activity-result launcher has to be registered before the fragment reaches STARTED, so
        // registration happens here on every creation rather than when the button is clicked.
        imageChooserLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result ->
            var imageUri: Uri? = null
            val intent = result.data

            // A gallery pick returns its URI in the result intent. A camera given EXTRA_OUTPUT
            // returns no data URI, so the prepared file URI is used. Example: RESULT_OK with null
            // data yields mCapturedImageURI.
            if (result.resultCode == Activity.RESULT_OK) {
                if (intent?.data != null) {
                    imageUri = intent.data // From gallery
                } else {
                    imageUri = mCapturedImageURI // From camera
                }
            }

            if (imageUri != null) {
                Log.d(TAG, "Initial Image URI received: $imageUri")
                // This returns at once. The processed URI arrives later through
                // handleProcessedImage on the main thread.
                processImageAndSetForUpload(imageUri) // Process it
            } else {
                Log.d(TAG, "No image selected or camera action cancelled.")
                // On cancel or failure the prepared camera URI is forgotten, so a later result
                // cannot pick up a stale capture target.
                mCapturedImageURI = null
            }
        }
    }

    /**
     * Stores both URIs so that onCreate of a recreated fragment still knows where the camera is
     * writing and which processed photo is waiting for upload.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putParcelable("camera_uri", mCapturedImageURI)
        outState.putParcelable("image_uri", selectedImageUri)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_edit_member, container, false)

        // A new repository and factory are built each time the view is created. The factory is
        // used only when the activity holds no EntryViewModel yet; otherwise the existing instance
        // is returned.
        val repository = EntryRepository(requireContext().applicationContext)

        val factory = EntryViewModelFactory(repository, requireContext().applicationContext)
        // Scoped to the activity, so this ViewModel and its LiveData are shared with the
        // activity's other screens. That is why statuses are consumed in observeViewModel.
        viewModel = ViewModelProvider(requireActivity(), factory)[EntryViewModel::class.java]


        // API 33 added the typed getSerializable. Older versions use the untyped call with a safe
        // cast, which gives null for a missing or mismatched argument.
        val entryFromBundle = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            arguments?.getSerializable("entry_to_edit", EntryModel::class.java)
        } else {
            @Suppress("DEPRECATION")
            arguments?.getSerializable("entry_to_edit") as? EntryModel
        }

        entryToEdit = entryFromBundle

        // Views must be bound before populateFields writes into them, and listeners and observers
        // need the bound buttons.
        initializeViews(view)
        populateFields() // Populates UI, will show image from URL if available and no new URI selected
        // Shows a restored processed photo from its local file. populateFields skipped the Glide
        // load in this case, so the two images do not compete for the preview.
        selectedImageUri?.let { imageViewPreview.setImageURI(it) }
        setupListeners()
        observeViewModel()
        // Runs every time the view is created, but asks only for permissions that are not yet
        // granted.
        requestPermissions()


        return view
    }

    /**
     * Binds each layout and edit text by id. Touching any lateinit field before this runs throws
     * UninitializedPropertyAccessException.
     */
    private fun initializeViews(view: View) {
        imageViewPreview = view.findViewById(R.id.imageViewEditPreview)
        buttonSelectImage = view.findViewById(R.id.buttonSelectImage)

        layoutNom = view.findViewById(R.id.textInputLayoutNom)
        editTextNom = view.findViewById(R.id.editTextNom)
        layoutPostnom = view.findViewById(R.id.textInputLayoutPostnom)
        editTextPostnom = view.findViewById(R.id.editTextPostnom)
        layoutPrenom = view.findViewById(R.id.textInputLayoutPrenom)
        editTextPrenom = view.findViewById(R.id.editTextPrenom)
        layoutGender = view.findViewById(R.id.textInputLayoutGender)
        editTextGender = view.findViewById(R.id.editTextGender)
        layoutEtatCivil = view.findViewById(R.id.textInputLayoutEtatCivil)
        editTextEtatCivil = view.findViewById(R.id.editTextEtatCivil)
        layoutPhone = view.findViewById(R.id.textInputLayoutPhone)
        editTextPhone = view.findViewById(R.id.editTextPhone)
        layoutEmail = view.findViewById(R.id.textInputLayoutEmail)
        editTextEmail = view.findViewById(R.id.editTextEmail)

        // Birth place is held in the views whose ids say BirthDate. The date itself lives in the
        // BirthDateRaw views bound just below.
        layoutBirthPlace = view.findViewById(R.id.textInputLayoutBirthDate)
        editTextBirthPlace = view.findViewById(R.id.editTextBirthDate)
        layoutBirthDateRaw = view.findViewById(R.id.textInputLayoutBirthDateRaw)
        editTextBirthDateRaw = view.findViewById(R.id.editTextBirthDateRaw)

        layoutprovinceactuelle = view.findViewById(R.id.textInputLayoutprovinceactuelle)
        editTextprovinceactuelle = view.findViewById(R.id.editTextprovinceactuelle)
        layoutCountry = view.findViewById(R.id.textInputLayoutCountry)
        editTextCountry = view.findViewById(R.id.editTextCountry)

        layoutCity = view.findViewById(R.id.textInputLayoutCity)
        editTextCity = view.findViewById(R.id.editTextCity)
        layoutAddress = view.findViewById(R.id.textInputLayoutAddress)
        editTextAddress = view.findViewById(R.id.editTextAddress)

        layoutprovincedorigine = view.findViewById(R.id.textInputLayoutprovincedorigine)
        editTextprovincedorigine = view.findViewById(R.id.editTextprovincedorigine)

        layoutCivilite = view.findViewById(R.id.textInputLayoutCivilite)
        editTextCivilite = view.findViewById(R.id.editTextCivilite)

        layoutVilleOrigine = view.findViewById(R.id.textInputLayoutvilleorigine)
        editTextVilleOrigine = view.findViewById(R.id.editTextvilleorigine)

        layoutPaysdorigine = view.findViewById(R.id.textInputLayoutpaysdorigine)
        editTextpaysdorigine = view.findViewById(R.id.editTextpaysdorigine)

        layoutAutreExperience = view.findViewById(R.id.textInputLayoutAutreexperience)
        editTextAutreExperience = view.findViewById(R.id.editTextAutreexperience)

        layoutJob = view.findViewById(R.id.textInputLayoutJob)
        editTextJob = view.findViewById(R.id.editTextJob)

        layoutDegree = view.findViewById(R.id.textInputLayoutDegree)
        editTextDegree = view.findViewById(R.id.editTextDegree)

        layoutMemberType = view.findViewById(R.id.textInputLayoutMemberType)
        editTextMemberType = view.findViewById(R.id.editTextMemberType)

        layoutMemberbase = view.findViewById(R.id.textInputLayoutMemberbase)
        editTextMemberbase = view.findViewById(R.id.editTextMemberbase)

        layoutMembreDepuis = view.findViewById(R.id.textInputLayoutMembreDepuis)
        editTextMembreDepuis = view.findViewById(R.id.editTextMembreDepuis)
        layoutExpiration = view.findViewById(R.id.textInputLayoutExpiration)
        editTextExpiration = view.findViewById(R.id.editTextExpiration)
        layoutAgent = view.findViewById(R.id.textInputLayoutAgent)
        editTextAgent = view.findViewById(R.id.editTextAgent)

        buttonSave = view.findViewById(R.id.buttonSaveMember)
        buttonCancel = view.findViewById(R.id.buttonCancelEditMember)

        // The three date fields are not focusable, so no keyboard opens. A tap opens the date
        // picker wired in setupListeners. The birth-place field stays an ordinary text input.
        editTextBirthDateRaw.isFocusable = false
        editTextBirthDateRaw.isClickable = true
        editTextBirthDateRaw.isLongClickable = false

        editTextBirthPlace.isFocusable = true
        editTextBirthPlace.isClickable = true
        editTextBirthPlace.isLongClickable = true

        editTextMembreDepuis.isFocusable = false
        editTextMembreDepuis.isClickable = true
        editTextMembreDepuis.isLongClickable = false

        editTextExpiration.isFocusable = false
        editTextExpiration.isClickable = true
        editTextExpiration.isLongClickable = false
    }

    /**
     * Fills the form from entryToEdit. The remote image is loaded only when no processed photo
     * exists; an empty imageUrl shows the loginuser drawable instead.
     */
    private fun populateFields() {
        if (selectedImageUri == null) { // Only load from entryToEdit if no new image is selected yet
            if (entryToEdit != null) { // Load from entryToEdit if available
                if (entryToEdit!!.imageUrl.isNotEmpty()) {
                    // Glide ties this request to the fragment's lifecycle. It shows editbutton
                    // while loading and deletebutton if the load fails.
                    Glide.with(this)
                        .load(entryToEdit!!.imageUrl)
                        .placeholder(R.drawable.editbutton)
                        .error(R.drawable.deletebutton)
                        .into(imageViewPreview)
                } else {
                    imageViewPreview.setImageResource(R.drawable.loginuser)
                }

            }



        }
        // Text is filled only when an entry exists; with no entry every field stays empty.
        entryToEdit?.let {
            editTextNom.setText(it.nom)
            editTextPostnom.setText(it.postnom)
            editTextPrenom.setText(it.prenom)
            editTextCivilite.setText(it.civilite)
            editTextVilleOrigine.setText(it.villedorigine)
            editTextpaysdorigine.setText(it.paysdorigine)
            editTextAutreExperience.setText(it.experience)
            editTextDegree.setText(it.niveaudetude)

            editTextGender.setText(it.gender)
            editTextEtatCivil.setText(it.etatcivil)

            editTextPhone.setText(it.phone)
            editTextEmail.setText(it.email)

            editTextBirthPlace.setText(it.naissance)
            // The stored yyyy-MM-dd date is shown as dd/MM/yyyy. If parsing throws, the raw stored
            // text is shown unchanged, so an empty or unusual value still appears.
            try {
                val date = rawDateFormat.parse(it.birthDateRaw) // e.g., "2000-03-27"
                if (date != null) {
                    editTextBirthDateRaw.setText(displayDateFormat.format(date))
                } else {

                    editTextBirthDateRaw.setText(it.birthDateRaw)
                }
            } catch (e: Exception) {
                Log.e(TAG, "Error parsing birthDateRaw for display: ${it.birthDateRaw}", e)

                editTextBirthDateRaw.setText(it.birthDateRaw)
            }

            editTextprovinceactuelle.setText(it.provinceactuelle)
            editTextCountry.setText(it.country)
            editTextAddress.setText(it.address1)
            editTextCity.setText(it.city)
            editTextprovincedorigine.setText(it.provincedorigine)
            editTextJob.setText(it.job)
            editTextMemberType.setText(it.membertype)
            editTextMemberbase.setText(it.memberbase)
            editTextMembreDepuis.setText(it.membredepuis)
            editTextExpiration.setText(it.expiration)
            editTextAgent.setText(it.agent)
        }
    }


    /**
     * Cancel pops the back stack without setting a fragment result, so the calling screen sees no
     * update.
     */
    private fun setupListeners() {
        buttonSelectImage.setOnClickListener { openImageChooser() }
        buttonSave.setOnClickListener { saveMemberChanges() }
        buttonCancel.setOnClickListener { parentFragmentManager.popBackStack() }


        // Add listeners to your TextInputEditTexts
        editTextBirthDateRaw.setOnClickListener { showDatePickerDialog(editTextBirthDateRaw) }
        editTextMembreDepuis.setOnClickListener { showDatePickerDialog(editTextMembreDepuis) }
        editTextExpiration.setOnClickListener { showDatePickerDialog(editTextExpiration) }

    }


    /**
     * Seeds the picker with the field's current date, or today if there is none. The text is
     * parsed as dd/MM/yyyy first, and only the birth-date field retries yyyy-MM-dd. Example:
     * "2000-03-27" fails the first format at the '-' and then parses as 27 March 2000.
     */
    private fun showDatePickerDialog(targetEditText: TextInputEditText) {
        val calendar = Calendar.getInstance()
        val dateToParse = targetEditText.text.toString()
        var formatToUse = displayDateFormat // Assume display format initially

        if (dateToParse.isNotEmpty()) {
            try {
                // If every parse throws, the calendar keeps the current date that getInstance gave
                // it above.
                calendar.time = formatToUse.parse(dateToParse) ?: Date()
            } catch (e: Exception) {

                if (targetEditText.id == R.id.editTextBirthDateRaw) {
                    formatToUse = rawDateFormat
                    try {
                        calendar.time = formatToUse.parse(dateToParse) ?: Date()
                    } catch (e2: Exception) {
                        Log.w(TAG, "Could not parse raw date: '$dateToParse'. Defaulting to today.", e2)
                    }
                } else {
                    Log.w(TAG, "Could not parse display date: '${targetEditText.text}'. Defaulting to today.", e)
                }
            }
        }

        // Calendar.MONTH is zero-based, which matches what DatePickerDialog expects, so March is
        // passed as 2.
        val year = calendar.get(Calendar.YEAR)
        val month = calendar.get(Calendar.MONTH)
        val day = calendar.get(Calendar.DAY_OF_MONTH)

        val datePickerDialog = DatePickerDialog(
            requireContext(),
            R.style.MyCustomDatePickerDialogTheme, // Use your theme for Material Design look
            { _, selectedYear, selectedMonth, selectedDayOfMonth ->
                val selectedDate = Calendar.getInstance()
                // set(year, month, day) keeps the current time of day, which the dd/MM/yyyy output
                // discards. Example: picking 5 January 2001 (month 0) writes "05/01/2001".
                selectedDate.set(selectedYear, selectedMonth, selectedDayOfMonth)
                // Always set the text using the human-readable display format
                targetEditText.setText(displayDateFormat.format(selectedDate.time))
            },
            year,
            month,
            day
        )
        datePickerDialog.show()
    }


    /**
     * Builds a chooser whose main entry is a gallery pick. Camera capture is added as an extra
     * entry when a capture file could be prepared. Both paths return through imageChooserLauncher.
     */
    private fun openImageChooser() {
        val pickPhoto = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI).apply {
            type = "image/*"
        }
        var photoFileReadyForCamera = false

        // Prepare an intent for taking a picture
        val takePictureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        try {
            // createImageFileLocally will set mCapturedImageURI if successful
            createImageFileLocally() // Creates the file in the app's cache dir
            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, mCapturedImageURI) // Use the global URI var
            photoFileReadyForCamera = true
        } catch (ex: IOException) {
            Log.e(TAG, "Unable to create Image File for camera", ex)
            Toast.makeText(context, getString(R.string.error_create_image_file_camera), Toast.LENGTH_LONG).show()
            mCapturedImageURI = null // Ensure it's null if file creation failed
        }

        // Capture is offered only when the file was created, its URI is set, and some activity
        // resolves ACTION_IMAGE_CAPTURE.
        val initialIntents = if (photoFileReadyForCamera && mCapturedImageURI != null && takePictureIntent.resolveActivity(requireActivity().packageManager) != null) {
            arrayOf(takePictureIntent)
        } else {
            emptyArray<Intent>()
        }

        // EXTRA_INITIAL_INTENTS is added only when it is non-empty, so without a camera the
        // chooser lists only gallery apps.
        val chooserIntent = Intent(Intent.ACTION_CHOOSER)
        chooserIntent.putExtra(Intent.EXTRA_INTENT, pickPhoto)
        chooserIntent.putExtra(Intent.EXTRA_TITLE, getString(R.string.select_image_title))
        if (initialIntents.isNotEmpty()) {
            chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, initialIntents)
        }

        // If the launch throws, the camera URI is cleared so that no later result reuses it.
        try {
            imageChooserLauncher.launch(chooserIntent)
        } catch (e: Exception) {
            Log.e(TAG, "Cannot launch image chooser", e)
            mCapturedImageURI = null // Reset if launch fails
            Toast.makeText(context, getString(R.string.error_launch_image_chooser), Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Creates an empty temp file in the cache directory, named "JPEG_" plus a yyyyMMdd_HHmmss
     * stamp, "_", random digits and ".jpg". As a side effect it stores the file's FileProvider URI
     * in mCapturedImageURI, then returns the File. Throws IOException if the directory or the file
     * cannot be created.
     */
    @Throws(IOException::class)
    private fun createImageFileLocally(): File {
        val timeStamp: String = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(
            Date()
        )
        val imageFileName = "JPEG_" + timeStamp + "_"

        val appCacheDir = requireContext().cacheDir // Get the app's private cache directory

        if (!appCacheDir.exists()) {
            if (!appCacheDir.mkdirs()) { // Create the directory if it doesn't exist
                throw IOException(getString(R.string.error_failed_create_cache_dir, appCacheDir.absolutePath))
            }
        }

        val image = File.createTempFile(imageFileName, ".jpg", appCacheDir)

        // The camera app receives a content URI, not a path. The authority "<package>.provider"
        // must match the manifest's FileProvider, and its paths must cover the cache directory, or
        // getUriForFile throws IllegalArgumentException.
        mCapturedImageURI = FileProvider.getUriForFile(
            requireContext(),
            "${requireContext().packageName}.provider",
            image
        )
        Log.d(TAG, "Camera image file will be saved to cache: $mCapturedImageURI")
        return image
    }

    /**
     * Runs decode, resize, face detection, crop and save in the lifecycle scope. Each outcome
     * (cropped, uncropped or undecodable) ends in a main-thread call to handleProcessedImage.
     */
    private fun processImageAndSetForUpload(imageUri: Uri) {
        try {
            // Launch a coroutine for the entire process
            lifecycleScope.launch(Dispatchers.IO) {
                val originalBitmap = getBitmapFromUri(imageUri)
                if (originalBitmap != null) {
                    // Detection and cropping both use resizedBitmap, so the face box is already in
                    // the coordinates of the bitmap being cropped and needs no scaling.
                    val resizedBitmap = downsizeBitmap(originalBitmap, AppConstants.MAX_IMAGE_WIDTH, AppConstants.MAX_IMAGE_HEIGHT)

                    // Google ML Kit Face Detection
                    // The image needs to be from the resized bitmap for performance,
                    // but coordinates from detector will be relative to resized bitmap.
                    val image = InputImage.fromBitmap(resizedBitmap, 0) // 0 for rotation angle
                    // ACCURATE mode favours detection quality over speed. A minimum face size of
                    // 0.15 ignores faces whose width is under 15% of the image width, for example
                    // under 150 px in a 1000 px wide image.
                    val options = FaceDetectorOptions.Builder()
                        .setPerformanceMode(FaceDetectorOptions.PERFORMANCE_MODE_ACCURATE)
                        .setMinFaceSize(0.15f) // Adjust as needed
                        .build()

                    val detector = FaceDetection.getClient(options)

                    // The Task listeners run on the main thread, so each one starts a fresh IO
                    // coroutine for the crop and the file write. The detector is closed once the
                    // task completes, whether it succeeded or failed.
                    detector.process(image)
                        .addOnSuccessListener { faces ->
                            // Crop around the first detected face, save it and hand the result to the UI
                            lifecycleScope.launch(Dispatchers.IO) {
                                val face = faces.firstOrNull()
                                // Only the first face is used. With no face, or when
                                // cropToPassportSize returns null, the whole resized bitmap is
                                // saved instead.
                                val bitmapToSave = face?.let { cropToPassportSize(resizedBitmap, it.boundingBox) } ?: resizedBitmap
                                val processedUri = saveBitmapToFile(bitmapToSave, "member_photo")
                                withContext(Dispatchers.Main) {
                                    handleProcessedImage(processedUri)
                                }
                            }
                        }
                        .addOnFailureListener { e ->
                            // Fall back to the resized bitmap without cropping
                            lifecycleScope.launch(Dispatchers.IO) {
                                Log.e(TAG, "Face detection failed: ${e.message}", e)
                                val processedUri = saveBitmapToFile(resizedBitmap, "member_photo")
                                withContext(Dispatchers.Main) {
                                    handleProcessedImage(processedUri)
                                }
                            }
                        }
                        .addOnCompleteListener { detector.close() }
                } else {
                    // If bitmap is null, we are already on an IO coroutine,
                    // so we switch to Main to update the UI.
                    withContext(Dispatchers.Main) {
                        handleProcessedImage(null)
                    }
                }
            }
        } catch (e: Exception) {
            Log.e(TAG, "Error processing image: ${e.message}", e)
            Toast.makeText(context, getString(R.string.error_processing_image), Toast.LENGTH_SHORT).show()
            handleProcessedImage(null)
        }
    }

    // Helper to handle the processed image URI (update UI and flags)
    fun handleProcessedImage(processedUri: Uri?) {
        if (processedUri != null) {
            selectedImageUri = processedUri
            imageViewPreview.setImageURI(selectedImageUri)
            Log.d(TAG, "Image processed and URI set for upload: $selectedImageUri")
        } else {
            selectedImageUri = null
            Toast.makeText(context, getString(R.string.error_image_processing_failed_generic), Toast.LENGTH_SHORT).show()
            Log.w(TAG, "Image processing resulted in null URI.")
        }
        mCapturedImageURI = null // Clear the camera capture URI
    }




    /**
     * Decodes the full-size image on IO, using MediaStore.getBitmap below API 28 and ImageDecoder
     * from API 28. Any exception gives null, which leads to the failure toast in
     * handleProcessedImage.
     */
    private suspend fun getBitmapFromUri(uri: Uri): Bitmap? = withContext(Dispatchers.IO) {
        try {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
                MediaStore.Images.Media.getBitmap(requireActivity().contentResolver, uri)
            } else {
                val source = ImageDecoder.createSource(requireActivity().contentResolver, uri)
                // A software bitmap: the face detector can't read a HARDWARE one's pixels.
                ImageDecoder.decodeBitmap(source) { decoder, _, _ -> decoder.allocator = ImageDecoder.ALLOCATOR_SOFTWARE }
            }
        } catch (e: Exception) {
            Log.e(TAG, "Error decoding bitmap from Uri: $uri", e)
            null // Return null if there's an error
        }
    }


    /**
     * Maps an EXIF orientation to a matrix and returns a transformed copy. NORMAL, UNDEFINED and
     * other values return the same bitmap. preScale applies the mirror before postRotate turns the
     * image. Example: TRANSPOSE mirrors left to right, then rotates 90 degrees clockwise.
     */
    fun rotateBitmap(bitmap: Bitmap, orientation: Int): Bitmap {
        var rotationAngle = 0f
        val matrix = Matrix()
        when (orientation) {
            androidx.exifinterface.media.ExifInterface.ORIENTATION_ROTATE_90 -> rotationAngle = 90f
            androidx.exifinterface.media.ExifInterface.ORIENTATION_ROTATE_180 -> rotationAngle = 180f
            androidx.exifinterface.media.ExifInterface.ORIENTATION_ROTATE_270 -> rotationAngle = 270f
            androidx.exifinterface.media.ExifInterface.ORIENTATION_FLIP_HORIZONTAL -> matrix.preScale(-1f,
                1f
            )
            androidx.exifinterface.media.ExifInterface.ORIENTATION_FLIP_VERTICAL -> matrix.preScale(1f,
                -1f
            )
            androidx.exifinterface.media.ExifInterface.ORIENTATION_TRANSPOSE -> {
                rotationAngle = 90f
                matrix.preScale(-1f, 1f)
            }
            androidx.exifinterface.media.ExifInterface.ORIENTATION_TRANSVERSE -> {
                rotationAngle = -90f // or 270
                matrix.preScale(-1f, 1f)
            }
            else -> return bitmap // No rotation needed
        }
        matrix.postRotate(rotationAngle)
        // createBitmap with filter set to true smooths the result. On OutOfMemoryError the
        // unrotated input comes back instead.
        return try {
            Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
        } catch (e: OutOfMemoryError) {
            Log.e(TAG, "OutOfMemoryError during bitmap rotation.", e)
            bitmap // Return original if rotation fails
        }
    }




    /**
     * Delegates to the three-argument cropToPassportSize with this fragment's TAG. A null result
     * makes the caller save the uncropped bitmap.
     */
    internal fun cropToPassportSize(originalBitmap: Bitmap, faceBoundingBox: Rect): Bitmap? =
        cropToPassportSize(originalBitmap, faceBoundingBox, TAG)


    /**
     * Writes the bitmap as a JPEG at quality 90 to filesDir/Pictures, named "<prefix>-<epoch
     * millis>.jpg", and returns its FileProvider content URI. An IOException, or an
     * IllegalArgumentException when the provider paths do not cover the file, gives null.
     */
    internal suspend fun saveBitmapToFile(bitmap: Bitmap, fileNamePrefix: String): Uri? = withContext(
        Dispatchers.IO) {
        // The directory must be configured for the FileProvider in its paths file
        val picturesDir = File(requireContext().filesDir, Environment.DIRECTORY_PICTURES)
        // Ensure the directory exists
        if (!picturesDir.exists()) {
            // The result of mkdirs is not checked. If the folder is still missing,
            // FileOutputStream throws, and the IOException branch returns null.
            picturesDir.mkdirs()
        }

        val file = File(picturesDir, "$fileNamePrefix-${System.currentTimeMillis()}.jpg")
        try {
            // use closes the stream even when compress throws.
            FileOutputStream(file).use { out ->
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out)
            }
            // Authority must match the manifest
            val authority = "${requireContext().packageName}.provider"
            FileProvider.getUriForFile(requireContext(), authority, file)
        } catch (e: IOException) {
            Log.e(TAG, "Error writing bitmap to file: ${file.absolutePath}", e)
            null
        } catch (e: IllegalArgumentException) {
            Log.e(TAG, "FileProvider: Failed to find share file for ${file.absolutePath}. Ensure authority '${requireContext().packageName}.provider' and paths are correctly configured.", e)
            null
        }
    }




    // Returns the trimmed text of the field, or originalValue if the field holds no text
    private fun getCurrentValue(editText: TextInputEditText, originalValue: String): String {
        // Trims the field text. An empty field gives an empty string, so originalValue is used
        // only when the Editable itself is null. Example: "  Kinshasa " gives "Kinshasa".
        return editText.text?.toString()?.trim() ?: originalValue // Chooses user input, falls back to original
    }
    // Returns the trimmed text of the field, or null if it is empty
    private fun getPossiblyNullCurrentValue(editText: TextInputEditText): String? {
        return editText.text?.toString()?.trim()?.takeIf { it.isNotEmpty() }
    }


    /**
     * Builds the change map field by field and stops early when nothing changed and there is no
     * new photo. Otherwise it hands the original entry, the map, the photo URI and a full local
     * copy to viewModel.updateEntry. The outcome arrives later through updateOperationStatus.
     */
    private fun saveMemberChanges() {
        val originalEntry = entryToEdit
        if (originalEntry == null) {
            Log.e(TAG, "Original entry is null, cannot save changes.")
            Toast.makeText(context,
                getString(R.string.error_original_member_data_missing),
                Toast.LENGTH_LONG).show()
            return
        }

        // Only fields whose new value differs from the stored one are added, so an untouched form
        // normally sends an empty map.
        val updatedMetaFields = mutableMapOf<String, String>()

        // Helper to add field if changed
        fun addIfChanged(formKey: String?, newValue: String, originalValue: String) {
            // A name missing from FIELD_KEY_MAP gives a null key. That field is logged and left
            // out of the map, but it still goes into the local copy built below.
            if (formKey == null) {
                Log.e(TAG, "Form key is null for new value: $newValue. Skipping.")
                return
            }
            // The comparison is exact and case-sensitive against the untrimmed stored value. A
            // stored value with surrounding spaces therefore counts as changed even if the user
            // never touched it.
            if (newValue != originalValue) {
                updatedMetaFields[formKey] = newValue
            }
        }
        // Helper for fields that can be emptied (like email if user clears it)
        fun addIfChangedOrMadeEmpty(formKey: String?, newValue: String?, originalValue: String) {
            if (formKey == null) {
                Log.e(TAG, "Form key is null for new value (nullable): $newValue. Skipping.")
                return
            }
            val newTrimmedValue = newValue?.trim()
            val originalTrimmedValue = originalValue.trim()
            if ((newTrimmedValue ?: "") != originalTrimmedValue) {
                updatedMetaFields[formKey] = newTrimmedValue ?: "" // Store empty string for cleared fields
            }
        }

        // Compare fields
        addIfChanged(AppConstants.FIELD_KEY_MAP["nom"],
            getCurrentValue(editTextNom, originalEntry.nom),
            originalEntry.nom)
        addIfChanged(AppConstants.FIELD_KEY_MAP["postnom"],
            getCurrentValue(editTextPostnom, originalEntry.postnom),
            originalEntry.postnom)
        addIfChanged(AppConstants.FIELD_KEY_MAP["prenom"],
            getCurrentValue(editTextPrenom, originalEntry.prenom),
            originalEntry.prenom)
        addIfChanged(AppConstants.FIELD_KEY_MAP["civilite"],
            getCurrentValue(editTextCivilite, originalEntry.civilite),
            originalEntry.civilite)
       addIfChanged(AppConstants.FIELD_KEY_MAP["villeorigine"],
            getCurrentValue(editTextVilleOrigine, originalEntry.villedorigine),
            originalEntry.villedorigine)
        addIfChanged(AppConstants.FIELD_KEY_MAP["paysdorigine"],
            getCurrentValue(editTextpaysdorigine, originalEntry.paysdorigine),
            originalEntry.paysdorigine)
        addIfChanged(AppConstants.FIELD_KEY_MAP["experience"],
            getCurrentValue(editTextAutreExperience, originalEntry.experience),
            originalEntry.experience)
        addIfChanged(AppConstants.FIELD_KEY_MAP["degree1"],
            getCurrentValue(editTextDegree, originalEntry.niveaudetude),
            originalEntry.niveaudetude)


        addIfChanged(AppConstants.FIELD_KEY_MAP["gender"],
            getCurrentValue(editTextGender, originalEntry.gender),
            originalEntry.gender)
        addIfChanged(AppConstants.FIELD_KEY_MAP["etatcivil"],
            getCurrentValue(editTextEtatCivil, originalEntry.etatcivil),
            originalEntry.etatcivil)
        addIfChanged(AppConstants.FIELD_KEY_MAP["phone"],
            getCurrentValue(editTextPhone, originalEntry.phone),
            originalEntry.phone)
        addIfChangedOrMadeEmpty(AppConstants.FIELD_KEY_MAP["email"],
            getPossiblyNullCurrentValue(editTextEmail)?.lowercase(Locale.getDefault()),
            originalEntry.email) // Lowercase email
        addIfChanged(AppConstants.FIELD_KEY_MAP["naissance"],
            getCurrentValue(editTextBirthPlace, originalEntry.naissance),
            originalEntry.naissance)

        // The field normally shows dd/MM/yyyy and is converted back to yyyy-MM-dd before
        // comparing. Example: "27/03/2000" becomes "2000-03-27"; that equals the stored value, so
        // nothing is recorded.
        val birthDateRawDisplay = getCurrentValue(editTextBirthDateRaw, originalEntry.birthDateRaw)
        var birthDateRawToSave = originalEntry.birthDateRaw // Default to original

        // SimpleDateFormat.parse throws on text it cannot read, so an unreadable or empty field
        // lands in the catch and keeps the stored date.
        try {
            // First, try to parse using the user-friendly display format
            val date = displayDateFormat.parse(birthDateRawDisplay)
            // Parsing is lenient by default, so "31/02/2000" rolls over to 2 March and is stored
            // as "2000-03-02".
            if (date != null) {
                // If successful, format it to the YYYY-MM-DD for storage
                birthDateRawToSave = rawDateFormat.format(date)
            } else {
                // Check if it's already in raw format, otherwise log error and keep original.
                val rawDate = rawDateFormat.parse(birthDateRawDisplay)
                if (rawDate == null) {
                    Log.e(TAG, "Could not parse birthDateRaw from any known format for saving: $birthDateRawDisplay. Keeping original.")
                } else {
                    // It was already in raw format
                    birthDateRawToSave = birthDateRawDisplay
                }
            }
        } catch (e: Exception) {
            Log.e(TAG, "General error parsing birthDateRaw for saving: $birthDateRawDisplay. Keeping original. Error: ${e.message}")
        }

        // Compared against the stored raw string, so when the stored date is kept, no change is
        // recorded.
        addIfChanged(AppConstants.FIELD_KEY_MAP["birthDateRaw"], birthDateRawToSave, originalEntry.birthDateRaw)

        addIfChanged(AppConstants.FIELD_KEY_MAP["provinceactuelle"],
            getCurrentValue(editTextprovinceactuelle, originalEntry.provinceactuelle),
            originalEntry.provinceactuelle)
        addIfChanged(AppConstants.FIELD_KEY_MAP["country"],
            getCurrentValue(editTextCountry, originalEntry.country),
            originalEntry.country)
        addIfChanged(AppConstants.FIELD_KEY_MAP["city"],
            getCurrentValue(editTextCity, originalEntry.city),
            originalEntry.city)
        addIfChanged(AppConstants.FIELD_KEY_MAP["address_line1"],
            getCurrentValue(editTextAddress, originalEntry.address1),
            originalEntry.address1)
        addIfChanged(AppConstants.FIELD_KEY_MAP["address_commune"],
            getCurrentValue(editTextprovincedorigine, originalEntry.provincedorigine),
            originalEntry.provincedorigine)
        addIfChanged(AppConstants.FIELD_KEY_MAP["job"],
            getCurrentValue(editTextJob, originalEntry.job),
            originalEntry.job)


        addIfChanged(AppConstants.FIELD_KEY_MAP["membertype"],
            getCurrentValue(editTextMemberType, originalEntry.membertype),
            originalEntry.membertype)
        addIfChanged(AppConstants.FIELD_KEY_MAP["memberbase"],
            getCurrentValue(editTextMemberbase, originalEntry.memberbase),
            originalEntry.memberbase)

        addIfChanged(AppConstants.FIELD_KEY_MAP["membredepuis"],
            getCurrentValue(editTextMembreDepuis, originalEntry.membredepuis),
            originalEntry.membredepuis)
        addIfChanged(AppConstants.FIELD_KEY_MAP["expiration"],
            getCurrentValue(editTextExpiration, originalEntry.expiration),
            originalEntry.expiration)
        addIfChanged(AppConstants.FIELD_KEY_MAP["agent"],
            getCurrentValue(editTextAgent, originalEntry.agent),
            originalEntry.agent)

        // A new photo alone is enough to send an update. With neither changes nor a photo, the
        // screen closes without setting a fragment result.
        if (updatedMetaFields.isEmpty() && selectedImageUri == null) {
            Log.d(TAG, "No changes detected. No update sent.")
            Toast.makeText(context,
                getString(R.string.no_changes_to_save),
                Toast.LENGTH_SHORT).show()
            parentFragmentManager.popBackStack()
            return
        }

        // Prepare the updated entry model for local display
        val emailValue = getPossiblyNullCurrentValue(editTextEmail)?.lowercase(Locale.getDefault()) ?: ""


        // copy keeps every property not listed here, such as imageUrl and itemKey, from the
        // original. Each listed value is the form's current trimmed text, even when unchanged.
        val updatedEntryModelForVM = originalEntry.copy( // This is for immediate UI update after save
            nom = getCurrentValue(editTextNom, originalEntry.nom),
            postnom = getCurrentValue(editTextPostnom, originalEntry.postnom),
            prenom = getCurrentValue(editTextPrenom, originalEntry.prenom),
            civilite = getCurrentValue(editTextCivilite, originalEntry.civilite),
            villedorigine = getCurrentValue(editTextVilleOrigine, originalEntry.villedorigine),
            paysdorigine = getCurrentValue(editTextpaysdorigine, originalEntry.paysdorigine),
            experience = getCurrentValue(editTextAutreExperience, originalEntry.experience),
            niveaudetude = getCurrentValue(editTextDegree, originalEntry.niveaudetude),
            gender = getCurrentValue(editTextGender, originalEntry.gender),
            etatcivil = getCurrentValue(editTextEtatCivil, originalEntry.etatcivil),
            phone = getCurrentValue(editTextPhone, originalEntry.phone),
            email = emailValue, // Empty string when the field was cleared
            membertype = getCurrentValue(editTextMemberType, originalEntry.membertype),
            memberbase = getCurrentValue(editTextMemberbase, originalEntry.memberbase),
            address1 = getCurrentValue(editTextAddress, originalEntry.address1),
            city = getCurrentValue(editTextCity, originalEntry.city),
            provincedorigine = getCurrentValue(editTextprovincedorigine, originalEntry.provincedorigine),
            naissance = getCurrentValue(editTextBirthPlace, originalEntry.naissance),
            membredepuis = getCurrentValue(editTextMembreDepuis, originalEntry.membredepuis),
            expiration = getCurrentValue(editTextExpiration, originalEntry.expiration),
            agent = getCurrentValue(editTextAgent, originalEntry.agent),
            provinceactuelle = getCurrentValue(editTextprovinceactuelle, originalEntry.provinceactuelle),
            country = getCurrentValue(editTextCountry, originalEntry.country),
            birthDateRaw = birthDateRawToSave,
            job = getCurrentValue(editTextJob, originalEntry.job),
        )


        // Returns at once. isLoading, errorMessage and updateOperationStatus report progress and
        // the result to the observers set in observeViewModel.
        viewModel.updateEntry(
            originalEntry,
            updatedMetaFields,
            selectedImageUri, // This is the new URI if user selected one
            updatedEntryModelForVM // Pass the model representing desired local state
        )
    }

    /**
     * Every observer uses viewLifecycleOwner, so it stops with the view and is added again when
     * the view is recreated.
     */
    private fun observeViewModel() {
        // While an update runs, the save, cancel and photo buttons are disabled, so this screen
        // cannot start a second save or pop the back stack mid-update.
        viewModel.isLoading.observe(viewLifecycleOwner) { isLoading ->
            buttonSave.isEnabled = !isLoading
            buttonCancel.isEnabled = !isLoading // Also disable cancel
            buttonSelectImage.isEnabled = !isLoading
            Log.d(TAG, "ViewModel isLoading: $isLoading. Buttons enabled status updated.")
        }

        viewModel.errorMessage.observe(viewLifecycleOwner) { error ->
            error?.let {
                Log.e(TAG, "Error: $it")
                Toast.makeText(context, it, Toast.LENGTH_LONG).show()
                // Consuming resets the message, so the same error is not shown again when a
                // recreated view observes the LiveData.
                viewModel.onErrorMessageShown() // Consume the error
            }
        }



        // The status is consumed after handling for the same reason, so a recreated view does not
        // pop the back stack a second time. One left unconsumed by another screen (the detail's
        // card-status update) is dropped first, so only this screen's save is answered here.
        viewModel.onUpdateOperationStatusShown()
        viewModel.updateOperationStatus.observe(viewLifecycleOwner) { status ->
            status?.let { (success, newImageAttachmentId) ->
                if (success) {
                    Log.d(TAG, "Member details updated successfully. New image attachment ID: $newImageAttachmentId")
                    Toast.makeText(context,
                        getString(R.string.member_details_updated_successfully),
                        Toast.LENGTH_SHORT).show()
                    // Prepare data to return
                    val bundle = Bundle()
                    // Prefers the entry in currentEntries with the same itemKey, which carries the
                    // saved values. If the list is absent or lacks that key, the unedited
                    // entryToEdit is returned.
                    val updatedEntryResult = viewModel.currentEntries.value?.find { it.itemKey == this.entryToEdit?.itemKey } ?: this.entryToEdit
                    bundle.putSerializable(BUNDLE_KEY_UPDATED_ENTRY, updatedEntryResult)
                    // Delivered to whichever fragment listens for REQUEST_KEY_MEMBER_UPDATED, with
                    // the entry under BUNDLE_KEY_UPDATED_ENTRY.
                    setFragmentResult(REQUEST_KEY_MEMBER_UPDATED, bundle)
                    parentFragmentManager.popBackStack() // Go back to previous screen
                } else {
                    Log.e(TAG, "Failed to update member details.")
                    Toast.makeText(context,
                        getString(R.string.member_details_update_failed),
                        Toast.LENGTH_LONG).show()
                }
                viewModel.onUpdateOperationStatusShown() // Consume the status
            }
        }
    }

    /**
     * Collects CAMERA plus either READ_MEDIA_IMAGES (API 33 and up) or READ_EXTERNAL_STORAGE
     * (below), skips any already granted, and asks for the rest in one request. Nothing is
     * requested when all are held.
     */
    private fun requestPermissions() {
        val permissionsToRequest = mutableListOf<String>()
        if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            permissionsToRequest.add(Manifest.permission.CAMERA)
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.READ_MEDIA_IMAGES) != PackageManager.PERMISSION_GRANTED) {
                permissionsToRequest.add(Manifest.permission.READ_MEDIA_IMAGES)
            }
        } else {
            if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                permissionsToRequest.add(Manifest.permission.READ_EXTERNAL_STORAGE)
            }
        }

        if (permissionsToRequest.isNotEmpty()) {
            // The request code must match the check in onRequestPermissionsResult.
            // The fragment's own request, not the activity's, is answered there.
            requestPermissions(permissionsToRequest.toTypedArray(), AppConstants.PERMISSION_REQUEST_CODE_EDIT_MEMBER)
        }
    }

    /**
     * Handles only this screen's request code. Example: permissions [CAMERA, READ_MEDIA_IMAGES]
     * with grants [granted, denied] leave the camera flag true and the storage flag false, so the
     * storage message is shown.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        if (requestCode == AppConstants.PERMISSION_REQUEST_CODE_EDIT_MEMBER) {
            var allImagePermissionsGranted = true
            // A permission missing from the request was already held when asking, so its flag
            // starts true.
            var isCameraGranted = Manifest.permission.CAMERA !in permissions
            var isReadStorageGranted = Manifest.permission.READ_MEDIA_IMAGES !in permissions &&
                Manifest.permission.READ_EXTERNAL_STORAGE !in permissions

            for (index in permissions.indices) {
                if (permissions[index] == Manifest.permission.CAMERA && grantResults[index] == PackageManager.PERMISSION_GRANTED) {
                    isCameraGranted = true
                }
                if ((permissions[index] == Manifest.permission.READ_MEDIA_IMAGES || permissions[index] == Manifest.permission.READ_EXTERNAL_STORAGE)
                    && grantResults[index] == PackageManager.PERMISSION_GRANTED) {
                    isReadStorageGranted = true
                }
                // Any denied entry, whichever permission it belongs to, marks the overall result
                // as incomplete.
                if (grantResults[index] != PackageManager.PERMISSION_GRANTED) {
                    allImagePermissionsGranted = false
                }
            }

            if (allImagePermissionsGranted) {
                Log.i(TAG, "All image permissions granted.")
            } else {
                Log.w(TAG, "Not all image permissions were granted.")

                var message = ""
                // Messages go from the broadest denial to the narrowest. The final branch covers a
                // denial that neither the camera check nor the image-read check matched.
                if (!isCameraGranted && !isReadStorageGranted) { // Both camera and storage are missing
                    message = getString(R.string.permission_not_granted_camera_storage)
                } else if (!isCameraGranted) {
                    message = getString(R.string.permission_not_granted_camera)
                } else if (!isReadStorageGranted) {
                    message = getString(R.string.permission_not_granted_storage)
                } else {
                    // Some other requested permission was denied
                    message = getString(R.string.permission_not_granted_some)
                }

                Toast.makeText(context, message, Toast.LENGTH_LONG).show()
                Log.w(TAG, "Permission request result: $message") // Log the specific permission issue
            }
        }
    }

    /**
     * The pending camera URI is dropped with the view, so a view recreated from the back stack
     * starts with no capture pending.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        mCapturedImageURI = null

    }
}
