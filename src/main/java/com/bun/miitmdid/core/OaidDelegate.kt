/*
 * Calls JLibrary.InitEntry on a non-null context and returns true only when it reports RETURN_OK;
 * exceptions propagate to the caller.
 */
package com.bun.miitmdid.core

import android.content.Context

object OaidDelegate {
    @JvmStatic
    @Throws(Exception::class)
    fun initOaid(context: Context?): Boolean     {
        context?.apply {
            if (JLibrary.InitEntry(this) == JLibrary.ReturnStatus.RETURN_OK) return true
        }
        return false
    }
}
