/*
 * Holds nullable id and code, without data-class equals or copy.
 */
package com.daltavia.base.network.legacy.auth.bean

import androidx.annotation.Keep

@Keep
class AuthorizationParametersBean
constructor(
        val id: String? = null,
        val code: String? = null
)
