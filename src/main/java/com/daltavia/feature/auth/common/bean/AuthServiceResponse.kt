/*
 * Kept data holder whose service field names an AuthPlatform and is null until set.
 */
package com.daltavia.feature.auth.common.bean

import androidx.annotation.Keep
import auth.platform.AuthPlatform

@Keep
class AuthServiceResponse {
    var service: AuthPlatform? = null
}
