/*
 * Relays refresh requests: triggerSliderRefresh emits Unit in viewModelScope to whoever collects
 * refreshSignal.
 */
package com.app.liguedesserviteurs.slider

import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch

class SliderRefreshViewModel : ViewModel() {
    /**
     * With no replay or buffer, emit waits for current subscribers, and a signal sent while no one
     * is collecting is lost.
     */
    private val _refreshSignal = MutableSharedFlow<Unit>()
    val refreshSignal: SharedFlow<Unit> = _refreshSignal.asSharedFlow()

    fun triggerSliderRefresh() {
        viewModelScope.launch {
            _refreshSignal.emit(Unit) // Emit a refresh signal to collectors
            Log.d("SliderRefreshVM", "Refresh signal emitted.")
        }
    }
}
