/*
 * Contract for starting an authentication in a given mode and for cancelling it.
 */
package app.auth5

import app.types.AuthMode
import auth.platform.AuthPlatform

interface AuthFlow {

    fun startAuth(
        authScene: AuthMode,
        service: AuthPlatform? = null,
        realName: String? = null,
        idCardNo: String? = null,
        source: Int = 0
    )

    fun cancel(byUser: Boolean = false)
}
