/*
 * Lets the user pick a device image, upload it as a slider image that can be made active right
 * away, and manage the existing slider images in a list. onCreateView binds the views, wires the
 * listeners, the adapter and the LiveData observers, then starts a server sync. All server work
 * goes through ImageUploadViewModel, and the fragment only reacts to its Resource states by
 * toggling the spinner and buttons and resetting the form. A finished upload, delete or toggle
 * calls triggerSliderRefresh on the activity-scoped SliderRefreshViewModel, so other screens in
 * the same activity can reload the slider.
 */
package com.app.liguedesserviteurs.slider

import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.app.liguedesserviteurs.R
import com.app.liguedesserviteurs.paiements.data.repository.Resource
import com.bumptech.glide.Glide
import com.google.android.material.checkbox.MaterialCheckBox
import kotlinx.coroutines.launch

class ImageUploadFragment : Fragment() {

    /**
     * Created in onCreateView. Because it is lateinit, any access before onCreateView throws.
     */
    private lateinit var imageUploadViewModel: ImageUploadViewModel
    /**
     * Scoped to the host activity, so every fragment of that activity shares one instance. This
     * screen only uses it to signal that the slider changed.
     */
    private val sliderRefreshViewModel: SliderRefreshViewModel by activityViewModels()

    // Views pour la section Téléversement
    private lateinit var imageViewPreview: ImageView
    private lateinit var selectImageButton: Button

    private lateinit var makeActiveCheckBox: MaterialCheckBox
    private lateinit var uploadButton: Button
    private lateinit var progressBarUpload: ProgressBar
    private lateinit var statusTextViewUpload: TextView

    // Views et Adapter pour la section Gestion
    private lateinit var manageImagesRecyclerView: RecyclerView
    private lateinit var manageSliderAdapter: ManageSliderAdapter
    private lateinit var noManagedImagesTextView: TextView

    /**
     * A null value means no image is chosen. It is cleared after the slider update succeeds, and
     * an upload click while it is null only logs a warning.
     */
    private var selectedImageUri: Uri? = null

