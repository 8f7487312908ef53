package com.daltavia.base.location.service

import android.os.Binder
import com.daltavia.base.location.model.LocationModel
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The binder the location services hand to bound clients: each client adds a callback that gets
 * every fence status with the location it reports.
 */
class LocationCallbackRegistry : Binder() {

    val callbacks: MutableList<((Int, LocationModel) -> Unit)?> = CopyOnWriteArrayList()

    fun addCallback(callback: (Int, LocationModel) -> Unit) {
        callbacks.add(callback)
    }
}
