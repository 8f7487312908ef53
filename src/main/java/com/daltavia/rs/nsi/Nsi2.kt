package com.daltavia.rs.nsi

import androidx.annotation.Keep
import sdk.core.SdkManager

@Keep
object Nsi2 {
    init {
        System.loadLibrary("safeenv")
    }

    private external fun nDct(value: Int)
    private external fun nTryTc()

    /**
     * Uses the same native config mode as verifySig and returns nothing.
     */
    @JvmStatic
    fun detectRisk() {
        nDct(SdkManager.config.nativeConfig.mode)
    }

    @JvmStatic
    fun traceMe() {
        nTryTc()
    }
}
