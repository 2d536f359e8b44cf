/*
 * Builds the donations view model with the application and the three data sources it needs, for a
 * ViewModelProvider to call create on. Only a request for DonationsViewModel or a supertype of it
 * succeeds; any other class throws IllegalArgumentException naming it.
 */
package com.app.liguedesserviteurs.paiements.ui.donations

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.app.liguedesserviteurs.map.PinRepository
import com.app.liguedesserviteurs.paiements.data.network.ExchangeRateApiService
import com.app.liguedesserviteurs.paiements.data.repository.DonationRepository

class DonationsViewModelFactory(
    private val application: Application,
    private val donationRepository: DonationRepository,
    private val exchangeRateApiService: ExchangeRateApiService,
    private val pinRepository: PinRepository
) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        if (modelClass.isAssignableFrom(DonationsViewModel::class.java)) {
            // T is erased at runtime, so the cast cannot be checked here; the isAssignableFrom
            // test above is what makes it hold.
            @Suppress("UNCHECKED_CAST")
            return DonationsViewModel(application, donationRepository, exchangeRateApiService, pinRepository) as T
        }
        throw IllegalArgumentException("Unknown ViewModel class: " + modelClass.name)
    }
}
