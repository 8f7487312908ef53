/*
 * Groups nullable result, msg, status and error strings with an Int code defaulting to 0.
 */
package com.daltavia.base.network.legacy.bean

import androidx.annotation.Keep

@Keep
data class CommonRepBean
constructor(
        val result: String? = null,
        val msg: String? = null,
        val status: String? = null,
        val error: String? = null,
        val code: Int = 0
)
