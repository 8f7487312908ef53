package push.callback

import com.daltavia.base.push.bean.PushData
import push2.PushVendor

interface ServiceCallback {

    /**
     * onStart and onStop default to no-ops; implementers must supply onClientId and onPush.
     */
    fun onStart(serviceType: PushVendor) {}

    fun onClientId(serviceType: PushVendor, clientId: String?)

    fun onPush(serviceType: PushVendor, data: PushData?)

    fun onStop(serviceType: PushVendor) {}
}
