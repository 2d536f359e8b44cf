/*
 * Shows a searchable, category-filtered list of documents and lets the user download them and open
 * them in another app. Search text and chip selections go to DocumentViewModel, and four
 * coroutines collect its categories, filtered documents, download status and save-to-public status
 * only while the view is at least STARTED, switching progress bars, the list and the empty-state
 * text. Both row actions start a download, and a file is opened only when its save-to-public
 * status reaches Success. After that, the fragment looks up the document's MIME type in the
 * current filtered list. The binding exists only between onCreateView and onDestroyView.
 */
package com.app.liguedesserviteurs.dossiers

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import com.app.liguedesserviteurs.LigueDesServiteursApplication
import com.app.liguedesserviteurs.R
import com.app.liguedesserviteurs.databinding.FragmentDocumentsBinding
import com.app.liguedesserviteurs.dossiers.DocumentAdapter.DocumentAction
import com.app.liguedesserviteurs.paiements.data.repository.Resource
import com.google.android.material.chip.Chip
import kotlinx.coroutines.launch

class DocumentsFragment : Fragment() {

    /**
     * Backing field for the view binding: non-null only while the fragment has a view, so the
     * binding's lifetime follows the view's, not the fragment's.
     */
    private var _binding: FragmentDocumentsBinding? = null
    /**
     * Throws if read outside the view lifecycle; every collector runs in viewLifecycleOwner's
     * scope, so none of them can outlive the view and reach this after onDestroyView.
     */
    private val binding get() = _binding!!

    private lateinit var documentAdapter: DocumentAdapter

    /**
     * The factory lambda runs lazily, on the first read of documentViewModel, which comes only
     * after onViewCreated while the fragment is attached, so requireActivity and requireContext
     * succeed there.
     */
    private val documentViewModel: DocumentViewModel by viewModels {
        val application = requireActivity().application as LigueDesServiteursApplication
        DocumentViewModel.Factory(application, DocumentRepository(
            application.apiService,
            application.documentDao,
            requireContext(),
            application.wordPressUploader
        ))
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentDocumentsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must run before the observers because documentAdapter is lateinit and the document and
        // download collectors call it.
        setupRecyclerView()
        setupSearchInput()
        observeCategories()
        observeDocuments()
        observeDownloadStatus()
        observeSaveToPublicStatus()
    }

    private fun setupRecyclerView() {
        // Both actions end in downloadDocument: VIEW goes through openDocument, which does the
        // same thing.
        documentAdapter = DocumentAdapter { document, action -> 
            when (action) {
                DocumentAction.VIEW -> openDocument(document)
                DocumentAction.DOWNLOAD -> {
                    documentViewModel.downloadDocument(document)
                }
            }
        }
        binding.recyclerViewDocuments.apply {
            layoutManager = LinearLayoutManager(context)
            adapter = documentAdapter
        }
    }

