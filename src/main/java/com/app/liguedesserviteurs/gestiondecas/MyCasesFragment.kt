/*
 * Shows the signed-in user's own case reports in a list, newest first, but only if the user's role
 * grants the capability to view them. onViewCreated wires the add button, checks the permission,
 * builds the adapter, starts observing the activity-scoped view model's report flow and then asks
 * it to fetch reports for the user id stored in shared preferences. Each Resource state the flow
 * emits is mapped onto the progress bar, the list and a single text view that serves as the empty,
 * error and permission-denied message. The view binding exists only between onCreateView and
 * onDestroyView.
 */
package com.app.liguedesserviteurs.gestiondecas

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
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
import com.app.liguedesserviteurs.databinding.FragmentMyCasesBinding
import com.app.liguedesserviteurs.map.PinRepository
import com.app.liguedesserviteurs.paiements.data.repository.Resource
import com.app.liguedesserviteurs.rolemanager.PermissionManager
import com.app.liguedesserviteurs.rolemanager.UserRole
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

class MyCasesFragment : Fragment() {

    private var _binding: FragmentMyCasesBinding? = null
    lateinit var caseReportAdapter : CaseReportAdapter
    internal val TAG = "MyCasesFragment"
    /**
     * Throws if read before onCreateView or after onDestroyView has cleared _binding, so every
     * access must stay inside the view's lifetime.
     */
    private val binding get() = _binding!!

    /**
     * The view model is scoped to the host activity, so other fragments using activityViewModels
     * get the same instance and its report state; the factory lambda runs only when the activity
     * has no instance yet.
     */
    private val viewModel: CaseManagementViewModel by activityViewModels {
        val application = requireActivity().application as LigueDesServiteursApplication
        CaseManagementViewModelFactory(application, PinRepository(application))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        Log.d(TAG, "onCreateView: Fragment view creation started.")
        _binding = FragmentMyCasesBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The add-case button is wired before the permission check, so it still opens the submit
        // screen when viewing is denied.
        binding.fabaddcase.setOnClickListener {
            val fragment = SubmitCaseFragment()
            parentFragmentManager.beginTransaction()
                .replace(R.id.fragment_container,fragment)
                .addToBackStack(null)
                .commit()
        }

        // Permission Check
        val permissionManager = PermissionManager.getInstance()
        val userRole = UserRole.from(UserSession.userRole)
        Log.d(TAG, "onViewCreated: Current user role: ${userRole?.name ?: "N/A"}.")

        // An unrecognised role gives null and is treated as denied; the early return skips adapter
        // setup, observation and fetching, which leaves caseReportAdapter uninitialised.
        if (userRole == null || !permissionManager.hasCapability(userRole, "CAN_VIEW_MY_CASE_REPORTS")) {
            Log.w(TAG, "onViewCreated: User does NOT have CAN_VIEW_MY_CASE_REPORTS permission. Showing permission denied message.")
            showPermissionDenied()
            return
        }
        Log.d(TAG, "onViewCreated: User has CAN_VIEW_MY_CASE_REPORTS permission. Setting up RecyclerView and observers.")

        // setupRecyclerView must run before observeViewModel, because the collector calls
        // submitList on the lateinit adapter.
        setupRecyclerView()
        observeViewModel()

        val sharedPref = requireContext().getSharedPreferences("LigueDesServiteurs", Context.MODE_PRIVATE)
        val currentUserId = sharedPref.getString("user_id", null)
        Log.d(TAG, "onViewCreated: Current User ID retrieved from SharedPreferences: ${currentUserId ?: "NULL"}.")

        // On a missing id the observer is already running, so any later Success from the shared
        // view model replaces this error text with the original empty-list text.
        if (!currentUserId.isNullOrBlank()) {
            Log.d(TAG, "onViewCreated: Calling viewModel.fetchMyCaseReports() for user: ${currentUserId}.")
            viewModel.fetchMyCaseReports(currentUserId)
        } else {
            Log.e(TAG, "onViewCreated: User ID is null or blank, cannot fetch my case reports. Displaying error message.")
            binding.tvNoMyCases.text = getString(R.string.error_user_info_missing)
            binding.tvNoMyCases.visibility = View.VISIBLE
        }
    }

    private fun showPermissionDenied() {
        Log.d(TAG, "showPermissionDenied: Hiding list and showing permission denied message.")
        binding.rvMyCases.visibility = View.GONE
        binding.progressBarMyCasesList.visibility = View.GONE
        binding.tvNoMyCases.visibility = View.VISIBLE
        binding.tvNoMyCases.text = getString(R.string.permission_denied_access)
    }

