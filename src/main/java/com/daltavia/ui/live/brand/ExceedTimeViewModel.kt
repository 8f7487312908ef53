/*
 * Fetches the expiry result once per call and publishes it to collectors through a shared flow. A
 * null result is dropped, so nothing is emitted for it.
 */
package com.daltavia.ui.live.brand

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.live2.LiveLoggerHolder
import brand.ExceedRepoFetcher
import brand.ExceedRepoSource
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch

class ExceedTimeViewModel : ViewModel() {

    private val TAG = ExceedTimeViewModel::class.java.simpleName
    private var dataSource: ExceedRepoSource = ExceedRepoFetcher()
    /**
     * Has no replay or buffer, so a value emitted while nobody collects is lost; collection must
     * start before fetchExceedResult.
     */
    private var mutableExceedResult = MutableSharedFlow<ExceedRepoBean>()
    val exceedResult: SharedFlow<ExceedRepoBean> = mutableExceedResult


    fun fetchExceedResult() {
        LiveLoggerHolder.getLogger().info(TAG, "getExceedResult :: ")
        viewModelScope.launch {
            val exceedTime = dataSource.fetchExceedRepo()
            LiveLoggerHolder.getLogger().info(TAG, "getExceedResult :: exceedTime ...")
            exceedTime?.let {
                mutableExceedResult.emit(exceedTime)
            }
        }
    }
}
