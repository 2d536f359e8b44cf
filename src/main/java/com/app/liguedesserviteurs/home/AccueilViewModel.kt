/*
 * Holds the home screen's top-agent ranking for the current month as observable state, and loads
 * it when the model is created and on each later call. Each load runs in viewModelScope and sets
 * the loading flag. It clears the old error, asks AgentRepository for the list, then posts the
 * list. When the list is empty or the fetch throws, it also posts a French message. The nested
 * Factory builds the model with its Application and ApiService.
 */
package com.app.liguedesserviteurs.home

import android.app.Application
import android.util.Log
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.app.liguedesserviteurs.ApiService
import kotlinx.coroutines.launch
import java.util.Calendar

class AccueilViewModel(
    application: Application,
    private val apiService: ApiService
) : AndroidViewModel(application) {

    private val TAG = "AccueilViewModel"
    /**
     * Built from the same Application and ApiService; its init readies the user session before any
     * token is read.
     */
    private val agentRepository: AgentRepository = AgentRepository(application, apiService)

    /**
     * Null until the first load posts; afterwards a list, empty when a thrown error ended the
     * fetch.
     */
    private val _topAgents = MutableLiveData<List<TopAgent>?>()
    val topAgents: LiveData<List<TopAgent>?> = _topAgents

    private val _isLoading = MutableLiveData<Boolean>()
    val isLoading: LiveData<Boolean> = _isLoading

    private val _errorMessage = MutableLiveData<String?>()
    val errorMessage: LiveData<String?> = _errorMessage

    init {
        Log.d(TAG, "AccueilViewModel initialized. Calling loadTopAgentsForCurrentMonth().")
        loadTopAgentsForCurrentMonth() // Call this upon ViewModel creation
    }

    /**
     * Each call launches its own coroutine, so overlapping calls can run together and the last
     * posted values stay.
     */
    fun loadTopAgentsForCurrentMonth() {
        Log.d(TAG, "loadTopAgentsForCurrentMonth() called.")
        viewModelScope.launch {
            Log.d(TAG, "Croutine launched for fetching top agents.")
            _isLoading.postValue(true)
            // Clearing first keeps an earlier message from showing over a fresh result.
            _errorMessage.postValue(null)
            Log.d(TAG, "Loading state set to true, error message cleared.")

            try {
                // Get current month and year dynamically
                val calendar = Calendar.getInstance()
                val currentYear = calendar.get(Calendar.YEAR)
                // For example, a March date reads 2 here and is sent as month 3.
                val currentMonth = calendar.get(Calendar.MONTH) + 1 // Calendar.MONTH is 0-indexed

                Log.d(TAG, "Current month and year determined: $currentMonth/$currentYear.")
                Log.d(TAG, "Fetching top agents for $currentMonth/$currentYear from AgentRepository.")
                val agents = agentRepository.getTopAgentsMonthly(currentYear, currentMonth)
                Log.d(TAG, "AgentRepository returned ${agents.size} agents.")
                _topAgents.postValue(agents)
                Log.d(TAG, "Top agents LiveData updated.")

                // The repository also returns an empty list for a missing token or a failed
                // request, so those cases show this message too.
                if (agents.isEmpty()) {
                    _errorMessage.postValue("Aucun agent n'a enregistré de membres ce mois.")
                    Log.d(TAG, "No agents found, setting error message.")
                }
            } catch (e: Exception) {
                Log.e(TAG, "Error loading top agents: ${e.message}", e)
                _errorMessage.postValue("Échec du chargement des meilleurs agents: ${e.message ?: "erreur inconnue"}")
                _topAgents.postValue(emptyList()) // Ensure list is empty on error
                Log.e(TAG, "Exception caught, error message set, _topAgents set to emptyList().")
            } finally {
                // Runs after both success and error, so the loading flag returns to false.
                _isLoading.postValue(false)
                Log.d(TAG, "Loading state set to false. Fetching process completed.")
            }
        }
    }

    class Factory(private val application: Application, private val apiService: ApiService) : androidx.lifecycle.ViewModelProvider.Factory {
        private val TAG_FACTORY = "AccueilViewModel.Factory"
        init {
            Log.d(TAG_FACTORY, "AccueilViewModel.Factory initialized.")
        }
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            Log.d(TAG_FACTORY, "create() called for modelClass: ${modelClass.simpleName}")
            // isAssignableFrom also accepts a supertype such as ViewModel itself; any other class
            // reaches the exception.
            if (modelClass.isAssignableFrom(AccueilViewModel::class.java)) {
                Log.d(TAG_FACTORY, "Creating AccueilViewModel instance.")
                return AccueilViewModel(application, apiService) as T
            }
            Log.e(TAG_FACTORY, "Unknown ViewModel class: ${modelClass.simpleName}")
            throw IllegalArgumentException("Unknown ViewModel class")
        }
    }
}
