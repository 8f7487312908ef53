/*
 * Serves the IPtService call: for request code 0 it fetches the feature string through PlDectTool
 * and returns it via IPtCallback, or null when the context is gone.
 */
package com.daltavia.security.service

import android.content.Context
import app.common.ipc.IPtCallback
import app.common.ipc.IPtService
import com.daltavia.security.Module
import com.daltavia.security.defence.PlDectTool
import java.lang.ref.WeakReference

class PtBinder(context: Context) : IPtService.Stub() {

    private val TAG = PtBinder::class.java.simpleName

    /**
     * The weak reference lets the context be collected while the binder lives; after that,
     * requests get a null result.
     */
    private val contextRef: WeakReference<Context> = WeakReference(context)

    /**
     * 客户端请求获取 pl_feats
     */
    override fun getData(code: Int, callback: IPtCallback?) {
        // Any other code returns without invoking the callback.
        if (code == 0) {
            Module.logger.i(TAG, "getData :: requesting pl_feats")

            if (null == contextRef.get()) {
                try {
                    Module.logger.e(TAG, "getData :: call with null, because context is null")
                    callback?.onResult(null)
                } catch (e: Exception) {
                    Module.logger.e(TAG, "getData :: call with null : exp = ${e.message}")
                    e.printStackTrace()
                }

            } else {
                Module.logger.i(TAG, "getData :: fetching feats data...")

                // 实际获取 pl_feats 的逻辑
                PlDectTool.getPlFeats(contextRef.get()) { pl_feats ->
                    Module.logger.i(TAG, "getData :: fetched, call aidl")
                    callback?.onResult(pl_feats)
                }
            }
        }
    }

}
