/*
 * Holds the guest recommendation setting as a StateFlow that starts as true and is loaded once
 * from GuestRecommendSettings when the view model is created. Each change is written to the store
 * before it is emitted.
 */
package com.daltavia.feature.member.guest.settings

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import guest.recommend.GuestRecommendSettings
import guest.recommend.GuestRecommendStore
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class GuestSettingsViewModel(
    private val repo: GuestRecommendSettings = GuestRecommendStore()
) : ViewModel() {

    // default
    private val recommendEnabled = MutableStateFlow(true)

    fun getRecommendEnabledFlow(): StateFlow<Boolean> {
        return recommendEnabled
    }

    init {
        viewModelScope.launch {
            // Replaces the default with the stored value, so a collector may briefly see true
            // first.
            recommendEnabled.emit(repo.isEnabled)
        }
    }

    /**
     * enable or disable recommend switch
     */
    fun setRecommendSwitchEnable(enable: Boolean) {
        viewModelScope.launch {
            repo.isEnabled = enable
            recommendEnabled.emit(enable)
        }
    }
}
