/*
 * Holds the StorageConfig and a weakly held Context for the storage code, and initializes
 * CacheStore during setup. getContext throws if setup never ran or the Context was collected.
 */
package storage.file

import android.content.Context

import app.storage.StorageConfig

import cache.CacheStore

import java.lang.ref.WeakReference

object SdkConfigHolder {

    private var context: WeakReference<Context>? = null

    var config: StorageConfig = StorageConfig()
        private set

    fun getContext(): Context = context?.get()!!

    fun setup(context: Context, config: StorageConfig) {
        this.config = config;
        this.context = WeakReference(context);
        CacheStore.initialize(context);
    }

    fun configure(context: Context, init: (StorageConfig) -> Unit) {
        init(config)
        setup(context, config)
    }
}
