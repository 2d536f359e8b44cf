/*
 * Shows a full-screen photo dialog whose crop and download buttons act on a local copy of the
 * image rather than on the remote URL. onViewCreated reads and checks the arguments, attaches the
 * activity-scoped EntryViewModel and starts downloadImageLocally. cropImage, saveBitmapToFile and
 * the top-level helpers it passes itself to make up the crop path, and uploadImage hands the
 * cropped file to the ViewModel. The state those helpers share is kept in public fields, because
 * the helpers take the fragment as a parameter. This class reads currentImageUri, imageToUploadUri
 * and isCropped but never assigns them. The crop, upload and download actions each show the
 * progress bar and disable the buttons before their work starts.
 */
package com.app.liguedesserviteurs.membres

import android.content.ContentValues
import android.graphics.Bitmap
import android.graphics.BitmapFactory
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
import android.widget.ProgressBar
import android.widget.Toast
import androidx.core.content.FileProvider
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.setFragmentResult
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.app.liguedesserviteurs.R
import com.app.liguedesserviteurs.data.UserSession
import com.app.liguedesserviteurs.databinding.DialogImageEnlargerBinding
import com.app.liguedesserviteurs.rolemanager.UserRole
import com.bumptech.glide.Glide
import com.google.mlkit.vision.common.InputImage
import com.google.mlkit.vision.face.FaceDetection
import com.google.mlkit.vision.face.FaceDetectorOptions
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Full-size view of a member's photo, opened from the detail screen. The image is first copied to
 * the cache (downloadImageLocally). The crop button detects the face and crops a passport-size
 * portrait; once cropped it turns into the save button, which uploads the image as the member's
 * photo and returns the updated entry under "imageSavedResult"/"updatedEntryFromImage". The
 * download button saves the shown image to the gallery.
 */
class ImageEnlargerDialogFragment : DialogFragment() {

    /**
     * Log tag, also passed to the top-level cropToPassportSize.
     */
    val TAG = "ImageEnlargerDialog"

    private var _binding: DialogImageEnlargerBinding? = null
    /**
     * Non-null only between onCreateView and onDestroyView; any use outside that window throws.
     */
    private val binding get() = _binding!!

    /**
     * Assigned in onViewCreated after the argument check. When that check dismisses the dialog
     * they stay unset, and setButtonsEnabled would then throw.
     */
    lateinit var progressBar: ProgressBar
    lateinit var cropSaveButton: Button

    /**
     * True once the shown image is the cropped one; the crop button then saves instead of crops.
     */
    var isCropped = false
    /**
     * The local copy that cropping and the gallery save read. While it is null, crop reports a
     * load failure and download does nothing.
     */
    var currentImageUri: Uri? = null
    /**
     * The cropped file to upload. While it is null, the save action returns without any message.
     */
    var imageToUploadUri: Uri? = null

    private lateinit var imageUrl: String
    private lateinit var entry: EntryModel
    private lateinit var viewModel: EntryViewModel

    /**
     * Set while this dialog's upload runs, so a status left in the shared ViewModel by another
     * screen is not taken for this upload's result.
     */
    private var isUploading = false

    companion object {
        private const val ARG_IMAGE_URL = "image_url"
        private const val ARG_ENTRY = "entry"

        /**
         * EntryModel goes into the bundle as a Serializable and is read back with getSerializable
         * in onViewCreated.
         */
        fun newInstance(imageUrl: String, entry: EntryModel): ImageEnlargerDialogFragment {
            return ImageEnlargerDialogFragment().apply {
                arguments = bundleOf(ARG_IMAGE_URL to imageUrl, ARG_ENTRY to entry)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle must run before the dialog is created, which is why it is called in onCreate.
        setStyle(STYLE_NORMAL, R.style.FullScreenDialogStyle)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = DialogImageEnlargerBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val args = requireArguments()
        // A missing URL reads as empty and is rejected by the check below.
        imageUrl = args.getString(ARG_IMAGE_URL, "")
        // API 33 and later use the typed getSerializable. Older versions cast with as?, so a value
        // of another type also yields null.
        val entryArg = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            args.getSerializable(ARG_ENTRY, EntryModel::class.java)
        } else {
            @Suppress("DEPRECATION")
            args.getSerializable(ARG_ENTRY) as? EntryModel
        }
        // Returning here leaves the lateinit fields unset and starts no download, so none of the
        // setup below runs.
        if (entryArg == null || imageUrl.isEmpty()) {
            showError(getString(R.string.error_member_details_unavailable))
            dismiss()
            return
        }
        entry = entryArg

        val appContext = requireContext().applicationContext
        val factory = EntryViewModelFactory(EntryRepository(appContext), appContext)
        // The activity-scoped ViewModel shared with the list and detail screens.
        viewModel = ViewModelProvider(requireActivity(), factory)[EntryViewModel::class.java]

        progressBar = binding.progressBar
        cropSaveButton = binding.btnCrop
        binding.btnClose.setOnClickListener { dismiss() }
        // One button with two actions, chosen by isCropped at click time.
        cropSaveButton.setOnClickListener { if (isCropped) uploadImage() else cropImage() }
        binding.btnDownload.setOnClickListener { saveImageToGallery() }

        // status.first is the success flag and status.second the new image URL, in the order
        // onUploadFinished takes them. isUploading is cleared first so that a repeated emission is
        // not handled twice.
        viewModel.updateOperationStatus.observe(viewLifecycleOwner, ImageEnlargerDialogFragmentObserver<Pair<Boolean, String?>?> { status ->
            if (status != null && isUploading) {
                isUploading = false
                onUploadFinished(status.first, status.second)
                viewModel.onUpdateOperationStatusShown()
            }
        })

        // The remote image shows at once; the local copy that cropping and saving work on is
        // fetched in the background and replaces it when ready.
        Glide.with(this).load(imageUrl).into(binding.imageViewFull)
        // The buttons stay disabled until the local copy exists, since crop and download both read
        // currentImageUri.
        progressBar.visibility = View.VISIBLE
        setButtonsEnabled(false)
        viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
            downloadImageLocally(this@ImageEnlargerDialogFragment, imageUrl)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding with the view so that the fragment keeps no reference to a destroyed
        // view.
        _binding = null
    }

    /**
     * Uses binding, so it may only be called while the view exists.
     */
    fun setButtonsEnabled(enabled: Boolean) {
        cropSaveButton.isEnabled = enabled
        binding.btnDownload.isEnabled = enabled
    }

    fun loadImage(uri: Uri?) {
        if (uri == null) return
        Glide.with(this).load(uri).into(binding.imageViewFull)
    }

    fun showError(message: String) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show()
    }

