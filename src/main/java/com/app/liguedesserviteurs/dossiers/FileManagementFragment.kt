/*
 * Manages document categories and documents on one screen. It shows two lists fed by
 * DocumentViewModel flows, opens the add/edit dialogs as child fragments, and passes their results
 * to the view model through fragment result listeners. It also serves as the file picker for the
 * document dialog: the dialog calls launchFilePicker, the system content picker returns a Uri, and
 * the fragment resolves a display name and hands both back to the dialog it finds by tag. Each
 * operation status flow shows a toast and is cleared after success or error. The view binding is
 * valid only between onCreateView and onDestroyView.
 */
package com.app.liguedesserviteurs.dossiers

import android.net.Uri
import android.os.Bundle
import android.provider.OpenableColumns
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import com.app.liguedesserviteurs.LigueDesServiteursApplication
import com.app.liguedesserviteurs.R
import com.app.liguedesserviteurs.databinding.FragmentFileManagementBinding
import com.app.liguedesserviteurs.paiements.data.repository.Resource
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import kotlinx.coroutines.launch

/**
 * Acts as the FilePickerLauncher handed to AddEditDocumentDialogFragment, so picker results come
 * back here and are then forwarded to the dialog.
 */
class FileManagementFragment : Fragment(), FilePickerLauncher { // Implement FilePickerLauncher

    /**
     * Assigned in onCreateView and nulled in onDestroyView, so the fragment holds no view
     * references while it has no view.
     */
    private var _binding: FragmentFileManagementBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView, which is why every collector
     * below runs on viewLifecycleOwner.
     */
    private val binding get() = _binding!!

    /**
     * The factory lambda runs only when no DocumentViewModel exists yet for this fragment, and it
     * needs the fragment attached. Each cast expects the application object to be
     * LigueDesServiteursApplication and throws ClassCastException otherwise.
     */
    private val documentViewModel: DocumentViewModel by viewModels {
        DocumentViewModel.Factory(
            requireActivity().application as LigueDesServiteursApplication,
            DocumentRepository(
                (requireActivity().application as LigueDesServiteursApplication).apiService,
                (requireActivity().application as LigueDesServiteursApplication).documentDao,
                requireContext(),
                (requireActivity().application as LigueDesServiteursApplication).wordPressUploader
            )
        )
    }

    /**
     * Assigned in setupAdapters, which onViewCreated runs before observeViewModel, so the
     * collectors never reach an uninitialized adapter.
     */
    private lateinit var categoryManagementAdapter: CategoryManagementAdapter
    private lateinit var fileManagementAdapter: FileManagementAdapter

