/*
 * Shows a menu of report cards and opens the matching report screen when a card's button is
 * tapped. Once the view exists, the click listeners are wired and each card's visibility is
 * computed from the current session role. onResume computes visibility again, so a role change
 * made while the menu was off screen appears on return. Each of the six cards is tied to one
 * capability string, checked through the shared permission manager. Navigation replaces the
 * parent's fragment container and adds a back-stack entry, and the view binding is held only
 * between onCreateView and onDestroyView.
 */
package com.app.liguedesserviteurs

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.app.liguedesserviteurs.data.UserSession
import com.app.liguedesserviteurs.databinding.FragmentReportingMenuBinding
import com.app.liguedesserviteurs.gestiondecas.CaseDashboardFragment
import com.app.liguedesserviteurs.gestiondecas.MyCasesFragment
import com.app.liguedesserviteurs.meeting.AllBasesMeetingsFragment
import com.app.liguedesserviteurs.meeting.MyMeetingsFragment
import com.app.liguedesserviteurs.paiements.ui.donations.MemberDonationsFragment
import com.app.liguedesserviteurs.paiements.ui.donations.MyDonationsFragment
import com.app.liguedesserviteurs.rolemanager.PermissionManager
import com.app.liguedesserviteurs.rolemanager.UserRole

/**
 * A Fragment that serves as the main menu for the Reporting module.
 * It dynamically shows or hides report options based on user capabilities.
 */
class ReportingMenuFragment : Fragment() {

