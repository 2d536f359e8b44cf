/*
 * Holds the screen state for document categories and documents, loading both from
 * DocumentRepository as soon as the ViewModel is created and exposing them as StateFlows of
 * Resource. Each add, update or delete call launches a coroutine in viewModelScope, copies every
 * repository emission into a status flow, and on Success re-runs the matching fetch so the lists
 * refresh. filteredDocuments combines the raw document list with the selected category and the
 * search text, so either setter re-filters without another repository call. Downloads write
 * per-document entries into a keyed status map and, once the cache file exists, chain into a
 * second save step with its own map. Status flows keep their last value until the UI calls the
 * matching clear method.
 */
package com.app.liguedesserviteurs.dossiers

import android.app.Application
import android.content.Context
import android.net.Uri
import android.util.Log
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.app.liguedesserviteurs.data.UserSession
import com.app.liguedesserviteurs.paiements.data.repository.Resource
import java.io.File
import java.util.Locale
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn

/**
 * Needs the Application to read SharedPreferences in addDocument, and is built through the nested
 * Factory because it also takes a repository.
 */
class DocumentViewModel(
    private val application: Application,
    private val repository: DocumentRepository
) : AndroidViewModel(application) {

    private val TAG = "DocumentViewModel"

    // --- Category Management ---

    private val _categories = MutableStateFlow<Resource<List<DocumentCategory>>>(Resource.Loading())
    /**
     * Starts as Loading and then mirrors whatever fetchCategories collects, including Error
     * values.
     */
    val categories = _categories.asStateFlow()

    private val _categoryOperationStatus = MutableStateFlow<Resource<DocumentCategory>?>(null)
    /**
     * Written by both addCategory and updateCategory, so the latest emission of either replaces
     * the other; null means there is nothing left for the UI to handle.
     */
    val categoryOperationStatus = _categoryOperationStatus.asStateFlow()

    private val _categoryDeleteStatus = MutableStateFlow<Resource<Unit>?>(null)
    /**
     * Kept apart from categoryOperationStatus so a delete result never overwrites an add or update
     * result.
     */
    val categoryDeleteStatus = _categoryDeleteStatus.asStateFlow()

    // --- Document Management ---

    private val _documents = MutableStateFlow<Resource<List<Document>>>(Resource.Loading())
    // Expose a list of documents filtered by category and search
    private val _selectedCategoryId = MutableStateFlow<String?>(null) // Null, blank or "all" means all categories
    /**
     * An empty or whitespace-only query applies no text filter, because the combine block only
     * filters when the query is not blank.
     */
    private val _searchQuery = MutableStateFlow("")

    /**
     * Emits again whenever any of the three source flows changes. Loading and Error pass through
     * unfiltered, and Error falls back to a fixed French message when the source has none.
     * SharingStarted.Lazily starts the combine at the first collector and keeps it running until
     * viewModelScope is cleared.
     */
    val filteredDocuments = combine(
        _documents,
        _selectedCategoryId,
        _searchQuery
    ) { documentsResource, selectedCategoryId, searchQuery ->
        when (documentsResource) {
            is Resource.Loading -> Resource.Loading()
            is Resource.Error -> Resource.Error(documentsResource.message ?: "Erreur de chargement des documents", exception = documentsResource.exception)
            is Resource.Success -> {
                // A Success with null data is treated as an empty list, so the UI gets Success
                // with no documents instead of an error.
                var filtered = documentsResource.data ?: emptyList()

                // Apply category filter
                if (!selectedCategoryId.isNullOrBlank() && selectedCategoryId != "all") {
                    // Exact, case-sensitive comparison on categoryId; categoryName is not
                    // consulted here.
                    filtered = filtered.filter { it.categoryId == selectedCategoryId }
                }

                // Apply search query filter
                if (searchQuery.isNotBlank()) {
                    // A document is kept if the query appears in its name, category name or
                    // uploader name. Both sides are lowercased with the default locale, so the
                    // query "rap" matches the name "Rapport". The query is not trimmed, so " rap"
                    // only matches text that contains the space.
                    filtered = filtered.filter {
                        it.name.lowercase(Locale.getDefault()).contains(searchQuery.lowercase(Locale.getDefault())) ||
                                it.categoryName.lowercase(Locale.getDefault()).contains(searchQuery.lowercase(Locale.getDefault())) ||
                                it.uploadedByUserName.lowercase(Locale.getDefault()).contains(searchQuery.lowercase(Locale.getDefault()))
                    }
                }
                // Both filters can apply together: the category filter runs first and the text
                // filter narrows its result.
                Resource.Success(filtered)
            }
        }
    }.stateIn(viewModelScope, SharingStarted.Lazily, Resource.Loading())


    private val _documentOperationStatus = MutableStateFlow<Resource<Document>?>(null)
    /**
     * Shared by addDocument and updateDocument; deletes report through documentDeleteStatus.
     */
    val documentOperationStatus = _documentOperationStatus.asStateFlow()

    private val _documentDeleteStatus = MutableStateFlow<Resource<Unit>?>(null)
    /**
     * Set only by deleteDocument and reset to null by clearDocumentDeleteStatus.
     */
    val documentDeleteStatus = _documentDeleteStatus.asStateFlow()

    // Per-document download and public-save statuses, keyed by document ID
    private val _downloadStatus = MutableStateFlow<Map<String, Resource<File>>>(emptyMap())
    /**
     * Each update copies the map, changes one key and assigns the copy. Changing the map in place
     * would leave the StateFlow's value reference unchanged, and no new value would be emitted.
     */
    val downloadStatus = _downloadStatus.asStateFlow()

    private val _saveToPublicStatus = MutableStateFlow<Map<String, Resource<Uri>>>(emptyMap())
    /**
     * Keyed by document ID like downloadStatus, but filled only by
     * saveDownloadedFileToPublicStorage.
     */
    val saveToPublicStatus = _saveToPublicStatus.asStateFlow()

    init {
        Log.d(TAG, "DocumentViewModel initialized.")
        // Both fetches launch their own coroutines, so neither waits for the other and their order
        // does not matter.
        fetchCategories()
        fetchDocuments()
    }

    // --- Category Functions ---

    fun fetchCategories() {
        // Each call starts a new coroutine and nothing cancels one started by an earlier call. If
        // the repository flow keeps emitting, several collectors can write _categories.
        viewModelScope.launch {
            Log.d(TAG, "Fetching document categories.")
            // collectLatest cancels the handler for an older emission when a newer one arrives.
            // The handler only assigns and logs, so every value still reaches _categories.
            repository.getAllCategories().collectLatest { resource ->
                _categories.value = resource
                if (resource is Resource.Error) {
                    Log.e(TAG, "Error fetching categories: ${resource.message}", resource.exception)
                }
            }
        }
    }

    fun addCategory(name: String, iconName: String, order: Int) {
        viewModelScope.launch {
            Log.d(TAG, "Adding new category: $name")
            // The ID is generated here with a random UUID before the repository sees the category,
            // and order is passed through unchanged.
            val newCategory = DocumentCategory(
                id = UUID.randomUUID().toString(),
                name = name,
                iconName = iconName,
                order = order
            )
            repository.addCategory(newCategory).collectLatest { resource ->
                _categoryOperationStatus.value = resource
                if (resource is Resource.Success) {
                    Log.d(TAG, "Category added successfully: ${resource.data?.name}")
                    // fetchCategories launches its own coroutine, so this handler returns at once
                    // without waiting for the refreshed list.
                    fetchCategories() // Re-fetch all categories after a successful add
                } else if (resource is Resource.Error) {
                    Log.e(TAG, "Error adding category: ${resource.message}", resource.exception)
                }
            }
        }
    }

    fun updateCategory(category: DocumentCategory) {
        viewModelScope.launch {
            Log.d(TAG, "Updating category: ${category.name}")
            repository.updateCategory(category).collectLatest { resource ->
                _categoryOperationStatus.value = resource
                if (resource is Resource.Success) {
                    Log.d(TAG, "Category updated successfully: ${resource.data?.name}")
                    fetchCategories() // Re-fetch all categories after a successful update
                } else if (resource is Resource.Error) {
                    Log.e(TAG, "Error updating category: ${resource.message}", resource.exception)
                }
            }
        }
    }

    fun deleteCategory(categoryId: String) {
        viewModelScope.launch {
            Log.d(TAG, "Deleting category ID: $categoryId")
            repository.deleteCategory(categoryId).collectLatest { resource ->
                _categoryDeleteStatus.value = resource
                if (resource is Resource.Success) {
                    Log.d(TAG, "Category deleted successfully: $categoryId")
                    fetchCategories() // Re-fetch all categories after a successful delete
                    // Documents are refetched as well because each one carries a categoryId and a
                    // categoryName, and the filtered list depends on them.
                    fetchDocuments() // Also re-fetch documents
                } else if (resource is Resource.Error) {
                    Log.e(TAG, "Error deleting category: ${resource.message}", resource.exception)
                }
            }
        }
    }

    // Call this to reset the category operation status after it's been handled by UI
    fun clearCategoryOperationStatus() {
        _categoryOperationStatus.value = null
    }

    // Call this to reset the category delete status after it's been handled by UI
    fun clearCategoryDeleteStatus() {
        _categoryDeleteStatus.value = null
    }


    // --- Document Functions ---

    fun fetchDocuments() {
        viewModelScope.launch {
            Log.d(TAG, "Fetching documents.")
            // Replaces the whole list, and filteredDocuments recomputes from it with the current
            // category and query.
            repository.getAllDocuments().collectLatest { resource ->
                _documents.value = resource
                if (resource is Resource.Error) {
                    Log.e(TAG, "Error fetching documents: ${resource.message}", resource.exception)
                }
            }
        }
    }

    /**
     * Passing null, a blank string or "all" clears the category filter.
     */
    fun setSelectedCategory(categoryId: String?) {
        Log.d(TAG, "Selected category ID changed to: $categoryId")
        _selectedCategoryId.value = categoryId
    }

    fun setSearchQuery(query: String) {
        Log.d(TAG, "Search query changed to: $query")
        // StateFlow ignores a value equal to the current one, so setting the same query again does
        // not trigger a re-filter.
        _searchQuery.value = query
    }

    fun addDocument(name: String, fileUri: Uri, categoryId: String, categoryName: String) {
        viewModelScope.launch {
            Log.d(TAG, "Adding new document: $name (Category: $categoryName)")
            // Falls back to "Inconnu" when UserSession has no display name.
            val currentUserName = UserSession.userDisplayName ?: "Inconnu"
            // The uploader ID comes from the private "LigueDesServiteurs" preferences under
            // "user_id" and becomes "N/A" when that key is absent.
            val currentUserId = application.getSharedPreferences("LigueDesServiteurs", Context.MODE_PRIVATE)
                .getString("user_id", null) ?: "N/A"

            // New Document object; URL, MIME type and size are left as placeholders.
            val newDocument = Document(
                id = UUID.randomUUID().toString(),
                name = name,
                fileUrl = "",
                categoryId = categoryId,
                categoryName = categoryName,
                uploadedByUserId = currentUserId,
                uploadedByUserName = currentUserName,
                uploadDate = System.currentTimeMillis(),
                fileSize = 0L,
                fileMimeType = ""
            )

            // The Document is passed together with the Uri, and Success carries the Document
            // returned by the repository, not the local newDocument.
            repository.addDocument(newDocument, fileUri).collectLatest { resource ->
                _documentOperationStatus.value = resource
                if (resource is Resource.Success) {
                    Log.d(TAG, "Document added successfully: ${resource.data?.name}")
                    fetchDocuments() // Re-fetch all documents
                } else if (resource is Resource.Error) {
                    Log.e(TAG, "Error adding document: ${resource.message}", resource.exception)
                }
            }
        }
    }

    fun updateDocument(document: Document, fileUri: Uri?) {
        viewModelScope.launch {
            Log.d(TAG, "Updating document: ${document.name}")
            // A null fileUri is passed to the repository unchanged.
            repository.updateDocument(document, fileUri).collectLatest { resource ->
                _documentOperationStatus.value = resource
                if (resource is Resource.Success) {
                    Log.d(TAG, "Document updated successfully: ${resource.data?.name}")
                    fetchDocuments() // Re-fetch all documents
                } else if (resource is Resource.Error) {
                    Log.e(TAG, "Error updating document: ${resource.message}", resource.exception)
                }
            }
        }
    }

    fun deleteDocument(documentId: String, fileUrl: String) {
        viewModelScope.launch {
            Log.d(TAG, "Deleting document ID: $documentId")
            // Both the ID and the stored fileUrl go to the repository, and a Success triggers a
            // refetch of the document list.
            repository.deleteDocument(documentId, fileUrl).collectLatest { resource ->
                _documentDeleteStatus.value = resource
                if (resource is Resource.Success) {
                    Log.d(TAG, "Document deleted successfully: $documentId")
                    fetchDocuments() // Re-fetch all documents
                } else if (resource is Resource.Error) {
                    Log.e(TAG, "Error deleting document: ${resource.message}", resource.exception)
                }
            }
        }
    }

    // Call this to reset the document operation status after it's been handled by UI
    fun clearDocumentOperationStatus() {
        _documentOperationStatus.value = null
    }

    // Call this to reset the document delete status after it's been handled by UI
    fun clearDocumentDeleteStatus() {
        _documentDeleteStatus.value = null
    }

    /**
     * Sets Loading for this document, runs the cache download on Dispatchers.IO, then records
     * Success or Error under the same ID. A null file and a thrown exception both end as Error,
     * but only the exception case attaches the exception.
     */
    fun downloadDocument(document: Document) {
        viewModelScope.launch {
            Log.d(TAG, "Initiating download for document: ${document.name} (ID: ${document.id})")
            // Initial loading state
            val currentStatuses = _downloadStatus.value.toMutableMap()
            currentStatuses[document.id] = Resource.Loading("Téléchargement en cours...")
            _downloadStatus.value = currentStatuses

            try {
                // viewModelScope resumes on the main thread after withContext, so the map updates
                // below run there, like the first one.
                val downloadedFile = withContext(Dispatchers.IO) {
                    repository.downloadFileToCache(document)
                }

                if (downloadedFile != null) {
                    // Re-reads the current map instead of reusing currentStatuses, so entries that
                    // other documents changed during the download are kept.
                    val updatedStatuses = _downloadStatus.value.toMutableMap()
                    updatedStatuses[document.id] = Resource.Success(downloadedFile)
                    _downloadStatus.value = updatedStatuses
                    // The save step below launches its own coroutine, so downloadStatus stays
                    // Success even if saving to public storage later fails.
                    Log.d(TAG, "Document downloaded successfully to cache: ${downloadedFile.absolutePath}")

                    // Now, save the downloaded file to public storage
                    saveDownloadedFileToPublicStorage(downloadedFile, document)
                } else {
                    val errorMsg = "Échec du téléchargement du fichier."
                    val updatedStatuses = _downloadStatus.value.toMutableMap()
                    updatedStatuses[document.id] = Resource.Error(errorMsg)
                    _downloadStatus.value = updatedStatuses
                    Log.e(TAG, "Failed to download document: ${document.name}")
                }
            } catch (e: Exception) {
                // e.message can be null, and then the text "null" appears in the message.
                val errorMsg = "Erreur lors du téléchargement: ${e.message}"
                val updatedStatuses = _downloadStatus.value.toMutableMap()
                updatedStatuses[document.id] = Resource.Error(errorMsg, exception = e)
                _downloadStatus.value = updatedStatuses
                Log.e(TAG, "Exception during document download: ${e.message}", e)
            }
        }
    }

    fun clearDownloadStatus(documentId: String) {
        // Removing an ID that is not in the map leaves the contents as they were.
        val currentStatuses = _downloadStatus.value.toMutableMap()
        currentStatuses.remove(documentId)
        _downloadStatus.value = currentStatuses
    }

    /**
     * Saves a file from the app's cache directory to public storage.
     * Called after a file has been successfully downloaded to the app's cache.
     *
     * @param cacheFile The temporary File in the app's cache.
     * @param document The original Document object, needed for file name and MIME type.
     */
    fun saveDownloadedFileToPublicStorage(cacheFile: File, document: Document) {
        // Follows the same Loading, IO call, then Success or Error sequence as downloadDocument,
        // writing to _saveToPublicStatus instead.
        viewModelScope.launch {
            Log.d(TAG, "Initiating save to public storage for document: ${document.name} (ID: ${document.id})")
            // Initial loading state for public save
            val currentSaveStatuses = _saveToPublicStatus.value.toMutableMap()
            currentSaveStatuses[document.id] = Resource.Loading("Sauvegarde sur l'appareil...")
            _saveToPublicStatus.value = currentSaveStatuses

            try {
                val savedUri = withContext(Dispatchers.IO) {
                    // The MIME type and base name come from the Document record, not from the
                    // cache file.
                    repository.saveFileToPublicStorage(
                        cacheFile = cacheFile,
                        mimeType = document.fileMimeType, // Use original MIME type
                        fileName = document.name // Use original document name as a base for the saved file
                    )
                }

                if (savedUri != null) {
                    // Re-reads the latest map for the same reason as in downloadDocument, so
                    // concurrent saves of other documents are not lost.
                    val updatedSaveStatuses = _saveToPublicStatus.value.toMutableMap()
                    updatedSaveStatuses[document.id] = Resource.Success(savedUri)
                    _saveToPublicStatus.value = updatedSaveStatuses
                    Log.d(TAG, "File saved to public storage: $savedUri")
                } else {
                    val errorMsg = "Échec de la sauvegarde du fichier sur l'appareil."
                    val updatedSaveStatuses = _saveToPublicStatus.value.toMutableMap()
                    updatedSaveStatuses[document.id] = Resource.Error(errorMsg)
                    _saveToPublicStatus.value = updatedSaveStatuses
                    Log.e(TAG, "Failed to save file to public storage: ${document.name}")
                }
            } catch (e: Exception) {
                val errorMsg = "Erreur lors de la sauvegarde sur l'appareil: ${e.message}"
                val updatedSaveStatuses = _saveToPublicStatus.value.toMutableMap()
                updatedSaveStatuses[document.id] = Resource.Error(errorMsg, exception = e)
                _saveToPublicStatus.value = updatedSaveStatuses
                Log.e(TAG, "Exception during file save to public storage: ${e.message}", e)
            }
        }
    }

    fun clearSaveToPublicStatus(documentId: String) {
        // The UI calls this once it has handled a save result; without it the entry remains in the
        // map.
        val currentSaveStatuses = _saveToPublicStatus.value.toMutableMap()
        currentSaveStatuses.remove(documentId)
        _saveToPublicStatus.value = currentSaveStatuses
    }

    // ViewModel Factory for constructor injection
    class Factory(
        private val application: Application,
        private val repository: DocumentRepository
    ) : ViewModelProvider.Factory {
        /**
         * isAssignableFrom is true when modelClass is DocumentViewModel or one of its supertypes
         * such as AndroidViewModel or ViewModel, and in every such case a new DocumentViewModel is
         * returned.
         */
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            if (modelClass.isAssignableFrom(DocumentViewModel::class.java)) {
                @Suppress("UNCHECKED_CAST")
                return DocumentViewModel(application, repository) as T
            }
            // Any other requested class, such as an unrelated ViewModel subclass, ends here.
            throw IllegalArgumentException("Unknown ViewModel class")
        }
    }
}
