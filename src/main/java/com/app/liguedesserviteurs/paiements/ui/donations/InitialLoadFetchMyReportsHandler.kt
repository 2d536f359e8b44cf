/*
 * Asks the view model to load the current user's own reports, keyed by the profile's user ID.
 */
package com.app.liguedesserviteurs.paiements.ui.donations

import android.util.Log

import com.app.liguedesserviteurs.data.UserProfile

internal class InitialLoadFetchMyReportsHandler(
    private val model: DonationsViewModel,
    private val userProfile: UserProfile
) {
    suspend operator fun invoke() {
        Log.d(model.TAG, "triggerInitialLoad: Fetching my past reports for user ID: ${userProfile.userId}")
        model.fetchMyReports(userProfile.userId)
    }
}