    /**
     * Registered as a field initializer because AndroidX requires registerForActivityResult to be
     * called before the fragment is created. A null uri (picker cancelled) is ignored, so any
     * earlier selection and its preview stay in place.
     */
    private val imagePickerLauncher: ActivityResultLauncher<String> =
        registerForActivityResult(ActivityResultContracts.GetContent()) { uri ->
            uri?.let {
                selectedImageUri = it
                // Glide.with(this) ties the load to this fragment's lifecycle.
                Glide.with(this).load(it).into(imageViewPreview)
                imageViewPreview.visibility = View.VISIBLE
                uploadButton.isEnabled = true
                Log.d("ImageUploadFragment", "Image sélectionnée. Prêt à téléverser.")
                statusTextViewUpload.text = "" // Clear previous status
            }
        }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_image_upload_and_manage, container, false)
        // ViewModelProvider(this) scopes the ViewModel to this fragment, so it survives
        // configuration changes but not removal of the fragment.
        imageUploadViewModel = ViewModelProvider(this)[ImageUploadViewModel::class.java]
        // sliderRefreshViewModel is by activityViewModels


        // TÉLÉVERSEMENT
        imageViewPreview = view.findViewById(R.id.ivImagePreviewUpload)
        selectImageButton = view.findViewById(R.id.btnSelectImageUpload)
        makeActiveCheckBox = view.findViewById(R.id.checkboxMakeActiveImmediately)
        uploadButton = view.findViewById(R.id.btnPerformUpload)
        progressBarUpload = view.findViewById(R.id.progressBarUploadSection)
        statusTextViewUpload = view.findViewById(R.id.tvUploadSectionStatus)
        statusTextViewUpload.text = "" // Clear initial status

        // GESTION
        manageImagesRecyclerView = view.findViewById(R.id.rvManageSliderImages)
        noManagedImagesTextView = view.findViewById(R.id.tvNoManagedImages)

        // These setup calls read the lateinit views, so they must run after the findViewById calls
        // above.
        setupUploadListeners()
        setupManageSection()
        setupObservers()

        // lifecycleScope follows the fragment, not its view. The sync runs again each time the
        // view is recreated, for example when returning from the back stack, and its progress is
        // shown through the sliderSyncStatus observer.
        lifecycleScope.launch { imageUploadViewModel.fetchAndSyncAllSliderImagesFromServer() }

        return view
    }

    private fun setupUploadListeners() {
        selectImageButton.setOnClickListener {
            imagePickerLauncher.launch("image/*")
        }

        uploadButton.setOnClickListener {
            selectedImageUri?.let { uri ->
                Log.d("ImageUploadFragment", "Upload button clicked. Téléversement en cours...")
                statusTextViewUpload.text = "" // Clear status before new upload
                // The checkbox is read at click time and passed as initiallyActive.
                val makeActive = makeActiveCheckBox.isChecked
                // Title and alt text keep their default values
                imageUploadViewModel.uploadImageForSlider(
                    uri,
                    initiallyActive = makeActive
                )
            } ?: run {
                Log.w("ImageUploadFragment", "Veuillez d'abord sélectionner une image (Upload attempt without selection)")
            }
        }
    }

    private fun setupManageSection() {
        // Row actions go to the ViewModel. Their outcomes come back through the imageToggleStatus
        // and imageDeletionStatus observers, and the refreshed list comes back through
        // managedSliderImages.
        manageSliderAdapter = ManageSliderAdapter(
            onToggleActiveClicked = { sliderImage, isActive -> imageUploadViewModel.toggleImageActiveStatus(sliderImage, isActive) },
            onDeleteClicked = { sliderImage -> imageUploadViewModel.deleteSliderImage(sliderImage) },
            onImageClicked = { sliderImage -> Log.d("ImageUploadFragment", "Image cliquée: ${sliderImage.id}") }
        )
        manageImagesRecyclerView.layoutManager = LinearLayoutManager(context)
        manageImagesRecyclerView.adapter = manageSliderAdapter
        // Turns off the list's own nested scrolling, so scroll gestures are handled by its
        // scrolling parent.
        manageImagesRecyclerView.isNestedScrollingEnabled = false
    }

    /**
     * An upload has two phases: imageUploadStatus for the media upload, then
     * sliderUpdateCallStatus for the server slider configuration. Upload Loading shows the spinner
     * and disables both buttons. They are released only on an upload Error or on a slider-update
     * Success or Error, so an upload Success leaves the UI locked until phase two ends. Observers
     * use viewLifecycleOwner, so they detach with the view, and a new view receives the latest
     * value again.
     */
    private fun setupObservers() {
        imageUploadViewModel.imageUploadStatus.observe(viewLifecycleOwner) { resource ->
            when (resource) {
                is Resource.Loading -> {
                    progressBarUpload.visibility = View.VISIBLE
                    uploadButton.isEnabled = false
                    selectImageButton.isEnabled = false
                    statusTextViewUpload.text = "" // Clear status
                    Log.d("ImageUploadFragment", "ImageUploadStatus: Loading - ${resource.message ?: "Téléversement de l'image..."}")
                }
                is Resource.Success -> {
                    // Success handled by sliderUpdateCallStatus observer to update UI fully
                    statusTextViewUpload.text = ""
                    Log.i("ImageUploadFragment", "ImageUploadStatus: Success - Image téléversée vers médiathèque. Mise à jour config serveur...")
                }
                is Resource.Error -> {
                    progressBarUpload.visibility = View.GONE
                    uploadButton.isEnabled = true
                    selectImageButton.isEnabled = true
                    statusTextViewUpload.text = "" // Clear status
                    // The status text was cleared just above, so this message only reaches the
                    // log.
                    val errorMsg = "Erreur téléversement média: ${resource.message}"
                    Log.e("ImageUploadFragment", "ImageUploadStatus: Error - Échec téléversement image: ${resource.message}")
                    Log.e("ImageUploadFragment", "ImageUploadStatus: (User facing error was) $errorMsg")
                }
            }
        }

        // Clears the status text on every emission, whatever the state.
        imageUploadViewModel.sliderUpdateCallStatus.observe(viewLifecycleOwner) { resource ->
            statusTextViewUpload.text = ""
            when (resource) {
                is Resource.Loading -> {
                    Log.d("ImageUploadFragment", "SliderUpdateCallStatus: Loading - ${resource.message ?: "Finalisation: MàJ config curseur serveur..."}")
                }
                is Resource.Success -> {
                    progressBarUpload.visibility = View.GONE
                    uploadButton.isEnabled = true
                    selectImageButton.isEnabled = true
                    Log.i("ImageUploadFragment", "SliderUpdateCallStatus: Success - ${resource.data ?: "Curseur mis à jour avec succès sur le serveur!"}")
                    // Tells other observers in the activity to reload the slider.
                    sliderRefreshViewModel.triggerSliderRefresh() // Trigger slider refresh

                    // Reset form
                    selectedImageUri = null
                    imageViewPreview.setImageDrawable(null)
                    imageViewPreview.visibility = View.GONE
                    // This overrides the enable at the top of this branch. The net result is that
                    // select is enabled and upload is disabled.
                    uploadButton.isEnabled = false // Disable until new image is selected
                    makeActiveCheckBox.isChecked = true
                }
                is Resource.Error -> {
                    progressBarUpload.visibility = View.GONE
                    uploadButton.isEnabled = true
                    selectImageButton.isEnabled = true
                    val errorMsg = "Erreur MàJ curseur: ${resource.message}"
                    Log.e("ImageUploadFragment", "SliderUpdateCallStatus: Error - Échec MàJ config curseur: ${resource.message}")
                    Log.e("ImageUploadFragment", "SliderUpdateCallStatus: (User facing error was) $errorMsg")
                }
            }
        }

        // The list may be null. Both null and empty show the placeholder text instead of the list.
        imageUploadViewModel.managedSliderImages.observe(viewLifecycleOwner) { images ->
            Log.d("ImageUploadFragment", "managedSliderImages observer: Received ${images?.size ?: 0} images.")
            // Log the first few images to check their content and order
            images?.take(5)?.forEachIndexed { index, sliderImageEntity ->
                Log.d("ImageUploadFragment", "Image $index - ID: ${sliderImageEntity.id}, OrderNum: ${sliderImageEntity.orderNum}")
            }

            if (images.isNullOrEmpty()) {
                noManagedImagesTextView.visibility = View.VISIBLE
                manageImagesRecyclerView.visibility = View.GONE
            } else {
                noManagedImagesTextView.visibility = View.GONE
                manageImagesRecyclerView.visibility = View.VISIBLE
            }
            // Highest orderNum first
            val sortedImages = images?.sortedByDescending { it.orderNum } ?: emptyList()
            manageSliderAdapter.submitList(sortedImages)
            Log.d("ImageUploadFragment", "Submitted ${sortedImages.size} images to adapter.")
        }

        // A successful delete triggers the shared slider refresh. A failure is only logged, and
        // the list is left to managedSliderImages.
        imageUploadViewModel.imageDeletionStatus.observe(viewLifecycleOwner) { resource ->
            when (resource) {
                is Resource.Loading -> {
                    Log.d("ImageUploadFragment", "ImageDeletionStatus: Loading - ${resource.message ?: "Suppression..."}")
                }
                is Resource.Success -> {
                    Log.i("ImageUploadFragment", "ImageDeletionStatus: Success - ${resource.data ?: "Image supprimée!"}")
                    sliderRefreshViewModel.triggerSliderRefresh() // Trigger slider refresh
                }
                is Resource.Error -> {
                    Log.e("ImageUploadFragment", "ImageDeletionStatus: Error - Échec suppression: ${resource.message}")
                }
            }
        }

        // Handled like deletion: Success triggers the shared refresh and Error is only logged.
        imageUploadViewModel.imageToggleStatus.observe(viewLifecycleOwner) { resource ->
            when (resource) {
                is Resource.Loading -> {
                    Log.d("ImageUploadFragment", "ImageToggleStatus: Loading - ${resource.message ?: "Mise à jour statut..."}")
                }
                is Resource.Success -> {
                    Log.i("ImageUploadFragment", "ImageToggleStatus: Success - ${resource.data ?: "Statut mis à jour!"}")
                    sliderRefreshViewModel.triggerSliderRefresh() // Trigger slider refresh
                }
                is Resource.Error -> {
                    Log.e("ImageUploadFragment", "ImageToggleStatus: Error - Échec MàJ statut: ${resource.message}")
                }
            }
        }

        // Compression progress is only logged and never shown in the UI.
        imageUploadViewModel.compressionStatus.observe(viewLifecycleOwner) { status ->
            Log.d("ImageUploadFragment", "Compression Status: $status")
        }

        // The sync shares progressBarUpload with the upload flow. Whichever of the two flows emits
        // last decides whether the spinner is visible.
        imageUploadViewModel.sliderSyncStatus.observe(viewLifecycleOwner) { resource ->
            when (resource) {
                is Resource.Loading -> {
                    Log.d("ImageUploadFragment", "SliderSyncStatus: Loading - ${resource.message ?: "Synchronisation..."}")
                    progressBarUpload.visibility = View.VISIBLE // Show spinner during sync
                }
                is Resource.Success -> {
                    progressBarUpload.visibility = View.GONE
                    Log.i("ImageUploadFragment", "SliderSyncStatus: Success - ${resource.data ?: "Synchronisation réussie."}")
                }
                is Resource.Error -> {
                    progressBarUpload.visibility = View.GONE
                    Log.e("ImageUploadFragment", "SliderSyncStatus: Error - Échec synchronisation images: ${resource.message}")
                }
            }
        }
    }
}
