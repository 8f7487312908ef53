/*
 * Carries the auth scene, optional real name and ID number, source, and a face flag defaulting to
 * true.
 */
package app.auth4

import app.types.AuthMode

data class AuthParam(
    val scene: AuthMode,
    val realName: String? = null,
    val idCardNo: String? = null,
    val source: Int = 0,
    val face: Boolean = true,
)
