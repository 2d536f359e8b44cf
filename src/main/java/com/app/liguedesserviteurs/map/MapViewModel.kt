/*
 * Keeps the map's pins and a suggested next base number in LiveData, and sends add, edit and
 * delete requests for pins through PinRepository. The pins are loaded once at construction and
 * reloaded after every successful change, so the list always comes back from the repository rather
 * than being edited in place. Each operation sets isLoading to true and reports its outcome as a
 * message wrapped in Event on pinOperationStatus. The UI sets newlyAddedPin itself after an add
 * and clears it with resetNewlyAddedPinSignal.
 */
package com.app.liguedesserviteurs.map

import android.app.Application
import android.util.Log
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.app.liguedesserviteurs.networking.EditPinRequest
import com.app.liguedesserviteurs.networking.NewPinRequest
import kotlinx.coroutines.launch

class MapViewModel(application: Application) : AndroidViewModel(application) {

    private val repository = PinRepository(application)

    private val _pins = MutableLiveData<List<LocationPin>>()
    val pins: LiveData<List<LocationPin>> = _pins

    private val _newlyAddedPin = MutableLiveData<LocationPin?>()
    val newlyAddedPin: LiveData<LocationPin?> = _newlyAddedPin

    private val _pinOperationStatus = MutableLiveData<Event<String>>()
    val pinOperationStatus: LiveData<Event<String>> = _pinOperationStatus

    private val _isLoading = MutableLiveData<Boolean>()
    val isLoading: LiveData<Boolean> = _isLoading

    /**
     * Derived from the last loaded pin list, never set directly by callers.
     */
    private val _nextAvailableBaseNumero = MutableLiveData<Int>()
    val nextAvailableBaseNumero: LiveData<Int> = _nextAvailableBaseNumero

    init {
        loadPinsFromRepository()
    }

    // Charger les pins depuis le dépôt
    fun loadPinsFromRepository() {
        // viewModelScope runs on the main thread, so the direct value writes to isLoading and
        // pinOperationStatus are allowed here.
        viewModelScope.launch {
            _isLoading.value = true
            try {
                val pinsList = repository.loadPins(withMemberCounts = true)

                Log.d("MapViewModel", "Pins loaded from repository (size: ${pinsList.size}):")
                pinsList.forEachIndexed { index, pin ->
                    Log.d("MapViewModel", "Pin[$index]: $pin")
                }

                _pins.postValue(pinsList)
                // Recomputed from the same list just posted, so the suggested number matches the
                // pins shown.
                calculateNextBaseNumero(pinsList)
            } catch (e: Exception) {
                Log.e("MapViewModel", "Error loading pins", e)
                // On failure the map is emptied instead of keeping stale pins, and the next base
                // number falls back to 1.
                _pinOperationStatus.value = Event("Failed to load pins: ${e.message}")
                _pins.postValue(emptyList())
                calculateNextBaseNumero(emptyList())
            } finally {
                _isLoading.value = false
            }
        }
    }

    // Next free base number is the highest existing one plus one (1 when there are no pins)
    private fun calculateNextBaseNumero(currentPins: List<LocationPin>?) {
        // Example: pins with baseNumero 3 and 7 give max 7 and post 8, while a null or empty list
        // gives 0 and posts 1.
        val maxBaseNumero = currentPins?.maxOfOrNull { it.baseNumero } ?: 0
        _nextAvailableBaseNumero.postValue(maxBaseNumero + 1)
    }

    fun addPin(
        latitude: Double,
        longitude: Double,
        baseNumero: Int,
        adresse: String?,
        quartier: String?,
        commune: String?,
        ville: String?,
        pays: String?,
        circonscription: String?,
        nomPres: String?,
        numPres: String?,
        userFullName: String?
    ) {
        viewModelScope.launch {
            _isLoading.value = true
            val pinRequest = NewPinRequest(
                latitude,
                longitude,
                baseNumero,
                adresse,
                quartier,
                commune,
                ville,
                pays,
                circonscription,
                nomPres,
                numPres,
                userFullName
            )
            // loadPinsFromRepository launches its own coroutine and returns at once, and it clears
            // isLoading in its own finally. This flag stops the finally below from clearing the
            // flag early, so the spinner stays up until the reload ends.
            var reloading = false
            try {
                val createdPin = repository.addPinRemote(pinRequest)

                if (createdPin != null) {
                    // Set before the reload so the UI can react to the created pin at once. It
                    // stays set until resetNewlyAddedPinSignal is called.
                    _newlyAddedPin.value = createdPin
                    reloading = true
                    loadPinsFromRepository()
                    // Posted while the reload is still running, because the reload call does not
                    // wait.
                    _pinOperationStatus.value = Event("Base ajoutée avec succès!")
                } else {
                    _pinOperationStatus.value = Event("Échec de l'ajout de la base")
                }
            } catch (e: Exception) {
                Log.e("MapViewModel", "Erreur lors de l'ajout de la base", e)
                _pinOperationStatus.value = Event("Erreur lors de l'ajout de la base: ${e.message}")
            } finally {
                // Only the failure paths and the null result clear loading here.
                if (!reloading) _isLoading.value = false
            }
        }
    }

    /**
     * Follows the same flow as addPin, but it only signals through pinOperationStatus and then
     * reloads.
     */
    fun updatePin(pinId: Long, editRequest: EditPinRequest) {
        viewModelScope.launch {
            _isLoading.value = true
            var reloading = false
            try {
                val updatedPin = repository.editPinRemote(pinId, editRequest)
                if (updatedPin != null) {
                    _pinOperationStatus.value = Event("Pin updated successfully!")
                    reloading = true
                    loadPinsFromRepository()
                } else {
                    _pinOperationStatus.value = Event("Failed to update base.")
                }
            } catch (e: Exception) {
                _pinOperationStatus.value = Event("Error updating pin: ${e.message}")
            } finally {
                if (!reloading) _isLoading.value = false
            }
        }
    }

    fun deletePin(pinId: Long) {
        viewModelScope.launch {
            _isLoading.value = true
            var reloading = false
            try {
                // The repository reports the result as a boolean, so a false result and an
                // exception give different messages.
                val success = repository.deletePinRemote(pinId)
                if (success) {
                    _pinOperationStatus.value = Event("base deleted successfully!")
                    reloading = true
                    loadPinsFromRepository()
                } else {
                    _pinOperationStatus.value = Event("Failed to delete base.")
                }
            } catch (e: Exception) {
                _pinOperationStatus.value = Event("Error deleting base: ${e.message}")
            } finally {
                if (!reloading) _isLoading.value = false
            }
        }
    }

    /**
     * LiveData gives its last value to each new observer, so clearing it stops a created pin from
     * being handled twice.
     */
    fun resetNewlyAddedPinSignal() {
        _newlyAddedPin.value = null
    }
}
