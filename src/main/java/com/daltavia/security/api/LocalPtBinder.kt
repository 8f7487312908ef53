/*
 * Local IPtService implementation. getData writes the interface token and the requested type into
 * a data parcel. asBinder returns the held binder field.
 */
package com.daltavia.security.api

import android.os.Binder
import android.os.IBinder
import android.os.Parcel
import app.common.ipc.IPtCallback
import app.common.ipc.IPtService

internal class LocalPtBinder : IPtService {
    private var binder: Binder? = null

    override fun getData(type: Int, callback: IPtCallback?) {
        val _data = Parcel.obtain()
        val _reply = Parcel.obtain()
        try {
            _data.writeInterfaceToken("com.daltavia.pt_service")
            _data.writeInt(type)
        } finally {
            _data.recycle()
            _reply.recycle()
        }
    }

    override fun asBinder(): IBinder? {
        return binder
    }
}
