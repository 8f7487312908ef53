/*
 * Holds the list of nearby cards in one WrapLivedata that callers set and observe.
 */
package com.daltavia.ui.message.viewmodel

import androidx.lifecycle.ViewModel
import com.daltavia.core.common.utils.lifecycle.WrapLivedata
import com.daltavia.ui.message.bean.NearbyBean

class NearbyCardViewModel : ViewModel() {
    val nearbyLive = WrapLivedata<List<NearbyBean>>()

}
