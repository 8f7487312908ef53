/*
 * Holds the quality-guests screen state as a StateFlow. It starts as LOADING with an empty list.
 * Each loadQualityGuests call asks the repository in viewModelScope and replaces the state with
 * the result.
 */
package com.daltavia.ui.home.quality_guests.mvvm

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.daltavia.ui.home.quality_guests.LoadState
import com.daltavia.ui.home.quality_guests.QualityGuestsUIState
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import quality.guest.QualityGuestsRepoImpl

class QualityGuestsViewModel(val repo: QualityGuestsRepoImpl): ViewModel() {

    private val _uiState = MutableStateFlow(QualityGuestsUIState(LoadState.LOADING, emptyList()))

    val uiState: StateFlow<QualityGuestsUIState> = _uiState.asStateFlow()

    fun loadQualityGuests(groupRule: String) {
         viewModelScope.launch {
             // Calls made close together can overlap, and the last one to finish sets the state.
             // The work is cancelled when the ViewModel is cleared.
             _uiState.emit(repo.getQualityGuest(groupRule))
         }
    }
}
