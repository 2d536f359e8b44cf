package com.app.liguedesserviteurs.meeting

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter

class MeetingsPagerAdapter(fragment: Fragment) : FragmentStateAdapter(fragment) {

    /**
     * Must match the positions handled in createFragment, which throws for any other index.
     */
    override fun getItemCount(): Int {
        // On retourne toujours le nombre de pages, quelle que soit la configuration
        return 2
    }

    override fun createFragment(position: Int): Fragment {
        // Chaque position correspond à un fragment différent
        return when (position) {
            0 -> MyMeetingsFragment() // Position 0: Mes Réunions
            1 -> AllBasesMeetingsFragment() // Position 1: Toutes les Réunions
            else -> throw IllegalStateException("Position invalide: $position")
        }
    }
}
