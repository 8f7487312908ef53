package com.daltavia.security

import app.common.base.log.LogUtils

object Module {
    /**
     * Shared logger tagged base-security for this package.
     */
    val logger = LogUtils.getLogger("base-security")
}
