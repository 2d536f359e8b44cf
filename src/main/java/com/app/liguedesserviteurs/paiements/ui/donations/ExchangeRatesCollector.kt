/*
 * Copies each exchange-rate result from the repository into the view model's _exchangeRates state
 * and logs each change. Loading and Error are stored as new instances, while Success is stored
 * exactly as received.
 */
package com.app.liguedesserviteurs.paiements.ui.donations

import android.util.Log

import com.app.liguedesserviteurs.paiements.data.repository.Resource

import kotlinx.coroutines.flow.FlowCollector

internal class ExchangeRatesCollector<T>(private val model: DonationsViewModel) : FlowCollector<Resource<Map<String, Double>>> {
    override suspend fun emit(value: Resource<Map<String, Double>>) {
        Log.d(model.TAG, "fetchExchangeRates: Collected result from repository: $value")
        when (value) {
            is Resource.Loading -> {
                // A fresh Loading is stored instead of the received one, so any payload it carried
                // is dropped.
                model._exchangeRates.value = Resource.Loading()
                Log.d(model.TAG, "fetchExchangeRates: _exchangeRates set to Loading.")
            }
            is Resource.Success -> {
                model._exchangeRates.value = value
                Log.d(model.TAG, "fetchExchangeRates: _exchangeRates set to Success. Data: ${value.data}")
                // An empty or null rate map is still published as Success. Only a warning is
                // logged, so consumers must handle an empty map themselves.
                if (value.data.isNullOrEmpty()) {
                    Log.w(model.TAG, "fetchExchangeRates: Resource.Success data is null or empty. This might be the cause of conversion issues.")
                }
            }
            is Resource.Error -> {
                // A missing message falls back to fixed text. The exception is only logged and is
                // not kept in the stored Error.
                model._exchangeRates.value = Resource.Error(value.message ?: "Unknown error fetching rates")
                Log.e(model.TAG, "fetchExchangeRates: _exchangeRates set to Error. Message: ${value.message}", value.exception)
            }
        }
    }
}