    // Launcher for picking files
    private val pickFileLauncher = registerForActivityResult(
        ActivityResultContracts.GetContent()
    ) { uri: Uri? ->
        uri?.let {
            // Registering the launcher as a property initializer puts it in place before the
            // fragment is created, as the Activity Result API requires.
            val fileName = getFileNameFromUri(it)
            // Set the selected file details back to the dialog if it is still shown
            // The tag must match the one used in showAddEditDocumentDialog. If the dialog has
            // been dismissed, the lookup yields null and the picked file is dropped.
            val fragment = childFragmentManager.findFragmentByTag("AddEditDocumentDialog") as? AddEditDocumentDialogFragment

            fragment?.setSelectedFile(it, fileName)
        } ?: run {
            // A null Uri means the user closed the picker without choosing, so the open dialog
            // keeps its previous file, if any.
            Toast.makeText(context, getString(R.string.no_file_selected), Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Set by launchFilePicker to the document the dialog passed in, or null when the dialog is
     * adding a new document.
     */
    private var currentDocumentForEdit: Document? = null // To hold document being edited for file selection callback

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToParent is false because the fragment manager attaches the returned root to the
        // container itself.
        _binding = FragmentFileManagementBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Order matters: the adapters must exist before observeViewModel starts collectors that
        // call submitList, and the result listeners are tied to the newly created
        // viewLifecycleOwner.
        setupAdapters()
        setupClickListeners()
        observeViewModel()
        setupFragmentResultListeners()
    }

    private fun setupFragmentResultListeners() {
        // The request key must match the one AddEditCategoryDialogFragment sets. Results go
        // through childFragmentManager because that is where the dialogs are shown. A result that
        // arrives while this view is below STARTED is held and delivered once it starts.
        childFragmentManager.setFragmentResultListener(
            "add_edit_category_request_key",
            viewLifecycleOwner
        ) { _, bundle ->
            val category = bundle.getSerializable("category_result") as? DocumentCategory
            // A missing key reads as false, so the result is handled as a new category.
            val isEdit = bundle.getBoolean("is_edit_mode")
            onCategoryDialogResult(category, isEdit)
        }

        childFragmentManager.setFragmentResultListener(
            "add_edit_document_request_key",
            viewLifecycleOwner
        ) { _, bundle ->
            val document = bundle.getSerializable("document_result") as? Document
            // Null when the dialog returns without a picked file. onDocumentDialogResult accepts
            // that for edits and rejects it for additions.
            val fileUri = bundle.getParcelable<Uri?>("file_uri_result")
            val isEdit = bundle.getBoolean("is_edit_mode")
            onDocumentDialogResult(document, fileUri, isEdit)
        }
    }


    private fun setupAdapters() {
        // The first lambda is the edit callback and the second is the delete callback, so swapping
        // them would make a tap on edit delete the item.
        categoryManagementAdapter = CategoryManagementAdapter(
            { category -> showAddEditCategoryDialog(category) },
            { category -> confirmDeleteCategory(category) }
        )
        binding.recyclerViewCategories.apply {
            // Categories scroll horizontally, while documents below use the default vertical
            // layout.
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            adapter = categoryManagementAdapter
        }

        fileManagementAdapter = FileManagementAdapter(
            { document -> showAddEditDocumentDialog(document) },
            { document -> confirmDeleteDocument(document) }
        )
        binding.recyclerViewFiles.apply {
            layoutManager = LinearLayoutManager(context)
            adapter = fileManagementAdapter
        }
    }

    private fun setupClickListeners() {
        binding.buttonAddCategory.setOnClickListener {
            showAddEditCategoryDialog(null)
        }

        binding.buttonAddDocument.setOnClickListener {
            showAddEditDocumentDialog(null)
        }
    }

    private fun observeViewModel() {
        // Each flow runs in its own coroutine because collect suspends until cancelled.
        // repeatOnLifecycle cancels collection when the view stops and restarts it on STARTED, so
        // UI updates never reach a binding that has been torn down.
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                documentViewModel.categories.collect { resource ->
                    when (resource) {
                        is Resource.Loading -> {
                            binding.progressBarCategories.isVisible = true
                            binding.recyclerViewCategories.isVisible = false
                            binding.textNoCategories.isVisible = false
                        }
                        is Resource.Success -> {
                            binding.progressBarCategories.isVisible = false
                            // A Success with null data only hides the progress bar, so the list
                            // and the empty text keep whatever visibility Loading left them in
                            // (both hidden).
                            resource.data?.let { categories ->
                                if (categories.isEmpty()) {
                                    binding.recyclerViewCategories.isVisible = false
                                    binding.textNoCategories.isVisible = true
                                    binding.textNoCategories.text = getString(R.string.no_categories_found)
                                } else {
                                    binding.recyclerViewCategories.isVisible = true
                                    binding.textNoCategories.isVisible = false
                                    categoryManagementAdapter.submitList(categories)
                                }
                            }
                        }
                        is Resource.Error -> {
                            binding.progressBarCategories.isVisible = false
                            binding.recyclerViewCategories.isVisible = false
                            binding.textNoCategories.isVisible = true
                            // The same message drives the inline text, the toast and the log, with
                            // "Inconnue" standing in when the message is null.
                            binding.textNoCategories.text = getString(R.string.error_loading_categories, resource.message ?: "Inconnue")
                            Toast.makeText(context, getString(R.string.error, resource.message ?: "Inconnue"), Toast.LENGTH_LONG).show()
                            Log.e("FileManagementFragment", "Error loading categories: ${resource.message ?: "Unknown error"}", resource.exception)
                        }
                    }
                }
            }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                documentViewModel.filteredDocuments.collect { resource ->
                    when (resource) {
                        is Resource.Loading -> {
                            binding.progressBarFiles.isVisible = true
                            binding.recyclerViewFiles.isVisible = false
                            binding.textNoFiles.isVisible = false
                        }
                        is Resource.Success -> {
                            binding.progressBarFiles.isVisible = false
                            // An empty list shows the no-documents text and does not call
                            // submitList, so the adapter still holds the previous list while the
                            // RecyclerView is hidden.
                            resource.data?.let { documents ->
                                if (documents.isEmpty()) {
                                    binding.recyclerViewFiles.isVisible = false
                                    binding.textNoFiles.isVisible = true
                                    binding.textNoFiles.text = getString(R.string.no_documents_found)
                                } else {
                                    binding.recyclerViewFiles.isVisible = true
                                    binding.textNoFiles.isVisible = false
                                    fileManagementAdapter.submitList(documents)
                                }
                            }
                        }
                        is Resource.Error -> {
                            binding.progressBarFiles.isVisible = false
                            binding.recyclerViewFiles.isVisible = false
                            binding.textNoFiles.isVisible = true
                            binding.textNoFiles.text = getString(R.string.error_loading_documents, resource.message ?: "Inconnue")
                            Toast.makeText(context, getString(R.string.error, resource.message ?: "Inconnue"), Toast.LENGTH_LONG).show()
                            Log.e("FileManagementFragment", "Error loading documents: ${resource.message ?: "Unknown error"}", resource.exception)
                        }
                    }
                }
            }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                // A null value means no category operation is pending. Success and Error are
                // cleared after their toast so that restarting collection on STARTED does not show
                // it again. Loading is not cleared, so it toasts again if collection restarts
                // while still loading.
                documentViewModel.categoryOperationStatus.collect { resource ->
                    resource?.let {
                        when (it) {
                            is Resource.Loading -> {
                                Toast.makeText(context, getString(R.string.category_operation_in_progress), Toast.LENGTH_SHORT).show()
                            }
                            is Resource.Success -> {
                                Toast.makeText(context, getString(R.string.category_saved_success), Toast.LENGTH_SHORT).show()
                                // Clearing here resets the flow to idle, which the resource?.let
                                // above then ignores.
                                documentViewModel.clearCategoryOperationStatus()
                            }
                            is Resource.Error -> {
                                Toast.makeText(context, getString(R.string.category_operation_error, it.message ?: "Inconnue"), Toast.LENGTH_LONG).show()
                                Log.e("FileManagementFragment", "Category operation error: ${it.message ?: "Unknown error"}", it.exception)
                                documentViewModel.clearCategoryOperationStatus()
                            }
                        }
                    }
                }
            }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                // Works like the category operation collector, but for deletions started from
                // confirmDeleteCategory.
                documentViewModel.categoryDeleteStatus.collect { resource ->
                    resource?.let {
                        when (it) {
                            is Resource.Loading -> {
                                Toast.makeText(context, getString(R.string.category_delete_in_progress), Toast.LENGTH_SHORT).show()
                            }
                            is Resource.Success -> {
                                Toast.makeText(context, getString(R.string.category_deleted_success), Toast.LENGTH_SHORT).show()
                                documentViewModel.clearCategoryDeleteStatus()
                            }
                            is Resource.Error -> {
                                Toast.makeText(context, getString(R.string.category_delete_error, it.message ?: "Inconnue"), Toast.LENGTH_LONG).show()
                                Log.e("FileManagementFragment", "Category deletion error: ${it.message ?: "Unknown error"}", it.exception)
                                documentViewModel.clearCategoryDeleteStatus()
                            }
                        }
                    }
                }
            }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                // Reports add and update outcomes from onDocumentDialogResult, with the same
                // clear-after-success-or-error rule as the category collectors.
                documentViewModel.documentOperationStatus.collect { resource ->
                    resource?.let {
                        when (it) {
                            is Resource.Loading -> {
                                Toast.makeText(context, getString(R.string.document_operation_in_progress), Toast.LENGTH_SHORT).show()
                            }
                            is Resource.Success -> {
                                Toast.makeText(context, getString(R.string.document_saved_success), Toast.LENGTH_SHORT).show()
                                documentViewModel.clearDocumentOperationStatus()
                            }
                            is Resource.Error -> {
                                Toast.makeText(context, getString(R.string.document_operation_error, it.message ?: "Inconnue"), Toast.LENGTH_LONG).show()
                                Log.e("FileManagementFragment", "Document operation error: ${it.message ?: "Unknown error"}", it.exception)
                                documentViewModel.clearDocumentOperationStatus()
                            }
                        }
                    }
                }
            }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                // Reports the outcome of deleteDocument calls made from confirmDeleteDocument.
                documentViewModel.documentDeleteStatus.collect { resource ->
                    resource?.let {
                        when (it) {
                            is Resource.Loading -> {
                                Toast.makeText(context, getString(R.string.document_delete_in_progress), Toast.LENGTH_SHORT).show()
                            }
                            is Resource.Success -> {
                                Toast.makeText(context, getString(R.string.document_deleted_success), Toast.LENGTH_SHORT).show()
                                documentViewModel.clearDocumentDeleteStatus()
                            }
                            is Resource.Error -> {
                                Toast.makeText(context, getString(R.string.document_delete_error, it.message ?: "Inconnue"), Toast.LENGTH_LONG).show()
                                Log.e("FileManagementFragment", "Document deletion error: ${it.message ?: "Unknown error"}", it.exception)
                                documentViewModel.clearDocumentDeleteStatus()
                            }
                        }
                    }
                }
            }
        }
    }


    /**
     * A null category opens the dialog in add mode, and an existing one opens it for editing. The
     * outcome comes back through the add_edit_category_request_key listener.
     */
    private fun showAddEditCategoryDialog(category: DocumentCategory?) {
        val dialog = AddEditCategoryDialogFragment.newInstance(category)
        dialog.show(childFragmentManager, "AddEditCategoryDialog")
    }

    private fun showAddEditDocumentDialog(document: Document?) {
        // Reads the current value synchronously: while categories are Loading or in Error this is
        // null, and the dialog is refused just as it is with an empty list.
        val currentCategories = (documentViewModel.categories.value as? Resource.Success)?.data
        if (currentCategories.isNullOrEmpty()) {
            Toast.makeText(context, getString(R.string.create_categories_first), Toast.LENGTH_LONG).show()
            return
        }
        // The categories are copied into an ArrayList because newInstance takes that type, and the
        // dialog gets a snapshot that later list emissions do not change.
        val dialog = AddEditDocumentDialogFragment.newInstance(document, ArrayList(currentCategories))
        // The launcher is passed as a direct reference, not through the dialog's arguments.
        dialog.setFilePickerLauncher(this) // Pass the fragment as the launcher
        // This tag has to match the one pickFileLauncher uses with findFragmentByTag, or picked
        // files never reach the dialog.
        dialog.show(childFragmentManager, "AddEditDocumentDialog")
    }

    private fun confirmDeleteCategory(category: DocumentCategory) {
        // Deletion happens only from the positive button; cancel just dismisses. Progress and
        // outcome are reported by the categoryDeleteStatus collector.
        MaterialAlertDialogBuilder(requireContext())
            .setTitle(getString(R.string.confirm_delete_category_title))
            .setMessage(getString(R.string.confirm_delete_category_message, category.name))
            .setNegativeButton(getString(R.string.cancel)) { dialog, _ ->
                dialog.dismiss()
            }
            .setPositiveButton(getString(R.string.delete)) { dialog, _ ->
                documentViewModel.deleteCategory(category.id)
                dialog.dismiss()
            }
            .show()
    }

    private fun confirmDeleteDocument(document: Document) {
        // The document's fileUrl is passed with its id so the view model has what it needs to
        // remove the stored file as well as the record.
        MaterialAlertDialogBuilder(requireContext())
            .setTitle(getString(R.string.confirm_delete_document_title))
            .setMessage(getString(R.string.confirm_delete_document_message, document.name))
            .setNegativeButton(getString(R.string.cancel)) { dialog, _ ->
                dialog.dismiss()
            }
            .setPositiveButton(getString(R.string.delete)) { dialog, _ ->
                documentViewModel.deleteDocument(document.id, document.fileUrl)
                dialog.dismiss()
            }
            .show()
    }

    // Results from the add/edit dialogs
    fun onCategoryDialogResult(category: DocumentCategory?, isEdit: Boolean) {
        // A null category, from a missing or wrongly typed bundle entry, is ignored without
        // feedback. In add mode only name, iconName and order are sent, and the dialog's id is not
        // used.
        category?.let {
            if (isEdit) {
                documentViewModel.updateCategory(it)
            } else {
                documentViewModel.addCategory(it.name, it.iconName, it.order)
            }
        }
    }

    fun onDocumentDialogResult(document: Document?, fileUri: Uri?, isEdit: Boolean) {
        document?.let {
            if (isEdit) {
                // On edit the Uri may be null, and it is passed to updateDocument unchanged.
                documentViewModel.updateDocument(it, fileUri)
            } else {
                // A new document cannot be created without a file. The toast is shown and nothing
                // reaches the view model.
                if (fileUri == null) {
                    Toast.makeText(context, getString(R.string.please_select_file), Toast.LENGTH_LONG).show()
                    // This leaves only the let lambda. Since nothing follows it, the function
                    // returns as well.
                    return@let // Exit lambda
                }
                documentViewModel.addDocument(it.name, fileUri, it.categoryId, it.categoryName)
            }
        }
    }

    // Implementation of FilePickerLauncher interface method
    override fun launchFilePicker(documentToEdit: Document?) {
        // The picked file is not returned here. It arrives later in the pickFileLauncher callback,
        // which routes it to the dialog by tag.
        currentDocumentForEdit = documentToEdit // Store this to know if we're editing
        pickFileLauncher.launch("*/*") // Allow any file type
    }

    private fun getFileNameFromUri(uri: Uri): String {
        var result: String? = null
        if (uri.scheme == "content") {
            val cursor = requireContext().contentResolver.query(uri, null, null, null, null)
            // use closes the cursor even when the body returns early or throws, and also accepts a
            // null cursor, which is then checked inside.
            cursor.use {
                if (it != null && it.moveToFirst()) {
                    val index = it.getColumnIndex(OpenableColumns.DISPLAY_NAME)
                    // getColumnIndex returns -1 when the provider does not expose DISPLAY_NAME, so
                    // the path-based fallback below is used.
                    if (index != -1) {
                        result = it.getString(index)
                    }
                }
            }
        }
        if (result == null) {
            result = uri.path
            // When the path is null, cut is null as well. null != -1 passes the check, but the
            // safe call then skips substring, so result stays null and becomes unknown_file.
            val cut = result?.lastIndexOf('/')
            // A path without any slash, such as "report", gives -1 and is kept whole.
            if (cut != -1) {
                result = result?.substring(cut!! + 1)
            }
        }
        return result ?: "unknown_file"
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The fragment can outlive its view, for example on the back stack, so the binding is
        // dropped to release the view hierarchy.
        _binding = null
    }
}
