/*
 * Holds the donation screen's state as StateFlows and loads it through the repositories. Creating
 * the view model starts three loads at once: the user's profile and report lists, the map pins and
 * the USD exchange rates. The profile is built from saved preferences and session values, and then
 * two collectors fill the user's own reports and the list of all members with their reports. That
 * member list feeds the location options, the filtered member summaries and the selected member's
 * details, and the summaries are recomputed whenever the search text or geographic filter changes.
 * A successful submit, update or delete calls triggerInitialLoad again so every list refreshes,
 * and the nullable status flows stay set until the matching clear function is called.
 */
package com.app.liguedesserviteurs.paiements.ui.donations

import android.app.Application
import android.content.Context
import android.net.Uri
import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.app.liguedesserviteurs.data.UserProfile
import com.app.liguedesserviteurs.data.UserSession
import com.app.liguedesserviteurs.map.LocationPin
import com.app.liguedesserviteurs.map.PinRepository
import com.app.liguedesserviteurs.paiements.DonationReport
import com.app.liguedesserviteurs.paiements.data.network.ExchangeRateApiService
import com.app.liguedesserviteurs.paiements.data.repository.DonationRepository
import com.app.liguedesserviteurs.paiements.data.repository.Resource
import com.app.liguedesserviteurs.paiements.ui.donations.adapter.DonationScreenListItem
import com.app.liguedesserviteurs.rolemanager.UserRole
import com.app.liguedesserviteurs.utils.DateTimeUtils
import java.util.Locale
import java.util.UUID
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

/**
 * The exchange-rate service parameter is not stored as a property; rates come only through
 * donationRepository.
 */