    private fun setupRecyclerView() {
        Log.d(TAG, "setupRecyclerView: Initializing CaseReportAdapter and RecyclerView layout.")
        // Tapping a report replaces the shared container with its detail screen and adds the step
        // to the back stack, so Back returns to this list; submitter details are hidden in rows.
        caseReportAdapter = CaseReportAdapter(
            onItemClick = { caseReport ->
                Log.d(TAG, "Case report item clicked: ${caseReport.id}. Opening CaseDetailFragment.")
                parentFragmentManager.beginTransaction()
                    .replace(R.id.fragment_container, CaseDetailFragment.newInstance(caseReport))
                    .addToBackStack(null)
                    .commit()
            },
            showSubmitterInfo = false
        )
        binding.rvMyCases.apply {
            adapter = caseReportAdapter
            layoutManager = LinearLayoutManager(context)
        }
    }

    private fun observeViewModel() {
        Log.d(TAG, "observeViewModel: Setting up observer for viewModel.myCaseReports.")
        // Captured once, before any state arrives, so this is the layout's own empty-list text,
        // which Success puts back after an Error or missing-id message has overwritten it.
        val noCasesText = binding.tvNoMyCases.text
        viewLifecycleOwner.lifecycleScope.launch {
            // Collection restarts whenever the lifecycle reaches STARTED again and is cancelled
            // below it; collectLatest also cancels handling of a state as soon as a newer one
            // arrives.
            this@MyCasesFragment.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.myCaseReports.collectLatest { resource ->
                    Log.d(TAG, "observeViewModel: Received new resource state: ${resource::class.java.simpleName}.")
                    // The progress bar is visible only while Loading and hidden for both Success
                    // and Error.
                    binding.progressBarMyCasesList.visibility = if (resource is Resource.Loading) View.VISIBLE else View.GONE
                    Log.d(TAG, "observeViewModel: ProgressBar visibility set to ${binding.progressBarMyCasesList.visibility == View.VISIBLE} (Resource is Loading: ${resource is Resource.Loading}).")

                    when (resource) {
                        is Resource.Success -> {
                            // Reports with no createdAt count as 0 and fall to the end, e.g.
                            // createdAt 300, null, 100 becomes 300, 100, null.
                            val reports = resource.data?.sortedByDescending { it.createdAt ?: 0L }

                            Log.d(TAG, "observeViewModel: Resource.Success received. Reports count (after fragment sort): ${reports?.size ?: 0}.")
                            caseReportAdapter.submitList(reports)

                            binding.tvNoMyCases.text = noCasesText
                            // Null data and an empty list are handled alike: the message shows and
                            // the list hides.
                            binding.tvNoMyCases.visibility = if (reports.isNullOrEmpty()) View.VISIBLE else View.GONE
                            binding.rvMyCases.visibility = if (reports.isNullOrEmpty()) View.GONE else View.VISIBLE

                            Log.d(TAG, "observeViewModel: tvNoMyCases visible: ${binding.tvNoMyCases.visibility == View.VISIBLE}, rvMyCases visible: ${binding.rvMyCases.visibility == View.VISIBLE}.")
                            if (reports.isNullOrEmpty()) {
                                Log.d(TAG, "observeViewModel: No reports found, displaying 'no cases' message.")
                            } else {
                                Log.d(TAG, "observeViewModel: Reports submitted to adapter.")
                            }
                        }
                        is Resource.Error -> {
                            Log.e(TAG, "observeViewModel: Resource.Error received: ${resource.message}.", resource.exception)
                            // A null error message falls back to the generic loading-error string
                            // for the text view.
                            binding.tvNoMyCases.text = resource.message ?: getString(R.string.error_loading_cases)
                            binding.tvNoMyCases.visibility = View.VISIBLE
                            binding.rvMyCases.visibility = View.GONE
                            Log.d(TAG, "observeViewModel: tvNoMyCases visible: ${binding.tvNoMyCases.visibility == View.VISIBLE}, rvMyCases visible: ${binding.rvMyCases.visibility == View.VISIBLE}.")
                            Toast.makeText(context, "Erreur: ${resource.message}", Toast.LENGTH_LONG).show()
                        }
                        is Resource.Loading -> {
                            Log.d(TAG, "observeViewModel: Resource.Loading received. ProgressBar should be visible.")
                        }
                    }
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared after super so the binding, and the views it holds, are not kept past the view's
        // destruction while the fragment itself may live on in the back stack.
        _binding = null
        Log.d(TAG, "onDestroyView: Binding nulled.")
    }
}
