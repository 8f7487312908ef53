package com.daltavia.utils

import api.ApiManager
import com.daltavia.common.utils.StringUtils

object CheckUtils {

    /** A member is signed in: requests carry a login token. */
    @JvmStatic
    fun isReady(): Boolean = !StringUtils.isEmptyString(ApiManager.getToken())
}