    fun cropToPassportSize(originalBitmap: Bitmap, faceBoundingBox: Rect): Bitmap? =
        cropToPassportSize(originalBitmap, faceBoundingBox, TAG)

    /**
     * Writes the bitmap as a JPEG (quality 80) into the cache directory and returns its
     * FileProvider URI, or null after telling the user why.
     */
    suspend fun saveBitmapToFile(bitmap: Bitmap, fileNamePrefix: String): Uri? = withContext(Dispatchers.IO) {
        // Returns null when the fragment is detached; no toast is shown in that case.
        val appContext = context?.applicationContext ?: return@withContext null
        val storageDir = appContext.cacheDir
        if (!storageDir.exists() && !storageDir.mkdirs()) {
            Log.e(TAG, "Failed to create CACHE directory for saving image.")
            withContext(Dispatchers.Main) { showCacheDirErrorToast(this@ImageEnlargerDialogFragment) }
            return@withContext null
        }
        // File names have one-second resolution. For example, prefix "crop" gives
        // crop_<stamp>.jpg, so two saves with the same prefix within one second write the same
        // file.
        val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(Date())
        val imageFile = File(storageDir, "${fileNamePrefix}_${timeStamp}.jpg")
        try {
            FileOutputStream(imageFile).use { fos ->
                bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fos)
            }
            // The authority is the package name plus ".provider". If no path of that provider
            // covers the cache file, getUriForFile throws IllegalArgumentException, which is
            // caught below.
            FileProvider.getUriForFile(appContext, "${appContext.packageName}.provider", imageFile)
        } catch (e: IOException) {
            Log.e(TAG, "Error writing bitmap to ${imageFile.absolutePath}: ${e.message}", e)
            withContext(Dispatchers.Main) { showImageSaveErrorToast(this@ImageEnlargerDialogFragment) }
            null
        } catch (e: IllegalArgumentException) {
            Log.e(TAG, "No FileProvider path covers ${imageFile.absolutePath}", e)
            withContext(Dispatchers.Main) { showImageSaveErrorToastAgain(this@ImageEnlargerDialogFragment) }
            null
        }
    }

    /**
     * Loads the local copy, scales it to at most MAX_IMAGE_WIDTH x MAX_IMAGE_HEIGHT, detects the
     * face and hands over to processCroppedImage, or to handleFaceDetectionFailure when detection
     * fails.
     */
    private fun cropImage() {
        // The URI is read once here, so a later change to the field does not affect a crop already
        // running.
        val sourceUri = currentImageUri
        progressBar.visibility = View.VISIBLE
        setButtonsEnabled(false)
        viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
            try {
                // A missing URI, a stream that cannot be opened and undecodable data all end as a
                // null bitmap.
                val bitmap = sourceUri?.let { uri ->
                    requireContext().contentResolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it) }
                }
                if (bitmap == null) {
                    withContext(Dispatchers.Main) { handleCropLoadFailure(this@ImageEnlargerDialogFragment) }
                    return@launch
                }
                // Detection and the later crop both work on this scaled bitmap, not on the
                // original.
                val downsizedBitmap = downsizeBitmap(bitmap, AppConstants.MAX_IMAGE_WIDTH, AppConstants.MAX_IMAGE_HEIGHT)
                // Uses accurate mode. setMinFaceSize(0.15f) ignores faces whose width is under 15%
                // of the image width.
                val options = FaceDetectorOptions.Builder()
                    .setPerformanceMode(FaceDetectorOptions.PERFORMANCE_MODE_ACCURATE)
                    .setMinFaceSize(0.15f)
                    .build()
                // The listeners run on the main thread; cropping and saving go back to IO.
                val detector = FaceDetection.getClient(options)
                // Rotation 0 means the bitmap is taken as already upright.
                detector.process(InputImage.fromBitmap(downsizedBitmap, 0))
                    .addOnSuccessListener { faces ->
                        lifecycleScope.launch(Dispatchers.IO) {
                            processCroppedImage(this@ImageEnlargerDialogFragment, downsizedBitmap, faces)
                        }
                    }
                    .addOnFailureListener { e ->
                        lifecycleScope.launch(Dispatchers.IO) {
                            handleFaceDetectionFailure(this@ImageEnlargerDialogFragment, e, downsizedBitmap)
                        }
                    }
                    .addOnCompleteListener { detector.close() }
            } catch (e: Exception) {
                // Catches failures before detection starts, such as opening or decoding the image.
                // Errors in the listeners' own coroutines are not caught here.
                withContext(Dispatchers.Main) { handleCropError(this@ImageEnlargerDialogFragment, e) }
            }
        }
    }

    /**
     * Sends the cropped image as the member's photo through the shared ViewModel; the result
     * arrives in the updateOperationStatus observer.
     */
    private fun uploadImage() {
        val uri = imageToUploadUri ?: return
        // The role check runs before any UI change, so a refusal leaves the buttons as they were.
        if (!UserRole.hasEditDeletePermission(UserSession.userRole)) {
            showError(getString(R.string.permission_denied_edit_image))
            return
        }
        progressBar.visibility = View.VISIBLE
        setButtonsEnabled(false)
        // Set before updateEntry so that the observer accepts the status this call produces.
        isUploading = true
        viewModel.updateEntry(entry, emptyMap(), uri, entry)
    }

    private fun onUploadFinished(success: Boolean, newImageUrl: String?) {
        progressBar.visibility = View.GONE
        setButtonsEnabled(true)
        if (success) {
            // Without a new URL the original entry is passed back unchanged; for example, a status
            // of (true, null) still counts as success.
            val updatedEntry = if (newImageUrl.isNullOrEmpty()) entry else entry.copy(imageUrl = newImageUrl)
            Toast.makeText(context, getString(R.string.member_image_updated), Toast.LENGTH_SHORT).show()
            // The caller reads the entry under this key. dismiss follows only on success, so a
            // failed upload keeps the dialog open for another try.
            setFragmentResult("imageSavedResult", bundleOf("updatedEntryFromImage" to updatedEntry))
            dismiss()
        } else {
            showError(getString(R.string.error_update_member_failed))
        }
    }

    /**
     * Copies the shown image into the shared Pictures/LigueDesServiteurs folder through MediaStore.
     */
    private fun saveImageToGallery() {
        val sourceUri = currentImageUri ?: return
        progressBar.visibility = View.VISIBLE
        setButtonsEnabled(false)
        viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
            try {
                val resolver = requireContext().contentResolver
                val values = ContentValues().apply {
                    // The name holds the member's itemKey and the current milliseconds, for
                    // example membre_<itemKey>_<millis>.jpg.
                    put(MediaStore.MediaColumns.DISPLAY_NAME, "membre_${entry.itemKey}_${System.currentTimeMillis()}.jpg")
                    put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg")
                    // On API 29 and later the file goes to Pictures/LigueDesServiteurs and is
                    // marked pending while it is written; older versions set neither value.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + File.separator + "LigueDesServiteurs")
                        put(MediaStore.MediaColumns.IS_PENDING, 1)
                    }
                }
                val contentUri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
                    ?: throw IOException("MediaStore refused the new image entry.")
                val output = resolver.openOutputStream(contentUri)
                    ?: throw IOException("Cannot write to $contentUri")
                // use closes both streams, the input first and then the output.
                output.use { out ->
                    val input = resolver.openInputStream(sourceUri) ?: throw IOException("Cannot read $sourceUri")
                    input.use { it.copyTo(out) }
                }
                // Clearing IS_PENDING makes the finished image visible to other apps.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    values.clear()
                    values.put(MediaStore.MediaColumns.IS_PENDING, 0)
                    resolver.update(contentUri, values, null, null)
                }
                withContext(Dispatchers.Main) { showGallerySavedToast(this@ImageEnlargerDialogFragment, contentUri) }
            } catch (e: Exception) {
                Log.e(TAG, "Gallery save failed: ${e.message}", e)
                withContext(Dispatchers.Main) { showGallerySaveErrorMessage(this@ImageEnlargerDialogFragment, e) }
            } finally {
                withContext(Dispatchers.Main) { hideProgressAndEnableButtons(this@ImageEnlargerDialogFragment) }
            }
        }
    }
}
