package com.app.liguedesserviteurs.gestiondesmembres

import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.app.liguedesserviteurs.paiements.data.repository.Resource
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class UserManagementViewModel(private val userRepository: UserRepository) : ViewModel() {

    private val TAG = "UserManagementViewModel" // Tag pour le logging

    // LiveData pour la liste d'utilisateurs affichée (utilise Resource pour l'état de chargement/erreur)
    private val _users = MutableLiveData<Resource<List<User>>>()
    val users: LiveData<Resource<List<User>>> = _users

    private var searchJob: Job? = null

    init {
        Log.d(TAG, "UserManagementViewModel initialized.")
        // No initial search here, the Fragment will trigger the initial search.
    }

    /**
     * Effectue une recherche d'utilisateurs en fonction du terme fourni.
     * @param query Le terme de recherche.
     */
    fun searchUsers(query: String? = null) {
        Log.d(TAG, "searchUsers: Called with query: '$query'. Setting loading state.")
        // setValue must run on the main thread, so searchUsers must be called from it. Loading is
        // therefore visible before the coroutine starts.
        _users.value = Resource.Loading() // Signal loading state
        searchJob?.cancel()
        searchJob = viewModelScope.launch {
            // Call the repository function
            val result = userRepository.searchUsers(query)
            // viewModelScope runs on the main thread, so the result is set directly.
            _users.value = result

            // Additional logging based on result
            when (result) {
                is Resource.Success -> Log.d(TAG, "searchUsers: Received ${result.data?.size} users from repository.")
                is Resource.Error -> Log.e(TAG, "Erreur lors de la recherche d'utilisateurs: ${result.message}")
                is Resource.Loading -> { }
            }
        }
    }

    // Factory nécessaire pour injecter le UserRepository dans le ViewModel
    class Factory(private val userRepository: UserRepository) : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // isAssignableFrom accepts UserManagementViewModel or a supertype of it. Any other
            // requested class throws.
            if (modelClass.isAssignableFrom(UserManagementViewModel::class.java)) {
                @Suppress("UNCHECKED_CAST")
                return UserManagementViewModel(userRepository) as T
            }
            throw IllegalArgumentException("Unknown ViewModel class")
        }
    }
}
