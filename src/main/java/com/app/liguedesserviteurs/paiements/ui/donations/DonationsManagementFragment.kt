/*
 * Shows the user's donations by hiding the tab strip and pager and placing MyDonationsFragment in
 * a single direct container, while sharing an activity-scoped DonationsViewModel built from the
 * application's repositories. The view binding exists only between onCreateView and onDestroyView.
 */
package com.app.liguedesserviteurs.paiements.ui.donations

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import com.app.liguedesserviteurs.LigueDesServiteursApplication
import com.app.liguedesserviteurs.R
import com.app.liguedesserviteurs.data.UserSession
import com.app.liguedesserviteurs.databinding.FragmentDonationsManagementBinding
import com.app.liguedesserviteurs.map.PinRepository
import com.app.liguedesserviteurs.rolemanager.PermissionManager
import com.app.liguedesserviteurs.rolemanager.UserRole

class DonationsManagementFragment : Fragment() {

    private var _binding: FragmentDonationsManagementBinding? = null
    /**
     * Throws a NullPointerException if read before onCreateView or after onDestroyView.
     */
    private val binding get() = _binding!!

    /**
     * Scoped to the activity, so sibling fragments get the same instance; the factory lambda runs
     * on first access and needs an attached activity.
     */
    private val viewModel: DonationsViewModel by activityViewModels {
        val application = requireActivity().application as LigueDesServiteursApplication
        DonationsViewModelFactory(
            application,
            application.donationRepository,
            application.exchangeRateApiService,
            PinRepository(application)
        )
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentDonationsManagementBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val permissionManager = PermissionManager.getInstance()
        val userRole = UserRole.from(UserSession.userRole)
        // An unknown role string gives a null UserRole and therefore false.
        val canManage = userRole?.let { permissionManager.hasCapability(it, "CAN_VIEW_ALL_DONATION_REPORTS") } ?: false

        if (canManage) {
            binding.tabLayout.visibility = View.GONE
            binding.viewPager.visibility = View.GONE
            binding.directContentContainer.visibility = View.VISIBLE
            // On recreation the child FragmentManager restores MyDonationsFragment itself, so
            // adding it again would stack a second copy.
            if (savedInstanceState == null) {
                childFragmentManager.beginTransaction()
                    .replace(R.id.direct_content_container, MyDonationsFragment())
                    .commit()
            }
        } else {
            // Affichage direct, pas de tabs
            binding.tabLayout.visibility = View.GONE
            binding.viewPager.visibility = View.GONE
            binding.directContentContainer.visibility = View.VISIBLE
            if (savedInstanceState == null) {
                childFragmentManager.beginTransaction()
                    .replace(R.id.direct_content_container, MyDonationsFragment())
                    .commit()
            }
        }
        // The add-donation button stays hidden for every role.
        binding.fabAddDonation.visibility = View.GONE
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding keeps the destroyed view hierarchy from being held by the fragment.
        _binding = null
    }
}
