/*
 * Exposes the staff list, a page title and a loading flag to the UI, all backed by a
 * StaffRepository built on the app database's staff DAO. On creation it starts a background
 * refresh only if nothing has been stored yet, and later refreshes go through triggerRefresh. The
 * loading flag changes only for user-initiated swipes, so automatic refreshes run without a
 * visible indicator.
 */
package com.app.liguedesserviteurs.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.app.liguedesserviteurs.AppDatabase
import com.app.liguedesserviteurs.repository.StaffRepository
import com.app.liguedesserviteurs.stafflist.StaffMember
import kotlinx.coroutines.launch

class StaffViewModel(application: Application) : AndroidViewModel(application) {

    private val repository: StaffRepository

    val staffList: LiveData<List<StaffMember>>

    /**
     * Holds no value until the first swipe refresh sets it.
     */
    val isLoading = MutableLiveData<Boolean>()

    val pageTitle: LiveData<String>

    init {
        val staffDao = AppDatabase.getDatabase(application).staffDao()
        repository = StaffRepository(staffDao, application)

        staffList = repository.allStaff
        pageTitle = repository.pageTitle

        // Refresh automatically only when nothing has been stored yet
        viewModelScope.launch {
            // staffList.value can still be null here if the LiveData has not delivered data yet,
            // and isNullOrEmpty treats that the same as an empty list.
            if (repository.persistedTitle == null && staffList.value.isNullOrEmpty()) {
                triggerRefresh(isUserSwipe = false)
            }
        }
    }

    fun triggerRefresh(isUserSwipe: Boolean) {
        viewModelScope.launch {
            if (isUserSwipe) {
                isLoading.value = true
            }

            // Suspends until the refresh finishes, so isLoading is cleared only after new data and
            // title have been fetched.
            repository.refreshStaffAndTitle()

            if (isUserSwipe) {
                isLoading.value = false
            }
        }
    }
}