    /**
     * Backing field for the view binding, set in onCreateView and cleared in onDestroyView, so it
     * is null whenever no view exists.
     */
    private var _binding: FragmentReportingMenuBinding? = null
    /**
     * Non-null accessor that throws if read before onCreateView or after onDestroyView, so it must
     * only be used while the view is alive.
     */
    private val binding get() = _binding!!
    private val TAG = "ReportingMenuFragment"

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager adds the returned root view to the
        // container itself.
        _binding = FragmentReportingMenuBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Listeners are set once per created view, and visibility is computed right after; on
        // first display onResume follows and computes it a second time.
        setupClickListeners()
        updateButtonVisibility()
    }

    override fun onResume() {
        super.onResume()
        // Re-check visibility each time the fragment becomes active
        updateButtonVisibility()
    }

    /**
     * Every tap builds a new report fragment and hands it to navigateToFragment; whether a tap is
     * possible depends only on the card visibility set in updateButtonVisibility.
     */
    private fun setupClickListeners() {
        binding.btnMyDonations.setOnClickListener {
            Log.d(TAG, "My Donations button clicked. Navigating to MyDonationsFragment.")
            navigateToFragment(MyDonationsFragment())
        }
        binding.btnMemberDonations.setOnClickListener {
            Log.d(TAG, "Member Donations button clicked. Navigating to MemberDonationsFragment.")
            navigateToFragment(MemberDonationsFragment())
        }
        binding.btnMyMeetings.setOnClickListener {
            Log.d(TAG, "My Meetings button clicked. Navigating to MyMeetingsFragment.")
            navigateToFragment(MyMeetingsFragment())
        }
        binding.btnAllMembersMeetings.setOnClickListener {
            Log.d(TAG, "All Members Meetings button clicked. Navigating to AllBasesMeetingsFragment.")
            navigateToFragment(AllBasesMeetingsFragment())
        }
        binding.btnMyCases.setOnClickListener {
            Log.d(TAG, "My Cases button clicked. Navigating to MyCasesFragment.")
            navigateToFragment(MyCasesFragment())
        }
        binding.btnCaseDashboard.setOnClickListener {
            Log.d(TAG, "Case Dashboard button clicked. Navigating to CaseDashboardFragment.")
            navigateToFragment(CaseDashboardFragment())
        }
    }

    /**
     * Reads the role name from UserSession at call time, converting a null name to an empty string
     * before UserRole.from. Each card is shown only when the permission manager grants its
     * capability for that role. Hidden cards use GONE rather than INVISIBLE, so they take no
     * layout space.
     */
    private fun updateButtonVisibility() {
        val userRoleName = UserSession.userRole
        val currentUserRole = UserRole.from(userRoleName ?: "")
        val permissionManager = PermissionManager.getInstance()

        // The resolved role may be null, hence the safe call in the log.
        Log.d(TAG, "Updating button visibility for role: ${currentUserRole?.name}")

        // --- Donations ---
        // My Donations Card: Visible if user can view their own donation reports.
        val canViewMyDonations = permissionManager.hasCapability(currentUserRole, "CAN_VIEW_DONATION_REPORTS")
        binding.cardMyDonations.visibility = if (canViewMyDonations) View.VISIBLE else View.GONE
        Log.d(TAG, "My Donations visibility: ${binding.cardMyDonations.visibility == View.VISIBLE} (Capability: CAN_VIEW_DONATION_REPORTS)")


        // Member Donations Card: Visible if user can view all donation reports.
        val canViewAllDonations = permissionManager.hasCapability(currentUserRole, "CAN_VIEW_ALL_DONATION_REPORTS")
        binding.cardMemberDonations.visibility = if (canViewAllDonations) View.VISIBLE else View.GONE
        Log.d(TAG, "Member Donations visibility: ${binding.cardMemberDonations.visibility == View.VISIBLE} (Capability: CAN_VIEW_ALL_DONATION_REPORTS)")

        // --- Meetings ---
        // My Meetings Card: Visible if user can view their own meeting reports.
        val canViewMyMeetings = permissionManager.hasCapability(currentUserRole, "CAN_VIEW_MY_MEETING_REPORTS")
        binding.cardMyMeetings.visibility = if (canViewMyMeetings) View.VISIBLE else View.GONE
        Log.d(TAG, "My Meetings visibility: ${binding.cardMyMeetings.visibility == View.VISIBLE} (Capability: CAN_VIEW_MY_MEETING_REPORTS)")

        // All Meetings Card: Visible if user can view all meeting reports.
        val canViewAllMeetings = permissionManager.hasCapability(currentUserRole, "CAN_VIEW_ALL_MEETING_REPORTS")
        binding.cardAllMembersMeetings.visibility = if (canViewAllMeetings) View.VISIBLE else View.GONE
        Log.d(TAG, "All Members Meetings visibility: ${binding.cardAllMembersMeetings.visibility == View.VISIBLE} (Capability: CAN_VIEW_ALL_MEETING_REPORTS)")

        // --- Cases ---
        // My Cases Card: Visible if user can view their own case reports.
        val canViewMyCases = permissionManager.hasCapability(currentUserRole, "CAN_VIEW_MY_CASE_REPORTS")
        binding.cardMyCases.visibility = if (canViewMyCases) View.VISIBLE else View.GONE
        Log.d(TAG, "My Cases visibility: ${binding.cardMyCases.visibility == View.VISIBLE} (Capability: CAN_VIEW_MY_CASE_REPORTS)")

        // Case Dashboard Card: Visible if user can view all case reports.
        val canViewAllCases = permissionManager.hasCapability(currentUserRole, "CAN_VIEW_ALL_CASE_REPORTS")
        binding.cardCaseDashboard.visibility = if (canViewAllCases) View.VISIBLE else View.GONE
        Log.d(TAG, "Case Dashboard visibility: ${binding.cardCaseDashboard.visibility == View.VISIBLE} (Capability: CAN_VIEW_ALL_CASE_REPORTS)")
    }


    /**
     * Replacing R.id.fragment_container swaps this menu out. addToBackStack(null) lets Back return
     * here, which recreates the view and runs onViewCreated again.
     */
    private fun navigateToFragment(fragment: Fragment) {
        parentFragmentManager.beginTransaction()
            .replace(R.id.fragment_container, fragment)
            .addToBackStack(null)
            .commit()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding so the old view hierarchy can be freed while this fragment instance
        // may still sit in the back stack.
        _binding = null
        Log.d(TAG, "onDestroyView: Binding cleared.")
    }
}
