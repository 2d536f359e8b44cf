/*
 * Uses the profile's role to choose between loading every member's reports for the summaries and
 * clearing that source.
 */
package com.app.liguedesserviteurs.paiements.ui.donations

import android.util.Log

import com.app.liguedesserviteurs.data.UserProfile
import com.app.liguedesserviteurs.rolemanager.PermissionManager

internal class InitialLoadAllReportsHandler(
    private val userProfile: UserProfile,
    private val model: DonationsViewModel
) {
    suspend operator fun invoke() {
        val permissionManager = PermissionManager.getInstance()
        // A null role skips the capability check and is treated the same as lacking the
        // capability.
        if (userProfile.role != null && permissionManager.hasCapability(userProfile.role, "CAN_VIEW_ALL_DONATION_REPORTS")) {
            Log.d(model.TAG, "triggerInitialLoad: User has CAN_VIEW_ALL_DONATION_REPORTS, fetching all user reports for summaries.")
            model.fetchAllUsersReportsForSummaries()
        } else {
            // An explicit empty list gives consumers a definite empty value instead of whatever
            // the source held before.
            model._allMemberReportsSource.value = emptyList()
            Log.d(model.TAG, "triggerInitialLoad: User lacks CAN_VIEW_ALL_DONATION_REPORTS, skipping fetching all user reports.")
        }
    }
}
