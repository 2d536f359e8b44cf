package com.app.liguedesserviteurs.gestiondecas

import android.app.Application
import android.net.Uri
import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.app.liguedesserviteurs.CaseReport
import com.app.liguedesserviteurs.map.LocationPin
import com.app.liguedesserviteurs.map.PinRepository
import com.app.liguedesserviteurs.paiements.data.repository.Resource
import java.util.UUID
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class CaseManagementViewModel(
    private val application: Application,
    private val pinRepository: PinRepository,
    private val caseManagementRepository: CaseManagementRepository
) : ViewModel() {

    private val TAG = "CaseManagementViewModel"

    /**
     * Starts as Loading and stays there until fetchAllMapPins runs. Nothing is fetched on
     * construction.
     */
    private val _allLocationPins = MutableStateFlow<Resource<List<LocationPin>>>(Resource.Loading())
    val allLocationPins: StateFlow<Resource<List<LocationPin>>> = _allLocationPins.asStateFlow()

    /**
     * null means no operation is in progress or pending display. A StateFlow hands its current
     * value to every new collector, so a finished result stays visible until clearSubmissionStatus
     * resets it.
     */
    private val _submissionStatus = MutableStateFlow<Resource<CaseReport>?>(null)
    val submissionStatus: StateFlow<Resource<CaseReport>?> = _submissionStatus.asStateFlow()

    /**
     * Shared by all three update paths and reset by clearUpdateStatus.
     */
    private val _updateStatus = MutableStateFlow<Resource<CaseReport>?>(null)
    val updateStatus: StateFlow<Resource<CaseReport>?> = _updateStatus.asStateFlow()

    /**
     * null when idle. A finished delete result stays here until clearDeleteStatus.
     */
    private val _deleteStatus = MutableStateFlow<Resource<Unit>?>(null)
    val deleteStatus: StateFlow<Resource<Unit>?> = _deleteStatus.asStateFlow()

    /**
     * Starts as Loading until fetchMyCaseReports runs. Later fetches do not reset it to Loading,
     * so the previous list stays visible while new results arrive.
     */
    private val _myCaseReports = MutableStateFlow<Resource<List<CaseReport>>>(Resource.Loading())
    val myCaseReports: StateFlow<Resource<List<CaseReport>>> = _myCaseReports.asStateFlow()

    private val _allCaseReports = MutableStateFlow<Resource<List<CaseReport>>>(Resource.Loading())
    val allCaseReports: StateFlow<Resource<List<CaseReport>>> = _allCaseReports.asStateFlow()

    // StateFlow pour les activités d'un cas spécifique
    private val _caseActivities = MutableStateFlow<Resource<List<CaseActivityEntity>>>(Resource.Loading())
    val caseActivities: StateFlow<Resource<List<CaseActivityEntity>>> = _caseActivities.asStateFlow()
    private var caseActivitiesJob: Job? = null


    init {
        Log.d(TAG, "CaseManagementViewModel initialized.")
    }

    /**
     * Tente de charger tous les pins de carte depuis le repository.
     * Met à jour _allLocationPins en conséquence.
     */
    fun fetchAllMapPins() {
        viewModelScope.launch {
            Log.d(TAG, "fetchAllMapPins: Fetching all map pins.")
            // Each call resets to Loading first, so observers see a loading state again on every
            // refresh.
            _allLocationPins.value = Resource.Loading()
            try {
                val pins = pinRepository.loadPins()
                // An empty pin list is reported as Error, not as Success with an empty list, so
                // the UI never receives an empty Success here.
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
     * Soumet un nouveau CaseReport via le repository.
     * @param submitterUserId L'ID de l'utilisateur qui soumet le rapport.
     * @param submitterUserName Le nom de l'utilisateur qui soumet le rapport.
     * @param selectedPin Le LocationPin de la carte sélectionné.
     * @param shortTitle Le titre court du cas.
     * @param detailedDescription Description détaillée du cas.
     * @param imageUris Liste des URIs d'images sélectionnées.
     * @param notes Notes supplémentaires (optionnel).
     * @param isPublicNote Indique si les notes sont publiques (optionnel).
     */
    fun submitCaseReport(
        submitterUserId: String,
        submitterUserName: String,
        selectedPin: LocationPin,
        shortTitle: String,
        detailedDescription: String,
        imageUris: List<Uri?>,
        notes: String? = null,
        isPublicNote: Boolean? = null
    ) {
        viewModelScope.launch {
            // Loading is published before the report is built, so the UI reacts even if building
            // or logging takes time.
            _submissionStatus.value = Resource.Loading("Submitting case report...")
            // Générer un ID temporaire.
            val tempReportId = "temp_${UUID.randomUUID()}"
            // One timestamp is read once and used for both createdAt and updatedAt, so a new
            // report starts with equal values.
            val currentTime = System.currentTimeMillis()

            // The five nulls between detailedDescription and status, and the two after
            // isPublicNote, are positional. They fill CaseReport's constructor parameters in
            // declaration order. Reordering or inserting parameters there would silently shift
            // these values.
            val newCaseReport = CaseReport(
                id = tempReportId,
                submitterUserId = submitterUserId,
                submitterUserName = submitterUserName,
                baseNumero = selectedPin.baseNumero.toString(), // Convertir en String
                baseQuartier = selectedPin.quartier,
                baseVille = selectedPin.ville,
                basePays = selectedPin.pays,
                shortTitle = shortTitle,
                detailedDescription = detailedDescription,
                null,
                null,
                null,
                null,
                null,
                status = "En attente", // Statut initial
                notes = notes,
                isPublicNote = isPublicNote,
                null,
                null,
                createdAt = currentTime,
                updatedAt = currentTime
            )
            Log.d(TAG, "submitCaseReport: Created CaseReport object: $newCaseReport")

            // Appel au repository pour soumettre le rapport
            caseManagementRepository.submitCaseReport(newCaseReport, imageUris).collectLatest { result ->
                _submissionStatus.value = result
                if (result is Resource.Success) {
                    Log.d(TAG, "submitCaseReport: Case report submitted successfully. Refreshing lists.")
                    // Recharger toutes les listes après une soumission réussie
                    fetchMyCaseReports(submitterUserId)
                    fetchAllCaseReports()
                } else if (result is Resource.Error) {
                    Log.e(TAG, "submitCaseReport: Error submitting case report via repository: ${result.message}", result.exception)
                }
            }
        }
    }

    /**
     * Met à jour un CaseReport existant via le repository.
     * @param originalReport Le rapport original avant modification.
     * @param selectedPin Le LocationPin possiblement mis à jour.
     * @param shortTitle Le titre court mis à jour.
     * @param detailedDescription La description détaillée mise à jour.
     * @param imageUris Nouvelle liste d'URIs d'images.
     */
    fun updateCaseReport(
        originalReport: CaseReport,
        selectedPin: LocationPin, // LocationPin sélectionné (potentiellement mis à jour si l'utilisateur l'a modifié)
        shortTitle: String,
        detailedDescription: String,
        imageUris: List<Uri?>
    ) {
        viewModelScope.launch {
            _updateStatus.value = Resource.Loading("Updating case report...")

            // Créer une copie mise à jour du rapport existant
            val updatedReport = originalReport.copy(
                baseNumero = selectedPin.baseNumero.toString(),
                baseQuartier = selectedPin.quartier,
                baseVille = selectedPin.ville,
                basePays = selectedPin.pays,
                shortTitle = shortTitle,
                detailedDescription = detailedDescription,
                updatedAt = System.currentTimeMillis() // Mettre à jour le timestamp
            )
            Log.d(TAG, "updateCaseReport: Created updated CaseReport object: $updatedReport")

            // Appel au repository pour mettre à jour le rapport
            caseManagementRepository.updateCaseReport(updatedReport, imageUris).collectLatest { result ->
                _updateStatus.value = result
                if (result is Resource.Success) {
                    Log.d(TAG, "updateCaseReport: Case report updated successfully. Refreshing lists.")
                    // Recharger toutes les listes après une mise à jour réussie
                    fetchMyCaseReports(updatedReport.submitterUserId)
                    fetchAllCaseReports()
                } else if (result is Resource.Error) {
                    Log.e(TAG, "updateCaseReport: Error updating case report via repository: ${result.message}", result.exception)
                }
            }
        }
    }

    /**
     * Supprime un CaseReport via le repository.
     * @param reportId L'ID du rapport à supprimer.
     * @param submitterUserId L'ID de l'utilisateur qui a soumis le rapport.
     */
    fun deleteCaseReport(reportId: String, submitterUserId: String) {
        viewModelScope.launch {
            _deleteStatus.value = Resource.Loading()
            Log.d(TAG, "deleteCaseReport: Attempting to delete report ID: $reportId")

            // Appel au repository pour supprimer le rapport
            caseManagementRepository.deleteCaseReport(reportId).collectLatest { result ->
                _deleteStatus.value = result
                if (result is Resource.Success) {
                    Log.d(TAG, "deleteCaseReport: Report deleted successfully. Refreshing lists.")
                    // Recharger toutes les listes après une suppression réussie
                    fetchMyCaseReports(submitterUserId)
                    fetchAllCaseReports()
                } else if (result is Resource.Error) {
                    Log.e(TAG, "deleteCaseReport: Error deleting report via repository: ${result.message}", result.exception)
                }
            }
        }
    }

    /**
     * Met à jour le statut et les notes d'un CaseReport existant.
     * @param currentReport L'objet CaseReport actuel.
     * @param newStatus Le nouveau statut.
     * @param notes Les nouvelles notes (peuvent être nulles).
     * @param isPublicNote Indique si les notes sont publiques.
     * @param lastUpdatedByUserId L'ID de l'utilisateur effectuant la mise à jour.
     * @param lastUpdatedByUserName Le nom de l'utilisateur effectuant la mise à jour.
     */
    fun updateCaseStatusAndNotes(
        currentReport: CaseReport,
        newStatus: String?,
        notes: String?,
        isPublicNote: Boolean?, // Paramètre pour la visibilité des notes
        lastUpdatedByUserId: String,
        lastUpdatedByUserName: String
    ) {
        viewModelScope.launch {
            // updateCaseReport, updateCaseStatusAndNotes and updateCaseNotes all write
            // _updateStatus. An observer cannot tell which operation a result belongs to, and a
            // later call overwrites an earlier one's result.
            _updateStatus.value = Resource.Loading("Updating case status...")
            caseManagementRepository.updateCaseStatusAndNotes(
                currentReport = currentReport,
                newStatus = newStatus,
                notes = notes,
                isPublicNote = isPublicNote,
                lastUpdatedByUserId = lastUpdatedByUserId,
                lastUpdatedByUserName = lastUpdatedByUserName
            ).collectLatest { result ->
                _updateStatus.value = result
                if (result is Resource.Success) {
                    Log.d(TAG, "updateCaseStatusAndNotes: Case status/notes updated successfully. Refreshing lists.")
                    // Recharger toutes les listes après une mise à jour réussie
                    val updatedReport = result.data
                    updatedReport?.let {
                        fetchMyCaseReports(it.submitterUserId)
                        fetchAllCaseReports()
                        // Recharger les activités après une mise à jour réussie
                        fetchCaseActivities(it.id)
                    }
                } else if (result is Resource.Error) {
                    Log.e(TAG, "updateCaseStatusAndNotes: Error updating case status/notes: ${result.message}", result.exception)
                }
            }
        }
    }

    /**
     * Met à jour uniquement les notes d'un CaseReport existant.
     * Cela permet de mettre à jour les notes sans changer le statut.
     * @param currentReport L'objet CaseReport actuel.
     * @param notes Les nouvelles notes (peuvent être nulles).
     * @param isPublicNote Indique si les notes sont publiques.
     * @param lastUpdatedByUserId L'ID de l'utilisateur effectuant la mise à jour.
     * @param lastUpdatedByUserName Le nom de l'utilisateur effectuant la mise à jour.
     */
    fun updateCaseNotes(
        currentReport: CaseReport,
        notes: String?,
        isPublicNote: Boolean?,
        lastUpdatedByUserId: String,
        lastUpdatedByUserName: String
    ) {
        viewModelScope.launch {
            _updateStatus.value = Resource.Loading("Saving notes...")
            caseManagementRepository.updateCaseNotes(
                currentReport = currentReport,
                notes = notes,
                isPublicNote = isPublicNote,
                lastUpdatedByUserId = lastUpdatedByUserId,
                lastUpdatedByUserName = lastUpdatedByUserName
            ).collectLatest { result ->
                _updateStatus.value = result
                if (result is Resource.Success) {
                    Log.d(TAG, "updateCaseNotes: Case notes updated successfully. Refreshing lists.")
                    val updatedReport = result.data
                    updatedReport?.let {
                        fetchMyCaseReports(it.submitterUserId)
                        fetchAllCaseReports()
                        // Recharger les activités après une mise à jour réussie
                        fetchCaseActivities(it.id)
                    }
                } else if (result is Resource.Error) {
                    Log.e(TAG, "updateCaseNotes: Error updating case notes: ${result.message}", result.exception)
                }
            }
        }
    }


    /**
     * Récupère les CaseReports soumis par l'utilisateur actuel.
     * @param userId L'ID de l'utilisateur actuel.
     */
    fun fetchMyCaseReports(userId: String) {
        viewModelScope.launch {
            Log.d(TAG, "fetchMyCaseReports: Fetching reports for userId: $userId")
            // Each call launches its own collector in viewModelScope. Every result the repository
            // emits is copied into _myCaseReports.
            caseManagementRepository.getMyCaseReports(userId).collectLatest {
                _myCaseReports.value = it
            }
        }
    }

    /**
     * Récupère tous les CaseReports.
     */
    fun fetchAllCaseReports() {
        viewModelScope.launch {
            Log.d(TAG, "fetchAllCaseReports: Fetching all case reports.")
            caseManagementRepository.getAllCaseReports().collectLatest {
                _allCaseReports.value = it
            }
        }
    }

    /**
     * Récupère l'historique des activités pour un CaseReport spécifique.
     * @param caseReportId L'ID du CaseReport pour lequel récupérer les activités.
     */
    fun fetchCaseActivities(caseReportId: String) {
        caseActivitiesJob?.cancel()
        caseActivitiesJob = viewModelScope.launch {
            Log.d(TAG, "fetchCaseActivities: Fetching activities for case ID: $caseReportId")
            // Reset to Loading first, so activities from a previously viewed case are not shown
            // under a new caseReportId.
            _caseActivities.value = Resource.Loading()
            caseManagementRepository.getCaseActivities(caseReportId).collectLatest {
                _caseActivities.value = it
            }
        }
    }

    /**
     * Efface le statut de soumission actuel.
     */
    fun clearSubmissionStatus() {
        Log.d(TAG, "clearSubmissionStatus: Clearing submission status.")
        _submissionStatus.value = null
    }

    /**
     * Efface le statut de mise à jour actuel.
     */
    fun clearUpdateStatus() {
        Log.d(TAG, "clearUpdateStatus: Clearing update status.")
        _updateStatus.value = null
    }

    /**
     * Efface le statut de suppression actuel.
     */
    fun clearDeleteStatus() {
        Log.d(TAG, "clearDeleteStatus: Clearing delete status.")
        _deleteStatus.value = null
    }
}
