/*
 * Lets a ViewModelProvider build CaseManagementViewModel from the given application and pin
 * repository plus the case repository held by the application object. The application must be a
 * LigueDesServiteursApplication or the cast throws; a class that CaseManagementViewModel can't be
 * assigned to gets an IllegalArgumentException.
 */
package com.app.liguedesserviteurs.gestiondecas

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.app.liguedesserviteurs.LigueDesServiteursApplication
import com.app.liguedesserviteurs.map.PinRepository

class CaseManagementViewModelFactory(
    private val application: Application,
    private val pinRepository: PinRepository
) : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        if (modelClass.isAssignableFrom(CaseManagementViewModel::class.java)) {
            val caseManagementRepository = (application as LigueDesServiteursApplication).caseManagementRepository
            return CaseManagementViewModel(application, pinRepository, caseManagementRepository) as T
        }
        throw IllegalArgumentException("Unknown ViewModel class: ${modelClass.name}")
    }
}
