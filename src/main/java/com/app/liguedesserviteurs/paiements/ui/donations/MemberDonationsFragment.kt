/*
 * Shows per-member donation summaries to users whose role has the CAN_VIEW_DONATION_REPORTS
 * capability, and lets them search by text and narrow the list by location. The fragment shares an
 * activity-scoped DonationsViewModel. A submitted search or a spinner choice calls into that view
 * model, and whatever it emits on filteredMemberSummaries is drawn as a loading, list, empty or
 * error state. A second collector on uniqueLocations rebuilds the location spinner each time the
 * location map changes. Tapping a row marks that member as selected in the view model and opens a
 * detail dialog.
 */
package com.app.liguedesserviteurs.paiements.ui.donations

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.app.liguedesserviteurs.LigueDesServiteursApplication
import com.app.liguedesserviteurs.R
import com.app.liguedesserviteurs.data.UserSession
import com.app.liguedesserviteurs.databinding.FragmentMemberDonationsBinding
import com.app.liguedesserviteurs.map.PinRepository
import com.app.liguedesserviteurs.paiements.data.repository.Resource
import com.app.liguedesserviteurs.paiements.ui.donations.adapter.MemberSummariesAdapter
import com.app.liguedesserviteurs.rolemanager.PermissionManager
import com.app.liguedesserviteurs.rolemanager.UserRole
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

class MemberDonationsFragment : Fragment() {

    private var _binding: FragmentMemberDonationsBinding? = null
    /**
     * Non-null view of the binding; it throws if read before onCreateView or after onDestroyView.
     */
    private val binding get() = _binding!!

    /**
     * Scoped to the activity, so other fragments of the same activity share this instance. The
     * factory lambda only runs when the activity has no such view model yet, and it builds one
     * from application-level dependencies plus a new PinRepository.
     */
    private val viewModel: DonationsViewModel by activityViewModels {
        val app = requireActivity().application as LigueDesServiteursApplication
        DonationsViewModelFactory(app, app.donationRepository, app.exchangeRateApiService, PinRepository(app))
    }

    /**
     * Assigned only in setupRecyclerView, which runs only on the permitted path, so it must not be
     * touched when permission is denied.
     */
    internal lateinit var memberSummariesAdapter: MemberSummariesAdapter

    // Scroll and Pagination states
    private var currentPage = 1
    /**
     * Page size, read only by the scroll threshold check.
     */
    private val itemsPerPage = 10
    private var isLoadingMore = false
    private var isLastPageReached = false
    private val TAG = "MemberDonationsFragment"

    /**
     * Read by the spinner under the keys Base, Quartier, City, Province and Country; it ignores
     * any other key.
     */
    private var uniqueLocationsMap: Map<String, List<String>> = emptyMap()

    // Last spinner label chosen, kept on the fragment so it survives view recreation and list rebuilds.
    private var selectedGeoFilterLabel: String? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentMemberDonationsBinding.inflate(inflater, container, false)
        return binding.root

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Only users allowed to view donation reports get the list
        val permissionManager = PermissionManager.getInstance()
        // A null role is treated the same as a role without the capability.
        val userRole = UserRole.from(UserSession.userRole)

