/*
 * Builds MeetingsViewModel instances for ViewModelProvider, giving each one the Application and
 * the two repositories held by the factory. A request for any class that cannot take a
 * MeetingsViewModel throws IllegalArgumentException.
 */
package com.app.liguedesserviteurs.meeting

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.app.liguedesserviteurs.map.PinRepository
import com.app.liguedesserviteurs.meeting.repository.MeetingRepository

class MeetingsViewModelFactory(
    private val application: Application,
    private val meetingRepository: MeetingRepository,
    private val pinRepository: PinRepository
) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // isAssignableFrom also accepts a request for a supertype such as ViewModel itself, which
        // a MeetingsViewModel satisfies.
        if (modelClass.isAssignableFrom(MeetingsViewModel::class.java)) {
            @Suppress("UNCHECKED_CAST")
            return MeetingsViewModel(application, meetingRepository, pinRepository) as T
        }
        throw IllegalArgumentException("Unknown ViewModel class: ${modelClass.name}")
    }
}
