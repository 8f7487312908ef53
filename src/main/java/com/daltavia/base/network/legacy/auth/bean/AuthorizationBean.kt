/*
 * Carries an optional token; JvmOverloads gives Java a no-argument constructor.
 */
package com.daltavia.base.network.legacy.auth.bean

import androidx.annotation.Keep

@Keep
data class AuthorizationBean
@JvmOverloads
constructor(
        val token: String? = null
)
