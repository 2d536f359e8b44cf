/*
 * Shows every case report to users whose role grants the capability to view all reports, with text
 * search, a status filter, date ordering and summary counts. onViewCreated checks that capability
 * first; only then does it wire the list, the filter controls and the observer, and ask the shared
 * view model to fetch. Each successful emission replaces allCases and reruns applyFiltersAndSort,
 * which also runs after each control change. The displayed list is therefore rebuilt from the
 * master list plus the current filter fields every time, never narrowed step by step.
 * caseReportAdapter must be initialized before any emission or control callback reaches
 * applyFiltersAndSort.
 */
package com.app.liguedesserviteurs.gestiondecas

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.ArrayAdapter
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import com.app.liguedesserviteurs.CaseReport
import com.app.liguedesserviteurs.LigueDesServiteursApplication
import com.app.liguedesserviteurs.R
import com.app.liguedesserviteurs.data.UserSession
import com.app.liguedesserviteurs.databinding.FragmentCaseDashboardBinding
import com.app.liguedesserviteurs.map.PinRepository
import com.app.liguedesserviteurs.paiements.data.repository.Resource
import com.app.liguedesserviteurs.rolemanager.PermissionManager
import com.app.liguedesserviteurs.rolemanager.UserRole
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.collectLatest

class CaseDashboardFragment : Fragment() {

    private var _binding: FragmentCaseDashboardBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it after _binding is cleared
     * throws.
     */
    private val binding get() = _binding!!

    private val TAG = "CaseDashboardFragment"

    /**
     * The view model is scoped to the hosting activity and shared with its other fragments; this
     * factory lambda only matters when no instance exists yet in the activity's store.
     */
    private val viewModel: CaseManagementViewModel by activityViewModels {
        val application = requireActivity().application as LigueDesServiteursApplication
        val pinRepository = PinRepository(application)
        CaseManagementViewModelFactory(application, pinRepository)
    }

    private lateinit var caseReportAdapter: CaseReportAdapter

    /**
     * Holds the latest successful fetch unfiltered, so changing a filter can widen the results
     * again as well as narrow them.
     */
    private var allCases: List<CaseReport> = emptyList() // Master list of all fetched cases

    // Filter states
    private var currentSearchQuery: String = ""
    /**
     * "All" is an internal sentinel distinct from the localized label and disables status
     * filtering; any other value is compared case-insensitively with report.status.
     */
    private var currentStatusFilter: String = "All" // Represents all statuses initially
    private var currentSortOrder: SortOrder = SortOrder.NEWEST_FIRST

    enum class SortOrder { NEWEST_FIRST, OLDEST_FIRST }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentCaseDashboardBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val permissionManager = PermissionManager.getInstance()
        val currentUserRole = UserRole.from(UserSession.userRole)

