/*
 * Runs one detection at a time through a bound service. detect stores the callback, marks running
 * and binds PtService. onServiceConnected then requests data of type 0. When the result arrives,
 * the service is unbound, the stored callback gets the data, and running is cleared. running,
 * callback and contextRef are the state shared between these steps.
 */
package com.daltavia.security.api

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.IBinder
import app.common.ipc.IPtCallback
import app.common.ipc.IPtService
import com.daltavia.security.Module
import com.daltavia.security.service.PtService
import java.lang.ref.WeakReference

object PlDect : ServiceConnection {
    /**
     * Volatile because the result callback can clear it on a different thread from the one that
     * calls detect.
     */
    @Volatile
    private var running = false
    private var callback: ((String?) -> Unit)? = null
    private val TAG = PlDect::class.java.simpleName
    private var contextRef: WeakReference<Context>? = null

    @JvmStatic
    fun detect(context: Context?, cb: ((String?) -> Unit)?) {
        // A call made while a detection is in flight returns at once, and its cb is never invoked.
        if (running) {
            return
        } else {
            callback = cb
            running = true
        }
        // running is cleared before this early return, so later calls are not ignored.
        if (context == null) {
            callback?.invoke(null)
            callback = null
            running = false
            return
        }
        // Held weakly so this singleton does not keep the context alive. If the context is
        // collected before the result arrives, the unbind is skipped.
        contextRef = WeakReference(context)
        try {
            context.bindService(Intent(context, PtService::class.java),
                this,
                Context.BIND_AUTO_CREATE)
        } catch (e: Exception) {
            e.printStackTrace()
            cb?.invoke(null)
        }
    }

    override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
        Module.logger.i(TAG, "onServiceConnected()")
        Module.logger.i(TAG, "onServiceConnected :: component name = $name, service = ${service?.javaClass?.canonicalName ?: "null"}")
        IPtService.Stub.asInterface(service).getData(0, object : IPtCallback.Stub() {
            override fun onResult(data: String?) {
                Module.logger.i(TAG, "getData :: data = $data")
                try {
                    contextRef?.get()?.unbindService(this@PlDect)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                // The callback is cleared after use, so a repeated onResult delivers nothing
                // further.
                callback?.invoke(data)
                callback = null
                running = false
            }
        })
    }

    /**
     * Only logs. A disconnect before the result arrives does not invoke the callback or reset
     * running.
     */
    override fun onServiceDisconnected(name: ComponentName?) {
        Module.logger.i(TAG, "onServiceDisconnected()")
    }
}
