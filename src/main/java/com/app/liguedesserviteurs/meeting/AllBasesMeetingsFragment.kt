/*
 * Shows per-base meeting summaries to users whose role has the capability to view all meeting
 * reports, and passes a search query and a geographic filter to an activity-scoped
 * MeetingsViewModel. Setup runs in a fixed order: list adapter, search field, spinner, then
 * observers, because the observers use the adapter and rebuild the spinner. Two flows drive the
 * screen. Location data rebuilds the spinner options, and the filtered summaries switch between
 * the progress, list, empty and error states. The view binding exists only between onCreateView
 * and onDestroyView.
 */
package com.app.liguedesserviteurs.meeting

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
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
import com.app.liguedesserviteurs.LigueDesServiteursApplication
import com.app.liguedesserviteurs.R
import com.app.liguedesserviteurs.data.UserSession
import com.app.liguedesserviteurs.databinding.FragmentAllBasesMeetingsBinding
import com.app.liguedesserviteurs.map.PinRepository
import com.app.liguedesserviteurs.meeting.adapter.BaseMeetingSummariesAdapter
import com.app.liguedesserviteurs.paiements.data.repository.Resource
import com.app.liguedesserviteurs.rolemanager.PermissionManager
import com.app.liguedesserviteurs.rolemanager.UserRole
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import java.util.Locale

class AllBasesMeetingsFragment : Fragment() {

    private var _binding: FragmentAllBasesMeetingsBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView, so only call it while the view
     * exists.
     */
    private val binding get() = _binding!!

    /**
     * Assigned only in setupRecyclerView, which runs only when permission is granted;
     * observeViewModel submits lists to it and so must run afterwards.
     */
    private lateinit var baseSummariesAdapter: BaseMeetingSummariesAdapter
    /**
     * Scoped to the host activity, so the same instance outlives this fragment's view and is
     * shared with other fragments that request it the same way; the factory is only used when no
     * instance exists yet.
     */
    private val viewModel: MeetingsViewModel by activityViewModels {
        MeetingsViewModelFactory(
            requireActivity().application as LigueDesServiteursApplication,
            (requireActivity().application as LigueDesServiteursApplication).meetingRepository,
            PinRepository(requireActivity().application as LigueDesServiteursApplication)
        )
    }

    /**
     * Latest value of viewModel.uniqueLocations; only the keys "Base", "Quartier", "City" and
     * "Country" are read, and it starts empty, so the first spinner build contains only the
     * placeholder.
     */
    private var uniqueLocationsMap: Map<String, List<String>> = emptyMap()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentAllBasesMeetingsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Vérification des permissions
        val permissionManager = PermissionManager.getInstance()
        // An unrecognised or missing role gives null and is treated as access denied.
        val currentUserRole = UserRole.from(UserSession.userRole)
        
