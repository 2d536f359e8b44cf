/*
 * Presents a paged list of member entries from EntryRepository, plus a search mode and
 * permission-checked edit and delete actions. The screen observes currentEntries, which mirrors
 * the repository's entry list only while no search is active; searchResults holds search hits
 * instead. Page moves try the repository's in-memory page cache first and show the loading spinner
 * only on a cache miss. Outcomes are reported through one-shot LiveData values (error, delete
 * status, update status) that the UI must clear with the matching on…Shown call after showing
 * them.
 */
package com.app.liguedesserviteurs.membres

import android.content.Context
import android.net.Uri
import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.app.liguedesserviteurs.R
import com.app.liguedesserviteurs.data.UserSession
import com.app.liguedesserviteurs.rolemanager.UserRole
import com.app.liguedesserviteurs.utils.NetworkUtils
import java.io.IOException
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * Loads page 1 as soon as it is built, so the repository must be usable at construction time.
 */
class EntryViewModel(
    private val repository: EntryRepository,
    private val appContext: Context
) : ViewModel() {

    /**
     * Repository updates reach this through the source added in init, and deleteEntry also writes
     * to it directly.
     */
    private val _currentEntries = MediatorLiveData<List<EntryModel>>()
    val currentEntries: MediatorLiveData<List<EntryModel>> = _currentEntries

    private val _searchResults = MutableLiveData<List<EntryModel>>()
    val searchResults: MutableLiveData<List<EntryModel>> = _searchResults

    private val _isLoading = MutableLiveData<Boolean>(false)
    val isLoading: LiveData<Boolean> = _isLoading

    private val _isRefreshing = MutableLiveData<Boolean>(false)
    val isRefreshing: LiveData<Boolean> = _isRefreshing

    private val _isSearching = MutableLiveData<Boolean>(false)
    val isSearching: LiveData<Boolean> = _isSearching

    /**
     * Starts at 1 and is moved only after a page load succeeds, so a failed load leaves the old
     * page number.
     */
    private val _currentPage = MutableLiveData<Int>(1)
    val currentPage: LiveData<Int> = _currentPage

    /**
     * Owned by the repository; a null value means the page count is unknown, and nextPage then
     * lets the user go forward without a limit.
     */
    val totalPages: LiveData<Int?> = repository.totalPages

    /**
     * Only used to decide whether deleteEntry must also prune searchResults; refresh and a blank
     * search reset it.
     */
    private var currentQuery: String = ""

    private val _errorMessage = MutableLiveData<String?>()
    val errorMessage: LiveData<String?> = _errorMessage

    private val _deleteOperationStatus = MutableLiveData<Boolean?>()
    val deleteOperationStatus: LiveData<Boolean?> = _deleteOperationStatus

    private val _updateOperationStatus = MutableLiveData<Pair<Boolean, String?>>()
    val updateOperationStatus: LiveData<Pair<Boolean, String?>> = _updateOperationStatus

    /**
     * Kept so that a newer search, cancelOngoingRequests or onCleared can cancel a search that is
     * still running.
     */
    private var searchJob: Job? = null
    /**
     * Holds the meta fields of the last successful update until onUpdateOperationStatusShown
     * clears it, for getLastUpdatedMetaFieldValue to read.
     */
    private var lastSuccessfullyUpdatedMetaFields: Map<String, String>? = null

    init {

        // A strict check for false: while a search is active, repository page changes are held
        // back so they cannot replace the list the user is looking at.
        _currentEntries.addSource(repository.entries) { repoData ->
            if (_isSearching.value == false) {
                _currentEntries.value = repoData
                Log.d("EntryViewModel", "Repository entries updated, updating _currentEntries.")
            }
        }
        loadPage(1)
    }

    /**
     * Clearing these one-shot values stops an observer that subscribes again, for example after a
     * rotation, from showing the same message or status twice.
     */
    fun onErrorMessageShown() { _errorMessage.value = null }
    fun onDeleteOperationStatusShown() { _deleteOperationStatus.value = null }
    fun onUpdateOperationStatusShown() {
        _updateOperationStatus.value = null
        lastSuccessfullyUpdatedMetaFields = null
    }

    /**
     * Leaves search mode first, so the mediator forwards the page that the repository publishes.
     */
    fun loadPage(page: Int) {
        _isSearching.value = false

        // Cached pages load without a spinner; only a memory-cache miss shows it.
        if (repository.getPageFromMemoryCache(page) == null) {
            _isLoading.value = true
        }

        viewModelScope.launch {
            try {
                // The entries themselves arrive through repository.entries and the mediator, not
                // from this call.
                repository.loadPage(page)

                // If after calling repository.loadPage, the ViewModel's currentPage state is not yet 'page',
                // set it.
                if (_currentPage.value != page) {
                    _currentPage.postValue(page)
                }

            } catch (e: Exception) {
                // The message is formatted with the page number and the exception text, falling
                // back to the generic unknown-error string.
                _errorMessage.postValue(appContext.getString(R.string.error_no_internet_for_page, page, e.message ?: appContext.getString(R.string.error_unknown)))
            } finally {
                _isLoading.postValue(false)
            }
        }
    }

    /**
     * Moves forward only when the page count is unknown or the next page is within it; on the last
     * page the call does nothing.
     */
    fun nextPage() {
        val total = totalPages.value
        // Use viewModel's _currentPage for the current page number
        val currentPageNum = _currentPage.value ?: 1
        val nextPageNum = currentPageNum + 1

        if (total == null || nextPageNum <= total) {
            val cachedEntries = repository.getPageFromMemoryCache(nextPageNum)

            if (cachedEntries != null) { // HIT
                Log.d("ViewModelNextPage", "Page $nextPageNum from memory. No spinner.")
                // Writing the repository's list rather than _currentEntries lets the mediator
                // source deliver it, which also respects the search-mode check.
                repository._entries.value = cachedEntries // UI updates instantly, through the repository's list
                _currentPage.value = nextPageNum

                // Prefetch pages *after* this next one (e.g., n+2, n+3)
                viewModelScope.launch {
                    repository.prefetchPages(nextPageNum + 1, 2)
                }
            } else { // MISS
                // viewModelScope runs on the main thread, so setting LiveData values directly
                // inside this coroutine is allowed.
                Log.d("ViewModelNextPage", "Page $nextPageNum not in memory. Will show spinner.")
                _isLoading.value = true // << SHOW SPINNER HERE

                viewModelScope.launch {
                    try {
                        // The second value of the returned pair is ignored here.
                        val (fetchedEntries, _) = repository.getEntriesForPage(nextPageNum)
                        // A failed fetch comes back empty; the page stays where it was.
                        if (fetchedEntries.isEmpty()) throw IOException(appContext.getString(R.string.error_unknown))

                        repository._entries.value = fetchedEntries
                        _currentPage.postValue(nextPageNum)

                        // Prefetch pages after this one
                        viewModelScope.launch {
                            repository.prefetchPages(nextPageNum + 1, 2)
                        }

                    } catch (e: Exception) {
                        _errorMessage.postValue(appContext.getString(R.string.error_no_internet_next_page, e.message ?: appContext.getString(R.string.error_unknown)))
                    } finally {
                        _isLoading.postValue(false) // << HIDE SPINNER HERE
                    }
                }
            }
        }
    }

    /**
     * On page 1 the previous page would be 0, so nothing happens.
     */
    fun previousPage() {
        val currentPageNum = _currentPage.value ?: 1
        val prevPageNum = currentPageNum - 1

        if (prevPageNum >= 1) {
            // First, try to get from cache
            val cachedEntries = repository.getPageFromMemoryCache(prevPageNum)

            if (cachedEntries != null) { // HIT
                Log.d("ViewModelPrevPage", "Page $prevPageNum from memory. No spinner.")
                // As in nextPage, a cache hit swaps the list synchronously and skips the spinner;
                // no prefetch is started going backward.
                repository._entries.value = cachedEntries
                _currentPage.value = prevPageNum
            } else { // MISS
                Log.d("ViewModelPrevPage", "Page $prevPageNum not in memory. Will show spinner.")
                _isLoading.value = true // << SHOW SPINNER HERE

                viewModelScope.launch {
                    try {
                        val (fetchedEntries, _) = repository.getEntriesForPage(prevPageNum)
                        // An empty page is treated as a failed fetch, so the page number stays the
                        // same and the error message is shown.
                        if (fetchedEntries.isEmpty()) throw IOException(appContext.getString(R.string.error_unknown))
                        repository._entries.value = fetchedEntries
                        _currentPage.postValue(prevPageNum)
                    } catch (e: Exception) {
                        _errorMessage.postValue(appContext.getString(R.string.error_no_internet_prev_page, e.message ?: appContext.getString(R.string.error_unknown)))
                    } finally {
                        _isLoading.postValue(false) // << HIDE SPINNER HERE
                    }
                }
            }
        }
    }

    /**
     * Leaves search mode and reloads the current page after emptying the repository, using the
     * pull-to-refresh flag instead of the general spinner.
     */
    fun refresh() {
        _isRefreshing.value = true
        _isLoading.value = false // Explicitly turn off general loading spinner
        _errorMessage.value = null
        currentQuery = ""
        _isSearching.value = false

        if (NetworkUtils.isNetworkAvailable(appContext)) {
            viewModelScope.launch {
                try {
                    // Read before clearAllEntries, so a refresh on page 3 reloads page 3 rather
                    // than page 1.
                    val pageToRefresh = _currentPage.value ?: 1
                    repository.clearAllEntries()
                    loadPage(pageToRefresh) // Shows the general spinner if the page is not cached
                } catch (e: Exception) {
                    _errorMessage.postValue(appContext.getString(R.string.error_refresh_failed, e.message ?: appContext.getString(R.string.error_unknown)))
                } finally {
                    // loadPage only starts its own coroutine, so the refresh indicator turns off
                    // as soon as the reload has started, not when it finishes.
                    _isRefreshing.postValue(false)
                }
            }
        } else {
            // Without a network the repository is not cleared, so the entries already shown stay
            // visible.
            _errorMessage.value = appContext.getString(R.string.error_no_internet_for_refresh)
            _isRefreshing.value = false
            _isLoading.value = false
        }
    }
    /**
     * Each call replaces any search still running, so only the latest query can publish results.
     */
    fun search(query: String) {
        searchJob?.cancel()
        currentQuery = query // Store the current query

        // A blank query ends search mode and brings back the paged list by reloading the current
        // page.
        if (query.isBlank()) {
            _isSearching.value = false
            _searchResults.value = emptyList()
            _isLoading.value = false
            loadPage(_currentPage.value ?: 1) // Load current page
            return
        }

        // Setting this before the work starts keeps repository page updates out of currentEntries
        // while results are pending.
        _isSearching.value = true // Mark that a search query is active
        _isLoading.value = true
        _errorMessage.value = null

        // Offline, search mode stays on with an empty result list, so the paged list does not come
        // back until a blank query or a page load.
        if (!NetworkUtils.isNetworkAvailable(appContext)) {
            _errorMessage.value = appContext.getString(R.string.error_no_network_for_search)
            _searchResults.value = emptyList()
            _isLoading.value = false
            return
        }

        searchJob = viewModelScope.launch {
            try {
                val results = repository.searchEntries(query)

                // A superseded search may still return; the isActive checks stop it from
                // overwriting a newer search's results. When it is cancelled mid-call, the
                // cancellation exception lands in the catch below, and isActive is false there
                // too.
                if (isActive) {
                    _searchResults.postValue(results)
                }
            } catch (e: Exception) {
                if (isActive) {
                    _errorMessage.postValue(appContext.getString(R.string.error_search_failed, e.message ?: appContext.getString(R.string.error_unknown)))
                    _searchResults.postValue(emptyList()) // Clear results on error
                }
            } finally {
                if (isActive) {
                    _isLoading.postValue(false)
                }
            }
        }
    }

    /**
     * A role without edit/delete permission gets the error and a false status at once, and the
     * repository is never called.
     */
    fun deleteEntry(entryModel: EntryModel) {
        if (!UserRole.hasEditDeletePermission(UserSession.userRole)) {
            _errorMessage.value = appContext.getString(R.string.permission_denied_delete)
            _deleteOperationStatus.value = false
            return
        }
        _isLoading.value = true
        viewModelScope.launch {
            val success = repository.deleteEntry(entryModel)
            if (success) {
                // If an entry is deleted, update the _currentEntries MutableLiveData
                // by removing the deleted item and posting the new list.
                // This provides immediate UI feedback.
                val updatedCurrentEntries = _currentEntries.value?.toMutableList()
                // Entries are matched by id, so every item with the deleted id is dropped from the
                // visible page, not just the instance passed in.
                updatedCurrentEntries?.removeAll { it.id == entryModel.id } // Remove by ID
                _currentEntries.postValue(updatedCurrentEntries)

                // Also, if currently searching, remove it from _searchResults
                if (_isSearching.value == true && currentQuery.isNotEmpty()) {
                    val currentResults = _searchResults.value?.toMutableList()
                    currentResults?.removeAll { it.id == entryModel.id }
                    _searchResults.postValue(currentResults ?: emptyList())
                }
            } else {
                // Keeps any error message already waiting to be shown instead of replacing it with
                // the generic one.
                if (_errorMessage.value == null) { // Set a generic one if not already set
                    _errorMessage.postValue(appContext.getString(R.string.error_delete_member_failed))
                }
            }
            // Posted on both success and failure; the UI resets it with
            // onDeleteOperationStatusShown.
            _deleteOperationStatus.postValue(success)
            _isLoading.postValue(false)
        }
    }

    /**
     * The item key comes from originalEntryModel, while anUpdatedEntryModel is passed to the
     * repository and replaces the matching search result.
     */
    fun updateEntry(
        originalEntryModel: EntryModel,
        updatedMetaFields: Map<String, String>,
        imageUri: Uri?,
        anUpdatedEntryModel: EntryModel
    ) {
        if (!UserRole.hasEditDeletePermission(UserSession.userRole)) {
            _errorMessage.value = appContext.getString(R.string.permission_denied_edit)
            _updateOperationStatus.value = Pair(false, null) // Ensure this is a Pair
            return
        }
        _isLoading.value = true
        viewModelScope.launch {
            // Only the first value of the returned pair decides success; the whole pair is later
            // passed to observers unchanged.
            val updateResult = repository.updateEntry(originalEntryModel.itemKey, updatedMetaFields, imageUri, anUpdatedEntryModel)
            val success = updateResult.first

            if (success) {
                lastSuccessfullyUpdatedMetaFields = updatedMetaFields

                // Only search results are patched here; the paged list is not modified by this
                // method.
                if (_isSearching.value == true) {
                    val currentResults = _searchResults.value?.toMutableList()
                    if (currentResults != null) {
                        val index = currentResults.indexOfFirst { it.id == anUpdatedEntryModel.id }
                        if (index != -1) {
                            currentResults[index] = anUpdatedEntryModel
                            _searchResults.postValue(currentResults)
                        }
                    }
                }
            } else {
                lastSuccessfullyUpdatedMetaFields = null
                if (_errorMessage.value == null) {
                    _errorMessage.postValue(appContext.getString(R.string.error_update_member_failed))
                }
            }
            _updateOperationStatus.postValue(updateResult)
            _isLoading.postValue(false)
        }
    }

    /**
     * Returns null when no successful update is held, or when that update did not include the key.
     */
    fun getLastUpdatedMetaFieldValue(fieldKey: String): String? {
        return lastSuccessfullyUpdatedMetaFields?.get(fieldKey)
    }

    /**
     * Only the search job is tracked; page loads and edits run until they finish or viewModelScope
     * itself is cancelled.
     */
    fun cancelOngoingRequests() {
        searchJob?.cancel()
    }

    /**
     * viewModelScope is cancelled when the ViewModel is cleared, and this also cancels the search
     * job explicitly.
     */
    override fun onCleared() {
        super.onCleared()
        cancelOngoingRequests()
    }
}
