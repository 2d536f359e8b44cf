/*
 * Shows the staff list in a three-column grid where the first two items take full rows.
 * onCreateView builds the views, adapter and layout manager first, because the observers set up in
 * onViewCreated write into them. The list, title and loading state come from StaffViewModel's
 * LiveData, tied to the view lifecycle. A swipe gesture checks connectivity and asks the view
 * model to refresh only when online.
 */
package com.app.liguedesserviteurs.stafflist

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.app.liguedesserviteurs.R
import com.app.liguedesserviteurs.adapter.StaffAdapter
import com.app.liguedesserviteurs.utils.NetworkUtils
import com.app.liguedesserviteurs.viewmodel.StaffViewModel

class Notre_equipe_fragment : Fragment() {

    // --- State Properties ---
    // Views and adapter are initialized in onCreateView
    private lateinit var staffAdapter: StaffAdapter
    private lateinit var textViewPageTitle: TextView
    private lateinit var swipeRefreshLayout: SwipeRefreshLayout
    private lateinit var recyclerViewStaff: RecyclerView

    /**
     * Columns per grid row. getSpanSize returns this for full-width positions, so it must match
     * the count given to GridLayoutManager.
     */
    private val totalSpanCount = 3
    private lateinit var staffViewModel: StaffViewModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.notre_equipe_fragment, container, false)

        textViewPageTitle = view.findViewById(R.id.textViewPageTitle)

        swipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout)
        recyclerViewStaff = view.findViewById(R.id.recyclerViewStaff)

        // Initialize Adapter
        staffAdapter = StaffAdapter(emptyList())
        // Starts empty; the staffList observer replaces the data once the view model publishes a
        // list.
        recyclerViewStaff.adapter = staffAdapter

        // Set up Grid Layout with SpanSizeLookup
        val layoutManager = GridLayoutManager(requireContext(), totalSpanCount)
        // With 3 spans, positions 0 and 1 each fill a whole row and later items sit three to a
        // row; for example, positions 2, 3 and 4 share the third row.
        layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                return when (position) {
                    0 -> totalSpanCount // Position 0 spans the full row
                    1 -> totalSpanCount // Position 1 spans the full row
                    else -> 1         // All other items span 1 column
                }
            }
        }

        recyclerViewStaff.layoutManager = layoutManager

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Scoped to this fragment, so the same instance survives view recreation while the
        // fragment itself is kept.
        staffViewModel = ViewModelProvider(this).get(StaffViewModel::class.java)

        // --- 1. Observe StaffList ---
        staffViewModel.staffList.observe(viewLifecycleOwner) { staff ->
            // Guard: ignore null lists
            if (staff != null) {
                staffAdapter.updateData(staff)
            }
        }

        // --- 2. Observe Page Title ---
        staffViewModel.pageTitle.observe(viewLifecycleOwner) { title ->
            textViewPageTitle.text = title ?: "Staff"
        }

        // --- 3. Observe Loading State (Controls SwipeRefreshLayout) ---
        staffViewModel.isLoading.observe(viewLifecycleOwner) { isLoading ->
            swipeRefreshLayout.isRefreshing = isLoading
        }

        // --- 4. SwipeRefreshLayout Listener (Handles manual refresh) ---
        swipeRefreshLayout.setOnRefreshListener {
            val context = requireContext()
            val isConnected = NetworkUtils.isNetworkAvailable(context)
            // Offline, the spinner started by the swipe is switched off here, since triggerRefresh
            // is not called and the list keeps what it already shows.
            if (!isConnected){
                swipeRefreshLayout.isRefreshing = false
                Toast.makeText(context, "No internet connection. Displaying cached data.", Toast.LENGTH_LONG).show()
            } else {
                // Online, the spinner is left to the isLoading observer, which clears it when the
                // view model reports loading is done.
                staffViewModel.triggerRefresh(true)
            }
        }
    }
}