    private fun setupSearchInput() {
        binding.editTextSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // Fires after every edit, including clearing the field, so the ViewModel always
                // receives the whole current text rather than a delta.
                documentViewModel.setSearchQuery(s.toString())
            }
        })
    }

    private fun observeCategories() {
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                documentViewModel.categories.collect { categoriesResource ->
                    when (categoriesResource) {
                        is Resource.Loading -> {
                            // While categories load, the chips are hidden and the spinner shown.
                            binding.progressBarCategories.visibility = View.VISIBLE
                            binding.chipGroupCategories.visibility = View.GONE
                        }
                        is Resource.Success -> {
                            binding.progressBarCategories.visibility = View.GONE
                            binding.chipGroupCategories.visibility = View.VISIBLE
                            // Null data on Success leaves the chips from the previous build in
                            // place.
                            categoriesResource.data?.let { updateCategoryChips(it) }
                        }
                        is Resource.Error -> {
                            binding.progressBarCategories.visibility = View.GONE
                            // On error the chip group stays visible, so chips built from an
                            // earlier successful load remain usable.
                            binding.chipGroupCategories.visibility = View.VISIBLE
                            Toast.makeText(context, "Erreur: ${categoriesResource.message ?: "Inconnue"}", Toast.LENGTH_LONG).show()
                            Log.e("DocumentsFragment", "Error loading categories: ${categoriesResource.message ?: "Unknown error"}", categoriesResource.exception)
                        }
                    }
                }
            }
        }
    }
    
    private fun updateCategoryChips(categories: List<DocumentCategory>) {
        // Each Success emission rebuilds the chips from scratch and resets the selection to "all",
        // so a category the user had picked is dropped whenever the categories flow emits again.
        binding.chipGroupCategories.removeAllViews()
        // "all" is the sentinel id shared by this chip, the direct call below and the listener's
        // fallback.
        val allChip = createCategoryChip("all", getString(R.string.category_all_documents))
        binding.chipGroupCategories.addView(allChip)
        // The listener below is attached only after this check. On the first build, checking "all"
        // therefore does not call setSelectedCategory, so the ViewModel is told directly.
        allChip.isChecked = true 
        documentViewModel.setSelectedCategory("all")

        categories.forEach { category ->
            val chip = createCategoryChip(category.id, category.name)
             binding.chipGroupCategories.addView(chip)
        }

        // setOnCheckedStateChangeListener replaces any listener from an earlier build. Only the
        // first checked id is used. If every chip is unchecked, or the chip has no String tag, the
        // selection falls back to "all". For example, checking a chip tagged "42" calls
        // setSelectedCategory("42").
        binding.chipGroupCategories.setOnCheckedStateChangeListener { group, checkedIds ->
            val selectedCategoryId = if (checkedIds.isNotEmpty()) {
                (group.findViewById<Chip>(checkedIds[0])?.tag as? String) ?: "all"
            } else {
                "all"
            }
            documentViewModel.setSelectedCategory(selectedCategoryId)
        }
    }

    private fun createCategoryChip(id: String, name: String): Chip {
        return Chip(context).apply {
            // ID is required for ChipGroup selection to work correctly
            this.id = View.generateViewId()
            this.text = name
            // The listener maps a checked view id back to the category through this tag, not
            // through the chip text.
            this.tag = id
            this.isCheckable = true
            this.isClickable = true
            
            // Apply Material Design styling with selectors
            this.chipBackgroundColor = ContextCompat.getColorStateList(context, R.color.chip_background_selector)
            this.setTextColor(ContextCompat.getColorStateList(context, R.color.chip_text_color_selector))
            this.setChipStrokeColorResource(R.color.chip_stroke_color_selector)
            this.chipStrokeWidth = resources.getDimension(R.dimen.chip_stroke_width)
        }
    }

    private fun observeDocuments() {
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                // Loading hides both the list and the empty-state text. A Success with null data
                // then only hides the spinner, so both stay hidden.
                documentViewModel.filteredDocuments.collect { documentsResource ->
                    when (documentsResource) {
                        is Resource.Loading -> {
                            binding.progressBarDocuments.visibility = View.VISIBLE
                            binding.recyclerViewDocuments.visibility = View.GONE
                            binding.textNoDocuments.visibility = View.GONE
                        }
                        is Resource.Success -> {
                            binding.progressBarDocuments.visibility = View.GONE
                            documentsResource.data?.let { documents ->
                                if (documents.isEmpty()) {
                                    binding.recyclerViewDocuments.visibility = View.GONE
                                    binding.textNoDocuments.visibility = View.VISIBLE
                                    binding.textNoDocuments.text = getString(R.string.no_documents_found_for_category)
                                } else {
                                    binding.recyclerViewDocuments.visibility = View.VISIBLE
                                    binding.textNoDocuments.visibility = View.GONE
                                    documentAdapter.submitList(documents)
                                }
                            }
                        }
                        is Resource.Error -> {
                            binding.progressBarDocuments.visibility = View.GONE
                            binding.recyclerViewDocuments.visibility = View.GONE
                            binding.textNoDocuments.visibility = View.VISIBLE
                            // The same message, or "Inconnue" when it is null, goes into the
                            // empty-state text, a toast and the log.
                            binding.textNoDocuments.text = getString(R.string.error_loading_documents, documentsResource.message ?: "Inconnue")
                            Toast.makeText(context, "Erreur: ${documentsResource.message ?: "Inconnue"}", Toast.LENGTH_LONG).show()
                            Log.e("DocumentsFragment", "Error loading documents: ${documentsResource.message ?: "Unknown error"}", documentsResource.exception)
                        }
                    }
                }
            }
        }
    }

    private fun observeDownloadStatus() {
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                // statuses maps a document id to its Resource; the whole map goes to the adapter
                // first, then each entry is handled. Because the whole map re-emits, an entry
                // still in Loading shows the toast again on each emission. For example, two
                // downloads in progress give two toasts per emission.
                documentViewModel.downloadStatus.collect { statuses ->
                    documentAdapter.updateDownloadStatus(statuses)
                    statuses.forEach { (documentId, status) ->
                        when (status) {
                            is Resource.Loading -> {
                                Toast.makeText(context, getString(R.string.downloading), Toast.LENGTH_SHORT).show()
                            }
                            is Resource.Success -> {}
                            is Resource.Error -> {
                                Toast.makeText(context, getString(R.string.download_failed, status.message ?: "Inconnue"), Toast.LENGTH_LONG).show()
                                Log.e("DocumentsFragment", "Download error for $documentId: ${status.message ?: "Unknown error"}", status.exception)
                                // Removing the failed entry stops the same error from being
                                // toasted and logged again on the next emission.
                                documentViewModel.clearDownloadStatus(documentId) 
                            }
                        }
                    }
                }
            }
        }
    }
    
    private fun observeSaveToPublicStatus() {
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                // Each entry maps a document id to a Resource whose data, on Success, is the Uri
                // of the saved file.
                documentViewModel.saveToPublicStatus.collect { statuses ->
                    statuses.forEach { (documentId, status) ->
                        when (status) {
                            is Resource.Loading -> {
                                Toast.makeText(context, getString(R.string.saving_to_device), Toast.LENGTH_SHORT).show()
                            }
                            is Resource.Success -> {
                                Toast.makeText(context, getString(R.string.saved_to_device), Toast.LENGTH_SHORT).show()
                                status.data?.let { savedUri ->
                                    // Open the saved file
                                    // We need the original document to get its mimeType for opening
                                    documentViewModel.filteredDocuments.value.data?.find { it.id == documentId }?.let { originalDoc ->
                                        openFileWithIntent(savedUri, originalDoc.fileMimeType)
                                    } ?: run {
                                        Log.e("DocumentsFragment", "Original document not found for ID: $documentId")
                                         Toast.makeText(context, getString(R.string.cannot_open_file, "Document original introuvable"), Toast.LENGTH_LONG).show()
                                    }
                                }
                                // Clearing both entries after handling stops the open and the
                                // toasts from repeating on later emissions of either map.
                                documentViewModel.clearSaveToPublicStatus(documentId)
                                documentViewModel.clearDownloadStatus(documentId) // Clear download status as well
                            }
                            is Resource.Error -> {
                                Toast.makeText(context, getString(R.string.save_failed, status.message ?: "Inconnue"), Toast.LENGTH_LONG).show()
                                Log.e("DocumentsFragment", "Save to public error for $documentId: ${status.message ?: "Unknown error"}", status.exception)
                                // On failure both entries are cleared as well, so the adapter's
                                // download state for this document is reset too.
                                documentViewModel.clearSaveToPublicStatus(documentId)
                                 documentViewModel.clearDownloadStatus(documentId) // Clear download status as well
                            }
                        }
                    }
                }
            }
        }
    }

    private fun openDocument(document: Document) {
        // Viewing has no separate path: the file opens only after the download and save-to-public
        // flow reports Success for this id.
        documentViewModel.downloadDocument(document) 
    }

    private fun openFileWithIntent(uri: Uri, mimeType: String) {
        try {
            val intent = Intent(Intent.ACTION_VIEW).apply {
                setDataAndType(uri, mimeType)
                // Lets the receiving app read the Uri even though it has no storage permission of
                // its own for it.
                addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK) 
            }
            startActivity(intent)
        } catch (e: Exception) {
            Toast.makeText(context, getString(R.string.cannot_open_file, e.message ?: "Inconnue"), Toast.LENGTH_LONG).show()
            Log.e("DocumentsFragment", "Error opening file: $uri", e)
        }
    }


    override fun onDestroyView() {
        super.onDestroyView()
        // Released here because the fragment, and its ViewModel, can outlive its view. Holding the
        // binding would keep the destroyed view hierarchy in memory.
        _binding = null
    }
}
