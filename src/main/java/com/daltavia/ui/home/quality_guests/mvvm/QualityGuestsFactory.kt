/*
 * Builds QualityGuestsViewModel with one repository that each factory creates once, whatever
 * modelClass asks for.
 */
package com.daltavia.ui.home.quality_guests.mvvm

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import quality.guest.QualityGuestsRepoImpl

class QualityGuestsFactory(): ViewModelProvider.Factory {

    private val repo: QualityGuestsRepoImpl = QualityGuestsRepoImpl()

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Callers must request QualityGuestsViewModel, because the cast is unchecked.
        return QualityGuestsViewModel(repo) as T
    }
}
