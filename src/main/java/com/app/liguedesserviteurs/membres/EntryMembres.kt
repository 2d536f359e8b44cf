package com.app.liguedesserviteurs.membres

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResultListener
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.app.liguedesserviteurs.R
import com.app.liguedesserviteurs.data.UserSession
import com.app.liguedesserviteurs.rolemanager.PermissionManager
import com.app.liguedesserviteurs.rolemanager.UserRole
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class EntryMembres : Fragment() {

    private lateinit var adapter: EntryAdapter
    private lateinit var viewModel: EntryViewModel

    private var currentQuery: String = ""

    private lateinit var recyclerView: RecyclerView
    private lateinit var swipeRefreshLayout: SwipeRefreshLayout
    private var nextPageButton: View? = null
    private var backPageButton: View? = null

    private var savedScrollPosition = 0

    private var onBackPressedCallback: OnBackPressedCallback? = null

    companion object {
        const val REQUEST_KEY_MEMBER_DELETED = "memberDeletedResult"
        const val BUNDLE_KEY_DELETED_ITEM_KEY = "deletedItemKey"
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.entry_membres, container, false)

        recyclerView = view.findViewById(R.id.listView)
        swipeRefreshLayout= view.findViewById(R.id.swipeRefreshLayout)
        val searchEditText = view.findViewById<EditText>(R.id.searchEditText)
        nextPageButton = view.findViewById(R.id.nextPage)
        backPageButton = view.findViewById(R.id.prevPage)

        adapter = EntryAdapter(mutableListOf()) { selectedEntry ->
            val userRole = UserRole.from(UserSession.userRole)
            if (PermissionManager.getInstance().hasCapability(userRole, "CAN_VIEW_MEMBER_DETAILS")) {
                val detailFragment = MemberDetailFragment().apply {
                    arguments = Bundle().apply {
                        putSerializable("entry", selectedEntry)
                        putString("origin", "entrylist")
                    }
                }
                parentFragmentManager.beginTransaction()
                    .replace(R.id.fragment_container, detailFragment)
                    .addToBackStack(null)
                    .commit()
            }
        }
        recyclerView.layoutManager = LinearLayoutManager(requireContext())
        recyclerView.adapter = adapter

        val repository = EntryRepository(requireContext().applicationContext)
        val factory = EntryViewModelFactory(repository, requireContext().applicationContext)
        // Scoped to the activity so paging and search state survive this fragment being replaced
        // by the detail screen and restored from the back stack.
        viewModel = ViewModelProvider(requireActivity(), factory)[EntryViewModel::class.java]


        if (savedInstanceState != null) {
            savedScrollPosition = savedInstanceState.getInt("scroll_position", 0)
            currentQuery = savedInstanceState.getString("search_query", "") ?: ""
            // The text is restored before the watcher below is attached, so it does not start a
            // debounced search; the search is started directly instead.
            searchEditText.setText(currentQuery)

            // Restore data based on the state that was saved.
            if (currentQuery.isNotEmpty()) {
                // If we were in search mode, just trigger the search again.
                viewModel.search(currentQuery)
            } else {
                // If we were in standard paging mode, get the last known page.
                val savedPage = savedInstanceState.getInt("current_page", 1)

                // Check if the application process was killed. If so, the ViewModel
                // data will be empty/reset.
                val viewModelWasReset = viewModel.currentPage.value != savedPage || adapter.itemCount == 0

                // Reload only when the ViewModel's page differs from the saved one or nothing is
                // shown. Otherwise the activity-scoped ViewModel already holds the page.
                if (viewModelWasReset) {
                    // Re-load the data for the SPECIFIC page the user was on.
                    viewModel.loadPage(savedPage)
                }
            }
        }


        swipeRefreshLayout.setOnRefreshListener {
            // Clear the search text before refreshing so the ViewModel's state is also cleared
            searchEditText.text.clear()
            // Clearing non-empty text also fires the search watcher, which reloads the current
            // page 300 ms after the refresh starts.
            currentQuery = ""
            viewModel.refresh()
        }

        searchEditText.addTextChangedListener(object : TextWatcher {
            private var searchJob: Job? = null

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                val query = s.toString()
                currentQuery = query

                // This is a simple debounce to prevent API calls on every keystroke
                searchJob?.cancel()
                // Each keystroke cancels the pending job, so only a query left unchanged for 300
                // ms reaches the ViewModel. The job is tied to the view lifecycle and is cancelled
                // when the view is destroyed.
                searchJob = viewLifecycleOwner.lifecycleScope.launch {
                    delay(300) // 300ms delay
                    if (query.isNotEmpty()) {
                        viewModel.search(query)
                    } else {
                        // When the user clears the search, we re-load the page they were on.
                        viewModel.loadPage(viewModel.currentPage.value ?: 1)
                    }
                }
            }

            override fun afterTextChanged(s: Editable?) {}
        })

        nextPageButton?.setOnClickListener { viewModel.nextPage() }
        backPageButton?.setOnClickListener { viewModel.previousPage() }

        // Back is handled in three steps while the search box has focus: first clear the text,
        // then drop focus, then navigate normally.
        onBackPressedCallback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                if (searchEditText.hasFocus()) {
                    if (searchEditText.text.isNotEmpty()) {
                        // FIRST PRESS: The search box is not empty, so clear it.
                        searchEditText.text.clear()
                    } else {
                        // SECOND PRESS: The search box IS empty, so remove the focus.
                        searchEditText.clearFocus()
                    }
                } else {
                    // If focus is NOT on the search bar, perform the standard back navigation.
                    this.isEnabled = false
                    // The callback is disabled first so the dispatcher skips it and passes back to
                    // the next handler instead of calling this one again. A new callback is
                    // registered each time the view is created.
                    requireActivity().onBackPressedDispatcher.onBackPressed()
                }
            }
        }

        // Bound to the view lifecycle, so it is removed when the view is destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, onBackPressedCallback!!)



        // The whole current page is reloaded rather than patching one row, so the list matches the
        // stored data.
        setFragmentResultListener("memberUpdatedResult") { _, bundle ->
            val updatedEntry = bundle.getSerializable("updatedEntry", EntryModel::class.java)
            if (updatedEntry != null) {
                Log.d("EntryMembres", "Received update notification from MemberDetailFragment. Refreshing current page.")
                // Refresh the current page to ensure data consistency
                viewModel.loadPage(viewModel.currentPage.value ?: 1)
            }
        }


        setFragmentResultListener(REQUEST_KEY_MEMBER_DELETED) { _, bundle ->
            val deletedItemKey = bundle.getString(BUNDLE_KEY_DELETED_ITEM_KEY)

            if (!deletedItemKey.isNullOrEmpty()) {
                Log.d("EntryMembres", "Received delete notification from MemberDetailFragment for itemKey: $deletedItemKey. Refreshing current page.")
                // Refresh the current page to ensure data consistency
                viewModel.loadPage(viewModel.currentPage.value ?: 1)
            }
        }

        observeViewModel()


        return view


    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        // Save the scroll position only if we are not in search mode
        val currentScrollPosition = if (::recyclerView.isInitialized && ::viewModel.isInitialized && viewModel.isSearching.value == false) {
            (recyclerView.layoutManager as? LinearLayoutManager)?.findFirstVisibleItemPosition() ?: 0
        } else {
            0
        }
        // A search always reopens at the top, so a position is saved only in paging mode. A null
        // isSearching also saves 0.
        outState.putInt("scroll_position", currentScrollPosition)

        outState.putString("search_query", currentQuery)

        // SAVE THE CURRENT PAGE NUMBER
        val pageToSave = if (::viewModel.isInitialized) {
            viewModel.currentPage.value ?: 1
        } else {
            // Page 1 is the same fallback used wherever the current page is null.
            1 // Default to page 1 if ViewModel isn't ready
        }
        outState.putInt("current_page", pageToSave)
    }

    private fun updateNavigationButtonStates() {
        val isSearching = viewModel.isSearching.value ?: false
        val currentPage = viewModel.currentPage.value ?: 1
        val totalPages = viewModel.totalPages.value

        if (isSearching) {
            // In search mode: hide paging buttons to prevent using them on filtered results
            nextPageButton?.visibility = View.GONE
            backPageButton?.visibility = View.GONE
        } else {
            // In standard mode: show them and apply correct enabled state
            nextPageButton?.visibility = View.VISIBLE
            backPageButton?.visibility = View.VISIBLE
            // Next stays enabled while the total is unknown. For example, page 3 of 3 disables it.
            nextPageButton?.isEnabled = totalPages == null || currentPage < totalPages
            // Disabled buttons are dimmed to half opacity.
            nextPageButton?.alpha = if (nextPageButton?.isEnabled == true) 1.0f else 0.5f
            backPageButton?.isEnabled = currentPage > 1
            backPageButton?.alpha = if (backPageButton?.isEnabled == true) 1.0f else 0.5f
        }
    }

    private fun observeViewModel() {
        viewModel.currentEntries.observe(viewLifecycleOwner) { entriesFromViewModel ->
            // This observer ONLY acts when NOT in search mode.
            if (viewModel.isSearching.value == false) {
                entriesFromViewModel?.let {
                    adapter.updateList(it)
                }

                // Restore the saved scroll position once the entries are available
                if (currentQuery.isEmpty() && savedScrollPosition != -1 && entriesFromViewModel != null && savedScrollPosition < entriesFromViewModel.size) {
                    (recyclerView.layoutManager as? LinearLayoutManager)?.scrollToPositionWithOffset(savedScrollPosition, 0)
                    savedScrollPosition = -1 // Reset after use
                }
            }
        }

        viewModel.searchResults.observe(viewLifecycleOwner) { searchEntries ->
            // This observer ONLY acts when IN search mode.
            if (viewModel.isSearching.value == true) {
                searchEntries?.let {
                    adapter.updateList(it)
                }
                // Always scroll to the top when displaying search results.
                recyclerView.scrollToPosition(0)
            }
        }

        viewModel.isRefreshing.observe(viewLifecycleOwner) { isRefreshing ->
            swipeRefreshLayout.isRefreshing = isRefreshing
        }

        viewModel.errorMessage.observe(viewLifecycleOwner) { message ->
            message?.let {
                Toast.makeText(requireContext(), it, Toast.LENGTH_LONG).show()
                // LiveData re-delivers its last value to a new observer, such as after rotation.
                // The ViewModel is told the message was shown so it can stop repeating the toast.
                viewModel.onErrorMessageShown()
            }
        }

        // Update the button states whenever relevant data changes.
        viewModel.currentPage.observe(viewLifecycleOwner) { updateNavigationButtonStates() }
        viewModel.totalPages.observe(viewLifecycleOwner) { updateNavigationButtonStates() }
        viewModel.isSearching.observe(viewLifecycleOwner) { isSearching ->
            updateNavigationButtonStates()
            // When leaving search mode, force a refresh of the list from the correct source.
            if (!isSearching) {
                // Re-push the paged list on leaving search. The currentEntries observer only
                // reacts to new values, and the adapter still shows search results.
                viewModel.currentEntries.value?.let {
                    adapter.updateList(it)
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clean up view references
        nextPageButton = null
        backPageButton = null
    }

}
