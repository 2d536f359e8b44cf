/*
 * Holds the screen state for meeting reports and map pins, loading them through the two
 * repositories and exposing each result as a Resource held in a StateFlow. All reports are grouped
 * by base number into one shared source list, which feeds the filtered summaries, the location
 * option lists and the selected base details. The search query and the geographic filter are
 * combined with that list, so any change to the four inputs recomputes the summaries. Submitting,
 * updating or deleting a report reloads the grouped list on success, and the status flows stay set
 * until the clear methods reset them to null.
 */
package com.app.liguedesserviteurs.meeting

import android.app.Application
import android.content.Context
import android.net.Uri
import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.app.liguedesserviteurs.data.MeetingReport
import com.app.liguedesserviteurs.data.UserSession
import com.app.liguedesserviteurs.map.LocationPin
import com.app.liguedesserviteurs.map.PinRepository
import com.app.liguedesserviteurs.meeting.adapter.BaseMeetingSummaryItem
import com.app.liguedesserviteurs.meeting.repository.MeetingRepository
import com.app.liguedesserviteurs.paiements.data.repository.Resource
import java.util.UUID
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

/**
 * Reads the signed-in user id from the application's SharedPreferences and takes all report and
 * pin data from the two repositories passed in.
 */
class MeetingsViewModel(
    private val application: Application, // Used to access SharedPreferences
    private val meetingRepository: MeetingRepository,
    private val pinRepository: PinRepository
) : ViewModel() {

    /**
     * Tag used for every Log call in this class.
     */
    internal val TAG = "MeetingsViewModel"

    // StateFlow to hold all location pins fetched from the repository
    private val _allLocationPins = MutableStateFlow<Resource<List<LocationPin>>>(Resource.Loading())
    val allLocationPins: StateFlow<Resource<List<LocationPin>>> = _allLocationPins.asStateFlow()

    /**
     * Shared by submitMeetingReport and updateMeetingReport, so only the latest of the two
     * operations is visible; null is the idle state before any operation or after
     * clearSubmissionStatus.
     */
    internal val _submissionStatus = MutableStateFlow<Resource<MeetingReport>?>(null)
    val submissionStatus: StateFlow<Resource<MeetingReport>?> = _submissionStatus.asStateFlow()
    /**
     * Deletion outcome, kept apart from submission so a delete does not overwrite a pending submit
     * or update result; null means idle.
     */
    internal val _deleteStatus = MutableStateFlow<Resource<Unit>?>(null)
    val deleteStatus: StateFlow<Resource<Unit>?> = _deleteStatus.asStateFlow()

    /**
     * Starts as Loading and moves to Error at once in fetchMyMeetingReports if no user id is
     * stored.
     */
    internal val _myMeetingReports = MutableStateFlow<Resource<List<MeetingReport>>>(Resource.Loading())
    val myMeetingReports: StateFlow<Resource<List<MeetingReport>>> = _myMeetingReports.asStateFlow()

    /**
     * Pairs of base number and that base's reports, in the order the bases first appear in the
     * repository result; reports with a null base number are grouped under the empty string.
     */
    internal val _allBaseReportsSource = MutableStateFlow<List<Pair<String, List<MeetingReport>>>>(emptyList())

    /**
     * An empty or blank query turns off text filtering.
     */
    private val _searchQuery = MutableStateFlow("")

    /**
     * Expected types are "All", "Country", "Quartier", "Base" and "City", the same keys
     * uniqueLocations produces; a null value turns the geographic filter off.
     */
    private val _geographicFilterType = MutableStateFlow("All")
    private val _geographicFilterValue = MutableStateFlow<String?>(null)

    /**
     * Recomputes on every change to the grouped source, the query or either filter field, applying
     * the text search first and the geographic filter second; it only runs while collected, keeps
     * running for 5 seconds after the last collector leaves, and starts as Loading.
     */
    val filteredBaseSummaries: StateFlow<Resource<List<BaseMeetingSummaryItem>>> = combine(
        _allBaseReportsSource,
        _searchQuery,
        _geographicFilterType,
        _geographicFilterValue
    ) { reportsSource, query, geoFilterType, geoFilterValue ->
        Log.d(TAG, "Combining _allBaseReportsSource, _searchQuery, and geo filters. Query: $query, GeoType: $geoFilterType, GeoValue: $geoFilterValue")

        try {
            // Matching is case-insensitive: the query and each compared field are lowercased
            // before contains, so "nord" matches a quartier "Nord-Est".
            val queryLower = query.lowercase()
            // isBlank means a query of only spaces keeps every base, yet a non-blank query is not
            // trimmed, so " Paris" needs the leading space in the field.
            val searchedBaseList = if (query.isBlank()) {
                reportsSource
            } else {
                // A base is kept when its number, or the quartier, city or title of any one of its
                // reports, contains the query; null quartier or city never match.
                reportsSource.filter { (baseNumero, reports) ->
                    baseNumero.lowercase().contains(queryLower) ||
                            reports.any { it.baseQuartier?.lowercase()?.contains(queryLower) == true } ||
                            reports.any { it.baseVille?.lowercase()?.contains(queryLower) == true } ||
                            reports.any { it.meetingTitle.lowercase().contains(queryLower) }
                }
            }

            // "All" or a null value keeps the searched list unchanged.
            val finalFilteredBaseList = if (geoFilterType == "All" || geoFilterValue == null) {
                searchedBaseList
            } else {
                // A base stays if any of its reports matches; country, quartier and city compare
                // case-insensitively and in full, while "Base" needs an exact, case-sensitive
                // match, and an unknown type keeps every base.
                searchedBaseList.filter { (_, reports) ->
                    reports.any { report ->
                        when (geoFilterType) {
                            "Country" -> report.basePays.equals(geoFilterValue, ignoreCase = true)
                            "Quartier" -> report.baseQuartier.equals(geoFilterValue, ignoreCase = true)
                            "Base" -> report.baseNumero == geoFilterValue
                            "City" -> report.baseVille.equals(geoFilterValue, ignoreCase = true)
                            else -> true
                        }
                    }
                }
            }

            // For reports created at 100, null and 250, latestMeetingDate is 250 and the count is
            // 3; a null createdAt counts as 0, and bases with the newest meeting come first.
            val summaries = finalFilteredBaseList.map { (baseNumero, reports) ->
                val latestMeeting = reports.maxByOrNull { it.createdAt ?: 0L }
                // Quartier, city and country are taken from the first report of the base, even if
                // its other reports hold different values.
                BaseMeetingSummaryItem(
                    baseNumero = baseNumero,
                    totalMeetingsCount = reports.size,
                    latestMeetingDate = latestMeeting?.createdAt ?: 0L,
                    baseQuartier = reports.firstOrNull()?.baseQuartier,
                    baseVille = reports.firstOrNull()?.baseVille,
                    basePays = reports.firstOrNull()?.basePays,
                    reports = reports
                )
            }.sortedByDescending { it.latestMeetingDate }

            Log.d(TAG, "Filtered base summaries generated. Count: ${summaries.size}")
            Resource.Success(summaries)

        } catch (e: Exception) {
            // A failure becomes an Error value instead of ending the flow, so the next input
            // change can produce a Success again.
            Log.e(TAG, "Failed to filter base summaries: ${e.message}", e)
            Resource.Error("Failed to filter base summaries: ${e.message}")
        }
    }.stateIn(
        scope = viewModelScope,
        started = SharingStarted.WhileSubscribed(5000),
        initialValue = Resource.Loading()
    )
    /**
     * Builds the choices for each geographic filter type from the grouped source; sets drop
     * repeated names, and String sorting is by character, so base "10" comes before "9". "All"
     * maps to an empty list because it needs no value.
     */
    val uniqueLocations: StateFlow<Map<String, List<String>>> = _allBaseReportsSource.map { baseList ->
        val baseNumbers = mutableListOf<String>()
        val quartiers = mutableSetOf<String>()
        val villes = mutableSetOf<String>()
        val pays = mutableSetOf<String>()

        baseList.forEach { (baseNumero, reports) ->
            baseNumbers.add(baseNumero)
            reports.forEach { report ->
                report.baseQuartier?.let { quartiers.add(it) }
                report.baseVille?.let { villes.add(it) }
                report.basePays?.let { pays.add(it) }
            }
        }
        mapOf(
            "Base" to baseNumbers.distinct().sorted(),
            "Quartier" to quartiers.toList().sorted(),
            "City" to villes.toList().sorted(),
            "Country" to pays.toList().sorted(),
            "All" to emptyList()
        )
    }.stateIn(
        scope = viewModelScope,
        started = SharingStarted.WhileSubscribed(5000),
        initialValue = emptyMap()
    )

    // StateFlow for the details of a selected base's meetings
    private val _selectedBaseMeetingDetails = MutableStateFlow<Resource<Pair<String, List<MeetingReport>>>?>(null)
    /**
     * Null until a base is selected; fetchAllMeetingReportsGroupedByBase keeps a successful
     * selection in step with each reload.
     */
    val selectedBaseMeetingDetails: StateFlow<Resource<Pair<String, List<MeetingReport>>>?> = _selectedBaseMeetingDetails.asStateFlow()

    /**
     * Each call launches its own coroutine, so the three loads run side by side and may finish in
     * any order.
     */
    init {
        Log.d(TAG, "MeetingsViewModel init block started.")
        fetchAllMapPins()
        fetchMyMeetingReports()
        fetchAllMeetingReportsGroupedByBase()
    }

    /**
     * An empty pin list is reported as Error, not as a Success with no pins; any exception from
     * loadPins is also turned into Error.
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
     * Requires both a stored user id and UserSession.userDisplayName; if either is missing or
     * blank, the status becomes Error and nothing is sent.
     */
    fun submitMeetingReport(
        selectedPin: LocationPin,
        meetingTitle: String,
        meetingDate: Long,
        startTime: String,
        endTime: String,
        meetingLocationText: String,
        peoplePresent: Int,
        notes: String?,
        imageUris: List<Uri?>
    ) {
        viewModelScope.launch {
            _submissionStatus.value = Resource.Loading("Soumission du rapport...")
            // The preferences file name and the "user_id" key must match those used in
            // fetchMyMeetingReports.
            val sharedPreferences = application.getSharedPreferences("LigueDesServiteurs", Context.MODE_PRIVATE)
            val userId = sharedPreferences.getString("user_id", null)
            val userName = UserSession.userDisplayName

            if (userId.isNullOrBlank() || userName.isNullOrBlank()) {
                _submissionStatus.value = Resource.Error("User ID or name not found. Cannot submit report.")
                Log.e(TAG, "submitMeetingReport: User ID or name is null/blank, cannot proceed.")
                return@launch
            }
            Log.d(TAG, "submitMeetingReport: Using userId: $userId, userName: $userName")

            // The id is a local "temp_" plus random UUID value and createdAt is the current device
            // time; the image URL fields start null while the picked image URIs go to the
            // repository separately.
            val newReport = MeetingReport(
                id = "temp_${UUID.randomUUID()}",
                userId = userId,
                userName = userName,
                baseNumero = selectedPin.baseNumero.toString(), // Use property from LocationPin
                baseQuartier = selectedPin.quartier,            // Use property from LocationPin
                baseVille = selectedPin.ville,                  // Use property from LocationPin
                basePays = selectedPin.pays,                    // Use property from LocationPin
                meetingTitle = meetingTitle,
                meetingDate = meetingDate,
                startTime = startTime,
                endTime = endTime,
                meetingLocationText = meetingLocationText,
                peoplePresent = peoplePresent,
                notes = notes,
                imageUrl1 = null,
                imageUrl2 = null,
                imageUrl3 = null,
                createdAt = System.currentTimeMillis()
            )
            Log.d(TAG, "submitMeetingReport: Created MeetingReport object: $newReport")

            // Every emission from the repository replaces the submission status; a Success also
            // reloads the grouped list so the summaries include the new report.
            meetingRepository.submitMeetingReport(newReport, imageUris).collectLatest { result ->
                _submissionStatus.value = result
                if (result is Resource.Success) {
                    Log.d(TAG, "submitMeetingReport: Submission successful. Refreshing grouped reports.")
                    fetchAllMeetingReportsGroupedByBase() // Refresh after successful submission
                } else if (result is Resource.Error) {
                    Log.e(TAG, "submitMeetingReport: Error submitting report: ${result.message}")
                }
            }
        }
    }

    /**
     * Unlike submit, this does not read the stored user id; it works from the report passed in.
     */
    fun updateMeetingReport(
        originalReport: MeetingReport,
        selectedPin: LocationPin,
        meetingTitle: String,
        meetingDate: Long,
        startTime: String,
        endTime: String,
        meetingLocationText: String,
        peoplePresent: Int,
        notes: String?,
        imageUris: List<Uri?>
    ) {
        viewModelScope.launch {
            _submissionStatus.value = Resource.Loading("Mise à jour du rapport...")

            // copy keeps the original id, user fields, createdAt and image URL fields, and
            // replaces only the base location, taken from the chosen pin, and the form fields.
            val updatedReport = originalReport.copy(
                baseNumero = selectedPin.baseNumero.toString(), // Update fields from selectedPin
                baseQuartier = selectedPin.quartier,
                baseVille = selectedPin.ville,
                basePays = selectedPin.pays,
                meetingTitle = meetingTitle,
                meetingDate = meetingDate,
                startTime = startTime,
                endTime = endTime,
                meetingLocationText = meetingLocationText,
                peoplePresent = peoplePresent,
                notes = notes
            )
            Log.d(TAG, "updateMeetingReport: Created updated MeetingReport object: $updatedReport")

            // Handled like a submission: the status takes each emission and a Success reloads the
            // grouped list.
            meetingRepository.updateMeetingReport(updatedReport, imageUris).collectLatest { result ->
                _submissionStatus.value = result
                if (result is Resource.Success) {
                    Log.d(TAG, "updateMeetingReport: Update successful. Refreshing grouped reports.")
                    fetchAllMeetingReportsGroupedByBase()
                } else if (result is Resource.Error) {
                    Log.e(TAG, "updateMeetingReport: Error updating report: ${result.message}")
                }
            }
        }
    }

    /**
     * Only the report id is sent; on Success the grouped list is reloaded so the deleted report
     * leaves the summaries and the selected base details.
     */
    fun deleteMeetingReport(reportId: String) {
        viewModelScope.launch {
            _deleteStatus.value = Resource.Loading()
            Log.d(TAG, "deleteMeetingReport: Attempting to delete report ID: $reportId")

            meetingRepository.deleteMeetingReport(reportId)
                .collectLatest { result ->
                    _deleteStatus.value = result
                    if (result is Resource.Success) {
                        Log.d(TAG, "deleteMeetingReport: Deletion successful. Refreshing grouped reports.")
                        fetchAllMeetingReportsGroupedByBase()
                    } else if (result is Resource.Error) {
                        Log.e(TAG, "deleteMeetingReport: Error deleting report: ${result.message}")
                    }
                }
        }
    }

    /**
     * Takes the user id from the same preferences as submitMeetingReport; a missing id sets Error
     * and no request is made.
     */
    fun fetchMyMeetingReports() {
        viewModelScope.launch {
            val sharedPreferences = application.getSharedPreferences("LigueDesServiteurs", Context.MODE_PRIVATE)
            val userId = sharedPreferences.getString("user_id", null)

            if (userId.isNullOrBlank()) {
                _myMeetingReports.value = Resource.Error("User ID not found. Please log in.")
                Log.e(TAG, "fetchMyMeetingReports: User ID is null/blank, cannot fetch reports.")
                return@launch
            }

            Log.d(TAG, "fetchMyMeetingReports: Fetching reports for userId: $userId")
            // Each repository emission, including Loading and Error, replaces the current value of
            // myMeetingReports.
            meetingRepository.getMyMeetingReports(userId).collectLatest { result ->
                _myMeetingReports.value = result
                if (result is Resource.Success) {
                    Log.d(TAG, "fetchMyMeetingReports: Successfully fetched ${result.data?.size ?: 0} reports.")
                } else if (result is Resource.Error) {
                    Log.e(TAG, "fetchMyMeetingReports: Error fetching reports: ${result.message}")
                }
            }
        }
    }

    /**
     * Called at start-up and after each successful submit, update or delete; an Error or Loading
     * result leaves the last grouped list in place.
     */
    fun fetchAllMeetingReportsGroupedByBase() {
        viewModelScope.launch {
            Log.d(TAG, "fetchAllMeetingReportsGroupedByBase: Fetching all meeting reports from repository.")
            meetingRepository.getAllMeetingReports().collectLatest { result ->
                when (result) {
                    is Resource.Success -> {
                        // groupBy keeps the order in which bases first appear, so reports of bases
                        // "3", "1", "3" give the groups "3" then "1"; a null data list gives no
                        // groups.
                        val groupedReports = result.data.orEmpty().groupBy { it.baseNumero ?: "" }.toList()
                        _allBaseReportsSource.value = groupedReports
                        // The base shown in detail follows the refreshed list (no meeting left: none).
                        (_selectedBaseMeetingDetails.value as? Resource.Success)?.data?.first?.let { base ->
                            _selectedBaseMeetingDetails.value = Resource.Success(base to groupedReports.firstOrNull { it.first == base }?.second.orEmpty())
                        }
                        // The count logged here is the number of distinct bases, not of reports.
                        Log.d(TAG, "Grouped reports emitted: ${groupedReports.size} distinct bases.")
                    }
                    is Resource.Error -> {
                        Log.e(TAG, "fetchAllMeetingReportsGroupedByBase: Failed to load all meetings grouped: ${result.message}")
                    }
                    is Resource.Loading -> { Log.d(TAG, "fetchAllMeetingReportsGroupedByBase: Loading all meetings grouped.") }
                }
            }
        }
    }

    /**
     * The base number must equal a grouped key exactly, with the same case and spacing.
     */
    fun selectBaseForDetails(baseNumero: String) {
        viewModelScope.launch {
            Log.d(TAG, "selectBaseForDetails: Selected base number: $baseNumero")
            _selectedBaseMeetingDetails.value = Resource.Loading()
            // This reads a snapshot of the current grouped list; a later refresh of the list
            // updates it. A call made before the first load finishes yields Error.
            val baseData = _allBaseReportsSource.value.firstOrNull {
                it.first == baseNumero
            }
            if (baseData != null) {
                _selectedBaseMeetingDetails.value = Resource.Success(baseData)
                Log.d(TAG, "selectBaseForDetails: Base details loaded for $baseNumero.")
            } else {
                Log.e(TAG, "selectBaseForDetails: Base with number $baseNumero not found in _allBaseReportsSource.")
                _selectedBaseMeetingDetails.value = Resource.Error("Base not found.")
            }
        }
    }

    /**
     * When the new query equals the current one ignoring case, the empty string is written first
     * and then the new query; for current "Paris" and new "PARIS", both lowercase to "paris", so
     * "" is set before "PARIS".
     */
    fun searchMeetings(query: String) {
        Log.d(TAG, "searchMeetings: Search query updated to: '$query'")
        val currentQueryLower = _searchQuery.value.lowercase()
        val newQueryLower = query.lowercase()

        if (newQueryLower == currentQueryLower) {
            Log.d(TAG, "searchMeetings: Query '$query' is identical, forcing re-emission.")
            _searchQuery.value = ""
        }
        _searchQuery.value = query
        Log.d(TAG, "searchMeetings: Final _searchQuery value set to: '${_searchQuery.value}'")
    }

    /**
     * The type and the value are written one after the other, so the combined flow can briefly see
     * the new type with the old value before the second write.
     */
    fun setGeographicFilter(type: String, value: String?) {
        Log.d(TAG, "setGeographicFilter: Setting filter. Type: $type, Value: $value")
        _geographicFilterType.value = type
        _geographicFilterValue.value = value
    }

    /**
     * Returns submission status to the idle null it started with, shared by submit and update.
     */
    fun clearSubmissionStatus() {
        Log.d(TAG, "clearSubmissionStatus: Clearing submission status.")
        _submissionStatus.value = null
    }

    /**
     * Returns delete status to null; the next delete starts again from Loading.
     */
    fun clearDeleteStatus() {
        Log.d(TAG, "clearDeleteStatus: Clearing delete status.")
        _deleteStatus.value = null
    }
}
