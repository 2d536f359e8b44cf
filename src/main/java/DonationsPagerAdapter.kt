/*
 * Gives ViewPager2 two donation tabs. Position 0 builds MyDonationsFragment and position 1 builds
 * MemberDonationsFragment, and a new fragment is made each time the pager asks for that page.
 */
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter

import com.app.liguedesserviteurs.paiements.ui.donations.MemberDonationsFragment
import com.app.liguedesserviteurs.paiements.ui.donations.MyDonationsFragment

class DonationsPagerAdapter(fragment: Fragment) : FragmentStateAdapter(fragment) {

    override fun getItemCount(): Int = 2

    /**
     * Only positions 0 and 1 can arrive because getItemCount returns 2, so the else branch throws
     * only if that count changes without adding a branch here.
     */
    override fun createFragment(position: Int): Fragment {
        return when (position) {
            0 -> MyDonationsFragment() // Onglet "Mes Dons"
            1 -> MemberDonationsFragment() // Onglet "Dons des Membres"
            else -> throw IllegalStateException("Position invalide: $position")
        }
    }
}