        // The denied branch sets up no adapter or observers, so nothing is loaded or collected on
        // this screen.
        if (currentUserRole == null || !permissionManager.hasCapability(currentUserRole, "CAN_VIEW_ALL_MEETING_REPORTS")) {
            showPermissionDenied()
        } else {
            setupRecyclerView()
            setupSearchAndFilters()
            setupGeoFilterSpinner()
            observeViewModel()
        }
    }

    /**
     * Reuses the empty-results text view to show the denial message once the list and all controls
     * are hidden.
     */
    private fun showPermissionDenied() {
        binding.rvAllMeetings.visibility = View.GONE
        binding.progressBarList.visibility = View.GONE
        binding.tilSearchMeeting.visibility = View.GONE
        binding.hsvFilters.visibility = View.GONE
        binding.tvNoMeetingResults.visibility = View.VISIBLE
        binding.tvNoMeetingResults.text = getString(R.string.permission_denied_access)
    }

    private fun setupRecyclerView() {
        // Each click records the base in the shared view model and opens a detail dialog keyed by
        // the same baseNumero.
        baseSummariesAdapter = BaseMeetingSummariesAdapter { baseSummaryItem -> // Lambda for click
            viewModel.selectBaseForDetails(baseSummaryItem.baseNumero)
            val dialog = BaseMeetingDetailDialog.newInstance(baseSummaryItem.baseNumero)
            dialog.show(childFragmentManager, "BaseMeetingDetailDialog")
        }
        with(binding.rvAllMeetings) {
            adapter = baseSummariesAdapter
            layoutManager = LinearLayoutManager(context)
        }
    }

    private fun setupSearchAndFilters() {
        // Only the IME search action is consumed (returns true); other actions return false and
        // keep their default handling. The query is trimmed, and an empty query is still sent to
        // searchMeetings.
        binding.etSearchMeeting.setOnEditorActionListener { v, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                val query = binding.etSearchMeeting.text.toString().trim()
                // Hide keyboard
                val imm =
                    activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
                imm?.hideSoftInputFromWindow(v.windowToken, 0)

                viewModel.searchMeetings(query)
                true
            } else {
                false
            }
        }
    }

    /**
     * Runs once from onViewCreated and again on every location emission, each time replacing the
     * adapter and listener; the isAdded check skips work once the fragment is detached.
     */
    private fun setupGeoFilterSpinner() {
        if (!isAdded) return

        // Index 0 is always the placeholder; each group is sorted on its own and appended as
        // "Prefix: value" in the order Base, Quartier, Ville, Pays. For example, {"City":
        // ["Paris", "Lyon"]} gives placeholder, "Ville: Lyon", "Ville: Paris".
        val filterOptions = mutableListOf("Filtrer par Localisation...")
        uniqueLocationsMap["Base"]?.sorted()?.forEach { filterOptions.add("Base: $it") }
        uniqueLocationsMap["Quartier"]?.sorted()?.forEach { filterOptions.add("Quartier: $it") }
        uniqueLocationsMap["City"]?.sorted()?.forEach { filterOptions.add("Ville: $it") }
        uniqueLocationsMap["Country"]?.sorted()?.forEach { filterOptions.add("Pays: $it") }

        // Keeps the user's choice across rebuilds by matching its label text in the new list; a
        // label that is no longer present gives -1, and index 0 is skipped, so in both cases the
        // spinner stays on the placeholder.
        val previousSelection = binding.spinnerGeoFilter.selectedItem as? String
        val adapter = ArrayAdapter(
            requireContext(),
            android.R.layout.simple_spinner_dropdown_item,
            filterOptions
        )
        binding.spinnerGeoFilter.adapter = adapter
        val restoredIndex = previousSelection?.let { filterOptions.indexOf(it) } ?: -1
        if (restoredIndex > 0) {
            binding.spinnerGeoFilter.setSelection(restoredIndex)
        }
        binding.spinnerGeoFilter.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                val selectedItem = parent?.getItemAtPosition(position) as? String ?: return
                // The placeholder clears the filter by sending ("All", null).
                if (selectedItem == "Filtrer par Localisation..." || position == 0) {
                    viewModel.setGeographicFilter("All", null)
                } else {
                    // Turns the label back into a map key and value, for example "Ville: Paris"
                    // becomes type "ville", then key "City" with value "Paris"; an unknown prefix
                    // or a missing value falls back to "All".
                    val parts = selectedItem.split(": ")
                    val type = parts.getOrNull(0)?.lowercase(Locale.ROOT)
                    val value = parts.getOrNull(1)

                    val filterTypeKey = when (type) {
                        "quartier" -> "Quartier"
                        "ville" -> "City"
                        "pays" -> "Country"
                        "base" -> "Base"
                        else -> "All"
                    }
                    if (filterTypeKey != "All" && value != null) {
                        viewModel.setGeographicFilter(filterTypeKey, value)
                    } else {
                        viewModel.setGeographicFilter("All", null)
                    }
                }
            }

            // Losing the selection also clears the filter.
            override fun onNothingSelected(parent: AdapterView<*>?) {
                viewModel.setGeographicFilter("All", null)
            }
        }
    }

    private fun observeViewModel() {
        // The view lifecycle scope is cancelled when the view is destroyed, and repeatOnLifecycle
        // stops collection below STARTED and restarts it on start, so binding is only touched
        // while the view is live.
        viewLifecycleOwner.lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                // Started first, since the summaries collection below never ends
                launch {
                    // collectLatest cancels the previous handling when new locations arrive; each
                    // value replaces the cached map and rebuilds the spinner.
                    viewModel.uniqueLocations.collectLatest { locations ->
                        uniqueLocationsMap = locations
                        setupGeoFilterSpinner()
                    }
                }

                // The progress bar is visible only while the resource is Loading, and every other
                // state hides it before the list is updated.
                viewModel.filteredBaseSummaries.collectLatest { resource ->
                    binding.progressBarList.visibility =
                        if (resource is Resource.Loading) View.VISIBLE else View.GONE

                    when (resource) {
                        is Resource.Success -> {
                            // Null data is handled the same way as an empty list: the adapter is
                            // cleared and the no-results message is shown.
                            if (resource.data.isNullOrEmpty()) {
                                baseSummariesAdapter.submitList(emptyList())
                                binding.rvAllMeetings.visibility = View.GONE
                                binding.tvNoMeetingResults.text =
                                    getString(R.string.no_meeting_reports_found)
                                binding.tvNoMeetingResults.visibility = View.VISIBLE
                            } else {
                                binding.rvAllMeetings.visibility = View.VISIBLE
                                binding.tvNoMeetingResults.visibility = View.GONE
                                baseSummariesAdapter.submitList(resource.data)
                            }
                        }

                        is Resource.Error -> {
                            // Clears the adapter so that results from an earlier success are not
                            // left behind the error message; the text falls back to a string
                            // resource when the error has no message.
                            baseSummariesAdapter.submitList(emptyList())
                            binding.rvAllMeetings.visibility = View.GONE
                            binding.tvNoMeetingResults.text =
                                resource.message ?: getString(R.string.error_loading_reports)
                            binding.tvNoMeetingResults.visibility = View.VISIBLE
                            Toast.makeText(
                                context,
                                "Erreur: ${resource.message}",
                                Toast.LENGTH_LONG
                            ).show()
                        }

                        is Resource.Loading -> { /* Handled by progressBarList visibility */
                        }
                    }
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding because the fragment instance can outlive its view; keeping it would
        // hold on to the destroyed view hierarchy.
        _binding = null
    }

    private val TAG = "AllBasesMeetingsFragment"
}