class DonationsViewModel(
    private val application: Application,
    private val donationRepository: DonationRepository,
    exchangeRateApiService: ExchangeRateApiService,
    private val pinRepository: PinRepository
) : ViewModel() {

    internal val TAG = "DonationsViewModel"

    /**
     * Starts as Loading until fetchAllMapPins replaces it; an empty pin list becomes Error, not an
     * empty Success.
     */
    private val _allLocationPins = MutableStateFlow<Resource<List<LocationPin>>>(Resource.Loading())
    val allLocationPins: StateFlow<Resource<List<LocationPin>>> = _allLocationPins.asStateFlow()

    /**
     * submitDonation accepts only a Success value here, so a donation submitted while this is
     * Loading or Error is rejected.
     */
    private val _currentUserProfile = MutableStateFlow<Resource<UserProfile>>(Resource.Loading())
    val currentUserProfile: StateFlow<Resource<UserProfile>> = _currentUserProfile.asStateFlow()

    /**
     * Mirrors every resource emitted by getMyDonationReports, including its Loading and Error
     * states.
     */
    private val _myPastDonationsResource = MutableStateFlow<Resource<List<DonationReport>>>(Resource.Loading())
    val myPastDonationsList: StateFlow<Resource<List<DonationReport>>> = _myPastDonationsResource.asStateFlow()

    /**
     * Shared by submitDonation and updateDonationReport; null means nothing is in progress or the
     * result was cleared by clearSubmissionStatus.
     */
    internal val _submissionStatus = MutableStateFlow<Resource<DonationReport>?>(null)
    val submissionStatus: StateFlow<Resource<DonationReport>?> = _submissionStatus.asStateFlow()

    /**
     * Null means idle; it stays at Success or Error until clearDeleteStatus resets it.
     */
    private val _deleteStatus = MutableStateFlow<Resource<Unit>?>(null)
    val deleteStatus: StateFlow<Resource<Unit>?> = _deleteStatus.asStateFlow()

    /**
     * Filled from the repository's rates for base "USD" and replaced on each emitted resource.
     */
    internal val _exchangeRates = MutableStateFlow<Resource<Map<String, Double>>>(Resource.Loading())
    val exchangeRates: StateFlow<Resource<Map<String, Double>>> = _exchangeRates.asStateFlow()

    // Internal source for all member reports, used by filteredMemberSummaries
    internal val _allMemberReportsSource = MutableStateFlow<List<Pair<UserProfile, List<DonationReport>>>>(emptyList())

    // State for search query and geographic filters
    private val _searchQuery = MutableStateFlow("")
    /**
     * "All" turns the geographic filter off; the other types recognised are the keys produced by
     * uniqueLocations.
     */
    private val _geographicFilterType = MutableStateFlow("All")
    /**
     * A null value also turns the filter off, whatever the type.
     */
    private val _geographicFilterValue = MutableStateFlow<String?>(null)

    /**
     * Gathers the distinct non-null location values from every report of every member, drops blank
     * ones and sorts all lists except Base, which keeps first-seen order. It stays empty until a
     * subscriber arrives, and the upstream stays active for 5 seconds after the last subscriber
     * leaves.
     */
    val uniqueLocations = _allMemberReportsSource.map { members ->
        val countries = mutableSetOf<String>()
        val provinces = mutableSetOf<String>()
        val cities = mutableSetOf<String>()
        val quartiers = mutableSetOf<String>()
        val bases = mutableSetOf<String>()

        members.forEach { member ->
            member.second.forEach { report ->
                report.pays?.let { countries.add(it) }
                report.provinceState?.let { provinces.add(it) }
                report.ville?.let { cities.add(it) }
                report.quartier?.let { quartiers.add(it) }
                report.baseNumero?.let { bases.add(it) }
            }
        }
        // These key strings are the same ones filteredMemberSummaries matches against, so they
        // must stay in step with its when branches.
        mapOf(
            "Country" to countries.filter { it.isNotBlank() }.sorted(), // Filter out blank locations
            "Province" to provinces.filter { it.isNotBlank() }.sorted(), // Filter out blank locations
            "City" to cities.filter { it.isNotBlank() }.sorted(), // Filter out blank locations
            "Quartier" to quartiers.filter { it.isNotBlank() }.sorted(), // Filter out blank locations
            "Base" to bases.filter { it.isNotBlank() } // Filter out blank locations
        )
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyMap())

    /**
     * Recomputed whenever the member source, search query, filter type or filter value changes,
     * and holds Loading until the first combination is emitted.
     */
    val filteredMemberSummaries: StateFlow<Resource<List<DonationScreenListItem.MemberSummaryItem>>> =
        combine(_allMemberReportsSource, _searchQuery, _geographicFilterType, _geographicFilterValue) {
                reportsSource, query, geoFilterType, geoFilterValue ->
            Log.d(TAG, "Combining _allMemberReportsSource, _searchQuery, and geo filters. Query: $query, GeoType: $geoFilterType, GeoValue: $geoFilterValue")
            // An exception inside the filtering becomes an Error resource instead of ending the
            // combined flow.
            try {
                var filteredList = reportsSource

                // 1. Apply text search filter
                val queryLower = query.lowercase(Locale.getDefault())
                // A blank query keeps every member; otherwise the match is a case-insensitive
                // substring of the name, so "jo" keeps both "Jonas" and "Bojo".
                if (query.isNotBlank()) {
                    filteredList = filteredList.filter { (userProfile, _) ->
                        userProfile.name.lowercase(Locale.getDefault()).contains(queryLower)
                    }
                }

                // 2. Apply Geographic filter
                if (geoFilterType != "All" && geoFilterValue != null) {
                    // The filter narrows each member's own reports, so the counts and totals below
                    // cover only matching reports. A member with 3 reports, of which 1 is in the
                    // chosen city, shows 1 donation, and a member with no match is dropped.
                    filteredList = filteredList.mapNotNull { (userProfile, userReports) ->
                        // Filter reports based on the geographic type, and then filter the user's reports list
                        val filteredReports = userReports.filter { report ->
                            when (geoFilterType) {
                                "Country" -> report.pays.equals(geoFilterValue, ignoreCase = true)
                                "Province" -> report.provinceState.equals(geoFilterValue, ignoreCase = true)
                                "City" -> report.ville.equals(geoFilterValue, ignoreCase = true)
                                "Quartier" -> report.quartier.equals(geoFilterValue, ignoreCase = true)
                                "Base" -> report.baseNumero?.toString() == geoFilterValue
                                else -> true
                            }
                        }

                        // Only members with at least one matching report survive; with no
                        // geographic filter, members with no reports are kept.
                        if (filteredReports.isNotEmpty()) {
                            userProfile to filteredReports
                        } else {
                            null
                        }
                    }
                }


                // Now, map filteredList to MemberSummaryItems
                val summaries = filteredList.map { (userProfile, userReports) ->
                    val latestDonationTimestamp = userReports.maxByOrNull { it.timestamp ?: 0L }?.timestamp ?: 0L
                    // Sums the amount field, which submitDonation fills with the CDF value; null
                    // amounts add 0.
                    val totalDonationCDF = userReports.sumOf { it.amount ?: 0.0 }

                    // After mapping, the summaries are ordered by last donation, newest first, so
                    // members whose timestamp is 0 end up last.
                    DonationScreenListItem.MemberSummaryItem(
                        userProfile = userProfile,
                        totalDonationsCount = userReports.size,
                        totalDonationsAmount = totalDonationCDF,
                        lastDonationDate = if (latestDonationTimestamp > 0) DateTimeUtils.formatTimestampToDate(latestDonationTimestamp) else "No donations",
                        rawLastDonationTimestamp = latestDonationTimestamp
                    )
                }.sortedByDescending { it.rawLastDonationTimestamp }

                Log.d(TAG, "Filtered member summaries generated. Count: ${summaries.size}")
                summaries.forEachIndexed { index, summary ->
                    Log.d(TAG, "Sorted Member Summary[$index]: ${summary.userProfile.name}, Last Donation: ${summary.lastDonationDate}, Raw Timestamp: ${summary.rawLastDonationTimestamp}")
                }
                // An empty result is still Success with an empty list, not an Error.
                Resource.Success(summaries)
            } catch (e: Exception) {
                Log.e(TAG, "Failed to filter summaries: ${e.message}", e)
                Resource.Error("Failed to filter summaries: ${e.message}")
            }
        }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), Resource.Loading())

    /**
     * Null until a member is selected; it is looked up again whenever the member source reloads
     * successfully.
     */
    private val _selectedMemberDonationDetails = MutableStateFlow<Resource<Pair<UserProfile, List<DonationReport>>>?>(null)
    val selectedMemberDonationDetails: StateFlow<Resource<Pair<UserProfile, List<DonationReport>>>?> = _selectedMemberDonationDetails.asStateFlow()

    /**
     * The three loads are separate coroutines and do not wait for one another.
     */
    init {
        Log.d(TAG, "ViewModel init block started.")
        triggerInitialLoad()
        fetchAllMapPins()
        fetchExchangeRates()
    }

    /**
     * Each call launches its own collection of the repository flow and copies every resource it
     * emits.
     */
    fun fetchExchangeRates() {
        viewModelScope.launch {
            Log.d(TAG, "fetchExchangeRates: Initiating exchange rate fetch from repository.")
            donationRepository.getExchangeRates("USD").collect { resource ->
                _exchangeRates.value = resource
                when (resource) {
                    is Resource.Success -> Log.d(TAG, "fetchExchangeRates: Exchange rates loaded successfully: ${resource.data?.keys}")
                    is Resource.Error -> Log.e(TAG, "fetchExchangeRates: Failed to load exchange rates: ${resource.message}", resource.exception)
                    is Resource.Loading -> Log.d(TAG, "fetchExchangeRates: Loading exchange rates.")
                }
            }
        }
    }

    /**
     * The CDF and USD amounts arrive already converted, and only the original amount string is
     * checked here. The checks run in this order: loaded profile, positive amount, then required
     * text, and the first failure ends the call with an Error status.
     */
    fun submitDonation(
        originalAmountStr: String,
        originalCurrencyStr: String,
        amountInCDF: Double,
        amountInUSD: Double,
        purpose: String,
        recipient: String,
        imageUri: Uri?,
        selectedPin: LocationPin
    ) {
        viewModelScope.launch {
            Log.d(TAG, "submitDonation: Attempting to submit donation. Original amount: $originalAmountStr, Currency: $originalCurrencyStr")
            Log.d(TAG, "submitDonation: Calculated amountInCDF: $amountInCDF, amountInUSD: $amountInUSD")
            // Set before validation so any error below replaces a Loading state the UI has already
            // seen.
            _submissionStatus.value = Resource.Loading()
            val currentUser = (_currentUserProfile.value as? Resource.Success)?.data
            if (currentUser == null) {
                val errorMessage = "User profile not loaded. Cannot submit."
                _submissionStatus.value = Resource.Error(errorMessage)
                Log.e(TAG, "submitDonation: $errorMessage")
                return@launch
            }
            Log.d(TAG, "submitDonation: Current user profile loaded: ${currentUser.name}")

            // "12.5" parses to 12.5; "abc", "0" and "-5" are all rejected, and so is "1,5",
            // because parsing expects a dot.
            val originalAmountDouble = originalAmountStr.toDoubleOrNull()
            if (originalAmountDouble == null || originalAmountDouble <= 0) {
                val errorMessage = "Invalid original amount entered: $originalAmountStr"
                _submissionStatus.value = Resource.Error(errorMessage)
                Log.e(TAG, "submitDonation: $errorMessage")
                return@launch
            }

            // Joins quartier, ville and pays, skipping null or blank parts: quartier "Q", ville
            // "V" and a blank pays give "Q, V". If every part is blank the report gets "N/A".
            val locationDisplayName = listOfNotNull(selectedPin.quartier, selectedPin.ville, selectedPin.pays).filter { it.isNotBlank() }.joinToString(", ")

            if (purpose.isBlank() || recipient.isBlank()) {
                val errorMessage = "Purpose and Recipient fields are required."
                _submissionStatus.value = Resource.Error(errorMessage)
                Log.e(TAG, "submitDonation: $errorMessage")
                return@launch
            }

            // The same instant is used for both timestamp and createdAt.
            val timestamp = System.currentTimeMillis()
            Log.d(TAG, "submitDonation: New report timestamp being set: $timestamp")

            // The id starts with "temp_" plus a random UUID. The receipt URL stays null because
            // the image URI goes to the repository separately, and provinceState is taken from the
            // pin's commune.
            val newReport = DonationReport(
                id = "temp_${UUID.randomUUID()}",
                userId = currentUser.userId,
                userName = currentUser.name,
                amount = amountInCDF,
                originalAmount = originalAmountDouble,
                currency = originalCurrencyStr,
                purpose = purpose,
                amountInUSD = amountInUSD,
                location = locationDisplayName.ifBlank { "N/A" },
                recipient = recipient,
                receiptImageUrl = null,
                profileImageUrl = currentUser.profileImageUrl,
                timestamp = timestamp,
                createdAt = timestamp,
                baseNumero = selectedPin.baseNumero.toString(),
                quartier = selectedPin.quartier,
                ville = selectedPin.ville,
                provinceState = selectedPin.commune,
                pays = selectedPin.pays,
                amountInCdf = amountInCDF
            )
            Log.d(TAG, "submitDonation: Created new DonationReport object for submission: $newReport")

            // Every resource emitted by the repository is copied to the status; a Success then
            // reloads the profile and both report lists.
            donationRepository.submitDonationReport(newReport, imageUri).collectLatest { resource ->
                _submissionStatus.value = resource
                when (resource) {
                    is Resource.Success -> {
                        Log.d(TAG, "submitDonation: Submission status update: SUCCESS. ID: ${resource.data?.id}")
                        triggerInitialLoad()
                    }
                    is Resource.Error -> Log.e(TAG, "submitDonation: Submission status update: ERROR. Message: ${resource.message}", resource.exception)
                    is Resource.Loading -> Log.d(TAG, "submitDonation: Submission status update: LOADING.")
                }
            }
        }
    }

    /**
     * An empty result and an exception both end as Error, with different messages.
     */
    fun fetchAllMapPins() {
        viewModelScope.launch {
            Log.d(TAG, "fetchAllMapPins: Fetching all map pins.")
            _allLocationPins.value = Resource.Loading()
            try {
                val pins = pinRepository.loadPins()
                if (pins.isNotEmpty()) {
                    _allLocationPins.value = Resource.Success(pins)
                    Log.d(TAG, "fetchAllMapPins: Successfully loaded ${pins.size} map pins.")
                } else {
                    _allLocationPins.value = Resource.Error("No map locations found.")
                    Log.w(TAG, "fetchAllMapPins: No map locations found.")
                }
            } catch (e: Exception) {
                Log.e(TAG, "fetchAllMapPins: Failed to load map pins from repository: ${e.message}", e)
                _allLocationPins.value = Resource.Error("Failed to load map pins: ${e.message}")
            }
        }
    }

    /**
     * Reads the user id from the "LigueDesServiteurs" preferences under "user_id". The profile is
     * built from UserSession values, with "User" as the name fallback, rather than fetched.
     */
    fun triggerInitialLoad() {
        viewModelScope.launch {
            Log.d(TAG, "triggerInitialLoad: Initiating initial data load.")
            _currentUserProfile.value = Resource.Loading()

            val sharedPreferences = application.getSharedPreferences("LigueDesServiteurs", Context.MODE_PRIVATE)
            val currentUserId = sharedPreferences.getString("user_id", null)

            // A missing or empty id marks the profile and own reports as Error and empties the
            // member source, so the summaries become an empty Success.
            if (currentUserId.isNullOrEmpty()) {
                val errorMsg = "User ID not found. Please log in again."
                _currentUserProfile.value = Resource.Error(errorMsg)
                _myPastDonationsResource.value = Resource.Error(errorMsg)
                _allMemberReportsSource.value = emptyList()
                Log.e(TAG, "triggerInitialLoad: $errorMsg")
                return@launch
            }

            // Use UserSession values directly for initial population
            val userProfile = UserProfile(
                userId = currentUserId,
                name = UserSession.userDisplayName ?: "User", // Fallback to "User"
                email = UserSession.userEmail,
                role = UserRole.from(UserSession.userRole),
                profileImageUrl = UserSession.profileImageUrl,
                userDisplayName = UserSession.userDisplayName
            )
            _currentUserProfile.value = Resource.Success(userProfile)
            Log.d(TAG, "triggerInitialLoad: User profile loaded: ${userProfile.name}, Role: ${userProfile.role}")


            // Both loads are launched as child coroutines so neither blocks the other; each keeps
            // collecting for as long as its repository flow emits.
            launch { fetchMyReports(currentUserId) }
            // fetchAllUsersReportsForSummaries populates _allMemberReportsSource
            launch { fetchAllUsersReportsForSummaries() }
        }
    }

    /**
     * Suspends for as long as the repository flow keeps emitting, and writes each resource to the
     * own-reports state.
     */
    internal suspend fun fetchMyReports(userId: String) {
        Log.d(TAG, "fetchMyReports: Collecting my donation reports for user: $userId")
        donationRepository.getMyDonationReports(userId).collect { resource ->
            _myPastDonationsResource.value = resource
            when (resource) {
                is Resource.Success -> {
                    Log.d(TAG, "fetchMyReports: Raw data from repository (before VM processing) for user $userId:")
                    resource.data?.forEachIndexed { index, report ->
                        Log.d(TAG, "  Report[$index] ID: ${report.id}, Timestamp: ${report.timestamp}, Amount: ${report.amount}")
                    }
                    Log.d(TAG, "fetchMyReports: Successfully loaded ${resource.data?.size ?: 0} past donations.")
                }
                is Resource.Error -> Log.e(TAG, "fetchMyReports: Error loading past donations: ${resource.message}", resource.exception)
                is Resource.Loading -> { /* Loading state */ }
            }
        }
    }

    /**
     * Success replaces the member source, using an empty list for null data, and Error empties it.
     * Loading leaves the previous list so the summaries keep their last content.
     */
    internal suspend fun fetchAllUsersReportsForSummaries() {
        Log.d(TAG, "fetchAllUsersReportsForSummaries: Collecting all user profiles with reports.")
        donationRepository.getAllUserProfilesWithReports().collect { resource ->
            when (resource) {
                is Resource.Success -> {
                    _allMemberReportsSource.value = resource.data ?: emptyList()
                    // A member whose details are shown is looked up again, so the details follow an
                    // edit or a delete.
                    (_selectedMemberDonationDetails.value as? Resource.Success)?.data?.let { selectMemberForDetails(it.first.userId) }
                    Log.d(TAG, "fetchAllUsersReportsForSummaries: Raw data from repository for summaries:")
                    resource.data?.forEachIndexed { userIndex, (userProfile, reports) ->
                        Log.d(TAG, "  User[$userIndex]: ${userProfile.name} (ID: ${userProfile.userId})")
                        reports.forEachIndexed { reportIndex, report ->
                            Log.d(TAG, "    Report[$reportIndex] ID: ${report.id}, Timestamp: ${report.timestamp}, Amount: ${report.amount}")
                        }
                    }
                    Log.d(TAG, "fetchAllUsersReportsForSummaries: Successfully loaded ${resource.data?.size ?: 0} member reports for summaries.")
                }
                is Resource.Error -> {
                    _allMemberReportsSource.value = emptyList() // Clear on error
                    Log.e(TAG, "fetchAllUsersReportsForSummaries: Error loading all user profiles with reports: ${resource.message}", resource.exception)
                }
                is Resource.Loading -> Log.d(TAG, "fetchAllUsersReportsForSummaries: Loading all user profiles with reports.")
            }
        }
    }

    /**
     * Reads the member source as it stands now and does not wait for a load, so a call made before
     * the first Success reports "Member not found."
     */
    fun selectMemberForDetails(memberUserId: String) {
        viewModelScope.launch {
            Log.d(TAG, "selectMemberForDetails: Selected member ID: $memberUserId")
            _selectedMemberDonationDetails.value = Resource.Loading()
            val allMemberReports = _allMemberReportsSource.value
            val memberDetails = allMemberReports.find { it.first.userId == memberUserId }
            if (memberDetails != null) {
                _selectedMemberDonationDetails.value = Resource.Success(memberDetails)
                Log.d(TAG, "selectMemberForDetails: Member details loaded for ${memberDetails.first.name}.")
            } else {
                Log.e(TAG, "selectMemberForDetails: Member with ID $memberUserId not found in _allMemberReportsSource.")
                _selectedMemberDonationDetails.value = Resource.Error("Member not found.")
            }
        }
    }

    /**
     * An empty query that is already "" sets the same value twice, so the combined flow sees no
     * change.
     */
    fun searchMembers(query: String) {
        Log.d(TAG, "searchMembers: Search query updated to: '$query'")
        // Reset an identical query first so the flow re-emits
        if (_searchQuery.value == query) {
            Log.d(TAG, "searchMembers: Query '$query' is identical, forcing re-emission.")
            _searchQuery.value = ""
        }
        _searchQuery.value = query
        Log.d(TAG, "searchMembers: Final _searchQuery value set to: '${_searchQuery.value}'")
    }

    /**
     * Type and value are written one after the other, so the combined flow may first emit with the
     * new type and the old value. Passing "All" or a null value turns the filter off.
     */
    fun setGeographicFilter(type: String, value: String?) {
        Log.d(TAG, "setGeographicFilter: Setting filter. Type: $type, Value: $value")
        _geographicFilterType.value = type
        _geographicFilterValue.value = value
    }

    /**
     * Failure is signalled by an exception from the suspend call, not by a flow; only success
     * triggers the reload.
     */
    fun deleteDonationReport(reportId: String) {
        viewModelScope.launch {
            Log.d(TAG, "deleteDonationReport: Attempting to delete report with ID: $reportId")
            _deleteStatus.value = Resource.Loading()

            try {
                donationRepository.deleteDonationReport(reportId)
                _deleteStatus.value = Resource.Success(Unit)
                Log.d(TAG, "deleteDonationReport: Successfully deleted report. Triggering initial load.")
                triggerInitialLoad()
            } catch (e: Exception) {
                val errorMessage = "Failed to delete report $reportId: ${e.message}"
                _deleteStatus.value = Resource.Error(errorMessage)
                Log.e(TAG, "deleteDonationReport: $errorMessage", e)
            }
        }
    }

    /**
     * The id check runs before any coroutine starts, so a blank id or one starting with "offline_"
     * sets Error at once and never sets Loading.
     */
    fun updateDonationReport(updatedReport: DonationReport, newImageUri: Uri?) {
        Log.d(TAG, "updateDonationReport: Attempting to update report with ID: ${updatedReport.id}")
        Log.d(TAG, "updateDonationReport: Original Report Timestamp: ${updatedReport.timestamp}")

        if (updatedReport.id.isBlank() || updatedReport.id.startsWith("offline_")) {
            val errorMessage = "Cannot update report with invalid ID: ${updatedReport.id}"
            _submissionStatus.value = Resource.Error(errorMessage)
            Log.e(TAG, "updateDonationReport: $errorMessage")
            return
        }

        viewModelScope.launch {
            _submissionStatus.value = Resource.Loading()

            // A new image URI is stored as the receipt URL string, and the URI itself is also
            // passed on; with no new image, the existing URL is kept.
            val reportToUpdateWithNewImage = updatedReport.copy(
                receiptImageUrl = newImageUri?.toString() ?: updatedReport.receiptImageUrl
            )

            Log.d(TAG, "updateDonationReport: Report object passed to repository: $reportToUpdateWithNewImage")

            // Each emitted resource becomes the shared submission status, and a Success reloads
            // all lists as submitDonation does.
            donationRepository.updateDonationReport(reportToUpdateWithNewImage, newImageUri).collectLatest { resource ->
                _submissionStatus.value = resource
                when (resource) {
                    is Resource.Success -> {
                        Log.d(TAG, "updateDonationReport: Update status update: SUCCESS. ID: ${resource.data?.id}")
                        triggerInitialLoad()
                    }
                    is Resource.Error -> Log.e(TAG, "updateDonationReport: Update status update: ERROR. Message: ${resource.message}", resource.exception)
                    is Resource.Loading -> {
                        Log.d(TAG, "updateDonationReport: Update status update: LOADING.")
                    }
                }
            }
        }
    }

    /**
     * Lets the UI reset the status after handling a result, so the same result is not acted on
     * twice.
     */
    fun clearSubmissionStatus() {
        Log.d(TAG, "clearSubmissionStatus: Clearing submission status.")
        _submissionStatus.value = null
    }

    /**
     * Resets the delete result to idle once the UI has handled it.
     */
    fun clearDeleteStatus() {
        Log.d(TAG, "clearDeleteStatus: Clearing delete status.")
        _deleteStatus.value = null
    }

}
