package com.daltavia.security

import com.daltavia.utils.LogUtils

object Module {
    /**
     * Shared logger tagged base-security for this package.
     */
    val logger = LogUtils.getLogger("base-security")
}
