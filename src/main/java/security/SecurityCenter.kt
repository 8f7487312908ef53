package security

import sdk.core.SdkManager
import sign.Signer

/**
 * Entry to the security services that SdkManager set up: the device token and the request signer.
 * Both throw until SdkManager is initialized.
 */
object SecurityCenter {

    @JvmStatic
    fun deviceToken(): TokenProvider = SdkManager.getDeviceInstance()

    @JvmStatic
    fun signer(): Signer = SdkManager.getSignerInstance()
}
