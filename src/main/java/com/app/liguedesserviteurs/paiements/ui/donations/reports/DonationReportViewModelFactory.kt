/*
 * Lets ViewModelProvider build DonationReportViewModel with the application and repository passed
 * to this factory.
 */
package com.app.liguedesserviteurs.paiements.ui.donations.reports

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.app.liguedesserviteurs.paiements.data.repository.DonationRepository

class DonationReportViewModelFactory(
    private val application: Application,
    private val repository: DonationRepository
) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // This holds when the requested class is DonationReportViewModel itself or one of its
        // supertypes.
        if (modelClass.isAssignableFrom(DonationReportViewModel::class.java)) {
            @Suppress("UNCHECKED_CAST")
            return DonationReportViewModel(application, repository) as T
        }
        // Any other requested class fails at once instead of returning the wrong type.
        throw IllegalArgumentException("Unknown ViewModel class: ${modelClass.name}")
    }
}
