/*
 * Contract for an analytics backend that identifies the user and keeps a shared DataStore of page
 * state. The page-properties methods are aliases for the DataStore methods.
 */
package app.sensors

import app.event.model.LifecycleCallback
import app.store.DataStore

interface AnalyticsService : LifecycleCallback {

    val distinctId: String

    fun login(memberId: String?)

    fun updateDataStore(notify: Boolean = true, init: DataStore.() -> Unit)

    fun setDataStoreListener(listener: (dataStore: DataStore) -> Unit)

    fun getDataStore(): DataStore

    /**
     * Page properties and the DataStore are the same object, so listeners set by either setter see
     * updates made through either path.
     */
    fun updatePageProperties(notify: Boolean, update: (DataStore) -> Unit) = updateDataStore(notify, update)

    fun setOnPagePropertiesChanged(listener: (DataStore) -> Unit) = setDataStoreListener(listener)

    fun getPageProperties(): DataStore = getDataStore()

}