        // A null role, from a session value UserRole.from does not recognize, is treated the same
        // as lacking the capability.
        if (currentUserRole != null && permissionManager.hasCapability(currentUserRole, "CAN_VIEW_ALL_CASE_REPORTS")) {
            setupRecyclerView()
            setupSearchAndFilters()
            observeViewModel()
            // Results come back through allCaseReports, which observeViewModel is already
            // collecting, rather than as a return value.
            viewModel.fetchAllCaseReports() // Fetch initial data
        } else {
            showPermissionDenied()
        }
    }

    private fun showPermissionDenied() {
        binding.rvCaseDashboard.visibility = View.GONE
        binding.progressBarCaseDashboard.visibility = View.GONE
        binding.tilSearchCases.visibility = View.GONE
        binding.hsvFiltersSort.visibility = View.GONE
        binding.layoutSummaryStats.visibility = View.GONE
        binding.tvNoCaseResults.visibility = View.VISIBLE
        binding.tvNoCaseResults.text = getString(R.string.permission_denied_access)
    }

    private fun setupRecyclerView() {
        // A click replaces the shared container with the detail screen and adds the transaction to
        // the back stack so Back returns to this dashboard.
        caseReportAdapter = CaseReportAdapter(onItemClick = { caseReport ->
            Log.d(TAG, "Case report item clicked: ${caseReport.id}. Opening CaseDetailFragment.")
            parentFragmentManager.beginTransaction()
                .replace(R.id.fragment_container, CaseDetailFragment.newInstance(caseReport))
                .addToBackStack(null)
                .commit()
        }, showSubmitterInfo = true)

        binding.rvCaseDashboard.apply {
            adapter = caseReportAdapter
            layoutManager = LinearLayoutManager(context)
        }
    }

    private fun setupSearchAndFilters() {
        // Search Listener
        binding.etSearchCases.setOnEditorActionListener { v, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                // The query is applied only on the keyboard's search action; typing alone does not
                // refilter.
                currentSearchQuery = binding.etSearchCases.text.toString().trim()
                (activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)?.hideSoftInputFromWindow(v.windowToken, 0)
                applyFiltersAndSort()
                true
            } else {
                false
            }
        }

        // Status Filter Spinner
        val statusOptions = listOf(getString(R.string.filter_status_all), "En attente", "Vu", "Résolu", "Rejeté")
        // The four literal statuses must match report.status for the filter and the exact strings
        // counted in updateSummaryStats.
        val statusAdapter = ArrayAdapter(requireContext(), android.R.layout.simple_dropdown_item_1line, statusOptions)
        binding.spinnerStatusFilter.setAdapter(statusAdapter)
        binding.spinnerStatusFilter.setOnItemClickListener { parent, _, position, _ ->
            currentStatusFilter = parent.getItemAtPosition(position).toString()
            // Maps the localized "all" label back to the sentinel, so picking the first item turns
            // status filtering off.
            if (currentStatusFilter == getString(R.string.filter_status_all)) {
                currentStatusFilter = "All" // Internal representation for filtering logic
            }
            applyFiltersAndSort()
        }

        // Date Sort Spinner
        val sortOptions = listOf(getString(R.string.sort_by_date_newest), getString(R.string.sort_by_date_oldest))
        val sortAdapter = ArrayAdapter(requireContext(), android.R.layout.simple_dropdown_item_1line, sortOptions)
        binding.spinnerSortByDate.setAdapter(sortAdapter)
        binding.spinnerSortByDate.setOnItemClickListener { _, _, position, _ ->
            currentSortOrder = if (position == 0) SortOrder.NEWEST_FIRST else SortOrder.OLDEST_FIRST
            applyFiltersAndSort()
        }

        // Geographic Filter Spinner: only reports the selection, no geographic filtering is applied
        binding.spinnerGeoFilter.setOnItemClickListener { parent, view, position, id ->
            val selection = parent.getItemAtPosition(position).toString()
            // The selection is only announced; the rerun uses unchanged filter state, so the list
            // contents stay the same.
            Toast.makeText(context, "Geographic filter selected: $selection", Toast.LENGTH_SHORT).show()
            applyFiltersAndSort()
        }
    }

    private fun applyFiltersAndSort() {
        // A report must pass both the search clause and the status clause. For example, query "vu"
        // with status "All" keeps a report whose status is "Vu" or whose title contains "Vu". A
        // null baseNumero never matches through that field.
        var filteredList = allCases.filter { report ->
            // Search query filter (case-insensitive)
            (currentSearchQuery.isBlank() ||
                    report.shortTitle.contains(currentSearchQuery, ignoreCase = true) ||
                    report.detailedDescription.contains(currentSearchQuery, ignoreCase = true) ||
                    (report.baseNumero?.contains(currentSearchQuery, ignoreCase = true) == true) ||
                    report.status.contains(currentSearchQuery, ignoreCase = true) ||
                    report.submitterUserName.contains(currentSearchQuery, ignoreCase = true)
                    ) &&
                    // Status filter (case-insensitive on the status string)
                    (currentStatusFilter == "All" || report.status.equals(currentStatusFilter, ignoreCase = true))
        }.toMutableList()

        // Sort
        when (currentSortOrder) {
            // Both branches sort in place on createdAt, which is why the filtered result was
            // converted to a mutable list.
            SortOrder.NEWEST_FIRST -> filteredList.sortByDescending { it.createdAt }
            SortOrder.OLDEST_FIRST -> filteredList.sortBy { it.createdAt }
        }

        // The summary counts reflect the filtered list, not allCases.
        caseReportAdapter.submitList(filteredList)
        updateSummaryStats(filteredList)

        // The empty message appears whenever nothing matches, including when the fetch returned no
        // cases at all.
        binding.tvNoCaseResults.visibility = if (filteredList.isEmpty()) View.VISIBLE else View.GONE
        binding.rvCaseDashboard.visibility = if (filteredList.isEmpty()) View.GONE else View.VISIBLE
    }

    private fun observeViewModel() {
        // Captures the layout's original empty-state text so that a later Success can restore it
        // after an Error has overwritten it.
        val noCaseResultsText = binding.tvNoCaseResults.text
        viewLifecycleOwner.lifecycleScope.launch {
            // Collection starts each time the view reaches STARTED and is cancelled when it drops
            // below. collectLatest abandons work on an older emission once a newer one arrives.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.allCaseReports.collectLatest { resource ->
                    binding.progressBarCaseDashboard.visibility = if (resource is Resource.Loading) View.VISIBLE else View.GONE

                    when (resource) {
                        is Resource.Success -> {
                            // Null data is treated as an empty list, which leads to the
                            // empty-state message.
                            allCases = resource.data ?: emptyList() // `allCases` holds CaseReport with String status
                            binding.tvNoCaseResults.text = noCaseResultsText
                            applyFiltersAndSort() // This will filter based on "En attente" etc.
                        }
                        is Resource.Error -> {
                            // On error, allCases keeps its previous contents; only the list view
                            // is hidden and the message is replaced.
                            binding.tvNoCaseResults.text = resource.message ?: getString(R.string.error_loading_cases)
                            binding.tvNoCaseResults.visibility = View.VISIBLE
                            binding.rvCaseDashboard.visibility = View.GONE
                            Toast.makeText(context, "Erreur: ${resource.message}", Toast.LENGTH_LONG).show()
                        }
                        is Resource.Loading -> {
                            // Already handled by progressBarCaseDashboard visibility
                        }
                    }
                }
            }
        }
    }

    private fun updateSummaryStats(cases: List<CaseReport>) {
        // These counts use exact, case-sensitive equality, unlike the status filter. A report with
        // status "vu" passes the "Vu" filter but is not counted here.
        val totalCases = cases.size

        // Count by the French status strings
        val pendingCases = cases.count { it.status == "En attente" }
        val seenCases = cases.count { it.status == "Vu" }
        val resolvedCases = cases.count { it.status == "Résolu" }
        val rejectedCases = cases.count { it.status == "Rejeté" }

        binding.tvTotalCases.text = getString(R.string.total_cases_count, totalCases)
        binding.tvPendingCases.text = getString(R.string.pending_cases_count, pendingCases)
        binding.tvResolvedCases.text = getString(R.string.resolved_cases_count, resolvedCases)
        binding.tvRejectedCases.text = getString(R.string.rejected_cases_count, rejectedCases)

        // The colors are reapplied on every call, which happens after each filter pass.
        binding.tvPendingCases.setTextColor(ContextCompat.getColor(requireContext(), R.color.orange))
        binding.tvResolvedCases.setTextColor(ContextCompat.getColor(requireContext(), R.color.your_green_color))
        binding.tvRejectedCases.setTextColor(ContextCompat.getColor(requireContext(), R.color.red))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clears the binding so the fragment does not hold the destroyed view hierarchy while it
        // sits on the back stack.
        _binding = null
    }
}