        // setupRecyclerView runs before observeViewModel because the observers submit lists to the
        // adapter it creates.
        if (userRole != null && permissionManager.hasCapability(userRole, "CAN_VIEW_DONATION_REPORTS")) {
            // User has permission, set up the UI.
            setupRecyclerView()
            setupSearchAndFilters()
            setupGeoFilterSpinner()
            observeViewModel()
        } else {
            // User lacks permission, show an error and disable the view.
            showPermissionDenied()
        }
    }

    /**
     * The view stays inflated, but only the message text remains visible.
     */
    private fun showPermissionDenied() {
        // Hide all the functional parts of the screen
        binding.rvMemberReports.visibility = View.GONE
        binding.progressBarList.visibility = View.GONE
        binding.tilSearchMember.visibility = View.GONE
        binding.hsvFilters.visibility = View.GONE

        // Show a clear, helpful message
        binding.tvNoMemberResults.visibility = View.VISIBLE
        binding.tvNoMemberResults.text = getString(R.string.permission_denied_access)
    }

    private fun setupRecyclerView() {
        // The view model is given the tapped user id, and then the dialog opens with the same id.
        // It goes on childFragmentManager, so the dialog is tied to this fragment.
        memberSummariesAdapter = MemberSummariesAdapter { memberSummaryItem ->
            viewModel.selectMemberForDetails(memberSummaryItem.userProfile.userId)
            MemberDonationDetailDialog.newInstance(memberSummaryItem.userProfile.userId)
                .show(childFragmentManager, "MemberDonationDetailDialog")
        }
        binding.rvMemberReports.apply {
            adapter = memberSummariesAdapter
            layoutManager = LinearLayoutManager(context)
            // Reads back the manager assigned just above, once, so each scroll callback avoids a
            // cast.
            val layoutManager = binding.rvMemberReports.layoutManager as LinearLayoutManager
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    if (dy > 0) { // Check for downward scroll
                        val visibleItemCount = layoutManager.childCount
                        val totalItemCount = layoutManager.itemCount
                        val firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition()

                        if (!isLoadingMore && !isLastPageReached) {
                            // Worked example: with 10 items, 4 of them visible from position 3,
                            // 4+3=7 >= 10-3, so the threshold is met. findFirstVisibleItemPosition
                            // returns -1 when nothing is laid out, and the >= 0 check excludes
                            // that case.
                            if ((visibleItemCount + firstVisibleItemPosition) >= totalItemCount - 3 // Load more when 3 items from end
                                && firstVisibleItemPosition >= 0
                                && totalItemCount >= itemsPerPage // Only if initial page was full-ish
                            ) {
                                Log.d(TAG, "Reached scroll threshold, attempting to load more.")
                            }
                        }
                    }
                }
            })
        }
    }

    private fun setupSearchAndFilters() {
        // Runs for any editor action, not only a search key, and returning true consumes the
        // event.
        binding.etSearchMember.setOnEditorActionListener { v, actionId, event ->
            val searchQuery = binding.etSearchMember.text.toString().trim()
            // Hide keyboard
            val imm = activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
            imm?.hideSoftInputFromWindow(v.windowToken, 0)

            Log.d(TAG, "Search initiated for: '$searchQuery'")

            // Resetting to page 1 makes the observer treat the next emissions as a fresh first
            // page, with a full-screen spinner and a full replacement of the list.
            currentPage = 1
            isLastPageReached = false
            isLoadingMore = false
            binding.progressBarList.visibility = View.VISIBLE
            binding.rvMemberReports.visibility = View.GONE
            binding.tvNoMemberResults.visibility = View.GONE
            // Clears stale rows so earlier results are not shown under the new query.
            memberSummariesAdapter.submitList(emptyList())

            viewModel.searchMembers(searchQuery) // Trigger new search with first page
            true
        }
    }

    private fun setupGeoFilterSpinner() {
        // The uniqueLocations collector can call this again later, and requireContext below throws
        // if the fragment is detached.
        if (!isAdded) return

        // Index 0 is the placeholder meaning no filter. Each other entry is a French prefix, then
        // ": ", then the value, and the listener parses that format back.
        val filterOptions = mutableListOf("Filtrer par Localisation...")
        uniqueLocationsMap["Base"]?.sorted()?.forEach { filterOptions.add("Base: $it") }
        uniqueLocationsMap["Quartier"]?.sorted()?.forEach { filterOptions.add("Quartier: $it") }
        uniqueLocationsMap["City"]?.sorted()?.forEach { filterOptions.add("Ville: $it") }
        uniqueLocationsMap["Province"]?.sorted()?.forEach { filterOptions.add("Province: $it") }
        uniqueLocationsMap["Country"]?.sorted()?.forEach { filterOptions.add("Pays: $it") }

        val adapter = ArrayAdapter(requireContext(), android.R.layout.simple_spinner_dropdown_item, filterOptions)
        binding.spinnerGeoFilter.adapter = adapter
        // Restores the choice by label, not by index, because a rebuild can reorder entries. If
        // "Ville: X" moves from index 4 to index 6, indexOf returns 6. A missing label gives -1
        // and the placeholder gives 0, and neither is applied since a new adapter already starts
        // at 0.
        val restoredIndex = selectedGeoFilterLabel?.let { filterOptions.indexOf(it) } ?: -1
        if (restoredIndex > 0) {
            binding.spinnerGeoFilter.setSelection(restoredIndex, false)
        }

        // Each rebuild replaces the listener with a fresh one.
        binding.spinnerGeoFilter.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                val selection = parent?.getItemAtPosition(position) as? String ?: return
                selectedGeoFilterLabel = selection
                if (selection == "Filtrer par Localisation..." || position == 0) {
                    viewModel.setGeographicFilter("All", null)
                } else {
                    // Example: "Ville: X" splits into ["Ville", "X"], and "ville" maps to "City",
                    // so this calls setGeographicFilter("City", "X").
                    val parts = selection.split(": ")
                    val type = parts.getOrNull(0)?.lowercase() // e.g., "base", "quartier"
                    val value = parts.getOrNull(1)
                    val filterTypeKey = when (type) { // Map UI label to ViewModel key
                        "base" -> "Base"
                        "quartier" -> "Quartier"
                        "ville" -> "City"
                        "province" -> "Province"
                        "pays" -> "Country"
                        else -> "All"
                    }
                    // An unknown prefix or a missing value falls back to no filter.
                    if (filterTypeKey != "All" && value != null) {
                        viewModel.setGeographicFilter(filterTypeKey, value)
                    } else {
                        viewModel.setGeographicFilter("All", null) // Fallback
                    }
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
                viewModel.setGeographicFilter("All", null)
            }
        }
    }


    private fun observeViewModel() {
        viewLifecycleOwner.lifecycleScope.launch {
            // Collection suspends when the view drops below STARTED and resumes on return, and it
            // is cancelled when the view is destroyed.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.filteredMemberSummaries.collect { resource ->
                    Log.d(TAG, "Observer received: $resource. Current fragment page: $currentPage")
                    // Any finished emission, success or error, clears the in-progress flag.
                    if (resource !is Resource.Loading && isLoadingMore) { // Reset loading flag
                        isLoadingMore = false
                    }
                    when (resource) {
                        is Resource.Loading -> {
                            // Only the first page hides the list behind the spinner. Later pages
                            // keep the rows already shown.
                            if (currentPage == 1) {
                                binding.progressBarList.visibility = View.VISIBLE
                                binding.rvMemberReports.visibility = View.GONE
                                binding.tvNoMemberResults.visibility = View.GONE
                            }
                            Log.d(TAG, "Status: Loading. currentPage (frag): $currentPage")
                        }
                        is Resource.Success -> {
                            binding.progressBarList.visibility = View.GONE
                            val newSummaries = resource.data
                            Log.d(TAG, "Status: Success. Data size: ${newSummaries?.size}. currentPage (frag): $currentPage")

                            // Null and empty data are handled alike as no results.
                            if (newSummaries == null || newSummaries.isEmpty()) {
                                memberSummariesAdapter.submitList(emptyList())
                                binding.rvMemberReports.visibility = View.GONE
                                binding.tvNoMemberResults.text = getString(R.string.no_member_donations_found)
                                binding.tvNoMemberResults.visibility = View.VISIBLE
                                isLastPageReached = true
                            } else {
                                binding.rvMemberReports.visibility = View.VISIBLE
                                binding.tvNoMemberResults.visibility = View.GONE

                                // The scroll runs in the commit callback, after the diff is
                                // applied, so position 0 refers to the new list.
                                memberSummariesAdapter.submitList(newSummaries) {
                                    if (currentPage == 1 && newSummaries.isNotEmpty()) {
                                        binding.rvMemberReports.scrollToPosition(0)
                                        Log.d(TAG, "Scrolled to top after new search results.")
                                    }
                                }
                                isLastPageReached = true
                            }
                        }
                        is Resource.Error -> {
                            binding.progressBarList.visibility = View.GONE
                            val errorMessage = resource.message ?: getString(R.string.error_loading_members)
                            Log.e(TAG, "Status: Error. Message: $errorMessage. currentPage (frag): $currentPage")
                            // On the first page the error replaces the list. On later pages the
                            // rows stay and a toast reports it.
                            if (currentPage == 1) {
                                memberSummariesAdapter.submitList(emptyList())
                                binding.rvMemberReports.visibility = View.GONE
                                binding.tvNoMemberResults.text = errorMessage
                                binding.tvNoMemberResults.visibility = View.VISIBLE
                            } else {
                                Toast.makeText(context, "Error: $errorMessage", Toast.LENGTH_LONG).show()
                            }
                            isLastPageReached = true
                        }
                    }
                }
            }
        }
        // This is not wrapped in repeatOnLifecycle, so it keeps collecting while the view is
        // stopped. collectLatest cancels the previous spinner rebuild if a newer map arrives.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.uniqueLocations.collectLatest { locations ->
                uniqueLocationsMap = locations
                setupGeoFilterSpinner()
            }
        }
    }


    /**
     * Dropping the binding releases the view hierarchy. Any later read of binding throws.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }
}
