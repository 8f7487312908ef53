/*
 * Contract for an asynchronous real-name check that reports whether reauthentication is needed and
 * on which platform.
 */
package auth.realname

import app.types.AuthMode
import auth.platform.AuthPlatform

interface AuthRepository {
    fun checkRealNameAuth(scene: AuthMode, cb: (needReauth: Boolean, reauthPlatform: AuthPlatform?) -> Unit)
}
