/*
 * Gathers donation reports from the repository and exposes them filtered by a time window and by
 * one geographic field. `fetchAllDonationReports`, started in `init`, collects the repository
 * flow, flattens each entry's report list and stores the result newest first in `_allReports`. Two
 * derived flows read that state: `uniqueLocations` builds the option lists for each geographic
 * type, and `filteredReports` reapplies both filters whenever the reports or either filter
 * changes. The setters only write filter state, so the UI just observes the flows.
 */
package com.app.liguedesserviteurs.paiements.ui.donations.reports

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.app.liguedesserviteurs.paiements.DonationReport
import com.app.liguedesserviteurs.paiements.data.repository.DonationRepository
import com.app.liguedesserviteurs.paiements.data.repository.Resource
import java.util.Calendar
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

class DonationReportViewModel(
    application: Application,
    private val donationRepository: DonationRepository
) : ViewModel() {

    enum class DateFilter { DAILY, WEEKLY, MONTHLY, YEARLY }

    /**
     * Starts as Loading, so both derived flows report loading or empty until the repository first
     * emits.
     */
    private val _allReports = MutableStateFlow<Resource<List<DonationReport>>>(Resource.Loading())
    private val _dateFilter = MutableStateFlow(DateFilter.MONTHLY)
    /**
     * Type "All" with a null value means no geographic filtering.
     */
    private val _geographicFilterType = MutableStateFlow("All")
    private val _geographicFilterValue = MutableStateFlow<String?>(null)

    val dateFilter: StateFlow<DateFilter> = _dateFilter.asStateFlow()

    // A Flow providing all unique geographic values for building dynamic UI
    val uniqueLocations: StateFlow<Map<String, List<String>>> = _allReports.map { resource ->
        if (resource is Resource.Success) {
            // Only a Success yields options. The map keys match type strings that
            // `filterByGeography` accepts case-insensitively. Base numbers sort as text, so "10"
            // comes before "9".
            val reports = resource.data.orEmpty()
            mapOf(
                "Base" to reports.mapNotNull { it.baseNumero?.toString() }.distinct().sorted(),
                "Quartier" to reports.mapNotNull { it.quartier }.filter { it.isNotBlank() }.distinct().sorted(),
                "City" to reports.mapNotNull { it.ville }.filter { it.isNotBlank() }.distinct().sorted(),
                "Province" to reports.mapNotNull { it.provinceState }.filter { it.isNotBlank() }.distinct().sorted(),
                "Country" to reports.mapNotNull { it.pays }.filter { it.isNotBlank() }.distinct().sorted()
            )
        } else {
            // Loading and Error both clear the options. `WhileSubscribed(5000)` keeps the upstream
            // alive five seconds after the last collector leaves.
            emptyMap()
        }
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyMap())


    /**
     * Re-runs when any of the four flows emits. Loading and Error pass through with no filtering,
     * and a null error message gets a fallback text.
     */
    val filteredReports: StateFlow<Resource<List<DonationReport>>> = combine(
        _allReports, _dateFilter, _geographicFilterType, _geographicFilterValue
    ) { reportsResource, dateFilter, geoType, geoValue ->
        when (reportsResource) {
            is Resource.Loading -> Resource.Loading()
            is Resource.Error -> Resource.Error<List<DonationReport>>(reportsResource.message ?: "Failed to load reports")
            is Resource.Success -> {
                val allReports = reportsResource.data.orEmpty()
                // The date filter runs before the geographic one, and both keep the input order.
                val dateFiltered = filterByDate(allReports, dateFilter)
                val geoFiltered = filterByGeography(dateFiltered, geoType, geoValue)
                Resource.Success(geoFiltered)
            }
        }
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), Resource.Loading())

    init {
        fetchAllDonationReports()
    }

    private fun fetchAllDonationReports() {
        viewModelScope.launch {
            _allReports.value = Resource.Loading()
            // Each Success replaces the whole list. The second element of each pair is flattened
            // into one list, then sorted by timestamp, newest first.
            donationRepository.getAllUserProfilesWithReports().collect { userProfilesResource ->
                when (userProfilesResource) {
                    is Resource.Success -> {
                        val reports = userProfilesResource.data.orEmpty().flatMap { it.second }
                        _allReports.value = Resource.Success(reports.sortedByDescending { it.timestamp })
                    }
                    is Resource.Error -> _allReports.value = Resource.Error<List<DonationReport>>(userProfilesResource.message ?: "Unknown error")
                    is Resource.Loading -> _allReports.value = Resource.Loading()
                }
            }
        }
    }

    fun setDateFilter(filter: DateFilter) {
        _dateFilter.value = filter
    }

    // Sets both the type and the specific value.
    fun setGeographicFilter(type: String, value: String?) {
        _geographicFilterType.value = type
        // A value of "All" becomes null, which disables geographic filtering even when the type
        // names a specific field.
        _geographicFilterValue.value = if (value == "All") null else value
    }

    private fun filterByDate(reports: List<DonationReport>, filter: DateFilter): List<DonationReport> {
        val calendar = Calendar.getInstance()
        // `now` is read before the MONTHLY and YEARLY branches move `calendar` back.
        val now = calendar.timeInMillis
        val startDate = when (filter) {
            // DAILY and WEEKLY use fixed millisecond spans. MONTHLY and YEARLY use calendar
            // arithmetic, so the window length varies, e.g. from March 31 one month back lands at
            // the end of February.
            DateFilter.DAILY -> now - TimeUnit.DAYS.toMillis(1)
            DateFilter.WEEKLY -> now - TimeUnit.DAYS.toMillis(7)
            DateFilter.MONTHLY -> calendar.apply { add(Calendar.MONTH, -1) }.timeInMillis
            DateFilter.YEARLY -> calendar.apply { add(Calendar.YEAR, -1) }.timeInMillis
        }
        // A report without a timestamp counts as dated 0 (as the cache stores it), so it falls
        // outside every window. The filters keep the newest-first order set when reports are loaded.
        return reports.filter { (it.timestamp ?: 0L) >= startDate }
    }

    private fun filterByGeography(reports: List<DonationReport>, type: String?, value: String?): List<DonationReport> {
        if (type == null || value == null || type.equals("All", ignoreCase = true)) {
            return reports
        }
        return reports.filter {
            // "city"/"ville" and "country"/"pays" are aliases, and an unknown type keeps every
            // report. Text fields compare case-insensitively, so value "montréal" matches ville
            // "Montréal", while a null field never matches. Base compares exact text.
            when (type.lowercase()) {
                "quartier" -> it.quartier.equals(value, ignoreCase = true)
                "city", "ville" -> it.ville.equals(value, ignoreCase = true)
                "province" -> it.provinceState.equals(value, ignoreCase = true)
                "country", "pays" -> it.pays.equals(value, ignoreCase = true)
                "base" -> it.baseNumero?.toString() == value
                else -> true
            }
        }
    }
}
