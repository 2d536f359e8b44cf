package com.app.liguedesserviteurs.meeting

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import com.app.liguedesserviteurs.LigueDesServiteursApplication
import com.app.liguedesserviteurs.R
import com.app.liguedesserviteurs.data.UserSession
import com.app.liguedesserviteurs.databinding.FragmentMeetingsManagementBinding
import com.app.liguedesserviteurs.map.PinRepository
import com.app.liguedesserviteurs.rolemanager.PermissionManager
import com.app.liguedesserviteurs.rolemanager.UserRole

/**
 * Fragment principal pour la gestion des réunions.
 * Cache les onglets et affiche directement, selon les capabilités de l'utilisateur :
 * - MyMeetingsFragment (si permission CAN_VIEW_MY_MEETING_REPORTS)
 * - AllBasesMeetingsFragment (si seulement la permission CAN_VIEW_ALL_MEETING_REPORTS)
 * - un message d'accès refusé sinon.
 */
class MeetingsManagementFragment : Fragment() {

    private var _binding: FragmentMeetingsManagementBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws a
     * NullPointerException.
     */
    private val binding get() = _binding!!
    private val TAG = "MeetingsManagementFrag"

    // ViewModel partageant l'instance de l'activité
    private val viewModel: MeetingsViewModel by activityViewModels {
        // Utiliser le LigueDesServiteursApplication comme Application
        val application = requireActivity().application as LigueDesServiteursApplication

        // Fournir la factory du ViewModel
        MeetingsViewModelFactory(
            application,
            application.meetingRepository,
            PinRepository(application) // Créer une instance du PinRepository
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToParent is false because the fragment manager attaches the returned root itself.
        _binding = FragmentMeetingsManagementBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // --- LOGIQUE D'AFFICHAGE CONDITIONNEL BASÉE SUR CAPABILITÉS FINES ---

        val permissionManager = PermissionManager.getInstance()
        // A null role makes both flags false below, so an unknown or missing role always ends on
        // the access-denied message.
        val currentUserRole = UserRole.from(UserSession.userRole)

        // Vérifier les capabilités nécessaires
        val canViewMyMeetings = currentUserRole != null &&
                permissionManager.hasCapability(currentUserRole, "CAN_VIEW_MY_MEETING_REPORTS")
        val canViewAllMeetings = currentUserRole != null &&
                permissionManager.hasCapability(currentUserRole, "CAN_VIEW_ALL_MEETING_REPORTS")

        Log.d(TAG, "Permissions: MyMeetings=$canViewMyMeetings, AllMeetings=$canViewAllMeetings")
        // --- Fin Logique Conditionnelle CAPABILITÉS ---

        // Cacher le FAB
        binding.fabAddMeeting.visibility = View.GONE

        // Cacher les onglets et le ViewPager, afficher le conteneur direct
        binding.tabLayoutMeetings.visibility = View.GONE
        binding.viewPagerMeetings.visibility = View.GONE
        // This container is both the target of the child transactions and the parent of the
        // access-denied text.
        binding.directMeetingsContentContainer.visibility = View.VISIBLE

        // On restore, the child fragment manager re-creates the child fragment itself, so
        // replacing it again here would stack a second copy in the container.
        if (savedInstanceState == null || (!canViewMyMeetings && !canViewAllMeetings)) { // Charger si l'état n'est pas restauré, ou si l'accès est refusé
            // Afficher le fragment approprié selon les permissions
            if (canViewMyMeetings && canViewAllMeetings) {
                // Cas où l'utilisateur a les deux permissions : afficher ses propres réunions
                childFragmentManager.beginTransaction()
                    .replace(R.id.direct_meetings_content_container, MyMeetingsFragment())
                    .commit()
            } else if (canViewMyMeetings && !canViewAllMeetings) {
                // L'utilisateur n'a que la permission de voir ses propres réunions
                childFragmentManager.beginTransaction()
                    .replace(R.id.direct_meetings_content_container, MyMeetingsFragment())
                    .commit()
            } else if (!canViewMyMeetings && canViewAllMeetings) {
                // L'utilisateur n'a que la permission de voir toutes les réunions
                childFragmentManager.beginTransaction()
                    .replace(R.id.direct_meetings_content_container, AllBasesMeetingsFragment())
                    .commit()
            } else {
                // Aucune des deux permissions : afficher un message d'accès refusé
                val textView = android.widget.TextView(requireContext()).apply {
                    text = getString(R.string.permission_denied_access)
                    textAlignment = View.TEXT_ALIGNMENT_CENTER
                    layoutParams = android.view.ViewGroup.LayoutParams(
                        android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                        android.view.ViewGroup.LayoutParams.MATCH_PARENT
                    )
                }
                // The message is a plain view rather than a child fragment, so no transaction is
                // involved.
                binding.directMeetingsContentContainer.addView(textView)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The fragment outlives its view, so the reference is dropped to release the view
        // hierarchy; any later use of binding throws.
        _binding = null
    }
}
